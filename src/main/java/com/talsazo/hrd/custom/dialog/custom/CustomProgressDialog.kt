/*
 * Wraps a non-cancelable, untitled, full-screen, transparent-background dialog that holds the
 * progress layout; the window is set up once at construction. show() displays it, and hide()
 * dismisses it only while it is showing.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.talsazo.bki.R

class CustomProgressDialog(private val context: Context) {

    private val dialog: Dialog = Dialog(context)
    private val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_progressbar, null, false)

    init {
        initWindow()
    }

    /**
     * The isShowing check makes repeated hide calls harmless.
     */
    fun dismissIfShowing() {
        if (dialog.isShowing) dialog.dismiss()
    }

    fun initWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0x0))
        dialog.setContentView(view)
        dialog.setCancelable(false)
    }


    fun show() {
        dialog.show()
    }

    fun hide() = dismissIfShowing()

}
