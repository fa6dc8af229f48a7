/*
 * Supplies the application Context to Dagger: get() pulls a BaseApplication from the provider and
 * passes it with the module to provideContext, which asks AppModule.provideContext for the Context
 * and throws through Preconditions.checkNotNull if the result is null. create and the constructor
 * only store the module and provider, so no Context is made until get() is called.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.talsazo.hrd.BaseApplication;

public final class ApplicationContextFactory implements Factory<Context>
{
    private final AppModule appModule;
    private final Provider<BaseApplication> applicationProvider;

    public ApplicationContextFactory(final AppModule appModule, final Provider<BaseApplication> applicationProvider)
    {
        this.appModule = appModule;
        this.applicationProvider = applicationProvider;
    }

    public static ApplicationContextFactory create(final AppModule appModule, final Provider<BaseApplication> applicationProvider)
    {
        return new ApplicationContextFactory(appModule, applicationProvider);
    }

    public static Context provideContext(final AppModule appModule, final BaseApplication application)
    {
        return Preconditions.checkNotNull(appModule.provideContext(application));
    }

    @Override
    public Context get()
    {
        return provideContext(this.appModule, this.applicationProvider.get());
    }
}
