/*
 * Login payload whose remember flag defaults to true and language to "th".
 */
package auth2

data class LoginRequest(
    val username: String,
    val password: String,
    val is_remember: Boolean = true,
    val language: String = "th",
    val is_talsazo_login: Boolean = false
)
