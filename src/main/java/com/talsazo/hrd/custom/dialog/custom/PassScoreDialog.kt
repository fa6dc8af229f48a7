/*
 * Shows a full-screen summary of an exam attempt: the round, the total score, a regrade column
 * when the result was regraded, an overall status label and a per-section score list. show is the
 * entry point: it stores the section list and creates a new ScoreAdapter, which populate both
 * need, and then fills the views and displays the dialog. Unlike the two confirm dialogs, it
 * leaves the dialog cancelable and has a close icon instead of Cancel and Submit buttons.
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
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.score.ScoreAdapter
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.PassScoreStatus
import com.talsazo.hrd.data.model.response.success.exam.ProgressSectionList
import com.talsazo.hrd.util.ExamHintHelper
import extensions.ViewStyler

class PassScoreDialog(private val context: Context, val dataManager: DataManager) {
    val dialog = Dialog(context,R.style.DialogFullscreen)
    /**
     * With a null root there is no parent to attach to, so inflate returns the inflated view
     * itself.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.dialog_pass_score, null, true)

    private lateinit var passScoreAdapter: ScoreAdapter
    /**
     * Assigned only in show; calling populate before show throws because this is still
     * uninitialized.
     */
    private lateinit var progressSections: List<ProgressSectionList>

    init {
        initDialog()
    }

    private fun initAdapter(){
        // A new adapter on each show, so nothing from an earlier display is reused.
        passScoreAdapter = ScoreAdapter()
    }

    private fun onCloseClick(view: View) {
        dialog.dismiss()
    }

    fun initDialog() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // setCancelable is not called, so the dialog keeps the default and a back press dismisses
        // it as well as the close icon.
        dialog.setContentView(rootView)
    }

    fun populate(
        round: Int,
        totalRounds: Int,
        passScoreStatus: PassScoreStatus,
        hasUserScore: Boolean
    ) {
        // For round 2 of 3 the text is the test_round label followed by "2/3"; a totalRounds of 0
        // or less is shown as 2 over the unlimited label.
        if (totalRounds > 0) {
            rootView.findViewById<TextViewCustom>(ViewIds.tvTestRound).text = String.format(
                "%s %d/%d",
                dataManager.getDict("test_round"),
                round,
                totalRounds
            )
        } else {
            rootView.findViewById<TextViewCustom>(ViewIds.tvTestRound).text = String.format(
                "%s %d/%s",
                dataManager.getDict("test_round"),
                round,
                dataManager.getDict("unlimited")
            )
        }
        rootView.findViewById<TextViewCustom>(ViewIds.tvTotalLabel).text = dataManager.getDict("total")
        rootView.findViewById<TextViewCustom>(ViewIds.tvSectionHeader).text = dataManager.getDict("section")
        rootView.findViewById<TextViewCustom>(ViewIds.tvScoreHeader).text = dataManager.getDict("score")
        rootView.findViewById<TextViewCustom>(ViewIds.tvStatusHeader).text = dataManager.getDict("status")
        rootView.findViewById<TextViewCustom>(ViewIds.tvRegradeHeader).text = dataManager.getDict("regrade")
        // A null is_regrade is handled the same way as false.
        if(passScoreStatus.is_regrade == true){
            rootView.findViewById<LinearLayout>(ViewIds.layoutRegrade).visibility = View.VISIBLE
            rootView.findViewById<TextViewCustom>(ViewIds.tvWarningRegrade).text = dataManager.getDict("warning_regrade_exam")
            if(!hasUserScore){
                // Without a user score, both totals show a dash over the full score, such as
                // "-/100".
                rootView.findViewById<TextViewCustom>(ViewIds.tvTotalScore).text = String.format("-/%s", passScoreStatus.fullScore)
            }else{
                // In a regrade, the main total shows the old score and the regrade total shows
                // userScore: oldScore 40, userScore 55 and fullScore 100 give "40/100" and
                // "55/100".
                rootView.findViewById<TextViewCustom>(ViewIds.tvTotalScore).text = String.format("%s/%s", passScoreStatus.oldScore, passScoreStatus.fullScore)
            }
            if(!hasUserScore){
                rootView.findViewById<TextViewCustom>(ViewIds.tvTotalRegradeScore).text = String.format("-/%s", passScoreStatus.fullScore)
            }else {
                rootView.findViewById<TextViewCustom>(ViewIds.tvTotalRegradeScore).text = String.format("%s/%s", passScoreStatus.userScore, passScoreStatus.fullScore)
            }
        }else{
            if(!hasUserScore){
                rootView.findViewById<TextViewCustom>(ViewIds.tvTotalScore).text = String.format("-/%s", passScoreStatus.fullScore)
            }else {
                rootView.findViewById<TextViewCustom>(ViewIds.tvTotalScore).text = String.format("%s/%s", passScoreStatus.userScore, passScoreStatus.fullScore)
            }
            rootView.findViewById<LinearLayout>(ViewIds.layoutRegrade).visibility = View.GONE
            // The regrade total is reset to "-" because rootView is reused across show calls, so a
            // value from an earlier regraded result is not kept.
            rootView.findViewById<TextViewCustom>(ViewIds.tvTotalRegradeScore).text = "-"
        }
        val examLabel = ExamHintHelper(rootView.context, dataManager).getExamStatusLabel(
            round,
            passScoreStatus.status?:0, true
        )
        rootView.findViewById<TextViewCustom>(ViewIds.totalStatusTextView).apply {
            text = examLabel.label
            ViewStyler.setTextColor(this, examLabel.color)
        }
        val recyclerView = rootView.findViewById<RecyclerView>(ViewIds.rvPassScore)
        recyclerView.adapter = passScoreAdapter

        // The adapter receives the same hasUserScore, regrade flag and status as the totals above,
        // together with the sections stored by show.
        passScoreAdapter.setup(
            rootView.context,dataManager, progressSections
            ,hasUserScore, passScoreStatus.is_regrade?:false, passScoreStatus.status?:0
        )

        // Set again on every populate, which replaces the earlier handler.
        rootView.findViewById<ImageView>(ViewIds.ivClose).setOnClickListener { onCloseClick(it) }
    }

    fun show(round:Int, totalRounds: Int,
             passScoreStatus: PassScoreStatus, hasUserScore: Boolean,
             progressSectionList: List<ProgressSectionList>) {
        // Must come before populate, which reads progressSections and passScoreAdapter.
        this.progressSections = progressSectionList
        initAdapter()
        populate(round, totalRounds, passScoreStatus, hasUserScore)
        dialog.show()
    }
}
