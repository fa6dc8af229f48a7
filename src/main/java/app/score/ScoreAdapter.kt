/*
 * Lists per-section exam scores, one row per ProgressSectionList entry. setup stores the list, two
 * visibility flags and an overall pass status, and must be called before the list is laid out.
 * Each holder's bind reads those adapter fields to choose the stripe color, the score texts and
 * the status label. Hidden scores are shown as "-" in place of the user's number.
 */
package app.score

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.ProgressSectionList
import com.talsazo.hrd.util.ExamHintHelper

import extensions.ViewInflater
import extensions.ViewStyler

class ScoreAdapter : RecyclerView.Adapter<ScoreAdapter.ScoreViewHolder>() {
    lateinit var context: Context
    lateinit var activity: Activity
    private lateinit var dataManager: DataManager
    /**
     * Lateinit; getItemCount reads it, so any layout before setup throws.
     */
    private lateinit var progressSectionList: List<ProgressSectionList>
    /**
     * When false, both score texts show "-/" plus the full score instead of the user's value.
     */
    private var fullScoreVisible = false
    /**
     * Only matters for non-regraded rows; when false their regrade text is a plain "-".
     */
    private var userScoreVisible = false
    /**
     * Overall status; the value 300 overrides every row's own status in bind.
     */
    private var passStatus = 0
    fun setup(
        context: Context,
        dataManager: DataManager,
        progressSectionList: List<ProgressSectionList>,
        isFullScoreVisible: Boolean,
        isUserScoreVisible: Boolean,
        passStatus: Int
    ) {
        this.context = context
        activity = this.context as Activity
        this.dataManager = dataManager
        this.progressSectionList = progressSectionList
        fullScoreVisible = isFullScoreVisible
        userScoreVisible = isUserScoreVisible
        this.passStatus = passStatus
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScoreViewHolder {
        val view: View = ViewInflater.inflate(parent, R.layout.item_pass_score)
        return ScoreViewHolder(view)
    }

    override fun onBindViewHolder(holder: ScoreViewHolder, position: Int) {
        holder.bind(progressSectionList[position])
    }

    override fun getItemCount(): Int {
        return progressSectionList.size
    }

    /**
     * Inner so bind can read the adapter's flags, dataManager and passStatus.
     */
    inner class ScoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        fun bind(progressSectionList: ProgressSectionList) {
            // Stripes the rows: even positions get color_background and odd ones white.
            if (position % 2 == 0) {
                ViewStyler.setBackgroundColorRes(
                    itemView.findViewById<View>(
                        ViewIds.layoutBackground
                    ) as LinearLayout, R.color.color_background
                )
            } else {
                ViewStyler.setBackgroundColorRes(
                    itemView.findViewById<View>(
                        ViewIds.layoutBackground
                    ) as LinearLayout, R.color.white
                )
            }
            (itemView.findViewById<View>(ViewIds.numberTextView) as TextViewCustom).setText((position + 1).toString())
            // A regraded row shows the old score in the first text and the new userScore in the
            // regrade text. For example, old 5, new 7, full 10 gives "5/10" and "7/10", or "-/10"
            // in both when fullScoreVisible is false.
            if (progressSectionList.is_regrade() == true) {
                if (!fullScoreVisible) (itemView.findViewById<View>(
                    ViewIds.scoreTextView
                ) as TextViewCustom).text =
                    "-/" + progressSectionList.fullScore else (itemView.findViewById<View>(
                    ViewIds.scoreTextView
                ) as TextViewCustom).text =
                    progressSectionList.old_score.toString() + "/" + progressSectionList.fullScore
                if (!fullScoreVisible) (itemView.findViewById<View>(
                    ViewIds.regradeScoreTextView
                ) as TextViewCustom).text =
                    "-/" + progressSectionList.fullScore else (itemView.findViewById<View>(
                    ViewIds.regradeScoreTextView
                ) as TextViewCustom).text =
                    progressSectionList.userScore.toString() + "/" + progressSectionList.fullScore
            } else {
                // A non-regraded row always shows userScore/fullScore in the first text, subject
                // to fullScoreVisible.
                if (!fullScoreVisible) (itemView.findViewById<View>(
                    ViewIds.scoreTextView
                ) as TextViewCustom).text =
                    "-/" + progressSectionList.fullScore else (itemView.findViewById<View>(
                    ViewIds.scoreTextView
                ) as TextViewCustom).text =
                    progressSectionList.userScore.toString() + "/" + progressSectionList.fullScore
                // The regrade text copies the first text when userScoreVisible is true, otherwise
                // it is "-".
                if (userScoreVisible) {
                    if (!fullScoreVisible) (itemView.findViewById<View>(
                        ViewIds.regradeScoreTextView
                    ) as TextViewCustom).text =
                        "-/" + progressSectionList.fullScore else (itemView.findViewById<View>(
                        ViewIds.regradeScoreTextView
                    ) as TextViewCustom).text =
                        progressSectionList.userScore.toString() + "/" + progressSectionList.fullScore
                } else (itemView.findViewById<View>(
                    ViewIds.regradeScoreTextView
                ) as TextViewCustom).text =
                    "-"
            }
            // A null row status is treated as 0.
            var tempPassStatus = progressSectionList.status ?: 0
            // For example, a row status of 2 with passStatus 300 is displayed as 300.
            if (passStatus == 300) {
                tempPassStatus = passStatus
            }
            val examHintHelper = ExamHintHelper(
                itemView.context, dataManager
            )
            // The label key is translated through dataManager.getDict, and the returned color then
            // styles the same text view.
            val examStatusLabel = examHintHelper.getExamStatusLabel(1, tempPassStatus, true)
            (itemView.findViewById<View>(ViewIds.statusTextView) as TextView).text =
                dataManager.getDict(examStatusLabel.label)
            ViewStyler.setStatusStyle(
                itemView.findViewById<View>(
                    ViewIds.statusTextView
                ) as TextViewCustom, examStatusLabel.color
            )
        }
    }
}
