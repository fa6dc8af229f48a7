/*
 * Supplies the cards for a horizontal row of content providers. setup stores the context, data
 * manager and provider list and fixes the item count, and setClickListener must also run before
 * binding, since both set lateinit fields that throw if read unset. onCreateViewHolder inflates a
 * half-width card for every item, and onBindViewHolder binds the provider at that position and
 * applies position-based margins.
 */
package app.contentprovider.ui

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.util.ViewDimens
import extensions.ViewInflater

class ContentProviderAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var context: Context

    private lateinit var contentProviders : List<ContentProvider>
    private lateinit var clickListener: ContentProviderViewHolder.OnContentProviderClickListener
    private lateinit var dataManager: DataManager
    /**
     * Copied from the list size in setup, so it stays 0 until setup runs and does not follow later
     * changes to the list.
     */
    private var itemCount: Int = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContentProviderViewHolder -> {
                // Positions index straight into the stored list, which holds because getItemCount
                // reports that list's size.
                val contentProvider = contentProviders[position]
                holder.bind(contentProvider, clickListener)
                // ViewDimens picks the margins from the position and the item's layout params,
                // which are cast to RecyclerView.LayoutParams.
                ViewDimens.instance.applyMarginsForState(context, holder.itemView.layoutParams as RecyclerView.LayoutParams,holder.itemView, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewInflater.inflate(parent, R.layout.view_card_new_content_provider_half)
        // Every item uses the same holder type, so viewType is ignored.
        return ContentProviderViewHolder(parent.context, view, dataManager)
    }

    override fun getItemCount(): Int = itemCount

    fun setActivity(activity: Activity) {
        // The activity is not kept
    }

    fun setup(context: Context, dataManager: DataManager, contentProviders : List<ContentProvider>) {
        this.context = context
        // The cast makes setup throw ClassCastException unless it is given an Activity.
        setActivity(context as Activity)
        this.dataManager = dataManager
        this.contentProviders = contentProviders
        itemCount = contentProviders.size
    }

    fun setClickListener(clickListener: ContentProviderViewHolder.OnContentProviderClickListener) {
        this.clickListener = clickListener
    }
}
