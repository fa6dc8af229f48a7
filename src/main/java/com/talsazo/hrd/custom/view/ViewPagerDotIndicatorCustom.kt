/*
 * Draws one row of dots for a ViewPager's pages and highlights the current page. setViewPager
 * reads the adapter's page count once, draws with page 0 selected and registers a listener. Each
 * page selection then makes drawIndicator remove the previous ImageView and add a newly rendered
 * bitmap. setSize, setAlpha and setDrawShadow only change fields that later draws read, so calling
 * them before setViewPager is what makes them apply to the first drawing.
 */
package com.talsazo.hrd.custom.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.talsazo.bki.R

class ViewPagerDotIndicatorCustom (context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private var viewPager: ViewPager? = null
    private var adapter: PagerAdapter? = null
    private var pageCount = 0
    private var indicatorView: ImageView? = null
    /**
     * The dot radius in dp; drawIndicator derives the spacing from it.
     */
    private var size = 4
    private var drawShadow = true
    /**
     * The paint alpha, on the 0 to 255 scale used by Paint.
     */
    private var alpha = 127

    private fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics
        ).toInt()
    }

    private fun drawIndicator(size: Int, selectedIndex: Int) {
        try {
            if (indicatorView != null) {
                indicatorView?.let { removeView(it) }
            }
            // With size 4 at density 1, the radius is 4 px and dotDistance is 6 px, so each dot
            // gets a 12 px cell and the bitmap is 12 px tall. Three pages give a 36x12 bitmap with
            // dot centres at x 6, 18 and 30.
            val dotSize = dpToPx(size)
            val dotDistance = dpToPx(size + 2)
            val strokeWidth = dpToPx(size - 2)
            val SIZE = dotDistance * 2
            // With no pages the width is 0, which createBitmap rejects. The catch below logs this,
            // and since the old view has already been removed, no dots remain.
            val bitmap = Bitmap.createBitmap(
                pageCount * SIZE, dotDistance * 2,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            for (i in 0 until pageCount) {
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                paint.alpha = alpha
                // The shadow has a radius of 1 dp, is shifted down by 1 dp and uses the gray
                // resource colour.
                if (drawShadow) paint.setShadowLayer(
                    dpToPx(1).toFloat(),
                    0f,
                    dpToPx(1).toFloat(),
                    ContextCompat.getColor(context, R.color.gray)
                )
                if (i == selectedIndex) {
                    paint.color = ContextCompat.getColor(
                        context, R.color.colorPrimary
                    )
                    canvas.drawCircle(
                        dotDistance + i * dotDistance * 2.toFloat(),
                        dotDistance.toFloat(),
                        dotSize.toFloat(),
                        paint
                    )
                } else {
                    paint.color = ContextCompat.getColor(context, R.color.gray)
                    canvas.drawCircle(
                        dotDistance + i * dotDistance * 2.toFloat(),
                        dotDistance.toFloat(),
                        dotSize.toFloat(),
                        paint
                    )
                }
            }
            // A new ImageView is added on every draw. Keeping a reference lets the next call
            // remove it, so the layout never holds two rows.
            indicatorView = ImageView(context)
            indicatorView!!.setImageBitmap(bitmap)
            addView(indicatorView)
        } catch (ex: Exception) {
            if (ex.message != null) Log.e("drawIndicator", ex.message.toString())
        }
    }

    private fun addPageListener() {
        // Only onPageSelected redraws and scroll offsets are ignored, so the highlight jumps to a
        // page when it is selected rather than sliding.
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                drawIndicator(size, position)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    fun setAlpha(alpha: Int) {
        this.alpha = alpha
    }

    fun setDrawShadow(drawShadow: Boolean) {
        this.drawShadow = drawShadow
    }

    fun setSize(size: Int) {
        this.size = size
    }

    fun setViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        // The pager must already have an adapter, or the non-null assertion throws. Later changes
        // to the adapter's count are not picked up, because the count is read only here.
        adapter = this.viewPager!!.adapter
        pageCount = adapter!!.count
        drawIndicator(size, 0)
        addPageListener()
    }

    fun setColor(color: Int) {}
}
