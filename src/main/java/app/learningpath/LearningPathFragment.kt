/*
 * Shows a toolbar over a ViewPager with two LearningPathListFragment tabs, schedule and online,
 * both built from the filter passed in the arguments. onViewCreated runs a fixed sequence: attach
 * the presenter, read the arguments, and let the presenter call back applyTheme and
 * updateToolbarTitle. It then builds the adapter, sets it on the pager and wires the tabs.
 * mDataManager is assigned only in applyTheme, so every step that reads dictionary text or colors
 * depends on that callback having run.
 */
package app.learningpath

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.TabPagerAdapter
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.ui.main.content.main.learningpath.list.LearningPathListFragment
import com.google.android.material.tabs.TabLayout
import extensions.ViewStyler
import javax.inject.Inject

class LearningPathFragment : BaseFragment(), LearningPathView {

    @Inject
    lateinit var presenter: LearningPathPresenter


    private lateinit var adapter: TabPagerAdapter

    private lateinit var mDataManager: DataManager

    /**
     * These defaults stay when there are no arguments: an empty title key, an empty filter, and
     * type 1, which selects the schedule tab.
     */
    private var title = ""
    private var filter = HashMap<String, String>()
    private var learningPathType: Int = 1

    override fun getLayoutResId(): Int {
        return R.layout.view_viewpager_toolbar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)

        readArguments()

        // Must come before setupPagerAdapter, which reads mDataManager; reading it unassigned
        // throws UninitializedPropertyAccessException.
        loadData()


        setupPagerAdapter()
        // The adapter is set on the pager before setupTabs, so the tab layout takes its titles
        // from it.
        setPagerAdapter()
        setupTabs()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_filter, menu)

        for (i in 0 until menu.size()) {
            val drawable = menu.getItem(i).icon
            // mutate gives this icon its own drawable state, so the color filter does not spread
            // to other uses of the same resource.
            drawable.mutate()
            drawable.setColorFilter(Color.parseColor(mDataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> hostActivity.onBackPressed()

        }
        // Home triggers back navigation, yet the superclass result is still returned for every
        // item.
        return super.onOptionsItemSelected(item)
    }

    fun setupPagerAdapter() {
        adapter = TabPagerAdapter(childFragmentManager)

        // Both tabs receive the same filter map; the order they are added fixes schedule at index
        // 0 and online at index 1, which setupTabs relies on.
        val scheduleList = LearningPathListFragment.newInstanceWithFilter(filterData = filter, source = "schedule")
        adapter.addFragment(scheduleList, mDataManager.getDict("schedule"))

        val onlineList = LearningPathListFragment.newInstanceWithFilter(filterData = filter, source = "online")
        adapter.addFragment(onlineList, mDataManager.getDict("online"))

    }


    /**
     *  Read arguments for the fragment
     */
    fun readArguments() {
        val bundle = this.arguments
        if (bundle != null) {
            title = bundle.getString(ARGS_TITLE) ?: ""
            // Bundle.getInt returns 0 when the key is absent, which would select the online tab;
            // newInstance always writes this key.
            learningPathType = bundle.getInt(ARGS_LEARNING_PATH_TYPE)
            if (bundle.getSerializable(ARGS_FILTER) != null)
                filter = bundle.getSerializable(ARGS_FILTER) as HashMap<String, String>
        }
    }

    fun setupTabs() {

        view!!.findViewById<TabLayout>(ViewIds.tabLayout).tabMode = TabLayout.MODE_SCROLLABLE

        view!!.findViewById<TabLayout>(ViewIds.tabLayout).setupWithViewPager(
                view!!.findViewById<ViewPager>(ViewIds.viewPager))
        view!!.findViewById<TabLayout>(ViewIds.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab) {
                view!!.findViewById<ViewPager>(ViewIds.viewPager).currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // Type 0 opens on the online tab at index 1; any other value, such as the default 1, opens
        // on schedule at index 0.
        if (learningPathType == 0) {
            view!!.findViewById<ViewPager>(ViewIds.viewPager).currentItem = 1
        } else {
            view!!.findViewById<ViewPager>(ViewIds.viewPager).currentItem = 0
        }
    }

    fun setPagerAdapter() {
        view!!.findViewById<ViewPager>(ViewIds.viewPager).adapter = adapter
    }

    fun loadData() {
        presenter.refreshTheme()
        presenter.refreshTitle()
    }

    override fun applyTheme(mDataManager: DataManager) {
        this.mDataManager = mDataManager

        // Color.parseColor throws on an invalid theme string. Unselected tab text uses blackColor
        // and selected tab text uses primaryColor.
        ViewStyler.applyBackgroundColor(view!!.findViewById<View>(ViewIds.toolBar), mDataManager.headerBackgroundColor)
        view!!.findViewById<TabLayout>(ViewIds.tabLayout).setSelectedTabIndicatorColor(Color.parseColor(mDataManager.primaryColor))
        view!!.findViewById<TabLayout>(ViewIds.tabLayout).setTabTextColors(Color.parseColor(mDataManager.blackColor), Color.parseColor(mDataManager.primaryColor))
    }

    override fun updateToolbarTitle() {
        val toolbar = view!!.findViewById<Toolbar>(ViewIds.toolBar)
        // title is a dictionary key whose translation fills the all_xx format string; with the
        // default key learning_path, getDict("learning_path") becomes the format argument.
        setupBackToolbar(toolbar, String.format(mDataManager.getDict("all_xx"), mDataManager.getDict(title)), mDataManager)
    }

    companion object Factory {
        const val ARGS_TITLE = "ARGS_TITLE"
        const val ARGS_FILTER = "ARGS_FILTER"
        private const val ARGS_LEARNING_PATH_TYPE = "ARGS_LEARNING_PATH_TYPE"


        /**
         * A null filter is stored as is; readArguments then skips it and keeps the empty map.
         */
        fun newInstance(
                title: String = "learning_path",
                filter: HashMap<String, String>? = null,
                learningPathType: Int = 1
        ): LearningPathFragment {
            val fragment = LearningPathFragment()
            val bundle = Bundle()
            bundle.putString(ARGS_TITLE, title)
            bundle.putSerializable(ARGS_FILTER, filter)
            bundle.putInt(ARGS_LEARNING_PATH_TYPE, learningPathType)
            fragment.arguments = bundle

            return fragment
        }
    }

}
