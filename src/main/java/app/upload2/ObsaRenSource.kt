package app.upload2

/**
 * Which certificate list a request or row belongs to; the number is sent as the "type" query.
 */
enum class ObsaRenSource(val value: Int) {
    INTERNAL(1),
    EXTERNAL(2);

    fun value() = value
}
