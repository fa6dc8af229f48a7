/*
 * Turns a FilterOptionUseCase into the module's RequestExecutor, which takes Unit and yields a
 * list of Filter.Option values.
 */
package app.mylibrary.certificate;

import app.errors.RequestExecutor;
import app.usecase.FilterOptionUseCase;
import com.talsazo.hrd.data.model.response.success.filter.Filter;
import dagger.internal.Preconditions;
import java.util.ArrayList;
import kotlin.Unit;

/**
 * Hands out CertificateModule.provideFilterOptionsUseCase() after a null check.
 */
public final class FilterOptionsRequestExecutorFactory {

    public static RequestExecutor<Unit, ArrayList<Filter.Option>> provideFilterOptionsFactory(final CertificateModule module, final FilterOptionUseCase useCase) {
        // Dagger's checkNotNull throws a NullPointerException if the module returns null, so
        // callers never receive null.
        return Preconditions.checkNotNull(module.provideFilterOptionsUseCase(useCase));
    }
}
