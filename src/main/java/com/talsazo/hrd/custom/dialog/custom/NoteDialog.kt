/*
 * Shows a full-screen dialog with a transparent background that asks the user to approve or reject
 * an item, with a note field and a live character counter. show() fills in the texts for the given
 * action, attaches the counter watcher, wires the buttons and stores the listener before
 * displaying. A reject with an empty note shakes the note area and keeps the dialog open.
 * Otherwise, confirm hands the action, index and note text to OnNoteConfirmListener and dismisses.
 * Cancel only dismisses and notifies no listener.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import contenttype.ContentTypeRegistry

class NoteDialog(private val context: Context, val mDataManager: DataManager) {

    val dialog: Dialog = Dialog(context)
    val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_note_custom, null, false)
    private lateinit var clickListener: OnNoteConfirmListener

    init {
        setupWindow()
    }

    fun setClickListener(clickListener: OnNoteConfirmListener) {
        this.clickListener = clickListener
    }

    fun setupWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        dialog.setCancelable(true)
    }

    /**
     * index is only captured here and passed back unchanged in onConfirm.
     */
    fun bindActions(action: Int, index: Int) {
        view.findViewById<RelativeLayout>(ViewIds.btnConfirm).setOnClickListener {
            val note: EditTextCustom = view.findViewById(ViewIds.etNote)
            // A note is required when rejecting
            if (note.text.toString().isEmpty() && action == ACTION_REJECT) {
                val anim = AnimationUtils.loadAnimation(view.context, R.anim.shake)
                view.findViewById<LinearLayout>(ViewIds.layoutNote).startAnimation(anim)
            } else {
                // The listener runs before dismiss and gets the note text as typed, which may be
                // empty for an approve.
                clickListener.onConfirm(action, index, note.text.toString())
                dialog.dismiss()
            }
        }
        view.findViewById<RelativeLayout>(ViewIds.btnCancel).setOnClickListener {
            dialog.dismiss()
        }
    }

    private fun addTextWatcher() {
        val watcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // Example: after typing "hello" the counter shows 5/200 followed by the
                // dictionary's character_limit text.
                view.findViewById<TextViewCustom>(ViewIds.tvCharacterCount).text = String.format("%d/%d %s", charSequence.length, MAX_NOTE_LIMIT, mDataManager.getDict("character_limit"))
            }
            override fun afterTextChanged(editable: Editable) {}
        }
        view.findViewById<EditTextCustom>(ViewIds.etNote).addTextChangedListener(watcher)
    }

    /**
     * type is expected to be ACTION_CONFIRM or ACTION_REJECT. Any other value sets only the label,
     * button and counter texts, and the title and message stay as inflated.
     */
    fun bindContent(type: Int, contentCode: String) {
        view.findViewById<TextViewCustom>(ViewIds.tvNoteLabel).text = mDataManager.getDict("note")
        when (type) {
            ACTION_CONFIRM -> {
                view.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mDataManager.getDict("approve")
                // Content codes found in ContentTypeRegistry are described as a learning request
                // and all others as a registrant; both are filled into the confirm_approve_xx
                // pattern.
                if (ContentTypeRegistry.getTypes().contains(contentCode)) {
                    view.findViewById<TextViewCustom>(ViewIds.tvMessage).text = String.format(mDataManager.getDict("confirm_approve_xx"), mDataManager.getDict("learning_request"))
                } else {
                    view.findViewById<TextViewCustom>(ViewIds.tvMessage).text = String.format(mDataManager.getDict("confirm_approve_xx"), mDataManager.getDict("registrant"))
                }
            }
            ACTION_REJECT -> {
                view.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mDataManager.getDict("reject")
                // Shows the required-note marker only for rejects, which matches the empty-note
                // check in bindActions().
                view.findViewById<TextViewCustom>(ViewIds.tvNoteRequired).visibility = View.VISIBLE
                if (ContentTypeRegistry.getTypes().contains(contentCode)) {
                    view.findViewById<TextViewCustom>(ViewIds.tvMessage).text = String.format(mDataManager.getDict("confirm_reject_xx"), mDataManager.getDict("learning_request"))
                } else {
                    // A reject of a code outside the registry gets no message line at all.
                    view.findViewById<TextViewCustom>(ViewIds.tvMessage).visibility = View.GONE
                }
            }
        }
        view.findViewById<TextViewCustom>(ViewIds.tvCancel).text = mDataManager.getDict("cancel")
        view.findViewById<TextViewCustom>(ViewIds.tvSubmit).text = mDataManager.getDict("confirm")
        view.findViewById<TextViewCustom>(ViewIds.tvCharacterCount).text = String.format("%d/%d %s", 0, MAX_NOTE_LIMIT, mDataManager.getDict("character_limit"))
    }

    fun show(action: Int, index: Int, contentCode: String, clickListener: OnNoteConfirmListener) {
        bindContent(action, contentCode)
        // The watcher is attached after bindContent() sets the initial 0/200 counter, so that text
        // stays until the user types.
        addTextWatcher()
        bindActions(action, index)
        setClickListener(clickListener)
        dialog.show()
    }

    interface OnNoteConfirmListener {
        fun onConfirm(action: Int, index: Int, content: String)
    }

    companion object {
        /**
         * These are private, so callers pass the raw values 0 for approve and 1 for reject to
         * show().
         */
        private const val ACTION_CONFIRM = 0
        private const val ACTION_REJECT = 1
        private const val MAX_NOTE_LIMIT = 200
    }
}
