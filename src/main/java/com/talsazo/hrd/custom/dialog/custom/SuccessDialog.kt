/*
 * Shows a full-screen dialog with an icon, a title, a description and one button, filled in for
 * one of two states. show binds the state's texts and the confirm click, stores the ClickListener
 * and shows the dialog. The dialog cannot be cancelled, so the button is the only way to close it.
 * Closing it dismisses the dialog and then calls onConfirm.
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
import android.widget.RelativeLayout
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.util.ViewDimens

class SuccessDialog(private val context: Context, val dataManager: DataManager?) {
    /**
     * Only read inside onConfirmClick, which can only fire after show has set it.
     */
    private lateinit var clickListener: ClickListener
    val dialog = Dialog(context)
    private val rootView =
        LayoutInflater.from(context).inflate(R.layout.dialog_success_custom, null, false)

    init {
        setupWindow()
    }

    private fun onConfirmClick(view: View) {
        // The dialog is dismissed first, so the listener runs with the dialog already closed.
        dialog.dismiss()
        clickListener.onConfirm()
    }

    interface ClickListener {
        fun onConfirm()
    }

    fun setClickListener(clickListener: ClickListener) {
        this.clickListener = clickListener
    }

    fun setupWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(rootView)
        // With back press and outside touches ignored, the dialog only closes when the user
        // confirms.
        dialog.setCancelable(false)

    }

    fun bindClickListeners() = rootView.run {
        findViewById<RelativeLayout>(ViewIds.btnConfirm).setOnClickListener { onConfirmClick(it) }
    }

    /**
     * Any state other than 0 or 1 leaves the layout's default texts and icon in place.
     */
    fun bindState(state: Int) = rootView.run {
        when (state) {
            // Texts come through dataManager?, so a null manager sets them to null.
            0 -> {
                findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.ic_v2_check_in)
                findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                    dataManager?.getDict("survey_completed")
                findViewById<TextViewCustom>(ViewIds.tvDescription).text =
                    dataManager?.getDict("survey_complete_detail")
                findViewById<TextViewCustom>(ViewIds.tvButton).text = dataManager?.getDict("ok")
            }
            // Uses string resources rather than the dictionary, so this state works even when
            // dataManager is null.
            1 -> {
                // Nothing resets this visibility, so a later bind with state 0 on the same
                // instance leaves the icon hidden.
                findViewById<ImageView>(ViewIds.imgIcon).visibility = View.GONE
                findViewById<TextViewCustom>(ViewIds.tvTitle).apply {
                    // With the icon gone, the title's top and bottom margins are set to 16 and 8
                    // through ViewDimens.
                    ViewDimens.setMargins(rootView.context, layoutParams, 0, 16, 0, 8, this)
                }.text = context.getString(R.string.error_config_title)
                findViewById<TextViewCustom>(ViewIds.tvDescription).text =
                    context.getString(R.string.error_config_des)
                findViewById<TextViewCustom>(ViewIds.tvButton).text =
                    context.getString(R.string.try_again)
            }
        }

    }

    fun show(state: Int, clickListener: ClickListener) {
        bindState(state)
        bindClickListeners()
        setClickListener(clickListener)
        dialog.show()
    }
}
