/*
 * Static provider: despite its method name, it calls provideUseCase on the module and returns that
 * through Preconditions.checkNotNull, throwing on null.
 */
package obsaren;

import app.errors.RequestExecutor;
import app.upload2.ObsaRenResponse;
import app.usecase.ObsaRenUseCase;
import dagger.internal.Preconditions;

/**
 * Hands out ObsaRenModule.provideUseCase() after a null check.
 */
public final class ObsaRenRequestExecutorFactory {

    public static RequestExecutor<ObsaRenUseCase.ObsaRenRequest, ObsaRenResponse> provideCertificateFactory(final ObsaRenModule module, final ObsaRenUseCase useCase) {
        return Preconditions.checkNotNull(module.provideUseCase(useCase));
    }
}
