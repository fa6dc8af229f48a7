/*
 * Shows one content provider's detail screen and acts as the view for ContentProviderPresenter.
 * The provider id comes in as an Intent extra. onCreate then injects the presenter, attaches this
 * view, reads the id, asks the presenter for its detail, empty and retry states, and loads the
 * provider only when NetworkChecker allows it. When content types arrive, the ones with a positive
 * count feed a four-page ViewPager linked to a TabLayout. onBack and openContentType move to pages
 * by fixed index. mDataManager is lateinit and set only in applyTheme, so every member that reads
 * it needs applyTheme to have run first.
 */
package com.talsazo.hrd.ui.main.contentprovider.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager

import app.contentprovider.ContentListFragment
import app.provider.ContentProviderFragment
import app.ui.learningcenter.ContentProviderPresenter
import app.ui.learningcenter.ContentProviderView
import app.ui.learningcenter.LearningCenterFragment

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.TabPagerAdapter
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.instructor.list.InstructorListFragment
import com.talsazo.hrd.util.NetworkChecker

import com.google.android.material.tabs.TabLayout
import com.santalu.emptyview.EmptyView

import de.hdodenhof.circleimageview.CircleImageView

import extensions.ImageLoader
import extensions.ViewStyler

import javax.inject.Inject

import logging.Logger

class ContentProviderDetailActivity : BaseMvpActivity(), ContentProviderView, ContentListFragment.Listener {

    /**
     * Stays 0 when the Intent carries no extras.
     */
    private var providerId: Int = 0

    private var learningCenterFragment: LearningCenterFragment? = null

    /**
     * Filled only by onContentTypesLoaded and read by setupViewPager, which therefore must run
     * after it.
     */
    private lateinit var mBaseContentTypeList: ArrayList<BaseContentType>

    @Inject
    lateinit var presenter: ContentProviderPresenter

    private lateinit var adapter: TabPagerAdapter

    /**
     * Assigned only in applyTheme. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager

    /**
     * Non-null once setupViewPager has run. onBack uses this to know whether the pages exist.
     */
    private var instructorListFragment: InstructorListFragment? = null

    companion object {

        private val EXTRAS_PROVIDER_ID = "EXTRAS_PROVIDER_ID"

        val extrasKey get() = EXTRAS_PROVIDER_ID

        /**
         * Opens the screen with startActivityForResult. onBackPressed always sets RESULT_OK before
         * closing.
         */
        fun start(activity: Activity, providerId: Int) {
            val starter = Intent(activity, ContentProviderDetailActivity::class.java)
            starter.putExtra(extrasKey, providerId)
            activity.startActivityForResult(starter, 999)
        }
    }

    /**
     * Stores the DataManager for later use, then colours the toolbar and tabs. Color.parseColor
     * throws IllegalArgumentException on a colour string it can't parse. Unselected tab text uses
     * blackColor, and the selected tab uses primaryColor.
     */
    override fun applyTheme(mDataManager: DataManager) {
        this.mDataManager = mDataManager

        val toolbar: Toolbar = findViewById(ViewIds.toolBar)
        ViewStyler.applyToolbarColor(toolbar, mDataManager.headerBackgroundColor)

        val tablayout: TabLayout = findViewById(ViewIds.tabLayout)
        tablayout.setSelectedTabIndicatorColor(Color.parseColor(mDataManager.primaryColor))
        tablayout.setTabTextColors(Color.parseColor(mDataManager.blackColor), Color.parseColor(mDataManager.primaryColor))
    }

    /**
     * Passes an empty title; setTitleText sets the visible title separately.
     */
    override fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        setupToolbar(toolbar, "", mDataManager)
    }

    override fun showAlertError(code: Int) {
        ServiceResult.onAlertError(this, code, mDataManager)
    }

    override fun getLayoutId(): Int
         = R.layout.activity_content_provider_detail

    /**
     * The header image is always a bundled drawable. Only the avatar comes from the provider's
     * image URL.
     */
    override fun showContentProvider(mContentProvider: ContentProvider) {
        val imageView = findViewById<CircleImageView>(ViewIds.imgContentProvider)
        ImageLoader.loadUrl(imageView, mContentProvider.image)

        val imageViewHeader = findViewById<ImageView>(ViewIds.imgProfile)
        ImageLoader.loadResource(imageViewHeader, R.drawable.bg_content_provider_header)

        val providerName = findViewById<TextViewCustom>(ViewIds.tvContentProviderName)
        providerName.text = mContentProvider.name
        ViewStyler.applyTextColor(providerName, mDataManager.primaryColor)
    }

    /**
     * Keeps only entries whose count is above zero. For example, counts 4, 0 and 2 leave the first
     * and third entries. count!! throws if any count is null. Each call rebuilds the adapter and
     * pages from scratch.
     */
    override fun onContentTypesLoaded(mBaseContentTypeList: MutableList<BaseContentType>) {

        val contentTypeList = ArrayList<BaseContentType>()

        // Only content types that have at least one item get a tab
        for (item in mBaseContentTypeList) {
            if (item.count!! > 0) {
                contentTypeList.add(item)
            }
        }

        this.mBaseContentTypeList = contentTypeList

        setupViewPager()
        setupTabLayout()
    }

    override fun setTitleText() {
        (findViewById<TextViewCustom>(ViewIds.tvTitle)).text = mDataManager.getDict("content_provider")
    }

    /**
     * Logs the message, shows a toast, then passes the throwable to ServiceResult.
     */
    override fun showErrorMessage(error: Throwable) {
        Logger.log(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * Index 2 is the instructors page, because of the order in setupViewPager.
     */
    override fun onBack() {
        if (instructorListFragment != null) {
            val viewPager = findViewById<ViewPager>(ViewIds.viewPager)
            viewPager.setCurrentItem(2, true)
        }
    }

    /**
     * Sets RESULT_OK for every exit through back, including the toolbar home button.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(this)
        readIntentExtras()
        loadAllData()
        checkNetworkAndLoad()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * After handling home through onBackPressed, it still returns the result of super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    fun loadAllData() {
        presenter.showContentProviderDetail()
        presenter.showEmptyState()
        presenter.showRetryState()
    }

    fun readIntentExtras() {
        val intent = intent
        val extras = intent.extras
        if (extras != null) {
            providerId = extras.getInt(extrasKey)
        }
    }

    /**
     * providerId is whatever readIntentExtras found, so readIntentExtras must run first.
     */
    fun checkNetworkAndLoad() {
        if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
            presenter.loadContentProvider(providerId)
        }
    }

    /**
     * The addFragment order fixes the page indices: 0 is the home list, 1 the learning center, 2
     * the instructors and 3 the about page. onBack and openContentType depend on these positions.
     * Both list fragments receive the filtered content type list.
     */
    fun setupViewPager() {
        adapter = TabPagerAdapter(supportFragmentManager)

        learningCenterFragment = LearningCenterFragment.newInstance(providerId, mBaseContentTypeList)
        instructorListFragment = InstructorListFragment.newInstance(providerId, "provider.provider")
        adapter.addFragment(ContentListFragment.newInstance(providerId, mBaseContentTypeList), mDataManager.getDict("home"))
        adapter.addFragment(learningCenterFragment!!, mDataManager.getDict("learning_center"))
        adapter.addFragment(instructorListFragment!!, mDataManager.getDict("all_instructors"))
        adapter.addFragment(ContentProviderFragment.newInstance(providerId, "contentprovider"), mDataManager.getDict("about"))
        val viewPager = findViewById<ViewPager>(ViewIds.viewPager)
        viewPager.adapter = adapter
    }

    /**
     * setupWithViewPager links tabs and pages. The extra listener also sets currentItem on each
     * selection.
     */
    fun setupTabLayout() {
        val tabs = findViewById<TabLayout>(ViewIds.tabLayout)
        tabs.setupWithViewPager(findViewById(ViewIds.viewPager))
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val viewPager = findViewById<ViewPager>(ViewIds.viewPager)
                viewPager?.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun showLoading() {
        val emptyView = (findViewById<EmptyView>(ViewIds.emptyView))
        emptyView?.showLoading()

    }

    /**
     * Hiding loading means switching the EmptyView to its content state.
     */
    override fun hideLoading() {
        val emptyView = (findViewById<EmptyView>(ViewIds.emptyView))
        emptyView?.showContent()
    }

    /**
     * Moves to page 1, the learning center, then asks that fragment to select the tab for
     * contentCode. Nothing happens before the pages exist.
     */
    override fun openContentType(contentCode: String) {
        if (learningCenterFragment != null) {
            val viewPager = findViewById<ViewPager>(ViewIds.viewPager)
            viewPager.setCurrentItem(1, true)

            learningCenterFragment?.selectTabForContentCode(contentCode)
        }
    }
}
