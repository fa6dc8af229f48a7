/*
 * Shows a cancelable information dialog whose header, body and close label are all supplied by the
 * caller, plus an optionally tinted icon. The window is configured once at construction. Each show
 * call rebinds the views, applies the shared dialog style and displays the dialog.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import hj.applyStyle
import extensions.setTint

class PlaylistRoleDialog(private val context: Context) {

    val dialog = Dialog(context)
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.dialog_info_playlist_role, null, false)

    init {
        configureDialog()
    }

    fun show(headerText : String,
             closeText : String,
             contentHtml : SpannableStringBuilder? = null,
             contentFallback: String? = "",
             iconColor : Int? = null) {

        // A null iconColor skips tinting, so the icon keeps its layout tint or the one set by an
        // earlier show.
        iconColor?.let { col ->
            rootView.findViewById<ImageView>(ViewIds.icon).apply {
                setTint(col)
            }
        }

        rootView.findViewById<TextViewCustom>(ViewIds.tvHeader).apply {
            text = headerText
        }

        rootView.findViewById<TextViewCustom>(ViewIds.tvContent).apply {
            // Styled content takes priority; only when contentHtml is null is the plain fallback
            // shown, and that fallback defaults to an empty string.
            text = contentHtml ?: contentFallback
        }

        rootView.findViewById<TextViewCustom>(ViewIds.tvClose).apply {
            text = closeText
            setOnClickListener { onCloseClicked(it) }
        }

        dialog.applyStyle()
        dialog.show()
    }

    private fun onCloseClicked(v: View) {
        dialog.dismiss()
    }

    fun configureDialog() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(rootView)
        // Cancelable, so the back key and outside taps also dismiss the dialog, in addition to the
        // close label.
        dialog.setCancelable(true)
    }

}
