/*
 * Shows a full-screen, cancelable dialog with a QR image, a close button and a save button. show
 * loads the image from qrCode.qr_code, sets the save label from the dictionary, stores the
 * SaveListener and then wires both clicks. Pressing save hands the image's current bitmap to the
 * listener without closing the dialog.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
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
import com.talsazo.hrd.data.model.response.base.BaseQrCode
import extensions.loadImage

class QrCodeDialog(
    private val context: Context, val dataManager: DataManager,
    val qrCode: BaseQrCode
) {
    /**
     * Set by show before the click handlers are bound. The only place it is read is the save
     * click.
     */
    private lateinit var clickListener: SaveListener
    val dialog = Dialog(context)
    private val rootView =
        LayoutInflater.from(context).inflate(R.layout.dialog_qrcode, null, false)

    init {
        setupWindow()
    }

    private fun onCloseClick(view: View) {
        dialog.dismiss()
    }

    private fun onSaveClick(rootView: View, view: View) {
        // Works only once the image view holds a BitmapDrawable. A null or other drawable, e.g.
        // before loading ends, makes the cast throw.
        clickListener.onSave(
            ((rootView.findViewById<ImageView>(ViewIds.imgQrcode)
                .drawable) as BitmapDrawable).bitmap
        )
    }

    /**
     * The image loads through the loadImage extension, so it may not be present yet when the
     * dialog first shows.
     */
    private fun bindQrCode() = (rootView.run {
        findViewById<ImageView>(ViewIds.imgQrcode)
            .loadImage(qrCode.qr_code)
        findViewById<TextViewCustom>(ViewIds.tvSaveQr)
            .text = dataManager.getDict("save_qr")
    })

    interface SaveListener {
        fun onSave(bitmap: Bitmap)
    }

    fun setClickListener(clickListener: SaveListener) {
        this.clickListener = clickListener
    }

    fun setupWindow() {
        // The feature is requested before setContentView, as Android requires.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(rootView)
        dialog.setCancelable(true)
    }

    fun bindClickListeners() = rootView.run {
        findViewById<ImageView>(ViewIds.imgClose).setOnClickListener { onCloseClick(it) }
        findViewById<LinearLayout>(ViewIds.btnSave).setOnClickListener { onSaveClick(rootView, it) }
    }

    /**
     * Sets the listener before binding clicks, so a save press never finds it uninitialized.
     */
    fun show(clickListener: SaveListener) {
        bindQrCode()
        setClickListener(clickListener)
        bindClickListeners()
        dialog.show()
    }
}
