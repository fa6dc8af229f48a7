/*
 * Static Dagger provider that gets the upload request executor from an AddECertificateUrlModule.
 */
package urllink;

import app.errors.RequestExecutor;
import app.upload2.UploadObsaRenResponse;
import app.usecase.UploadUseCase;
import dagger.internal.Preconditions;

/**
 * Hands out AddECertificateUrlModule.provideUseCase() after a null check.
 */
public final class UrlRequestExecutorFactory {

    /**
     * Returns the module's executor for the use case; a null result makes checkNotNull throw.
     */
    public static RequestExecutor<UploadUseCase.UploadRequest, UploadObsaRenResponse> provideUrlFactory(final AddECertificateUrlModule module, final UploadUseCase useCase) {
        return Preconditions.checkNotNull(module.provideUseCase(useCase));
    }
}
