/*
 * Shows a paged two-column grid of instructors in one of three modes: an explore list, one
 * provider's instructors, or a keyword search. A filter screen can narrow the results. The
 * factories store the mode in the arguments bundle, onCreate reads it back, and onViewCreated
 * attaches the injected presenter and starts the first load. The presenter answers through the
 * InstructorListView callbacks. onInstructorsLoaded appends each page to the shared instructors
 * list, builds the adapter and grid on the first page, and drops the loading row on later pages.
 * Scrolling calls loadPage with the last response's next value, while a filter result resets
 * paging to page 1 and reloads.
 */
package com.talsazo.hrd.ui.main.instructor.list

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
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.ui.main.filter.NewFilterActivity
import com.talsazo.hrd.ui.main.instructor.detail.InstructorDetailActivity
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import extensions.IconBinder
import extensions.applyBackgroundColor
import extensions.applyTint
import extensions.attachLoadMore

import viewholder.SearchTotalViewHolder

import logging.Logger

import javax.inject.Inject

import kotlinx.android.synthetic.main.view_recyclerview_toolbar.*
import kotlinx.android.synthetic.main.view_recyclerview_toolbar.view.*

import org.json.JSONArray

class InstructorListFragment : BaseFragment(),
    InstructorListView,
    InstructorListAdapter.OnInstructorClickListener,
    SearchTotalViewHolder.FilterClickListener {

    @Inject
    lateinit var presenter: InstructorListPresenter

    @Inject
    lateinit var adapter: InstructorListAdapter

    private var argsType: String = ""
    private var embedded: Boolean = false
    /**
     * Page number sent to the presenter; loadPage sets it and a filter result resets it to 1.
     */
    private var page: Int = 1
    private var providerId: Int = 0

    /**
     * Assigned only in applyHeaderColor, so every later read, starting with showNoResults, needs
     * that call to have happened first or the lateinit access throws.
     */
    private lateinit var mDataManager: DataManager
    /**
     * Most recent response; the load-more trigger reads its next value to pick the following page.
     */
    private lateinit var mBaseResponseList: BaseResponseList
    private lateinit var layoutManager: GridLayoutManager

    /**
     * The adapter receives this list in setupAdapter, and null entries are loading rows added by
     * loadPage.
     */
    private var instructors: ArrayList<Instructor?> = arrayListOf()

    private var totalCount: Int = 0
    private var loadingMore: Boolean = false
    /**
     * Becomes true on the first response; until then the empty view shows loading and
     * onInstructorsLoaded builds the adapter and grid.
     */
    private var isLoaded: Boolean = false
    /**
     * One past the index of the pending loading row, or -1 when no row is pending.
     */
    private var pendingPosition: Int = -1

    private var keyword: String = ""
    private var keywordSearch: Boolean = false
    private var filters = ArrayList<Filter>()
    private var filterData = HashMap<String, Any?>()
    /**
     * Selected sub-category ids keyed by level "1" to "4", where "0" means nothing chosen at that
     * level.
     */
    private var filterDataSubCategory = HashMap<String,String>()
    private var subCategories = ArrayList<SubCategory>()

    companion object Factory {
        fun newInstance(
                providerId: Int,
                type: String,
                embedded: Boolean = false
        ): InstructorListFragment {
            val fragment = InstructorListFragment()
            val args = Bundle()
            args.putString("ARGS_TYPE", type)
            args.putInt("ARGS_PROVIDER_ID", providerId)
            fragment.arguments = args
            // embedded is set only on the field and not in the bundle, so readArguments keeps this
            // value.
            fragment.embedded = embedded
            return fragment
        }

        // No type or provider arguments are set, so argsType stays empty and providerId stays 0.
        // Loading goes through the keyword search path instead.
        fun newSearchInstance(keywordSearch: Boolean, keyword: String): InstructorListFragment {
            val fragment = InstructorListFragment()
            val args = Bundle()
            args.putBoolean("ARGS_KEYWORD_SEARCH", keywordSearch)
            args.putString("ARGS_KEYWORD", keyword)
            args.putBoolean("ARGS_EMBEDDED", true)
            fragment.arguments = args
            fragment.keywordSearch = keywordSearch
            fragment.keyword = keyword
            fragment.embedded = true

            return fragment
        }
    }

    override fun showEmptyView() {
        // After the first page, loading progress is shown by the null row in the list instead of
        // the empty view.
        if (!isLoaded){
            empty_view.showLoading()
        }
    }

    override fun hideEmptyView() {
        if (!isLoaded){
            empty_view.showContent()
        }

    }

    override fun onInstructorsLoaded(mBaseResponseList: BaseResponseList) {
        appendResults(mBaseResponseList)

        // The second branch relies on appendResults having already run: the new items sit after
        // the loading row, so the row's index is unchanged.
        if (!isLoaded) {
            isLoaded = true
            setupAdapter()
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }

        val instructors = mBaseResponseList.results

        // This checks only the latest page's results, so an empty later page also shows the
        // container.
        val isInstructorsEmpty = instructors.isNullOrEmpty()
        if (isInstructorsEmpty){
            find_another_container.visibility = View.VISIBLE
        }else{
            find_another_container.visibility = View.GONE
        }
    }

    override fun onInstructorImageClick(mInstructor: Instructor, imgInstructor: View) {
        InstructorDetailActivity.start(hostActivity, mInstructor.id)
    }

    override fun onServiceError(errorCode: Int) {
        ServiceResult.onAlertError(hostActivity, errorCode,mDataManager)
    }

    override fun onError(error: Throwable) {
        // A null message becomes the text "null" through toString.
        Logger.logError(error.message.toString())

        showToast(error.message.toString())

        ServiceResult.onThrowableException(hostActivity, error)
    }

    override fun getLayoutResId(): Int {
        return R.layout.view_recyclerview_toolbar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)

        readArguments()
    }

    override fun onFilterClick() {
        NewFilterActivity.startForResult(0,hostActivity,this,filters,filterData)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)

        showNoResults()

        // Runs only before the first page arrives, so a view recreated after loading does not
        // fetch page 1 again.
        if (!isLoaded) {
            loadInstructors()
        }

        // If a page was in progress when the view was rebuilt, that page is requested again.
        if (loadingMore) {
            loadInstructors()
        }
    }

    override fun loadInstructors() {
        if (NetworkChecker.checkNetworkConnected(hostActivity,
                        true, mDataManager)) {
            // Keyword search takes priority over argsType; an argsType other than the two listed
            // sends no request, and the provider path ignores filterData.
            if (keywordSearch){
                presenter.searchInstructors(page,keyword, filterData)
            }else{
                when (argsType) {
                    "explore.explore" -> presenter.loadInstructorList(page, filterData)
                    "provider.provider" -> presenter.loadInstructorContent(providerId, page)
                }
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 1 is handled; results for any other code are ignored.
        when (requestCode){
            1 -> {
                if (resultCode == Activity.RESULT_OK){
                    // Clearing isLoaded makes the next response rebuild the adapter and grid and
                    // show the loading empty view.
                    isLoaded = false
                    page = 1
                    instructors.clear()
                    adapter.notifyDataSetChanged()

                    filterData = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>
                    filterDataSubCategory = data?.getSerializableExtra("filter_data_category") as HashMap<String,String>
                    var subCategoryId = 0

                    // The deepest selected sub-category level wins
                    if (filterDataSubCategory["1"] != null && filterDataSubCategory["1"] != "0"){
                        subCategoryId = filterDataSubCategory["1"]!!.toInt()

                        if (filterDataSubCategory["2"] != "0"){
                            subCategoryId = filterDataSubCategory["2"]!!.toInt()

                            if (filterDataSubCategory["3"] != "0"){
                                subCategoryId = filterDataSubCategory["3"]!!.toInt()

                                if (filterDataSubCategory["4"] != "0"){
                                    subCategoryId = filterDataSubCategory["4"]!!.toInt()
                                }
                            }
                        }
                    }

                    // Example: levels {"1":"5","2":"12","3":"0"} give 12, which is stored as "12";
                    // if level "1" is "0", the category key is removed.
                    if (subCategoryId != 0){
                        filterData["category"] = subCategoryId.toString()
                    }else{
                        filterData.remove("category")
                    }

                    loadInstructors()
                }
            }
        }
    }


    override fun loadPage(page: Int) {
        this.page = page

        // Placeholder loading row. Example: with 10 instructors the null goes to index 10, the
        // size becomes 11 and pendingPosition is 11.
        instructors.add(null)

        // The notify call is posted because loadPage runs from the scroll listener, and
        // RecyclerView does not allow adapter changes during a scroll callback.
        rvItem.post { adapter.notifyItemInserted(instructors.size - 1) }

        pendingPosition = instructors.size

        loadInstructors()
    }

    override fun applyHeaderColor(mDataManager: DataManager) {
        this.mDataManager = mDataManager

        toolBar.applyBackgroundColor(mDataManager.getHeaderBackgroundColor())
    }

    override fun setupToolbar() {
        val shouldShow = argsType == "explore.explore"
        if (shouldShow) {
            setupBackToolbar(
                    includeToolBar.toolBar,
                    mDataManager.getDict("instructor.instructor"),mDataManager
            )

            setHasOptionsMenu(true)
        } else {
            toolBar.visibility = View.GONE

            setHasOptionsMenu(false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_filter, menu)

        val menuItemCount = menu.size()
        if (menuItemCount > 0) {
            for (i in 0 until menuItemCount) {
                val itemMenu = menu.getItem(i)

                val icon = itemMenu.icon
                // mutate keeps the tint on this drawable instance instead of the state shared with
                // other users of the same resource; parseColor throws on a malformed color string.
                icon.mutate()
                icon.setColorFilter(Color.parseColor(mDataManager.getHeaderTextColor()),
                        PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home finishes the activity in provider mode and goes back in explore mode; it does
            // nothing in keyword search, where argsType is empty.
            android.R.id.home -> {
                when (argsType) {
                    "provider.provider" -> hostActivity.finish()
                    "explore.explore" -> {
                        hostActivity.onBackPressed()
                    }
                }
            }
            R.id.menu_filter -> FilterActivity.start(
                    hostActivity, this, filters, subCategories, filterData, filterDataSubCategory,
                    1, 3
            )
        }
        // The result of super is always returned, even when an item was handled here.
        return super.onOptionsItemSelected(item)
    }

    fun readArguments() {
        val bundle = arguments
        bundle?.let {
            // Each read falls back to the current field value, so values set directly by a factory
            // survive when the bundle lacks the key; providerId defaults to 0.
            argsType = it.getString("ARGS_TYPE") ?: ""

            providerId = it.getInt("ARGS_PROVIDER_ID")
            keywordSearch = it.getBoolean("ARGS_KEYWORD_SEARCH", keywordSearch)
            keyword = it.getString("ARGS_KEYWORD") ?: keyword
            embedded = it.getBoolean("ARGS_EMBEDDED", embedded)
        }
    }


    fun setupRecyclerView() {
        layoutManager = GridLayoutManager(context, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // In the normal list, view type 1 takes one of the two columns and every other
                // type spans the full width; in search mode only position 0 spans both columns.
                return if (!keywordSearch){
                    if (adapter.getItemViewType(position) == 1){
                        1
                    }else{
                        2
                    }
                }else{
                    if (position == 0) {
                        2
                    } else {
                        1
                    }
                }

            }
        }

        // Inside apply, layoutManager and adapter refer to the RecyclerView's own properties, so
        // the fragment's fields must be qualified with this@InstructorListFragment.
        rvItem.apply {
            layoutManager = this@InstructorListFragment.layoutManager
            // The padding values are in pixels, not dp.
            setPadding(8,0,8,0)
            adapter = this@InstructorListFragment.adapter
        }

        rvItem.attachLoadMore(layoutManager) { lastVisibleItem, visibleItemCount ->
            if (!loadingMore && lastVisibleItem <= visibleItemCount + 1) {
                // No next value means there are no more pages. loadingMore is set after loadPage
                // to block repeated triggers until removeLoadingItem clears it.
                mBaseResponseList.next?.let {
                    loadPage(it.toInt())
                    loadingMore = true
                }
            }
        }
    }

    fun appendResults(mBaseResponseList: BaseResponseList) {
        this@InstructorListFragment.mBaseResponseList = mBaseResponseList

        // The TypeToken keeps the generic element type that Gson needs. The raw results are
        // re-serialised through JSONArray so Gson can map them into Instructor objects.
        val type = object : TypeToken<ArrayList<Instructor>>() {}.type
        val jsonString = JSONArray(mBaseResponseList.results).toString()
        instructors.addAll(
                Gson().fromJson<ArrayList<Instructor>>(jsonString, type)
        )

        // A missing count is treated as 0.
        totalCount = this@InstructorListFragment.mBaseResponseList.count ?: 0
    }


    fun setupAdapter() {
        adapter.setup(hostActivity, mDataManager, instructors, totalCount, embedded, keywordSearch)
        adapter.setListeners(this, this)
    }

    override fun removeLoadingItem() {
        // When no loading row is pending, only the flags are reset.
        if (pendingPosition == -1) {
            loadingMore = false
            pendingPosition = -1
        } else {
            // Example: with pendingPosition 11 and 10 new items appended (size 21), removeAt(10)
            // removes the null row.
            instructors.removeAt(pendingPosition - 1)

            adapter.setInstructors(instructors)

            loadingMore = false
            pendingPosition = -1
        }
    }

    override fun showNoResults(){
        presenter.initView()
        // txtKeyword shows the keyword in quotes, so "java" becomes "\"java\"".
        txtNoResultSuggest.text = mDataManager.getDict("no_results_suggest")
        txtKeyword.text = String.format("\"%s\"", keyword)

        IconBinder.bindIcon(imgSearch, R.drawable.ic_v2_unable_file_result)
        imgSearch.applyTint(R.color.gray_medium)

        // In search mode the whole toolbar include is hidden; otherwise the presenter decides the
        // toolbar setup.
        if (keywordSearch){
            includeToolBar.visibility = View.GONE
        }else{
            presenter.setupToolbar()
        }
    }
}
