/*
 * Shows a paged, filterable list of surveys, either standalone (opened by title) or scoped to a
 * content program, category, content provider or instructor (opened by id and type). The presenter
 * fetches pages and calls back into onResponseLoaded, which appends the results to the shared
 * surveys list that the adapter displays. The first response builds the adapter and the
 * endless-scroll listener. Each later page is preceded by a null placeholder row, which is removed
 * once that page arrives or the network check fails. A result from the filter screen resets the
 * paging state and reloads from page 1.
 */
package com.talsazo.hrd.ui.main.content.minor.survey.standalone

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.survey5.SurveyViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.EndlessScrollHelper
import extensions.ViewStyler
import kotlinx.android.synthetic.main.view_recyclerview_toolbar_survey.*
import org.json.JSONArray
import logging.Logger

class SurveyStandaloneFragment : BaseFragment(), SurveyListView, SurveyViewHolder.OnSurveyClickListener, MultiContentListener {

    // region Fragment Manager
    companion object Factory {

        /**
         * Carries no title, so readArguments hides the toolbar for fragments made here.
         */
        fun newInstance(contentId: Int, contentTypeId: Int, type: String): SurveyStandaloneFragment {

            val fragment = SurveyStandaloneFragment()
            val args = Bundle()
            args.putInt("ARGS_CONTENT_ID", contentId)
            args.putInt("ARGS_CONTENT_TYPE_ID", contentTypeId)
            args.putString("ARGS_TYPE", type)
            fragment.arguments = args
            return fragment
        }

        /**
         * Leaves the type argument unset, so loadData falls through to the standalone list.
         * showThumbnail is assigned on the instance rather than stored in the bundle.
         */
        fun newInstanceByTitle(title: String, mFilterData: HashMap<String, String>? = null, showThumbnail:Boolean = false)
                : SurveyStandaloneFragment {

            val fragment = SurveyStandaloneFragment()
            val args = Bundle()
            args.putString("ARGS_TITLE", title)
            args.putSerializable("ARGS_FILTER", mFilterData)
            fragment.arguments = args
            fragment.showThumbnail = showThumbnail
            return fragment
        }

    }

    private var showThumbnail:Boolean = false

    private var contentId: Int = 0
    private var contentTypeId: Int = 0
    private var type: String = ""
    private var showToolbar = true

    /**
     * Page number passed to the presenter; it starts at 1 and takes the server's next value while
     * scrolling.
     */
    private var page = 1
    private var filters: ArrayList<Filter> = ArrayList()
    private var filterData: HashMap<String, Any?> = HashMap()
    private var filterCategory: HashMap<String, String> = HashMap()
    private var subCategories: ArrayList<SubCategory> = ArrayList()
    private var surveys: ArrayList<Survey?> = ArrayList()
    private var isLoading = false
    private var totalCount = 0
    /**
     * One-based position of the null placeholder in surveys, or -1 when no placeholder is pending;
     * removeLoadingItem removes index loadingIndex - 1.
     */
    private var loadingIndex = -1

    private var title: String = ""

    lateinit var presenter: SurveyStandalonePresenter
    lateinit var adapter: SurveyListAdapter

    private lateinit var mDataManager: DataManager
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var mBaseResponseList: BaseResponseList

    override fun getLayoutResId(): Int {
        // Its empty state (emptyView) is hidden once surveys come, so it must not hold the list.
        return R.layout.view_recyclerview_toolbar_survey
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
    }

    /**
     * The arguments must be read before attachPresenter and loadData, since both depend on the
     * title, type, ids and filters they set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)

        readArguments()
        attachPresenter()

        // visibleFlag stays false until the first response arrives, so a view created before any
        // data starts the first load.
        if (!visibleFlag) {
            loadData()
        }

        if (isLoading) {
            loadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun onDataManagerReady(mDataManager: DataManager) {
        this.mDataManager = mDataManager

        ViewStyler.setBackgroundColor(toolBar, mDataManager.headerBackgroundColor)
    }

    /**
     * Uses mDataManager, so onDataManagerReady must have run before the menu is created. mutate()
     * keeps the tint from leaking onto other users of the same drawable.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_filter, menu)
        val menuLength = menu.size()
        if (menuLength > 0) for (i in 0 until menuLength) {
            val mi = menu.getItem(i)
            val icon: Drawable = mi.icon
            icon.mutate()
            icon.setColorFilter(Color.parseColor(mDataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            android.R.id.home -> if (showToolbar) {
                hostActivity.onBackPressed()
            }

            // onActivityResult acts on request code 1 with RESULT_OK.
            R.id.menu_filter -> FilterActivity.start(hostActivity, this, filters, subCategories, filterData, filterCategory, 1, 3)
        }
        return super.onOptionsItemSelected(item)
    }

    // endregion

    // region Class specifications
    override fun attachPresenter() {
        presenter.showHeader()
        presenter.showDefaultView()
    }

    @Suppress("UNCHECKED_CAST")
    fun readArguments(){

        val mArgs: Bundle? = arguments

        if (mArgs != null) {

            contentId = mArgs.getInt("ARGS_CONTENT_ID")
            contentTypeId = mArgs.getInt("ARGS_CONTENT_TYPE_ID")
            type = mArgs.getString("ARGS_TYPE") ?: ""

            // With arguments present, the toolbar is hidden unless a title was also passed.
            toolBar.visibility = View.GONE
            showToolbar = false

            if (mArgs.getString("ARGS_TITLE") != null) {

                title = mArgs.getString("ARGS_TITLE") ?: ""
                toolBar.visibility = View.VISIBLE
                showToolbar = true
            }

            if (mArgs.getSerializable("ARGS_FILTER") != null){

                filterData = mArgs.getSerializable("ARGS_FILTER") as HashMap<String, Any?>
            }
        }
    }

    override fun loadData(){

        if (NetworkChecker.checkNetworkConnected(hostActivity, true, mDataManager)){

            // An empty or unknown type loads the standalone list. Only the content program,
            // category and standalone requests receive filterData.
            when (type){

                "contentprogram" -> presenter.loadContentProgramContentTypeDetail(contentId, contentTypeId, page, filterData)
                "category" -> presenter.loadCategoryContentType(contentId, contentTypeId, page, filterData)
                "contentprovider" -> presenter.loadContentProviderContentType(contentId, contentTypeId, page)
                "instructor" -> presenter.loadInstructorContentType(contentId, contentTypeId, page)

                else -> presenter.loadSurveyStandaloneList(page, filterData)
            }
        } else if (page > 1) {
            // This is posted so it runs after the placeholder insert that loadNextPage also posts.
            rvItem.post { removeLoadingItem() }
        }
    }

    /**
     * The placeholder is appended synchronously, so loadingIndex becomes the new size. For 10
     * surveys, the null goes to index 10 and loadingIndex becomes 11.
     */
    override fun loadNextPage(pageNum: Int){

        page = pageNum

        surveys.add(null)
        rvItem.post { adapter.notifyItemInserted(surveys.size - 1) }
        loadingIndex = surveys.size

        loadData()
    }

    override fun removeLoadingItem(){

        // This is reached with nothing pending when the offline branch or onResponseLoaded calls
        // it without a placeholder; only the flags are reset.
        if (loadingIndex == -1) {
            isLoading = false
            loadingIndex = -1
            return
        }

        surveys.removeAt(loadingIndex - 1)
        adapter.setSurveys(surveys)

        isLoading = false
        loadingIndex = -1
    }
    // endregion

    // region List View Implemented Methods
    override fun setupToolbar() {

        val toolbar: Toolbar = toolBar

        // title is used as a key for the dictionary lookup rather than shown directly.
        setupBackToolbar(toolbar, mDataManager.getDict(title), mDataManager)
    }

    fun setupRecyclerView() {

        layoutManager = LinearLayoutManager(hostActivity)

        rvItem.layoutManager = layoutManager
        rvItem.adapter = adapter

        // Fires near the list end. For example, with 10 items and the last visible position at 9,
        // 10 <= 10 holds. It only requests a page while isLoading is false and the last response
        // has a non-null next.
        EndlessScrollHelper.attach(rvItem, layoutManager) { totalItemsCount, lastVisibleItemPosition ->

            if (!isLoading) {

                if (totalItemsCount <= lastVisibleItemPosition + 1
                        && totalItemsCount != 0 && lastVisibleItemPosition != RecyclerView.NO_POSITION) {

                    val next = mBaseResponseList.next
                    if (next != null) {

                        loadNextPage(next.toInt())
                        // isLoading is set only after loadNextPage returns, and it stays true
                        // until removeLoadingItem clears it.
                        isLoading = true
                    }
                }
            }
        }
    }

    fun setupAdapter() {

        // totalCount is handed to the adapter only here, on the first response, and not on later
        // pages.
        adapter.setup(hostActivity, mDataManager, surveys, totalCount, showThumbnail)
        adapter.setListeners(this, this)
    }

    override fun hideEmptyState() {

        // The loading or content switches apply only before the first response; after that only
        // emptyView is touched.
        if (!visibleFlag) {
            contentStateView.showLoading()
        }
        emptyView.visibility = View.GONE
    }

    override fun showEmptyState() {

        if (!visibleFlag) {
            contentStateView.showContent()
        }
    }

    private fun updateEmptyView() {

        if (!surveys.isEmpty()) {

            emptyView.visibility = View.GONE

        } else {

            emptyText.text = mDataManager.getDict("no_contents")
            emptyView.visibility = View.VISIBLE
        }
    }

    override fun onLoadError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(hostActivity, error)
    }

    override fun showAlertError(code: Int) {

        ServiceResult.onAlertError(hostActivity, code, mDataManager)
    }

    override fun onContentTypeClick(contentId: Int, contentType: ContentTypeLite, deleteIsShow: Boolean, editMode: Int) {

        ContentUtils.openContentDetail(hostActivity, false, contentType.code, contentId, deleteIsShow, editMode)
    }

    override fun onSurveyClick(mSurvey: Survey) {

        SurveyDetailActivity.launchForSurvey(hostActivity, mSurvey.id, "survey.survey")
    }

    /**
     * For a later page, the new surveys are appended after the placeholder. With [s0..s9, null],
     * appending ten more and then removing index 10 leaves twenty surveys in order.
     */
    override fun onResponseLoaded(mBaseResponseList: BaseResponseList) {

        appendResults(mBaseResponseList)

        updateEmptyView()

        // visibleFlag is cleared again by a filter result, so a response after filtering rebuilds
        // the adapter and the scroll listener.
        if (!visibleFlag) {

            visibleFlag = true

            setupAdapter()
            setupRecyclerView()

        } else {

            removeLoadingItem()
        }
    }

    fun appendResults(mBaseResponseList: BaseResponseList) {

        // This response is kept so the scroll listener can read its next page.
        this.mBaseResponseList = mBaseResponseList

        val gson = Gson()
        val listType = object : TypeToken<ArrayList<Survey>>() {}.type
        // results is re-serialized to JSON and parsed with Gson, because the base response does
        // not type it as Survey objects.
        val jsonString = JSONArray(mBaseResponseList.results).toString()
        surveys.addAll(gson.fromJson<ArrayList<Survey>>(jsonString, listType))
        // count must be present in every response; a null count throws here.
        totalCount = this.mBaseResponseList.count!!
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode){

            1 -> {

                if (resultCode == Activity.RESULT_OK){

                    // Every paging field is reset so the next response is treated as the first one
                    // and starts from page 1.
                    visibleFlag = false
                    page = 1
                    surveys.clear()
                    isLoading = false
                    loadingIndex = -1
                    adapter.notifyDataSetChanged()

                    filterData = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>
                    filterCategory = data.getSerializableExtra("filter_data_category") as HashMap<String, String>

                    var categoryId = 0

                    // Picks the deepest category level whose value is not "0". For
                    // {"1":"5","2":"12","3":"0"} the result is 12. If level 1 is missing or "0",
                    // the result is 0 and the category filter is dropped.
                    if (filterCategory["1"] != null && filterCategory["1"] != "0") {

                        categoryId = filterCategory["1"]!!.toInt()

                        if (filterCategory["2"] != "0"){

                            categoryId = filterCategory["2"]!!.toInt()

                            if (filterCategory["3"] != "0"){

                                categoryId = filterCategory["3"]!!.toInt()

                                if (filterCategory["4"] != "0"){

                                    categoryId = filterCategory["4"]!!.toInt()
                                }
                            }
                        }
                    }

                    // Only a non-zero category is sent, as a string under "category"; otherwise
                    // any earlier category is removed from filterData.
                    if (categoryId != 0){

                        filterData["category"] = categoryId.toString()

                    } else {

                        filterData.remove("category")
                    }

                    loadData()
                }
            }
        }
    }

    // endregion
}
