// Stand-in for net.cachapa.expandablelayout.ExpandableLayout (not served by any registry).
// A FrameLayout whose height follows an expansion fraction: 0 = collapsed (the view is GONE),
// 1 = expanded (full height). expand(animate), collapse(animate) and toggle(animate) are the library's
// member names. It starts collapsed; the update listener gets each fraction.
package net.cachapa.expandablelayout

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * attrs only reaches FrameLayout, so the library's XML settings (el_expanded, el_duration,
 * orientation) do nothing here. The layout always starts collapsed, always animates for 300 ms and
 * scales only its height, as in vertical orientation.
 */
class ExpandableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    fun interface OnExpansionUpdateListener {
        fun onExpansionUpdate(expansionFraction: Float, state: Int)
    }

    private var expansion = 0f
    private var state = COLLAPSED
    private var expanding = false
    private var animator: ValueAnimator? = null
    private var listener: OnExpansionUpdateListener? = null

    val isExpanded: Boolean
        get() = state == EXPANDING || state == EXPANDED

    init {
        visibility = View.GONE
    }

    fun setOnExpansionUpdateListener(listener: OnExpansionUpdateListener?) {
        this.listener = listener
    }

    /** Toggles between expanded and collapsed. */
    fun toggle(animate: Boolean) {
        if (isExpanded) collapse(animate) else expand(animate)
    }

    /** Expands. */
    fun expand(animate: Boolean) = setExpanded(true, animate)

    /** Collapses. */
    fun collapse(animate: Boolean) = setExpanded(false, animate)

    private fun setExpanded(expand: Boolean, animate: Boolean) {
        if (expand == isExpanded) return
        val target = if (expand) 1f else 0f
        expanding = expand
        animator?.cancel()
        animator = null
        if (!animate) {
            setExpansion(target)
            return
        }
        state = if (expand) EXPANDING else COLLAPSING
        animator = ValueAnimator.ofFloat(expansion, target).apply {
            duration = DURATION
            addUpdateListener { setExpansion(it.animatedValue as Float) }
            start()
        }
    }

    private fun setExpansion(fraction: Float) {
        expansion = fraction
        state = when {
            fraction == 1f -> EXPANDED
            expanding -> EXPANDING
            fraction == 0f -> COLLAPSED
            else -> COLLAPSING
        }
        visibility = if (state == COLLAPSED) View.GONE else View.VISIBLE
        listener?.onExpansionUpdate(fraction, state)
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, Math.round(measuredHeight * expansion))
    }

    companion object {
        private const val COLLAPSED = 0
        private const val COLLAPSING = 1
        private const val EXPANDING = 2
        private const val EXPANDED = 3
        private const val DURATION = 300L
    }
}
