/*
 * RecyclerView adapter for a list of activities, with an optional leading total-count header and
 * null entries as loading placeholders. View type 0 is the header, 1 is an activity card and 2 is
 * a progress row. When hasHeader is true, adapter positions are offset by one from list indices.
 * setup and setListeners must both run before the RecyclerView requests views, because the
 * lateinit fields are read while creating and binding holders.
 */
package com.talsazo.hrd.ui.main.content.main.activity.list

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.base.CountViewHolder
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.util.MultiContentListener

import extensions.inflate

import app.activitylist.ActivityViewHolder
import app.activitylist.ActivityViewHolder2

class ActivityListAdapter
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var context: Context
    lateinit var activity: android.app.Activity

    // == Data ==
    private lateinit var dataManager: DataManager

    // == Data ==
    private lateinit var activityList: ArrayList<Activity?>

    // == Listener ==
    private lateinit var clickListener: ActivityViewHolder.ActivityClickListener
    private lateinit var multiContentListener: MultiContentListener

    // == Sections ==
    private var totalCount = 0
    private var hasHeader = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                CountViewHolder(
                    context = parent.context,
                    itemView = parent.inflate(R.layout.view_total),
                    mDataManager = dataManager
                )
            }
            // Data rows use the newer card layout with MultiContentListener when dynamic cards are
            // enabled, otherwise the exam-style card.
            1 -> {
                if (dataManager.getDynamicCardIsEnable()) {
                    ActivityViewHolder2(
                        context = parent.context,
                        itemView = parent.inflate(R.layout.view_card_new_list_full),
                        mDataManager = dataManager,
                        multiContentListener = multiContentListener
                    )
                } else {
                    ActivityViewHolder(
                        context = parent.context,
                        itemView = parent.inflate(R.layout.view_card_exam_full),
                        mDataManager = dataManager
                    )
                }
            }
            else -> {
                // Reached for type 2, i.e. null placeholder entries.
                ProgressViewHolder(parent.inflate(R.layout.view_loading_item))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CountViewHolder -> holder.bindContentCount(totalCount, "activity")

            is ActivityViewHolder -> {
                when {
                    // With a header, position 3 maps to activityList[2]. The !! relies on null
                    // entries always being typed 2 and so bound as ProgressViewHolder, which this
                    // method ignores.
                    hasHeader -> holder.bind(activityList[position - 1]!!, clickListener)
                    else -> holder.bind(activityList[position]!!, clickListener)
                }
            }
            is ActivityViewHolder2 -> {
                when {
                    hasHeader -> holder.bindActivity(activityList[position - 1]!!)
                    else -> holder.bindActivity(activityList[position]!!)
                }
            }
        }
    }

    // For example, 10 list entries plus a header gives 11 rows.
    override fun getItemCount(): Int {
        return when (hasHeader) {
            true -> activityList.size + 1
            else -> activityList.size
        }
    }

    // With a header, position 0 is type 0 and position 4 checks activityList[3]. A null there
    // yields 2; otherwise the method falls through to 1.
    override fun getItemViewType(position: Int): Int {
        when (hasHeader) {
            true -> {
                if (position == 0) return 0 // total header
                if (activityList[position - 1] == null) return 2 // progress at end of list
            }
            else -> if (activityList[position] == null) return 2 // progress until new data found
        }
        return 1 // data
    }

    fun setup(
        context: Context,
        mDataManager: DataManager,
        mActivityList: ArrayList<Activity?>,
        totalCount: Int,
        hasHeader: Boolean
    ) {
        this.context = context
        // Throws ClassCastException if the given context is not an Activity.
        activity = context as android.app.Activity
        dataManager = mDataManager
        activityList = mActivityList
        this.totalCount = totalCount
        this.hasHeader = hasHeader
    }

    /** Shows the loading row just added at position. */
    fun addPendingItem(position: Int) {
        // Only notifies the RecyclerView. The caller must already have inserted the null entry
        // into the same list passed to setup, since the adapter keeps that reference.
        notifyItemInserted(position)
    }

    // Swaps in a new list reference and rebinds every row.
    fun setActivityList(mActivityList: ArrayList<Activity?>) {
        activityList = mActivityList
        notifyDataSetChanged()
    }

    // multiContentListener must be set before type-1 holders are created while dynamic cards are
    // enabled.
    fun setListeners(
        clickListener: ActivityViewHolder.ActivityClickListener,
        multiContentListener: MultiContentListener
    ) {
        this.clickListener = clickListener
        this.multiContentListener = multiContentListener
    }

    companion object
}
