/*
 * Wraps a full-screen, title-less, cancelable dialog that shows a title, a description and a close
 * button. The constructor inflates the layout and configures the window. setupContent then fills
 * the texts, wires the close button, applies DialogHelper's style and shows the dialog. getDialog
 * gives callers the underlying Dialog, for example to attach listeners.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.talsazo.bki.R
import com.talsazo.hrd.custom.view.TextViewCustom

import helper.DialogHelper

class ObsaRenDialog(private val context: Context)
{
    private val dialog = Dialog(context)
    private val rootView: View = LayoutInflater.from(context).inflate(
        R.layout.dialog_name_e_certificate,
        null,
        false
    )

    init
    {
        setupDialogWindow()
    }

    fun getDialog() : Dialog
    {
        return dialog
    }

    /**
     * requestFeature has to precede setContentView here as well, so the window is configured
     * before the inflated root view is attached.
     */
    fun setupDialogWindow()
    {
        with(dialog) {
            window!!.apply {
                requestFeature(Window.FEATURE_NO_TITLE)
                setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            setContentView(rootView)
            setCancelable(true)
        }
    }

    /**
     * descSpanned wins over desc whenever it is non-null. For example, setupContent("Title",
     * "Close", desc = "Plain") shows "Plain". Each call rebinds the texts and shows the dialog
     * again.
     */
    fun setupContent(
        headerText: String,
        closeText: String,
        descSpanned: SpannableStringBuilder? = null,
        desc: String? = ""
    ) {
        rootView.findViewById<TextViewCustom>(R.id.tvTitle).text = headerText
        rootView.findViewById<TextViewCustom>(R.id.tvDescription).text = descSpanned ?: desc
        rootView.findViewById<TextViewCustom>(R.id.btnClose).text = closeText

        rootView.findViewById<TextViewCustom>(R.id.btnClose).setOnClickListener { handleCloseClick() }

        DialogHelper.applyDialogStyle(dialog)
        dialog.show()
    }

    private fun handleCloseClick()
    {
        dialog.dismiss()
    }
}
