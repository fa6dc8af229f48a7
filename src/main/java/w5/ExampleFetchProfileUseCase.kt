package w5

import auth2.ProfileRequest
import b6.ExampleRepository
import com.talsazo.core.base.UseCase
import kotlinx.coroutines.flow.Flow
import uistate.ErrorState

/** Fetches an account's profile; the flow gives its id and last activity. */
class ExampleFetchProfileUseCase(private val repository: ExampleRepository) : UseCase<ProfileRequest, ErrorState>() {

    override suspend fun fetch(params: ProfileRequest, statusRetry: Boolean): Flow<ErrorState> =
        repository.fetchProfile(params)

    override fun transformRequest(request: ProfileRequest): ProfileRequest = request
}
