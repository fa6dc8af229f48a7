/*
 * Converts density-independent margins into pixels on a view's layout params, and reads the action
 * bar and status bar sizes from the theme and system resources.
 */
package com.talsazo.hrd.util

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.talsazo.bki.R

object ViewDimens {

    /** Some callers reach the object through `instance`. */
    val instance: ViewDimens get() = this

    /** Called under this name as well as setMargins2. */
    fun setMargins(context: Context, params: ViewGroup.LayoutParams, left: Int, top: Int, right: Int, bottom: Int, view: View) =
        setMargins2(context, params, left, top, right, bottom, view)

    fun getActionBarSize(context: Context): Int {
        val tv = TypedValue()
        // Yields half the theme's actionBarSize in pixels, e.g. 56dp at density 2 gives 112px,
        // returned as 56. It returns 0 when the attribute doesn't resolve.
        if (context.theme.resolveAttribute(R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(
                tv.data,
                context.resources.displayMetrics
            ) / 2
        }
        return 0
    }

    fun getStatusBarHeight(context: Context): Int {
        // Looks up the platform's status_bar_height dimen by name. A missing resource gives id 0
        // and so a height of 0.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }


    fun setMargins2(
        context: Context,
        params: ViewGroup.LayoutParams,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        view: View
    ) {
        // Each margin is converted from dp to px with +0.5 rounding, e.g. 4dp at density 2.625
        // gives 10.5 + 0.5, which becomes 11px.
        val scale = context.resources.displayMetrics.density
        // Params that aren't MarginLayoutParams throw ClassCastException here.
        val lp = params as ViewGroup.MarginLayoutParams
        lp.setMargins(
            (left * scale + 0.5f).toInt(),
            (top * scale + 0.5f).toInt(),
            (right * scale + 0.5f).toInt(),
            (bottom * scale + 0.5f).toInt()
        )
        // Assigning the params back to the view makes it request a new layout with the new
        // margins.
        view.layoutParams = lp
    }

    fun applyMarginsForState(context: Context, params: ViewGroup.LayoutParams, view: View, state: Int) {
        val scale = context.resources.displayMetrics.density
        // State 0 gets an 8dp left margin and any other state gets 4dp. Right is always 4dp, and
        // top and bottom are always 0.
        val leftMargin = if (state == 0) 8 else 4
        val topMargin = 0
        val rightMargin = 4
        val bottomMargin = 0

        val lp = params as ViewGroup.MarginLayoutParams
        lp.setMargins(
            (leftMargin * scale + 0.5f).toInt(),
            (topMargin * scale + 0.5f).toInt(),
            (rightMargin * scale + 0.5f).toInt(),
            (bottomMargin * scale + 0.5f).toInt()
        )
        view.layoutParams = lp
    }
}
