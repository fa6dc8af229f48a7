/*
 * Computes what to draw for one segment of a SegmentedProgressBar as two parallel lists, where
 * paint i goes with rectangle i. They are in draw order: the background, then a partial fill while
 * the segment is animating, then an outline when a stroke applies. A separate helper resolves a
 * theme attribute to its raw data value.
 */
package altalio

import android.content.Context
import android.graphics.Paint
import android.graphics.RectF
import android.util.TypedValue
import com.talsazo.hrd.custom.SegmentedBar.SegmentProgress
import com.talsazo.hrd.custom.SegmentedBar.SegmentedProgressBar

internal fun SegmentedProgressBar.segmentDrawData(
    segment: SegmentProgress,
    segmentIndex: Int
): Pair<List<RectF>, List<Paint>> {
    val rectangles = mutableListOf<RectF>()
    val paints = mutableListOf<Paint>()

    // Segments sit side by side with a margin between them; for example, width 100, margin 8 and
    // index 2 give left 216 and right 316.
    val left = segmentIndex * getSegmentWidth() + segmentIndex * margin
    val right = left + getSegmentWidth()

    // A zero stroke removes the inset on all rectangles and leaves out the outline entry.
    val strokeWidth = if (getStrokeApplicable()) segmentStrokeWidth.toFloat() else 0f

    val segmentBackgroundPaint = Paint().apply {
        style = Paint.Style.FILL
        color = segmentBackgroundColor
    }

    val selectedSegmentBackgroundPaint = Paint().apply {
        style = Paint.Style.FILL
        color = segmentSelectedBackgroundColor
    }

    val segmentOutlinePaint = Paint().apply {
        color = if (segment.state == SegmentProgress.SegmentState.IDLE) segmentStrokeColor else segmentSelectedStrokeColor
        style = Paint.Style.STROKE
        this.strokeWidth = strokeWidth
    }

    // Background
    if (segment.state == SegmentProgress.SegmentState.ANIMATED) {
        rectangles.add(
            RectF(
                left + strokeWidth,
                height - strokeWidth,
                right - strokeWidth,
                strokeWidth
            )
        )
        paints.add(selectedSegmentBackgroundPaint)
    } else {
        rectangles.add(
            RectF(
                left + strokeWidth,
                height - strokeWidth,
                right - strokeWidth,
                strokeWidth
            )
        )
        paints.add(segmentBackgroundPaint)
    }

    // Progress fill
    if (segment.state == SegmentProgress.SegmentState.ANIMATING) {
        // The fill grows from left by the fraction of the width; with left 216, width 100 and
        // fraction 0.5, progressRight is 266.
        val progressRight = left + (getSegmentWidth() * segment.progressFraction)
        rectangles.add(
            RectF(
                left + strokeWidth,
                height - strokeWidth,
                progressRight,
                strokeWidth
            )
        )
        paints.add(selectedSegmentBackgroundPaint)
    }

    // Added last so the outline is drawn over the fills.
    if (strokeWidth > 0) {
        rectangles.add(
            RectF(
                left + strokeWidth,
                height - strokeWidth,
                right - strokeWidth,
                strokeWidth
            )
        )
        paints.add(segmentOutlinePaint)
    }

    return Pair(rectangles, paints)
}

internal fun Context.themeAttributeData(attr: Int): Int {
    val typedValue = TypedValue()
    // Passing true follows references to the final value; if the attribute does not resolve, the
    // return value is ignored and data keeps TypedValue's default of 0.
    theme.resolveAttribute(attr, typedValue, true)
    return typedValue.data
}
