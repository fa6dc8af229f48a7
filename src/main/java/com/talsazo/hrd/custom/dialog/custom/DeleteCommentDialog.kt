/*
 * Shows a modal, untitled confirmation dialog for deleting a comment or removing a learner, and
 * reports a confirmed choice to a caller-supplied DeleteListener. The window and content view are
 * prepared once at construction. Each show call then fills the texts for the given status,
 * attaches the button handlers and stores the listener before displaying. Confirm and cancel both
 * dismiss the dialog, but only confirm calls back.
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
import android.widget.RelativeLayout
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import java.util.Locale

class DeleteCommentDialog(private val context: Context, val dataManager: DataManager) {
    val dialog: Dialog
    private val view: View
    /**
     * Lateinit, so a confirm click before setClickListener has run throws
     * UninitializedPropertyAccessException; show sets it before the dialog can receive any clicks.
     */
    private lateinit var clickListener: DeleteListener

    init {
        dialog = Dialog(context)
        view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_custom, null, false)
        setupWindow()
    }

    /**
     * Dismisses first and then notifies, so the listener runs with the dialog already closed.
     */
    private fun onConfirmClick(view: View) {
        dialog.dismiss()
        clickListener.onDeleteConfirmed()
    }

    private fun onCancelClick(view: View) {
        dialog.dismiss()
    }

    fun setClickListener(clickListener: DeleteListener) {
        this.clickListener = clickListener
    }

    interface DeleteListener {
        fun onDeleteConfirmed()
    }

    /**
     * requestFeature must run before setContentView or Android throws. Being non-cancelable means
     * a back press or outside touch does nothing, which leaves the two buttons as the only way
     * out.
     */
    fun setupWindow(){
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        dialog.setCancelable(false)
    }

    fun bindClickListeners() {
        view.findViewById<RelativeLayout>(ViewIds.layoutConfirm).setOnClickListener {
            onConfirmClick(it)
        }

        view.findViewById<RelativeLayout>(ViewIds.layoutCancel).setOnClickListener {
            onCancelClick(it)
        }
    }

    /**
     * Status 0 shows the comment-deletion title and description. Status 1 builds the title by
     * inserting the lowercased learner term into the confirm_remove_xx template, so a template
     * "Remove %s?" with the term "Learner" gives "Remove learner?", and it hides the description.
     * Any other status leaves the title and description as they were and only sets the button
     * labels.
     */
    fun bindContent(status: Int) {
        when (status) {
            0 -> {
                view.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                    dataManager.getDict("delete_comment")
                view.findViewById<TextViewCustom>(ViewIds.tvDescription).text =
                    dataManager.getDict("are_you_sure_to_delete_this_comment")
                view.findViewById<TextViewCustom>(ViewIds.tvDescription).visibility = View.VISIBLE
            }

            1 -> {
                view.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                    String.format(
                        dataManager.getDict("confirm_remove_xx"),
                        dataManager.getDict("learner").lowercase(Locale.getDefault())
                    )
                view.findViewById<TextViewCustom>(ViewIds.tvDescription).visibility = View.GONE
            }
        }

        view.findViewById<TextViewCustom>(ViewIds.tvConfirm).text =
            dataManager.getDict("confirm")

        view.findViewById<TextViewCustom>(ViewIds.tvCancel).text =
            dataManager.getDict("cancel")
    }

    /**
     * The listener is stored before dialog.show, so it is in place before any click. Calling show
     * again rebinds the texts and replaces both click handlers and the listener.
     */
    fun show(status: Int, deleteListener: DeleteListener) {
        bindContent(status)
        bindClickListeners()
        setClickListener(deleteListener)
        dialog.show()
    }
}
