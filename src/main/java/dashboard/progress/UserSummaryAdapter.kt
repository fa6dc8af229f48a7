/*
 * Shows one row per status, with a localized status label plus its count, its share of all counts
 * as a rounded-up percentage, and an icon styled by status. initialize must run before any
 * binding. It stores the list and DataManager, caches the row count, and sums the counts into
 * totalCount, which every row divides by. Both cached values are fixed at initialize time.
 */
package dashboard.progress

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.util.ProgressStyleHelper

import extensions.applyStyle
import extensions.inflateLayout

import kotlin.math.ceil

import java.util.Locale

class UserSummaryAdapter : RecyclerView.Adapter<UserSummaryAdapter.ProgressViewHolder>() {

    private var progressList: ArrayList<BaseContentType>? = null
    /**
     * Set only in initialize, so later changes to the list's size are not reflected.
     */
    private var itemCount: Int = 0
    private lateinit var mDataManager: DataManager
    /**
     * The sum of all counts, with null counts treated as 0. It is the denominator for every row's
     * percentage.
     */
    private var totalCount: Int = 0

    override fun onBindViewHolder(holder: ProgressViewHolder, position: Int) {
        // A null list gives itemCount 0, so this only runs once a list has been set.
        val mProgress = progressList!![position]
        holder.bind(mProgress)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgressViewHolder {
        return ProgressViewHolder(parent.inflateLayout(R.layout.vh_dashboard_user_summary_description))
    }

    /**
     * mContext is cast to Activity, so a non-Activity context throws ClassCastException.
     */
    fun initialize(mContext: Context, mDataManager: DataManager, progressList: ArrayList<BaseContentType>?) {
        setContext(mContext)
        setActivity(mContext as Activity)
        this.mDataManager = mDataManager
        this.progressList = progressList
        this.itemCount = progressList?.size ?: 0
        // Initialize total count from progress list
        this.totalCount = progressList?.sumOf { it.count ?: 0 } ?: 0
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    fun setContext(context: Context) {

    }

    fun setActivity(activity: Activity) {

    }

    open inner class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(mProgress: BaseContentType) {
            itemView.findViewById<TextViewCustom>(ViewIds.textStatus).apply {
                text = mDataManager.getDict(mProgress.status.orEmpty())
            }
            // A null count is appended as " (null)", because %s formats null that way.
            itemView.findViewById<TextViewCustom>(ViewIds.textStatus).append(String.format(" (%s)", mProgress.count))
            // Example: count 29 with totalCount 48 gives 60.4166…, formatted "60.42", rounded up
            // to 61 and shown as "61%". When totalCount is 0, 0/0 is NaN. That formats to "NaN",
            // parses back to NaN, and toInt turns it into 0, so the row shows "0%".
            val floatValue = formatPercent(mProgress.count ?: 0).toFloat()
            val roundUpValue = ceil(floatValue.toDouble()).toFloat()
            val percentage = itemView.findViewById<TextViewCustom>(ViewIds.textPercentage)
            // This ensures a value like 604.16 is converted to 605
            percentage.text = String.format("%s%s", roundUpValue.toInt(), "%")
            val progress = itemView.findViewById<ImageView>(ViewIds.iconType)
            // A null status reaches the helper as the string "null".
            progress.applyStyle(ProgressStyleHelper.getStatusColorByCode(mDataManager, mProgress.status.toString(), true))
        }

        /**
         * Locale.US forces a dot decimal separator, so toFloat can parse the result. A
         * comma-decimal locale would produce "60,42", which toFloat cannot parse.
         */
        private fun formatPercent(count: Int): String {
            return String.format(Locale.US, "%.2f", (count.toDouble() / totalCount) * 100)
        }
    }
}
