/*
 * Shows a full-screen, non-cancelable prompt about camera access that offers either an allow
 * button or a settings button, depending on variant. The constructor creates the Dialog and
 * inflates the layout, and init calls setupWindow to attach them. Texts, button styling,
 * visibility and click handlers are applied only when show calls bindViews just before displaying.
 * Each button first dismisses the dialog and then forwards the tap to the CameraPermissionListener
 * supplied by the caller.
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
import androidx.constraintlayout.widget.ConstraintLayout
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import extensions.ViewStyler

class CameraPermissionDialog(
    private val context: Context,
    val dataManager: DataManager,
    val variant: Int,
    val clickListener: CameraPermissionListener
) {
    /**
     * The full-screen no-title theme makes the dialog cover the whole screen; the property is
     * public, so callers can also dismiss or query it directly.
     */
    val dialog: Dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    private val view: View =
        LayoutInflater.from(context).inflate(R.layout.dialog_photo_identification_camera_1, null, false)

    /**
     * Init runs after the dialog and view initializers above it, so both exist here, but before
     * the click listener properties below are set, so setupWindow must not touch them.
     */
    init {
        setupWindow()
    }

    interface CameraPermissionListener {
        fun onAllowClick()
        fun onSettingsClick()
    }

    /**
     * The dialog is dismissed before the listener is notified, so whatever the listener starts
     * runs with this prompt already closed.
     */
    private val onAllowButtonClick = View.OnClickListener {
        dialog.dismiss()
        clickListener.onAllowClick()
    }

    private val onSettingsButtonClick = View.OnClickListener {
        dialog.dismiss()
        clickListener.onSettingsClick()
    }

    /**
     * requestFeature has to come before setContentView, because Android rejects window features
     * once content has been added.
     */
    fun setupWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        // Because the dialog is not cancelable, the back key cannot close it; only the allow or
        // settings button can.
        dialog.setCancelable(false)
    }

    /**
     * The allow texts are written first; when variant is above 1, they are overwritten below with
     * the settings texts. In both cases the description is two dictionary entries joined by a
     * newline.
     */
    fun bindViews() {
        view.findViewById<TextViewCustom>(ViewIds.tvTitle).text = dataManager.getDict("camera_allow_popup1")
        view.findViewById<TextViewCustom>(ViewIds.tvDescription).text = dataManager.getDict("camera_allow_popup2_1")
        view.findViewById<TextViewCustom>(ViewIds.tvDescription).append("\n" + dataManager.getDict("camera_allow_popup2_2"))
        view.findViewById<TextViewCustom>(ViewIds.tvConfirmBtn).text = dataManager.getDict("allow")
        view.findViewById<TextViewCustom>(ViewIds.tvSetting).text = dataManager.getDict("mobile_setting_button")

        view.findViewById<TextViewCustom>(ViewIds.tvConfirmBtn).apply {
            ViewStyler.setTextColorRes(this, R.color.white)
            setBackgroundResource(R.drawable.bg_black_rad_4)
            ViewStyler.tintBackground(this, dataManager.getPrimaryColor())
        }

        view.findViewById<TextViewCustom>(ViewIds.tvSetting).apply {
            ViewStyler.setTextColorRes(this, R.color.white)
            setBackgroundResource(R.drawable.bg_black_rad_4)
            ViewStyler.tintBackground(this, dataManager.getPrimaryColor())
        }

        // For example, variant 1 shows the allow container and hides the settings one, while
        // variant 2 hides the allow container, shows the settings one and switches the title and
        // description.
        if (variant > 1) {
            view.findViewById<ConstraintLayout>(ViewIds.layoutAllow).visibility = View.GONE
            view.findViewById<ConstraintLayout>(ViewIds.layoutSetting).visibility = View.VISIBLE
            view.findViewById<TextViewCustom>(ViewIds.tvTitle).text = dataManager.getDict("mobile_setting_popup1")
            view.findViewById<TextViewCustom>(ViewIds.tvDescription).text = dataManager.getDict("mobile_setting_popup2_1")
            view.findViewById<TextViewCustom>(ViewIds.tvDescription).append("\n" + dataManager.getDict("mobile_setting_popup2_2"))
        } else {
            view.findViewById<ConstraintLayout>(ViewIds.layoutAllow).visibility = View.VISIBLE
            view.findViewById<ConstraintLayout>(ViewIds.layoutSetting).visibility = View.GONE
        }

        // Handlers go on the container layouts, so a tap anywhere in the visible container counts;
        // the container set to GONE cannot receive taps.
        view.findViewById<ConstraintLayout>(ViewIds.layoutAllow).setOnClickListener(onAllowButtonClick)
        view.findViewById<ConstraintLayout>(ViewIds.layoutSetting).setOnClickListener(onSettingsButtonClick)
    }

    /**
     * bindViews runs on every show, so dictionary texts, the primary colour and the variant choice
     * are read again each time.
     */
    fun show() {
        bindViews()
        dialog.show()
    }
}
