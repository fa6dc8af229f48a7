/*
 * Shows a paged list of DrabeVex items, either a general listing or a keyword search, with filter
 * screens that reload it from page one. The fragment asks DrabeVexListPresenter for a page via
 * loadPrograms. The presenter calls back showList, which appends the results to learningPrograms,
 * hands them to DrabeVexAdapter and builds the RecyclerView on the first response. Scrolling to
 * the end requests baseResponseList.next and adds a null placeholder row, which removeLoadingItem
 * drops when the page or an error arrives. The isLoadingMore and loadingPosition fields tie those
 * steps together, and dataManager must be set through presenter.refreshToolbar before any view
 * text or colour reads it.
 */
package com.talsazo.hrd.ui.main.drabevex.list

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.drabevex.DrabeVex
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.ui.main.filter.NewFilterActivity
import com.talsazo.hrd.ui.main.drabevex.detail.DrabeVexDetailActivity
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import extensions.addOnLoadMoreListener
import extensions.changeToolbarBackgroundColor
import extensions.loadDrawable
import extensions.setTintColor

import kotlinx.android.synthetic.main.view_recyclerview_toolbar.*
import kotlinx.android.synthetic.main.view_recyclerview_toolbar.view.*

import logging.Logger

import org.json.JSONArray

import viewholder.SearchTotalViewHolder

import javax.inject.Inject

class DrabeVexListFragment : BaseFragment(), DrabeVexListView,
    DrabeVexAdapter.ClickListener,
    SearchTotalViewHolder.FilterClickListener {
    /*_ Dependency Injection _*/
    @Inject
    lateinit var presenter: DrabeVexListPresenter
    @Inject
    lateinit var adapter: DrabeVexAdapter
    private lateinit var dataManager: DataManager
    /**
     * Last page response. The scroll listener in setupRecyclerView reads its next value, so
     * appendResults must have set it before a scroll reaches the end.
     */
    private lateinit var baseResponseList: BaseResponseList
    private lateinit var layoutManager: LinearLayoutManager

    private var filters: ArrayList<Filter> = arrayListOf()
    private var filterParams: HashMap<String, Any?> = hashMapOf()
    private var subCategories: ArrayList<SubCategory> = arrayListOf()
    private var filterSubCategories: HashMap<String, String> = hashMapOf()

    private var totalCount: Int = 0
    private var page: Int = 1
    /**
     * List size just after the null placeholder was added, so the placeholder sits at
     * loadingPosition - 1. A value of -1 means no placeholder is present.
     */
    private var loadingPosition: Int = -1

    /**
     * True from a load-more trigger until removeLoadingItem runs, so the scroll listener cannot
     * request a second page in the meantime.
     */
    private var isLoadingMore = false
    private var isKeywordSearch = false

    /**
     * Passed to the adapter through setup and updateList. Null entries are loading placeholders.
     */
    private var learningPrograms: ArrayList<DrabeVex?> = arrayListOf()
    var keyword: String = ""

    companion object {
        fun newInstance(
            isKeywordSearch: Boolean = false,
            keyword: String = ""
        ): DrabeVexListFragment {
            val drabeVexListFragment = DrabeVexListFragment()
            // Values are stored in the arguments as well as the fields, so onCreate can restore
            // them when the fragment is recreated without newInstance.
            drabeVexListFragment.arguments = Bundle().apply {
                putBoolean("ARGS_KEYWORD_SEARCH", isKeywordSearch)
                putString("ARGS_KEYWORD", keyword)
            }
            drabeVexListFragment.isKeywordSearch = isKeywordSearch
            drabeVexListFragment.keyword = keyword
            return drabeVexListFragment
        }
    }

    /* life cycle */

    override fun getLayoutResId() = R.layout.view_recyclerview_toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
        arguments?.let {
            isKeywordSearch = it.getBoolean("ARGS_KEYWORD_SEARCH", isKeywordSearch)
            keyword = it.getString("ARGS_KEYWORD") ?: keyword
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.bindView(this)

        // Also sets dataManager through presenter.refreshToolbar, and every later read of
        // dataManager depends on that. This is why bindView has to come first.
        showNoResults()

        if (!visibleFlag) {
            loadPrograms()
        }

        // A page that was still loading when the view went away is requested again with the
        // current page value.
        if (isLoadingMore) {
            loadPrograms()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_filter, menu)
        val size = menu.size()

        if (size > 0) {
            var i = 0
            while (i < size) {
                val drawable = menu.getItem(i).icon
                // mutate keeps the tint from reaching other users of the same drawable. Each menu
                // icon takes the header text colour from dataManager.
                drawable!!.mutate()
                drawable.setColorFilter(
                    Color.parseColor(dataManager.headerTextColor),
                    PorterDuff.Mode.SRC_ATOP
                )

                i++
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
        // Respond to the action bar's Up/Home button
            android.R.id.home -> {
                hostActivity.onBackPressed()
            }
            R.id.menu_filter -> {
                FilterActivity.start(
                    hostActivity,
                    this,
                    filters,
                    subCategories,
                    filterParams,
                    filterSubCategories,
                    1,
                    3
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, returnIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, returnIntent)

        // Only request code 1 with RESULT_OK is handled. The list is cleared and then reloaded
        // from page one with the returned filters.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                page = 1
                learningPrograms.clear()
                adapter.notifyDataSetChanged()
                filterParams = returnIntent?.getSerializableExtra("filter_data") as HashMap<String, Any?>
                filterSubCategories =
                    returnIntent.getSerializableExtra("filter_data_category") as HashMap<String, String>? ?: filterSubCategories
                // the deepest selected category level wins
                var filterCategory  = 0
                // Example: levels {"1":"12","2":"34","3":"0"} give 34, because the chain stops at
                // the first level whose value is "0".
                if (filterSubCategories["1"] != null && filterSubCategories["1"] != "0") {
                    filterCategory = filterSubCategories["1"]!!.toInt()
                    if (filterSubCategories["2"] != "0") {
                        filterCategory = filterSubCategories["2"]!!.toInt()
                        if (filterSubCategories["3"] != "0") {
                            filterCategory = filterSubCategories["3"]!!.toInt()
                            if (filterSubCategories["4"] != "0") {
                                filterCategory = filterSubCategories["4"]!!.toInt()
                            }
                        }
                    }
                }
                // Zero means no level was selected, so any earlier category filter is removed from
                // the request parameters.
                if (filterCategory != 0) {
                    filterParams["category"] = filterCategory.toString()
                } else {
                    filterParams.remove("category")
                }

                loadPrograms()
            }
        }
    }

    /* onClick introduced method */

    override fun openFilter() {
        NewFilterActivity.startForResult(
            0, hostActivity, this,
            filters, filterParams
        )
    }

    override fun onProgramClick(drabeVex: DrabeVex) {
        DrabeVexDetailActivity.start(
            hostActivity, drabeVex.id
        )
    }

    /* mvp view */

    override fun onLoadError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(hostActivity, error)
        // Drops any placeholder row and resets isLoadingMore, so scrolling can trigger the page
        // request again.
        removeLoadingItem()
    }

    override fun setDataManager(dataManager: DataManager) {
        this.dataManager = dataManager

        toolBar.changeToolbarBackgroundColor(dataManager.headerBackgroundColor)
    }

    override fun showLoading7() {
        // The full-screen loading and content states are used only until the first list has
        // arrived and visibleFlag turns true.
        if (!visibleFlag) {
            emptyLayout.showLoading()
        }
    }

    override fun hideLoading() {
        if (!visibleFlag) {
            emptyLayout.showContent()
        }
    }

    /**
     * Sets up the back toolbar with its title from the dictionary. It is reached through
     * presenter.refreshToolbarTitle, which showNoResults calls only for non-search lists.
     */
    override fun showLoading() {
        setupBackToolbar(
            includeToolBar.toolBar,
            dataManager.getDict("all_learning_program"),
            dataManager
        )
    }

    override fun showAlertError(code: Int) {
        ServiceResult.onAlertError(hostActivity, code, dataManager)
    }

    override fun showList(baseResponseList: BaseResponseList) {
        appendResults(baseResponseList)
        updateListVisibility()

        // The adapter and RecyclerView are built only on the first response. Later responses come
        // from paging or a filter, hand the adapter their count and must drop the loading row.
        if (!visibleFlag) {
            visibleFlag = true

            initAdapter()
            setupRecyclerView()
        } else {
            initAdapter()
            removeLoadingItem()
        }
    }

    /* service */

    fun loadPrograms() {
        // No request is made when the check reports no connection; any loading row is dropped again.
        if (NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)) {
            if (isKeywordSearch) {
                presenter.searchPrograms(page, keyword, filterParams)
            } else {
                presenter.fetchContentPrograms(page, filterParams)
            }
        } else if (page > 1) {
            // No response will arrive to clear the placeholder added by loadNextPage, so it is
            // removed here.
            rvItem.post { removeLoadingItem() }
        }
    }

    /* general */

    fun loadNextPage(next: Int) {
        page = next
        // The null entry is the loading row, and loadingPosition records the list size including
        // it. The notify is posted, so it runs after the scroll callback that triggered this call.
        learningPrograms.add(null)
        rvItem.post { adapter.notifyItemInserted(learningPrograms.size) }

        loadingPosition = learningPrograms.size
        loadPrograms()
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(hostActivity)

        rvItem.layoutManager = layoutManager
        rvItem.adapter = adapter

        rvItem.addOnLoadMoreListener(layoutManager) { totalItemCount, lastVisibleItem ->
            if (!isLoadingMore) {
                // Fires when the last item is visible. Example: 10 items with lastVisibleItem 9
                // gives 10 <= 10. Empty lists and the no-visible-item value -1 are skipped.
                if (totalItemCount <= (lastVisibleItem + 1) && totalItemCount != 0 && lastVisibleItem != -1) {
                    val next = baseResponseList.next
                    // A null next means the last page has already been loaded, so no request is
                    // made.
                    if (next != null) {
                        loadNextPage(next)

                        // Set after loadNextPage and kept true until removeLoadingItem resets it
                        // on the next response or error.
                        isLoadingMore = true
                    }
                }
            }
        }
    }

    /* append program list */

    fun appendResults(baseResponseList: BaseResponseList) {
        this.baseResponseList = baseResponseList
        val gson = Gson()
        val type = object : TypeToken<ArrayList<DrabeVex>>() {}.type
        // Results are serialised back to JSON so Gson can build typed DrabeVex objects.
        val jsonString = JSONArray(baseResponseList.results).toString()
        val programs: ArrayList<DrabeVex> = gson.fromJson(jsonString, type)
        learningPrograms.addAll(programs)
        // A missing count is treated as 0. The adapter receives this total through initAdapter.
        totalCount = baseResponseList.count ?: 0
    }

    fun initAdapter() {
        // Called on every response, so the adapter is handed the current list, total and search
        // mode each time.
        adapter.setup(hostActivity, dataManager, learningPrograms, totalCount, isKeywordSearch)
        adapter.setListeners(this, this)
    }

    /* empty layout */

    fun showNoResults() {
        presenter.refreshToolbar()

        noTitlteTv.text = dataManager.getDict("no_results_suggest")
        // Shows the keyword in quotes under the no-results message.
        noResultTv.text = String.format("\"%s\"", keyword)
        imgSearch.loadDrawable(R.drawable.ic_v2_unable_file_result)
        imgSearch.setTintColor(R.color.gray_medium)

        if (isKeywordSearch) {
            // Search results hide this fragment's toolbar. Other lists get their title through
            // refreshToolbarTitle.
            includeToolBar.visibility = View.GONE
        } else {
            presenter.refreshToolbarTitle()
        }
    }

    /* main list updates */

    fun removeLoadingItem() {
        // -1 means no placeholder was added (first page or a filter reload), so the list is
        // refreshed and the flags are reset.
        if (loadingPosition == -1) {
            adapter.updateList(learningPrograms)
            isLoadingMore = false
            loadingPosition = -1
        } else {
            // Example: 10 items plus the placeholder give loadingPosition 11, so index 10 is
            // removed. The newly appended page sits behind it and does not shift that index.
            learningPrograms.removeAt(loadingPosition - 1)
            adapter.updateList(learningPrograms)

            isLoadingMore = false
            loadingPosition = -1
        }
    }

    private fun updateListVisibility() {
        val isEmpty = learningPrograms.isEmpty()

        if (isEmpty) {
            layoutNoResult.visibility = View.VISIBLE
        } else {
            layoutNoResult.visibility = View.GONE
        }
    }
}
