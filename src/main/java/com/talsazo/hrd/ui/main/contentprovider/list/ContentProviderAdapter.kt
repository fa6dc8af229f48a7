/*
 * Shows a list of content providers in a RecyclerView, with one header row at position 0 that
 * shows a total count and then one row per list entry. A null entry in the list becomes a loading
 * row, and a non-null entry becomes either a card or a plain row. The header uses a search variant
 * when search is enabled, and the card layout is chosen when the data manager's card flag is set.
 * Call setup, and setListeners, before the view first lays out, because the data manager, the list
 * and the filter listener are lateinit and are read when rows are built.
 */
package com.talsazo.hrd.ui.main.contentprovider.list

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import de.hdodenhof.circleimageview.CircleImageView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.CountViewHolder
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import extensions.ImageLoader
import extensions.ViewInflater
import extensions.ViewStyler
import java.util.ArrayList
import viewholder.SearchTotalViewHolder

class ContentProviderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var dataManager: DataManager
    /**
     * Null entries mark loading rows, and list index i is drawn at adapter position i + 1 because
     * of the header.
     */
    private lateinit var contentProviders: ArrayList<ContentProvider?>
    private var clickListener: ContentProviderClickListener? = null
    /**
     * Holds the count shown in the header, which is set apart from the list size, so it can differ
     * from the number of loaded rows.
     */
    private var total: Int = 0
    private var searchEnabled: Boolean = false
    /**
     * Read only when the search header is created, so it must be set before the first layout
     * whenever searchEnabled is true.
     */
    private lateinit var filterClickListener: SearchTotalViewHolder.FilterClickListener

    interface ContentProviderClickListener {
        fun onContentProviderClick(contentProvider: ContentProvider)
    }

    /**
     * Replaces the whole list and redraws every row, while the total and the search mode stay as
     * they were.
     */
    fun setContentProviders(contentProviders: ArrayList<ContentProvider?>) {
        this.contentProviders = contentProviders
        notifyDataSetChanged()
    }

    /**
     * The context must be an Activity, or the cast throws a ClassCastException. This method does
     * not notify the view, so call it before the adapter is attached.
     */
    fun setup(context: Context, dataManager: DataManager, contentProviders: ArrayList<ContentProvider?>, total: Int, searchEnabled: Boolean) {
        setContext(context)
        setActivity(context as Activity)
        this.dataManager = dataManager
        this.contentProviders = contentProviders
        this.total = total
        this.searchEnabled = searchEnabled
    }

    fun setListeners(clickListener: ContentProviderClickListener, filterClickListener: SearchTotalViewHolder.FilterClickListener) {
        this.clickListener = clickListener
        this.filterClickListener = filterClickListener
    }

    /**
     * With the list [A, B, null], position 0 is the total row, positions 1 and 2 are provider rows
     * for A and B, and position 3 is a loading row.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> TOTAL_ITEM
            contentProviders[position - 1] == null -> LOADING_ITEM
            else -> CONTENT_PROVIDER_ITEM
        }
    }

    override fun getItemCount(): Int {
        // One extra slot for the header, so an empty list still shows the total row.
        return contentProviders.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The !! casts hold because null entries get the loading view type, and ProgressViewHolder
        // matches no branch here, so it is left unbound.
        when (holder) {
            is CountViewHolder -> holder.setCountText(total, dataManager.getDict("content_providers"))
            is SearchTotalViewHolder -> holder.setCountText(total, dataManager.getDict("content_providers"))
            is ContentProviderViewHolder -> holder.bind(contentProviders[position - 1]!!)
            is ContentProviderCardViewHolder -> holder.bind(contentProviders[position - 1]!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            TOTAL_ITEM -> {
                if (searchEnabled) {
                    val view: View = ViewInflater.inflate(parent, R.layout.view_search_total)
                    SearchTotalViewHolder(parent.context, view, dataManager, filterClickListener)
                } else {
                    val view: View = ViewInflater.inflate(parent, R.layout.view_total)
                    CountViewHolder(parent.context, view, dataManager)
                }
            }
            CONTENT_PROVIDER_ITEM -> {
                // The flag is read when each holder is created, so a change does not restyle rows
                // that are already built and later recycled.
                if (dataManager.dynamicCardIsEnable) {
                    val view = ViewInflater.inflate(parent, R.layout.view_card_new_content_provider_half)
                    ContentProviderCardViewHolder(view)
                } else {
                    val view = ViewInflater.inflate(parent, R.layout.vh_content_provider_item)
                    ContentProviderViewHolder(view)
                }
            }
            else -> {
                val view = ViewInflater.inflate(parent, R.layout.view_loading_item)
                ProgressViewHolder(view)
            }
        }
    }

    fun setContext(context: Context) {

    }

    fun setActivity(activity: Activity) {

    }

    companion object {

        private const val TOTAL_ITEM = 0
        private const val CONTENT_PROVIDER_ITEM = 1
        private const val LOADING_ITEM = 2

    }

    /**
     * Shows the image cropped to a circle, while the card holder below loads it into a plain
     * ImageView.
     */
    inner class ContentProviderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(contentProvider: ContentProvider) {
            val imgContentProvider = itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider)
            ImageLoader.loadCircle(imgContentProvider, contentProvider.image)

            itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = contentProvider.name
            ViewStyler.applyTextColor(itemView.findViewById<TextViewCustom>(ViewIds.tvName), dataManager.blackColor)

            // The click listener is set again on every bind, so a recycled view reports the
            // provider it shows now.
            itemView.setOnClickListener { onItemClicked(contentProvider) }
        }

        private fun onItemClicked(contentProvider: ContentProvider) {
            // If no listener has been set, the click is ignored.
            clickListener?.onContentProviderClick(contentProvider)
        }

    }

    inner class ContentProviderCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(contentProvider: ContentProvider) {
            val imgProfile = itemView.findViewById<ImageView>(ViewIds.imgProfile)
            ImageLoader.load(imgProfile, contentProvider.image)

            itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = contentProvider.name
            ViewStyler.applyTextColor(itemView.findViewById<TextViewCustom>(ViewIds.tvName), dataManager.blackColor)

            itemView.setOnClickListener { onItemClicked(contentProvider) }
        }

        private fun onItemClicked(contentProvider: ContentProvider) {
            clickListener?.onContentProviderClick(contentProvider)
        }

    }

}
