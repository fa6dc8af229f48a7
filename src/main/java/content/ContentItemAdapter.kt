/*
 * Each vh_explore_item row shows one entry's title and, on tap, passes that entry to the
 * ContentClickListener given at construction. The adapter never changes the list it was given.
 */
package content

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.model.response.success.explore.Explore
import extensions.inflate

/**
 * Entries of one explore-page section, one title row each; a tap hands the entry to the listener.
 */
class ContentItemAdapter(
    private val items: List<Explore.Content>,
    private val clickListener: ContentClickListener
) : RecyclerView.Adapter<ContentItemAdapter.ItemViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(parent.inflate(R.layout.vh_explore_item))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Each bind sets a fresh click listener that captures this item, so a recycled holder
        // opens the entry it now shows, not the one it showed before.
        val item = items[position]
        holder.itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = item.title
        holder.itemView.setOnClickListener { clickListener.openContent(item) }
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface ContentClickListener {
        fun openContent(exploreContent: Explore.Content)
    }
}
