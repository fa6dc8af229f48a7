/*
 * Fills a news list row at construction with the item's name and a relative time label. The label
 * is built from the normalized update timestamp by getTimeAgo, which also receives the
 * DataManager. Since bind runs from init, the row reflects only the NewsUpdate given to the
 * constructor.
 */
package quaritra

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import com.talsazo.hrd.util.DateTimeHelper

class NewsItemViewHolder(context: Context, itemView: View, mDataManager: DataManager, mNewsUpdate: NewsUpdate) : RecyclerView.ViewHolder(itemView) {
    val dataManager = mDataManager
    val newsUpdate = mNewsUpdate

    init {
        this.bind()
    }

    fun bind() {
        // The timestamp is normalized first so getTimeAgo receives the same format the other
        // holders use.
        val normalizedDate = DateTimeHelper.normalizeDateTime(newsUpdate.datetime_update)

        val itemView = this.itemView
        itemView.findViewById<TextViewCustom>(ViewIds.Ap).setText(newsUpdate.name)
        itemView.findViewById<TextViewCustom>(ViewIds.tm).setText(DateTimeHelper.getTimeAgo(dataManager, normalizedDate))
    }
}
