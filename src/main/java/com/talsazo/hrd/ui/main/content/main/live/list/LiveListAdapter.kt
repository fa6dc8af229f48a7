/*
 * Feeds a RecyclerView from a list of Live entries, optionally preceded by one total-count header
 * row, with null entries shown as loading rows. bind must run before the adapter is queried,
 * because getItemCount, getItemViewType and onCreateViewHolder read its lateinit fields. The
 * header flag shifts every list index by one, which getItemViewType and onBindViewHolder both
 * undo.
 */
package com.talsazo.hrd.ui.main.content.main.live.list

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.live2.LivePlaylistViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.base.CountViewHolder
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.util.MultiContentListener
import extensions.inflate

class LiveListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var liveList: ArrayList<Live?>
    private var totalCount = 0
    private lateinit var dataManager: DataManager
    private var hasTotalHeader = false
    private lateinit var multiContentListener: MultiContentListener

    // 0: total header, 1: live card, 2: loading item (null entry)
    override fun getItemViewType(position: Int): Int {
        // With the header on, position 0 is the header and the list index is position minus one,
        // so position 3 reads liveList[2].
        if (hasTotalHeader) {
            if (position == 0) return 0
            return if (liveList[position - 1] == null) 2 else 1
        }
        return if (liveList[position] == null) 2 else 1
    }

    /**
     * The header adds one row, so a list of 5 gives 6 rows.
     */
    override fun getItemCount() = if (hasTotalHeader) liveList.size + 1 else liveList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading rows need no binding. The non-null assertion holds because live cards are only
        // created for view type 1, which getItemViewType gives only to non-null entries.
        when (holder) {
            is CountViewHolder -> holder.setCountText(totalCount, dataManager.getDict("lives"))
            is LivePlaylistViewHolder ->
                if (hasTotalHeader) holder.bind(liveList[position - 1]!!)
                else holder.bind(liveList[position]!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // This flag picks which of the two inflated header layouts the count header uses.
        val dynamicCardIsEnable = dataManager.dynamicCardIsEnable
        val totalView = parent.inflate(R.layout.view_total)
        val totalNewView = parent.inflate(R.layout.view_total_new)
        val holder =
            when (viewType) {
                0 ->
                    CountViewHolder(
                        parent.context,
                        if (dynamicCardIsEnable) totalNewView
                        else totalView,
                        dataManager,
                    )

                1 ->
                    LivePlaylistViewHolder(
                        parent.context,
                        parent.inflate(R.layout.view_card_live_list),
                        dataManager,
                        multiContentListener = multiContentListener,
                    )

                else -> ProgressViewHolder(parent.inflate(R.layout.view_loading_item))
            }

        return holder
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setLiveList(liveList: ArrayList<Live?>) {
        this.liveList = liveList
        // The whole list is redrawn, since no per-item change is reported.
        notifyDataSetChanged()
    }

    fun setContext(context: Context) {}

    fun setActivity(activity: Activity) {}

    fun bind(context: Context, dataManager: DataManager, liveList: ArrayList<Live?>,
        totalCount: Int, hasTotalHeader: Boolean) {
        setContext(context)
        // The context must be an Activity, or this cast throws.
        setActivity(context as Activity)
        this.dataManager = dataManager
        this.liveList = liveList
        this.totalCount = totalCount
        this.hasTotalHeader = hasTotalHeader
    }

    fun setMultiContentListener(multiContentListener: MultiContentListener) {
        // This must be set before the first live card is created, because onCreateViewHolder
        // passes this lateinit field to every LivePlaylistViewHolder.
        this.multiContentListener = multiContentListener
    }
}
