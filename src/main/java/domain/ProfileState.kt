package domain

/** A signed-in account as the screens read it (from LoginResponse.toDomain). */
data class ProfileState(
    val userId: Int,
    val username: String,
    val displayName: String,
    val email: String,
    val imageUrl: String,
    val token: String
)
