/*
 * Builds a cancelable, untitled full-screen dialog that offers two ways to add a certificate:
 * uploading a file or giving a URL link. It passes each choice to a callback the caller supplies.
 * The constructor sets up the window and content view once. showDialog then fills the labels from
 * translated strings, wires the three image buttons and shows the dialog. Every button closes the
 * dialog, and the two choice buttons run their callback first.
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
import androidx.appcompat.widget.AppCompatImageView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import hj.configureWindow
import extensions.click
import app.prefs.SharedPrefsUtility

class AddCertificateDialog(val context: Context) {

  val dialog: Dialog = Dialog(context)
  private val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_add_e_certificate, null, false)
  private val strings by lazy { SharedPrefsUtility(context) }

  init {
    setupWindow()
  }

  fun setupWindow() {
    // The no-title feature must be requested before setContentView below, because Android rejects
    // feature requests once content has been added.
    dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
    dialog.window!!.setFlags(
      WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_FULLSCREEN
    )
    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.setContentView(view)
    dialog.setCancelable(true)
  }

  fun showDialog(
    onClickUploadFile: (() -> Unit)?,
    onClickUrlLink: (() -> Unit)?
  ) {
    view.run {
      // The translated add_xx entry is a format pattern, and its placeholder receives the
      // translated e_certification label.
      findViewById<TextViewCustom>(ViewIds.tvAddCertificateTitle).text =
        strings.translate("add_xx").format(strings.translate("e_certification"))
      findViewById<TextViewCustom>(ViewIds.tvOr).text = strings.translate("or")
      findViewById<TextViewCustom>(ViewIds.tvUrlLink).text =
        strings.translate("url") + " " + strings.translate("link")
      findViewById<TextViewCustom>(ViewIds.tvUploadFile).text =
        strings.translate("upload_file")

      findViewById<AppCompatImageView>(ViewIds.closeButton).click {
        dialog.dismiss()
      }

      findViewById<AppCompatImageView>(ViewIds.uploadFile).click {
        // A null callback is skipped, so the button then only closes the dialog.
        onClickUploadFile?.invoke()
        dialog.dismiss()
      }

      findViewById<AppCompatImageView>(ViewIds.urlLink).click {
        onClickUrlLink?.invoke()
        dialog.dismiss()
      }
    }
    dialog.configureWindow()
    dialog.show()
  }
}
