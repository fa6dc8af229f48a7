/*
 * Feeds a news RecyclerView that puts a pinned-news row first, so position p shows
 * mNewsUpdateList[p-1] for p of 1 or more. setup must run first; setNewsUpdateList later swaps the
 * list and redraws. getItemViewType picks the layout, onCreateViewHolder builds the holder, and
 * onBindViewHolder fills only first and regular rows.
 */
package com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate

import extensions.inflate

import newsupdate.NewsUpdateItemViewHolder
import newsupdate.NewsUpdateListViewHolder
import newsupdate.PinnedNewsViewHolder

class NewsUpdateListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var mDataManager: DataManager
    private var listener: NewsUpdateListener? = null
    private lateinit var mNewsUpdateList: ArrayList<NewsUpdate?>
    private lateinit var mPinList: ArrayList<NewsUpdate>
    lateinit var m_activity: Activity
    lateinit var context: Context

    fun setNewsUpdateList(mNewsUpdateList: ArrayList<NewsUpdate?>) {
        this.mNewsUpdateList = mNewsUpdateList
        notifyDataSetChanged()
    }

    fun setup(context: Context, mDataManager: DataManager, mNewsUpdateList: ArrayList<NewsUpdate?>, mPinList: ArrayList<NewsUpdate>) {
        this.context = context
        // Throws ClassCastException if the context is not an Activity.
        this.m_activity = context as Activity
        this.mDataManager = mDataManager
        this.mNewsUpdateList = mNewsUpdateList
        // Unlike setNewsUpdateList, setup does not notify the RecyclerView of the new data.
        this.mPinList = mPinList
    }

    // 0: pinned news, 1: first item, 2: regular item, 3: loading row
    override fun getItemViewType(position: Int): Int {
        // With the list [a, b, null] the count is 4: position 0 is pinned, 1 shows a as the first
        // item, 2 shows b, and 3 is a loading row because list[2] is null.
        if (position == 0)
            return 0
        else if (position == 1)
            return 1
        else if (mNewsUpdateList[position-1] != null)
            return 2
        else
            return 3
    }

    /**
     * The extra slot is the pinned row, so an empty list still gives one item.
     */
    override fun getItemCount(): Int = mNewsUpdateList.size + 1

    fun setListener(clickListener: NewsUpdateListener) {
        this.listener = clickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val viewHolder: RecyclerView.ViewHolder

        when (viewType) {
            0 -> {
                val v = parent.inflate(R.layout.vh_news_update_item_pin)
                // The listener's current value is passed here, so setListener only reaches holders
                // created afterwards.
                viewHolder = PinnedNewsViewHolder(this.context, v, mDataManager, mPinList, listener)
            }
            1 -> {
                val v = parent.inflate(R.layout.vh_news_update_item_first)
                viewHolder = NewsUpdateListViewHolder(v, mDataManager, listener)
            }
            2 -> {
                val v = parent.inflate(R.layout.vh_news_update_item_new)
                viewHolder = NewsUpdateItemViewHolder(v, mDataManager, listener)
            }
            else -> {
                val v = parent.inflate(R.layout.view_loading_item)
                viewHolder = ProgressViewHolder(v)
            }
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Pinned and loading holders get nothing here; pinned data is given when the holder is
        // created.
        if (holder is NewsUpdateItemViewHolder) {
            holder.bind(mNewsUpdateList[position-1]!!)
        } else if (holder is NewsUpdateListViewHolder) {
            holder.bind(this.mNewsUpdateList[0]!!)
        }
    }

    interface NewsUpdateListener {
        fun onItemClick(item: NewsUpdate)
    }
}
