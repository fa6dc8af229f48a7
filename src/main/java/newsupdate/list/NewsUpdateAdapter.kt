/*
 * Adapter for a list of news-update cards. setData must run before the adapter is used, because it
 * fills the lateinit fields; reading any of them earlier throws
 * UninitializedPropertyAccessException. onCreateViewHolder inflates the card layout, and
 * onBindViewHolder binds the item at that position and applies margins based on the position. The
 * inner view holder reads the adapter's activity and data manager.
 */
package newsupdate.list

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import extensions.ImageLoader
import extensions.ViewInflater
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.detail.NewsUpdateDetailActivity
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.ViewDimens

class NewsUpdateAdapter : RecyclerView.Adapter<NewsUpdateAdapter.NewsUpdateViewHolder>() {
    lateinit var activity: Activity
    lateinit var context: Context
    lateinit var dataManager: DataManager
    private lateinit var newsUpdateList: List<NewsUpdate>
    /**
     * Holds the list size cached by setData and returned by getItemCount, so it stays 0 until
     * setData runs and does not follow later size changes of the same list object.
     */
    private var itemCount = 0

    override fun onBindViewHolder(holder: NewsUpdateViewHolder, position: Int) {
        val mNewsUpdate = newsUpdateList[position]
        holder.bind(mNewsUpdate)
        val layoutParams =
            holder.itemView.layoutParams as RecyclerView.LayoutParams
        // Margins are recomputed on every bind from the position, so a recycled view does not keep
        // the margins from its previous position.
        ViewDimens.applyMarginsForState(context, layoutParams, holder.itemView, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NewsUpdateViewHolder {
        val view = ViewInflater.inflate(parent, R.layout.view_card_news_update)
        return NewsUpdateViewHolder(view)
    }

    fun setData(
        context: Context,
        mDataManager: DataManager,
        mNewsUpdateList: List<NewsUpdate>
    ) {
        this.context = context
        // The cast throws ClassCastException when the context is not an Activity.
        activity = context as Activity
        newsUpdateList = mNewsUpdateList
        dataManager = mDataManager
        itemCount = mNewsUpdateList.size
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * Declared inner so that bind can reach the adapter's activity and data manager.
     */
    inner class NewsUpdateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(mNewsUpdate: NewsUpdate) {
            // The timestamp is normalized before being turned into the relative "time ago" text,
            // which also depends on the data manager.
            val mDateTime = DateTimeHelper.normalizeDateTime(mNewsUpdate.datetime_update)
            ImageLoader.loadImage(itemView.findViewById<ImageView>(ViewIds.imgNewsUpdate), mNewsUpdate.image)
            itemView.findViewById<TextViewCustom>(ViewIds.tvDate).text =
                DateTimeHelper.getTimeAgo(dataManager, mDateTime)
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mNewsUpdate.name
            // Each bind replaces the listener with one that captures the current item, so a
            // recycled card opens the news update it currently shows.
            itemView.setOnClickListener { v ->
                NewsUpdateDetailActivity.start(
                    activity,
                    mNewsUpdate.id
                )
            }
        }
    }
}
