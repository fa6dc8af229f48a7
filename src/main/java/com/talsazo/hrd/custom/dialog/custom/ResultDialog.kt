/*
 * Shows a fullscreen, transparent-backed result notice whose title and detail texts come from
 * DataManager keys and whose close icon dismisses it. The window is set up once in init, and each
 * call to show binds the texts and the listener again before showing.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager

class ResultDialog(private val context: Context, val dataManager: DataManager) {
    val dialog = Dialog(context, R.style.DialogFullscreen)
    /**
     * Inflated with a null root, so the attach flag has no effect and the dialog becomes the
     * parent in setContentView.
     */
    private val view = LayoutInflater.from(context).inflate(R.layout.dialog_result, null, true)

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
    }

    fun bindContent() {
        view.findViewById<TextViewCustom>(ViewIds.tvResultTitle).text = dataManager.getDict("result")
        view.findViewById<TextViewCustom>(ViewIds.tvResultDetail).text =
            dataManager.getDict("show_details_of_the_best_round_test_results")
        view.findViewById<ImageView>(ViewIds.imgClose).setOnClickListener { dialog.dismiss() }
    }

    fun show() {
        this.bindContent()
        dialog.show()
    }
}
