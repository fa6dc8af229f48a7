package viewutil

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * Text helpers of the login screens.
 */
object DateFormatter {

    /**
     * Turns each given part of the text view's text into a link that runs its listener. A part
     * that does not occur in the text is skipped.
     */
    fun makeLinks(textView: TextView, links: Array<Pair<String, View.OnClickListener>>) {
        val text = textView.text.toString()
        val spannable = SpannableString(text)
        links.forEach { (part, listener) ->
            val start = text.indexOf(part)
            if (start >= 0) {
                spannable.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) = listener.onClick(widget)
                }, start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setText(spannable, TextView.BufferType.SPANNABLE)
    }
}
