package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import extensions.ViewStyler

class ConfirmDialog(
  private val context: Context,
  val mDataManager: DataManager
) {

  val dialog: Dialog
  private val view: View

  init {
    dialog = Dialog(context, R.style.DialogFullscreen)
    val layoutInflater = LayoutInflater.from(context)
    view = layoutInflater.inflate(R.layout.dialog_alert_new_custom, null, false)
    setupWindow()
  }

  fun setupWindow() {
    dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
    dialog.window!!.setFlags(
      WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
    )
    dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
    dialog.setContentView(view)
    dialog.setCancelable(true)
  }

  fun showDialog(
    textHeader: String, textDetail: String,
    textConfirm: String, textCancel: String,
    clickListener: ConfirmListener,
    builder: SpannableStringBuilder? = null,
    isShowIcon: Boolean = true,
    isShowClose: Boolean = true
  ) {
    view.findViewById<TextViewCustom>(ViewIds.tvAlertHeader).text = textHeader
    view.findViewById<TextViewCustom>(ViewIds.tvAlertDetail).text = Html.fromHtml(textDetail)
    if (builder != null) {
      view.findViewById<TextViewCustom>(ViewIds.tvAlertSpannable).visibility = View.VISIBLE
      view.findViewById<TextViewCustom>(ViewIds.tvAlertSpannable).text = builder
    } else {
      view.findViewById<TextViewCustom>(ViewIds.tvAlertSpannable).visibility = View.GONE
    }

    val buttonNo = view.findViewById<TextViewCustom>(ViewIds.btnAlertCancel)
    buttonNo.text = textCancel
    buttonNo.setOnClickListener { view -> onCancelClick(clickListener, view) }

    val buttonYes = view.findViewById<TextViewCustom>(ViewIds.btnAlertConfirm)
    buttonYes.text = textConfirm
    ViewStyler.applyPrimaryColor(buttonYes, mDataManager.getPrimaryColor())
    buttonYes.setOnClickListener { view -> onConfirmClick(clickListener, textHeader, view) }

    if (!isShowIcon) {
      view.findViewById<ImageView>(ViewIds.imgAlertIcon).visibility = View.GONE
    }

    if (!isShowClose) {
      view.findViewById<ImageView>(ViewIds.imgAlertClose).visibility = View.GONE
    } else {
      view.findViewById<ImageView>(ViewIds.imgAlertClose).setOnClickListener { view: View -> onCloseClick(view) }
    }

    dialog.show()
  }

  interface ConfirmListener {
    fun onConfirm(s: String)
    fun onCancel2()
  }

  private fun onCancelClick(clickListener: ConfirmListener, view: View) {
    clickListener.onCancel2()
    dialog.dismiss()
  }

  private fun onConfirmClick(clickListener: ConfirmListener, textHeader: String, view: View) {
    clickListener.onConfirm(textHeader)
    dialog.dismiss()
  }

  private fun onCloseClick(@Suppress("UNUSED_PARAMETER") view: View) {
    dialog.dismiss()
  }
}
