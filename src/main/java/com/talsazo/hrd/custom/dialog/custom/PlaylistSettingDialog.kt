/*
 * Presents a full-screen dialog where the user toggles whether viewers may follow and duplicate a
 * playlist, and hands the chosen pair to PlaylistSettingListener. Static labels and the back and
 * close dismiss actions are bound once at construction. Each show sets the initial checkbox
 * states, tints, row toggles and confirm handler. Confirm reports a PostPlaylistSetting built from
 * the current checkbox states but leaves the dialog open for the caller to close with
 * dismissIfShowing. Back and close dismiss without notifying the listener.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.PostPlaylistSetting
import extensions.applyPrimaryColor

class PlaylistSettingDialog(
    private val context: Context,
    val dataManager: DataManager,
    val listener: PlaylistSettingListener,
){
    /**
     * Uses the DialogFullscreen theme rather than the default dialog theme.
     */
    val dialog: Dialog = Dialog(context, R.style.DialogFullscreen)
    private val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_playlist_setting, null, false)

    init {
        setupWindow()
        // setupWindow runs first. bindViews only touches the inflated view, so labels and dismiss
        // handlers are ready before the first show.
        bindViews()
    }

    private fun bindViews() {
        view.findViewById<TextViewCustom>(ViewIds.tvHeader).text = dataManager.getDict("setting_playlist")
        view.findViewById<TextViewCustom>(ViewIds.tvTitle).text = dataManager.getDict("select_what_viewer_can_do")
        view.findViewById<TextViewCustom>(ViewIds.tvFollowTitle).text = dataManager.getDict("follow")
        view.findViewById<TextViewCustom>(ViewIds.tvFollowDesc).text = dataManager.getDict("viewer_follow_desc")
        view.findViewById<TextViewCustom>(ViewIds.tvDuplicateTitle).text = dataManager.getDict("duplicate")
        view.findViewById<TextViewCustom>(ViewIds.tvDuplicateDesc).text = dataManager.getDict("viewer_duplicate_desc")
        view.findViewById<TextViewCustom>(ViewIds.btnBack).text = dataManager.getDict("back")
        view.findViewById<TextViewCustom>(ViewIds.btnConfirm).text = dataManager.getDict("confirm")
        view.findViewById<TextViewCustom>(ViewIds.btnConfirm).applyPrimaryColor(dataManager.primaryColor)
        view.findViewById<TextViewCustom>(ViewIds.btnBack).setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<ImageView>(ViewIds.imgClose).setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * ColorStateList picks the first state set that matches. Checked boxes therefore get the
     * parsed primaryColor, and the negated attribute catches every unchecked box, which gets the
     * gray resource. A new list is built on each call, and parseColor throws if primaryColor is
     * not a valid color string.
     */
    private fun checkboxTintList(): ColorStateList {
        val colorStates = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
        )
        val colors = intArrayOf(
            Color.parseColor(dataManager.primaryColor),
            ContextCompat.getColor(context, R.color.gray)
        )
        return ColorStateList(colorStates, colors)
    }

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

    /**
     * Each call resets both boxes to the given values, so edits from an earlier opening that was
     * never confirmed do not carry over.
     */
    fun show(follow: Boolean, duplicate: Boolean){
        view.findViewById<CheckBox>(ViewIds.checkboxFollow).apply {
            isChecked = follow
            buttonTintList = checkboxTintList()
        }
        view.findViewById<CheckBox>(ViewIds.checkboxDuplicate).apply {
            isChecked = duplicate
            buttonTintList = checkboxTintList()
        }

        // A tap anywhere on a row flips its checkbox, which makes the whole row a touch target.
        view.findViewById<ConstraintLayout>(ViewIds.layoutFollow).setOnClickListener {
            view.findViewById<CheckBox>(ViewIds.checkboxFollow).isChecked = !view.findViewById<CheckBox>(ViewIds.checkboxFollow).isChecked
        }
        view.findViewById<ConstraintLayout>(ViewIds.layoutDuplicate).setOnClickListener {
            view.findViewById<CheckBox>(ViewIds.checkboxDuplicate).isChecked = !view.findViewById<CheckBox>(ViewIds.checkboxDuplicate).isChecked
        }

        // Reads the boxes at click time, so the result includes toggles made after show. The
        // handler does not dismiss, so repeated taps send repeated callbacks.
        view.findViewById<TextViewCustom>(ViewIds.btnConfirm).setOnClickListener {
            listener.onSubmitSetting(
                PostPlaylistSetting(
                    view.findViewById<CheckBox>(ViewIds.checkboxFollow).isChecked,
                    view.findViewById<CheckBox>(ViewIds.checkboxDuplicate).isChecked
                )
            )
        }

        dialog.show()
    }

    /**
     * The guard lets callers invoke this whether or not the dialog is on screen.
     */
    fun dismissIfShowing(){
        if (dialog.isShowing) dialog.dismiss()
    }

    interface PlaylistSettingListener{
        fun onSubmitSetting(setting: PostPlaylistSetting)
    }
}
