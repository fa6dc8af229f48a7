/*
 * Reacts to a pick in the top department spinner. It clears the nested child area, rebuilds it
 * through the holder when the picked department has children, and reports the pick. Positions
 * index straight into the holder's departments list, whose entry 0 is "select all", so that list
 * must be filled before the spinner fires.
 */
package com.talsazo.hrd.ui.main.filter.viewholder

import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import com.talsazo.hrd.ViewIds

class DepartmentItemSelectedListener(
    private val itemView: View,
    private val holder: DepartmentViewHolder2
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // Cleared first so a new pick never stacks beside the previous department's child
        // spinners.
        itemView.findViewById<LinearLayout>(ViewIds.layoutChildList)
            .removeAllViews()
        if (holder.departments[position].child_list != null &&
            holder.departments[position].child_list!!.isNotEmpty()
        ) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutChildList)
                .visibility = View.VISIBLE
            // The child spinner's path starts with only this department's id; child listeners
            // append to it.
            itemView.findViewById<LinearLayout>(ViewIds.layoutChildList).addView(
                holder.buildChildListView(
                    holder.departments[position],
                    arrayListOf(Integer.valueOf(holder.departments[position].id))
                )
            )
        }
        // Position 0 has id 0, so "select all" reports 0 with path [0].
        val dptId = holder.departments[position].id
        if (!holder.selectedDptIds.contains(dptId)) {
            holder.listener.onDepartmentSelected(dptId, arrayListOf(dptId))
        } else {
            holder.listener.onDepartmentSelected(
                dptId,
                arrayListOf(dptId)
            )
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
