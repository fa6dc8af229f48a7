/*
 * Fills one explore section for the category listener: bind puts the given entries into the nested
 * rvItem list through a CategoryItemAdapter.
 */
package com.talsazo.hrd.ui.main.menu.explore.viewholder.category

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.explore.Explore

/**
 * One section of the explore page: its entries in a list, each opened through clickListener.
 */
class CategoryViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val clickListener: CategoryItemAdapter.CategoryClickListener
) : RecyclerView.ViewHolder(itemView) {

    fun bind(contentList: List<Explore.Content>) {
        val rvItem = itemView.findViewById<RecyclerView>(ViewIds.rvItem)
        // Each bind sets a fresh layout manager and adapter, so the nested list is rebuilt from
        // contentList every time the holder is bound.
        rvItem.layoutManager = LinearLayoutManager(context)
        rvItem.adapter = CategoryItemAdapter(contentList, clickListener)
    }
}
