/*
 * Builds a popup label from a TextView. Builder collects the text, padding, style and colours.
 * build() assembles the view and its PopupWindow, and StatusBadge then only shows it, dismisses it
 * and reports whether it is showing.
 */
package badge

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/**
 * A small popup label shown under an anchor view, built with [Builder]. Tapping the label
 * dismisses it.
 */
class StatusBadge private constructor(private val anchor: View, private val popup: PopupWindow) {

    /**
     * Places the popup just below the anchor, aligned to its left edge.
     */
    fun show() {
        popup.showAsDropDown(anchor)
    }

    fun dismiss() {
        popup.dismiss()
    }

    fun isShowing(): Boolean = popup.isShowing

    class Builder(private val anchor: View) {
        private var text: String? = null
        /**
         * Padding and colours start at 0. A colour int of 0 is fully transparent, so the text and
         * background are invisible unless set.
         */
        private var size = 0
        private var style = 0
        private var backgroundColor = 0
        private var textColor = 0

        fun text(text: String?) = apply { this.text = text }

        /** Padding around the text, in pixels. */
        fun size(size: Int) = apply { this.size = size }

        fun style(style: Int) = apply { this.style = style }

        fun backgroundColor(color: Int) = apply { this.backgroundColor = color }

        fun textColor(color: Int) = apply { this.textColor = color }

        fun build(): StatusBadge {
            val label = TextView(anchor.context)
            // A style of 0 means none, so the TextView keeps its default appearance.
            if (style != 0) label.setTextAppearance(style)
            label.text = text
            label.setTextColor(textColor)
            // Half the size goes to each side and a quarter above and below. For example, size 16
            // gives padding 8, 4, 8, 4 and a corner radius of 4.
            label.setPadding(size / 2, size / 4, size / 2, size / 4)
            label.background = GradientDrawable().apply {
                setColor(backgroundColor)
                cornerRadius = size / 4f
            }
            val popup = PopupWindow(
                label,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The listener captures the popup built just above, so the label can close its own
            // window.
            label.setOnClickListener { popup.dismiss() }
            return StatusBadge(anchor, popup)
        }
    }
}
