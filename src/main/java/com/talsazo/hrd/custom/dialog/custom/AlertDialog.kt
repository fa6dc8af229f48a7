/*
 * Shows a full-screen alert with a header, a description and one confirm button, which the user
 * cannot close any other way. The constructor inflates the layout and sets up the window once.
 * Each show() call binds the texts, the icon and the button before it displays the dialog.
 * Pressing the button closes the dialog and then calls the listener's onConfirm.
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
import androidx.constraintlayout.widget.ConstraintLayout
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import extensions.IconBinder

class AlertDialog(
    private val context: Context,
    dataManager: DataManager,
    val clickListener: AlertListener,
    val header: String,
    val description: String,
    val buttonText: String,
    val showIcon: Boolean = true
) {

    interface AlertListener {
        fun onConfirm()
    }

    val dialog: Dialog = Dialog(context, R.style.DialogFullscreen)
    private val view: View =
        LayoutInflater.from(context).inflate(R.layout.dialog_alert_custom, null, false)

    /**
     * The window setup has to run here, before show(), because requestFeature must be called
     * before setContentView adds the content.
     */
    init {
        setupWindow()
    }

    /**
     * The dialog is dismissed before onConfirm runs, so the listener always sees it closed and can
     * open another dialog straight away.
     */
    private fun onButtonClick(it: View?) {
        dialog.dismiss()
        clickListener.onConfirm()
    }

    fun setupWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        // Because the dialog is not cancellable, back presses do not close it; only the confirm
        // button does.
        dialog.setCancelable(false)
    }

    fun bindViews() {

        // The icon stays hidden when showIcon is false, but the image is still loaded into the
        // gone view.
        if (!showIcon) {
            view.findViewById<ImageView>(ViewIds.icon).visibility = View.GONE
        }
        IconBinder.loadImage(view.findViewById<ImageView>(ViewIds.icon), R.drawable.ic_v2_alert)
        view.findViewById<TextViewCustom>(ViewIds.headerText).text = header
        view.findViewById<TextViewCustom>(ViewIds.descriptionText).text = description
        // The confirm button is shown and the button layout is hidden, so exactly one action is
        // left for the user.
        view.findViewById<TextViewCustom>(ViewIds.confirmButton).visibility = View.VISIBLE
        view.findViewById<ConstraintLayout>(ViewIds.buttonLayout).visibility = View.GONE
        view.findViewById<TextViewCustom>(ViewIds.confirmButton).text = buttonText
        view.findViewById<TextViewCustom>(ViewIds.confirmButton).setOnClickListener {
            onButtonClick(it)
        }

    }

    fun show() {
        bindViews()
        dialog.show()
    }


}
