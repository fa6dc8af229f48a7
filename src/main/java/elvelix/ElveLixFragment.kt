/*
 * Shows a toolbar above a two-page ViewPager, with notifications on the first tab and messages on
 * the second, and colors both from values held by a DataManager. The presenter is injected in
 * onCreate, attached in onViewCreated and detached in onDestroyView. On view creation the
 * presenter calls back into applyTheme and setupToolbar. applyTheme stores the DataManager that
 * the adapter, toolbar and tab listener later read, so the theme must load before any other step
 * in initView. Tab titles use custom views whose text color follows selection, and a successful
 * result for request 999 refreshes the message page.
 */
package elvelix

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.TabPagerAdapter
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.ui.main.menu.notificationmessage.message.MessengerListFragment
import com.talsazo.hrd.ui.main.menu.notificationmessage.notification.NotificationFragment
import com.google.android.material.tabs.TabLayout
import extensions.ViewStyler
import javax.inject.Inject

class ElveLixFragment : BaseFragment(), NotificationView {
    companion object Factory {
        /**
         * The arguments are an empty Bundle, and nothing in this class reads them.
         */
        fun newInstance(): ElveLixFragment {
            val fragment = ElveLixFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var presenter: NotificationPresenter

    private lateinit var adapter: TabPagerAdapter
    private lateinit var tabTitleNoti: TextView
    private lateinit var tabTitleMessage: TextView
    /**
     * Kept as a field, unlike the notification page, so that onActivityResult can refresh it
     * later.
     */
    private lateinit var mMessageFragment: MessengerListFragment

    /**
     * Set only by applyTheme, and because it is lateinit, reading it before that call throws.
     */
    private lateinit var mDataManager: DataManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun getLayoutResId(): Int = R.layout.view_viewpager_toolbar

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached before initView because the presenter calls back into this view to theme it and
        // build the toolbar.
        presenter.attachView(this)
        initView()
    }

    override fun applyTheme(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        ViewStyler.setBackgroundColorHex(requireView().findViewById<View>(ViewIds.toolBar), mDataManager.getHeaderBackgroundColor())
        requireView().findViewById<TabLayout>(ViewIds.tabLayout).setSelectedTabIndicatorColor(Color.parseColor(mDataManager.getPrimaryColor()))
    }

    private fun initView() {
        // Order matters: loadTheme sets mDataManager, which loadToolbar and setupAdapter both
        // read, and bindPager must give the pager its adapter before setupTabs links the TabLayout
        // to it.
        presenter.loadTheme()
        presenter.loadToolbar()
        setupAdapter()
        bindPager()
        setupTabs()
    }

    private fun setupTabs() {
        val tabLayout = requireView().findViewById<TabLayout>(ViewIds.tabLayout)

        tabLayout.setupWithViewPager(requireView().findViewById(ViewIds.viewPager))
        // Tab 0 and tab 1 follow the order in which setupAdapter adds pages, so index 0 is
        // notifications and index 1 is messages.
        tabLayout.getTabAt(0)?.setCustomView(R.layout.tablayout_notification_item)

        tabTitleNoti = tabLayout.getTabAt(0)!!.customView!!.findViewById(R.id.tv_tab_title)
        tabLayout.getTabAt(0)!!.customView!!.findViewById<TextView>(R.id.iv_tab_red)
        tabTitleNoti.text = adapter.getPageTitle(0)

        tabLayout.getTabAt(1)?.setCustomView(R.layout.tablayout_notification_item)

        tabTitleMessage = tabLayout.getTabAt(1)!!.customView!!.findViewById(R.id.tv_tab_title)
        tabLayout.getTabAt(1)!!.customView!!.findViewById<TextView>(R.id.iv_tab_red)

        tabTitleMessage.text = adapter.getPageTitle(1)

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // The newly selected title takes the primary color, and onTabUnselected turns the
            // previous title back to black.
            override fun onTabSelected(tab: TabLayout.Tab) {
                requireView().findViewById<ViewPager>(ViewIds.viewPager).currentItem = tab.position
                if (tab.position == 0) {
                    ViewStyler.setTextColorHex(tabTitleNoti, mDataManager.getPrimaryColor())
                } else {
                    ViewStyler.setTextColorHex(tabTitleMessage, mDataManager.getPrimaryColor())
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    if (tab.position == 0) {
                        ViewStyler.setTextColorRes(tabTitleNoti, R.color.black)
                    } else {
                        ViewStyler.setTextColorRes(tabTitleMessage, R.color.black)
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    if (tab.position == 0) {
                        ViewStyler.setTextColorHex(tabTitleNoti, mDataManager.getPrimaryColor())
                    } else {
                        ViewStyler.setTextColorHex(tabTitleMessage, mDataManager.getPrimaryColor())
                    }
                }
            }

        })
        // Runs after the listener is registered, so tab 0's title gets the primary color whether
        // this counts as a selection or a reselection.
        tabLayout.getTabAt(0)!!.select()
    }

    private fun setupAdapter() {
        adapter = TabPagerAdapter(childFragmentManager)
        mMessageFragment = MessengerListFragment.newInstance()

        val notiFragment = NotificationFragment.newInstance()

        // Page titles come from the DataManager dictionary, and setupToolbar uses the same
        // notification key for the toolbar title.
        adapter.addFragment(notiFragment, mDataManager.getDict("notification"))
        adapter.addFragment(mMessageFragment, mDataManager.getDict("message"))
    }

    private fun bindPager() {
        requireView().findViewById<ViewPager>(ViewIds.viewPager).adapter = adapter
    }

    override fun setupToolbar() {
        val dict = mDataManager.getDict("notification")
        setupToolbar(requireView().findViewById<Toolbar>(ViewIds.toolBar), dict, mDataManager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reload the message list once a launched screen reports success
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            // Guards against a result that arrives before setupAdapter has created the message
            // page.
            if (::mMessageFragment.isInitialized) {
                mMessageFragment.refresh()
            }
        }
    }
}
