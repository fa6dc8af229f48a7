/*
 * Spinner adapter for one nested department level. It labels each row with its department name and
 * tags every row view with the same list of ancestor ids. ChildDepartmentSelectedListener reads
 * that tag to build the picked child's full path.
 */
package com.talsazo.hrd.ui.main.filter.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.talsazo.bki.R
import com.talsazo.hrd.data.model.response.success.filter.Department

class DepartmentSpinnerAdapter(
    private val departments: ArrayList<Department>,
    private val selectedIds: ArrayList<Int>,
    context: Context
) : ArrayAdapter<Department>(context, R.layout.view_text_spinner, departments) {
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent) as TextView
        view.text = departments[position].name
        // The same list object goes on every row, and the listener copies it before appending.
        view.tag = selectedIds
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent) as TextView
        view.text = departments[position].name
        view.tag = selectedIds
        return view
    }
}
