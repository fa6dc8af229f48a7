package app.context

/** The result of checking the login form's username and password before it is sent. */
enum class ListState {
    EMPTY,
    USER_EMPTY,
    PASS_EMPTY,
    MINIMUM,
    MINIMUM_USER,
    MINIMUM_PASS,
    FORMAT_VALIDATE,
    SUCCESS
}
