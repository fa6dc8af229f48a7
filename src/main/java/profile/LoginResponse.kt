package profile

/** The login answer that LoginResponse.toDomain turns into a ProfileState. */
data class LoginResponse(
    val userId: Int = 0,
    val username: String = "",
    val displayName: String = "",
    val email: String = "",
    val imageUrl: String = "",
    val token: String = ""
)
