/*
 * Flattens the filters into one mixed row list, where each String is a bold header that ignores
 * taps and each Filter.Params is a choice. A choice's position therefore counts the headers above
 * it. setItems must run before any row is bound, because binding reads the lateinit dataManager
 * for the highlight colour. selectPosition then moves the highlight by rebinding every row.
 */
package com.talsazo.hrd.ui.main.menu.notificationmessage.message

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.messenger.Filter
import extensions.ViewStyler
import extensions.inflate

/**
 * Rows of the message filter dialog: each filter's name as a section title, followed by its
 * choices. A tap on a choice hands it and its row position to the listener; the selected row is
 * drawn in the primary colour.
 */
class FilterSectionAdapter : RecyclerView.Adapter<FilterSectionAdapter.RowViewHolder>() {

    private lateinit var context: Context
    private lateinit var dataManager: DataManager
    /**
     * Holds String headers and Filter.Params choices in display order, and binding tells them
     * apart by type. For example, filters A (choices a1, a2) and B (choice b1) give [A, a1, a2, B,
     * b1], so b1 sits at position 4.
     */
    private val rows = ArrayList<Any>()
    private var clickListener: FilterSelectionListener? = null
    /**
     * This is a row position, not a choice index. It starts at 0, which is always a header when
     * rows exist, so no choice is highlighted until selectPosition is called.
     */
    private var selectedPosition = 0

    fun setItems(context: Context, dataManager: DataManager, filters: ArrayList<Filter>) {
        this.context = context
        this.dataManager = dataManager
        rows.clear()
        filters.forEach { filter ->
            rows.add(filter.name.orEmpty())
            rows.addAll(filter.params_list.orEmpty())
        }
        notifyDataSetChanged()
    }

    fun setClickListener(clickListener: FilterSelectionListener) {
        this.clickListener = clickListener
    }

    fun selectPosition(position: Int) {
        selectedPosition = position
        // Every row is rebound so the old highlight is cleared as well as the new one drawn.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder =
        RowViewHolder(parent.inflate(R.layout.vh_explore_item))

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val title = holder.itemView.findViewById<TextViewCustom>(ViewIds.tvTitle)
        val row = rows[position]
        if (row is Filter.Params) {
            title.text = row.name
            // The typeface and colour are set in both branches because a recycled view may still
            // carry the other kind's style.
            title.setTypeface(null, Typeface.NORMAL)
            if (position == selectedPosition) ViewStyler.applyTextColor(title, dataManager.primaryColor)
            else ViewStyler.applyTextColor(title, R.color.black)
            // Passes back the adapter row position, the same index that selectPosition takes.
            holder.itemView.setOnClickListener { clickListener?.onFilterSelected(row, position) }
        } else {
            // Any row that is not a choice was added from filter.name, so it is a String.
            title.text = row as String
            title.setTypeface(null, Typeface.BOLD)
            ViewStyler.applyTextColor(title, R.color.black)
            // Clears the listener a recycled choice row may still carry, so headers do not respond
            // to taps.
            holder.itemView.setOnClickListener(null)
        }
    }

    class RowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface FilterSelectionListener {
        fun onFilterSelected(filter: Filter.Params, position: Int)
    }
}
