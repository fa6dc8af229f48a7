/*
 * Shows the highlight pager only when there are highlights and otherwise collapses the row. The
 * holder passes itself as the adapter's click listener, and its click handler has an empty body.
 */
package newbanner

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.banner.HighlightBannerAdapter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ViewPagerDotIndicatorCustom
import com.talsazo.hrd.data.model.response.success.highlight.Highlight
import com.talsazo.hrd.util.ViewDimens

/**
 * Home "banner" section: a pager of banner images. It is built without a click listener, so the
 * banners only show.
 */
class NewBannerViewHolder(
    private val context: Context,
    itemView: View
) : RecyclerView.ViewHolder(itemView), HighlightBannerAdapter.HighlightClickListener {
    private lateinit var highlightList: List<Highlight>

    fun setHighlights(mHighlightList: List<Highlight>) {
        highlightList = mHighlightList
        if (highlightList.isEmpty()) {
            // An empty list zeroes the margins and the root view's height so the section takes no
            // space.
            ViewDimens.setMargins2(context, itemView.layoutParams as RecyclerView.LayoutParams, 0, 0, 0, 0, itemView)
            itemView.rootView.layoutParams.height = 0
        } else {
            val pager = itemView.findViewById<ViewPager>(ViewIds.vpBanner)!!
            pager.adapter = HighlightBannerAdapter(context, highlightList, this)
            // The dot indicator is tied to the pager after the pager has its adapter.
            itemView.findViewById<ViewPagerDotIndicatorCustom>(ViewIds.dotIndicator)!!.setViewPager(pager)
        }
    }

    override fun onHighlightClick(highlight: Highlight) {
    }
}
