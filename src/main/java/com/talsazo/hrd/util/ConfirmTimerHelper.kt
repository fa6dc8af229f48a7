/*
 * Drives a shared confirm-button countdown that relabels the button and drains its progress bar
 * once a second. It also records the seconds left and, on expiry, takes an action chosen by
 * timerType and actionType. startConfirmTimer cancels whatever countdown is stored, sets up the
 * label and bar, and stores the new timer. cancelConfirmTimer and the timer's own callbacks clear
 * that stored reference, and every tick and finish first checks whether the activity is finishing
 * or destroyed. Expiry can reopen the identification photo camera, show a 401 alert, close the
 * activity or pass callbackValue to a TimerCallback.
 */
package com.talsazo.hrd.util

import android.animation.ObjectAnimator
import android.app.Activity
import android.os.CountDownTimer
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.talsazo.bki.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationPhotoCameraActivity
import logging.Logger as AppLogger
import extensions.setTextColorHex
import extensions.setTextColorResource
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Manages the confirm button countdown timer.
 */
object ConfirmTimerHelper {

    /**
     * The single running countdown. It is replaced on each start and cleared by
     * cancelConfirmTimer, by onFinish, or when a tick finds its activity gone.
     */
    private var currentTimer: CountDownTimer? = null
    /**
     * Seconds left in the latest countdown, rewritten on every tick. Cancelling or finishing does
     * not reset it.
     */
    private var remainingSeconds: Int = 0

    @JvmStatic
    fun setRemainingSeconds(seconds: Int) {
        remainingSeconds = seconds
    }

    fun getRemainingSeconds(): Int = remainingSeconds

    /**
     * Reached when a type 2 countdown with actionType 1 ends.
     */
    fun showUnauthorizedError(activity: Activity, mDataManager: DataManager) {
        ServiceResult.onAlertError(activity, 401, mDataManager)
    }

    fun startConfirmTimer(
        activity: Activity,
        mDataManager: DataManager,
        btnConfirmProgress: ConstraintLayout,
        tvConfirmBtn: TextViewCustom,
        progressBar: ProgressBar,
        seconds: Int,
        timerType: Int,
        actionType: Int,
        callbackValue: Int,
        callback: TimerCallback?
    ) {
        // Zero seconds shows the plain confirm label and starts no countdown.
        if (seconds == 0) {
            tvConfirmBtn.text = mDataManager.getDict("confirm")
        } else {
            AppLogger.log("----setTimerStart$timerType")
            AppLogger.log("----setTimerStarttype$actionType")

            // Cancel existing timer
            currentTimer?.cancel()
            currentTimer = null

            val confirmText = mDataManager.getDict("confirm")
            tvConfirmBtn.text = String.format("%s (%ss)", confirmText, seconds)

            // Bar values are milliseconds, so 45 seconds gives a max and starting progress of
            // 45000.
            val millisInFuture = (seconds * 1000).toLong()
            progressBar.max = millisInFuture.toInt()
            progressBar.progress = millisInFuture.toInt()

            // The minute word is chosen only above 61 seconds, so 62 uses the minute alias and 61
            // the second alias.
            val secAlias = if (seconds > 61)
                mDataManager.getDict("minute_alias")
            else
                mDataManager.getDict("sec_alias")

            // Under a Thai default locale the unit word gets a leading space before each tick
            // appends it to the count.
            val secondsAlias = if (Locale.getDefault() == Locale("th"))
                " $secAlias" else secAlias

            currentTimer = ConfirmCountDownTimer(
                textView = tvConfirmBtn,
                baseSuffix = secondsAlias,
                baseText = confirmText,
                progressBar = progressBar,
                seconds = seconds,
                timerType = timerType,
                activity = activity,
                actionType = actionType,
                dataManager = mDataManager,
                callback = callback,
                callbackValue = callbackValue,
                millisInFuture = millisInFuture
            ).start()
        }
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so cancelling here skips every expiry action.
     */
    fun cancelConfirmTimer() {
        currentTimer?.cancel()
        currentTimer = null
    }

    fun setConfirmButtonState(
        enabled: Boolean,
        mDataManager: DataManager,
        btnConfirmProgress: ConstraintLayout,
        tvConfirmBtn: TextViewCustom,
        progressBar: ProgressBar
    ) {
        // Both states keep the same background and differ in enabled state, text colour and
        // whether the bar shows.
        if (enabled) {
            btnConfirmProgress.isEnabled = true
            tvConfirmBtn.setTextColorResource(R.color.white)
            tvConfirmBtn.setBackgroundResource(R.drawable.bg_black_rad_4)
            tvConfirmBtn.setTextColorHex(mDataManager.primaryColor)
            progressBar.visibility = ProgressBar.VISIBLE
        } else {
            btnConfirmProgress.isEnabled = false
            tvConfirmBtn.setBackgroundResource(R.drawable.bg_black_rad_4)
            tvConfirmBtn.setTextColorHex(mDataManager.buttonDisableColor)
            tvConfirmBtn.setTextColorResource(R.color.black_transparent)
            progressBar.visibility = ProgressBar.GONE
        }
    }

    /**
     * Callback interface for timer completion
     */
    interface TimerCallback {
        /**
         * Receives the callbackValue given to startConfirmTimer when a type 2 or 3 countdown ends
         * with an actionType other than 1.
         */
        fun onTimerDone(callbackValue: Int)
    }

    /**
     * Custom CountDownTimer for confirm button
     */
    private class ConfirmCountDownTimer(
        private val textView: TextViewCustom,
        private val baseSuffix: String,
        private val baseText: String,
        private val progressBar: ProgressBar,
        private val seconds: Int,
        private val timerType: Int,
        private val activity: Activity,
        private val actionType: Int,
        private val dataManager: DataManager,
        private val callback: TimerCallback?,
        private val callbackValue: Int,
        millisInFuture: Long
    ) : CountDownTimer(millisInFuture, 1000L) {

        override fun onTick(millisUntilFinished: Long) {
            // The activity can close while the timer still runs. The identity check keeps a newer
            // timer started in the meantime from being dropped.
            if (activity.isFinishing || activity.isDestroyed) {
                cancel()
                if (currentTimer === this) currentTimer = null
                return
            }
            val secondsAlias = String.format(
                "%s (%s$baseSuffix)",
                baseText,
                DateFormatter.formatDuration(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished).toInt())
            )
            textView.text = secondsAlias

            // Stored in whole seconds, so 12800 ms left records 12.
            setRemainingSeconds(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished).toInt())

            // Each tick animates toward the remaining milliseconds over one tick interval of
            // 1000 ms. The next tick then starts another animation from wherever the bar is.
            val animation = ObjectAnimator.ofInt(
                progressBar,
                "progress",
                progressBar.progress,
                millisUntilFinished.toInt()
            )
            animation.duration = 1000L
            animation.interpolator = DecelerateInterpolator()
            animation.start()
        }

        override fun onFinish() {
            // Clears the reference before any action, but only if no newer timer has replaced this
            // one.
            if (currentTimer === this) currentTimer = null
            if (activity.isFinishing || activity.isDestroyed) return
            // A timerType other than 1, 2 or 3 ends with no action.
            when (timerType) {
                1 -> {
                    AppLogger.log("----------------onFinish()TimerType1")
                    // Type 1 finishes this activity and then opens the camera screen with the same
                    // actionType.
                    activity.finish()
                    IdentificationPhotoCameraActivity.startWithType(activity, actionType)
                }
                2 -> {
                    AppLogger.log("----setTimerStart2$timerType")
                    AppLogger.log("----setTimerStarttype2$actionType")
                    AppLogger.log("----------------onFinish()TimerType2")
                    // For types 2 and 3, actionType 1 takes the direct path. Any other value goes
                    // to the callback, and a null callback means nothing happens.
                    if (actionType == 1) {
                        showUnauthorizedError(activity, dataManager)
                    } else {
                        AppLogger.log("------")
                        callback?.onTimerDone(callbackValue)
                    }
                }
                3 -> {
                    AppLogger.log("----setTimerStart3$timerType")
                    AppLogger.log("----setTimerStarttype3$actionType")
                    AppLogger.log("----------------onFinish()TimerType3")
                    if (actionType == 1) {
                        activity.finish()
                    } else {
                        AppLogger.log("------")
                        callback?.onTimerDone(callbackValue)
                    }
                }
            }
        }
    }
}
