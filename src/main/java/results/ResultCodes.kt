package results

/** Results a tab fragment reports to the main screen through FragmentCallbacks.onResult. */
enum class ResultCodes(private val value: Int) {
    LOGOUT(1);

    fun code(): Int = value
}
