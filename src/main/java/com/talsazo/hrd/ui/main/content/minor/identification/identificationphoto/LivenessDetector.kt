/*
 * Shared blink detector for the photo step. The camera screen reports each eye-open probability,
 * and a three-state machine (open, closed, open again) counts a pass, clears the recorded samples
 * and tells the listener a capture is ready. The other detection calls simply forward to listener
 * callbacks.
 */
package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto

import java.util.LinkedList
import logging.Logger

/**
 * A single shared instance, so the pass count and values persist across screens until
 * changed; the blink state restarts whenever a listener is set.
 */
object LivenessDetector {
    private var state: Int = 0
    private var passCount: Int = 0
    private val values: LinkedList<Float> = LinkedList<Float>()

    fun clearValues() {
        values.clear()
    }

    /**
     * Returns the samples recorded since the last clear, comma-separated and in arrival order.
     */
    fun joinValues(): String {
        return values.joinToString(",")
    }

    interface Listener {
        fun onHintShown(show: Boolean)
        fun onHintHidden(show: Boolean)
        fun onCaptureReady()
        fun onReset()
        fun changedWarningPanel(hasOtherPeople: Boolean)
        /**
         * By default a loading change is reported as a warning-panel change, so setMultipleFaces
         * reaches changedWarningPanel.
         */
        fun onLoadingChanged(loading: Boolean) = changedWarningPanel(loading)
    }

    private var listener: Listener? = null

    fun setListener(l: Listener) {
        listener = l
        state = 0
    }

    fun setLoading(loading: Boolean) {
        listener?.onLoadingChanged(loading)
    }

    // The names the camera screen reports its detections under.
    fun setObjectDetected(detected: Boolean) = setHintShown(detected)
    fun setMultipleFaces(multiple: Boolean) = setLoading(multiple)
    fun setFaceInFrame(inFrame: Boolean) = setProgressVisible(inFrame)
    fun onNoFace() = notifyMatched()
    fun addEyeOpenProbability(value: Float) = onValueChanged(value)

    fun setHintShown(show: Boolean) {
        listener?.onHintShown(show)
    }

    fun setProgressVisible(visible: Boolean) {
        listener?.onHintHidden(visible)
    }

    fun notifyMatched() {
        listener?.onReset()
    }

    /**
     * Every value is recorded before the state check. For example, the inputs 0.9, 0.02 and 0.85
     * move the state 0→1, 1→2 and then back to 0. That raises passCount, clears the values and
     * fires onCaptureReady. The comparisons are strict, so an input of exactly 0.8146 does not
     * advance the state.
     */
    fun onValueChanged(value: Float) {
        Logger.log("/api/-state" + state)
        values.add(value)
        when (state) {
            0 -> {
                if (value > 0.8146) {
                    state = 1
                }
            }
            1 -> {
                if (value < 0.04) {
                    state = 2
                }
            }
            2 -> {
                if (value > .8146) {
                    state = 0
                    passCount++
                    clearValues()
                    listener?.onCaptureReady()
                }
            }
        }

    }


}
