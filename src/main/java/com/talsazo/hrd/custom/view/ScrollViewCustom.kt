/*
 * A ScrollView that gives up a gesture once it has moved more horizontally than vertically, so
 * children that scroll sideways keep the gesture.
 */
package com.talsazo.hrd.custom.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class ScrollViewCustom (context: Context,attrs: AttributeSet) : ScrollView(context,attrs) {
    private var totalDx = 0f
    private var totalDy = 0f
    private var lastX = 0f
    private var lastY = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = ev.x
                lastY = ev.y
                // The totals restart at every ACTION_DOWN, so each gesture is judged on its own.
                totalDx = 0f
                totalDy = 0f
            }
            MotionEvent.ACTION_MOVE -> {
                val x = ev.x
                val y = ev.y
                // This sums the absolute steps, not the net displacement. Moves of (10,3) and then
                // (5,4) give totalDx 15 and totalDy 7, so false is returned; equal totals fall
                // through to super.
                totalDx += Math.abs(x-lastX)
                totalDy += Math.abs(y - lastY)
                lastX = x
                lastY = y

                if (totalDx > totalDy) {
                    // Mostly horizontal drag: leave the gesture to the child views
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

}
