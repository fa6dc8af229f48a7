/*
 * Builds one row per exam section, labelled with the dictionary word for section, its number and
 * its name. The selected number colours its row with the primary colour. setData supplies the
 * DataManager and sections, setSelectedSection moves the highlight, and a tap reports to the
 * Listener.
 */
package com.talsazo.hrd.ui.main.content.main.exam.testing

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Exam
import extensions.ViewInflater

/**
 * The section list in TestingActivity's bottom sheet. Sections are numbered from position plus
 * one, the number the activity passes to setSelectedSection; a tap asks the listener to move to
 * that section's id. setData must run before the adapter is attached.
 */
class ExamTestingHelper : RecyclerView.Adapter<ExamTestingHelper.SectionViewHolder>() {

    interface Listener {
        fun onSectionChangeRequested(targetSectionID: Int, currentSectionID: Int)
    }

    /**
     * bind reads this field, so binding a row before setData throws an uninitialized-property
     * error.
     */
    private lateinit var dataManager: DataManager
    private var sections: List<Exam.Section> = arrayListOf()
    private var listener: Listener? = null
    /**
     * Starts at 0, which matches no row because numbers start at 1, so nothing is highlighted
     * until setSelectedSection is called.
     */
    private var selectedSection: Int = 0

    fun setData(context: Context, dataManager: DataManager, sections: List<Exam.Section>) {
        this.dataManager = dataManager
        this.sections = sections
        notifyDataSetChanged()
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * A full redraw is needed because both the old and the new selected rows change colour.
     */
    fun setSelectedSection(number: Int) {
        selectedSection = number
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        return SectionViewHolder(ViewInflater.inflate(parent, R.layout.vh_exam_testing_section))
    }

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        // The number is one-based: position 0 is shown as section 1.
        holder.bind(sections[position], position + 1)
    }

    override fun getItemCount(): Int {
        return sections.size
    }

    inner class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(section: Exam.Section, number: Int) {
            val tvName = itemView.findViewById<TextViewCustom>(ViewIds.tvName)
            // With the dictionary word "Section", number 2 and name "Intro", this reads "Section 2
            // : Intro"; a null name leaves the text after the colon empty.
            tvName.text = String.format("%s %d : %s", dataManager.getDict("section"), number, section.name ?: "")
            tvName.setTextColor(
                if (number == selectedSection) Color.parseColor(dataManager.primaryColor) else Color.BLACK
            )
            itemView.setOnClickListener {
                // A section without an id reports 0; the second argument is the selected number as
                // set by setSelectedSection.
                listener?.onSectionChangeRequested(section.id ?: 0, selectedSection)
            }
        }
    }
}
