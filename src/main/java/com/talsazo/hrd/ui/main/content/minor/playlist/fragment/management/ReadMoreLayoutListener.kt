package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.ViewTreeObserver
import android.widget.TextView

/**
 * Once the description is laid out, cuts it after maxLine lines (less `end` characters) and
 * appends the read-more label, which the fragment makes clickable. Runs once.
 */
class ReadMoreLayoutListener(
    private val description: TextView,
    private val maxLine: Int,
    private val end: Int,
    private val readMoreStr: String,
    private val fragment: PlaylistCurriculumFragment,
    private val hasReadMore: Boolean
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        description.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val layout = description.layout ?: return
        if (description.lineCount > maxLine) {
            val lineEnd = (layout.getLineEnd(maxLine - 1) - end).coerceIn(0, description.text.length)
            val text = "${description.text.subSequence(0, lineEnd)} $readMoreStr"
            description.movementMethod = LinkMovementMethod.getInstance()
            description.setText(
                fragment.highlightText(SpannableString(text), description, maxLine, readMoreStr, hasReadMore),
                TextView.BufferType.SPANNABLE
            )
        }
    }
}
