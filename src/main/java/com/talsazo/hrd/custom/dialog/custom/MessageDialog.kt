/*
 * Displays a modal warning dialog in one of two color styles chosen by a status code. Its message
 * and labels are looked up in DataManager's dictionary. Construction prepares the window once, and
 * each show call fills the icon, title, message and OK button for the status, attaches the dismiss
 * handlers and displays it. The dialog carries no callback, so callers are not told when it
 * closes.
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
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import extensions.applyPressedTextColor
import extensions.applyTextColor
import extensions.setButtonColor

class MessageDialog(private val context: Context, val dataManager: DataManager) {
    val dialog: Dialog = Dialog(context)
    private val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_warning_custom, null, false)

    init {
        setupWindow()
    }

    private fun onBackgroundClick(view: View) {
        dialog.dismiss()
    }

    private fun onOkClick(view: View) {
        dialog.dismiss()
    }

    /**
     * The feature request comes before setContentView, as Android requires. The transparent
     * background leaves only the inflated layout visible, and disabling cancel stops a back press
     * from closing it.
     */
    fun setupWindow(){
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        dialog.setCancelable(false)
    }

    /**
     * Both handlers only dismiss. The container and the button are wired separately so that a tap
     * on either one closes the dialog.
     */
    fun bindClickListeners() {
        view.findViewById<LinearLayout>(ViewIds.layoutSubmit).setOnClickListener {
            onBackgroundClick(it)
        }

        view.findViewById<ButtonCustom>(ViewIds.tvSubmit).setOnClickListener {
            onOkClick(it)
        }
    }

    /**
     * message is a dictionary key, not display text. Status 0 tints the icon and button with
     * loginButtonColor. Status 1 tints the icon with redColor and gives the button black text that
     * turns white when pressed. Color.parseColor throws IllegalArgumentException if the stored
     * string is not a valid color such as "#RRGGBB". Any other status changes nothing, so the
     * views keep their previous contents.
     */
    fun bindContent(status: Int, message: String) {
        when (status) {
            0 -> {
                view.findViewById<ImageView>(ViewIds.imgIcon).run {
                    setImageResource(R.drawable.ic_new_warning)
                    setColorFilter(Color.parseColor(dataManager.loginButtonColor))
                }

                view.findViewById<TextViewCustom>(ViewIds.tvWarningTitle).text = dataManager.getDict("warning")

                view.findViewById<ButtonCustom>(ViewIds.tvSubmit).apply {
                    text = dataManager.getDict("ok")
                    setButtonColor(dataManager.loginButtonColor)
                }

                view.findViewById<TextViewCustom>(ViewIds.tvWarningMessage).text = dataManager.getDict(message)
            }

            1 -> {
                view.findViewById<ImageView>(ViewIds.imgIcon).run {
                    setImageResource(R.drawable.ic_new_warning)
                    setColorFilter(Color.parseColor(dataManager.redColor))
                }

                view.findViewById<TextViewCustom>(ViewIds.tvWarningTitle).text = dataManager.getDict("warning")

                view.findViewById<ButtonCustom>(ViewIds.tvSubmit).apply {
                    text = dataManager.getDict("ok")
                    applyTextColor(R.color.black)
                    applyPressedTextColor(R.color.white)
                }

                view.findViewById<TextViewCustom>(ViewIds.tvWarningMessage).text = dataManager.getDict(message)
            }
        }
    }

    fun show(status: Int, message: String) {
        bindContent(status, message)
        bindClickListeners()
        dialog.show()
    }
}
