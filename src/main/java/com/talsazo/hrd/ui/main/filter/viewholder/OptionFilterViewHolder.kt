/*
 * Binds one option filter row to a spinner whose first entry is "select all", followed by the
 * filter's options in order. Options with a count of zero are shown in gray and cannot be picked.
 * After setup, a value saved in the filter map under this filter's param is restored by selecting
 * the matching option. That selection makes OptionFilterSelectedListener report it.
 */
package com.talsazo.hrd.ui.main.filter.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.filter.FilterAdapter2
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.filter.Filter
import extensions.setTextColorRes
import kotlin.jvm.internal.Ref

class OptionFilterViewHolder(
    itemView: View,
    val mDataManager: DataManager,
    val listener: FilterAdapter2.SelectListener?
) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Set in bindData and read by setupOptionSpinner and the listener, so bindData must run first.
     */
    lateinit var mFilter: Filter
    private val optionValues = arrayListOf<String>()
    private var filterData = hashMapOf<String, Any?>()

    fun bindData(mFilter: Filter, filterData: HashMap<String, Any?>) {
        this.mFilter = mFilter
        this.filterData =filterData
        if (mFilter.option_filter == null) {
            // With no options the row is collapsed to zero height and no spinner is set up.
            itemView.rootView.layoutParams.height = 0
        } else {
            setupOptionSpinner()
        }
    }

    fun setupOptionSpinner() {
        // Shared with the selection listener, which writes the chosen value and param
        val selectedValue = Ref.ObjectRef<String>()
        val selectedParam = Ref.ObjectRef<String>()
        selectedParam.element = ""
        itemView.findViewById<TextViewCustom>(ViewIds.textTitle).text = mFilter.name
        optionValues.clear()
        optionValues.add(mDataManager.getDict("select_all"))
        mFilter.option_filter!!.forEach {
            optionValues.add(it.name)
        }
        val adapter = object : ArrayAdapter<String>(
            itemView.context,
            R.layout.view_text_spinner,
            optionValues
        ) {
            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                val view =
                    super.getDropDownView(position, convertView, parent) as TextView
                // Positions are offset by one against option_filter because of the leading "select
                // all" entry.
                if (position != 0 && mFilter.option_filter!![position - 1].count == 0) {
                    view.setTextColorRes(R.color.gray)
                } else {
                    view.setTextColorRes(R.color.black)
                }
                return view
            }

            override fun isEnabled(position: Int): Boolean {
                // A zero-count option can never be picked, while "select all" always can.
                return position == 0 || mFilter.option_filter!![position - 1].count != 0
            }
        }
        itemView.findViewById<Spinner>(ViewIds.spinnerFilter).adapter = adapter
        itemView.findViewById<Spinner>(ViewIds.spinnerFilter).visibility = View.VISIBLE
        itemView.findViewById<Spinner>(ViewIds.spinnerFilter).onItemSelectedListener =
            OptionFilterSelectedListener(selectedValue, selectedParam, this)
        // Starts at "select all"; the restore below moves the selection when a saved value
        // matches.
        itemView.findViewById<Spinner>(ViewIds.spinnerFilter).setSelection(0)
        if (filterData.filterKeys { it == mFilter.param }.isNotEmpty()) {
            val map = filterData.filterKeys { it == mFilter.param }
            map.forEach { (_, value) ->
                selectedValue.element = value.toString()
                val filterId = mutableListOf<Int>()
                // The saved value, turned into a string, is compared with each option's value.
                // Every matching index is selected in turn, so the last match wins.
                mFilter.option_filter!!.forEachIndexed { index, option ->
                    if (option.value == selectedValue.element) {
                        filterId.add(index)
                    }
                }
                filterId.forEach {
                    itemView.findViewById<Spinner>(ViewIds.spinnerFilter).setSelection(it + 1)
                }
            }
        }
    }
}
