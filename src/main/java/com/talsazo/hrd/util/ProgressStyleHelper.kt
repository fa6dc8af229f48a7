/*
 * Picks hex color strings for progress statuses and paints progress bars, flags and labels with
 * them. getStatusColorById and getStatusColorByCode take most colors from DataManager fields and a
 * few from fixed hex values. The update methods then parse these with Color.parseColor, so they
 * must be strings it accepts. Every bar method tints layer 1 of the bar's LayerDrawable with
 * SRC_IN, so that drawable needs at least two layers.
 */
package com.talsazo.hrd.util

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import extensions.setTextColorHex
import extensions.setTextColorRes
import app.decoration.PluralFormatter

object ProgressStyleHelper {

    /**
     * isActivity swaps only ids 0 and 21 to fixed hex values. -11, -4, -1 and every unlisted id
     * share the canceled color.
     */
    fun getStatusColorById(mDataManager: DataManager, statusId: Int, isActivity: Boolean = false): String {
        return when (statusId) {
            0 -> if (isActivity) "#F2F2F2" else mDataManager.progressNotStartColor
            3 -> mDataManager.progressWaitingFormColor
            2 -> mDataManager.progressWaitingListColor
            1 -> mDataManager.progressWaitingApproveColor
            -3 -> mDataManager.progressRejectedColor
            6 -> mDataManager.progressReSubmitColor
            21 -> if (isActivity) "#FDC970" else mDataManager.progressInProgressColor
            30 -> mDataManager.progressCompletedColor
            22 -> mDataManager.progressVerifyingColor
            -5 -> mDataManager.progressFailedColor
            -2 -> mDataManager.progressExpiredColor
            -11 -> mDataManager.progressCanceledColor
            -4 -> mDataManager.progressCanceledColor
            -1 -> mDataManager.progressCanceledColor
            else -> mDataManager.progressCanceledColor
        }
    }

    /**
     * Both branches agree except for not_start, in_progress and cancel, which take fixed hex
     * values when isActivity is true. "waiting" is fixed in both branches, and unknown codes get
     * the canceled color.
     */
    fun getStatusColorByCode(mDataManager: DataManager, code: String, isActivity: Boolean = false): String {
        if (isActivity) {
            return when (code) {
                "completed", "pass" -> mDataManager.progressCompletedColor
                "not_start" -> "#F2F2F2"
                "in_progress" -> "#FDC970"
                "waiting" -> "#FFDA9C"
                "failed" -> mDataManager.progressFailedColor
                "cancel" -> "#F0908E"
                "expired" -> mDataManager.progressExpiredColor
                "content_canceled" -> mDataManager.progressCanceledColor
                "waiting_form" -> mDataManager.progressWaitingFormColor
                "waiting_list" -> mDataManager.progressWaitingListColor
                "waiting_approve" -> mDataManager.progressWaitingApproveColor
                "verifying" -> mDataManager.progressVerifyingColor
                "re_submit" -> mDataManager.progressReSubmitColor
                "rejected" -> mDataManager.progressRejectedColor
                else -> mDataManager.progressCanceledColor
            }
        } else {
            return when (code) {
                "completed", "pass" -> mDataManager.progressCompletedColor
                "not_start" -> mDataManager.progressNotStartColor
                "in_progress" -> mDataManager.progressInProgressColor
                "waiting" -> "#FFDA9C"
                "failed" -> mDataManager.progressFailedColor
                "cancel" -> mDataManager.progressCanceledColor
                "expired" -> mDataManager.progressExpiredColor
                "content_canceled" -> mDataManager.progressCanceledColor
                "waiting_form" -> mDataManager.progressWaitingFormColor
                "waiting_list" -> mDataManager.progressWaitingListColor
                "waiting_approve" -> mDataManager.progressWaitingApproveColor
                "verifying" -> mDataManager.progressVerifyingColor
                "re_submit" -> mDataManager.progressReSubmitColor
                "rejected" -> mDataManager.progressRejectedColor
                else -> mDataManager.progressCanceledColor
            }
        }
    }

    /**
     * Returns 0 when complete or total is null or complete is 0; otherwise it returns percent
     * capped at 100. With complete 3, a percent of 130 gives 100 and a percent of 60 gives 60.
     */
    fun calculateProgressPercent(
        complete: Int?,
        total: Int?,
        percent: Int,
        contentType: String
    ): Int {
        return if (total != null && complete != null) {
            val progress = if (complete == 0) 0 else percent
            if (progress <= 100) progress else 100
        } else 0
    }

    /**
     * Null counts print as 0. total goes through PluralFormatter.formatChoice with the "items"
     * dictionary text, so the line reads: you_completed text, count, out_of text, pluralised
     * total.
     */
    fun setCompletedText(mDataManager: DataManager, complete: Int?, total: Int?, tvCompleted: TextView) {
        tvCompleted.text = String.format(
            "%s %d %s %s",
            mDataManager.getDict("you_completed"),
            complete ?: 0,
            mDataManager.getDict("out_of"),
            PluralFormatter.formatChoice(mDataManager.getDict("items"), total ?: 0)
        )
    }

    fun setFlagColor(imgFlag: ImageView, color: String) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        imgFlag.setColorFilter(Color.parseColor(color))
    }

    /**
     * pbSummary must not be null, since the drawable cast and the !! both throw on null. The left
     * label is always set to white.
     */
    fun updateProgressWithStatus(
        pbSummary: ProgressBar?,
        mDataManager: DataManager,
        tvLeft: TextView?,
        tvRight: TextView?,
        color: String,
        progress: Int,
        status: String
    ) {
        val layerDrawable = pbSummary?.progressDrawable as LayerDrawable
        val progressBarDrawable = layerDrawable.getDrawable(1)
        progressBarDrawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN)
        pbSummary!!.progress = progress
        tvLeft?.text = status
        tvLeft?.setTextColorRes(R.color.white)
        tvRight?.text = String.format("%d%%", progress)
        tvRight?.let {
            // This compares dictionary texts, not keys. The percent keeps its current color for a
            // not-started status and for a learning_progress status at 0%. Any other status colors
            // it with color.
            if ((mDataManager.getDict(status) != mDataManager.getDict("not_start"))
                && !(mDataManager.getDict(status) == mDataManager.getDict("learning_progress") && progress == 0)
            ) {
                it.setTextColorHex(color)
            }
        }
    }
    /**
     * Works like updateProgressWithStatus, but leaves the left label's text color unchanged.
     */
    fun updateProgressWithStatusColor(
        pbSummary: ProgressBar?,
        mDataManager: DataManager,
        tvLeft: TextView?,
        tvRight: TextView?,
        color: String,
        progress: Int,
        status: String
    ) {
        val layerDrawable = pbSummary?.progressDrawable as LayerDrawable
        val progressBarDrawable = layerDrawable.getDrawable(1)
        progressBarDrawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN)
        pbSummary!!.progress = progress
        tvLeft?.text = status
        tvRight?.text = String.format("%d%%", progress)
        tvRight?.let {
            if ((mDataManager.getDict(status) != mDataManager.getDict("not_start"))
                && !(mDataManager.getDict(status) == mDataManager.getDict("learning_progress") && progress == 0)
            ) {
                it.setTextColorHex(color)
            }
        }
    }
    /**
     * Unlike the two methods above, this always colors the percent label, whatever the status.
     */
    fun setProgressDisplay(
        progressBar: ProgressBar?,
        tvStatus: TextView?,
        tvPercent: TextView?,
        color: String,
        progressPercent: Int,
        status: String
    ) {
        (progressBar?.progressDrawable as LayerDrawable)
            .getDrawable(1)
            .setColorFilter(
                Color.parseColor(color),
                PorterDuff.Mode.SRC_IN
            )

        progressBar!!.progress = progressPercent

        tvStatus?.text = status

        tvPercent?.let {
            it.text = String.format("%d%%", progressPercent)
            it.setTextColorHex(color)
        }
    }
    /**
     * Tints with the value ThemeUtils.withOpacity builds from the primary color and 25 instead of
     * a status color. The percent label's color is left unchanged.
     */
    fun updateProgressBar(
        progressBar: ProgressBar,
        mDataManager: DataManager,
        tvProgress: TextView?,
        percent: Int
    ) {
        val layerDrawable = progressBar.progressDrawable as LayerDrawable
        val drawable = layerDrawable.getDrawable(1)
        val color = Color.parseColor(ThemeUtils.withOpacity(mDataManager.primaryColor, 25))
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        progressBar.progress = percent
        tvProgress?.text = String.format("%d%%", percent)
    }
}
