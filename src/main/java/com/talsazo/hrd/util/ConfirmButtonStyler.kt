/*
 * Runs one shared confirm-button countdown at a time and styles the button for its enabled and
 * disabled states. startConfirmTimer cancels any running countdown, labels the button with the
 * full count and fills the progress bar. It then starts a timer that relabels the button and
 * drains the bar once a second. When the countdown ends, timerType picks the outcome: 2 leaves the
 * logged-in state and returns to the splash screen, and 3 closes the activity.
 */
package com.talsazo.hrd.util

import android.animation.ObjectAnimator
import android.app.Activity
import android.os.CountDownTimer
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.talsazo.bki.R
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity
import app.prefs.SharedPrefsUtility
import session.SessionStore
import app.prefs2.SettingsSource
import extensions.setTextColorHex
import extensions.setTextColorResource
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Manages confirm button state, styling and countdown timer.
 */
object ConfirmButtonStyler {

    /**
     * Holds the latest started countdown so the next startConfirmTimer call can cancel it before
     * starting another.
     */
    private var currentTimer: CountDownTimer? = null

    fun startConfirmTimer(
        activity: Activity,
        dictionary: SessionStore,
        btnConfirmProgress: ConstraintLayout,
        tvConfirmBtn: TextViewCustom,
        progressBar: ProgressBar,
        seconds: Int,
        timerType: Int
    ) {
        // Cancel existing timer
        currentTimer?.cancel()
        currentTimer = null

        val confirmText = dictionary.translate("confirm")
        tvConfirmBtn.text = String.format("%s (%ss)", confirmText, seconds)

        // The bar counts in milliseconds, so 30 seconds gives a max and starting progress of
        // 30000.
        val millisInFuture = (seconds * 1000).toLong()
        progressBar.max = millisInFuture.toInt()
        progressBar.progress = millisInFuture.toInt()

        // The minute word is used only above 61 seconds, so 90 gets the minute alias while 60
        // keeps the second alias.
        val secAlias = if (seconds > 61)
            dictionary.translate("minute_alias")
        else
            dictionary.translate("sec_alias")

        // Under a Thai default locale the unit word gets a leading space before each tick appends
        // it to the count.
        val secondsAlias = if (Locale.getDefault() == Locale("th"))
            " $secAlias" else secAlias

        // start() returns the timer itself, so the running instance is what gets stored.
        currentTimer = LoginCountDownTimer(
            textView = tvConfirmBtn,
            baseSuffix = secondsAlias,
            baseText = confirmText,
            progressBar = progressBar,
            seconds = seconds,
            timerType = timerType,
            activity = activity,
            millisInFuture = millisInFuture
        ).start()
    }

    fun updateConfirmButtonState(
        enabled: Boolean,
        pref: SettingsSource,
        btnConfirmProgress: ConstraintLayout,
        tvConfirmBtn: TextViewCustom,
        progressBar: ProgressBar
    ) {
        // Both states keep the same background and differ only in clickability, text colour and
        // whether the bar shows.
        if (enabled) {
            btnConfirmProgress.isClickable = true
            tvConfirmBtn.setTextColorResource(R.color.white)
            tvConfirmBtn.setBackgroundResource(R.drawable.bg_black_rad_4)
            tvConfirmBtn.setTextColorHex(pref.primaryColor)
            progressBar.visibility = ProgressBar.VISIBLE
        } else {
            btnConfirmProgress.isClickable = false
            tvConfirmBtn.setBackgroundResource(R.drawable.bg_black_rad_4)
            tvConfirmBtn.setTextColorHex(pref.buttonDisableColor)
            tvConfirmBtn.setTextColorResource(R.color.black_transparent)
            progressBar.visibility = ProgressBar.GONE
        }
    }

    /**
     * Custom CountDownTimer for confirm button
     */
    private class LoginCountDownTimer(
        private val textView: TextViewCustom,
        private val baseSuffix: String,
        private val baseText: String,
        private val progressBar: ProgressBar,
        private val seconds: Int,
        private val timerType: Int,
        private val activity: Activity,
        millisInFuture: Long
    ) : CountDownTimer(millisInFuture, 1000L) {

        /**
         * Runs every 1000 ms with the time left. For 29000 ms the label gets 29 whole seconds, and
         * the bar animates from its current value to 29000 over one second so it drains smoothly
         * between ticks.
         */
        override fun onTick(millisUntilFinished: Long) {
            val secondsAlias = String.format(
                "%s (%s$baseSuffix)",
                baseText,
                DateFormatter.formatDuration(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished).toInt())
            )
            textView.text = secondsAlias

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
            // A timerType other than 2 or 3 ends the countdown with no action.
            when (timerType) {
                2 -> {
                    // Type 2 sets the access_login flag to false, sets the application component
                    // to null and starts the splash screen.
                    val prefs = SharedPrefsUtility(activity)
                    prefs.putBoolean2("access_login", false)
                    (activity.application as BaseApplication).setAppComponent(null)
                    SplashScreenActivity.start(activity)
                }
                3 -> {
                    activity.finish()
                }
            }
        }
    }
}
