/*
 * provideLoginFactory adds nothing of its own: the module turns the LoginUseCase into the
 * RequestExecutor, and a null result raises a NullPointerException.
 */
package di3;

import app.errors.RequestExecutor;
import app.login.remote.LoginUseCase;
import app.model.response.ExampleResponse;
import dagger.internal.Preconditions;

/**
 * Hands out ExampleModule.provideUseCase() after a null check.
 */
public final class ExampleRequestExecutorFactory {

    public static RequestExecutor<LoginUseCase.LoginRequest2, ExampleResponse> provideLoginFactory(final ExampleModule module, final LoginUseCase useCase) {
        return Preconditions.checkNotNull(module.provideUseCase(useCase));
    }
}
