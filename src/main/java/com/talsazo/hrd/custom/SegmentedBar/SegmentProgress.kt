/*
 * Holds one segment's progress as a count of hundredths, which changes with its state: ANIMATED
 * sets 100, IDLE sets 0, and ANIMATING keeps the count. advanceProgress returns the count before
 * adding one.
 */
package com.talsazo.hrd.custom.SegmentedBar

internal class SegmentProgress {
    private var progress: Int = 0
    var state: SegmentState = SegmentState.IDLE
        set(value) {
            progress = when (value) {
                SegmentState.ANIMATED -> 100
                SegmentState.IDLE -> 0
                else -> progress
            }
            field = value
        }

    fun advanceProgress() = progress++

    val progressFraction: Float get() = progress.toFloat() / 100F

    enum class SegmentState {
        ANIMATED, ANIMATING, IDLE
    }
}
