/*
 * Shows categories in a paged two-column grid, either as a keyword search or as a filtered
 * sub-category list, and hands each page request to CategoryListPresenter, which calls back into
 * the view methods here. On view creation the presenter first supplies the DataManager through
 * setDataManager, which must happen before anything reads dataManager, and then the first page is
 * requested. Each response is appended to the shared categories list. The first response builds
 * the adapter and RecyclerView, and later ones remove the null loading row added by loadMore.
 * visibleFlag, reloadPending, page and loadingIndex together track whether the first page is shown
 * and whether a further page is in flight.
 */
package com.talsazo.hrd.ui.main.category.list

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.category.detail.NewCategoryDetailActivity
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.ui.main.filter.NewFilterActivity
import com.talsazo.hrd.util.ConnectionChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.addOnScrollListener
import extensions.loadDrawable
import extensions.setBackgroundHexColor
import extensions.tint
import kotlinx.android.synthetic.main.view_recyclerview_toolbar.*
import kotlinx.android.synthetic.main.view_recyclerview_toolbar.view.*
import logging.Logger
import org.json.JSONArray
import viewholder.SearchTotalViewHolder
import java.util.ArrayList
import java.util.HashMap
import javax.inject.Inject

class CategoryListFragment : BaseFragment(),
    CategoryListView,
    CategoryListAdapter.OnCategoryClickListener,
    SearchTotalViewHolder.FilterClickListener {

    @Inject
    lateinit var presenter: CategoryListPresenter
    lateinit var adapter: CategoryListAdapter
    private lateinit var dataManager: DataManager
    private lateinit var baseResponseList: BaseResponseList
    private lateinit var myLayoutManager: GridLayoutManager

    private var filters: ArrayList<Filter> = ArrayList()
    /**
     * Current filter selection, sent with every page request and replaced by the "filter_data"
     * extra when request 1 returns RESULT_OK.
     */
    private var filterData: HashMap<String, Any?> = HashMap()
    /**
     * Backing list handed to the adapter; a null entry marks the loading row.
     */
    private var categories: ArrayList<Category?> = ArrayList()
    private var keyword: String = ""

    /**
     * True while a next-page request started from the scroll listener is outstanding; it blocks
     * further page requests, and if it is still set when the view is recreated, onViewCreated
     * loads again.
     */
    private var reloadPending = false
    private var isSearchMode = false
    /**
     * Page sent with the next request; loadMore sets it from the response's next value and a new
     * filter result resets it to 1.
     */
    private var page = 1
    /**
     * Size of categories just after the loading row was appended, so the row sits at loadingIndex
     * - 1; -1 means there is no loading row.
     */
    private var loadingIndex = -1
    /**
     * count from the latest response, or 0 when it is absent; the adapter receives it only in
     * setupAdapter.
     */
    private var totalCount = 0

    override fun getLayoutResId(): Int
         = R.layout.view_recyclerview_toolbar

    companion object {
        /**
         * Values go both into the arguments bundle and straight into the fields; onCreate reads
         * them back from the arguments, using the current field values as defaults.
         */
        fun newInstance(isSearch: Boolean = false, keyword: String = ""): CategoryListFragment {
            val fragment = CategoryListFragment()
            fragment.arguments = Bundle().apply {
                putBoolean("ARGS_SEARCH", isSearch)
                putString("ARGS_KEYWORD", keyword)
            }
            fragment.isSearchMode = isSearch
            fragment.keyword = keyword
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
        arguments?.let {
            isSearchMode = it.getBoolean("ARGS_SEARCH", isSearchMode)
            keyword = it.getString("ARGS_KEYWORD") ?: keyword
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.attachView(this)
        // Runs before any load because it leads to setDataManager, and loadCategories needs
        // dataManager for the connection check.
        showEmptyState()

        // visibleFlag stays false until showCategoryList has shown a first page, so only then is
        // the initial load skipped.
        if (!visibleFlag) loadCategories()
        if (reloadPending) loadCategories()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_filter, menu)

        val size = menu.size()
        if (size > 0) {
            for (i in 0..size - 1) {
                val item = menu.getItem(i)

                val drawable = item.icon
                // mutate keeps the colour filter from changing other users of the same icon
                // drawable.
                drawable.mutate()
                // dataManager must already be set, and headerTextColor must be a string that
                // Color.parseColor accepts.
                drawable.setColorFilter(Color.parseColor(dataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                hostActivity.onBackPressed()
            }
            R.id.menu_filter -> {
                FilterActivity.start(hostActivity, this, filters, filterData, 1, 3)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // A new filter result starts the list over; visibleFlag false makes the next response
            // rebuild the adapter and grid, and lets the full-screen loading view show again.
            1 -> if (resultCode == Activity.RESULT_OK) {
                visibleFlag = false
                page = 1
                categories.clear()
                adapter.notifyDataSetChanged()
                filterData = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>
                loadCategories()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    /**
     * Only the first page uses the full-screen loading view; later pages rely on the loading row
     * instead.
     */
    override fun showLoading4() {
        if (!visibleFlag) emptyView.showLoading()
    }

    override fun hideLoading() {
        if (!visibleFlag) emptyView.showContent()
    }

    override fun showEmptyState() {
        // The presenter answers at once through setDataManager, so dataManager can be used from
        // the next line on.
        presenter.onDataManagerReady()

        textIct.text = dataManager.getDict("no_results_suggest")
        // The raw string wraps the keyword in double quotes, so a keyword of shoes is shown as
        // "shoes".
        textTtl.text = String.format(""""%s"""", keyword)
        imgSearch.apply {
            loadDrawable(R.drawable.ic_v2_unable_file_result)
            tint(R.color.gray_medium)
        }

        // Outside search mode, presenter.onToolbarReady calls back showLoading, which builds the
        // back toolbar.
        if (isSearchMode) {
            includeToolBar.visibility = View.GONE
        } else presenter.onToolbarReady()
    }

    override fun setDataManager(dataManager: DataManager) {
        this.dataManager = dataManager
        toolBar.setBackgroundHexColor(dataManager.headerBackgroundColor)
    }

    /**
     * Reached through presenter.onToolbarReady; it only sets up the back toolbar with the category
     * title.
     */
    override fun showLoading() {
        val toolbar = includeToolBar.toolBar
        setupBackToolbar(toolbar, dataManager.getDict("category.category"), dataManager)
    }

    override fun onClick() {
        NewFilterActivity.startForResult(0, hostActivity, this, filters, filterData)
    }

    override fun onCategoryClick(mCategory: Category) {
        NewCategoryDetailActivity.start(this@CategoryListFragment.hostActivity,
            mCategory.id)
    }

    /**
     * The first response builds the adapter and grid; later responses remove the loading row
     * through removeLoadingItem after addResults has appended the new items.
     */
    override fun showCategoryList(baseResponseList: BaseResponseList) {
        addResults(baseResponseList)

        if (!visibleFlag) {
            visibleFlag = true
            setupAdapter()
            setupRecyclerView()
        } else removeLoadingItem()

        // Visibility depends only on the page just received, not on the accumulated list.
        val isEmpty = baseResponseList.results.isNullOrEmpty()
        emptyLayout.setVisibility(if (isEmpty) View.VISIBLE else View.GONE)
    }

    override fun showError(errorCode: Int) {
        ServiceResult.onAlertError(this@CategoryListFragment.hostActivity, errorCode, dataManager)
        // Clearing the loading row and reloadPending lets scrolling request the page again.
        removeLoadingItem()
    }

    override fun onFailure(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this@CategoryListFragment.hostActivity,
            error)
        removeLoadingItem()
    }

    fun setupRecyclerView() {
        myLayoutManager = GridLayoutManager(context, 2)
        // In search mode position 0 spans both columns and every other position takes one.
        // Otherwise rows of the adapter's category type take one column and every other view type
        // spans both.
        myLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when {
                    isSearchMode -> if (position != 0) 1 else 2
                    adapter.getItemViewType(position)==CategoryListAdapter.getItemType() -> 1
                    else -> 2
                }
            }
        }

        rvItem.apply {
            layoutManager = myLayoutManager
            // Padding values are in pixels.
            setPadding(4, 0, 4, 0)
            adapter = this@CategoryListFragment.adapter
        }

        // Requests the next page once the scroll position nears the end of the list
        rvItem.addOnScrollListener(myLayoutManager) { firstVisibleItem, totalItemCount ->
            if (!reloadPending && (firstVisibleItem <= totalItemCount + 1)) {
                // next is converted with toInt and used as the page number; when it is null
                // nothing more is requested. reloadPending stays true until removeLoadingItem
                // clears it, so repeated scroll events don't request the same page again.
                baseResponseList.next?.let {
                    this@CategoryListFragment.loadMore(it.toInt())
                    reloadPending = true
                }
            }
        }
    }

    fun setupAdapter() {
        // totalCount and isSearchMode reach the adapter only here, on the first page.
        adapter.bindData(hostActivity, dataManager, categories, totalCount, isSearchMode)
        adapter.setClickListeners(this, this)
    }

    fun addResults(baseResponseList: BaseResponseList) {
        this.baseResponseList = baseResponseList
        // Results are turned back into JSON text with JSONArray and parsed by Gson into Category
        // objects.
        val data = Gson().fromJson<List<Category?>>(JSONArray(baseResponseList.results).toString(),
            object : TypeToken<List<Category?>>() {}.type)
        categories.addAll(data)

        totalCount = this.baseResponseList.count ?: 0
    }

    /**
     * Clears reloadPending in every case and, if loadMore added a loading row, removes that row.
     */
    override fun removeLoadingItem() {
        if (loadingIndex == -1) {
            reloadPending = false
            loadingIndex = -1
        } else {
            // With 10 categories, loadMore appends null at index 10 and sets loadingIndex to 11.
            // After the next 10 results are appended, the null is still at index 10, which
            // removeAt(loadingIndex - 1) removes.
            categories.removeAt(loadingIndex-1)
            adapter.setCategories(categories)

            reloadPending = false
            loadingIndex = -1
        }
    }

    override fun loadMore(page: Int) {
        this.page = page
        // A null entry stands for the loading row at the end of the list
        categories.add(null)
        // Posting the notification keeps it out of the scroll callback that calls loadMore, since
        // RecyclerView rejects adapter changes while it is scrolling or laying out.
        rvItem.post {
            adapter.notifyItemInserted(categories.size-1)
        }

        loadingIndex = categories.size
        loadCategories()
    }

    override fun loadCategories() {
        // A request is made only when ConnectionChecker reports a connection; search mode sends
        // the keyword, and otherwise only the page and filters are sent.
        if (ConnectionChecker.checkNetworkConnected(hostActivity,
                true,
                dataManager)) {
            when {
                isSearchMode -> presenter.searchCategories(page, keyword, filterData)
                else -> presenter.loadSubCategories(page, filterData)
            }
        }
    }
}
