package com.talsazo.hrd.ui.main.filter.viewholder

import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.model.response.success.filter.Department

class ChildDepartmentSelectedListener(
    private val itemView: View,
    private val departments: ArrayList<Department>,
    private val holder: DepartmentViewHolder2
) : AdapterView.OnItemSelectedListener {
    /**
     * Position 0 is the "all <parent>" entry. It reports nothing, so the effective selection stays
     * at the parent's path.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        itemView.findViewById<LinearLayout>(ViewIds.layoutInnerChildList).removeAllViews()
        // A fresh list is used so that appending the chosen id never alters the path shared by the
        // adapter. For example, path [5] plus child 12 gives [5, 12].
        val dptIdList = arrayListOf<Int>()
        // The adapter tags each item view with the parent id path
        dptIdList.addAll(view?.tag as ArrayList<Int>)
        if (position != 0) {
            val dptId = departments[position].id
            dptIdList.add(dptId)
            // Reported even when already selected: restoring a saved child must override the
            // parent id that the top spinner reported first.
            holder.listener.onDepartmentSelected(dptId, dptIdList)
        }
        if (departments[position].child_list != null &&
            departments[position].child_list!!.isNotEmpty()
        ) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutInnerChildList).addView(
                holder.buildChildListView(departments[position], dptIdList)
            )
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
