/*
 * Fills one exam summary card from DataManager.getDict labels: full score, pass score, used and
 * allowed test rounds, status, a result line, and a nested list of the exam's sections. All
 * binding happens once in the init block, so a holder shows only the Exam it was built with. The
 * nested ExamSectionAdapter gets the section list and the exam's pass settings before it is
 * attached to the RecyclerView. Tapping the refresh icon forwards to the SubmitClickListener's
 * onRefresh.
 */
package exam.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.ExamProgressAdapter.SubmitClickListener
import extensions.applyTextColor
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Exam

class ExamSummaryViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val exam: Exam,
    val summaryClickListener: SubmitClickListener
) : RecyclerView.ViewHolder(itemView) {

    private val adapter = ExamSectionAdapter()

    /**
     * bindAdapterData must come before setupRecyclerView: once attached, the RecyclerView can call
     * getItemCount, which reads the adapter's lateinit list.
     */
    init {
        bindSummaryTexts()
        bindAdapterData()
        setupRecyclerView()
    }

    fun bindAdapterData() {
        adapter.setup(context, dataManager, exam.progress.section_list, exam.pass_condition_type, exam.condition.pass_score)
    }

    fun setupRecyclerView() {
        // LinearLayoutManager defaults to vertical, and the orientation 1 passed to
        // DividerItemDecoration is its VERTICAL constant, so dividers fall between stacked section
        // rows.
        this@ExamSummaryViewHolder.itemView.findViewById<RecyclerView>(ViewIds.progress_rv_section_container)
            .setLayoutManager(LinearLayoutManager(this@ExamSummaryViewHolder.itemView.context))
        this@ExamSummaryViewHolder.itemView.findViewById<RecyclerView>(ViewIds.progress_rv_section_container)
            .addItemDecoration(DividerItemDecoration(this@ExamSummaryViewHolder.itemView.context, 1))
        this@ExamSummaryViewHolder.itemView.findViewById<RecyclerView>(ViewIds.progress_rv_section_container)
            .setAdapter(adapter)
    }

    fun bindSummaryTexts() {
        val progress = exam.progress
        this@ExamSummaryViewHolder.itemView.findViewById<TextViewCustom>(ViewIds.tv_exam_summary_condition)
            .text = dataManager.getDict("condition")
        this@ExamSummaryViewHolder.itemView.findViewById<TextViewCustom>(ViewIds.tv_exam_summary_full_score_value)
            .text = progress.full_score
        // This reads progress.pass_score, whereas the section adapter gets
        // exam.condition.pass_score; a value of exactly "0" shows the always-pass label instead of
        // a number.
        if (progress.pass_score == "0") {
            this@ExamSummaryViewHolder.itemView.findViewById<TextViewCustom>(ViewIds.tv_exam_summary_pass_score_value)
                .text = dataManager.getDict("always_pass")
        } else {
            this@ExamSummaryViewHolder.itemView.findViewById<TextViewCustom>(ViewIds.tv_exam_summary_pass_score_value)
                .text = progress.pass_score
        }
        // A maximum of 0 submissions means the number of test rounds is unlimited.
        if (progress.max_submit == 0) {
            // Example: 2 submissions with max_submit 0 give "2/" followed by the unlimited label;
            // with max_submit 3 the else branch gives "2/3".
            this@ExamSummaryViewHolder.itemView.findViewById<TextViewCustom>(ViewIds.tv_exam_summary_test_round_value)
                .text = String.format("%d/%s", progress.count_submit, dataManager.getDict("unlimited"))
        } else {
            this@ExamSummaryViewHolder.itemView.findViewById<TextViewCustom>(ViewIds.tv_exam_summary_test_round_value)
                .text = String.format("%d/%d", progress.count_submit, progress.max_submit)
        }

        // condition_status_label is used as a dictionary key, not shown directly.
        this@ExamSummaryViewHolder.itemView.findViewById<TextViewCustom>(ViewIds.tv_exam_summary_status_value)
            .text = dataManager.getDict(exam.progress.condition_status_label)
        // Example: user_score 45 and full_score "100" give the result label followed by " :
        // 45/100".
        this@ExamSummaryViewHolder.itemView.findViewById<TextViewCustom>(ViewIds.tv_exam_summary_title)
            .text = String.format("%s : %s/%s", dataManager.getDict("result"), progress.user_score.toString(), progress.full_score)

        // Each of the four labels gets the primary color and its dictionary text.
        this@ExamSummaryViewHolder.itemView.findViewById<TextViewCustom>(ViewIds.tv_exam_summary_full_score_label).apply {
            applyTextColor(dataManager.primaryColor)
            text = dataManager.getDict("full_score")
        }
        this@ExamSummaryViewHolder.itemView.findViewById<TextViewCustom>(ViewIds.tv_exam_summary_pass_score_label).apply {
            applyTextColor(dataManager.primaryColor)
            text = dataManager.getDict("pass_score")
        }
        this@ExamSummaryViewHolder.itemView.findViewById<TextViewCustom>(ViewIds.tv_exam_summary_test_round_label).apply {
            applyTextColor(dataManager.primaryColor)
            text = dataManager.getDict("test_round")
        }
        this@ExamSummaryViewHolder.itemView.findViewById<TextViewCustom>(ViewIds.tv_exam_summary_status_label).apply {
            applyTextColor(dataManager.primaryColor)
            text = dataManager.getDict("status")
        }

        this@ExamSummaryViewHolder.itemView.findViewById<ImageView>(ViewIds.refresh_icon).setOnClickListener {
            summaryClickListener.onRefresh()
        }
    }
}
