/*
 * Fills an exam's condition card from an Exam and a DataManager, then nests a list of the exam's
 * sections inside it. All work happens once, in the constructor. The card's values and labels are
 * written first. Then the ExamSectionAdapter is given the same context, DataManager and Exam, and
 * only after that is it attached to the inner RecyclerView. Text comes from DataManager.getDict
 * lookups by key, and label colours come from getPrimaryColor.
 */
package app.exam3

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.decoration.PluralFormatter
import extensions.ViewStyler
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.util.DateTimeHelper

class ExamInfoViewHolder (private val context: Context, itemView: View, val dataManager: DataManager, val myExam: Exam):
    RecyclerView.ViewHolder(itemView) {

    /**
     * Created with the holder so init can bind it before it is attached; nothing in this class
     * rebinds it to another Exam.
     */
    private var sectionAdapter: ExamSectionAdapter = ExamSectionAdapter()

    /**
     * The adapter must be bound before setupRecyclerView runs. ExamSectionAdapter reads lateinit
     * fields in getItemCount, which would throw if the RecyclerView asked for a count before bind.
     */
    init {
        bindCondition()
        initAdapter()
        setupRecyclerView()
    }

    fun initAdapter() {
        sectionAdapter.bind(context, dataManager, myExam)
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.rvSection).setLayoutManager(
            LinearLayoutManager(itemView.context)
        )
        itemView.findViewById<RecyclerView>(ViewIds.rvSection).setAdapter(sectionAdapter)
    }

    fun bindCondition() {

        (itemView.findViewById<TextViewCustom>(ViewIds.tvTitle)).text =
            dataManager.getDict("condition")
        (itemView.findViewById<TextViewCustom>(ViewIds.tvFullScore)).text =
            myExam.condition.full_score
        // Only the exact string "0" counts as having no pass mark and shows the always_pass text;
        // any other value, such as "60", is shown as it is.
        if (myExam.condition.pass_score == "0") {
            (itemView.findViewById<TextViewCustom>(ViewIds.tvPassScore)).text =
                dataManager.getDict("always_pass")
        } else {

            (itemView.findViewById<TextViewCustom>(ViewIds.tvPassScore)).text =
                myExam.condition.pass_score
        }
        // A zero duration is shown as unlimited. Otherwise the float is truncated toward zero
        // before formatting, so 90.7f is passed as 90.
        if (myExam.condition.test_time.duration == 0.0f) {
            (itemView.findViewById<TextViewCustom>(ViewIds.tvDuration)).text =
                dataManager.getDict("unlimited")
        } else {

            (itemView.findViewById<TextViewCustom>(ViewIds.tvDuration)).text =
                DateTimeHelper.formatHms(
                    myExam.condition.test_time.duration.toInt()
                )
        }
        // A retest value of 0 is shown as unlimited rather than as zero rounds.
        if (myExam.condition.retest == 0) {
            (itemView.findViewById<TextViewCustom>(ViewIds.tvTestRound)).text =
                dataManager.getDict("unlimited")
        } else {
            (itemView.findViewById<TextViewCustom>(ViewIds.tvTestRound)).text =
                myExam.condition.retest.toString()
        }

        // Each of the four labels is first tinted with the primary colour and then given its text.
        ViewStyler.applyPrimaryColor(itemView.findViewById<TextViewCustom>(ViewIds.tvFullScoreLabel), dataManager.getPrimaryColor()); (itemView.findViewById<TextViewCustom>(ViewIds.tvFullScoreLabel)).text =
            dataManager.getDict("full_score")
        ViewStyler.applyPrimaryColor(itemView.findViewById<TextViewCustom>(ViewIds.tvPassScoreLabel), dataManager.getPrimaryColor()); (itemView.findViewById<TextViewCustom>(ViewIds.tvPassScoreLabel)).text =
            dataManager.getDict("pass_score")
        ViewStyler.applyPrimaryColor(itemView.findViewById<TextViewCustom>(ViewIds.tvDurationLabel), dataManager.getPrimaryColor()); (itemView.findViewById<TextViewCustom>(ViewIds.tvDurationLabel)).text =
            dataManager.getDict("duration")
        ViewStyler.applyPrimaryColor(itemView.findViewById<TextViewCustom>(ViewIds.tvTestRoundLabel), dataManager.getPrimaryColor()); (itemView.findViewById<TextViewCustom>(ViewIds.tvTestRoundLabel)).text =
            dataManager.getDict("test_round")

        (itemView.findViewById<TextViewCustom>(ViewIds.tvTotalSummary)).text =
            String.format(
                "%s %s %s %s",
                dataManager.getDict("total"),
                PluralFormatter.formatChoice(
                    dataManager.getDict("sections"),
                    myExam.count_section
                ),
                dataManager.getDict("and"),
                PluralFormatter.formatChoice(
                    dataManager.getDict("questions"),
                    myExam.count_question
                )
            )
    }


}
