/*
 * Implements LoginDataSource by passing every login call, with its arguments unchanged and in
 * order, to the wrapped data source.
 */
package app.data.example

import app.model.response.ExampleResponse
import io.reactivex.Observable

class DelegatingExampleRepository(
    private val dataSource: LoginDataSource
) : LoginDataSource {

    override fun login(rememberMe:Boolean, username:String, password: String, cachedMode:Boolean): Observable<ExampleResponse> {
        return dataSource.login( rememberMe,  username, password, cachedMode)
    }
}
