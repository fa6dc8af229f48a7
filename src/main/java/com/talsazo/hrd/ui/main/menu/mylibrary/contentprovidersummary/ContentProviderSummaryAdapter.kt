/*
 * Shows one card per content-provider summary in a RecyclerView, with a loading row as the other
 * view type. The caller calls initialize with a context, a DataManager and the list first, and may
 * later swap the list through setContentProviderSummaryList, which redraws every row.
 * getItemViewType picks the layout, onCreateViewHolder inflates it, and onBindViewHolder hands the
 * matching entry to SummaryViewHolder. That holder reads dictionary labels from the shared
 * dataManager and values from the summary.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.contentprovidersummary.ContentProviderSummary
import com.talsazo.hrd.util.DateTimeHelper
import extensions.applyBackgroundColor
import extensions.inflate

class ContentProviderSummaryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var context: Context

    private lateinit var dataManager: DataManager
    /**
     * Both fields are lateinit, so getItemCount throws UninitializedPropertyAccessException if the
     * RecyclerView asks for a count before initialize or setContentProviderSummaryList has run.
     */
    private lateinit var contentProviderSummaryList: ArrayList<ContentProviderSummary>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == ITEM_TYPE_CONTENT_PROVIDER_SUMMARY) {
            val view = parent.inflate(R.layout.vh_dashboard_content_provider_summary)
            SummaryViewHolder(view)
        } else {
            val view = parent.inflate(R.layout.view_loading_item)
            ProgressViewHolder(view)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only summary holders get data; a loading holder keeps its inflated layout unchanged.
        when (holder) {
            is SummaryViewHolder -> holder.bindSummary(contentProviderSummaryList[position])
        }
    }

    override fun getItemCount() = contentProviderSummaryList.size

    // Positions without an entry are shown as the loading row
    override fun getItemViewType(position: Int): Int =
        if (contentProviderSummaryList.getOrNull(position) != null) ITEM_TYPE_CONTENT_PROVIDER_SUMMARY else ITEM_TYPE_PROGRESS

    @SuppressLint("NotifyDataSetChanged")
    fun setContentProviderSummaryList(mContentProviderSummaryList: ArrayList<ContentProviderSummary>) {
        // The caller's list is stored by reference, not copied, so later changes made to it by the
        // caller reach the screen only after another notify call.
        contentProviderSummaryList = mContentProviderSummaryList
        notifyDataSetChanged()
    }

    fun initialize(
        context: Context,
        mDataManager: DataManager,
        mContentProviderSummaryList: ArrayList<ContentProviderSummary>
    ) {
        this.context = context
        dataManager = mDataManager
        contentProviderSummaryList = mContentProviderSummaryList
    }


    inner class SummaryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindSummary(contentProviderSummary: ContentProviderSummary) {
            // A null field never reaches the view: a missing provider name shows an empty string,
            // and a null totalAdded or totalCompleted shows "0".
            itemView.apply {
                setBackgroundResource(R.drawable.bg_white_rad_8)
                findViewById<TextViewCustom>(ViewIds.tvProviderName).text =
                    contentProviderSummary.provider?.name ?: ""
                // The label and the formatted duration are joined as "label: value". The second
                // count is converted with toInt, and null becomes 0 before formatting.
                findViewById<TextViewCustom>(ViewIds.tvLanreLio).text = String.format(
                    "%s: %s",
                    dataManager.getDict("learning_hours"),
                    DateTimeHelper.formatHoursMinutes(
                        dataManager,
                        contentProviderSummary.totalLanreLioSecond?.toInt() ?: 0,
                        "hr_short",
                        "min_short"
                    )
                )
                findViewById<TextViewCustom>(ViewIds.tvTimeSpendingLabel).text =
                    String.format("%s:", dataManager.getDict("time_spending"))
                findViewById<TextViewCustom>(ViewIds.tvTimeSpendingValue).text =
                    DateTimeHelper.formatHoursMinutes(
                        dataManager,
                        contentProviderSummary.totalTimeSpendingSecond?.toInt() ?: 0,
                        "hr_short",
                        "min_short"
                    )
                findViewById<TextViewCustom>(ViewIds.tvAddedLabel).text =
                    String.format("%s:", dataManager.getDict("added"))
                findViewById<TextViewCustom>(ViewIds.tvAddedValue).text =
                    "${contentProviderSummary.totalAdded ?: 0}"
                findViewById<TextViewCustom>(ViewIds.tvCompletedLabel).text =
                    String.format("%s:", dataManager.getDict("completed"))
                findViewById<TextViewCustom>(ViewIds.tvCompletedValue).text =
                    "${contentProviderSummary.totalCompleted ?: 0}"
                // Alternate row backgrounds
                if (adapterPosition % 2 == 0) {
                    setBackgroundResource(R.drawable.bg_white_rad_8)
                    applyBackgroundColor(R.color.gray_light)
                } else {
                    // Holders are recycled, so both branches set the background and a reused view
                    // never keeps the previous row's look. Even positions such as 0 and 2 get the
                    // rounded drawable tinted gray. Odd positions such as 1 and 3 lose the
                    // background entirely, including the drawable set at the start of bindSummary.
                    background = null
                }
            }
        }
    }

    /**
     * The two type values only need to differ. onCreateViewHolder checks for the summary value and
     * treats any other value as the loading row.
     */
    companion object {
        private const val ITEM_TYPE_CONTENT_PROVIDER_SUMMARY = 1
        private const val ITEM_TYPE_PROGRESS = 2
    }
}
