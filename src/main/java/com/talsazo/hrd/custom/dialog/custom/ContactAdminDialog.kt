/*
 * Shows a non-cancelable, untitled, full-screen dialog telling the user to contact an
 * administrator, with the message picked by contact type. show() binds the content, and then
 * displays the dialog. Binding starts a 30-second countdown on the confirm area and installs a
 * back-key handler. The countdown runs in a nested CountDownTimer that rewrites the confirm label
 * and animates the progress bar on each tick, and it hides the confirm area when it ends. Tapping
 * the confirm area earlier hides it and cancels the same timer through a shared reference holder.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import extensions.loadImageResource
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * contactType selects the message in bindContent: -1 asks for an email, -2 asks for a phone, and
 * any other value asks for both.
 */
class ContactAdminDialog(private val context: Context, val dataManager: DataManager, private val contactType: Int) {

    val dialog: Dialog = Dialog(context, R.style.DialogFullscreen)
    private val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_alert_custom, null, false)

    /**
     * Initializers run in declaration order, so dialog and view already exist when initWindow sets
     * the content view.
     */
    init {
        initWindow()
    }

    /**
     * Hides the confirm area and cancels the running timer, so no further ticks update the label
     * or bar.
     */
    private fun onCloseClick(dialogView: View, timer: Ref.ObjectRef<CountDownTimer>, view: View) {
        dialogView.findViewById<ConstraintLayout>(ViewIds.layoutConfirm).visibility = View.GONE
        timer.element.cancel()
        timer.element = null
    }

    /**
     * Consumes every back event so the dialog's default handling never sees it, but acts only on
     * ACTION_UP, so one press dismisses once. It then forwards the press to the hosting screen,
     * which needs the view's context to be an Activity. Other keys return false and pass through.
     */
    private fun onBackKey(dialogView: View, dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        if (event.action != KeyEvent.ACTION_UP) return true
        dialog.dismiss()
        (dialogView.context as Activity).onBackPressed()
        return true
    }

    // Counts down on the progress bar and the confirm label; tapping the layout stops it
    fun startCountdown(seconds: Long) {

        val confirm = dataManager.getDict("confirm")
        // Converted to milliseconds so the bar's scale matches millisUntilFinished, e.g. 30 gives
        // 30000.
        val timerLength = seconds * 1000

        // Only a default locale equal to plain Thai puts a space before the seconds alias. Every
        // other locale appends it directly after the number.
        val formatSuffix = if (Locale.getDefault() == Locale("th")) {
            " ${dataManager.getDict("sec_alias")}"
        } else {
            dataManager.getDict("sec_alias")
        }

        // Max and progress both start at the full length, so the bar starts full and drains toward
        // zero.
        view.findViewById<ProgressBar>(ViewIds.progressBar).max = timerLength.toInt()
        view.findViewById<ProgressBar>(ViewIds.progressBar).progress = timerLength.toInt()
        // The holder lets the click handler reach and cancel the same timer that was started here.
        val timer = Ref.ObjectRef<CountDownTimer>()
        timer.element = CountdownProgressTimer(view, formatSuffix, confirm, timerLength).also { it.start() }
        view.findViewById<ConstraintLayout>(ViewIds.layoutConfirm).setOnClickListener { onCloseClick(view, timer, it) }
    }

    fun initWindow() {
        // requestFeature has to come before setContentView, or the framework throws.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0x0))
        dialog.setContentView(view)
        // Non-cancelable, so back presses reach only the key listener and outside touches do
        // nothing.
        dialog.setCancelable(false)
    }


    fun bindContent() {

        view.findViewById<ImageView>(ViewIds.icon).loadImageResource(R.drawable.ic_v2_alert)

        view.findViewById<TextViewCustom>(ViewIds.tvTitle).text = dataManager.getDict("contact_admin")
        view.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                when (contactType) {
                    -1 -> dataManager.getDict("warning_contact_admin_add_email")
                    -2 -> dataManager.getDict("warning_contact_admin_add_phone")
                    else -> dataManager.getDict("warning_contact_admin_add_email_phone")
                }

        // Only the confirm area is offered; the cancel label stays hidden.
        view.findViewById<TextViewCustom>(ViewIds.tvCancel).visibility = View.GONE

        view.findViewById<ConstraintLayout>(ViewIds.layoutConfirm).visibility = View.VISIBLE
        startCountdown(30)
        dialog.setOnKeyListener(DialogInterface.OnKeyListener { dialogInterface, keyCode, event -> onBackKey(view, dialogInterface, keyCode, event) })
    }

    fun show() {
        bindContent()
        dialog.show()
    }

    /**
     * Ticks every 1000 ms for timerLength milliseconds.
     */
    private class CountdownProgressTimer(private val view: View, private val formatSuffix: String, private val confirm: String, timerLength: Long) : CountDownTimer(timerLength, 1000) {

        override fun onFinish() {
            view.findViewById<ConstraintLayout>(ViewIds.layoutConfirm).visibility = View.GONE
            cancel()
        }

        override fun onTick(millisUntilFinished: Long) {

            // Truncates to whole seconds, e.g. 29980 ms shows as 29.
            val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
            // The suffix is spliced into the format pattern before formatting, e.g. confirm "OK",
            // 12 and suffix " s" give "OK (12 s)".
            view.findViewById<TextViewCustom>(ViewIds.tvConfirm).text = String.format("%s (%d$formatSuffix)", confirm, seconds)

            // Animates from the bar's current value to the remaining milliseconds over 1500 ms.
            // That is longer than a tick, so each new animation starts mid-way and the drain looks
            // continuous.
            val anim = ObjectAnimator.ofInt(view.findViewById<ProgressBar>(ViewIds.progressBar), "progress", view.findViewById<ProgressBar>(ViewIds.progressBar).progress, millisUntilFinished.toInt())
            anim.duration = 1500
            anim.interpolator = DecelerateInterpolator()
            anim.start()

        }

    }
}
