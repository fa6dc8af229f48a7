/*
 * Ties a view to a BottomSheetBehavior whose gesture hooks all refuse or do nothing, so the
 * sheet's state changes only through calls made from code. The no-argument constructor suits
 * attaching the behavior in code, and the two-argument one suits inflating it from a
 * layout_behavior attribute.
 */
package com.talsazo.hrd.custom.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior

// Bottom sheet behavior that ignores the user's touch and nested scroll gestures
class UserLockBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {
    constructor(){}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    /**
     * Returning false means CoordinatorLayout does not route the rest of this nested scroll and
     * its fling events to the behavior.
     */
    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, directTargetChild: View, target: View, nestedScrollAxes: Int): Boolean {

        return false
    }

    /**
     * The empty bodies here and in onNestedPreScroll also skip the base class's dragging and
     * settling logic for these callbacks.
     */
    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View) {

    }

    override fun onNestedPreFling(coordinatorLayout: CoordinatorLayout, child: V, target: View, velocityX: Float, velocityY: Float): Boolean {

        return false
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, dx: Int, dy: Int, consumed: IntArray) {

    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {

        return false
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return false
    }
}
