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
import extensions.ViewStyler

class ConfirmDialog(
    private val context: Context,
    val dataManager: DataManager,
    val text: String
) {
    /**
     * Assigned only in show, which runs before dialog.show, so no click can reach it unset.
     * Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var clickListener: ConfirmDialogListener
    val dialog: Dialog = Dialog(context)
    private val view: View =
        LayoutInflater.from(context).inflate(R.layout.dialog_confirm_custom_with_icon, null, false)

    init {
        setupWindow()
    }

    interface ConfirmDialogListener {
        fun onOption(option: Int)
        fun onConfirm()
    }

    /**
     * Bound to btnCancel, so the cancel button dismisses and reports onConfirm.
     */
    private val onConfirmClick = View.OnClickListener {
        dialog.dismiss()
        clickListener.onConfirm()
    }

    fun setupWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        dialog.setCancelable(false)
    }

    /**
     * The OK button reports back the same option passed to show, so one listener can tell which
     * prompt was accepted.
     */
    fun bindClickListeners(option: Int) {
        view.findViewById<RelativeLayout>(ViewIds.btnCancel).setOnClickListener(onConfirmClick)
        view.findViewById<RelativeLayout>(ViewIds.btnOk).setOnClickListener {
            dialog.dismiss()
            clickListener.onOption(option)
        }
    }

    /**
     * Defaults are set first and each option overrides only what it changes. An option outside 1
     * to 10 keeps the layout's message with ok and cancel labels.
     */
    fun bindContent(option: Int) {
        view.findViewById<TextViewCustom>(ViewIds.tvOk).text = dataManager.getDict("ok")
        view.findViewById<TextViewCustom>(ViewIds.tvCancel).text = dataManager.getDict("cancel")

        when (option) {
            1 -> {
                view.findViewById<TextViewCustom>(ViewIds.tvOk).text = dataManager.getDict("confirm")
                // The dictionary entry is the format pattern and text fills its placeholder. A
                // stray % in the entry makes String.format throw.
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    String.format(dataManager.getDict("confirm_enroll_xx"), text)
            }
            2 -> {
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    String.format(dataManager.getDict("confirm_cancel_xx"), text)
            }
            3 -> {
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    dataManager.getDict("you_will_not_edit_after_confirm")
                view.findViewById<TextViewCustom>(ViewIds.tvOk).text = dataManager.getDict("confirm")
            }
            4 -> {
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    dataManager.getDict("confirm_clear_all")
                view.findViewById<TextViewCustom>(ViewIds.tvOk).text = dataManager.getDict("clear_all")
            }
            5 -> {
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    dataManager.getDict("confirm_cancel_request")
                view.findViewById<TextViewCustom>(ViewIds.tvOk).text = dataManager.getDict("confirm")
            }
            6 -> {
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    dataManager.getDict("confirm_submit_request_form")
            }
            7 -> {
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    dataManager.getDict("leave_form_warning")
                view.findViewById<TextViewCustom>(ViewIds.tvOk).text = dataManager.getDict("ok")
            }
            8 -> {
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    dataManager.getDict("warning")
                // Only options 8 to 10 make the sub-message visible, and nothing hides it again.
                // Reusing one instance for another option keeps it shown.
                view.findViewById<TextViewCustom>(ViewIds.tvSubMessage).visibility = View.VISIBLE
                view.findViewById<TextViewCustom>(ViewIds.tvSubMessage).text =
                    dataManager.getDict("confirm_cancel_request")
                view.findViewById<TextViewCustom>(ViewIds.tvOk).text = dataManager.getDict("confirm")
            }
            9 -> {
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    dataManager.getDict("warning")
                view.findViewById<TextViewCustom>(ViewIds.tvSubMessage).visibility = View.VISIBLE
                view.findViewById<TextViewCustom>(ViewIds.tvSubMessage).text =
                    dataManager.getDict("confirm_submit_material")
                view.findViewById<TextViewCustom>(ViewIds.tvOk).text = dataManager.getDict("confirm")
            }
            10 -> {
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    dataManager.getDict("warning")
                view.findViewById<TextViewCustom>(ViewIds.tvOk).text = dataManager.getDict("confirm")
                view.findViewById<TextViewCustom>(ViewIds.tvSubMessage).visibility = View.VISIBLE
                view.findViewById<TextViewCustom>(ViewIds.tvSubMessage).text =
                    dataManager.getDict("warning_confirm_reupload")
            }
        }

        // Styled after the when block, so the colours apply to whichever labels were chosen.
        view.findViewById<TextViewCustom>(ViewIds.tvCancel).apply {
            ViewStyler.setTextColorRes(this, R.color.gray)
        }

        view.findViewById<TextViewCustom>(ViewIds.tvOk).apply {
            ViewStyler.applyTextColor(this, dataManager.getPrimaryColor())
        }
    }

    /**
     * Content and listeners are rebound on each call, so one instance can be shown again with a
     * different option.
     */
    fun show(option: Int, listener: ConfirmDialogListener) {
        bindContent(option)
        bindClickListeners(option)
        this.clickListener = listener
        dialog.show()
    }

    companion object
}
