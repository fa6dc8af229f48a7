/*
 * Builds one dialog from a two-button warning layout and reconfigures its icon, texts, colors and
 * submit action for one of four modes. The constructor inflates the layout and prepares the window
 * once. Each show(mode) call then applies that mode, binds the cancel and close buttons, and
 * displays the dialog. Submit in every mode reports to OnSubmitListener: delete passes 1, edit
 * passes 2, and leave and warning-confirm pass null, which is the default. All texts are looked up
 * in DataManager.getDict by key, and the colors come from DataManager.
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
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.util.ThemeUtils
import extensions.ViewStyler
import java.util.Locale

class WarningDialog2(private val context: Context,
                     val mDataManager: DataManager,
                     val clickListener: OnSubmitListener
) {

    /**
     * Mode codes for show and configureMode. Any other value matches no branch, so the views keep
     * their layout defaults or the last mode's settings, including the last submit listener.
     */
    companion object {
        const val MODE_LEAVE_FORM = 0
        const val MODE_DELETE_FORM = 1
        const val MODE_EDIT_FORM = 2
        const val MODE_WARNING_CONFIRM = 3
    }

    interface OnSubmitListener {
        /**
         * Called when the submit button is clicked, with an optional value
         * that tells which action was confirmed.
         *
         * @param dialog dialog parent
         * @param value optional value to differentiate
         */
        fun onSubmitButtonClicked(dialog: Dialog, value: Int? = null)
    }

    /**
     * Public so the caller can dismiss it, which leave mode requires.
     */
    val dialog = Dialog(context)
    /**
     * Inflated with no parent. setContentView attaches it later, and every findViewById lookup in
     * this class searches it.
     */
    private val rootView = LayoutInflater.from(context)
        .inflate(R.layout.dialog_warning_2_button_custom, null, false)

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so dialog and
     * rootView already exist when setupWindow runs.
     */
    init {
        setupWindow()
    }

    /**
     * requestFeature must come before setContentView, because Android rejects window features once
     * content has been added. Reordering these steps would throw.
     */
    fun setupWindow() {

        // Remove default title bar
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)

        // Make dialog full screen with transparent background
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // The transparent background leaves only the inflated layout's own drawing visible around
        // the content.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Set content view
        dialog.setContentView(rootView)
        // With cancelable set to false, the back key no longer dismisses the dialog. The cancel,
        // close and submit handlers are then the ways to close it.
        dialog.setCancelable(false)
    }

    /**
     * Every branch sets all of these: icon, title, button labels, description, colors and the
     * submit click listener. A view holds a single click listener, so reusing the instance with
     * another mode replaces the previous submit action.
     */
    fun configureMode(mode: Int) {
        when (mode) {
            MODE_LEAVE_FORM -> {

                // Change image view resource
                rootView.findViewById<ImageView>(ViewIds.imgAlert).setImageResource(R.drawable.ic_new_warning)
                // Setting VISIBLE again is needed because delete and edit modes set the icon to
                // GONE, and the same rootView may be shown again.
                rootView.findViewById<ImageView>(ViewIds.imgAlert).visibility = View.VISIBLE

                // Change text
                rootView.findViewById<TextViewCustom>(ViewIds.tvAlertTitle).text =
                    mDataManager.getDict("warning")
                rootView.findViewById<TextViewCustom>(ViewIds.tvSubmit).text =
                    mDataManager.getDict("confirm")
                rootView.findViewById<TextViewCustom>(ViewIds.tvCancel).text =
                    mDataManager.getDict("cancel")
                rootView.findViewById<TextViewCustom>(ViewIds.tvAlertDes).text =
                    mDataManager.getDict("leave_form_warning")
                ViewStyler.applyBackgroundColor(
                    rootView.findViewById(ViewIds.tvSubmit),
                    mDataManager.getPrimaryColor()
                )
                ViewStyler.applyTintResource(
                    rootView.findViewById(ViewIds.imgAlert),
                    R.color.status_warning
                )
                ViewStyler.applyTextColor(
                    rootView.findViewById(ViewIds.tvAlertDes),
                    mDataManager.getSecondaryColor()
                )
                // The close button gets a fixed gray tint here and in warning-confirm mode. Delete
                // and edit modes instead derive the tint from the secondary color.
                ViewStyler.applyTint(
                    rootView.findViewById(ViewIds.btnExit),
                    "#AFB1B4"
                )

                // Listeners
                rootView.findViewById<TextViewCustom>(ViewIds.tvSubmit).setOnClickListener {
                    // Leave mode does not dismiss. The listener receives the dialog and must close
                    // it itself.
                    onLeaveConfirmClicked(it)
                }
            }
            MODE_DELETE_FORM -> {

                // Hide image view
                rootView.findViewById<ImageView>(ViewIds.imgAlert).visibility = View.GONE

                // Change text
                rootView.findViewById<TextViewCustom>(ViewIds.tvAlertTitle).text = String.format(
                    "%s %s", mDataManager.getDict("delete"), mDataManager.getDict(
                        "discussion"))
                rootView.findViewById<TextViewCustom>(ViewIds.tvSubmit).text =
                    mDataManager.getDict("delete")
                rootView.findViewById<TextViewCustom>(ViewIds.tvCancel).text =
                    mDataManager.getDict("cancel")
                // The "confirm_delete_xx" entry is used as the format pattern, with the lowercased
                // word for "discussion" as its argument. If the pattern has no specifier,
                // String.format simply ignores the argument.
                rootView.findViewById<TextViewCustom>(ViewIds.tvAlertDes).text = String.format(
                    mDataManager.getDict("confirm_delete_xx"),
                    mDataManager.getDict("discussion").lowercase(Locale.getDefault())
                )
                ViewStyler.applyBackgroundColor(
                    rootView.findViewById(ViewIds.tvSubmit),
                    mDataManager.getPrimaryColor()
                )
                ViewStyler.applyTintResource(
                    rootView.findViewById(ViewIds.imgAlert),
                    R.color.status_warning
                )
                ViewStyler.applyTextColor(
                    rootView.findViewById(ViewIds.tvAlertDes),
                    mDataManager.getSecondaryColor()
                )
                // The tint comes from the secondary color passed through ThemeUtils.withOpacity,
                // unlike the fixed gray used in the other two modes.
                ViewStyler.applyTint(
                    rootView.findViewById(ViewIds.btnExit),
                    ThemeUtils.instance.withOpacity(mDataManager.getSecondaryColor(), 25)
                )

                // Listeners
                rootView.findViewById<TextViewCustom>(ViewIds.tvSubmit).setOnClickListener {
                    // Delete dismisses first and then reports 1, which equals MODE_DELETE_FORM.
                    onDeleteClicked(it)
                }
            }
            MODE_EDIT_FORM -> {

                // Hide image view
                rootView.findViewById<ImageView>(ViewIds.imgAlert).visibility = View.GONE

                // Change text
                rootView.findViewById<TextViewCustom>(ViewIds.tvAlertTitle).text = String.format(
                    "%s %s", mDataManager.getDict("edit"), mDataManager.getDict(
                        "discussion"))
                rootView.findViewById<TextViewCustom>(ViewIds.tvSubmit).text =
                    mDataManager.getDict("edit")
                rootView.findViewById<TextViewCustom>(ViewIds.tvCancel).text =
                    mDataManager.getDict("cancel")
                rootView.findViewById<TextViewCustom>(ViewIds.tvAlertDes).text = String.format(
                    mDataManager.getDict("confirm_edit_xx"),
                    mDataManager.getDict("discussion").lowercase(Locale.getDefault())
                )
                ViewStyler.applyBackgroundColor(
                    rootView.findViewById(ViewIds.tvSubmit),
                    mDataManager.getPrimaryColor()
                )
                ViewStyler.applyTintResource(
                    rootView.findViewById(ViewIds.imgAlert),
                    R.color.status_warning
                )
                ViewStyler.applyTextColor(
                    rootView.findViewById(ViewIds.tvAlertDes),
                    mDataManager.getSecondaryColor()
                )
                ViewStyler.applyTint(
                    rootView.findViewById(ViewIds.btnExit),
                    ThemeUtils.instance.withOpacity(mDataManager.getSecondaryColor(), 25)
                )

                // Listeners
                rootView.findViewById<TextViewCustom>(ViewIds.tvSubmit).setOnClickListener {
                    // Edit dismisses first and then reports 2, which equals MODE_EDIT_FORM.
                    onEditClicked(it)
                }
            }
            // This mode matches leave mode except for the icon drawable and the description key.
            // Its submit handler also dismisses the dialog itself.
            MODE_WARNING_CONFIRM -> {

                // Change image view resource
                rootView.findViewById<ImageView>(ViewIds.imgAlert).setImageResource(R.drawable.ic_warning)
                rootView.findViewById<ImageView>(ViewIds.imgAlert).visibility = View.VISIBLE

                // Change text
                rootView.findViewById<TextViewCustom>(ViewIds.tvAlertTitle).text =
                    mDataManager.getDict("warning")
                rootView.findViewById<TextViewCustom>(ViewIds.tvSubmit).text =
                    mDataManager.getDict("confirm")
                rootView.findViewById<TextViewCustom>(ViewIds.tvCancel).text =
                    mDataManager.getDict("cancel")
                rootView.findViewById<TextViewCustom>(ViewIds.tvAlertDes).text =
                    mDataManager.getDict("warning_confirm_reupload")
                ViewStyler.applyBackgroundColor(
                    rootView.findViewById(ViewIds.tvSubmit),
                    mDataManager.getPrimaryColor()
                )
                ViewStyler.applyTintResource(
                    rootView.findViewById(ViewIds.imgAlert),
                    R.color.status_warning
                )
                ViewStyler.applyTextColor(
                    rootView.findViewById(ViewIds.tvAlertDes),
                    mDataManager.getSecondaryColor()
                )
                ViewStyler.applyTint(
                    rootView.findViewById(ViewIds.btnExit),
                    "#AFB1B4"
                )

                // Listeners
                rootView.findViewById<TextViewCustom>(ViewIds.tvSubmit)
                    .setOnClickListener { onWarningConfirmClicked(it) }
            }
        }
    }

    /**
     * Cancel and close only dismiss the dialog and never call the listener, so the caller is not
     * told about a cancellation. Rebinding on every show replaces the same listeners.
     */
    fun bindListeners() {
        rootView.findViewById<TextViewCustom>(ViewIds.tvCancel).setOnClickListener {
            onCancelClicked(it)
        }
        rootView.findViewById<ImageView>(ViewIds.btnExit).setOnClickListener {
            onExitClicked(it)
        }
    }

    /**
     * Notify the parent that the leave button is clicked.
     *
     * @param view Button view
     */
    private fun onLeaveConfirmClicked(view: View) {
        // No dismiss happens here, and no value is passed, so the listener sees null.
        clickListener.onSubmitButtonClicked(dialog)
    }

    /**
     * Notify the parent that the delete button is clicked.
     *
     * @param view Button view
     */
    private fun onDeleteClicked(view: View) {
        dialog.dismiss()
        // Because dismiss runs before the callback, the dialog handed to the listener is already
        // closed.
        clickListener.onSubmitButtonClicked(dialog, 1)
    }

    /**
     * Notify the parent that the edit button is clicked.
     *
     * @param view Button view
     */
    private fun onEditClicked(view: View) {
        dialog.dismiss()
        clickListener.onSubmitButtonClicked(dialog, 2)
    }

    /**
     * Notify the parent that the submit button is clicked.
     *
     * @param view Button view
     */
    private fun onWarningConfirmClicked(view: View) {
        // The listener is notified before dismiss, the reverse of the delete and edit order, so
        // the dialog is still showing during the callback.
        clickListener.onSubmitButtonClicked(dialog)
        dialog.dismiss()
    }

    /**
     * Dismiss this dialog when the cancel button is clicked.
     *
     * @param view Button view
     */
    private fun onCancelClicked(view: View) {
        dialog.dismiss()
    }

    /**
     * Dismiss this dialog when the X button is clicked.
     *
     * @param view Button view
     */
    private fun onExitClicked(view: View) {
        dialog.dismiss()
    }

    /**
     * The mode is configured before dialog.show() so the dialog first appears with its final texts
     * and listeners. The same instance can be shown again with another mode.
     */
    fun show(mode: Int) {
        configureMode(mode)
        bindListeners()
        dialog.show()
    }

}
