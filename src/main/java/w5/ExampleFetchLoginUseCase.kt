package w5

import auth2.LoginRequest
import b6.ExampleRepository
import com.talsazo.core.base.UseCase
import kotlinx.coroutines.flow.Flow
import uistate.ProfileState

/** Logs in with a username and password; the flow gives the signed-in account. */
class ExampleFetchLoginUseCase(private val repository: ExampleRepository) : UseCase<LoginRequest, ProfileState>() {

    override suspend fun fetch(params: LoginRequest, statusRetry: Boolean): Flow<ProfileState> =
        repository.login(params)

    override fun transformRequest(request: LoginRequest): LoginRequest = request
}
