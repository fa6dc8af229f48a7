/*
 * Fills a news list row from one update. It sets the name, the time since the last update, the
 * image and the short description, then marks the row read or unread and routes taps to the
 * listener, which may be null. Regular and bold typefaces are built from asset fonts on each call,
 * and is_read selects one for the title.
 */
package newsupdate

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list.NewsUpdateListAdapter.NewsUpdateListener
import com.talsazo.hrd.util.DateTimeHelper
import extensions.ImageLoader
import extensions.ViewStyler

class NewsUpdateListViewHolder(itemView: View, val mDataManager: DataManager, val listener: NewsUpdateListener?): RecyclerView.ViewHolder(itemView) {

    fun bind(mNewsUpdate: NewsUpdate) {
        // getTimeAgo receives the normalized form of datetime_update, together with the data
        // manager.
        val rawDate = DateTimeHelper.normalizeDateTime(mNewsUpdate.datetime_update)
        // The typeface is rebuilt from the asset named by the string resource every time the
        // holder binds.
        val regular = Typeface.createFromAsset(itemView.context.assets, itemView.context.getString(R.string.custom_font_regular))
        val bold = Typeface.createFromAsset(itemView.context.assets, itemView.context.getString(R.string.custom_font_bold))

        with(itemView) {
            // Title
            findViewById<TextViewCustom>(ViewIds.tvItemTitle).text = mNewsUpdate.name

            // Date
            findViewById<TextViewCustom>(ViewIds.tvItemDate).text = DateTimeHelper.getTimeAgo(mDataManager, rawDate)

            // Image
            ImageLoader.loadImage(findViewById<ImageView>(ViewIds.imgItem), mNewsUpdate.image)

            // Description
            val description = mNewsUpdate.short_desc ?: ""
            // The text is always assigned, with "" for a null short_desc, so no stale text stays
            // behind.
            findViewById<TextViewCustom>(ViewIds.tvItemDesc).text = description

            // Read/Unread
            if(mNewsUpdate.is_read) {
                // When already read, the not-read icon is gone and the title is regular weight.
                findViewById<TextViewCustom>(ViewIds.iconNotRead).visibility = View.GONE
                findViewById<TextViewCustom>(ViewIds.tvItemTitle).typeface = regular
            } else {
                // When not read, the icon takes the primary color tint and becomes visible, and
                // the title turns bold. Each branch sets both properties.
                ViewStyler.applyTint(findViewById<TextViewCustom>(ViewIds.iconNotRead), mDataManager.getPrimaryColor())
                findViewById<TextViewCustom>(ViewIds.iconNotRead).visibility = View.VISIBLE
                findViewById<TextViewCustom>(ViewIds.tvItemTitle).typeface = bold
            }

            // Listener
            this.setOnClickListener { listener?.onItemClick(mNewsUpdate) }
        }


    }
}
