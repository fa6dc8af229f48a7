/*
 * Lists an exam's sections in a RecyclerView, one row per Exam.Section, showing its number and
 * name, its question count, and either its pass score or a dash. setup stores the DataManager, the
 * section list and the exam-wide pass settings. It must run before the RecyclerView asks for rows,
 * since every later call reads those lateinit fields. onCreateViewHolder inflates each row, and
 * onBindViewHolder hands the section at that position to the inner holder, which fills the three
 * text views.
 */
package exam.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.decoration.PluralFormatter
import extensions.inflate
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Exam

class ExamSectionAdapter : RecyclerView.Adapter<ExamSectionAdapter.SectionViewHolder>() {

    /**
     * Exam-wide pass score as text; together with passConditionType it decides, for every row
     * alike, whether section scores or a dash appear.
     */
    private var passScore: String = ""
    private var passConditionType = 0
    private lateinit var dataManager: DataManager
    private lateinit var examProgressSectionList: List<Exam.Section>

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        val section = examProgressSectionList[position]
        holder.bindSection(section)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val itemView = parent.inflate(R.layout.vh_exam_post_condition_item)
        return SectionViewHolder(itemView)
    }

    inner class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private lateinit var section : Exam.Section

        fun bindSection(mySection: Exam.Section) {
            section = mySection
            bindTexts()
        }

        fun bindTexts() {
            // The row number comes from the holder's adapter position plus one, so position 0
            // reads as section 1, followed by its name.
            this@SectionViewHolder.itemView.findViewById<TextViewCustom>(ViewIds.tvName)
                .text = String.format("%s %d : %s", dataManager.getDict("section"), this@SectionViewHolder.getAdapterPosition() + 1, section.name)

            this@SectionViewHolder.itemView.findViewById<TextViewCustom>(ViewIds.tv_qty)
                .text = String.format("%s %s",
                    dataManager.getDict("total"),
                    PluralFormatter.formatChoice(
                        dataManager.getDict("questions"),
                        section.count_question
                    )
                )

            // The section's pass score is shown only when the exam has a non-zero pass score
            // and the pass condition type is not 1; otherwise a dash is shown.
            if (passScore != "" && passConditionType != 1 && passScore != "0") {
                // Shows section.pass_score, although the check above reads the exam-wide values
                // given to setup.
                this@SectionViewHolder.itemView.findViewById<TextViewCustom>(ViewIds.tv_score)
                    .text = String.format("%s %s %s", dataManager.getDict("pass_score"), section.pass_score, dataManager.getDict("point"))
            }
            else {
                this@SectionViewHolder.itemView.findViewById<TextViewCustom>(ViewIds.tv_score)
                    .text = String.format("%s %s %s", dataManager.getDict("pass_score"), "-", dataManager.getDict("point"))
            }
        }
    }

    override fun getItemCount(): Int {
        return examProgressSectionList.size
    }

    /**
     * Call before attaching the adapter; replacing the list here does not notify the RecyclerView
     * of any change.
     */
    fun setup(
        context: Context,
        dataManager: DataManager,
        examProgressSectionList: List<Exam.Section>,
        passConditionType: Int,
        passScore: String
    ) {
        val activity: Activity = context as Activity

        this.dataManager = dataManager
        this.examProgressSectionList = examProgressSectionList
        this.passConditionType = passConditionType
        this.passScore = passScore
    }
}
