/*
 * Shows a paged list of live items inside a fragment, choosing the presenter loader from the
 * arguments it was created with. After the view is created, the fragment attaches the presenter,
 * reads its arguments and requests page 1. The presenter answers through showList. The first page
 * binds the adapter and installs the scroll listener, and later pages append to the same shared
 * lives list and drop the placeholder loading row. A successful return from the filter screen
 * clears the list, rebuilds the filter map and starts again from page 1.
 */
package com.talsazo.hrd.ui.main.content.main.live.list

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
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.applyBackgroundColor
import extensions.setOnScrollChangeListener
import kotlinx.android.synthetic.main.view_recyclerview_toolbar.*
import logging.Logger
import org.json.JSONArray
import javax.inject.Inject

class LiveListFragment : BaseFragment(), LiveListView,
    MultiContentListener {

    /**
     * Injected in onCreate, so it must not be touched before that call.
     */
    @Inject
    lateinit var presenter: LiveListPresenter

    @Inject
    lateinit var adapter: LiveListAdapter

    private lateinit var dataManager: DataManager
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Holds the latest response; its next value drives the scroll-triggered page load, so it is
     * only read after the first showList.
     */
    private lateinit var baseResponse: BaseResponseList
    private var contentId: Int = 0
    private var contentTypeId: Int = 0
    private var type:String = ""
    /**
     * Set when a scroll starts a page load and cleared in removeLoadingItem, so a burst of scroll
     * events requests a page only once.
     */
    private var isLoading:Boolean = false
    private var filters:ArrayList<Filter> = ArrayList()
    private var filterMap: HashMap<String, Any?> = HashMap()
    private var filterDataSubCategory : HashMap<String, String> = HashMap()
    private var subCategories:ArrayList<SubCategory> = ArrayList()
    private var lives : ArrayList<Live?> = ArrayList()
    private var page:Int = 1
    private var totalCount:Int = 0
    /**
     * Holds the list size just after the null loading row was added, so the row sits at
     * pendingIndex - 1; -1 means no row is pending.
     */
    private var pendingIndex = -1
    private var showAll:Boolean = false
    private var title:String = ""

    companion object {
        fun newInstance(id:Int, contentTypeId:Int, type:String): LiveListFragment {
            val fragment = LiveListFragment()
            val args = Bundle()
            args.putInt("ARGS_CONTENT_ID", id)
            args.putInt("ARGS_CONTENT_TYPE_ID", contentTypeId)
            args.putString("ARGS_TYPE", type)
            fragment.arguments = args
            return fragment
        }

        /**
         * The type written here is the new instance's empty default, so requestData falls through
         * to loadLiveList; showAll is set on the instance instead of the arguments bundle.
         */
        fun newInstanceWithFilter(title:String? =null,filter: HashMap<String, String>? = null, showAll:Boolean =false): LiveListFragment {
            val fragment = LiveListFragment()
            val args = Bundle()
            args.putString("ARGS_TITLE", title)
            args.putString("ARGS_TYPE", fragment.type)
            args.putSerializable("ARGS_FILTER", filter)
            fragment.arguments = args
            fragment.showAll = showAll
            return fragment
        }

    }

    /**
     * Only notifies the adapter that the last item (the null loading row) was inserted.
     */
    private fun scrollToLast() {
        adapter.notifyItemInserted(lives.size - 1)
    }

    /**
     * Shows the dictionary text for "no_contents" when nothing was parsed, otherwise hides the
     * empty layout.
     */
    private fun updateEmptyView() {
        if (lives.isEmpty()) {
            txtEmpty.text = dataManager.getDict("no_contents")
            layoutEmpty?.visibility = View.VISIBLE
        } else {
            layoutEmpty?.visibility = View.GONE
        }
    }


    override fun getLayoutResId(): Int = R.layout.view_recyclerview_toolbar

    /**
     * Colors the toolbar with the header background color as soon as the data manager is supplied.
     */
    override fun setDataManager(dataManager: DataManager) {
        this.dataManager = dataManager
        toolBar.applyBackgroundColor(dataManager.getHeaderBackgroundColor())
    }

    override fun loadData() {
        setupBackToolbar(toolBar, dataManager.getDict(title), dataManager)
    }

    /**
     * Injection must run before onViewCreated, which uses the presenter and adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getFragmentComponent().inject(this)
    }

    /**
     * The presenter is attached before the request so its callbacks reach this view, and the
     * arguments are read first so requestData sees the right type and filters.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.attachView(this)

        readArguments()

        loadInitialState()

        requestData()
    }

    override fun loadInitialState() {
        presenter.showLiveList()
        presenter.showEmptyState()
    }

    fun bindAdapter(){
        adapter.bind(hostActivity, dataManager, lives, totalCount, showAll)
        adapter.setMultiContentListener(this)
    }

    /**
     * The toolbar stays hidden unless a title argument exists, which only newInstanceWithFilter
     * supplies.
     */
    fun readArguments() {
        arguments?.let {
            contentId = it.getInt("ARGS_CONTENT_ID")
            contentTypeId = it.getInt("ARGS_CONTENT_TYPE_ID")
            type = it.getString("ARGS_TYPE") ?: ""
            toolBar.visibility = View.GONE
            if(it.getString("ARGS_TITLE") !=null) {
                title = it.getString("ARGS_TITLE") ?: ""
                toolBar.visibility  = View.VISIBLE
            }

            if(it.getSerializable("ARGS_FILTER") !=null){
                filterMap = it.getSerializable("ARGS_FILTER") as HashMap<String, Any?>
            }
        }
    }

    /**
     * Nothing is requested when the network check fails; unknown or empty types use the plain live
     * list loader with the current filters.
     */
    override fun requestData(){
        if (NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)) {
            when(type){
                "category" -> presenter.loadCategoryContent(contentId, contentTypeId, page, filterMap)
                "contentprovider" -> presenter.loadContentProvider(contentId, contentTypeId, page)
                "contentprogram" -> presenter.loadProgramContentDetail(contentId, contentTypeId, page, filterMap)
                "instructor" -> presenter.loadInstructorContent(contentId, contentTypeId, page)
                else -> presenter.loadLiveList(page, filterMap)
            }
        }
    }

    /**
     * For example, with 10 items the null row lands at index 10 and pendingIndex becomes 11.
     */
    override fun loadPage(page:Int){
        this.page = page
        // null item stands for the loading row at the end of the list
        lives.add(null)
        rvItem.post { scrollToLast() }
        pendingIndex = lives.size

        requestData()
    }

    /**
     * New items are appended after the loading row, so pendingIndex - 1 still points at it: with
     * 10 old items and 10 new ones, removeAt(10) drops the null and leaves 20 items.
     */
    override fun removeLoadingItem(){
        if(pendingIndex != -1){
            lives.removeAt(pendingIndex-1)
            adapter.setLiveList(lives)
            isLoading = false
            pendingIndex = -1
        }
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(hostActivity)
        rvItem.layoutManager = layoutManager
        rvItem.adapter = adapter

        // If the last response has no next page, the listener returns early and isLoading stays
        // false.
        rvItem.setOnScrollChangeListener(layoutManager) { visibleItemCount, totalItemCount ->
            if(!isLoading &&
                (visibleItemCount <= (totalItemCount + 1)) &&
                visibleItemCount != 0 && totalItemCount != -1) {
                    loadPage((baseResponse.next ?: return@setOnScrollChangeListener).toInt())
                    isLoading = true
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_filter, menu)
        val count = menu.size()
        // The guard is needed because a do-while loop runs its body once even for an empty menu.
        if(count > 0){
            var i = 0
            do{
                val item = menu.getItem(i)
                val drawable = item.icon
                // mutate keeps the tint from changing a drawable state that other users of the
                // same icon share.
                drawable.mutate()
                drawable.setColorFilter(Color.parseColor(dataManager.getHeaderTextColor()), PorterDuff.Mode.SRC_ATOP)
                i++
            } while (i < count)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home -> hostActivity.onBackPressed()
            R.id.menu_filter -> {
                // The request code 1 passed here is the one onActivityResult checks.
                FilterActivity.start(hostActivity, this, filters,
                    subCategories, filterMap, filterDataSubCategory, 1, 0)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    /**
     * Page 1 sets up the adapter and scroll listener once, and later pages only remove the loading
     * row, since the adapter already holds the shared list.
     */
    override fun showList(responseList: BaseResponseList) {
        parseResponse(responseList)
        updateEmptyView()

        if(page == 1) {
            bindAdapter()
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }
    }

    fun parseResponse(responseList: BaseResponseList) {
        baseResponse = responseList
        // The raw results are turned into a JSON string and read back by Gson as Live objects,
        // then appended to any items already present.
        lives.addAll(Gson().fromJson(JSONArray(responseList.results).toString(), object :
            TypeToken<List<Live>>() {}.type))

        // A missing count becomes 0.
        totalCount = responseList.count ?: 0
    }

    override fun onLoadStart() {
        // The loading view is only shown for the first page.
        if(!isVisible && page == 1) layoutLoadingRepo.showLoading()
    }

    override fun onLoadComplete() {
        if(page == 1) layoutLoadingRepo.showContent()
        layoutEmpty.visibility = View.GONE
    }

    override fun onError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(hostActivity, error)
    }

    override fun onAlertError(responseCode: Int) {
        ServiceResult.onAlertError(hostActivity, responseCode, dataManager)
    }

    override fun onContentClick(id: Int, contentType: ContentTypeLite, isSub: Boolean, index: Int) {
        ContentUtils.openContentDetail(hostActivity, false, (contentType.code), id, isSub, index)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the request code used when FilterActivity is started; any other result is
        // ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            page = 1
            lives.clear()
            adapter.notifyDataSetChanged()
            filterMap = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>
            filterDataSubCategory = data?.getSerializableExtra("filter_data_category") as HashMap<String, String>
            // the deepest selected sub category level wins
            var categoryId = 0
            if (filterDataSubCategory["1"] != null && filterDataSubCategory["1"] != "0") {
                categoryId = filterDataSubCategory["1"]!!.toInt()
                if (filterDataSubCategory["2"] != "0") {
                    categoryId = filterDataSubCategory["2"]!!.toInt()
                    if (filterDataSubCategory["3"] != "0") {
                        categoryId = filterDataSubCategory["3"]!!.toInt()
                        if (filterDataSubCategory["4"] != "0")
                            categoryId = filterDataSubCategory["4"]!!.toInt()
                    }
                }
            }

            // A categoryId of 0 means no level was chosen, so any earlier category filter is
            // dropped before reloading page 1.
            if (categoryId != 0) {
                filterMap.put("category", categoryId.toString())
            } else {
                filterMap.remove("category")
            }
            requestData()
        }
    }
}
