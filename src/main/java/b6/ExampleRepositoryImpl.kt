package b6

import app.login.LoginRequest2
import app.mapper.toDomain
import auth2.LoginRequest
import auth2.ProfileRequest
import com.talsazo.example.datasource.ExampleService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import profile.LoginResponse
import profile.ProfileResponse
import uistate.ErrorState
import uistate.ProfileState
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Calls ExampleService (its methods are suspend functions declared in Java, so they are called
 * with the coroutine's continuation) and maps the answers with toDomain. A failed call (an HTTP
 * error or no connection) ends the flow with its exception.
 */
class ExampleRepositoryImpl(private val service: ExampleService) : ExampleRepository {

    override fun login(request: LoginRequest): Flow<ProfileState> = flow {
        val body = LoginRequest2(request.is_remember, request.username, request.password, request.is_talsazo_login)
        val response = suspendCoroutineUninterceptedOrReturn<LoginResponse> { service.fetchLogin(body, it) }
        emit(response.toDomain())
    }

    override fun fetchProfile(request: ProfileRequest): Flow<ErrorState> = flow {
        val response = suspendCoroutineUninterceptedOrReturn<ProfileResponse> { service.fetchProfile(request.id, it) }
        emit(response.toDomain())
    }
}
