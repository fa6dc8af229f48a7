/*
 * Wraps an ObsaRenUseCase in the module's RequestExecutor, which maps an ObsaRenRequest to an
 * ObsaRenResponse.
 */
package app.mylibrary.certificate;

import app.errors.RequestExecutor;
import app.upload2.ObsaRenResponse;
import app.usecase.ObsaRenUseCase;
import dagger.internal.Preconditions;

/**
 * Hands out CertificateModule.provideCertificateUseCase() after a null check.
 */
public final class InternalRequestExecutorFactory {

    public static RequestExecutor<ObsaRenUseCase.ObsaRenRequest, ObsaRenResponse> provideInternalCertificateFactory(final CertificateModule module, final ObsaRenUseCase useCase) {
        // Dagger's checkNotNull throws a NullPointerException if the module returns null, so
        // callers never receive null.
        return Preconditions.checkNotNull(module.provideCertificateUseCase(useCase));
    }
}
