/*
 * Shows a non-cancelable result dialog for a password flow in one of two steps: an email-check
 * step and a completed step. show binds the step's icon and texts, wires the return-to-login row,
 * stores the listener and displays the dialog. Tapping that row dismisses the dialog and calls
 * onContinue. Callers pick the step through the companion getters, whose values 1 and 2 are what
 * bindState matches on.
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
import android.widget.LinearLayout
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager

class PasswordDialog(private val context: Context, val dataManager: DataManager) {

    lateinit var clickListener: PasswordListener
    val dialog = Dialog(context)
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.dialog_password_custom, null, false)
    /**
     * Keeps the step values private and exposes them only through getters, so callers pass
     * getEmailCheckStep() or getCompletedStep() into show.
     */
    companion object PasswordStep {
        private const val STEP_EMAIL_CHECK = 1
        private const val STEP_COMPLETED = 2

        fun getEmailCheckStep() : Int {
            return STEP_EMAIL_CHECK
        }

        fun getCompletedStep() : Int {
            return STEP_COMPLETED
        }
    }

    init {
        configureDialog()
    }

    fun bindClickListener() {

        // The non-null assertion throws if the inflated layout lacks this view.
        rootView.findViewById<LinearLayout>(ViewIds.layoutReturnLogin)!!.setOnClickListener {
            onContinueClicked(it)
        }

    }

    interface PasswordListener {
        fun onContinue()
    }

    private fun onContinueClicked(v: View) {
        dialog.dismiss()
        clickListener.onContinue()
    }

    /**
     * Any state other than the two step values matches no branch, so the views keep whatever the
     * layout or an earlier call left in them.
     */
    fun bindState(state: Int,
                  email : String?
    ) {
        when (state) {
            STEP_EMAIL_CHECK -> {
                rootView.findViewById<ImageView>(ViewIds.imgAlert)!!.apply {
                    setImageResource(R.drawable.ic_email)
                    // Tints the email icon with the primary color, which Color.parseColor reads as
                    // a color string and throws on if malformed.
                    setColorFilter(Color.parseColor(dataManager.getPrimaryColor()))
                }

                rootView.findViewById<TextViewCustom>(ViewIds.tvTitle)!!.apply {
                    text = dataManager.getDict("check_your_email")
                }

                rootView.findViewById<TextViewCustom>(ViewIds.tvDescription)!!.apply {
                    // The email is the single format argument to the dictionary template; a null
                    // email is formatted as the text "null".
                    text = String.format(dataManager.getDict("check_your_email_suggest"),email)
                    visibility = View.VISIBLE
                }

                rootView.findViewById<TextViewCustom>(ViewIds.tvReturnLogin)!!.apply {
                    text = dataManager.getDict("return_login")
                }
            }

            STEP_COMPLETED -> {

                // Only the image changes here; unlike the email step, no tint is applied and the
                // description view is not touched.
                rootView.findViewById<ImageView>(ViewIds.imgAlert)!!.apply {
                    setImageResource(R.drawable.ic_v2_check_in)
                }
                rootView.findViewById<TextViewCustom>(ViewIds.tvTitle)!!.apply {
                    text = dataManager.getDict("complete_changed_password")
                }
                rootView.findViewById<TextViewCustom>(ViewIds.tvReturnLogin)!!.apply {
                    text = dataManager.getDict("return_login")
                }

            }
        }
    }

    fun configureDialog() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(rootView)
        dialog.setCancelable(false)
    }

    fun show(
        state: Int,
        email : String?,
        clickListener: PasswordListener
    ) {

        // Views are bound before the listener is stored, and the listener is stored before the
        // dialog is shown, so no tap can reach an unassigned listener.
        bindState(state,email)
        bindClickListener()
        this.clickListener = clickListener

        dialog.show()
    }

}
