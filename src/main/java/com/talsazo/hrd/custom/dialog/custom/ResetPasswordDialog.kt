/*
 * Shows the outcome of a password reset in a non-cancelable full-screen dialog. show() applies one
 * of three states to the icon, texts and button colors, binds the return button, stores the
 * listener, and then displays the dialog. The return button cancels the DateTimeHelper countdown,
 * dismisses the dialog and notifies the listener. The countdown state also starts a labeled
 * countdown whose completion performs a click on that button, so both paths end in the same
 * handler.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.util.DateTimeHelper
import extensions.setBackgroundColorHex
import extensions.setTextColorHex

class ResetPasswordDialog(private val context: Context, val dataManager: DataManager) {

    val dialog: Dialog = Dialog(context, R.style.DialogFullscreen)
    val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_new_password_custom, null, false)
    /**
     * lateinit: a return click before setClickListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: ClickListener

    init {
        initWindow()
    }

    fun setClickListener(clickListener: ClickListener) {
        this.listener = clickListener
    }

    fun initWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0x0))
        dialog.setContentView(view)
        dialog.setCancelable(false)
    }

    fun bindButtons() {
        // Rebinding replaces any earlier click listener on the button.
        view.findViewById<RelativeLayout>(ViewIds.btnReturnToLogin).setOnClickListener({ onReturnClick(it) })
    }

    private fun onReturnClick(it: View) {
        // A tap ends the countdown too, so it doesn't return to login a second time later.
        DateTimeHelper.cancelCountdown()
        dialog.dismiss()
        // Called after dismissal, so the listener runs with the dialog already gone.
        listener.onReturnClicked()
    }

    /**
     * State values other than the three constants leave the inflated layout unchanged. toEmail is
     * read only in the email-sent state; String.format renders null as the text null.
     */
    fun applyState(state: Int, toEmail: String?) {

        if (state == STATE_EMAIL_SENT) {

            view.findViewById<ImageView>(ViewIds.imgStatus).setImageResource(R.drawable.ic_email)
            // Color.parseColor throws IllegalArgumentException if the configured primary color
            // cannot be parsed.
            view.findViewById<ImageView>(ViewIds.imgStatus).setColorFilter(Color.parseColor(dataManager.getPrimaryColor()))
            view.findViewById<TextViewCustom>(ViewIds.tvStatus).text = dataManager.getDict("check_your_email")
            view.findViewById<TextViewCustom>(ViewIds.tvAlert).visibility = View.GONE
            // The dictionary text is used as the format pattern, with the email as its argument.
            view.findViewById<TextViewCustom>(ViewIds.tvSuggest).text = String.format(dataManager.getDict("check_your_email_suggest"), toEmail)
            view.findViewById<TextViewCustom>(ViewIds.tvSuggest).visibility = View.VISIBLE

            view.findViewById<RelativeLayout>(ViewIds.btnReturnToLogin).setBackgroundColorHex(dataManager.getLoginButtonColor())
            view.findViewById<TextViewCustom>(ViewIds.tvSubmit).setTextColorHex(dataManager.getLoginButtonTextColor())
            view.findViewById<TextViewCustom>(ViewIds.tvSubmit).text = dataManager.getDict("return_login")

        } else if (state == STATE_COMPLETE) {

            view.findViewById<TextViewCustom>(ViewIds.tvAlert).visibility = View.VISIBLE
            view.findViewById<TextViewCustom>(ViewIds.tvStatus).text = dataManager.getDict("complete")
            view.findViewById<TextViewCustom>(ViewIds.tvStatus).setTextColorHex(dataManager.getLoginTextColor())

            view.findViewById<ImageView>(ViewIds.imgStatus).setImageResource(R.drawable.ic_newcheck)
            // A fixed color, not the configured primary color used for the email icon.
            view.findViewById<ImageView>(ViewIds.imgStatus).setColorFilter(Color.parseColor("#009688"))

            view.findViewById<TextViewCustom>(ViewIds.tvAlert).text = dataManager.getDict("complete_changed_password")
            view.findViewById<TextViewCustom>(ViewIds.tvAlert).setTextColorHex(dataManager.getLoginTextColor())

            view.findViewById<RelativeLayout>(ViewIds.btnReturnToLogin).setBackgroundColorHex(dataManager.getLoginButtonColor())
            view.findViewById<TextViewCustom>(ViewIds.tvSubmit).setTextColorHex(dataManager.getLoginButtonTextColor())
            view.findViewById<TextViewCustom>(ViewIds.tvSubmit).text = dataManager.getDict("return_login")

        } else if (state == STATE_COMPLETE_COUNTDOWN) {

            // Like the complete state, followed by a countdown that returns to login
            view.findViewById<TextViewCustom>(ViewIds.tvAlert).visibility = View.VISIBLE
            // Unlike STATE_COMPLETE, this leaves the status and alert text colors as they are.
            view.findViewById<TextViewCustom>(ViewIds.tvStatus).text = dataManager.getDict("complete")
            view.findViewById<ImageView>(ViewIds.imgStatus).setImageResource(R.drawable.ic_newcheck)
            view.findViewById<ImageView>(ViewIds.imgStatus).setColorFilter(Color.parseColor("#009688"))
            view.findViewById<TextViewCustom>(ViewIds.tvAlert).text = dataManager.getDict("complete_changed_password")
            view.findViewById<RelativeLayout>(ViewIds.btnReturnToLogin).setBackgroundColorHex(dataManager.getLoginButtonColor())
            view.findViewById<TextViewCustom>(ViewIds.tvSubmit).setTextColorHex(dataManager.getLoginButtonTextColor())
            view.findViewById<TextViewCustom>(ViewIds.tvSubmit).text = dataManager.getDict("return_login")

            // Passed straight to DateTimeHelper as the countdown length.
            val timerLength = 3
            // The label is drawn as "%s (%d)" from the return-to-login text and the remaining
            // count. On completion, performClick goes through the listener bound by bindButtons,
            // so onReturnClick cancels the countdown again, dismisses, and notifies the listener.
            DateTimeHelper.startLabeledCountdown(dataManager, timerLength, view.findViewById<TextViewCustom>(ViewIds.tvSubmit), "%s (%d)", dataManager.getDict("return_login"), {
                DateTimeHelper.cancelCountdown()
                // onComplete
                view.findViewById<RelativeLayout>(ViewIds.btnReturnToLogin).performClick()
            })
        }

    }

    /**
     * The state is applied before the button is bound, and both happen before the dialog appears.
     */
    fun show(state: Int, toEmail: String?, clickListener: ClickListener) {
        applyState(state, toEmail)
        bindButtons()
        setClickListener(clickListener)
        dialog.show()
    }

    interface ClickListener {
        fun onReturnClicked()
    }

    companion object {

        /**
         * Private, so only this class can name the email-sent state.
         */
        private val STATE_EMAIL_SENT = 1
        val STATE_COMPLETE = 2
        val STATE_COMPLETE_COUNTDOWN = 3
        /**
         * The countdown state serves as the default.
         */
        val defaultType = STATE_COMPLETE_COUNTDOWN
    }
}
