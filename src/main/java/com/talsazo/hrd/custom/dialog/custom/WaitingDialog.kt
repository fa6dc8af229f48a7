/*
 * Shows a non-cancelable warning dialog with a message and an OK button that dismisses it. show
 * fills in the icon, the OK label and, in mode 1, the message, then attaches the button handler
 * and shows the dialog. The window itself is set up once in init.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager

class WaitingDialog(private val context: Context, val mDataManager: DataManager) {
    /**
     * Uses the default dialog theme, unlike the other dialogs here, so the layout and the
     * transparent background decide its look.
     */
    val dialog = Dialog(context)
    private val view = LayoutInflater.from(context).inflate(R.layout.dialog_waiting_custom, null, false)

    init {
        setupWindow()
    }

    fun setupWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.setContentView(view)
        // Not cancelable, so the OK button is the only way to close it.
        dialog.setCancelable(false)
    }

    fun bindClickListeners() {
        view.findViewById<LinearLayout>(ViewIds.btnOk).setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * message is a dictionary key that is looked up only when it is 1. For any other value
     * tvMessage keeps its layout text or the text from an earlier call on this instance; for
     * example, show(0, "x") never reads "x".
     */
    fun bindMessage(it: Int, message: String) {
        if (it == 1) {
            view.findViewById<TextViewCustom>(ViewIds.tvMessage)
                .text = mDataManager.getDict(message)
        }

        view.findViewById<ImageView>(ViewIds.imgIcon)
            .setImageResource(R.drawable.ic_warning)
        view.findViewById<TextViewCustom>(ViewIds.tvOk).text = mDataManager.getDict("ok")
    }

    /**
     * The Int named long is passed straight on as the mode flag of bindMessage.
     */
    fun show(long: Int, message: String) {
        this.bindMessage(long, message)
        this.bindClickListeners()
        dialog.show()
    }

    companion object {


    }
}
