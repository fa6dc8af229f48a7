/*
 * Builds one Dialog around the dialog_warning_custom layout and reuses it for every show call.
 * Each show hides the layout's other buttons and sub-message, then sets the icon and message. It
 * styles the remaining button with the config's primary colour and the dictionary's text for "ok",
 * then shows the dialog.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import extensions.applyButtonColor

/**
 * A notice with a single button that only closes it: type 1 shows the alert icon, any other type
 * shows the message alone.
 */
class WarningDialog3(private val context: Context, val mDataManager: DataManager) {
    private val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_warning_custom, null, false)
    val dialog: Dialog = Dialog(context)

    init {
        // requestFeature has to run before any content is set, so it comes before setContentView
        // here.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        // A ColorDrawable of 0 is fully transparent, so only the layout itself draws a background.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog.setContentView(view)
    }

    fun show(type: Int, message: String) {
        view.findViewById<ButtonCustom>(ViewIds.tvSubmit).visibility = View.GONE
        view.findViewById<TextViewCustom>(ViewIds.tvSubmit2).visibility = View.GONE
        view.findViewById<TextViewCustom>(ViewIds.tvSubMessage).visibility = View.GONE

        val icon = view.findViewById<ImageView>(ViewIds.imgIcon)
        if (type == 1) {
            icon.setImageResource(R.drawable.ic_v2_alert)
            icon.visibility = View.VISIBLE
        } else {
            icon.visibility = View.GONE
        }
        view.findViewById<TextViewCustom>(ViewIds.tvMessage).text = message

        val button = view.findViewById<ButtonCustom>(ViewIds.tvSubmit3)
        button.visibility = View.VISIBLE
        applyButtonColor(button, mDataManager.getPrimaryColor())
        // getDict returns the key itself, "ok", for a super admin or when no text is stored for
        // it.
        button.text = mDataManager.getDict("ok")
        button.setTextColor(Color.WHITE)
        button.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
