// Stand-in for com.github.mikephil.charting.charts.PieChart (MPAndroidChart, served only on JitPack):
// a View that draws its PieData as plain slices on the Canvas, each slice in its data set's colour,
// with an optional hole in the middle. Only the settings the code uses.
package com.github.mikephil.charting.charts

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData

class PieChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    val description = Description()
    val legend = Legend()

    var isDrawHoleEnabled = true
    var isRotationEnabled = true

    /** Hole radius in percent of the pie radius. */
    var holeRadius = 50f

    var data: PieData? = null

    private var holeColor = Color.WHITE
    private var highlightPerTap = true
    private var drawEntryLabels = true

    // Share of the full circle drawn so far (animateY grows it from 0 to 1).
    private var phase = 1f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val oval = RectF()

    fun setHoleColor(color: Int) {
        holeColor = color
    }

    fun setHighlightPerTapEnabled(enabled: Boolean) {
        highlightPerTap = enabled
    }

    fun setDrawEntryLabels(enabled: Boolean) {
        drawEntryLabels = enabled
    }

    /** Slices are never highlighted in this stand-in, so clearing a highlight only redraws. */
    fun highlightValues(highs: Array<Any>?) {
        invalidate()
    }

    fun animateY(durationMillis: Int, easing: Easing.EasingFunction) {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = durationMillis.toLong()
            setInterpolator { easing.getInterpolation(it) }
            addUpdateListener {
                phase = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val set = data?.dataSet ?: return
        val total = set.entries.sumOf { it.value.toDouble() }.toFloat()
        if (total <= 0f) return

        val size = minOf(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        val left = paddingLeft + (width - paddingLeft - paddingRight - size) / 2
        val top = paddingTop + (height - paddingTop - paddingBottom - size) / 2
        oval.set(left, top, left + size, top + size)

        var start = -90f
        set.entries.forEachIndexed { i, entry ->
            val sweep = entry.value / total * 360f * phase
            paint.color = if (set.colors.isEmpty()) Color.GRAY else set.colors[i % set.colors.size]
            canvas.drawArc(oval, start, sweep, true, paint)
            start += sweep
        }

        if (isDrawHoleEnabled) {
            paint.color = holeColor
            canvas.drawCircle(oval.centerX(), oval.centerY(), size / 2 * holeRadius / 100f, paint)
        }
    }
}
