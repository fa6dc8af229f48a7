/*
 * Turns a ContentTypeUseCase into the module's RequestExecutor, which takes Unit and yields a list
 * of content types.
 */
package app.mylibrary.certificate;

import app.errors.RequestExecutor;
import app.usecase.ContentTypeUseCase;
import com.talsazo.hrd.data.model.response.base.BaseContentType;
import dagger.internal.Preconditions;
import java.util.ArrayList;
import kotlin.Unit;

/**
 * Hands out CertificateModule.provideContentTypesUseCase() after a null check.
 */
public final class ContentTypesRequestExecutorFactory {

    public static RequestExecutor<Unit, ArrayList<BaseContentType>> provideContentTypesFactory(final CertificateModule module, final ContentTypeUseCase useCase) {
        // Dagger's checkNotNull throws a NullPointerException if the module returns null, so
        // callers never receive null.
        return Preconditions.checkNotNull(module.provideContentTypesUseCase(useCase));
    }
}
