/*
 * A ViewPager whose swiping can be switched off. While pagingEnabled is false, both touch hooks
 * return false, so drags are neither intercepted from children nor handled by the pager.
 */
package com.talsazo.hrd.custom.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

internal class NoSwipePagerCustom(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {
    private var pagingEnabled = true
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
            return if (pagingEnabled) {
                super.onInterceptTouchEvent(event)
            } else false

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
            return if (pagingEnabled) {
                super.onTouchEvent(event)
            } else false
    }

    /**
     * Only the two touch hooks read this flag, and it starts out true.
     */
    fun setPagingEnabled(enabled: Boolean) {
        this.pagingEnabled = enabled
    }
}
