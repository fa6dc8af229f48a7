/*
 * Runs a login through the RequestExecutor base class: createObservable passes the remember flag,
 * credentials, and vendor flag from a LoginRequest2 to the data source's login call and returns
 * its Observable.
 */
package app.login.remote

import app.data.example.LoginDataSource
import app.errors.RequestExecutor
import app.model.response.ExampleResponse
import io.reactivex.Observable

class LoginUseCase constructor(private val dataSource: LoginDataSource) : RequestExecutor<LoginUseCase.LoginRequest2, ExampleResponse>() {

    override fun createObservable(request: LoginRequest2): Observable<ExampleResponse> {
        return dataSource.login(request.isRemember, request.username, request.password, request.isVendorLogin)
    }

    data class LoginRequest2(val isRemember: Boolean,val username: String, val password: String,val isVendorLogin: Boolean)
}
