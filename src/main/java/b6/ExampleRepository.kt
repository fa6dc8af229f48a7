package b6

import auth2.LoginRequest
import auth2.ProfileRequest
import kotlinx.coroutines.flow.Flow
import uistate.ErrorState
import uistate.ProfileState

/** The example's data: a login and an account's profile, as UI states. */
interface ExampleRepository {
    fun login(request: LoginRequest): Flow<ProfileState>

    fun fetchProfile(request: ProfileRequest): Flow<ErrorState>
}
