package altalio

/**
 * Told by SegmentedProgressBar when the running segment moves on, and when the last one has run
 * out.
 */
interface SegmentedBarListener {
    fun onSegmentChanged(oldSegmentIndex: Int, newSegmentIndex: Int)

    fun onAnimationFinished()
}
