/*
 * Supplies the request executor the external certificate page uses to fetch ObsaRenResponse pages.
 */
package certificate.di;

import app.errors.RequestExecutor;
import app.upload2.ObsaRenResponse;
import app.usecase.ObsaRenUseCase;
import dagger.internal.Preconditions;

/**
 * Hands out ObsaRenExternalModule.provideUseCase() after a null check.
 */
public final class ExternalRequestExecutorFactory {

    /**
     * The module turns ObsaRenUseCase into a RequestExecutor from ObsaRenRequest to
     * ObsaRenResponse, and a null result throws.
     */
    public static RequestExecutor<ObsaRenUseCase.ObsaRenRequest, ObsaRenResponse> provideExternalRequestExecutor(final ObsaRenExternalModule module, final ObsaRenUseCase useCase) {
        return Preconditions.checkNotNull(module.provideUseCase(useCase));
    }
}
