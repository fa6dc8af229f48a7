package numbers

import kotlin.math.roundToInt

/** Rounds progress percentages (0–100) and other numbers to whole numbers for display. */
object PercentUtils {

    fun toPercent(percent: Float): Int = percent.roundToInt()
    fun percentToInt(percent: Float): Int = toPercent(percent)
    fun round(value: Float): Int = value.roundToInt()
    fun round(value: Double): Int = value.roundToInt()
}

fun percentToInt(percent: Float): Int = PercentUtils.toPercent(percent)
