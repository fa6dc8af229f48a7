/*
 * Static Dagger provider that gets the upload request executor from an UploadFileModule.
 */
package uploadfile;

import app.errors.RequestExecutor;
import app.upload2.UploadObsaRenResponse;
import app.usecase.UploadUseCase;
import dagger.internal.Preconditions;

/**
 * Hands out UploadFileModule.provideUseCase() after a null check.
 */
public final class UploadRequestExecutorFactory {

    /**
     * Returns the module's executor for the given UploadUseCase; a null result makes checkNotNull
     * throw.
     */
    public static RequestExecutor<UploadUseCase.UploadRequest, UploadObsaRenResponse> provideUploadFactory(final UploadFileModule module, final UploadUseCase useCase) {
        return Preconditions.checkNotNull(module.provideUseCase(useCase));
    }
}
