/*
 * Shows a cancelable, untitled dialog with a session count and a date, both given at construction.
 * The constructor sets the window and layout once. show then fills the two text views, binds the
 * close button and displays the dialog.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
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
import app.decoration.PluralFormatter

class SessionDialog(
  private val context: Context,
  val mDataManager: DataManager,
  val sessionCount: Int,
  val date: String
) {

  val dialog: Dialog = Dialog(context)
  private val view: View =
    LayoutInflater.from(context).inflate(R.layout.dialog_session, null, false)

  init {
    setupWindow()
  }

  fun setupWindow() {
    dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
    dialog.window!!.setFlags(
      WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_FULLSCREEN
    )
    dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
    dialog.setContentView(view)
    dialog.setCancelable(true)
  }

  private fun populateSession() {
    view.findViewById<TextViewCustom>(ViewIds.tvSessionUnit).text =
      PluralFormatter.formatChoice(mDataManager.getDict("session_unit"), sessionCount)
    // The date string is shown exactly as passed, with no parsing or reformatting.
    view.findViewById<TextViewCustom>(ViewIds.tvSessionDate).text = date
  }

  fun bindCloseButton() {
    view.findViewById<ImageView>(ViewIds.btnClose).setOnClickListener { onCloseClick() }
  }

  private fun onCloseClick() {
    dialog.dismiss()
  }

  fun show() {
    populateSession()
    bindCloseButton()
    dialog.show()
  }
}
