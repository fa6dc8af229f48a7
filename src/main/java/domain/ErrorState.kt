package domain

/** A profile as the screens read it (from ProfileResponse.toDomain): its id and last activity. */
data class ErrorState(val id: Int, val lastActive: String)
