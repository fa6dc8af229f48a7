/*
 * Draws a row of segments that fill one after another on a timer, and can follow a ViewPager. The
 * Handler reposts this view as a Runnable once per tick, and each run advances the ANIMATING
 * segment's progress. When that segment is done, run calls moveSelection, which marks the finished
 * segments and starts the next one. The selection is not stored: it is found as the first
 * ANIMATING segment, so every path rewrites segment states before marking a new one. Page changes
 * and touches on the attached pager feed into the same selection and pause/resume paths.
 */
package com.talsazo.hrd.custom.SegmentedBar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.talsazo.bki.R
import com.talsazo.hrd.AttributeIds
import com.talsazo.hrd.custom.SegmentedBar.SegmentProgress.SegmentState
import altalio.SegmentedBarListener
import altalio.segmentDrawData as buildSegmentPaths
import altalio.themeAttributeData

class SegmentedProgressBar(context: Context, attrs: AttributeSet) :
    View(context, attrs),
    Runnable,
    ViewPager.OnPageChangeListener,
    View.OnTouchListener {

    /**
     * The initializer value does not run this setter; segments are first built when init assigns
     * the styled value. Any later change rebuilds every segment as IDLE, which clears the current
     * selection.
     */
    var segmentCount = context.resources.getInteger(R.integer.default_segments_count)
        set(value) {
            field = value
            resetSegments()
        }
    var margin = context.resources.getDimensionPixelSize(R.dimen.default_segment_margin)
        private set
    var radius = context.resources.getDimensionPixelSize(R.dimen.default_corner_radius)
        private set
    var segmentStrokeWidth = context.resources.getDimensionPixelSize(R.dimen.default_segment_stroke_width)
        private set
    var segmentBackgroundColor = Color.WHITE
        private set
    var segmentSelectedBackgroundColor = context.themeAttributeData(android.R.attr.colorAccent)
    var segmentStrokeColor = Color.BLACK
    var segmentSelectedStrokeColor = Color.BLACK
    var timePerSegmentMs = context.resources.getInteger(R.integer.default_time_per_segment_ms).toLong()
        private set

    var listener: SegmentedBarListener? = null

    /**
     * A segment takes about 100 ticks, so 5000 ms gives a 50 ms tick. Integer division makes any
     * time under 100 ms a zero delay.
     */
    private val animationUpdateTime: Long
        get() = timePerSegmentMs / 100

    private val segments = mutableListOf<SegmentProgress>()

    private val handler = Handler()

    /**
     * Listeners are removed from the old pager whenever a new value is assigned, and added to the
     * new pager when it is not null.
     */
    @set:SuppressLint("ClickableViewAccessibility")
    var viewPager: ViewPager? = null
        set(v) {
            val previous = field
            field = v
            previous?.removeOnPageChangeListener(this)
            previous?.setOnTouchListener(null)
            if (v != null) {
                field?.addOnPageChangeListener(this)
                field?.setOnTouchListener(this)
            }
        }

    /**
     * This is null when no segment is ANIMATING, and selectedSegmentIndex is then -1.
     */
    private val selectedSegment: SegmentProgress?
        get() = segments.firstOrNull { it.state == SegmentState.ANIMATING }

    private val selectedSegmentIndex: Int
        get() = segments.indexOf(selectedSegment)


    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // Each numeric index below is a position in AttributeIds.ATTRIBUTE_IDS, and the current
        // value is the fallback when the attribute is absent.
        val a = context.theme.obtainStyledAttributes(attrs, AttributeIds.ATTRIBUTE_IDS, 0, 0)
        // Assigning through the setter is what creates the segment list, via resetSegments.
        this.segmentCount = a.getInt(8, this.segmentCount)
        this.margin = a.getDimensionPixelSize(2, this.margin)
        this.radius = a.getDimensionPixelSize(1, this.radius)
        this.segmentStrokeWidth = a.getDimensionPixelSize(6, this.segmentStrokeWidth)
        this.segmentBackgroundColor = a.getColor(0, this.segmentBackgroundColor)
        this.segmentSelectedBackgroundColor = a.getColor(3, this.segmentSelectedBackgroundColor)
        this.segmentStrokeColor = a.getColor(5, this.segmentStrokeColor)
        this.segmentSelectedStrokeColor = a.getColor(4, this.segmentSelectedStrokeColor)
        this.timePerSegmentMs = a.getInt(7, this.timePerSegmentMs.toInt()).toLong()
        a.recycle()
    }


    /**
     * Rebuilds one fresh SegmentProgress per segment and marks them all IDLE. A count of 0 or less
     * leaves the list empty.
     */
    private fun resetSegments() {
        segments.clear()
        (0 until segmentCount).map { SegmentProgress() }.toList().let { newSegments ->
            segments.addAll(newSegments)
        }
        invalidate()
        resetSegmentStates()
    }

    /**
     * Example with 5 segments and index 2 animating: a step of +1 gives 3, so 0..2 become ANIMATED
     * and 3 becomes ANIMATING. A step of -2 gives 0, so every segment from 0 on is reset to IDLE
     * before 0 animates. With no selection, previousSelection is -1, so +1 lands on 0.
     */
    private fun moveSelection(step: Int, pagerScroll: Boolean) {
        val previousSelection = segments.indexOf(selectedSegment)
        val newSelection = previousSelection + step
        // When driven by the pager, ignore a selection outside the segments
        if (pagerScroll && !(newSelection >= 0 && newSelection < segmentCount)) {
            return
        }
        // i > newSelection - 1 means i >= newSelection. A zero step only resets the target, so its
        // progress restarts at 0.
        segments.forEachIndexed { i, segment ->
            when {
                step > 0 -> if (i < newSelection) {
                    segment.state = SegmentState.ANIMATED
                }
                step < 0 -> if (i > newSelection - 1) {
                    segment.state = SegmentState.IDLE
                }
                step == 0 -> if (i == newSelection) segment.state = SegmentState.IDLE
            }
        }
        // Clears the pending tick before posting a new one, so only one tick chain runs. When the
        // pager move below comes back through onPageSelected, setPosition sees a zero step and
        // restarts this same segment.
        segments.getOrNull(newSelection)?.let { segment ->
            stopAnimationUpdates()
            segment.state = SegmentState.ANIMATING
            handler.postDelayed(this, animationUpdateTime)
            listener?.onSegmentChanged(previousSelection, selectedSegmentIndex)
            viewPager?.currentItem = selectedSegmentIndex
        } ?: run {
            handler.removeCallbacks(this)
            listener?.onAnimationFinished()
        }

    }

    /**
     * Turns an absolute index into a step from the current selection. With nothing selected the
     * current index is -1, so setPosition(2) steps by 3 and lands on 2. An index outside the
     * segments is ignored.
     */
    fun setPosition(index: Int) {
        moveSelection(index - selectedSegmentIndex, true)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        setPosition(position)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * The selected segment and all segments before it become ANIMATED, and later ones become IDLE.
     * Afterwards no segment is ANIMATING, so selectedSegment is null.
     */
    fun syncSegmentStates() {
        val segmentIndex = segments.indexOf(selectedSegment)
        segments.forEachIndexed { i, segment ->
            when {
                i == segmentIndex -> {
                    segment.state = SegmentState.ANIMATED
                }
                i < segmentIndex -> segment.state = SegmentState.ANIMATED

                i > segmentIndex -> segment.state = SegmentState.IDLE
            }
        }
    }

    /**
     * Passes pagerScroll true, so a call on the last segment does nothing, unlike the timer's
     * step.
     */
    fun selectNext() {
        moveSelection(1, true)
    }

    /**
     * Resets every segment to progress 0, which also clears the selection.
     */
    fun resetSegmentStates() {
        segments.forEach { it.state = SegmentState.IDLE }
        invalidate()
    }

    fun stopAnimationUpdates() {
        handler.removeCallbacks(this)
    }

    /**
     * With no selection, selectNext starts segment 0; otherwise ticking continues from the current
     * progress.
     */
    fun resumeAnimation() {
        stopAnimationUpdates()
        if (selectedSegment == null) selectNext() else handler.postDelayed(this, animationUpdateTime)
    }

    /**
     * Splits the width left after the gaps between segments: a width of 1000 with margin 10 and 5
     * segments gives (1000 - 40) / 5 = 192.
     */
    fun getSegmentWidth(): Float = ((measuredWidth - (margin * (segmentCount - 1))).toFloat() / segmentCount)

    /**
     * True only when the height is at least four stroke widths, so a stroke of 2 needs a height of
     * 8 or more.
     */
    fun getStrokeApplicable(): Boolean = segmentStrokeWidth * 4 <= measuredHeight

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Each segment yields a list of rects and a list of paints paired by position. The inner i
        // shadows the segment index.
        segments.forEachIndexed { i, segment ->
            val (rects, paints) = buildSegmentPaths(segment, i)
            rects.forEachIndexed { i, rect ->
                canvas?.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paints[i])
            }
        }
    }

    /**
     * Drops the pending tick so the handler stops calling run once the view is detached.
     */
    override fun onDetachedFromWindow() {
        handler.removeCallbacks(this)
        super.onDetachedFromWindow()
    }

    /**
     * Pressing the pager pauses the timer, and releasing it resumes the timer.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> stopAnimationUpdates()
            MotionEvent.ACTION_UP -> resumeAnimation()
        }
        return false //Returning false here allows our ViewPager to continue to listen for touch events
    }

    /**
     * advanceProgress returns the value before incrementing, so a segment starting at 0 redraws on
     * returns 0..99 and moves on at the tick that returns 100. With no segment ANIMATING, the
     * elvis gives 0, so the tick only redraws and reposts.
     */
    override fun run() {
        if ((selectedSegment?.advanceProgress() ?: 0) >= 100) {
            moveSelection(1, false)
        } else {
            invalidate()
            handler.postDelayed(this, animationUpdateTime)
        }
    }

}
