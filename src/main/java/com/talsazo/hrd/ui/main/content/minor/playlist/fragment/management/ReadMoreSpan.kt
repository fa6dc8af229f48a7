package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management

import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * The read-more label of the playlist description. A tap on a shortened description shows the
 * whole text kept in the view's tag.
 */
class ReadMoreSpan(
    private val view: TextView,
    private val isContentMoreExpanded: Boolean,
    private val fragment: PlaylistCurriculumFragment
) : ClickableSpan() {

    override fun onClick(widget: View) {
        if (isContentMoreExpanded) {
            view.setText(view.tag as? CharSequence ?: view.text, TextView.BufferType.SPANNABLE)
            view.invalidate()
        }
    }
}
