/*
 * Supplies the mapper that turns a Retrofit Response of ExampleResponse into the ExampleResponse
 * itself. ExampleModule builds it from LoginResponseMapper, and a null result throws
 * NullPointerException.
 */
package app.data.example;

import app.data.login.LoginResponseMapper;
import app.model.response.ExampleResponse;
import dagger.internal.Preconditions;
import mapper.ResponseMapper;
import retrofit2.Response;

/**
 * Hands out ExampleModule.provideResponseMapper() after a null check.
 */
public final class ResponseMapperFactory {

    public static ResponseMapper<Response<ExampleResponse>, ExampleResponse> provideResponseMapper(final ExampleModule module, final LoginResponseMapper mapper) {
        return Preconditions.checkNotNull(module.provideResponseMapper(mapper));
    }
}
