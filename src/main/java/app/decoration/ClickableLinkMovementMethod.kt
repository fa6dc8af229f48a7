package app.decoration

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Makes links inside a [TextView] clickable.
 *
 * You must implement [onLinkClicked] to handle the click.
 */
abstract class ClickableLinkMovementMethod : LinkMovementMethod() {

    /**
     * Handles touch events for the [TextView].
     *
     * - On release, if a link is under the touch, we get the URL and call [onLinkClicked].
     *   The release is consumed either way.
     * - For other touch actions, we use the default LinkMovementMethod behavior.
     *
     * @param widget The [TextView] that contains the link.
     * @param text The [Spannable] containing the text and links.
     * @param event The touch event.
     * @return true if we handled the event.
     */
    override fun onTouchEvent(widget: TextView?, text: Spannable?, event: MotionEvent?): Boolean {
        // Every release is consumed, even away from a link, so LinkMovementMethod never handles an
        // up. Downs and moves still reach it.
        if (event?.action == MotionEvent.ACTION_UP) {
            // Get touch coordinates
            var x = event.x.toInt()
            var y = event.y.toInt()

            // Adjust for padding
            x -= widget?.totalPaddingLeft!!
            // View coordinates become layout coordinates: x 50 with left padding 10 and scrollX 0
            // gives 40.
            y -= widget.totalPaddingTop

            // Adjust for scrolling
            x += widget.scrollX
            y += widget.scrollY

            // Find the text offset at the touched position
            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            // This is the nearest character, so a tap past the end of a line that ends in a link
            // still hits that link.
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            // Check if there is a link span at that position
            val links = text!!.getSpans(off, off, URLSpan::class.java)
            if (links.isNotEmpty()) {
                // When links overlap, only the first span found is used.
                val url = links[0].url
                onLinkClicked(url)
            }
            return true
        }
        return super.onTouchEvent(widget, text, event)
    }

    /**
     * Called when a link is tapped.
     *
     * @param url The URL of the tapped link.
     */
    abstract fun onLinkClicked(url: String)
}
