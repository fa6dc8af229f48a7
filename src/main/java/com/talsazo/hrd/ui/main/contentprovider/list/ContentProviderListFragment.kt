/*
 * Shows content providers in a paged two-column grid, either as a plain list or as keyword search
 * results, and lets the user narrow them through filter screens. The presenter fetches a page and
 * calls back onContentProvidersLoaded, which appends the parsed items to contentProviderList. The
 * adapter keeps that same list and is set up once, on the first response. Later pages are
 * requested from the scroll listener, with a null entry acting as a loading footer until the page
 * arrives. A filter result clears the list and paging, then reloads from page 1 with the chosen
 * filters and deepest category.
 */
package com.talsazo.hrd.ui.main.contentprovider.list

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.contentprovider.detail.ContentProviderDetailActivity
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.ui.main.filter.NewFilterActivity
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.IconBinder
import extensions.attachEndless
import extensions.setBackground
import extensions.setTint
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview_toolbar.*
import logging.Logger
import org.json.JSONArray
import viewholder.SearchTotalViewHolder

class ContentProviderListFragment : BaseFragment(), ContentProviderListView,
        ContentProviderAdapter.ContentProviderClickListener, SearchTotalViewHolder.FilterClickListener {
    /**
     * Sets the fields directly and also stores them as arguments, so onCreate can restore them
     * when the fragment is recreated.
     */
    companion object {
        fun newInstance(searchMode: Boolean = false, keyword: String = ""): ContentProviderListFragment = ContentProviderListFragment().apply {
            arguments = Bundle().apply {
                putBoolean("ARGS_SEARCH_MODE", searchMode)
                putString("ARGS_KEYWORD", keyword)
            }
            this.searchMode = searchMode
            this.keyword = keyword
        }
    }

    @Inject
    lateinit var presenter: ContentProviderListPresenter
    @Inject
    lateinit var listAdapter: ContentProviderAdapter

    override fun getLayoutResId(): Int
         = R.layout.view_recyclerview_toolbar

    private lateinit var dataManager: DataManager
    /**
     * True while a next-page request is in flight; it stops the scroll listener from asking for
     * another page.
     */
    private var isLoadingMore = false
    private var totalCount: Int = 0

    private val filterList = ArrayList<Filter>()
    private var filterData = HashMap<String, Any?>()
    private var subCategoryFilter = HashMap<String, String>()
    private val categoryList = ArrayList<SubCategory>()
    private var searchMode: Boolean = false

    private val contentProviderList = ArrayList<ContentProvider?>()
    private lateinit var baseResponse: BaseResponseList

    private lateinit var layoutManager: GridLayoutManager

    private var keyword: String = ""

    /**
     * Page number sent with the next request; loadPage sets it from the response's next value.
     */
    private var page = 1
    /**
     * One past the index of the null footer row, or -1 when no footer is in the list.
     */
    private var loadingItem: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
        arguments?.let {
            searchMode = it.getBoolean("ARGS_SEARCH_MODE", searchMode)
            keyword = it.getString("ARGS_KEYWORD") ?: keyword
        }
    }

    override fun onThrowable(error: Throwable) {
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(hostActivity, error)
    }

    override fun showErrorAlert(code: Int) {
        ServiceResult.onAlertError(hostActivity, code, dataManager)
    }

    /**
     * Reached through presenter.applyTheme. dataManager is first assigned here, so setupToolbar,
     * showEmptyState and loadData all depend on this running first.
     */
    override fun applyTheme(dataManager: DataManager) {
        this.dataManager = dataManager
        toolBar.setBackground(dataManager.headerBackgroundColor)
    }

    override fun setupToolbar() {
        val toolbar = includeToolBar.findViewById<Toolbar>(R.id.toolBar)
        setupBackToolbar(
                toolbar,
                dataManager.getDict("provider.provider"),
                dataManager
        )
    }

    /**
     * The full-screen loading view only appears before the first page is shown; later pages rely
     * on the footer row instead.
     */
    override fun showLoading() {
        if (!visibleFlag) {
            emptyView.showLoading()
        }
    }

    override fun hideLoading() {
        if (!visibleFlag) {
            emptyView.showContent()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_filter, menu)

        val particularMenu = menu.size()

        if (particularMenu > 0) {
            for (i in 0 until particularMenu) {
                val item = menu.getItem(i)
                // mutate gives this item its own drawable state, so the tint does not spread to
                // other users of the same icon.
                item.icon.mutate()
                item.icon.setColorFilter(Color.parseColor(dataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Passes the current filter maps so the filter screen opens with the earlier choices.
            R.id.menu_filter -> {
                FilterActivity.start(
                        hostActivity,
                        this,
                        filterList,
                        categoryList,
                        filterData,
                        subCategoryFilter,
                        1,
                        3
                )
            }

            android.R.id.home -> hostActivity.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A filter result returns to the state before the first page. With visibleFlag false, the
        // next response rebuilds the adapter and grid, and showLoading uses the full-screen view
        // again.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            visibleFlag = false
            page = 1
            contentProviderList.clear()
            // A page still loading is dropped, and paging is unblocked for the filtered list.
            presenter.clearDisposables()
            isLoadingMore = false
            loadingItem = -1
            listAdapter.notifyDataSetChanged()

            // Both maps are replaced by the filter screen's maps, and those are what the next
            // filter screen opens with.
            filterData = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>
            subCategoryFilter = data.getSerializableExtra("filter_data_category") as HashMap<String, String>
            // The deepest selected sub-category level is used as the category filter
            var activeCategory = 0
            // Example: {"1":"5","2":"12","3":"0"} gives 12. Level 1 is set, level 2 is not "0",
            // and level 3 is "0", so the walk stops there.
            if (subCategoryFilter["1"] != null && subCategoryFilter["1"] != "0") {
                activeCategory = subCategoryFilter["1"]!!.toInt()
                if (subCategoryFilter["2"] != "0") {
                    activeCategory = subCategoryFilter["2"]!!.toInt()
                    if (subCategoryFilter["3"] != "0") {
                        activeCategory = subCategoryFilter["3"]!!.toInt()
                        if (subCategoryFilter["4"] != "0")
                            activeCategory = subCategoryFilter["4"]!!.toInt()
                    }
                }
            }

            // Zero means no category was chosen, so any earlier category filter is dropped from
            // the request.
            if (activeCategory != 0) {
                filterData["category"] = activeCategory.toString()
            } else {
                filterData.remove("category")
            }

            loadData()
        }
    }

    override fun openFilter() {
        NewFilterActivity.startForResult(0, hostActivity, this, filterList, filterData)
    }

    /**
     * attachView must come before showEmptyState. The presenter only reaches the view once it is
     * attached, and showEmptyState's applyTheme call is what sets dataManager for loadData. The
     * second check reloads the pending page when the view is rebuilt while a page was still marked
     * as loading.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        showEmptyState()
        if (!visibleFlag) {
            loadData()
        }
        if (isLoadingMore) {
            loadData()
        }
    }

    /**
     * The first response after a reset builds the adapter and grid around contentProviderList.
     * Later responses only drop the footer, because the adapter already holds the list.
     * llSubscribe is shown whenever the page just received has no results.
     */
    override fun onContentProvidersLoaded(baseResponseList: BaseResponseList) {
        handleResponse(baseResponseList)
        if (!visibleFlag) {
            visibleFlag = true
            setupAdapter()
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }
        if (baseResponseList.results.isNullOrEmpty()) {
            llSubscribe.visibility = View.VISIBLE
        } else {
            llSubscribe.visibility = View.GONE
        }
    }

    override fun onContentProviderClick(contentProvider: ContentProvider) {
        ContentProviderDetailActivity.start(hostActivity, contentProvider.id!!.toInt())
    }

    fun showEmptyState() {
        presenter.applyTheme()
        tvNoResult.text = dataManager.getDict("no_results_suggest")
        tvNoResultSubtitle.text = "\"$keyword\""
        IconBinder.bind(imgSearch, R.drawable.ic_v2_unable_file_result)
        imgSearch.setTint(R.color.gray_medium)
        if (searchMode) {
            includeToolBar.visibility = View.GONE
        } else {
            presenter.showToolbar()
        }
    }

    /**
     * The grid has two columns, and getSpanSize returns 1 for a single column or 2 for the full
     * width.
     */
    fun setupRecyclerView() {
        layoutManager = GridLayoutManager(context, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // In search mode, position 0 spans both columns and every other row takes one.
                // Otherwise only view type 1 takes one column, and all other view types span both.
                val check = if (searchMode) {
                    if (position != 0) {
                        true
                    } else false
                } else {
                    val viewType = listAdapter.getItemViewType(position)
                    viewType == 1

                }
                return if (check) 1 else 2
            }
        }
        rvItem.apply {
            layoutManager = this@ContentProviderListFragment.layoutManager
            setPadding(8, 0, 8, 0)
            adapter = listAdapter
        }

        // Starts a next-page load when the last visible row is the final item and no load is
        // running. A null next means there are no further pages, so nothing is requested.
        rvItem.attachEndless(layoutManager) { totalItemCount, lastVisibleItem ->
            if (!isLoadingMore && totalItemCount <= lastVisibleItem + 1) {
                baseResponse.next?.let {
                    loadPage(it.toInt())
                    isLoadingMore = true
                }
            }
        }
    }

    /**
     * Trace: with 10 items the footer goes to index 10, the size becomes 11 and loadingItem
     * becomes 11. The response appends 10 more items, and removeLoadingItem removes index 10.
     */
    fun loadPage(page: Int) {
        this.page = page
        // A null item acts as the loading footer
        contentProviderList.add(null)
        // The insert notice is posted, so the adapter is not changed inside the scroll callback
        // that called this.
        rvItem.post {
            listAdapter.notifyItemInserted(contentProviderList.size - 1)
        }
        loadingItem = contentProviderList.size
        loadData()
    }

    /**
     * results is turned into a JSONArray and back to text, so Gson can parse it as a list of
     * ContentProvider. The items are appended after any footer. A missing count gives 0.
     */
    fun handleResponse(baseResponseList: BaseResponseList) {
        baseResponse = baseResponseList
        contentProviderList.addAll(
                Gson().fromJson(
                        JSONArray(baseResponseList.results).toString(),
                        object : TypeToken<ArrayList<ContentProvider>>() {}.type
                )
        )
        totalCount = baseResponse.count ?: 0
    }

    fun setupAdapter() {
        listAdapter.setup(hostActivity, dataManager, contentProviderList, totalCount, searchMode)
        listAdapter.setListeners(this, this)
    }

    /**
     * Nothing is requested when the network check fails. Search mode sends the keyword along with
     * the filters; otherwise only the page and filters are sent.
     */
    fun loadData() {
        if (NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)) {
            if (searchMode) {
                presenter.searchProviders(page, keyword, filterData)
            } else {
                presenter.loadProviders(page, filterData)
            }
        }
    }

    /**
     * -1 means no footer was added, as with the first page, so only the loading flag is cleared.
     */
    fun removeLoadingItem() {
        if (loadingItem == -1) {
            isLoadingMore = false
            loadingItem = -1
        } else {
            contentProviderList.removeAt(loadingItem - 1)
            listAdapter.setContentProviders(contentProviderList)
            isLoadingMore = false
            loadingItem = -1
        }
    }
}
