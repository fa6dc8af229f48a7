/*
 * Sends the login fields to the API and runs each raw Retrofit response through the injected
 * mapper, so subscribers receive only the mapped ExampleResponse.
 */
package app.data.login

import app.data.example.LoginDataSource
import app.login.LoginRequest2
import app.model.response.ExampleResponse
import com.talsazo.hrd.ui.example.datasource.network.ExampleApi
import io.reactivex.Observable
import io.reactivex.functions.Function
import retrofit2.Response

class LoginRepositoryImpl(
    private val exampleApi: ExampleApi,
    private val exampleResponseMapper: Function<Response<ExampleResponse>, ExampleResponse>
) : LoginDataSource {
    override fun login(

        remember_me: Boolean,
        username: String,
        password: String,
        idLogin: Boolean
    ): Observable<ExampleResponse> {
        // The four arguments go to LoginRequest2 in the order received; an exception thrown by the
        // mapper reaches subscribers as an error signal.
        return exampleApi.requestLogin(LoginRequest2( remember_me, username, password, idLogin))
            .map(exampleResponseMapper)
    }
}
