// Stand-in for com.santalu.emptyview.EmptyView (santalu "emptyview", served only on JitPack).
// A FrameLayout around a screen's content: showLoading() hides the content children and shows a
// progress indicator in their place, showContent() brings the content back.
package com.santalu.emptyview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

class EmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val progress = ProgressBar(context).apply { visibility = View.GONE }

    // Children that showLoading hid, so showContent gives back only those and leaves views the
    // screen hid itself as they are.
    private val hidden = ArrayList<View>()

    init {
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun showLoading() {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child !== progress && child.visibility == View.VISIBLE) {
                child.visibility = View.GONE
                hidden.add(child)
            }
        }
        progress.visibility = View.VISIBLE
    }

    fun showContent() {
        progress.visibility = View.GONE
        hidden.forEach { it.visibility = View.VISIBLE }
        hidden.clear()
    }
}
