package app.data.login

import al.d_2
import app.data.example.LoginDataSource
import app.login.LoginRequest2
import app.model.response.ExampleResponse
import com.talsazo.hrd.ui.example.datasource.network.ExampleApi
import retrofit2.Response
import vk.e_2

class LoginRepositoryImpl(
    private val exampleApi: ExampleApi,
    private val exampleResponseMapper: d_2<Response<ExampleResponse>, ExampleResponse>
) : LoginDataSource {
    override fun login(

        remember_me: Boolean,
        username: String,
        password: String,
        idLogin: Boolean
    ): e_2<ExampleResponse> {
        // The raw Retrofit response goes through exampleResponseMapper, which yields the
        // ExampleResponse returned to the caller.
        return exampleApi.requestLogin(LoginRequest2( remember_me, username, password, idLogin))
            .s(exampleResponseMapper)
    }
}
