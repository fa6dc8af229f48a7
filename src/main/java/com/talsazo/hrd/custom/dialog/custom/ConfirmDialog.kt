/*
 * Shows confirmation prompts in two forms that share one Dialog. showDialog fills the generic
 * alert layout from the constructor with caller-given header, detail and button texts, and it
 * reports through ConfirmListener. show(option, listener) swaps in the icon layout, takes its
 * texts from a numbered option and reports through ConfirmDialogListener. The constructor's text
 * argument is used only as a format argument for options 1 and 2. setupWindow makes the dialog
 * cancelable, and show turns that off for the option form.
 */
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
import android.widget.RelativeLayout
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import extensions.ViewStyler

class ConfirmDialog(
  private val context: Context,
  val mDataManager: DataManager,
  val text: String = ""
) {

  val dataManager: DataManager get() = mDataManager
  val dialog: Dialog
  private val view: View

  /**
   * Assigned only in show, which runs before dialog.show, so no click can reach it unset.
   * Reading it earlier throws UninitializedPropertyAccessException.
   */
  lateinit var clickListener: ConfirmDialogListener

  /** The layout of show(option, listener); showDialog keeps dialog_alert_new_custom. */
  private val confirmView: View by lazy {
    LayoutInflater.from(context).inflate(R.layout.dialog_confirm_custom_with_icon, null, false)
  }

  init {
    dialog = Dialog(context, R.style.DialogFullscreen)
    val layoutInflater = LayoutInflater.from(context)
    view = layoutInflater.inflate(R.layout.dialog_alert_new_custom, null, false)
    setupWindow()
  }

  fun setupWindow() {
    // The feature request has to come before setContentView, because Android refuses feature
    // requests once content has been set.
    dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
    dialog.window!!.setFlags(
      WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_FULLSCREEN
    )
    // A colour value of 0 is fully transparent, so only the inflated layout's own background is
    // drawn.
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
    // The detail string is parsed as HTML, so tags in it render as formatting, and a literal angle
    // bracket must be escaped to show as text.
    view.findViewById<TextViewCustom>(ViewIds.tvAlertDetail).text = Html.fromHtml(textDetail)
    // A null builder hides the extra line. A non-null builder shows it with its spans kept.
    if (builder != null) {
      view.findViewById<TextViewCustom>(ViewIds.tvAlertSpannable).visibility = View.VISIBLE
      view.findViewById<TextViewCustom>(ViewIds.tvAlertSpannable).text = builder
    } else {
      view.findViewById<TextViewCustom>(ViewIds.tvAlertSpannable).visibility = View.GONE
    }

    val buttonNo = view.findViewById<TextViewCustom>(ViewIds.btnAlertCancel)
    buttonNo.text = textCancel
    // Cancel calls onCancel2 and then dismisses, so the listener runs while the dialog is still
    // showing.
    buttonNo.setOnClickListener { view -> onCancelClick(clickListener, view) }

    val buttonYes = view.findViewById<TextViewCustom>(ViewIds.btnAlertConfirm)
    buttonYes.text = textConfirm
    ViewStyler.applyPrimaryColor(buttonYes, mDataManager.getPrimaryColor())
    // The confirm callback receives textHeader, so a listener shared by several prompts can tell
    // them apart by their header.
    buttonYes.setOnClickListener { view -> onConfirmClick(clickListener, textHeader, view) }

    // A false flag hides the icon, but a true flag never sets it visible. On a reused instance,
    // the icon therefore stays gone once an earlier call has hidden it.
    if (!isShowIcon) {
      view.findViewById<ImageView>(ViewIds.imgAlertIcon).visibility = View.GONE
    }

    // As with the icon, a true flag does not undo an earlier hide. It only attaches the dismiss
    // handler.
    if (!isShowClose) {
      view.findViewById<ImageView>(ViewIds.imgAlertClose).visibility = View.GONE
    } else {
      // The close button only dismisses and calls neither listener method, unlike cancel and
      // confirm.
      view.findViewById<ImageView>(ViewIds.imgAlertClose).setOnClickListener { view: View -> onCloseClick(view) }
    }

    dialog.show()
  }

  interface ConfirmListener {
    /**
     * Receives the header text the prompt was shown with, passed in by onConfirmClick.
     */
    fun onConfirm(s: String)
    fun onCancel2()
  }

  private fun onCancelClick(clickListener: ConfirmListener, view: View) {
    clickListener.onCancel2()
    dialog.dismiss()
  }

  private fun onConfirmClick(clickListener: ConfirmListener, textHeader: String, view: View) {
    // The listener is notified before dismiss, the same order as the cancel path.
    clickListener.onConfirm(textHeader)
    dialog.dismiss()
  }

  private fun onCloseClick(@Suppress("UNUSED_PARAMETER") view: View) {
    dialog.dismiss()
  }

    /**
     * Callback for show(option, listener). onOption receives the option number when OK is pressed,
     * and onConfirm is called when the cancel button is pressed.
     */
    interface ConfirmDialogListener {
        fun onOption(option: Int)
        fun onConfirm()
    }

    /**
     * Bound to btnCancel, so the cancel button dismisses and reports onConfirm.
     */
    private val onConfirmClick = View.OnClickListener {
        dialog.dismiss()
        clickListener.onConfirm()
    }

    /**
     * The OK button reports back the same option passed to show, so one listener can tell which
     * prompt was accepted.
     */
    fun bindClickListeners(option: Int) {
        confirmView.findViewById<RelativeLayout>(ViewIds.btnCancel).setOnClickListener(onConfirmClick)
        confirmView.findViewById<RelativeLayout>(ViewIds.btnOk).setOnClickListener {
            dialog.dismiss()
            clickListener.onOption(option)
        }
    }

    /**
     * Defaults are set first and each option overrides only what it changes. An option outside 1
     * to 10 keeps the layout's message with ok and cancel labels.
     */
    fun bindContent(option: Int) {
        // Example: option 6 touches neither label, so its message appears over the ok and cancel
        // entries set here, with the sub-message hidden.
        confirmView.findViewById<TextViewCustom>(ViewIds.tvOk).text = dataManager.getDict("ok")
        confirmView.findViewById<TextViewCustom>(ViewIds.tvCancel).text = dataManager.getDict("cancel")
        confirmView.findViewById<TextViewCustom>(ViewIds.tvSubMessage).visibility = View.GONE

        when (option) {
            1 -> {
                confirmView.findViewById<TextViewCustom>(ViewIds.tvOk).text = dataManager.getDict("confirm")
                // The dictionary entry is the format pattern and text fills its placeholder. A
                // stray % in the entry makes String.format throw.
                confirmView.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    String.format(dataManager.getDict("confirm_enroll_xx"), text)
            }
            2 -> {
                confirmView.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    String.format(dataManager.getDict("confirm_cancel_xx"), text)
            }
            3 -> {
                confirmView.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    dataManager.getDict("you_will_not_edit_after_confirm")
                confirmView.findViewById<TextViewCustom>(ViewIds.tvOk).text = dataManager.getDict("confirm")
            }
            4 -> {
                confirmView.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    dataManager.getDict("confirm_clear_all")
                // Option 4 is the only option whose OK label is neither confirm nor ok. It uses
                // clear_all.
                confirmView.findViewById<TextViewCustom>(ViewIds.tvOk).text = dataManager.getDict("clear_all")
            }
            5 -> {
                confirmView.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    dataManager.getDict("confirm_cancel_request")
                confirmView.findViewById<TextViewCustom>(ViewIds.tvOk).text = dataManager.getDict("confirm")
            }
            6 -> {
                // Option 6 sets only the message, so OK keeps its default ok label.
                confirmView.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    dataManager.getDict("confirm_submit_request_form")
            }
            7 -> {
                confirmView.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    dataManager.getDict("leave_form_warning")
                // This assigns the same ok entry that the defaults already set.
                confirmView.findViewById<TextViewCustom>(ViewIds.tvOk).text = dataManager.getDict("ok")
            }
            8 -> {
                confirmView.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    dataManager.getDict("warning")
                // Only options 8 to 10 make the sub-message visible; the defaults hide it again,
                // so reusing one instance for another option does not keep it shown.
                confirmView.findViewById<TextViewCustom>(ViewIds.tvSubMessage).visibility = View.VISIBLE
                confirmView.findViewById<TextViewCustom>(ViewIds.tvSubMessage).text =
                    dataManager.getDict("confirm_cancel_request")
                confirmView.findViewById<TextViewCustom>(ViewIds.tvOk).text = dataManager.getDict("confirm")
            }
            9 -> {
                confirmView.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    dataManager.getDict("warning")
                confirmView.findViewById<TextViewCustom>(ViewIds.tvSubMessage).visibility = View.VISIBLE
                confirmView.findViewById<TextViewCustom>(ViewIds.tvSubMessage).text =
                    dataManager.getDict("confirm_submit_material")
                confirmView.findViewById<TextViewCustom>(ViewIds.tvOk).text = dataManager.getDict("confirm")
            }
            10 -> {
                confirmView.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    dataManager.getDict("warning")
                confirmView.findViewById<TextViewCustom>(ViewIds.tvOk).text = dataManager.getDict("confirm")
                confirmView.findViewById<TextViewCustom>(ViewIds.tvSubMessage).visibility = View.VISIBLE
                // Option 10 sets the OK label before the sub-message. The order has no effect,
                // because each line writes a different view.
                confirmView.findViewById<TextViewCustom>(ViewIds.tvSubMessage).text =
                    dataManager.getDict("warning_confirm_reupload")
            }
        }

        // Styled after the when block, so the colours apply to whichever labels were chosen.
        confirmView.findViewById<TextViewCustom>(ViewIds.tvCancel).apply {
            ViewStyler.setTextColorRes(this, R.color.gray)
        }

        confirmView.findViewById<TextViewCustom>(ViewIds.tvOk).apply {
            ViewStyler.applyTextColor(this, dataManager.getPrimaryColor())
        }
    }

    /**
     * Content and listeners are rebound on each call, so one instance can be shown again with a
     * different option.
     */
    fun show(option: Int, listener: ConfirmDialogListener) {
        bindContent(option)
        bindClickListeners(option)
        this.clickListener = listener
        // setContentView replaces the alert layout installed by setupWindow. The window flags and
        // the transparent background set there stay in effect.
        dialog.setContentView(confirmView)
        // With the dialog not cancelable, back presses and outside taps are ignored. It closes
        // only through OK or cancel, and each of them reports to the listener.
        dialog.setCancelable(false)
        dialog.show()
    }

    companion object
}
