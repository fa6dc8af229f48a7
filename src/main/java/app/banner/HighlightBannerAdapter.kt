/*
 * Supplies a ViewPager with one page per highlight: each page is inflated from the banner item
 * layout, shows the highlight's image and, when tapped, passes that highlight to the listener. The
 * page view is both added to the container and returned as the page key, so isViewFromObject
 * matches by equality and destroyItem removes that same view.
 */
package app.banner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.model.response.success.highlight.Highlight
import extensions.ImageLoader

class HighlightBannerAdapter (
    private val context: Context,
    val highlights: List<Highlight>,
    val listener: HighlightClickListener
) : PagerAdapter() {

    interface HighlightClickListener {
        fun onHighlightClick(highlight: Highlight)
    }

    override fun getCount(): Int = highlights.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = View.inflate(context, R.layout.vh_home_banner_item, null)
        ImageLoader.load(view.findViewById<ImageView>(ViewIds.imgBanner), highlights[position].image)
        // The tap looks up highlights[position] in the list given at construction, using the
        // position the page was built for.
        view.setOnClickListener {
            handleBannerClick(position, it)
        }
        container.addView(view)
        return view
    }
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {container.removeView(obj as View) }

    private fun handleBannerClick(position: Int, view: View?) {
        listener.onHighlightClick(highlights[position])
    }

}
