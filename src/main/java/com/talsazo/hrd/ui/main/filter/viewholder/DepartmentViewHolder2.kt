/*
 * Binds the department filter row. A top spinner shows "select all" followed by the given
 * departments, and each pick can add nested spinners, one per level, built by buildChildListView.
 * The selection listeners read this holder's departments and call back into it to build the nested
 * levels. Every pick goes out through DepartmentSelectionListener with the chosen id and its path
 * from the top. Saved selections are restored through setSelection, which fires the listeners and
 * rebuilds the nested levels.
 */
package com.talsazo.hrd.ui.main.filter.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.filter.Department
import com.talsazo.hrd.util.ViewDimens

class DepartmentViewHolder2(
    itemView: View,
    private val context: Context,
    val dataManager: DataManager,
    val listener: DepartmentSelectionListener
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Index 0 is the synthetic "select all" entry with id 0, so spinner positions map straight
     * onto this list.
     */
    internal val departments = arrayListOf<Department>()
    /**
     * Saved ids from the filter map, used at each level to pick the entry to restore.
     */
    var selectedDptIds = arrayListOf<Int>()

    fun bindData(filterDepts: ArrayList<Department>?, filterData: HashMap<String, Any?>) {
        // Reset on each bind so a recycled holder does not keep an earlier selection.
        selectedDptIds = arrayListOf()
        if (filterData["department-selected-list"] != null)
            selectedDptIds = filterData["department-selected-list"] as ArrayList<Int>
        if (filterDepts != null && filterDepts.isNotEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.textTitle).text =
                dataManager.getDict("department")
            departments.clear()
            departments.add(Department(0, dataManager.getDict("select_all"), null))
            departments.addAll(filterDepts)
            val adapter = object : ArrayAdapter<Department>(
                itemView.context,
                R.layout.view_text_spinner,
                departments
            ) {
                override fun getDropDownView(
                    position: Int,
                    convertView: View?,
                    parent: ViewGroup
                ): View {
                    val view = super.getDropDownView(position, convertView, parent) as TextView
                    view.text = departments[position].name
                    return view
                }

                override fun getView(
                    position: Int,
                    convertView: View?,
                    parent: ViewGroup
                ): View {
                    val view = super.getDropDownView(position, convertView, parent) as TextView
                    view.text = departments[position].name
                    return view
                }
            }
            itemView.findViewById<Spinner>(ViewIds.spinnerFilter).adapter = adapter
            itemView.findViewById<Spinner>(ViewIds.spinnerFilter).visibility = View.VISIBLE
            itemView.findViewById<Spinner>(ViewIds.spinnerFilter).onItemSelectedListener =
                DepartmentItemSelectedListener(itemView, this)
            if (selectedDptIds.isNotEmpty()) {
                // Only the first top department whose id is saved is restored. For example, saved
                // [5, 12] with top ids 3, 5, 7 selects position 2.
                val dptSelected = filterDepts.find { selectedDptIds.contains(it.id) }
                if (dptSelected != null) {
                    // Offset by one for the leading "select all" entry
                    itemView.findViewById<Spinner>(ViewIds.spinnerFilter)
                        .setSelection(filterDepts.indexOf(dptSelected) + 1)
                }
            }
        } else {
            // Collapse the row when there are no departments to show
            itemView.rootView.layoutParams.height = 0
            val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
            ViewDimens.instance.setMargins2(context, layoutParams, 0, 0, 0, 0, itemView)
        }
    }

    fun buildChildListView(parentDepartment: Department, parentDepartmentIdList: ArrayList<Int>): View {
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent; the caller adds the view to its container.
        val view = inflater.inflate(R.layout.vh_filter_option_inner_layer, null)
        val childDepts = arrayListOf<Department>()
        // This entry carries the parent's id under an "all" label. The child listener reports
        // nothing at position 0, so choosing it adds no deeper id.
        childDepts.add(
            Department(
                parentDepartment.id,
                String.format(dataManager.getDict("all_xx"), parentDepartment.name),
                null
            )
        )
        if (parentDepartment.child_list != null) {
            childDepts.addAll(parentDepartment.child_list!!)
        }
        val dptSpinnerAdapter = DepartmentSpinnerAdapter(childDepts, parentDepartmentIdList, view.context)
        view.findViewById<Spinner>(ViewIds.spinnerInner).adapter = dptSpinnerAdapter
        view.findViewById<Spinner>(ViewIds.spinnerInner).onItemSelectedListener =
            ChildDepartmentSelectedListener(view, childDepts, this)
        // The saved child is selected, shifted by one for the "all" entry, or else position 0. Its
        // listener then builds the next level, so a saved chain is rebuilt one level at a time.
        if (selectedDptIds.isNotEmpty()) {
            val dptSelected =
                parentDepartment.child_list?.find { selectedDptIds.contains(it.id) }
            if (dptSelected != null) {
                view.findViewById<Spinner>(ViewIds.spinnerInner)
                    .setSelection(parentDepartment.child_list!!.indexOf(dptSelected) + 1)

            } else {
                view.findViewById<Spinner>(ViewIds.spinnerInner).setSelection(0)
            }
        }
        return view
    }

    interface DepartmentSelectionListener {
        fun onDepartmentSelected(departmentId: Int, departmentIds: ArrayList<Int>)
    }
}
