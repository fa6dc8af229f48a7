/*
 * Blocks use of the app with a non-cancelable dialog reporting a rooted device, and its only
 * button closes the whole application. It reuses the request-not-success layout and, when shown,
 * hides the icon and relabels the title, description and button from DataManager's dictionary.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Activity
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
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import kotlin.system.exitProcess

class RootDeviceDialog(val context: Context, val dataManager: DataManager) {

    private val dialog: Dialog
    private val view: View

    init {
        dialog = Dialog(context)
        view = LayoutInflater.from(context).inflate(R.layout.dialog_request_not_success, null, false)
        setupWindow()
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException. finishAffinity closes
     * this activity and those below it in the task that share its affinity, and exitProcess(0)
     * then ends the process.
     */
    private fun onExitClick(view: View) {
        ActivityCompat.finishAffinity(context as Activity)
        exitProcess(0)
    }

    fun setupWindow(){
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        // A back press or outside touch cannot dismiss it, so the exit button is the only action.
        dialog.setCancelable(false)
    }

    fun bindClickListeners() {
        view.findViewById<RelativeLayout>(ViewIds.layoutSubmit).setOnClickListener {
            onExitClick(it)
        }
    }

    fun bindContent() {
        view.findViewById<ImageView>(ViewIds.imgIcon).visibility = View.GONE
        view.findViewById<TextViewCustom>(ViewIds.tvTitle).text = dataManager.getDict("root_device_title")

        // The cast throws if the title's parent is not a LinearLayout. The margins are changed on
        // the existing params object in place, and they are raw pixels, so 64 is not scaled for
        // screen density.
        val params = view.findViewById<TextViewCustom>(ViewIds.tvTitle).layoutParams as LinearLayout.LayoutParams
        params.apply {
            marginStart = 0
            topMargin = 64
            marginEnd = 0
            bottomMargin = 0
        }

        view.findViewById<TextViewCustom>(ViewIds.tvDescription).text = dataManager.getDict("root_device_desc")

        view.findViewById<TextViewCustom>(ViewIds.tvSubmit).text = dataManager.getDict("close_application")
    }

    fun show() {
        bindContent()
        bindClickListeners()
        dialog.show()
    }
}
