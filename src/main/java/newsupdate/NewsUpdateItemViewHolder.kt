/*
 * Binds one news update into a row: title, relative time, image, short description and a read or
 * unread marker. Row clicks go to the optional listener. Both typefaces are loaded from assets on
 * every bind, and is_read decides which one the title gets.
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

class NewsUpdateItemViewHolder(itemView: View, val mDataManager: DataManager, val listener: NewsUpdateListener?): RecyclerView.ViewHolder(itemView) {

    fun bind(mNewsUpdate: NewsUpdate) {
        // The raw update time is normalized before getTimeAgo turns it into relative text.
        val rawDate = DateTimeHelper.normalizeDateTime(mNewsUpdate.datetime_update)
        // The font asset paths come from string resources, and the typeface is created again on
        // each bind.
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
            // A null short_desc becomes empty text, so a reused row never keeps an earlier
            // description.
            findViewById<TextViewCustom>(ViewIds.tvItemDesc).text = description

            // Read/Unread
            if(mNewsUpdate.is_read) {
                // Read item: the unread icon is hidden and the title uses the regular font.
                findViewById<TextViewCustom>(ViewIds.iconNotRead).visibility = View.GONE
                findViewById<TextViewCustom>(ViewIds.tvItemTitle).typeface = regular
            } else {
                // Unread item: the icon is tinted with the primary color, shown, and the title is
                // bold. Both branches set visibility and typeface, so a rebound row always shows
                // the current state.
                ViewStyler.applyTint(findViewById<TextViewCustom>(ViewIds.iconNotRead), mDataManager.getPrimaryColor())
                findViewById<TextViewCustom>(ViewIds.iconNotRead).visibility = View.VISIBLE
                findViewById<TextViewCustom>(ViewIds.tvItemTitle).typeface = bold
            }

            // Listener
            this.setOnClickListener { listener?.onItemClick(mNewsUpdate) }
        }
    }
}
