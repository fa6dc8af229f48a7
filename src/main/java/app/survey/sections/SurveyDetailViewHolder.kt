/*
 * Shows a survey's sections as a vertical list under a translated title, all inside one
 * RecyclerView row. The init block does the setup at construction. It sets the title, then builds
 * the adapter, then attaches it; setupRecyclerView reads the adapter that setupAdapter assigns, so
 * that order is needed.
 */
package app.survey.sections

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.survey.Survey

class SurveyDetailViewHolder(
    val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val survey: Survey
) : RecyclerView.ViewHolder(itemView) {

    private lateinit var adapter: SurveySectionAdapter

    init {
        bindTitle()
        setupAdapter()
        setupRecyclerView()
    }

    fun setupAdapter() {
        adapter = SurveySectionAdapter()
        // When the section list is null, bind is skipped, so the adapter's count stays zero and it
        // shows no rows.
        survey.section_list?.let { sections ->
            adapter.bind(context, dataManager, sections)
        }
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(itemView.context)
            adapter = this@SurveyDetailViewHolder.adapter
        }
    }

    fun bindTitle() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
            dataManager.getDict("survey_sections")
    }
}
