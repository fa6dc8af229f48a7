/*
 * Binds the RecyclerView row that holds the highlight banner pager. setHighlights stores the list
 * and runs updateVisibility, which either collapses the row for an empty list or builds a new
 * HighlightBannerAdapter and attaches it to the row's ViewPager and dot indicator.
 * updateVisibility needs setHighlights to have run first, and bindPager needs setupAdapter first,
 * since both read lateinit properties.
 */
package app.banner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ViewPagerDotIndicatorCustom
import com.talsazo.hrd.data.model.response.success.highlight.Highlight
import com.talsazo.hrd.util.ViewDimens

class HighlightPagerViewHolder(
    private val context: Context,
    itemView: View,
    private val clickListener: HighlightBannerAdapter.HighlightClickListener
) : RecyclerView.ViewHolder(itemView) {
    private lateinit var highlightList: List<Highlight>
    private lateinit var adapter: HighlightBannerAdapter

    fun setHighlights(mHighlightList: List<Highlight>) {
        highlightList = mHighlightList
        updateVisibility()
    }

    fun updateVisibility() {
        // An empty list collapses the row by zeroing its margins and its height instead of hiding
        // it; a list with items gives the row its height back.
        if (highlightList.isEmpty()) {
            ViewDimens.setMargins2(context, itemView.layoutParams as RecyclerView.LayoutParams, 0, 0,0, 0, itemView)
            itemView.layoutParams.height = 0
        } else {
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // A fresh adapter is built on each non-empty bind, so the pager shows the list just
            // passed in.
            setupAdapter()
            bindPager()
        }
    }

    fun setupAdapter() {
        adapter = HighlightBannerAdapter(context, highlightList, clickListener)
    }

    fun bindPager() {
        itemView.findViewById<ViewPager>(ViewIds.vpBanner).apply {
            // Inside apply, plain adapter is the ViewPager's property, so the holder's adapter is
            // reached through the labeled this.
            adapter = this@HighlightPagerViewHolder.adapter
        }.also {
            // The indicator gets the pager only after its adapter is assigned, so it sees a pager
            // already holding the current list.
            itemView.findViewById<ViewPagerDotIndicatorCustom>(ViewIds.dotIndicator).setViewPager(itemView.findViewById(ViewIds.vpBanner))
        }
    }
}
