package app.data.example

import app.model.response.ExampleResponse
import vk.e_2

class DelegatingExampleRepository(
    private val dataSource: LoginDataSource
) : LoginDataSource {

    /**
     * Forwards every argument unchanged and in the same order to the wrapped source.
     */
    override fun login(rememberMe:Boolean, username:String, password: String, cachedMode:Boolean): e_2<ExampleResponse> {
        return dataSource.login( rememberMe,  username, password, cachedMode)
    }
}
