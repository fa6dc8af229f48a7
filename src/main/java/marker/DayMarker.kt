package marker

import android.graphics.Color

/**
 * Colour of the event dot on a calendar day while that day is selected.
 */
object DayMarker {
    fun create(): Int = Color.WHITE
}
