/*
 * Shows a fullscreen dialog with increase and decrease buttons that report a text-size step to a
 * listener supplied by the caller. show binds the button handlers first and stores the listener
 * after; this order works because the handlers read clickListener only when tapped, which can
 * happen only after show has set it. The dialog does not change any text size itself.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager

class TextSizeDialog(private val context: Context, mDataManager: DataManager) {
    private val dialog = Dialog(context, R.style.DialogFullscreen)
    private val view = LayoutInflater.from(context).inflate(R.layout.dialog_text_size, null, false)
    /**
     * Set by show or setClickListener and read only inside the button handlers.
     */
    private lateinit var clickListener: OnSizeSelectedListener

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
        // Back presses and outside taps close it; neither button dismisses it.
        dialog.setCancelable(true)
    }

    fun bindContent(throwable: Int) {

    }

    fun bindClickListeners(throwable: Int) {
        view.findViewById<RelativeLayout>(ViewIds.btnIncrease).setOnClickListener {
            // Reports a signed step, +2 for increase and -2 for decrease, and leaves applying and
            // bounding the size to the listener.
            clickListener.onSizeSelected(2)
        }

        view.findViewById<RelativeLayout>(ViewIds.btnDecrease).setOnClickListener {
            clickListener.onSizeSelected(-2)
        }
    }

    fun setClickListener(listener: OnSizeSelectedListener) {
        clickListener = listener
    }

    fun show(throwable: Int, clickListener: OnSizeSelectedListener) {
        this.bindContent(throwable)
        this.bindClickListeners(throwable)
        this.setClickListener(clickListener)
        dialog.show()
    }

    interface OnSizeSelectedListener {
        fun onSizeSelected(value: Int)
    }

    companion object {


    }
}
