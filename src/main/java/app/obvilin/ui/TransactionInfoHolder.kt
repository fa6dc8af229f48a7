/*
 * Binds a status line and a learning period row for one ObviLin, once, from init. The status line
 * in layoutTotalTime shows a green check with the "read" label when the transaction's progress is
 * completed. Otherwise it shows the material's duration, formatted through DateTimeHelper with
 * mDataManager. The learning period row appears only when is_coniclex is true, and then shows the
 * transaction's end time or "-".
 */
package app.obvilin.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.util.DateTimeHelper

import extensions.applyTextColor
import extensions.applyTint
import extensions.bindIcon

class TransactionInfoHolder(
    context: Context,
    itemView: View,
    val mDataManager: DataManager,
    criteria: Criteria?,
    private val mObviLin: ObviLin
) : RecyclerView.ViewHolder(itemView) {

    init {
        bindViews()
    }

    private fun bindViews() {
        // Starts as a gray total-time icon. The completed branch overwrites both the icon and the
        // tint, and the duration branch keeps them.
        itemView.findViewById<View>(ViewIds.layoutTotalTime).findViewById<ImageView>(ViewIds.ic)
            .bindIcon(R.drawable.ic_v2_total_time);
        itemView.findViewById<View>(ViewIds.layoutTotalTime).findViewById<ImageView>(ViewIds.ic)
            .applyTint(R.color.gray);
        // Completion needs a transaction, a progress and a status_label equal to "completed";
        // anything else, including null, falls to the duration branch, where the text color is
        // left unchanged.
        if (mObviLin.transaction?.progress != null && mObviLin.transaction.progress.status_label == "completed") {
            itemView.findViewById<View>(ViewIds.layoutTotalTime).findViewById<ImageView>(ViewIds.ic)
                .bindIcon(R.drawable.ic_check_green);
            itemView.findViewById<View>(ViewIds.layoutTotalTime).findViewById<ImageView>(ViewIds.ic)
                .applyTint(R.color.status_success);

            itemView.findViewById<View>(ViewIds.layoutTotalTime).findViewById<TextViewCustom>(ViewIds.tv).text =
                String.format("%s", mDataManager.getDict("read"))
            itemView.findViewById<View>(ViewIds.layoutTotalTime).findViewById<TextViewCustom>(ViewIds.tv)
                .applyTextColor(R.color.status_success);
        } else {
            // A null or non-Number duration becomes 0, and a Number is truncated, so 90.7 gives
            // 90.
            val duration = (mObviLin.duration as? Number)?.toInt() ?: 0
            itemView.findViewById<View>(ViewIds.layoutTotalTime).findViewById<TextViewCustom>(ViewIds.tv).text =
                String.format("%s", DateTimeHelper.formatLocalizedDuration(mDataManager, duration))
        }
        // Only true shows the row; false and null hide it.
        if (mObviLin.is_coniclex == true) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutLearningPeriod).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(ViewIds.layoutLearningPeriod_ic).bindIcon(R.drawable.ic_v2_expiry_period)
            // A missing transaction and a missing end time both show "-"; otherwise the end time
            // is normalized and then formatted.
            if (mObviLin.transaction == null) {
                itemView.findViewById<TextViewCustom>(ViewIds.layoutLearningPeriod_tv).text =
                    "-"
            } else if (
                mObviLin.transaction.datetime_end == null
            ) {
                itemView.findViewById<TextViewCustom>(ViewIds.layoutLearningPeriod_tv).text =
                    "-"
            } else {
                val dateTime = DateTimeHelper.normalizeDateTime(
                    mObviLin.transaction.datetime_end
                )
                itemView.findViewById<TextViewCustom>(ViewIds.layoutLearningPeriod_tv).text =
                    DateTimeHelper.formatDateTime(dateTime)
            }
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutLearningPeriod).visibility =
                View.GONE
        }
    }
}
