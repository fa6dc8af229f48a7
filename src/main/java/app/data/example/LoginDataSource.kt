package app.data.example

import app.model.response.ExampleResponse
import io.reactivex.Observable

/**
 * The login request of the example module; LoginRepositoryImpl sends it.
 */
interface LoginDataSource {

    fun login(rememberMe: Boolean, username: String, password: String, cachedMode: Boolean): Observable<ExampleResponse>
}
