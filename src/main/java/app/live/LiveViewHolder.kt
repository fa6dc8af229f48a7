/*
 * Fills one list row for a live with four icon-and-text pairs: capacity, duration, start date and
 * material count. Each pair is a nested layout that reuses the same child ids, so each lookup
 * finds the pair first and then its icon or text. Binding happens once, from init, using the live
 * passed to the constructor.
 */
package app.live

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.LabelUtils
import extensions.bind
import extensions.tint

class LiveViewHolder(context: Context, itemView: View, val mDataManager: DataManager, val mLive: Live) :
    RecyclerView.ViewHolder(itemView) {

    init {
        bindViews()
    }

    fun bindViews() {
        // The normalized value is used only for the start date text further down.
        val startDate = DateTimeHelper.normalizeDateTime(mLive.datetime_start)
        itemView.findViewById<View>(ViewIds.layoutCapacity).findViewById<ImageView>(ViewIds.ic).bind(R.drawable.ic_new_users)
        itemView.findViewById<View>(ViewIds.layoutCapacity).findViewById<ImageView>(ViewIds.ic).tint(R.color.gray)
        // A capacity of 0 means there is no limit
        itemView.findViewById<View>(ViewIds.layoutCapacity).findViewById<TextViewCustom>(ViewIds.tv_text).text = if (mLive.capacity == 0) mDataManager.getDict("unlimited") else "${mLive.capacity}"

        itemView.findViewById<View>(ViewIds.layoutDuration).findViewById<ImageView>(ViewIds.ic).bind(R.drawable.ic_time)
        itemView.findViewById<View>(ViewIds.layoutDuration).findViewById<ImageView>(ViewIds.ic).tint(R.color.gray)
        // The duration goes through toInt before LabelUtils formats it. A null duration sets the
        // text to null, leaving it blank.
        itemView.findViewById<View>(ViewIds.layoutDuration).findViewById<TextViewCustom>(ViewIds.tv_text).text = mLive.duration?.toInt()?.let { LabelUtils().format(it, mDataManager) }

        itemView.findViewById<View>(ViewIds.layoutStartDate).findViewById<ImageView>(ViewIds.ic).bind(R.drawable.ic_v2_event)
        itemView.findViewById<View>(ViewIds.layoutStartDate).findViewById<ImageView>(ViewIds.ic).tint(R.color.gray)
        // Shows only day, month and year, so the time part of the start is not displayed.
        itemView.findViewById<View>(ViewIds.layoutStartDate).findViewById<TextViewCustom>(ViewIds.tv_text).text = DateTimeHelper.formatDayMonthYear(startDate)

        itemView.findViewById<View>(ViewIds.layoutMaterial).findViewById<ImageView>(ViewIds.ic).bind(R.drawable.ic_v2_material)
        itemView.findViewById<View>(ViewIds.layoutMaterial).findViewById<ImageView>(ViewIds.ic).tint(R.color.gray)
        // For five materials the text reads "5 <material>".
        itemView.findViewById<View>(ViewIds.layoutMaterial).findViewById<TextViewCustom>(ViewIds.tv_text).text = "%s %s".format(mLive.count_material, mDataManager.getDict("material"))
    }
}
