/*
 * Static provider for injection. It asks ExampleModule for the API built on the given Retrofit and
 * throws NullPointerException if the module returns null.
 */
package app.data.example;

import com.talsazo.hrd.ui.example.datasource.network.ExampleApi;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

/**
 * Hands out ExampleModule.providePostsApi() after a null check.
 */
public final class ExampleApiFactory {

    public static ExampleApi provideExampleApi(final ExampleModule module, final Retrofit retrofit) {
        return Preconditions.checkNotNull(module.providePostsApi(retrofit));
    }
}
