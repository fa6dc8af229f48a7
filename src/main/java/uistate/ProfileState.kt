package uistate

import com.talsazo.example.model.ui.LoginModel

/** A signed-in account as the screens read it (from LoginResponse.toDomain). */
data class ProfileState(
    val userId: Int,
    val username: String,
    val displayName: String,
    val email: String,
    val imageUrl: String,
    val token: String
) : LoginModel {

    override fun firstName(): String = displayName.substringBefore(' ')

    override fun lastName(): String = displayName.substringAfter(' ', "")

    /** The example screen fetches the profile with this: the account's id. */
    override fun token(): Int = userId
}
