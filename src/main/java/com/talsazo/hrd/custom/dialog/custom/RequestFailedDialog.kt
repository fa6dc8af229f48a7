/*
 * Shows a non-cancelable error dialog whose icon, texts and single action button depend on an
 * integer code. show first fills the views for the code with bindErrorContent, then wires the
 * action button with bindCloseClick, then passes the dialog to DialogHelper.prepare before showing
 * it. All texts come from DataManager.getDict keys. Depending on the code and the skipToMainPage
 * flag, the button restarts the current activity, hands off to MainActivity, or dismisses the
 * dialog and optionally leaves the screen.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.ui.main.MainActivity
import helper.DialogHelper

class RequestFailedDialog(val activity: Activity, val mDataManager: DataManager) {
    val dialog = Dialog(activity, R.style.DialogFullscreenWidth95)
    /**
     * Inflated without a parent; the dialog window becomes its container through setContentView.
     */
    private val view =
        LayoutInflater.from(activity).inflate(R.layout.dialog_request_not_success, null, false)

    init {
        setupWindow()
    }

    fun setupWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        // Stretches the window to match the screen in both directions, after the fullscreen flags
        // above.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.setContentView(view)
        // Back presses and outside taps do not close it, so the action button is the only way out.
        dialog.setCancelable(false)
    }

    /**
     * Each branch sets the icon, title, description and button label together, and 500 and 502
     * share one look. A code with no branch changes nothing, so the views keep whatever the layout
     * or an earlier call on this instance put in them.
     */
    fun bindErrorContent(throwable: Int) {
        when (throwable) {
            999 -> {
                view.findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.new_error_no_internet)
                view.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                    mDataManager.getDict("error_network_title")
                view.findViewById<TextViewCustom>(ViewIds.tvDescription).text =
                    mDataManager.getDict("error_network_desc")
                view.findViewById<TextViewCustom>(ViewIds.tvAction).text =
                    mDataManager.getDict("try_again")
            }
            998 -> {
                view.findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.new_error_maintenance)
                view.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                    mDataManager.getDict("error_server_maintenance_title")
                view.findViewById<TextViewCustom>(ViewIds.tvDescription).text =
                    mDataManager.getDict("error_server_maintenance_desc")
                view.findViewById<TextViewCustom>(ViewIds.tvAction).text =
                    mDataManager.getDict("close_application")
            }
            404 -> {
                view.findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.new_error_page_not_found)
                view.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                    mDataManager.getDict("error_404_title")
                view.findViewById<TextViewCustom>(ViewIds.tvDescription).text =
                    mDataManager.getDict("error_404_desc")
                view.findViewById<TextViewCustom>(ViewIds.tvAction).text =
                    mDataManager.getDict("go_to_homepage")
            }
            403 -> {
                view.findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.new_error_403)
                view.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                    mDataManager.getDict("error_no_permission")
                view.findViewById<TextViewCustom>(ViewIds.tvDescription).text =
                    mDataManager.getDict("error_400_desc")
                view.findViewById<TextViewCustom>(ViewIds.tvAction).text =
                    mDataManager.getDict("ok")
            }
            504 -> {
                view.findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.new_error_504)
                view.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                    mDataManager.getDict("error_504_title")
                view.findViewById<TextViewCustom>(ViewIds.tvDescription).text =
                    mDataManager.getDict("error_504_desc")
                view.findViewById<TextViewCustom>(ViewIds.tvAction).text =
                    mDataManager.getDict("ok")
            }
            500, 502 -> {
                view.findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.new_error_500)
                view.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                    mDataManager.getDict("error_500_title")
                view.findViewById<TextViewCustom>(ViewIds.tvDescription).text =
                    mDataManager.getDict("error_500_desc")
                view.findViewById<TextViewCustom>(ViewIds.tvAction).text =
                    mDataManager.getDict("ok")
            }
            400 -> {
                view.findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.new_error_400)
                view.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                    mDataManager.getDict("error_400_title")
                view.findViewById<TextViewCustom>(ViewIds.tvDescription).text =
                    mDataManager.getDict("error_400_desc")
                view.findViewById<TextViewCustom>(ViewIds.tvAction).text =
                    mDataManager.getDict("ok")
            }
        }
    }

    fun bindCloseClick(throwable: Int, skipToMainPage: Boolean) {
        // setOnClickListener replaces any listener from an earlier show, so the button always acts
        // on the latest code.
        view.findViewById<RelativeLayout>(ViewIds.btnAction).setOnClickListener {
            when (throwable) {
                999 -> {
                    // Restart the current screen to retry
                    activity.finish()
                    // Reuses the activity's own intent, so the screen restarts with the same
                    // extras; overridePendingTransition(0, 0) removes the switch animation.
                    activity.startActivity(activity.intent)
                    activity.overridePendingTransition(0, 0)
                }
                404 -> {
                    dialog.dismiss()
                    // Hands navigation to MainActivity.start with true as its flag and suppresses
                    // the transition animation.
                    MainActivity.start(activity, true)
                    activity.overridePendingTransition(0, 0)
                }
                else -> {
                    dialog.dismiss()
                    if (!skipToMainPage) {
                        // A root activity is left through onBackPressed, so its own back handling
                        // runs, while any other activity is simply finished.
                        if (activity.isTaskRoot) {
                            activity.onBackPressed()
                        } else {
                            activity.finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * skipToMainPage defaults to false, so by default the else branch in bindCloseClick also
     * closes the screen.
     */
    fun show(throwable: Int, skipToMainPage: Boolean = false) {
        this.bindErrorContent(throwable)
        this.bindCloseClick(throwable, skipToMainPage)
        DialogHelper.prepare(dialog)
        dialog.show()
    }
}
