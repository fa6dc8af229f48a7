/*
 * The module builds the ObsaRenApi with retrofit.create, so each call of this provider asks the
 * given Retrofit to create that interface again.
 */
package remote;

import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.datasource.network.ObsaRenApi;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

/**
 * Hands out RemoteDataModule.provideApi() after a null check.
 */
public final class ObsaRenApiFactory {

    public static ObsaRenApi provideApi(final RemoteDataModule module, final Retrofit retrofit) {
        return Preconditions.checkNotNull(module.provideApi(retrofit));
    }
}
