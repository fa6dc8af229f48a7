package auth2

/** The profile the example fetches: the account id. */
data class ProfileRequest(val id: Int)
