/*
 * Shows a paged two-column grid of SolvoFen items and loads further pages as the user scrolls. The
 * presenter delivers each page to showList. showList appends the rows to items, then builds the
 * adapter and grid on page 1, or removes the loading placeholder on later pages. The loading state
 * is shared through items, page, loadingIndex and isLoading. In onViewCreated, initPresenter must
 * run before loadData, because loading uses dataManager and progressDialog.
 */
package com.talsazo.hrd.ui.main.content.main.solvofen.list.contentsource

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.recyclerview.widget.GridLayoutManager
import app.decoration.BrowserPackageResolver
import app.decoration.GridSpacingItemDecoration
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.content.main.solvofen.list.SolvoFenListFragment
import com.talsazo.hrd.util.JsonUtils
import com.talsazo.hrd.util.NetworkChecker
import extensions.attachGridLayoutManagerAutoLoad
import extensions.backgroundResource
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview_toolbar.*
import logging.Logger

class SolvoFenFragment: BaseFragment(), ContentSourceView, ContentSourceRouter.ItemClickListener {

    companion object {
        private const val ARGS_TITLE = "ARGS_TITLE"

        /**
         * The title travels in the arguments Bundle, so it is still there when the system
         * recreates the fragment, and readArguments reads it back.
         */
        fun newInstance(title: String): SolvoFenFragment {
            val fragment = SolvoFenFragment()
            val args = Bundle()
            args.putString(ARGS_TITLE, title)
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var presenter: SolvoFenPresenter

    /**
     * Each read of this property creates layoutManager for the current view, so it must happen
     * before anything touches the lateinit layoutManager.
     */
    private val recyclerView get() = run {
        layoutManager = GridLayoutManager(context, 2)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // The loading placeholder spans both columns
            override fun getSpanSize(position: Int): Int = if (items.getOrNull(position) == null) 2 else 1
        })
        rvItem.apply {
            layoutManager = this@SolvoFenFragment.layoutManager
            setPadding(24, 0, 24, 0)
            addItemDecoration(
                GridSpacingItemDecoration(
                    2,
                    0,
                    true,
                    1
                )
            )
        }
    }
    @Inject
    lateinit var adapter: ContentSourceRouter

    private lateinit var dataManager: DataManager
    private lateinit var responseList: BaseResponseList
    private lateinit var progressDialog: ProgressDialog
    private lateinit var layoutManager: GridLayoutManager
    /**
     * Set once a next page is requested and cleared in removeLoadingItem, so further scroll events
     * cannot start a second request for the same page.
     */
    private var isLoading = false
    /**
     * A null entry is the loading placeholder, which the span lookup stretches across both
     * columns.
     */
    private val items = ArrayList<SolvoFen?>()
    private var page = 1
    /**
     * Holds items.size right after the placeholder is appended, so the placeholder sits at
     * loadingIndex - 1; -1 means no placeholder. Example: 10 rows plus a placeholder give 11, and
     * removal takes index 10.
     */
    private var loadingIndex = -1
    private var title = ""
    override fun getLayoutResId(): Int
         = R.layout.view_recyclerview_toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                MainActivity.mainNavigator?.navigateBack()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        readArguments()
        initPresenter()
        // When the view is rebuilt on the same instance, responseList and items are still set from
        // earlier pages, so the grid is rebuilt from them without fetching again.
        if (!::responseList.isInitialized) loadData() else {
            setupAdapter()
            setupRecyclerView()
        }
    }

    private fun updateEmptyView() {
        // dataManager must already be set by setDataManager before this runs.
        if (items.isNullOrEmpty()) {
            textNoContent.text = dataManager.getDict("no_contents")
            noContentLayout.visibility = View.VISIBLE
        } else  {
            noContentLayout.visibility = View.GONE
        }
    }

    fun setupAdapter() {
        // Throws if the response has no count.
        adapter.setup(hostActivity, dataManager, items, responseList.count!!)
        adapter.setItemClickListener(this)
    }

    override fun showLoadingState() {
        emptyView.showLoading()
        noContentLayout.visibility = View.GONE
    }

    override fun onItemClick(mSolvoFen: SolvoFen) {
        // Type 1 items are opened as a web page in a custom tab
        if (mSolvoFen.type != 1) fragmentNavigation?.let {
                // Any type other than 1 opens a filtered list fragment for this item's id, with an
                // empty name if the name is null.
                it.pushFragment(SolvoFenListFragment.newInstanceWithFilter(mSolvoFen.name ?: "", mSolvoFen.id, null, true))
        } else {
            val customTabsBrowserPackageResolver = BrowserPackageResolver()
            val builder = CustomTabsIntent.Builder()
            builder.setShowTitle(true)
            // Color.parseColor throws IllegalArgumentException if primaryColor is not a parsable
            // colour string.
            val customTabsIntent = builder
                .setToolbarColor(Color.parseColor(dataManager.primaryColor))
                .build()
            // A null url falls back to an empty string for both the package lookup and the
            // launched Uri.
            val packageResolver = customTabsBrowserPackageResolver.resolve(hostActivity, mSolvoFen.url ?: "")
            customTabsIntent.intent.setPackage(packageResolver)
            customTabsIntent.launchUrl(hostActivity, Uri.parse(mSolvoFen.url ?: ""))
        }
    }

    override fun hideLoadingState() {
        emptyView.showContent()
    }

    override fun initPresenter() {
        presenter.initDataManager()
        presenter.initToolbar()
        presenter.initDialog()
    }

    fun readArguments() {
        // The toolbar becomes visible only when a title argument exists. Otherwise title stays
        // empty and is still used as the dictionary key in initToolbar.
        arguments?.let {args ->
            args.getString(ARGS_TITLE)?.let {
                title = it
                toolBar.visibility = View.VISIBLE
            }
        }
    }

    override fun loadData() {
        // When offline, the posted removeLoadingItem drops any placeholder and resets isLoading,
        // so a later scroll can retry. On page 1 it only resets the flags, because loadingIndex is
        // -1.
        if (NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager))
            presenter.fetchPage(page)
        else rvItem.post { removeLoadingItem() }
    }

    override fun loadPage(page: Int) {
        this.page = page
        items.add(null)
        // The insert notification is deferred to a later pass of the main loop instead of running
        // inside the scroll callback that called loadPage.
        rvItem.post {
            adapter.notifyItemInserted(items.size -1)
        }
        loadingIndex = items.size
        loadData()
    }

    /**
     * Only creates the dialog. It must run before hideLoading or showEmpty read the lateinit
     * field, which initPresenter guarantees by calling it before loadData.
     */
    override fun showLoading() {
        progressDialog = ProgressDialog(hostActivity)
    }

    override fun hideLoading() {
        progressDialog.show()
    }

    override fun setDataManager(mDataManager: DataManager) {
        dataManager = mDataManager
        toolBar.backgroundResource = mDataManager.headerBackgroundColor
    }

    override fun initToolbar() {
        // title is used as a dictionary key, so readArguments must run before this.
        setupToolbar(toolBar, dataManager.getDict(title), dataManager)
    }

    override fun showAlertError(code: Int) {
        ServiceResult.onAlertError(
            hostActivity,
            code,
            dataManager
        )
    }

    override fun showThrowableError(error: Throwable) {
        // A null message is logged and shown as the text "null".
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(hostActivity, error)
    }

    fun addItems(mBaseResponseList: BaseResponseList) {
        responseList = mBaseResponseList
        items.addAll(
            JsonUtils.getList(mBaseResponseList.results)
        )
    }

    fun setupRecyclerView() {
        // recyclerView is read here before layoutManager is passed below, so its getter has
        // already assigned it.
        recyclerView.adapter = adapter
        // A page is requested only while no other request is pending and the response carries a
        // next page number. That number becomes the new page.
        rvItem.attachGridLayoutManagerAutoLoad(layoutManager) { first, last ->
            if (!isLoading && first <= last + 1 && first != 0 && last != -1) {
                responseList.next?.let {
                    loadPage(it)
                    isLoading = true
                }
            }
        }
    }

    override fun removeLoadingItem() {
        if (loadingIndex != -1) {
            // Removes the placeholder by position, then hands the adapter the whole list.
            items.removeAt(loadingIndex -1)
            adapter.updateItems(items)
        }
        isLoading = false
        loadingIndex = -1
    }

    override fun showList(mBaseResponseList: BaseResponseList) {
        addItems(mBaseResponseList)
        updateEmptyView()
        // Page 1 builds the adapter and the grid. Later pages reuse them and only drop the
        // placeholder.
        if (page == 1) {
            setupAdapter()
            setupRecyclerView()
        } else removeLoadingItem()
    }

    override fun showEmpty() {
        // Called for every response, successful or failed, so the dialog is dismissed even when a
        // request fails.
        progressDialog.dismissIfShowing()
    }
}
