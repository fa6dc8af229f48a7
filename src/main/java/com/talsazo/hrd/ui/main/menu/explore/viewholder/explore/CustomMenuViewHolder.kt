package com.talsazo.hrd.ui.main.menu.explore.viewholder.explore

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.explore.Explore
import extensions.inflate

/**
 * The explore page's custom-menu section: one row per entry, each opening the entry's link
 * (its code) through clickListener. A null section leaves the row empty.
 */
class CustomMenuViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val clickListener: CustomMenuClickListener
) : RecyclerView.ViewHolder(itemView) {

    fun bind(explore: Explore?) {
        val layout = itemView as LinearLayout
        layout.removeAllViews()
        explore?.result?.forEach { item ->
            val row = layout.inflate(R.layout.vh_explore_item)
            row.findViewById<TextViewCustom>(ViewIds.tvTitle).text = item.title
            row.setOnClickListener { clickListener.openUrl(item.code.orEmpty()) }
            layout.addView(row)
        }
    }

    interface CustomMenuClickListener {
        fun openUrl(url: String)
    }
}
