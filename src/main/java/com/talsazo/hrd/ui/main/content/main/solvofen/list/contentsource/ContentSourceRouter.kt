package com.talsazo.hrd.ui.main.content.main.solvofen.list.contentsource

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.learning.ui.SolvoFenViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen
import extensions.inflate

/**
 * Grid of public-learning content sources. A null entry in the list is the loading row; the list
 * is kept by reference, so the fragment's additions show after a notify.
 */
class ContentSourceRouter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ItemClickListener : SolvoFenViewHolder.OnItemClickListener

    private lateinit var activity: Activity
    private lateinit var dataManager: DataManager
    private lateinit var items: ArrayList<SolvoFen?>
    private lateinit var clickListener: ItemClickListener

    /** count is the total the server reported for the first page. */
    fun setup(activity: Activity, dataManager: DataManager, items: ArrayList<SolvoFen?>, count: Int) {
        this.activity = activity
        this.dataManager = dataManager
        this.items = items
    }

    fun setItemClickListener(clickListener: ItemClickListener) {
        this.clickListener = clickListener
    }

    fun updateItems(items: ArrayList<SolvoFen?>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = if (items[position] == null) 2 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            SolvoFenViewHolder(parent.context, parent.inflate(R.layout.view_card_public_learning_full), dataManager)
        } else {
            ProgressViewHolder(parent.inflate(R.layout.view_loading_item))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SolvoFenViewHolder) {
            holder.bind(items[position]!!, clickListener)
        }
    }
}
