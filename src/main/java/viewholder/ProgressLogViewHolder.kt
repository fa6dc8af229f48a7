/*
 * Fills a row's views from a ProgressResult, looking up both the label text and the background
 * colour through the DataManager.
 */
package viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.progresslog.ProgressResult
import com.talsazo.hrd.util.ThemeUtils
import extensions.ViewStyler

/**
 * One entry of a progress log: the status it reached, in its status colour, and when.
 */
class ProgressLogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * A missing status is coloured as status 0, and a missing label is looked up under an empty
     * key. The creation time is shown as received, without formatting.
     */
    fun bind(item: ProgressResult, position: Int, dataManager: DataManager) {
        val statusColor = ThemeUtils.getProgressColor(dataManager, item.status ?: 0)
        itemView.findViewById<TextViewCustom>(ViewIds.tvStatusTitle).text =
            dataManager.getDict(item.status_label ?: "")
        itemView.findViewById<TextViewCustom>(ViewIds.tvProgressNote).text = item.datetime_create
        ViewStyler.applyBackground(itemView.findViewById(ViewIds.layoutProgressBackground), statusColor)
    }
}
