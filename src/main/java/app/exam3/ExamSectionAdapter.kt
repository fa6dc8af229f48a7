/*
 * Lists an exam's sections, each as a card with its number, name, question count, pass score and
 * an expandable description. The adapter holds no data until bind hands it a DataManager and an
 * Exam; every row and count is then read from myExam.section_list. Each holder resets its state,
 * fills its views, and registers a one-shot layout listener that decides whether the see-more
 * button is needed. The button toggles the description between a large line limit and a four-line
 * limit.
 */
package app.exam3

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.text.Layout
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import app.decoration.PluralFormatter
import extensions.ViewInflater
import extensions.ViewStyler
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Exam

class ExamSectionAdapter : RecyclerView.Adapter<ExamSectionAdapter.SectionViewHolder>(){

    /**
     * Both fields are lateinit and set only by bind, so bind must run before the RecyclerView
     * calls getItemCount or onBindViewHolder.
     */
    private lateinit var dataManager: DataManager
    private lateinit var myExam: Exam

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        // Rows map one-to-one onto section_list, so position 0 binds the first section.
        holder.bindSection(myExam.section_list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val holder = SectionViewHolder(
            ViewInflater.inflate(parent, R.layout.vh_exam_pre_condition_item)
        )
        return holder
    }

    fun bind (context:Context, dataManager: DataManager, myExam: Exam){
        val activity = context as Activity
        this.dataManager = dataManager
        this.myExam = myExam
    }

    override fun getItemCount(): Int {
        return myExam.section_list.size
    }

    /**
     * Declared inner so holders can read the adapter's dataManager and myExam.
     */
    inner class SectionViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {

        private lateinit var section: Exam.Section
        /**
         * Per-holder toggle state. It is cleared on each bind because holders are recycled across
         * sections.
         */
        private var isExpanded: Boolean = false

        /**
         * Called on every bind; setOnClickListener replaces the earlier listener, so clicks do not
         * stack up.
         */
        fun setupClickListener() {
            itemView.findViewById<ButtonCustom>(ViewIds.btnSeeMore).setOnClickListener {
                onSeeMoreClick()
            }
        }

        private fun onSeeMoreClick() {
            if (!this.isExpanded) {
                this.isExpanded = true
                // ObjectAnimator drives the TextView's setMaxLines through the "maxLines" property
                // over 100 ms, raising the limit to 1000 lines.
                ObjectAnimator.ofInt(
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDesc),
                    "maxLines",
                    1000
                ).setDuration(100).start()
                (itemView.findViewById<ButtonCustom>(ViewIds.btnSeeMore)).text =
                    this@ExamSectionAdapter.dataManager.getDict("see_less")

            } else {
                this.isExpanded = false
                // Collapsing animates the limit back down to four lines and restores the see_more
                // label.
                ObjectAnimator.ofInt(itemView.findViewById<TextViewCustom>(ViewIds.tvDesc), "maxLines", 4)
                    .setDuration(
                        100
                    ).start()

                (itemView.findViewById<ButtonCustom>(ViewIds.btnSeeMore)).text =
                    this@ExamSectionAdapter.dataManager.getDict("see_more")
            }
        }

        fun bindSection(mySection: Exam.Section) {
            section = mySection
            isExpanded = false
            // Lifts the line limit so a recycled holder does not keep a previous section's
            // collapsed height.
            itemView.findViewById<TextViewCustom>(ViewIds.tvDesc).maxLines = Int.MAX_VALUE
            bindViews()
            setupClickListener()
        }

        /**
         * Writes all text from dictionary keys and section data. The section number is
         * adapterPosition plus one, so the row at position 2 reads as section 3.
         */
        fun bindViews() {

            (itemView.findViewById<ButtonCustom>(ViewIds.btnSeeMore)).text =
                dataManager.getDict("see_more")
            (itemView.findViewById<TextViewCustom>(ViewIds.tvTitle)).text =
                dataManager.getDict("description")
            (itemView.findViewById<TextViewCustom>(ViewIds.tvSectionName)).text =
                java.lang.String.format(
                    "%s %d : %s",
                    dataManager.getDict("section"),
                    adapterPosition + 1,
                    section.name
                )
            (itemView.findViewById<TextViewCustom>(ViewIds.tvTotalQuestion)).text =
                java.lang.String.format(
                    "%s %s",
                    dataManager.getDict("total"),
                    PluralFormatter.formatChoice(
                        dataManager.getDict("questions"), section.count_question
                    )
                )

            // The per-section pass mark is replaced by "-" when the exam's pass_score is "0" or
            // pass_condition_type is 1. In that case the text is the pass_score label, "-", then
            // the point label.
            if (this@ExamSectionAdapter.myExam.condition.pass_score == "0" || this@ExamSectionAdapter.myExam.pass_condition_type == 1) {
                (itemView.findViewById<TextViewCustom>(ViewIds.tvSectionPassScore)).text =
                    String.format(
                        "%s %s %s",
                        dataManager.getDict("pass_score"),
                        "-",
                        dataManager.getDict("point")
                    )
            } else {

                (itemView.findViewById<TextViewCustom>(ViewIds.tvSectionPassScore)).text =
                    String.format(
                        "%s %s %s",
                        dataManager.getDict("pass_score"),
                        section.pass_score,
                        dataManager.getDict("point")
                    )
            }


            // A null or empty description hides both the description title and its body; any other
            // value shows both, which undoes a hide left over from a recycled row.
            if (section.desc.isNullOrEmpty()) {
                (itemView.findViewById<TextViewCustom>(ViewIds.tvTitle)).visibility =
                    View.GONE
                (itemView.findViewById<TextViewCustom>(ViewIds.tvDesc)).visibility =
                    View.GONE
            } else {
                (itemView.findViewById<TextViewCustom>(ViewIds.tvTitle)).visibility =
                    View.VISIBLE
                (itemView.findViewById<TextViewCustom>(ViewIds.tvDesc)).visibility =
                    View.VISIBLE
            }

            (itemView.findViewById<TextViewCustom>(ViewIds.tvDesc)).text =
                section.desc
            (itemView.findViewById<TextViewCustom>(ViewIds.tvDesc))
                .viewTreeObserver
                .addOnGlobalLayoutListener(SectionLayoutListener(itemView))


            ViewStyler.applyPrimaryColor( (itemView.findViewById<ButtonCustom>(ViewIds.btnSeeMore)) , dataManager.getPrimaryColor())


        }


        // Shows the "see more" button once the description turns out to be ellipsized.
        inner class SectionLayoutListener(private val view: View) : ViewTreeObserver.OnGlobalLayoutListener {
            /**
             * The listener removes itself first so it runs once per registration. If the TextView
             * has no layout yet, the button's visibility is left unchanged.
             */
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val layout: Layout? = view.findViewById<TextViewCustom>(ViewIds.tvDesc).layout
                if (layout != null) {
                    val lineCount: Int = layout.lineCount
                    // The button is shown only when the last laid-out line has ellipsized
                    // characters, meaning the text was cut off; zero lines or no ellipsis hides
                    // it.
                    if (lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0) {
                        (view.findViewById<ButtonCustom>(ViewIds.btnSeeMore)).visibility =
                            View.VISIBLE
                    } else {
                        (view.findViewById<ButtonCustom>(ViewIds.btnSeeMore)).visibility =
                            View.GONE
                    }
                }
            }
        }
    }

}
