/*
 * Shows a fullscreen, transparent-backed dialog with a swipeable pager of news banners that
 * advances on its own. show stores the list and the listener, then bindContent sets the header and
 * the close handlers, builds BannerAdapter and calls bindPager. bindPager attaches the adapter and
 * the dot indicator and starts the RxJava interval timer. The single subscription field is shared
 * by every exit path, cancel included, so the timer is disposed when the dialog goes away.
 * BannerAdapter reads mNewsUpdateList and clickListener directly, so show must set both before any
 * binding, which it does first.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.custom.view.ViewPagerDotIndicatorCustom
import com.talsazo.hrd.custom.view.WrapContentHeightViewPager
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import com.talsazo.hrd.util.DateTimeHelper
import extensions.ImageLoader
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class NewsBannerDialog(val context: Context, val mDataManager: DataManager) {
    val dialog = Dialog(context, R.style.DialogFullscreen)
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_banner, null, true)
    /**
     * Built by createAdapter during bindContent; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter : BannerAdapter

    private lateinit var mNewsUpdateList : ArrayList<NewsUpdate>
    private lateinit var clickListener : OnBannerClickListener
    private var subscription: Disposable? = null

    init {
        this.setupWindow()
    }

    fun setupWindow() {
        // requestFeature must run before setContentView below or Android throws, which is why the
        // window is prepared in init before any content is bound.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.setContentView(view)
        dialog.setCancelable(true)
        // A back press or other cancel also stops the auto-scroll timer, since cancelling does not
        // pass through the click listeners in bindContent.
        dialog.setOnCancelListener { subscription?.dispose() }
    }

    fun createAdapter() {
        adapter = BannerAdapter()
    }

    fun bindContent() {
        view.findViewById<TextViewCustom>(ViewIds.tvHeader).text = mDataManager.getDict("news_update")
        view.findViewById<ImageView>(ViewIds.imgCloseBanner).setOnClickListener {
            // Every way out of the dialog (close icon, background, item tap) calls
            // subscription?.dispose() first; keep this when adding another exit.
            subscription?.dispose()
            dialog.dismiss()
        }

        view.findViewById<RelativeLayout>(ViewIds.layoutBackground).setOnClickListener {
            subscription?.dispose()
            dialog.dismiss()
        }

        this.createAdapter()
        this.bindPager()
    }

    fun bindPager() {
        view.findViewById<WrapContentHeightViewPager>(ViewIds.vpBanner).adapter =
            this@NewsBannerDialog.adapter
        view.findViewById<ViewPagerDotIndicatorCustom>(ViewIds.dotIndicator).apply {
            this.setViewPager(view.findViewById(ViewIds.vpBanner))
        }

        // The list size becomes the wrap limit for scrollToNext and is read once here, so later
        // changes to the list do not move the limit.
        startAutoScroll(mNewsUpdateList.size)
    }

    private fun scrollToNext(view: View, limit: Int, it: Long) {
        val nextPosition = view.findViewById<WrapContentHeightViewPager>(ViewIds.vpBanner).currentItem + 1
        // Wraps past the last page: with 3 banners and currentItem 2, nextPosition is 3, which is
        // >= limit, so the pager returns to 0. With an empty list the limit is 0, so the position
        // is always 0.
        val position = if (nextPosition >= limit) 0 else nextPosition

        view.findViewById<WrapContentHeightViewPager>(ViewIds.vpBanner).setCurrentItem(position)
    }

    fun show(mNewsUpdateList: ArrayList<NewsUpdate>, clickListener: OnBannerClickListener) {
        // Both fields must be set before bindContent, because the adapter and bindPager read them.
        this.mNewsUpdateList = mNewsUpdateList
        this.clickListener = clickListener

        this.bindContent()
        dialog.show()
    }

    // Moves to the next banner every 5 seconds after a 1 second delay, wrapping to the first one
    private fun startAutoScroll(limit: Int) {
        // Drops any earlier timer first, so a second show does not leave two intervals scrolling
        // the same pager.
        subscription?.dispose()
        subscription = Observable.interval(1000, 5000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .map{
                scrollToNext(view, limit, it)
            }
            .subscribe()
    }

    interface OnBannerClickListener {
        fun onItemSelected(newsUpdate: NewsUpdate, dialog: Dialog)
    }

    inner class BannerAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return mNewsUpdateList.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val layout = View.inflate(context, R.layout.dialog_banner_item, null)
            val dateTime = DateTimeHelper.normalizeDateTime(mNewsUpdateList[position].datetime_update)
            layout.findViewById<ImageView>(ViewIds.imgBanner).let {
                ImageLoader.loadImage(it, mNewsUpdateList[position].image)
            }
            layout.findViewById<TextView>(ViewIds.tvTitle).let {
                it.text = mNewsUpdateList[position].name
            }
            layout.findViewById<TextViewCustom>(ViewIds.tvTimeAgo).text = DateTimeHelper.getTimeAgo(mDataManager, dateTime)

            // A tap on an item stops the scrolling but does not dismiss; the listener receives the
            // dialog and decides whether to close it.
            layout.setOnClickListener {
                subscription?.dispose()
                clickListener.onItemSelected(mNewsUpdateList[position], dialog)
            }

            container.addView(layout)
            return layout
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // instantiateItem returns the inflated layout itself as the page key, so identity with
            // the view is the match test.
            return view == `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View?)
        }
    }
}
