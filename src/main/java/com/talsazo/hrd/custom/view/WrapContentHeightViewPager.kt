/*
 * Makes a ViewPager take the height of its tallest page instead of filling its parent. It measures
 * the pager normally, then measures each attached page without a height limit. The pager is then
 * measured again with that tallest height as an exact spec.
 */
package com.talsazo.hrd.custom.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class WrapContentHeightViewPager : ViewPager {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    }

    // Measures every page without a height limit and uses the tallest one as the pager's exact height
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // This first pass lets ViewPager measure and lay out its pages before their heights are
        // read.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var height = 0
        val childAmount = childCount
        if (childAmount > 0) {
            for (i in 0 until childAmount) {
                val child = getChildAt(i)
                // Only pages currently attached as children are counted, so pages outside the
                // off-screen limit do not affect the height.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                val measuredHeight = child.measuredHeight
                if (measuredHeight > height) {
                    height = measuredHeight
                }
            }
        }
        // For example, pages of 120 px and 300 px give an exact 300 px; with no children the pager
        // gets 0.
        val heightMeasure = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, heightMeasure)
    }
}
