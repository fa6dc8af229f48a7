/*
 * Fills the event-details row of a live item as soon as the holder is built: init calls
 * bindEventInfo, which reads only mLive and the mDataManager dictionary. Three sibling layouts
 * (date, duration, views) are made visible, and each gets an icon and a tvDetail text. All three
 * layouts reuse the same child ids, so each child lookup runs inside that layout's apply block and
 * finds that layout's own views. The review layout is hidden on every call.
 */
package app.live

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.util.DateTimeHelper

class LiveEventInfoViewHolder(
    context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val mLive: Live
) : RecyclerView.ViewHolder(itemView) {

    init {
        bindEventInfo()
    }

    fun bindEventInfo() {
        // Both ends are normalized once here. The start feeds the date and the duration line; the
        // end is used only in the duration line.
        val startDateTime = DateTimeHelper.normalizeDateTime(mLive.datetime_start)
        val endDateTime = DateTimeHelper.normalizeDateTime(mLive.datetime_end)

        // EVENT DATE
        itemView.findViewById<android.view.View>(com.talsazo.hrd.ViewIds.layoutEventDate).apply {
            visibility = android.view.View.VISIBLE
            extensions.IconBinder.bind(
                findViewById(com.talsazo.hrd.ViewIds.ic),
                R.drawable.ic_v2_event
            )
            // Only the start's day is shown, so an event that ends on another day still shows a
            // single date.
            findViewById<com.talsazo.hrd.custom.view.TextViewCustom>(com.talsazo.hrd.ViewIds.tvDetail).text =
                DateTimeHelper.formatDayMonthYear(startDateTime)

            // Only status 5 touches tvTag, making it visible in red with the "rerun" dictionary
            // text. For any other status its visibility is left as the layout inflated it.
            if (mLive.status == 5) {
                val tvTag =
                    findViewById<com.talsazo.hrd.custom.view.TextViewCustom>(com.talsazo.hrd.ViewIds.tvTag)
                tvTag.visibility = android.view.View.VISIBLE
                tvTag.text = mDataManager.getDict("rerun")
                extensions.ViewStyler.setTextColorRes(tvTag, R.color.red)
            }
        }

        // DURATION
        itemView.findViewById<android.view.View>(com.talsazo.hrd.ViewIds.layoutDuration).apply {
            visibility = android.view.View.VISIBLE
            extensions.IconBinder.bind(
                findViewById(com.talsazo.hrd.ViewIds.ic),
                R.drawable.ic_v2_total_time
            )
            // Joins the two times of day as "start - end", with no date repeated.
            findViewById<com.talsazo.hrd.custom.view.TextViewCustom>(com.talsazo.hrd.ViewIds.tvDetail).text =
                String.format(
                    "%s - %s",
                    DateTimeHelper.getTimeOfDay(startDateTime),
                    DateTimeHelper.getTimeOfDay(endDateTime)
                )
        }

        // TOTAL VIEWS
        itemView.findViewById<android.view.View>(com.talsazo.hrd.ViewIds.layoutTotalViews).apply {
            visibility = android.view.View.VISIBLE
            extensions.IconBinder.bind(
                findViewById(com.talsazo.hrd.ViewIds.ic),
                R.drawable.ic_v2_view
            )
            // The count is printed as a number and is also passed to pickChoice with the "views"
            // entry, so the chosen word can depend on that count.
            findViewById<com.talsazo.hrd.custom.view.TextViewCustom>(com.talsazo.hrd.ViewIds.tvDetail).text =
                String.format(
                    "%s %s",
                    mLive.count_view.toString(),
                    app.decoration.PluralFormatter.pickChoice(
                        mDataManager.getDict("views"),
                        mLive.count_view
                    )
                )
        }

        // TOTAL REVIEW — always gone
        itemView.findViewById<android.view.View>(com.talsazo.hrd.ViewIds.layoutTotalReview).visibility =
            android.view.View.GONE
    }
}
