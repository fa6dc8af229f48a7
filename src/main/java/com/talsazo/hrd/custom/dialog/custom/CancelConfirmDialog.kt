/*
 * Builds a full-screen confirmation dialog that the back key and outside taps cannot close, and
 * that asks for a reason before a cancellation is confirmed. The constructor inflates the layout
 * and sets up the window. show() then fills localized texts from DataManager, wires the three
 * buttons, stores the listener and displays the dialog. The confirm button starts disabled. A text
 * watcher on the note field updates a counter shown against 200 and enables and tints confirm
 * while the note has text. Confirm dismisses the dialog and hands the note to the listener; cancel
 * and close only dismiss.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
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
import java.util.Locale
import extensions.applyTint
import extensions.bindTextChanges
import extensions.setStrokeBackground

class CancelConfirmDialog(
    private val context: Context,
    val dataManager: DataManager,
    val message: String
) {
    val dialog = Dialog(context, R.style.DialogFullscreen)
    private val contentView: View =
        LayoutInflater.from(context).inflate(R.layout.dialog_confirm_cancel_content, null, false)

    /**
     * Set by show() before dialog.show(), so the confirm handler can rely on it. Clicking confirm
     * before show() has run would throw UninitializedPropertyAccessException.
     */
    private lateinit var clickListener: ClickListener

    init {
        // Runs in init so that requestFeature happens before any content is attached to the
        // window.
        setupWindow()
    }

    interface ClickListener {
        fun onConfirm(text :String)
    }

    private fun onCancelClicked(v: View) {
        dialog.dismiss()
    }

    private fun onConfirmClicked(v: View) {
        dialog.dismiss()
        // The note is read at click time, after dismiss; dismissing hides the view but keeps the
        // EditText content.
        clickListener.onConfirm((contentView.findViewById(ViewIds.edtNote) as EditTextCustom).text.toString())
    }

    private fun onCloseClicked(v: View) {
        dialog.dismiss()
    }
    fun setClickListener(clickListener: ClickListener){
        this.clickListener = clickListener
    }

    fun setupWindow() {
        // Android requires requestFeature before setContentView, which is why this comes first.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(contentView)
        // With this off, the back key and outside taps do nothing; only cancel, close and confirm
        // end the dialog.
        dialog.setCancelable(false)
    }

    fun bindClickListeners() {
        (contentView.findViewById(ViewIds.tvCancel) as TextViewCustom).setOnClickListener(::onCancelClicked)
        (contentView.findViewById(ViewIds.tvConfirm) as TextViewCustom).setOnClickListener(::onConfirmClicked)
        (contentView.findViewById(ViewIds.imgClose) as ImageView).setOnClickListener(::onCloseClicked)
    }

    /**
     * The message is wrapped in curly quotes through Html.fromHtml and inserted at the format
     * placeholder of confirm_cancel_xx. For example, "Course A" becomes “ Course A ”, with the
     * spaces kept.
     */
    fun bindContent() {
        (contentView.findViewById(ViewIds.tvHeader) as TextViewCustom).text =
            dataManager.getDict("cancel_enroll")
        (contentView.findViewById(ViewIds.tvTitle) as TextViewCustom).text =
            "${dataManager.getDict("warning")}!"
        (contentView.findViewById(ViewIds.tvMessage) as TextViewCustom).text =
            String.format(
                dataManager.getDict("confirm_cancel_xx"),
                Html.fromHtml("&ldquo; $message &rdquo;")
            )
        (contentView.findViewById(ViewIds.tvCancel) as TextViewCustom).text =
            dataManager.getDict("cancel")
        (contentView.findViewById(ViewIds.tvConfirm) as TextViewCustom).text =
            dataManager.getDict("confirm")
        (contentView.findViewById(ViewIds.tvReasonTitle) as TextViewCustom).text =
            dataManager.getDict("please_specify_reason_below")


        // Appends a red asterisk to the reason title. getRedColor must return a string that
        // Color.parseColor accepts, or an IllegalArgumentException is thrown.
        val spannable = SpannableString("*")
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor(dataManager.getRedColor())),
            0,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        (contentView.findViewById(ViewIds.tvReasonTitle) as TextViewCustom).append(spannable)

        (contentView.findViewById(ViewIds.tvReasonHint) as TextViewCustom).text =
            String.format("%s", dataManager.getDict("please_specify_reason_below"))
        (contentView.findViewById(ViewIds.tvCharacterCount) as TextViewCustom).text =
            String.format(
                "%d/%s %s",
                0,
                "200",
                dataManager.getDict("character_limit")
            )
        (contentView.findViewById(ViewIds.tvConfirm) as TextViewCustom).isEnabled = false


        // Draws a 2-width gray border on a white fill. The hint puts the lowercased reason label
        // into the input_xx template.
        contentView.findViewById<EditTextCustom>(ViewIds.edtNote)
            .setStrokeBackground(2, R.color.gray, R.color.white, null)
        (contentView.findViewById<EditTextCustom>(ViewIds.edtNote)).hint =
            String.format(
                dataManager.getDict("input_xx"), dataManager.getDict("reason_for_cancel_content").lowercase(Locale.getDefault()))


        // Update the character counter and enable confirm only when a reason is entered
        contentView.findViewById<EditTextCustom>(ViewIds.edtNote).bindTextChanges {
            (contentView.findViewById(ViewIds.tvCharacterCount) as TextViewCustom).text =
                String.format(
                    "%d/%s %s",
                    it?.length,
                    "200",
                    dataManager.getDict("character_limit")
                )
            // A null text counts as empty. Typing "ab" shows 2/200 and enables confirm with a red
            // tint; clearing the field disables it again and tints it gray.
            if (it?.isNotEmpty() == true) {
                contentView.findViewById<TextViewCustom>(ViewIds.tvConfirm).isEnabled = true
                contentView.findViewById<TextViewCustom>(ViewIds.tvConfirm)
                    .applyTint(R.color.red)
            } else {
                contentView.findViewById<TextViewCustom>(ViewIds.tvConfirm).isEnabled = false
                contentView.findViewById<TextViewCustom>(ViewIds.tvConfirm)
                    .applyTint(R.color.gray)
            }
        }
    }

    /**
     * Content and listeners are bound and the listener is stored before the dialog becomes
     * visible, so no click can reach an unset listener.
     */
    fun show(listener: ClickListener) {
        bindContent()
        bindClickListeners()
        setClickListener(listener)
        dialog.show()
    }
}
