/*
 * Fills one list row for a learning item from a single ObviLin when the holder is built. bindView
 * sets the view count, then runs checks on the enroll condition and the transaction. Each check
 * may rewrite the same enroll text, show or hide the status row, and hide or grey the arrow. A tap
 * on the status row reaches the EnrollClickListener only for clickable conditions.
 */
package app.obvilin.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import extensions.ViewStyler
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseEnrollCondition
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.EnrollStatusHelper

/**
 * Binds once, from init, using the single ObviLin passed to the constructor. The blocks
 * below all write tvEnroll, so the last one that matches sets the text: dependency, then
 * expired_on, then progress snapshot, then enroll condition.
 */
class ObviLinHolder(
    context: Context,
    itemView: View,
    val dataManager: DataManager,
    private val obviLin: ObviLin,
    val clickListener: EnrollClickListener,
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Binding happens only here, so the holder always shows the ObviLin it was built with, and no
     * method takes a different item.
     */
    init {
        bindView()
    }

    fun bindView() {
        val transaction = obviLin.transaction
        // The visibility icon is hidden when there is no transaction or it has no progress, and
        // nothing here makes it visible again.
        if(transaction?.progress == null){
            itemView.findViewById<View>(ViewIds.ic_visible).visibility = View.INVISIBLE
        }

        // For example, a count_view of 12 gives "12 views".
        itemView.findViewById<TextViewCustom>(ViewIds.tvView).text = String.format("%s %s", obviLin.count_view, "views")

        val enrollCondition: BaseEnrollCondition? = obviLin.enroll_condition

        // A present, unscheduled condition shows its dictionary text for the code. A missing or
        // scheduled condition gets the open-enrollment text built from its schedule (null when
        // there is no condition) and loses the arrow.
        if(enrollCondition != null && !enrollCondition.is_schedule) {
            val tvEnroll = itemView.findViewById<TextViewCustom>(ViewIds.tvEnroll)
            tvEnroll.text = dataManager.getDict(enrollCondition.code)

            // The normalized transaction end time is appended here, but the expired_on block
            // further down replaces this whole text.
            if(enrollCondition.code == "expired_on") {
                val transactionEndDateTime = DateFormatter.normalizeDateTime(obviLin.transaction?.datetime_end)
                tvEnroll.append(" " + DateFormatter.formatDateTimeOrEmpty(transactionEndDateTime))
            }
        } else {
            val tvEnroll = itemView.findViewById<TextViewCustom>(ViewIds.tvEnroll)
            val schedule = enrollCondition?.schedule
            tvEnroll.text = EnrollStatusHelper.getOpenEnrollmentText(schedule, dataManager)

            itemView.findViewById<ImageView>(ViewIds.iconArrowRight).visibility = View.GONE
        }

        // transaction?.progress
        val transactionProgress = obviLin.transaction?.progress

        // Any progress hides the status row, but the snapshot, expired_on and dependency blocks
        // below can make it visible again.
        if(transactionProgress != null) {
            itemView.findViewById<LinearLayout>(ViewIds.ll_lm_info_status).visibility = View.GONE
        }

        // transaction?.progress_snap
        val transactionProgressSnap = obviLin.transaction?.progress_snap
        if(transactionProgressSnap?.status != null){
            val transactionSnapDateTime = DateFormatter.normalizeDateTime(transactionProgressSnap?.datetime_create)
            itemView.findViewById<LinearLayout>(ViewIds.ll_lm_info_status).visibility = View.VISIBLE
            val tvEnroll = itemView.findViewById<TextViewCustom>(ViewIds.tvEnroll)
            // Example: a status_label whose dictionary entry is "Completed", percent 75.6 and a
            // creation time give "Completed 75% on " followed by the formatted time, because toInt
            // drops the fraction.
            tvEnroll.text = String.format("%s %s%s %s", dataManager.getDict(transactionProgressSnap?.status_label ?: ""), transactionProgressSnap?.percent?.toInt(), "% on", DateFormatter.formatDateTimeOrEmpty(transactionSnapDateTime))

            itemView.findViewById<ImageView>(ViewIds.iconArrowRight).visibility = View.GONE
        }

        if (obviLin.enroll_condition?.code == "expired_on") {
            val transactionEndDateTime = DateFormatter.normalizeDateTime(obviLin.transaction?.datetime_end)
            itemView.findViewById<LinearLayout>(ViewIds.ll_lm_info_status).visibility = View.VISIBLE
            val tvEnroll = itemView.findViewById<TextViewCustom>(ViewIds.tvEnroll)
            // Sets the dictionary text for the code and the formatted end time, separated by a
            // space, and forces the status row visible even if progress hid it.
            tvEnroll.text = String.format("%s %s", dataManager.getDict(obviLin.enroll_condition?.code ?: ""), DateFormatter.formatDateTimeOrEmpty(transactionEndDateTime))

            itemView.findViewById<ImageView>(ViewIds.iconArrowRight).visibility = View.GONE
        }


        // Shows the dependency icon and greys the enroll text, view count, view icon and arrow
        // with gray_medium.
        if (enrollCondition != null && enrollCondition.is_dependency) {
            itemView.findViewById<LinearLayout>(ViewIds.ll_lm_info_status).visibility = View.VISIBLE

            itemView.findViewById<ImageView>(ViewIds.ic_depend).visibility = View.VISIBLE
            val tvEnroll = itemView.findViewById<TextViewCustom>(ViewIds.tvEnroll)
            tvEnroll.text = dataManager.getDict(enrollCondition.code)

            ViewStyler.applyTextColor(tvEnroll, R.color.gray_medium)
            ViewStyler.applyTextColor(itemView.findViewById<TextViewCustom>(ViewIds.tvView), R.color.gray_medium)
            ViewStyler.applyImageColor(itemView.findViewById<ImageView>(ViewIds.icView), R.color.gray_medium)
            ViewStyler.applyImageColor(itemView.findViewById<ImageView>(ViewIds.iconArrowRight), R.color.gray_medium)
        }

        // The listener goes only on the status row and only for clickable conditions, so when
        // progress has left that row GONE there is nothing to tap.
        if (enrollCondition != null && enrollCondition.is_clickable) {
            itemView.findViewById<LinearLayout>(ViewIds.ll_lm_info_status).setOnClickListener{
                clickListener.onEnrollRequested()
            }
        }
    }
    interface EnrollClickListener {
        fun onEnrollRequested()
    }
}
