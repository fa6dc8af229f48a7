/*
 * Builds the department section of the filter as a tree of single-select check boxes, inflated by
 * hand into a LinearLayout while the section's RecyclerView is hidden. bind reads the chosen
 * department from the filter map and collapses the row when the list is empty. Otherwise it sets
 * up the header, clears old rows and calls createDepartmentView for each top-level department.
 * createDepartmentView recurses through child_list and passes down ancestor ids, so a child shows
 * checked when any ancestor is chosen. Each check box goes into checkBoxes, where a click that
 * checks one box unchecks all others and reports through listener.
 */
package com.talsazo.hrd.ui.main.filter.viewholder

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.filter.Department
import com.talsazo.hrd.util.ViewDimens
import net.cachapa.expandablelayout.ExpandableLayout

/**
 * checkBoxes, listener and dataManager are lateinit and must be assigned before bind, or
 * bind throws.
 */
class DepartmentViewHolder protected constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Used to inflate rows, resolve the gray color and set margins.
     */
    private var context: Context = itemView.context

    /**
     * Holds the check boxes built at every level of the tree; the click handler scans it to keep
     * one selection.
     */
    lateinit var checkBoxes: ArrayList<CheckBox>
    /**
     * Id of the chosen department, 0 when none; clicks update it as well as bind.
     */
    var selectedId: Int = 0

    /**
     * Always called with the key "department", the clicked id and its new checked state.
     */
    lateinit var listener: FilterChangeListener
    lateinit var dataManager: DataManager

    interface FilterChangeListener {
        fun onFilterChanged2(key: String, id: Any, isCheck: Boolean)
    }

    fun bind(
        list: ArrayList<Department>?,
        filterData: HashMap<String, Any>
    ) {
        // The "department" entry must be an Int or the cast throws; if absent, selectedId is 0.
        selectedId = 0
        filterData.get("department")?.let {
            selectedId = it as Int
        }
        if (list.isNullOrEmpty()) {
            itemView.layoutParams.height = 0
            ViewDimens.setMargins2(
                context, itemView.layoutParams as RecyclerView.LayoutParams,
                0, 0, 0, 0, itemView
            )
        } else {
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            itemView.findViewById<TextViewCustom>(R.id.tv_content_type).text =
                dataManager.getDict("department")
            // Departments are plain inflated views, so the RecyclerView stays hidden and
            // ll_department is shown instead.
            itemView.findViewById<RecyclerView>(R.id.rv).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.ll_department).visibility = View.VISIBLE
            // Drops rows from an earlier bind so a recycled holder does not stack them.
            itemView.findViewById<LinearLayout>(R.id.ll_department)?.let {
                it.removeAllViews()
            }
            // Opens at once without animation; the arrow at 180 matches the open state.
            itemView.findViewById<ExpandableLayout>(R.id.el).expand(false)
            itemView.findViewById<ImageView>(R.id.iv).rotation = 180f
            itemView.findViewById<ConstraintLayout>(R.id.cl).setOnClickListener {
                itemView.findViewById<ExpandableLayout>(R.id.el).toggle(true)
            }

            // Arrow rotation follows the expansion fraction times 180.
            itemView.findViewById<ExpandableLayout>(R.id.el).setOnExpansionUpdateListener { expansionUpdateListener, i ->
                itemView.findViewById<ImageView>(R.id.iv).rotation =
                    expansionUpdateListener * 180
            }

            // Top-level departments start with an empty ancestor list.
            list.forEach {
                itemView.findViewById<LinearLayout>(R.id.ll_department).addView(
                    createDepartmentView(it, arrayListOf())
                )
            }
        }
    }

    /**
     * Checked boxes take the primary color parsed from dataManager, and unchecked ones take gray.
     * Color.parseColor throws if that string is not a color it can parse.
     */
    private fun createCheckTint(): ColorStateList {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
        )

        val colors = intArrayOf(
            Color.parseColor(dataManager.getPrimaryColor()),
            ContextCompat.getColor(context, R.color.gray)
        )

        return ColorStateList(states, colors)
    }

    fun createDepartmentView(
        department: Department,
        parentIdList: ArrayList<Int>
    ): View {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.view_child_list_select, null)
        view.findViewById<TextViewCustom>(R.id.tv).text = department.name
        val checkBox = view.findViewById<CheckBox>(R.id.cb)
        // The tag holds the id so the deselect scan can compare boxes by department.
        checkBox.tag = department.id
        checkBox.buttonTintList = createCheckTint()
        // Example: with selectedId 5, a child of department 5 is built with parentIdList [5] and
        // shows checked.
        checkBox.isChecked = parentIdList.contains(selectedId) || department.id == selectedId
        // A CheckBox toggles before its click listener runs, so isChecked is already the new state
        // here.
        checkBox.setOnClickListener {
            if (checkBox.isChecked) {
                selectedId = department.id
                listener.onFilterChanged2("department", department.id, true)

                //de-select
                val temp = checkBoxes.filter { temEle ->
                    temEle.isChecked && temEle.tag as Int != selectedId
                }

                // Setting isChecked in code fires no click listener, so only the clicked
                // department is reported. Example: boxes 3 and 7 are checked and 9 is clicked, so
                // selectedId becomes 9 and 3 and 7 are cleared.
                temp.forEach {
                    it.isChecked = false
                }
            } else {
                // selectedId keeps its previous value when a box is unchecked.
                listener.onFilterChanged2("department", department.id, false)
            }
        }
        checkBoxes.add(view.findViewById<CheckBox>(R.id.cb))

        department.child_list.let { list ->
            if (list.isNullOrEmpty()) {
                // INVISIBLE keeps the arrow's space so leaf rows line up with rows that have
                // children.
                view.findViewById<ImageView>(R.id.iv_arrow).visibility = View.INVISIBLE
            } else {
                view.findViewById<ImageView>(R.id.iv_arrow).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.ll).setOnClickListener {
                    view.findViewById<ExpandableLayout>(R.id.el_child).toggle(true)
                }

                // The child arrow turns from 0 to 90 as the child list opens.
                view.findViewById<ExpandableLayout>(R.id.el_child).setOnExpansionUpdateListener { expansionUpdateListener, i ->
                    view.findViewById<ImageView>(R.id.iv_arrow).rotation =
                        expansionUpdateListener * 90
                }

                // Each child gets its own copy of parentIdList; this department's id is added once,
                // before its first child is built.
                list.forEach {
                    if (!parentIdList.contains(department.id)) {
                        parentIdList.add(department.id)
                    }
                    view.findViewById<LinearLayout>(R.id.ll_child).addView(
                        createDepartmentView(it, ArrayList(parentIdList))
                    )
                }
            }
        }

        // The returned row already holds every descendant row.
        return view
    }
}
