/*
 * Shows a full-screen, non-cancelable dialog that reports the outcome of a check-in or check-out.
 * It is built once from one inflated layout and rebound for each result. A caller passes show a
 * result code from the companion getters, an optional message and a ResultClickListener.
 * bindResult then sets the icon, title, message line and close button for that code. The close
 * button dismisses the dialog, then calls onConfirm for the check-in, check-out and already-done
 * results, and onDismiss for the failed and error results.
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
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.util.DateTimeHelper
import extensions.ViewStyler

class CheckInResultDialog(
        private val context: Context,
        val mDataManager: DataManager
) {

    /**
     * The codes stay private and callers read them through the getters.
     */
    companion object {
        val typeAlreadyCheckIn: Int
            get() =RESULT_ALREADY_CHECKED_IN

        val typeCheckInFailed: Int
            get() =RESULT_CHECK_IN_FAILED

        val typeCheckIn: Int
            get() =RESULT_CHECK_IN

        val typeAlreadyCheckOut: Int
            get() =RESULT_ALREADY_CHECKED_OUT

        val typeError: Int
            get() =RESULT_ERROR

        val typeCheckOut: Int
            get() =RESULT_CHECK_OUT

        private const val RESULT_CHECK_IN_FAILED =0
        private const val RESULT_CHECK_IN = 1
        private const val RESULT_CHECK_OUT = 2
        private const val RESULT_ALREADY_CHECKED_IN = 3
        private const val RESULT_ALREADY_CHECKED_OUT = 4
        private const val RESULT_ERROR = 5
        /**
         * No getter returns this code, but bindResult still has a branch for it.
         */
        private const val RESULT_CHECK_OUT_FAILED = 6
    }

    val dialog = Dialog(context)
    /**
     * Inflated without a parent; setupWindow attaches it as the dialog's content.
     */
    private val contentView =
            LayoutInflater.from(context).inflate(R.layout.dialog_warning_custom, null, false)

    /**
     * Must be set before the close button is tapped, or reading it throws
     * UninitializedPropertyAccessException. show sets it before the dialog appears.
     */
    private lateinit var clickListener: ResultClickListener

    interface ResultClickListener {
        fun onConfirm()
        fun onDismiss()
    }

    /**
     * Runs at construction because requestFeature must be called before content is set, and
     * setupWindow sets the content right after.
     */
    init {
        setupWindow()
    }

    /**
     * Each call rebinds the same views, so one instance can show different results in turn.
     */
    fun show(
            resultType: Int,
            message: String = "",
            clickListener: ResultClickListener
    ) {
        bindResult(resultType, message)
        setClickListener(clickListener)
        dialog.show()
    }

    fun setClickListener(clickListener: ResultClickListener) {
        this.clickListener = clickListener
    }

    fun setupWindow() {
        val window = dialog.window!!
        window.requestFeature(Window.FEATURE_NO_TITLE)
        // Hides the status bar while the dialog is showing.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // A transparent window background lets only the layout's own drawing show.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.setContentView(contentView)
        // Back presses and outside taps cannot close the dialog, so it closes only through the
        // button handlers below.
        dialog.setCancelable(false)
    }

    /**
     * Views keep whatever an earlier call set, so each branch sets the message line's visibility
     * itself. An unknown code matches no branch and leaves the previous icon, title and click
     * handler in place.
     */
    fun bindResult(resultType: Int, message: String) {

        // tvSubmit2 is the only visible action; btnSubmit and layoutSubmit's tvSubmit stay hidden
        // for every result.
        contentView.findViewById<TextViewCustom>(ViewIds.tvSubmit2).setVisibility(View.VISIBLE)
        contentView.findViewById<ButtonCustom>(ViewIds.btnSubmit).setVisibility(View.GONE)
        contentView.findViewById<View>(ViewIds.layoutSubmit).setVisibility(View.GONE)
        // Gives the close text the same color for every result.
        ViewStyler.applyTextColor(contentView.findViewById(ViewIds.tvSubmit2), "#757575")

        // For the two success results, the message is read as a date-time, normalized, formatted
        // and shown in parentheses.
        if (resultType == RESULT_CHECK_IN) {

            contentView.findViewById<ImageView>(ViewIds.ivStatusIcon)
                    .setImageResource(R.drawable.ic_v2_check_in)
            contentView.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                    mDataManager.getDict("check_in_complete")

            // An empty message, the default, hides the message line.
            if (message.length > 0) {
                val dateTime = DateTimeHelper.normalizeDateTime(message)
                contentView.findViewById<TextViewCustom>(ViewIds.tvMessage).visibility = View.VISIBLE
                contentView.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                        "(%s)".format(DateTimeHelper.formatDateTime(dateTime))
            } else {
                contentView.findViewById<TextViewCustom>(ViewIds.tvMessage).visibility =
                        View.GONE
            }

            contentView.findViewById<TextViewCustom>(ViewIds.tvSubmit2).text =
                    mDataManager.getDict("close")
            contentView.findViewById<View>(ViewIds.layoutClose).visibility = View.VISIBLE
            contentView.findViewById<TextViewCustom>(ViewIds.tvSubmit2)
                    .setOnClickListener { onCheckInClicked(it) }

        } else if (resultType == RESULT_CHECK_OUT) {

            // Uses the same icon as check-in; only the title key and the handler differ.
            contentView.findViewById<ImageView>(ViewIds.ivStatusIcon)
                    .setImageResource(R.drawable.ic_v2_check_in)
            contentView.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                    mDataManager.getDict("check_out_complete")

            if (message.length > 0) {
                val dateTime = DateTimeHelper.normalizeDateTime(message)
                contentView.findViewById<TextViewCustom>(ViewIds.tvMessage).visibility = View.VISIBLE
                contentView.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                        "(%s)".format(DateTimeHelper.formatDateTime(dateTime))
            } else {
                contentView.findViewById<TextViewCustom>(ViewIds.tvMessage).visibility =
                        View.GONE
            }

            contentView.findViewById<TextViewCustom>(ViewIds.tvSubmit2).text =
                    mDataManager.getDict("close")
            contentView.findViewById<View>(ViewIds.layoutClose).visibility = View.VISIBLE
            contentView.findViewById<TextViewCustom>(ViewIds.tvSubmit2)
                    .setOnClickListener { onCheckOutClicked(it) }

        } else if (resultType == RESULT_ALREADY_CHECKED_IN) {

            // The message argument is not used for the already-done results.
            contentView.findViewById<ImageView>(ViewIds.ivStatusIcon)
                    .setImageResource(R.drawable.ic_v2_check_in)
            contentView.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                    mDataManager.getDict("already_check_in")
            contentView.findViewById<TextViewCustom>(ViewIds.tvMessage).visibility = View.GONE
            contentView.findViewById<TextViewCustom>(ViewIds.tvSubmit2).text =
                    mDataManager.getDict("close")
            contentView.findViewById<View>(ViewIds.layoutClose).visibility = View.VISIBLE
            contentView.findViewById<TextViewCustom>(ViewIds.tvSubmit2)
                    .setOnClickListener { onAlreadyCheckInClicked(it) }

        } else if (resultType == RESULT_ALREADY_CHECKED_OUT) {

            contentView.findViewById<ImageView>(ViewIds.ivStatusIcon)
                    .setImageResource(R.drawable.ic_v2_check_in)
            contentView.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                    mDataManager.getDict("already_check_out")
            contentView.findViewById<TextViewCustom>(ViewIds.tvMessage).visibility = View.GONE
            contentView.findViewById<TextViewCustom>(ViewIds.tvSubmit2).text =
                    mDataManager.getDict("close")
            contentView.findViewById<View>(ViewIds.layoutClose).visibility = View.VISIBLE
            contentView.findViewById<TextViewCustom>(ViewIds.tvSubmit2)
                    .setOnClickListener { onAlreadyCheckOutClicked(it) }

        } else if (resultType == RESULT_CHECK_IN_FAILED) {

            // For failures, the message is passed to getDict as a key, so callers pass a
            // dictionary key rather than display text.
            contentView.findViewById<ImageView>(ViewIds.ivStatusIcon)
                    .setImageResource(R.drawable.ic_cancel)
            contentView.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                    mDataManager.getDict("check_in_failed")
            contentView.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    mDataManager.getDict(message)
            contentView.findViewById<TextViewCustom>(ViewIds.tvMessage).visibility = View.VISIBLE

            contentView.findViewById<TextViewCustom>(ViewIds.tvSubmit2).text =
                    mDataManager.getDict("close")
            contentView.findViewById<View>(ViewIds.layoutClose).visibility = View.VISIBLE
            contentView.findViewById<TextViewCustom>(ViewIds.tvSubmit2)
                    .setOnClickListener { onCheckInFailedClicked(it) }

        } else if (resultType == RESULT_ERROR) {

            contentView.findViewById<ImageView>(ViewIds.ivStatusIcon)
                    .setImageResource(R.drawable.ic_cancel)
            // For errors, the message key supplies the title, and the message line stays hidden.
            contentView.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                    mDataManager.getDict(message)
            contentView.findViewById<TextViewCustom>(ViewIds.tvMessage).visibility = View.GONE
            contentView.findViewById<TextViewCustom>(ViewIds.tvSubmit2).text =
                    mDataManager.getDict("close")
            contentView.findViewById<View>(ViewIds.layoutClose).visibility = View.VISIBLE
            contentView.findViewById<TextViewCustom>(ViewIds.tvSubmit2)
                    .setOnClickListener { onErrorClicked(it) }

        } else if (resultType == RESULT_CHECK_OUT_FAILED) {

            // Mirrors the check-in failure branch, using the check-out title key.
            contentView.findViewById<ImageView>(ViewIds.ivStatusIcon)
                    .setImageResource(R.drawable.ic_cancel)
            contentView.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                    mDataManager.getDict("check_out_failed")
            contentView.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    mDataManager.getDict(message)
            contentView.findViewById<TextViewCustom>(ViewIds.tvMessage).visibility = View.VISIBLE
            contentView.findViewById<TextViewCustom>(ViewIds.tvSubmit2).text =
                    mDataManager.getDict("close")
            contentView.findViewById<View>(ViewIds.layoutClose).visibility = View.VISIBLE
            contentView.findViewById<TextViewCustom>(ViewIds.tvSubmit2)
                    .setOnClickListener { onCheckOutFailedClicked(it) }

        }
    }

    /**
     * Each handler dismisses first, so the dialog is already closed when the listener runs. The
     * view argument is not used.
     */
    private fun onCheckInClicked(view: View) {
        dialog.dismiss()
        clickListener.onConfirm()
    }

    private fun onCheckOutClicked(view: View) {
        dialog.dismiss()
        clickListener.onConfirm()
    }

    private fun onAlreadyCheckInClicked(view: View) {
        dialog.dismiss()
        clickListener.onConfirm()
    }

    private fun onAlreadyCheckOutClicked(view: View) {
        dialog.dismiss()
        clickListener.onConfirm()
    }

    /**
     * The three failure and error handlers report onDismiss instead of onConfirm.
     */
    private fun onCheckInFailedClicked(view: View) {
        dialog.dismiss()
        clickListener.onDismiss()
    }

    private fun onErrorClicked(view: View) {
        dialog.dismiss()
        clickListener.onDismiss()
    }

    private fun onCheckOutFailedClicked(view: View) {
        dialog.dismiss()
        clickListener.onDismiss()
    }
}
