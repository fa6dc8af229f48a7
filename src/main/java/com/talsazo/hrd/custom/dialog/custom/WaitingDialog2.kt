/*
 * Shows a non-cancelable status dialog for a request's waiting, rejected or expired states, closed
 * only by its OK row. show binds the state to the alert icon and title texts from the DataManager,
 * wires the OK row to dismiss, and displays the dialog. The same inflated view is reused across
 * show calls, so any view a state branch does not touch keeps its previous look. No result is
 * reported back to the caller.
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
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import extensions.bindIcon
import extensions.setTextColorHex

class WaitingDialog2(private val context: Context, val dataManager: DataManager) {

    val dialog = Dialog(context)
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.dialog_waiting_custom, null, false)
    companion object WaitingDialogDefaults {
    }

    init {
        configureDialog()
    }

    fun bindClickListener() {

        rootView.findViewById<LinearLayout>(ViewIds.layoutOk).setOnClickListener {
            onOkClicked(it)
        }

    }

    private fun onOkClicked(v: View) {
       dialog.dismiss()
    }

    /**
     * Maps state codes 1 to 5 to an icon and a title; any other code changes neither. Every code
     * ends with the OK label set from the dictionary.
     */
    fun bindState(state: Int, playlistUserId : Int) {
        when (state) {
            // Waiting-list state. Both waiting states tint the icon with the waiting color and the
            // OK label with the red color, each parsed from a color string.
            1 -> {

                rootView.findViewById<ImageView>(ViewIds.imgAlert).apply {
                    setColorFilter(Color.parseColor(dataManager.getButtonWaitingColor()))
                }
                rootView.findViewById<TextViewCustom>(ViewIds.tvTitle).apply {
                    text = dataManager.getDict("dialog_waiting_list")
                }
                rootView.findViewById<TextViewCustom>(ViewIds.tvOk).apply {
                    setTextColorHex(dataManager.getRedColor())
                }

                // A playlistUserId of -1, which is the show default, keeps the plain title. Any
                // other value replaces it; for example, 7 is passed as "7" into the
                // dialog_waiting_list_xx template.
                if (playlistUserId != -1) {
                    rootView.findViewById<TextViewCustom>(ViewIds.tvTitle).apply {
                        text = String.format(dataManager.getDict("dialog_waiting_list_xx"), playlistUserId.toString())
                    }
                }
            }
            2 -> {

                rootView.findViewById<ImageView>(ViewIds.imgAlert).apply {
                    setColorFilter(Color.parseColor(dataManager.getButtonWaitingColor()))
                }
                rootView.findViewById<TextViewCustom>(ViewIds.tvTitle).apply {
                    text = dataManager.getDict("dialog_waiting_approve")
                }
                rootView.findViewById<TextViewCustom>(ViewIds.tvOk).apply {
                    setTextColorHex(dataManager.getRedColor())
                }

            }
            // States 3 to 5 swap the icon drawable instead of tinting it, and they leave the OK
            // label's color unchanged.
            3 -> {

                rootView.findViewById<ImageView>(ViewIds.imgAlert).apply {
                    bindIcon(R.drawable.ic_cancel)
                }

                rootView.findViewById<TextViewCustom>(ViewIds.tvTitle).apply {
                    text = dataManager.getDict("dialog_reject_by_admin")
                }

            }
            4 -> {

                rootView.findViewById<ImageView>(ViewIds.imgAlert).apply {
                    bindIcon(R.drawable.ic_cancel)
                }

                rootView.findViewById<TextViewCustom>(ViewIds.tvTitle).apply {
                    text = dataManager.getDict("dialog_request_reject")
                }
            }
            5 -> {

                rootView.findViewById<ImageView>(ViewIds.imgAlert).apply {
                    bindIcon(R.drawable.ic_remove)
                }

                rootView.findViewById<TextViewCustom>(ViewIds.tvTitle).apply {
                    text = dataManager.getDict("dialog_request_expire")
                }
            }
        }
        rootView.findViewById<TextViewCustom>(ViewIds.tvOk).apply {
            text = dataManager.getDict("ok")
        }
    }

    fun configureDialog() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(rootView)
        // Not cancelable, so the back key and outside taps are ignored; only the OK row dismisses
        // the dialog.
        dialog.setCancelable(false)
    }

    fun show(
        state: Int,
        playlistUserId : Int = -1
    ) {

        bindState(state,playlistUserId)
        bindClickListener()

        dialog.show()
    }

}
