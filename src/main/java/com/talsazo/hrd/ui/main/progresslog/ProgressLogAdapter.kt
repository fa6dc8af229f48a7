/*
 * Feeds a RecyclerView with a count header at row 0, then one row per progress result, where a
 * null entry in the list shows as a loading row. bindAdapter must run before the adapter is
 * attached, because it supplies the lateinit list, context and DataManager that the other methods
 * read. setProgressList later swaps in a list and redraws every row.
 */
package com.talsazo.hrd.ui.main.progresslog

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.progresslog.ProgressResult
import extensions.ViewInflater
import viewholder.ProgressLogViewHolder
import com.talsazo.hrd.base.CountViewHolder

class ProgressLogAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var dataManager: DataManager
    /**
     * Result count shown in the header. It is assigned only in bindAdapter, so setProgressList
     * leaves it at the size of the list that was bound.
     */
    private var itemCount: Int = 0
    private lateinit var progressList: ArrayList<ProgressResult?>
    lateinit var context: Context
    lateinit var activity: Activity

    companion object {
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_LOADING = 2
        private const val VIEW_TYPE_TOTAL = 0
    }

    override fun getItemCount(): Int {
        // One extra row for the header; for example, 3 results give 4 rows, and row 2 shows
        // progressList[1].
        return progressList.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is ProgressLogViewHolder) {
            // The non-null assertion relies on getItemViewType, which gives the item type only for
            // non-null entries; loading rows match neither branch and are left unbound.
            val item = progressList[position-1]!!
            holder.bind(item, position, dataManager)
        } else if (holder is CountViewHolder) {
            holder.setCountText(itemCount, dataManager.getDict("items"))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        if (viewType == VIEW_TYPE_TOTAL) {
            holder = CountViewHolder(context, ViewInflater.inflate(parent, R.layout.view_total), dataManager)
        } else if (viewType == VIEW_TYPE_ITEM) {
            holder = ProgressLogViewHolder(ViewInflater.inflate(parent, R.layout.vh_progress_log_detail))
        } else {
            holder = ProgressViewHolder(ViewInflater.inflate(parent, R.layout.view_loading_item))
        }

        return holder
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return VIEW_TYPE_TOTAL
        } else {
            if (progressList[position-1] == null) {
                return VIEW_TYPE_LOADING
            } else {
                return VIEW_TYPE_ITEM
            }
        }
    }

    fun bindAdapter(context: Context, progressList: ArrayList<ProgressResult?>, dataManager: DataManager) {
        this.context = context
        // Throws ClassCastException if the given context is not an Activity.
        activity = context as Activity
        this.dataManager = dataManager

        this.progressList = progressList
        itemCount = progressList.size
    }

    fun setProgressList(progressList: ArrayList<ProgressResult?>) {
        this.progressList = progressList
        this.notifyDataSetChanged()
    }
}
