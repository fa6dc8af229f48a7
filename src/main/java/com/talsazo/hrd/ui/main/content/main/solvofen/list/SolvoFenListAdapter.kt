/*
 * Adapts a list of SolvoFen entries to a RecyclerView, with an optional count header row at
 * position 0 and a loading row for each null entry. getItemViewType maps each position to view
 * type 0 (header), 1 (item) or 2 (loading), onCreateViewHolder builds the matching holder, and
 * onBindViewHolder fills it from the list, shifted by one when the header is on. initialize and
 * setListeners must both be called before the first layout, since the data manager, list and
 * listeners are lateinit.
 */
package com.talsazo.hrd.ui.main.content.main.solvofen.list

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.learning.ui.SolvoFenItemViewHolder
import app.learning.ui.SolvoFenViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.base.CountViewHolder
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.ViewDimens
import extensions.inflate

class SolvoFenListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var context: Context

    private lateinit var mDataManager: DataManager

    // A null entry stands for the loading row
    private lateinit var mSolvoFenList: ArrayList<SolvoFen?>

    private lateinit var clickListener: SolvoFenViewHolder.OnItemClickListener
    private lateinit var multiContentListener: MultiContentListener

    private var sourceId: Int = 0
    /**
     * When true, adapter position 0 is the header and every later position p reads list index p
     * minus one.
     */
    private var hasTotalHeader: Boolean = false

    companion object {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CountViewHolder) {
            // The header is bound with the sourceId given to initialize, not with any list entry.
            holder.bindContentCount(sourceId, "public_learning")
        } else if (holder is SolvoFenViewHolder) {
            if (hasTotalHeader) {
                // The !! holds because getItemViewType gives null entries the loading type, so
                // only non-null entries reach an item holder.
                val item = mSolvoFenList[position - 1]!!
                holder.bind(item, clickListener)
            } else {
                val item = mSolvoFenList[position]!!
                holder.bind(item, clickListener)
            }
        } else if (holder is SolvoFenItemViewHolder) {
            if (hasTotalHeader) {
                val item = mSolvoFenList[position - 1]!!
                holder.bind(item)
                // Margins take the adapter position, not the list index, so with the header on,
                // the first item gets position 1.
                ViewDimens.applyMarginsForState(context, holder.itemView.layoutParams as RecyclerView.LayoutParams, holder.itemView, position)
            } else {
                val item = mSolvoFenList[position]!!
                holder.bind(item)
                ViewDimens.applyMarginsForState(context, holder.itemView.layoutParams as RecyclerView.LayoutParams, holder.itemView, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> { // Total count header
                return CountViewHolder(
                    parent.context,
                    parent.inflate(R.layout.view_total),
                    mDataManager
                )
            }
            1 -> {
                // Both layouts share view type 1, so the flag is read only when a holder is
                // created, and onBindViewHolder tells them apart by holder class.
                if (mDataManager.dynamicCardIsEnable) {
                    SolvoFenItemViewHolder(
                        parent.context,
                        parent.inflate(R.layout.view_card_new_list_full),
                        mDataManager,
                        multiContentListener = multiContentListener
                    )
                } else {
                    SolvoFenViewHolder(
                        parent.context,
                        parent.inflate(R.layout.view_card_public_learning_full),
                        mDataManager
                    )
                }
            }
            else -> { //Loading
                // Any other type, in practice 2, gets a loading row.
                return ProgressViewHolder(
                    parent.inflate(R.layout.view_loading_item)
                )
            }
        }
    }

    fun setSolvoFenList(mSolvoFenList: ArrayList<SolvoFen?>) {
        this.mSolvoFenList = mSolvoFenList
        // The whole list is rebound, since no per-item change is computed.
        notifyDataSetChanged()
    }

    fun initialize(
        context: Context,
        mDataManager: DataManager,
        mSolvoFenList: ArrayList<SolvoFen?>,
        sourceId: Int,
        hasTotalHeader: Boolean
    ) {
        this.context = context
        // The context must be an Activity, or this cast throws ClassCastException.
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mSolvoFenList = mSolvoFenList
        this.sourceId = sourceId
        this.hasTotalHeader = hasTotalHeader
    }

    fun setActivity(activity: Activity) {
    }

    fun setListeners(
        clickListener: SolvoFenViewHolder.OnItemClickListener,
        multiContentListener: MultiContentListener
    ) {
        // These must be set before any item row is created or bound, or the lateinit access
        // throws.
        this.clickListener = clickListener
        this.multiContentListener = multiContentListener
    }

    override fun getItemCount(): Int {
        return if (hasTotalHeader) {
            // For example, 10 entries with the header on give 11 rows.
            mSolvoFenList.size + 1
        } else {
            mSolvoFenList.size
        }
    }

    override fun getItemViewType(position: Int): Int {

        if (hasTotalHeader) {
            if (position == 0) {
                return 0
            }
            // For example, with the header on, position 3 reads list index 2.
            if (mSolvoFenList[position - 1] == null) {
                return 2 // loading
            }
        } else {
            if (mSolvoFenList[position] == null) {
                return 2 // loading
            }
        }
        return 1 // item
    }
}
