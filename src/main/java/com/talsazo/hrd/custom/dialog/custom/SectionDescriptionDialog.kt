/*
 * Shows a full-screen, transparent dialog with the name, order number, description and date range
 * of one SchedulePath from a learning path. The constructor sets up the window once. Each show
 * call rebinds the same view for the given path, attaches the close listener and displays the
 * dialog. Which rows appear depends on the path's description, the learning path's type and
 * whether either normalized date is non-empty.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseThemeConfig
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.util.DateTimeHelper

import extensions.ViewStyler

class SectionDescriptionDialog(
    private val context: Context,
    val dataManager: DataManager,
    val config: BaseThemeConfig.Config,
    val learningPath: LearningPath,
) {
    val dialog = Dialog(context)
    @SuppressLint("InflateParams")
    private val view = LayoutInflater.from(context).inflate(R.layout.dialog_section_description, null, false)

    /**
     * Runs after view is initialized, since properties and init blocks run in declaration order
     * and setupDialogWindow hands view to setContentView.
     */
    init {
        setupDialogWindow()
    }

    private fun onCloseClick(view: View) {
        dialog.dismiss()
    }

    @SuppressLint("SetTextI18n")
    private fun bindPath(path: SchedulePath) {
        view.findViewById<TextViewCustom>(ViewIds.tvName).text = path.name
        view.findViewById<TextViewCustom>(ViewIds.tvSort).text = path.sort.toString()

        view.findViewById<TextViewCustom>(ViewIds.tvTitle).text = dataManager.getDict("description")
        view.findViewById<TextViewCustom>(ViewIds.tvDescription).text = path.desc

        // Both branches set visibility, so a reused dialog does not keep the description row's
        // state from a previously shown path.
        if (path.desc.isEmpty())
            view.findViewById<LinearLayout>(ViewIds.layoutDescription).visibility = View.GONE
        else
            view.findViewById<LinearLayout>(ViewIds.layoutDescription).visibility = View.VISIBLE

        // The order number's background takes the section color from the theme config.
        ViewStyler.setBackgroundColor(view.findViewById<TextViewCustom>(ViewIds.tvSort), config.section_background_color)

        // Learning path type 0 hides the whole date row. For any other type, the date text is
        // hidden only when both normalized dates are empty; otherwise it shows the range formatted
        // from both values, even when one of them is empty.
        if (learningPath.type_learning_path == 0)
            view.findViewById<LinearLayout>(ViewIds.layoutDate).visibility = View.GONE
        else {
            val datetimeStart = DateTimeHelper.normalizeDateTime(path.datetime_start)
            val datetimeEnd = DateTimeHelper.normalizeDateTime(path.datetime_end)
            if (datetimeStart.isEmpty() && datetimeEnd.isEmpty()) {
                view.findViewById<TextViewCustom>(ViewIds.tvDate).visibility = View.GONE
            } else {
                view.findViewById<TextViewCustom>(ViewIds.tvDate).visibility = View.VISIBLE
                view.findViewById<TextViewCustom>(ViewIds.tvDate).text =
                    DateTimeHelper.formatDateRange(datetimeStart, datetimeEnd)
            }
        }
    }

    fun setupDialogWindow() {
        // requestFeature must precede setContentView, because Android throws if a feature is
        // requested after content has been added.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

        dialog.setContentView(view)
        dialog.setCancelable(true)
    }

    fun setupListeners() {
        view.findViewById<ImageView>(ViewIds.imgClose).setOnClickListener { onCloseClick(it) }
    }

    /**
     * Binds before showing so the dialog never appears with the previous path's content.
     * setupListeners reattaches the close handler on every call, replacing the earlier one.
     */
    fun show(mSchedulePath: SchedulePath) {
        bindPath(mSchedulePath)

        setupListeners()
        dialog.show()
    }
}
