/*
 * A RecyclerView whose height is capped when it is measured, so a long list scrolls inside a
 * bounded box instead of growing.
 */
package com.talsazo.hrd.custom.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.util.ScreenHelper

class MaxHeightRecyclerView : RecyclerView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {

        // The parent's heightSpec is dropped. AT_MOST lets a short list stay smaller, but the list
        // never exceeds what ScreenHelper.dpToPx returns for 170.
        val heightSpecCustom = MeasureSpec.makeMeasureSpec(
            ScreenHelper(context).dpToPx(170), MeasureSpec.AT_MOST
        )

        super.onMeasure(widthSpec, heightSpecCustom)
    }
}
