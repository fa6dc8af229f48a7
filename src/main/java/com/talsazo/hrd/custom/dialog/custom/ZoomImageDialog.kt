/*
 * Shows a remote image full screen in a PhotoView for zooming, loading it from a URL each time
 * show is called. The window is prepared once at construction and, unlike the other dialogs, a
 * back press or outside touch can dismiss it.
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
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.github.chrisbanes.photoview.PhotoView
import extensions.loadImage

class ZoomImageDialog(private val context: Context){
    private val dialog: Dialog = Dialog(context, R.style.DialogFullscreen)
    private val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_zoom, null, false)

    init {
        setupWindow()
    }

    fun setupWindow(){
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        // With the mask FULLSCREEN|LAYOUT_IN_SCREEN and the value FULLSCREEN, setFlags sets
        // FULLSCREEN and clears LAYOUT_IN_SCREEN.
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        dialog.setCancelable(true)
    }

    fun loadImage(imageUrl: String){
        view.findViewById<PhotoView>(ViewIds.imgZoom).loadImage(imageUrl)
    }

    fun show(imageUrl: String){
        loadImage(imageUrl)
        dialog.show()
    }
}
