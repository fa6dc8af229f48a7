/*
 * Lists a survey's sections. Each row shows the section name and either a translated question
 * count or, for a section with no questions, a translated information label. bind supplies the
 * data manager and the list, and must run before the RecyclerView asks for rows. The count that
 * bind records drives getItemCount.
 */
package app.survey.sections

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
import com.talsazo.hrd.data.model.response.success.survey.SurveySection

class SurveySectionAdapter : RecyclerView.Adapter<SurveySectionAdapter.SectionViewHolder>() {

    private lateinit var surveySections: List<SurveySection>
    private lateinit var dataManager: DataManager
    /**
     * Zero until bind runs, so an unbound adapter shows no rows and never touches its lateinit
     * fields.
     */
    private var sectionCount = 0

    inner class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindSection(section: SurveySection) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSurveyAvailable).text = section.name

            // A section with 3 questions passes the "questions" dictionary text and 3 to
            // PluralFormatter.formatChoice. A count of zero shows the "information" text instead.
            if (section.question_count == 0) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSurveyQuestionCount).text =
                    dataManager.getDict("information")
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSurveyQuestionCount).text =
                    PluralFormatter.formatChoice(dataManager.getDict("questions"), section.question_count)
            }
        }
    }

    fun bind(activity: Context, manager: DataManager, sections: List<SurveySection>) {
        setContext(activity)
        // Throws ClassCastException when the context is not an Activity.
        setActivity(activity as Activity)
        this.dataManager = manager
        this.surveySections = sections
        // The size is read once here. If the list changes later, getItemCount does not follow
        // until bind is called again.
        this.sectionCount = surveySections.size
    }

    // The context is not retained.
    fun setContext(activity: Context) {
    }

    // The activity is not retained.
    fun setActivity(activity: Activity) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val view = inflate(parent, R.layout.vh_survey_sections_item)
        return SectionViewHolder(view)
    }

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        holder.bindSection(surveySections[position])
    }

    override fun getItemCount(): Int = sectionCount
}
