/*
 * Turns a Retrofit login response into its body, throwing RemoteException with the HTTP code and
 * message for any status other than 200, or when the body is null.
 */
package app.data.login

import mapper.ResponseMapper
import app.model.response.ExampleResponse
import remote.RemoteException
import retrofit2.Response

class LoginResponseMapper : ResponseMapper<Response<ExampleResponse>, ExampleResponse> {
    override fun apply(response: Response<ExampleResponse>): ExampleResponse {
        return when (response.code()) {
            200 -> {
                extractBody(response)
            }
            else -> throw RemoteException(response.code(), response.message())
        }
    }

    /**
     * Both branches end at the same elvis throw, so a null body never comes back as a null result.
     */
    private fun extractBody(response: Response<ExampleResponse>): ExampleResponse {
        val body = if (response.body() != null) {
            response.body() ?: throw RemoteException(
                response.code(), response.message()
            )
        } else {
            null
        }

        return body ?: throw RemoteException(
            response.code(), response.message()
        )
    }
}
