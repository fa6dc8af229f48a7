package app.decoration

/**
 * Holds the screen width measured by the last created activity, for views that size themselves
 * as a share of it.
 */
object ScreenSizer {
    private var width: Int = 0

    fun setScreenWidth(screenWidth: Int) {
        width = screenWidth
    }

    fun screenWidth(): Int = width

    fun percentWidth(ratio: Double): Int = (width * ratio).toInt()

    fun widthPercent(ratio: Double): Int = percentWidth(ratio)

    fun percentOfScreenWidth(ratio: Double): Int = percentWidth(ratio)

    fun percentOfWidth(ratio: Double): Int = percentWidth(ratio)

    fun getScaledWidth(ratio: Double): Int = percentWidth(ratio)

    fun fractionOfScreenWidth(ratio: Double): Int = percentWidth(ratio)

    fun widthFraction(ratio: Double): Int = percentWidth(ratio)

    fun getWidthByRatio(ratio: Double): Int = percentWidth(ratio)

    fun scaleWidth(ratio: Double): Int = percentWidth(ratio)
}
