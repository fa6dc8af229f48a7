/*
 * Shows a non-cancelable dialog that warns the user about leaving a page and reports only a
 * confirmation back to the caller. The constructor inflates the layout and configures the window
 * once. Each show call then fills the texts from the DataManager dictionary, wires the two
 * buttons, stores the listener and displays the dialog. Cancel only dismisses, while OK dismisses
 * and then calls onConfirmed.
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
import android.widget.RelativeLayout
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import extensions.setTextColorHex
import extensions.setTextColorRes

class ExamLeaveDialog(private val context: Context, val dataManager: DataManager) {

    /**
     * Assigned in show before the dialog appears, so the OK handler can read it; reading it before
     * any show call throws.
     */
    lateinit var clickListener: ExamLeaveListener
    val dialog = Dialog(context)
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.dialog_exam_leave, null, false)

    init {
        // Runs once per instance, because the window feature request in configureDialog must
        // happen before any content is set.
        configureDialog()
    }

    fun bindTexts() {
        rootView.findViewById<TextViewCustom>(ViewIds.tvWarning).apply {
            text = dataManager.getDict("warning")
            setTextColorHex(dataManager.getPrimaryColor())
        }
        rootView.findViewById<TextViewCustom>(ViewIds.tvLeavePageWarning).apply {
            text = dataManager.getDict("leave_page_warning")
        }

        rootView.findViewById<TextViewCustom>(ViewIds.tvCancel).apply {
            text = dataManager.getDict("cancel")
            setTextColorRes(R.color.gray)
        }
        rootView.findViewById<TextViewCustom>(ViewIds.tvSubmit).apply {
            text = dataManager.getDict("ok")
            setTextColorHex(dataManager.getPrimaryColor())
        }
    }

    fun bindClickListeners() {

        rootView.findViewById<RelativeLayout>(ViewIds.btnCancel)
            .setOnClickListener { onCancelClicked(it) }

        rootView.findViewById<RelativeLayout>(ViewIds.btnSubmit)
            .setOnClickListener { onSubmitClicked(it) }

    }

    interface ExamLeaveListener {
        fun onConfirmed()
    }

    private fun onCancelClicked(v: View) {
        dialog.dismiss()
    }

    private fun onSubmitClicked(v: View) {
        // Dismisses first and then notifies, so the listener runs with the dialog already closed.
        dialog.dismiss()
        clickListener.onConfirmed()
    }

    fun configureDialog() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(rootView)
        // With cancelable set to false, the back key and outside taps do not close the dialog;
        // only the two buttons dismiss it.
        dialog.setCancelable(false)
    }

    fun show(clickListener: ExamLeaveListener) {

        bindTexts()
        bindClickListeners()
        this.clickListener = clickListener

        dialog.show()
    }

    fun dismissIfShowing() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
