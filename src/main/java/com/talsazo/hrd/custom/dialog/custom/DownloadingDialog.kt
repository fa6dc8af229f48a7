/*
 * Shows a full-screen progress dialog with a transparent background for a download. The caller
 * updates it through updateProgress() and closes it with hide(). The window is built once in init;
 * show() then sets the title, wires the close icon and stores the listener. The back key and the
 * close icon both close the dialog and report onCancel, while touches outside are ignored.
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
import android.widget.ProgressBar
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager

class DownloadingDialog(
    private val context: Context,
    val mDataManager: DataManager
) {

    val dialog: Dialog = Dialog(context)
    private val view: View =
        LayoutInflater.from(context).inflate(R.layout.dialog_downloading_custom, null, false)
    /**
     * lateinit and set only by show(); the back-key handler registered in setupWindow() reads it.
     */
    private lateinit var clickListener: OnDownloadCancelListener

    init {
        setupWindow()
    }

    fun setClickListener(clickListener: OnDownloadCancelListener) {
        this.clickListener = clickListener
    }

    fun setupWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
        // Back-key path: the cancel fires this handler, which notifies the listener and then
        // dismisses.
        dialog.setOnCancelListener {
            clickListener.onCancel()
            dialog.dismiss()
        }
    }

    fun hide() {
        // Dismisses without calling the listener, unlike the close icon or the back key.
        dialog.dismiss()
    }

    fun bindCancel() {
        view.findViewById<ImageView>(ViewIds.ivClose).setOnClickListener {
            dialog.dismiss()
            clickListener.onCancel()
        }
    }

    fun updateProgress(progress: Int) {
        view.findViewById<ProgressBar>(ViewIds.progressBar).progress = progress
    }

    fun bindTitle() {
        view.findViewById<TextViewCustom>(ViewIds.tvDownloading).text = mDataManager.getDict("downloading")
    }

    fun show(clickListener: OnDownloadCancelListener) {
        bindTitle()
        bindCancel()
        setClickListener(clickListener)
        dialog.show()
    }

    interface OnDownloadCancelListener {
        fun onCancel()
    }
}
