/*
 * Handles picks in an option filter spinner. It writes the chosen value and the filter's param
 * into the refs shared with the holder, then reports both to the holder's listener when there is
 * one.
 */
package com.talsazo.hrd.ui.main.filter.viewholder

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

class OptionFilterSelectedListener(
    private val selectedValue: Ref.ObjectRef<String>,
    private val selectedParam: Ref.ObjectRef<String>,
    private val holder: OptionFilterViewHolder
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position == 0) {
            // "-1" stands for the "select all" entry
            selectedValue.element = "-1"
            selectedParam.element = holder.mFilter.param ?: ""
        } else {
            // Shifted by one for the "select all" entry, so position 3 reads option_filter[2].
            selectedValue.element = holder.mFilter.option_filter!![position - 1].value.toString()
            selectedParam.element = holder.mFilter.param ?: ""
        }
        holder.listener
            ?.onFilterSelected(selectedValue.element, selectedParam.element)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
