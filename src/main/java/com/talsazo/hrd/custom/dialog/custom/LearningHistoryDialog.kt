/*
 * Displays a cancelable popup with the code, content name and provider of one LearningHistory
 * entry. The window is set up at construction time. The text fields are filled and the close icon
 * is wired only inside show, right before the dialog appears.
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
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learninghistory.LearningHistory

class LearningHistoryDialog(
    private val context: Context,
    val dataManager: DataManager,
    val learningHistory: LearningHistory
) {
    val dialog: Dialog = Dialog(context)
    private val view: View =

            LayoutInflater.from(context).inflate(R.layout.dialog_learning_history_detail, null, false)

    init {
        setupWindow()
    }

    private val onCloseClick = View.OnClickListener {
        dialog.dismiss()
    }

    /**
     * The code line reads "<dictionary id> : <code>"; for example, "ID" with code "A12" gives "ID
     * : A12". A null value shows as empty text instead of "null".
     */
    private fun fillDetails() {
        view.findViewById<TextViewCustom>(ViewIds.tvCode).text =
            String.format("%s : %s", dataManager.getDict("id"), learningHistory?.code ?: "")
        view.findViewById<TextViewCustom>(ViewIds.tvTitle).text = learningHistory?.content_name ?: ""
        view.findViewById<TextViewCustom>(ViewIds.tvProvider).text = learningHistory?.provider ?: ""
    }

    /**
     * requestFeature must precede setContentView. Unlike the full-screen camera prompt, this
     * dialog uses the default Dialog theme but still sets the full-screen window flag.
     */
    fun setupWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        // Cancelable, so the back key can close this dialog as well as the close icon.
        dialog.setCancelable(true)
    }

    fun bindCloseButton() {
        view.findViewById<ImageView>(ViewIds.btnClose).setOnClickListener(onCloseClick)
    }

    /**
     * The details are filled before showing, so the popup never appears with empty fields.
     */
    fun show() {
        fillDetails()
        bindCloseButton()
        dialog.show()
    }
}
