/*
 * Shows a toolbar above two swipeable tabs: a course list filtered for the coniclex flag, and a
 * learning-content list. The setup order in onViewCreated matters. initData goes through the
 * presenter to applyTheme, which stores mDataManager and colours the toolbar and tabs, and then to
 * setupToolbar. Only after that can the pager adapter read its tab titles from mDataManager. The
 * pager must also have its adapter before the tabs are linked to it.
 */
package obrofen

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.talsazo.bki.R
import com.talsazo.hrd.base.TabPagerAdapter
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.ui.main.content.main.course.list.CourseListFragment
import com.talsazo.hrd.ui.main.content.main.obvilin.list.ObviLinListFragment2
import com.google.android.material.tabs.TabLayout
import extensions.applyBackgroundColor
import kotlinx.android.synthetic.main.view_viewpager_toolbar.*
import java.util.HashMap
import javax.inject.Inject

class CoursePagerFragment : BaseFragment(), ObroFenView {
    @Inject
    lateinit var presenter: ObviLinPresenter
    private lateinit var adapter: TabPagerAdapter
    /**
     * Assigned only in applyTheme. Any read before the presenter calls applyTheme throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager
    fun setupPagerAdapter() {
        adapter = TabPagerAdapter(childFragmentManager)
        // Extra request parameters for the course list, here is_coniclex set to "true".
        val map = HashMap<String, String>()
        map.put("is_coniclex", "true")
        val courseFragment = CourseListFragment.newExploreInstance("course_coniclex", map, true, true, true)
        // The order of addFragment calls fixes the tab positions: 0 is the course list and 1 is
        // the learning-material list. Both titles come from getDict lookups.
        adapter.addFragment(courseFragment, mDataManager.getDict("course"))
        val obviLinFragment = ObviLinListFragment2.newInstanceWithTitle(mDataManager.getDict("learning_content_coniclex"), true, "coniclex")
        adapter.addFragment(obviLinFragment, mDataManager.getDict("learning_material"))
    }

    override fun initData() {
        presenter.showContent()
        presenter.loadCourses()
    }

    fun setupTabs() {
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE)
        tabs.setupWithViewPager(viewPager)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager.setCurrentItem(tab.position)
                // Calls onResume directly on the adapter's fragment for the chosen position. For
                // example, selecting tab 1 resumes the ObviLin list.
                adapter.getItem(tab.position).onResume()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    fun setupViewPager() {
        viewPager.setAdapter(this.adapter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here so that presenter is set before onViewCreated uses it.
        fragmentComponent.inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onViewCreated.
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        // Must precede setupPagerAdapter, because this call chain is what assigns mDataManager.
        initData()
        setupPagerAdapter()
        setupViewPager()
        setupTabs()
    }

    override fun getLayoutResId(): Int {
        return R.layout.view_viewpager_toolbar
    }

    override fun applyTheme(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        toolBar.applyBackgroundColor(mDataManager.getHeaderBackgroundColor())
        // Color.parseColor throws IllegalArgumentException if the stored colour string cannot be
        // parsed.
        tabs.setSelectedTabIndicatorColor(Color.parseColor(mDataManager.getPrimaryColor()))
        tabs.setTabTextColors(
                Color.parseColor(mDataManager.getBlackColor()),
                Color.parseColor(mDataManager.getPrimaryColor())
        )
    }

    override fun setupToolbar() {
        setupBackToolbar(toolBar, mDataManager.getDict("coniclex"), mDataManager)
    }

    companion object {

        fun create(): CoursePagerFragment {
            return CoursePagerFragment()
        }
    }


}
