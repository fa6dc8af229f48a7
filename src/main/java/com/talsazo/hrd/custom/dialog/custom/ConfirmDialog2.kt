/*
 * Builds a non-cancelable confirmation dialog whose message and positive label are chosen by an
 * integer type from 1 to 7. For types 1 and 2, textMassage is filled into the message. show sets
 * the texts and colors, wires both buttons with the current type, stores the listener and displays
 * the dialog. Each button dismisses first and then calls back: the btnCancel view calls
 * onConfirm2, and btnOk calls onOptionSelected with the type.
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
import extensions.ViewStyler

class ConfirmDialog2 (private val context: Context, val mDataManager: DataManager, val textMassage: String = "") {
    private val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_custom, null, false)
    val dialog:Dialog
    /**
     * show sets this before display; because it is lateinit, a button click before
     * setClickListener would throw.
     */
    private lateinit var clickListener: ConfirmClickListener
    interface ConfirmClickListener {
        fun onConfirm2()
        fun onOptionSelected(type: Int)
    }

    companion object {}

    init {
        dialog = Dialog(context)
        setupWindow()
    }

    /**
     * Wired to btnCancel. Dismissal is requested before the callback, so the listener runs with
     * this dialog already closing.
     */
    private fun onOkClick(view: View){
        dialog.dismiss()
        clickListener.onConfirm2()
    }

    private fun onOptionClick(type: Int,view: View){
        dialog.dismiss()
        clickListener.onOptionSelected(type)
    }

    /**
     * Checking isShowing first means calling this on a closed dialog does nothing.
     */
    fun dismissDialog() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    fun setClickListener(clickListener: ConfirmClickListener){
        this.clickListener=clickListener
    }
    fun setupWindow(){
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog.setContentView(view)
        // Because the dialog is not cancelable, the back key does not close it; only the two
        // buttons do, and each one makes a callback.
        dialog.setCancelable(false)

    }

    fun  bindClickListeners(type: Int) {
        view.findViewById<RelativeLayout>(ViewIds.btnCancel).setOnClickListener {onOkClick(it)}
        view.findViewById<RelativeLayout>(ViewIds.btnOk).setOnClickListener {onOptionClick(type, it) }
    }
    fun bindContent(type: Int){
        // Defaults are written first so each type overrides only what differs. Types 2 and 6 keep
        // "ok" on the positive button, and a type outside 1 to 7 keeps whatever message the view
        // already shows.
        view.findViewById<TextViewCustom>(ViewIds.tvOk).text = mDataManager.getDict("ok")
        view.findViewById<TextViewCustom>(ViewIds.tvCancel).text = mDataManager.getDict("cancel")

        when (type) {
            1->{
                view.findViewById<TextViewCustom>(ViewIds.tvOk).text = mDataManager.getDict("confirm")

                // The dictionary entry is a format template, and textMassage fills its specifier;
                // with the empty default, the template is printed with an empty insert.
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    String.format(mDataManager.getDict("confirm_enroll_xx"), textMassage)
            }
            2->{
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    String.format(mDataManager.getDict("confirm_cancel_xx"), textMassage)
            }
            3->{
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).text = mDataManager.getDict("you_will_not_edit_after_confirm")
                view.findViewById<TextViewCustom>(ViewIds.tvOk).text = mDataManager.getDict("confirm")
            }
            4->{
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).text = mDataManager.getDict("confirm_clear_all")
                view.findViewById<TextViewCustom>(ViewIds.tvOk).text = mDataManager.getDict("clear_all")
            }
            5->{
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).text = mDataManager.getDict("confirm_cancel_request")
                view.findViewById<TextViewCustom>(ViewIds.tvOk).text = mDataManager.getDict("confirm")
            }
            6->{
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).text = mDataManager.getDict("confirm_submit_request_form")
            }
            7->{
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).text = mDataManager.getDict("leave_form_warning")
                view.findViewById<TextViewCustom>(ViewIds.tvOk).text = mDataManager.getDict("ok")
            }
        }

        // Colors are applied after the texts for every type: gray for the cancel label and the
        // primary color string for the positive one.
        ViewStyler.setDisabledColor(view.findViewById<TextViewCustom>(ViewIds.tvCancel),R.color.gray)
        ViewStyler.setEnabledColor(view.findViewById<TextViewCustom>(ViewIds.tvOk),mDataManager.getPrimaryColor())
    }
    fun show(type: Int,clickListener: ConfirmClickListener){
        bindContent(type)
        bindClickListeners(type)
        setClickListener(clickListener)
        dialog.show()
    }
}
