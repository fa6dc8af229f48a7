/*
 * Shows a toolbar screen whose tabbed pager lists requests, with optional material and approval
 * tabs, and reports loading and errors for a presenter. onCreate injects and attaches the
 * presenter, reads the launch extra, then asks the presenter for the page, empty state and content
 * status. onRequestTabsLoaded then builds the adapter, binds it to the pager and styles the tabs,
 * in that order. mDataManager is lateinit, so setDataManager must run before any method that reads
 * it. Selecting a tab flips isFilterVisible, which the rebuilt options menu reads.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.list

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.TabPagerAdapter
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.publicrequest.list.inquiry.InquiryListFragment
import com.talsazo.hrd.ui.main.content.main.publicrequest.list.request.RequestListFragment
import com.talsazo.hrd.util.NetworkChecker
import com.google.android.material.tabs.TabLayout
import com.santalu.emptyview.EmptyView
import javax.inject.Inject
import extensions.ViewStyler
import logging.Logger
import app.inquiry.InquiryPresenter
import app.inquiry.InquiryView
class PublicRequestListActivity : BaseMvpActivity(), InquiryView {
	companion object {
		/**
		 * Writes the same extra key that onCreate reads; when true, setupTabViews later selects
		 * the tab after the request list.
		 */
		fun launch(activity: Activity, isSelectWaitingListTab: Boolean = false) {
			val intent = Intent(activity, PublicRequestListActivity::class.java)
			intent.putExtra("EXTRAS_IS_SELECT_WAITING_LIST_TAB", isSelectWaitingListTab)
			activity.startActivity(intent)
		}
	}

	@Inject
	lateinit var presenter: InquiryPresenter

	private lateinit var adapter: TabPagerAdapter

	private lateinit var mDataManager: DataManager

	private var waitingTabTitle: TextView? = null
	private var inquiryTabTitle: TextView? = null
	private var approvalTabTitle: TextView? = null

	/**
	 * Set only when an approval tab exists; otherwise it stays null and setBadgeCount changes
	 * nothing.
	 */
	private var pendingBadge: TextView? = null

	private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

	/**
	 * Read by onCreateOptionsMenu to show or hide the filter item; it starts false, matching the
	 * request list tab at index 0.
	 */
	private var isFilterVisible: Boolean = false
	private var pendingCount: Int = 0

	private var isSelectWaitingListTab = false

	override fun showEmpty() {
		val emptyView: EmptyView? = findViewById(ViewIds.emptyView)
		// Switches the empty view to its loading state; the safe call does nothing if the layout
		// lacks the view.
		emptyView?.showLoading()
	}

	override fun hideEmpty() {
		val emptyView: EmptyView? = findViewById(ViewIds.emptyView)
		emptyView?.showContent()
	}

	override fun getLayoutId(): Int {
		return R.layout.view_viewpager_toolbar
	}

	/**
	 * Order matters: setupViewPager creates the adapter, bindPagerAdapter gives it to the pager,
	 * and setupTabViews needs both for setupWithViewPager and the page titles.
	 */
	override fun onRequestTabsLoaded(pendingCount: Int, permissionAction: Boolean, permissionRequest: Boolean) {
		this.pendingCount = pendingCount
		setupViewPager(permissionAction, permissionRequest)
		bindPagerAdapter()
		setupTabViews(permissionAction, permissionRequest)
	}

	fun refreshData() {
		presenter.showInquiryPage()
		initToolbar()
		presenter.showEmptyState()
	}

	fun checkConnectionAndLoad() {
		if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
			presenter.loadContentStatus()
		}
	}

	/**
	 * Tab order is fixed: request list at 0, then material if KMS is enabled and permissionRequest
	 * holds, then approval if permissionAction holds. With all three true the approval tab is at
	 * 2; with only permissionAction it is at 1.
	 */
	fun setupViewPager(permissionAction: Boolean, permissionRequest: Boolean) {
		val tabLayout: TabLayout = findViewById(ViewIds.tabLayout)
		tabLayout.tabMode = TabLayout.MODE_SCROLLABLE

		adapter = TabPagerAdapter(supportFragmentManager)
		adapter.addFragment(RequestListFragment.create(), mDataManager.getDict("request_list"))
		if (mDataManager.getKMSIsEnable() && permissionRequest) {
			adapter.addFragment(InquiryListFragment.newInstance("kms"), mDataManager.getDict("request_material"))
		}
		if (permissionAction) {
			adapter.addFragment(InquiryListFragment.newInstance("inquiry"), mDataManager.getDict("waiting_for_approval"))
		}
	}

	/**
	 * Zero hides the badge; any other value, negatives included, is shown as text, so 5 displays
	 * "5".
	 */
	fun setBadgeCount(count: Int) {
		if (count == 0){
			pendingBadge?.visibility = View.GONE
		} else {
			pendingBadge?.visibility = View.VISIBLE
			pendingBadge?.text = count.toString()
		}

	}

	fun setupTabViews(permissionAction: Boolean, permissionRequest: Boolean) {
		val tabLayout: TabLayout = findViewById(ViewIds.tabLayout)
		val viewPager: ViewPager = findViewById(ViewIds.viewPager)
		tabLayout.setupWithViewPager(viewPager)

		val waitingTab = tabLayout.getTabAt(0)
		waitingTab?.setCustomView(R.layout.tablayout_notification_item)
		// The !! throws if tab 0 is missing, but the adapter always holds the request list
		// fragment, so setupWithViewPager creates it.
		waitingTabTitle = waitingTab?.customView!!.findViewById<View>(R.id.tv_tab_title) as TextView
		waitingTabTitle?.text = adapter.getPageTitle(0)

		if (mDataManager.getKMSIsEnable() && permissionRequest) {
			val inquiryTab = tabLayout.getTabAt(1)
			inquiryTab?.setCustomView(R.layout.tablayout_notification_item)
			inquiryTabTitle = inquiryTab?.customView!!.findViewById<View>(R.id.tv_tab_title) as TextView
			inquiryTabTitle?.text = adapter.getPageTitle(1)
		}

		if (permissionAction) {
			// Picks the approval tab's index with the same conditions setupViewPager used to add
			// the material tab.
			if (mDataManager.getKMSIsEnable() && permissionRequest) {
				val responseTab = tabLayout.getTabAt(2)
				responseTab?.setCustomView(R.layout.tablayout_notification_item)
				approvalTabTitle = responseTab?.customView!!.findViewById<View>(R.id.tv_tab_title) as TextView
				// Only the approval tab's badge is kept, so the pending count appears on that tab
				// alone.
				pendingBadge = responseTab?.customView!!.findViewById<View>(R.id.iv_tab_red) as TextView
				approvalTabTitle?.text = adapter.getPageTitle(2)
			} else {
				val responseTab = tabLayout.getTabAt(1)
				responseTab?.setCustomView(R.layout.tablayout_notification_item)
				approvalTabTitle = responseTab?.customView!!.findViewById<View>(R.id.tv_tab_title) as TextView
				pendingBadge = responseTab?.customView!!.findViewById<View>(R.id.iv_tab_red) as TextView
				approvalTabTitle?.text = adapter.getPageTitle(1)
			}
		}

		setBadgeCount(pendingCount)

		// Drops the listener from any earlier call so repeated tab setups do not stack duplicate
		// callbacks.
		tabSelectedListener?.let { tabLayout.removeOnTabSelectedListener(it) }
		val listener = object : TabLayout.OnTabSelectedListener {
			override fun onTabReselected(tab: TabLayout.Tab) {

			}

			override fun onTabUnselected(tab: TabLayout.Tab) {

			}

			override fun onTabSelected(tab: TabLayout.Tab) {
				// The filter is shown on every tab except the request list; invalidateOptionsMenu
				// makes onCreateOptionsMenu run again with the new flag.
				isFilterVisible = tab.position != 0
				invalidateOptionsMenu()
			}
		}
		tabSelectedListener = listener
		tabLayout.addOnTabSelectedListener(listener)

		// The approval tab sits at 2 after the material tab; otherwise index 1 is whichever tab
		// follows the request list. With a single tab, getTabAt returns null and nothing is selected.
		if (isSelectWaitingListTab) {
			tabLayout.getTabAt(if (permissionAction && mDataManager.getKMSIsEnable() && permissionRequest) 2 else 1)?.select()
		}
	}

	fun bindPagerAdapter() {
		val viewPager = findViewById<ViewPager>(ViewIds.viewPager)
		viewPager.adapter = adapter
	}

	override fun setDataManager(dataManager: DataManager) {
		this.mDataManager = dataManager

		val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
		ViewStyler.applyBackgroundColor(toolbar, dataManager.getHeaderBackgroundColor())

		// Color.parseColor throws IllegalArgumentException if the stored color string cannot be
		// parsed.
		findViewById<TabLayout>(ViewIds.tabLayout).setSelectedTabIndicatorColor(Color.parseColor(dataManager.getPrimaryColor()))
		findViewById<TabLayout>(ViewIds.tabLayout).setTabTextColors(Color.parseColor(dataManager.getBlackColor()), Color.parseColor(dataManager.getPrimaryColor()))
	}

	override fun initToolbar() {
		val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
		setupToolbar(toolbar, mDataManager.getDict("learning_request"), mDataManager)
	}

	override fun onServiceError(code: Int) {
		ServiceResult.onAlertError(this, code, mDataManager)
	}

	override fun onThrowable(error: Throwable) {
		Logger.log(error.message.toString())
		showToast2(error.message.toString())
		ServiceResult.onThrowableException(this, error)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)

		// Reloads through the same presenter call as checkConnectionAndLoad, but skips the network
		// check.
		if (resultCode == Activity.RESULT_OK && requestCode == 999) {
			presenter.loadContentStatus()
		}

	}

	override fun onBackPressed() {
		// The caller receives RESULT_OK on every back navigation, including the toolbar home
		// button.
		setResult(Activity.RESULT_OK)
		super.onBackPressed()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// Home goes through onBackPressed so the result is set before finishing; super is still
		// called afterwards.
		if (item.itemId == android.R.id.home) {
			onBackPressed()
		}
		return super.onOptionsItemSelected(item)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		activityComponent.inject(this)
		presenter.attachView(this)
		// Without extras the flag keeps its false default, so no tab is preselected.
		intent.extras?.let { bundle ->
			isSelectWaitingListTab = bundle.getBoolean("EXTRAS_IS_SELECT_WAITING_LIST_TAB")
		}
		refreshData()
		checkConnectionAndLoad()
	}

	override fun onDestroy() {
		super.onDestroy()
		presenter.detachView()
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.menu_filter, menu)
		// Visibility comes from the flag set by the tab listener, so the filter item is hidden
		// until a later tab is selected.
		menu.getItem(0).isVisible = isFilterVisible
		menu.getItem(0).icon.let {
			// mutate gives this menu its own drawable state, so the color filter does not tint
			// other users of the same icon.
			it.mutate()
			it.setColorFilter(Color.parseColor(mDataManager.getHeaderTextColor()), PorterDuff.Mode.SRC_ATOP)
		}
		return true
	}
}
