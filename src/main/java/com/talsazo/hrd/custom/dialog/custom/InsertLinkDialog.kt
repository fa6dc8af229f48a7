/*
 * Shows a non-cancelable dialog for entering a web link and passes the entered address to a
 * LinkListener. show fills the labels from the dictionary, installs an input filter on the link
 * field and binds the buttons. Only a submit with non-blank input reaches the listener, while
 * cancel and close just dismiss the dialog. A missing http or https prefix is added before the
 * address is reported.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import extensions.ViewStyler

class InsertLinkDialog(
  private val context: Context,
  val mDataManager: DataManager,
  val clickListener: LinkListener
) {

  interface LinkListener {
    fun onLinkSubmit(url: String, text: String)
  }

  val dialog: Dialog
  private val view: View
  init {
    dialog = Dialog(context)
    val layoutInflater = LayoutInflater.from(context)
    view = layoutInflater.inflate(R.layout.dialog_discussion_weblink_custom, null, false)
    setupWindow()
  }
  fun setupWindow() {
    dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
    dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
    dialog.setContentView(view)
    // Because the dialog is not cancelable, back presses and outside taps leave it open, and only
    // the submit, cancel and close controls can dismiss it.
    dialog.setCancelable(false)
  }

  fun setClickListeners() {
    view.findViewById<TextViewCustom>(ViewIds.tvCancel).setOnClickListener { view -> onCancelClick(view) }
    view.findViewById<ImageView>(ViewIds.btnClose).setOnClickListener { view -> onCloseClick(view) }
  }

  fun populateViews() {
    // The title is looked up with the literal key "Insert Link". The URL label below is a fixed
    // string, not a dictionary entry.
    view.findViewById<TextViewCustom>(ViewIds.tvInsertLinkTitle).text = mDataManager.getDict("Insert Link")
    view.findViewById<TextViewCustom>(ViewIds.tvSubmit).text = mDataManager.getDict("confirm")
    view.findViewById<TextViewCustom>(ViewIds.tvCancel).text = mDataManager.getDict("cancel")
    view.findViewById<TextViewCustom>(ViewIds.tvUrlLabel).text = "URL"

    val buttonSubmit = view.findViewById<TextViewCustom>(ViewIds.tvSubmit)
    ViewStyler.applyPrimaryColor(buttonSubmit, mDataManager.getPrimaryColor())

    // Assigning this array replaces any filters already on the field, including any set by the
    // layout.
    view.findViewById<EditTextCustom>(ViewIds.etLink).filters = arrayOf(
      LeadingWhitespaceFilter()
    )
    buttonSubmit.setOnClickListener { onSubmitClick() }
  }
  fun show() {
    populateViews()
    setClickListeners()
    dialog.show()
  }

  private fun onCancelClick(view: View) {
    dialog.dismiss()
  }

  private fun onCloseClick(view: View) {
    dialog.dismiss()
  }

  private fun onSubmitClick() {
    if (view.findViewById<EditTextCustom>(ViewIds.etLink).text.toString().trim().isNotEmpty()) {
      var text = view.findViewById<EditTextCustom>(ViewIds.etLink).text.toString().trim()
      var url = text
      // Autocomplete http
      if (!url.startsWith("http://") && !url.startsWith("https://")) {
        url = "http://$url"
      }
      // The prefixed url is passed as both the link address and its display text.
      clickListener.onLinkSubmit(url, url)
      dialog.dismiss()
    }
  }

  /**
   * Input filter for the link field. It drops a single whitespace character when it is typed on
   * its own.
   */
  class LeadingWhitespaceFilter: InputFilter {
    override fun filter(
      source: CharSequence?,
      start: Int,
      end: Int,
      dest: Spanned?,
      dstart: Int,
      dend: Int
    ): CharSequence? {
      // Check if the input is a single whitespace character
      if (end == 1 && source?.get(0)!!.isWhitespace()) {
        // Prevent adding the whitespace
        return ""
      }
      // Allow other changes
      return null
    }
  }
}
