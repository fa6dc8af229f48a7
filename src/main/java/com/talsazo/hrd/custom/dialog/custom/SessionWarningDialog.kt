/*
 * Lists the sessions that an enrollment error reports as fully reserved, in a non-cancelable
 * dialog with a single OK button. show() fills the OK label and the list, stores the optional
 * listener, binds the button, and then displays the dialog. OK dismisses the dialog first and then
 * calls onConfirm3 when a listener is present.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.error.EnrollSessionErrorResponse

class SessionWarningDialog(private val context: Context, val dataManager: DataManager) {

    val dialog: Dialog = Dialog(context)
    private val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_session_warning_custom, null, false)
    /**
     * Nullable, so a null listener simply makes OK only dismiss.
     */
    private var clickListener: ConfirmListener? = null

    init {
        initWindow()
    }

    private fun onOkClick(view: View) {
        dialog.dismiss()
        clickListener?.onConfirm3()
    }

    private fun bindSessionList(sessionError: EnrollSessionErrorResponse) {

        view.findViewById<TextViewCustom>(ViewIds.tvOk).text = dataManager.getDict("ok")

        // Builds one bulleted line per session, e.g. sessions A and B give "• A\n• B\n" with a
        // trailing newline. An empty list leaves the text empty.
        var sessions = ""
        for (session in sessionError.session_fully_reserved_list) {
            sessions += String.format("• %s\n", session.name)
        }
        view.findViewById<TextViewCustom>(ViewIds.tvSessionList).text = sessions

    }



    fun setClickListener(listener: ConfirmListener?) {
        this.clickListener = listener
    }

    /**
     * The title feature is requested before the content view is set, which the framework requires.
     */
    fun initWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0x0))
        dialog.setContentView(view)
        dialog.setCancelable(false)
    }

    fun bindButtons() {
        view.findViewById<RelativeLayout>(ViewIds.btnOk).setOnClickListener { onOkClick(it) }
    }

    /**
     * Content and listener are set before the button is bound and the dialog is shown.
     */
    fun show(sessionError: EnrollSessionErrorResponse, listener: ConfirmListener?) {
        bindSessionList(sessionError)
        setClickListener(listener)
        bindButtons()
        dialog.show()
    }

    interface ConfirmListener {
        fun onConfirm3()
    }
}
