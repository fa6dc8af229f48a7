/*
 * Builds a tabbed section for a live item: a styled TabLayout bound to a
 * WrapContentHeightViewPager whose adapter holds one LiveDetailFragment under the "information"
 * label. initViews, run from init, styles the tabs, then builds the adapter, attaches it and links
 * tabs and pager last. The adapter must be attached before setupWithViewPager, which builds the
 * tabs from the pager's adapter. Fragments are managed by the hosting AppCompatActivity's support
 * FragmentManager.
 */
package app.live

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.TabPagerAdapter
import com.talsazo.hrd.custom.view.WrapContentHeightViewPager
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.util.TagHelper
import com.google.android.material.tabs.TabLayout

class LiveTabViewHolder(
    private val context: Context,
    itemView: View,
    val mDataManager: DataManager,
    private val mLive: Live,
    private val tagContentClickListener: TagHelper.TagClickListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Cast at construction, so a non-Activity context throws ClassCastException, and
     * setupPagerAdapter further requires an AppCompatActivity.
     */
    private val activity = context as Activity
    /**
     * Read by setPagerAdapter, so setupPagerAdapter must run first or an
     * UninitializedPropertyAccessException follows.
     */
    private lateinit var pagerAdapter: TabPagerAdapter

    init {
        initViews()
    }

    fun initViews() {
        itemView.findViewById<TabLayout>(ViewIds.tabLayout).apply {
            setSelectedTabIndicatorColor(Color.parseColor(mDataManager.blackColor))
            // Unselected tabs use secondaryColor and the selected tab uses blackColor; unparseable
            // color strings make Color.parseColor throw IllegalArgumentException.
            setTabTextColors(Color.parseColor(mDataManager.secondaryColor), Color.parseColor(mDataManager.blackColor))
            setBackgroundResource(R.drawable.bg_white_stroke_gray_medium_bottom)
        }

        setupPagerAdapter()
        setPagerAdapter()
        setupTabs()
    }

    fun setPagerAdapter() {
        itemView.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).adapter = pagerAdapter
    }

    fun setupTabs() {
        itemView.findViewById<TabLayout>(ViewIds.tabLayout).apply {
            tabMode = TabLayout.MODE_SCROLLABLE
            setupWithViewPager(itemView.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager))
            addOnTabSelectedListener(TabSelectedListener(itemView))
        }
    }

    fun setupPagerAdapter() {
        pagerAdapter = TabPagerAdapter((activity as AppCompatActivity).supportFragmentManager).apply {
            addFragment(LiveDetailFragment.newInstance(mLive, mDataManager, tagContentClickListener), mDataManager.getDict("information"))
        }
    }

    /**
     * Moves the pager to the selected tab's index, finding the pager in itemView on each
     * selection; unselect and reselect do nothing.
     */
    class TabSelectedListener(private val itemView: View) : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            itemView.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem = tab.position
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {}

        override fun onTabReselected(tab: TabLayout.Tab) {}
    }
}
