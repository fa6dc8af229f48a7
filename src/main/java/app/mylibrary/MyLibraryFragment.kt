/*
 * Shows the user's library as a ViewPager with tabs, built from profile settings and a
 * server-supplied list of content types. onCreate injects the ContentTypePresenter and reads the
 * Profile argument. onViewCreated attaches the fragment, lets the presenter call back into
 * applyTheme and setupToolbar, and then either requests the content types or rebinds an adapter
 * already built. The presenter passes the list to showContentTypes, which builds the tabs and
 * binds the ViewPager and TabLayout. dataManager is assigned only in applyTheme, so every other
 * member that reads it needs applyThemeColors to have run first.
 */
package app.mylibrary

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import com.talsazo.bki.R
import com.talsazo.hrd.base.TabPagerAdapter
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.calendar.CalendarActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.list.ChooseMaterialTypeActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.list.PlaylistListFragment
import com.talsazo.hrd.ui.main.menu.mylibrary.content.MyLibraryContentFragment
import com.talsazo.hrd.ui.main.menu.mylibrary.dashboard.DashboardFragment
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.CertificateFragment
import com.talsazo.hrd.ui.main.menu.mylibrary.history.LearningHistoryFragment
import com.talsazo.hrd.ui.main.search.newsearch.SearchSuggestionActivity
import com.talsazo.hrd.util.NetworkChecker
import com.google.android.material.tabs.TabLayout
import extensions.applyBackgroundColor
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_viewpager_toolbar.*
import logging.Logger

class MyLibraryFragment : BaseFragment(), ContentTypeView {

    @Inject
    lateinit var presenter: ContentTypePresenter

    /**
     * This is lateinit and set only in applyTheme, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataManager: DataManager

    private lateinit var adapter: TabPagerAdapter

    /**
     * Holds the listener added by setupTabLayout so that the next call can remove it.
     */
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    /**
     * Set from the arguments in readProfileArgument. It stays uninitialized when the fragment has
     * no arguments bundle.
     */
    private lateinit var profile: Profile

    private lateinit var contentTypes: List<BaseContentType>

    /**
     * Builds a new adapter on each call, with tabs in this order: dashboard if enabled,
     * certificate always, playlist if enabled, then one tab for each content type whose count is
     * above zero, in list order. Example: with both flags off and types [A count 3, B count 0,
     * learning history count 2], the tabs are certificate, A, learning history.
     */
    fun populateTabs() {
        adapter = TabPagerAdapter(childFragmentManager)

        if (dataManager.enableUserDashboard) {
            adapter.addFragment(
                DashboardFragment.newInstance(profile),
                dataManager.getDict("dashboard")
            )
        }

        adapter.addFragment(
            CertificateFragment.newInstance(),
            dataManager.getDict("e_certification")
        )

        if (dataManager.learningPlaylistIsEnable) {
            adapter.addFragment(
                PlaylistListFragment.newOwnerInstance(profile.id, false, null),
                dataManager.getDict("learning_playlist")
            )
        }

        // A null count throws here. In the content branch the code is also asserted non-null, and
        // a null id becomes 0.
        contentTypes.filter { it.count!! > 0 }
        .map {
            // The learning history code gets its own fragment instead of the generic content list.
            // Every code also labels its tab through getDict.
            if (it.code == "learning_history.learninghistory") {
                adapter.addFragment(LearningHistoryFragment.newInstance(), dataManager.getDict(it.code))
            } else {
                adapter.addFragment(MyLibraryContentFragment.newInstance(it.id ?: 0, it.code!!), dataManager.getDict(it.code))
            }
        }
    }

    override fun showLoading() {
        emptyView2?.showLoading()
    }

    override fun hideLoading() {
        emptyView2?.showContent()
    }

    override fun applyTheme(dataManager: DataManager) {
        // This is the only assignment of dataManager, which is why loadPresenterData calls
        // applyThemeColors before updateToolbar.
        this.dataManager = dataManager
        applyBackgroundColor(toolBar, dataManager.headerBackgroundColor)

        tabLayout.apply {
            // Color.parseColor throws IllegalArgumentException when a colour string cannot be
            // parsed.
            setSelectedTabIndicatorColor(Color.parseColor(dataManager.primaryColor))
            setTabTextColors(Color.parseColor(dataManager.blackColor), Color.parseColor(dataManager.primaryColor))
            tabMode = TabLayout.MODE_SCROLLABLE
        }
    }

    override fun setupToolbar() {
        val title = dataManager.getDict("my_library")
        setupToolbar(toolBar, title, dataManager)
    }

    override fun showAlertError(code: Int) {
        ServiceResult.onAlertError(
            hostActivity,
            code,
            dataManager
        )
    }

    override fun showException(error: Throwable) {
        Logger.error(error.message.toString())
        // A null message is logged and toasted as the text "null".
        showToast(error.message.toString())
        ServiceResult.onThrowableException(
            hostActivity,
            error
        )
    }

    override fun showContentTypes(contentTypes: List<BaseContentType>) {
        // Marks the list as loaded, so a later onViewCreated rebinds the adapter instead of
        // requesting the list again.
        visibleFlag = true
        this.contentTypes = contentTypes

        populateTabs()

        setupViewPager()
        setupTabLayout()
    }

    override fun getLayoutResId(): Int
         = R.layout.view_viewpager_toolbar

    //************************************************************
    //Class Implementation
    //************************************************************

    companion object {

        private const val ARGS_PROFILE = "ARGS_PROFILE"

        /**
         * The profile travels in the arguments bundle, so readProfileArgument can restore it when
         * the system recreates the fragment.
         */
        fun newInstance(profile: Profile): MyLibraryFragment {
            val fragmentExpiredPoint = MyLibraryFragment()
            val args = Bundle()
            args.putParcelable(ARGS_PROFILE, profile)
            fragmentExpiredPoint.arguments = args
            return fragmentExpiredPoint
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(
            this
        )
        readProfileArgument()
    }

    fun readProfileArgument() {
        arguments?.let {
            profile = it.getParcelable(ARGS_PROFILE)!!
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        loadPresenterData()

        if (!visibleFlag) {
            requestContentTypes()
        } else if (::adapter.isInitialized) {
            setupViewPager()
            setupTabLayout()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads after request code 999 returns RESULT_OK. showContentTypes then replaces the
        // adapter and the tabs.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            requestContentTypes()
        }
    }

    fun loadPresenterData() {
        presenter.applyThemeColors()
        presenter.updateToolbar()
    }

    /**
     * The request goes out only when NetworkChecker reports a connection. Otherwise nothing is
     * requested and visibleFlag is left as it was.
     */
    fun requestContentTypes() {
        //Check connection
        if (NetworkChecker.checkNetworkConnected(
                hostActivity,
                true,
                dataManager
            )
        ) {
            presenter.loadContentTypes()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(
            R.menu.menu_search_calendar,
            menu
        )

        val menuLength = menu.size()
        if (menuLength > 0) {
            for (i in 0 until menuLength) {
                val icon = menu.getItem(i).icon
                // mutate gives this icon its own drawable state, so the colour filter does not
                // reach other users of the same drawable.
                icon.mutate()
                icon.setColorFilter(
                    Color.parseColor(dataManager.headerTextColor),
                    PorterDuff.Mode.SRC_ATOP
                )

                // The first item stays visible only when kmsIsEnable and isCreator are both true.
                // Every other combination hides it.
                if (i == 0) {
                    if (dataManager.kmsIsEnable) {
                        if (!dataManager.isCreator) {
                            menu.getItem(i).isVisible = false
                        }
                    } else {
                        menu.getItem(i).isVisible = false
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_search -> {
                SearchSuggestionActivity.launch(
                    hostActivity,
                    1
                )
            }
            R.id.menu_calendar -> {
                CalendarActivity.start(hostActivity)
            }
            R.id.menu_create_material -> {
                ChooseMaterialTypeActivity.launch(hostActivity, false)
            }
            else -> {

            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun setupViewPager() {
        viewPager.adapter = adapter
    }

    fun setupTabLayout() {
        tabLayout.apply {
            setupWithViewPager(viewPager)
        }
        // Removing the previous listener first keeps repeated calls, after a reload or a view
        // recreation, from stacking listeners on the TabLayout.
        tabSelectedListener?.let { tabLayout.removeOnTabSelectedListener(it) }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        }.also { tabSelectedListener = it })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }
}
