package app.data.example

import app.model.response.ExampleResponse
import vk.e_2

/**
 * The login request of the example module; LoginRepositoryImpl sends it.
 */
interface LoginDataSource {

    fun login(rememberMe: Boolean, username: String, password: String, cachedMode: Boolean): e_2<ExampleResponse>
}
