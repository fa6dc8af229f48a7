/*
 * Lays out a vertical inner list of material sections inside one outer list row. The constructor
 * sets up the inner RecyclerView with a SectionAdapter. Because SectionAdapter is an inner class,
 * it reads materials and the other constructor values straight from the enclosing holder, and
 * nothing rebinds it later.
 */
package ui.session

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.material2.MaterialViewHolder
import app.material2.SlotAdapter
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import extensions.ViewInflater

/**
 * The session row of a material list: every section (material) handed in, one under the other,
 * each with its slots. The list is fixed at construction.
 */
class SessionViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val classes: Classes?,
    private val course: Course?,
    private val onboard: Onboard?,
    private val learningPath: LearningPath?,
    private val materials: List<Material>,
    private val showDivider: Boolean,
    private val sectionCount: Int,
    private val clickListener: SlotAdapter.OnChildItemClickListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Nested scrolling is off, so the inner list does not scroll on its own within the outer one.
     */
    init {
        val recyclerView = itemView.findViewById<RecyclerView>(ViewIds.rvItem)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = SectionAdapter()
    }

    inner class SectionAdapter : RecyclerView.Adapter<MaterialViewHolder>() {
        /**
         * One row per material; an empty list gives an empty inner list.
         */
        override fun getItemCount(): Int = materials.size

        /**
         * Every section holder gets the same owner objects, divider flag, section count and click
         * listener; only the bound material differs.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaterialViewHolder {
            val view = ViewInflater.inflate(parent, R.layout.vh_material_section)
            return MaterialViewHolder(
                context, view, dataManager,
                classes, course, onboard, learningPath, showDivider, sectionCount, clickListener
            )
        }

        override fun onBindViewHolder(holder: MaterialViewHolder, position: Int) {
            // The two nulls and 999 are the same for every position.
            holder.bind(materials[position], null, null, 999)
        }
    }
}
