/*
 * Supplies the pages of a ViewPager from a list of news images. Each page is inflated from a
 * banner layout, its ImageView is filled by ImageLoader, and a tap on it opens that same image in
 * a ZoomImageDialog. Pages are added to and removed from the container directly, and the page view
 * itself serves as the key object.
 */
package app.newsupdate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.dialog.custom.ZoomImageDialog
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import extensions.ImageLoader

// BANNER PAGER
class NewsBannerAdapter(val context: Context, val mNewsUpdateImageList: List<NewsUpdate.Image>): PagerAdapter() {
    /**
     * This equality check only works because instantiateItem returns the inflated view itself as
     * the page's key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`
    override fun getCount() = mNewsUpdateImageList.size
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) = container.removeView(`object` as View)
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = View.inflate(context, R.layout.vh_news_update_banner_item, null)
        val img = view.findViewById<ImageView>(ViewIds.imgBanner)


        ImageLoader.load(img, mNewsUpdateImageList[position].image)
        view.setOnClickListener { onBannerClick(position, view) }
        container.addView(view)
        return view
    }

    private fun onBannerClick(position: Int, view: View) {
        ZoomImageDialog(context).show(
            mNewsUpdateImageList[position].image
        )
    }

}
