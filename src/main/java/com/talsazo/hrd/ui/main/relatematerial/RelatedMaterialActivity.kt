/*
 * Shows a paged list of related learning materials whose source (category, instructor, content
 * provider, content program, tag or anything else) is picked by the type string in the launching
 * intent. onCreate injects the presenter and adapter, reads the extras, starts the presenter and
 * calls loadContent. That call requests filters until onFiltersLoaded has set filtersLoaded, and
 * after that requests the list for the current type and page. Each list response is appended to
 * materials and tagResults. Page 1 builds the adapter and scroll listener, and later pages remove
 * the null placeholder row that loadNextPage appended. dataManager is only assigned in
 * onDataManagerReady, so code that reads it needs that callback to have run first.
 */
package com.talsazo.hrd.ui.main.relatematerial

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.filter.NewFilterActivity
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.TagHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.applyBackgroundColor
import extensions.attach
import app.filter.ui.TagFilterHolder
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview_toolbar.*
import logging.Logger
import org.json.JSONArray

class RelatedMaterialActivity : BaseMvpActivity(), RelateMaterialView, TagHelper.TagListener,
        TagFilterHolder.FilterListener, MultiContentListener {

    @Inject
    lateinit var presenter: RelateMaterialPresenter
    private lateinit var layoutManager: LinearLayoutManager
    @Inject
    lateinit var adapter: RelateMaterialAdapter

    private lateinit var dataManager: DataManager

    private var contentId :Int = 0
    private var extraId :Int = 0
    private var title: String = ""
    private var type: String = ""
    private var tagId :Int = 0
    /**
     * Latest response. Its next value drives paging, and the tag branch of refreshAdapterData
     * needs it to be non-null.
     */
    private var responseList: BaseResponseList? = null
    private var contentTypes: ArrayList<BaseContentType> = arrayListOf()
    /**
     * A null entry is the loading-row placeholder for non-tag types.
     */
    private var materials: ArrayList<ObviLin?> = arrayListOf()
    /**
     * Holds the same results as materials, parsed as untyped objects. The "tag" type shows these,
     * and a null entry is its placeholder.
     */
    private var tagResults: ArrayList<Any?> = arrayListOf()
    private var filters: ArrayList<Filter> = arrayListOf()
    /**
     * Page 1 means a first load. The loading-state methods and onListLoaded branch on it.
     */
    private var page: Int = 1
    /**
     * Keeps the scroll listener from requesting the next page again until removeLoadingPlaceholder
     * clears it.
     */
    private var loadingMore = false

    /**
     * List size right after the placeholder was appended, so the placeholder sits at pendingIndex
     * - 1. A value of -1 means no placeholder. Example: 20 items, placeholder added at index 20,
     * pendingIndex 21, so removeAt(20).
     */
    private var pendingIndex = -1
    /**
     * When true, loadContent sends no requests and only rebuilds the adapter, and no paging
     * listener is attached.
     */
    private var offlineMode = false
    private var filtersLoaded = false
    private var totalCount: Int = 0

    /**
     * Sent with list requests, handed to the filter screen, and carried into any restarted
     * instance.
     */
    private var filterData:HashMap<String, Any?> = hashMapOf()
    private var includeSubItems = false

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar
    }

    override fun setupToolbar() {
        setupToolbar(toolBar, "", dataManager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Replaces this screen with a fresh "tag" instance that keeps the same title, contentId
        // and tagId but uses the returned filter data.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // checkInAllowed is inherited. While it is false, the loading-state methods switch
            // evHome on page 1.
            checkInAllowed = false
            page = 1
            materials.clear()
            tagResults.clear()

            filterData = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>
            Logger.log("filterData: $filterData")
            finish()
            //navigate to this again
            start(this, title,
                "tag", contentId, false, filterData, tagId)
        }
    }


    override fun onBackPressed() {
        // The caller always gets RESULT_OK, even on a plain back press.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView because presenter is lateinit. Extras are read
        // before loadContent because type, contentId and filterData choose the request.
        activityComponent.inject(this)
        presenter.attachView(this)
        readIntentExtras()
        initPresenter()
        loadContent()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_inbox, menu)
        // Every inflated item is hidden. Only the tinting below still runs on them.
        for (i in 0 until menu.size()) {
            menu.getItem(i).isVisible = false
        }
        // Tint the menu icons with the header text color
        for (i in 0 until menu.size()) {
            val icon = menu.getItem(i).icon
            // mutate lets the colour filter change this drawable alone rather than state shared
            // with other uses of the same icon.
            icon.mutate()
            icon.setColorFilter(Color.parseColor(dataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar Up button goes through onBackPressed, so it also returns RESULT_OK.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Keeps the filter list for the filter screen and flips filtersLoaded, so the next loadContent
     * fetches the list instead. The category list is ignored.
     */
    override fun onFiltersLoaded(filterList: ArrayList<Filter>, filterCategoryList: ArrayList<SubCategory>) {
        filtersLoaded = true
        filters = filterList
    }

    override fun onTagClick(tagItem: BaseTagType.TagContent) {
        // Opens a new "tag" instance with empty filter data, using the tag id as both contentId
        // and tagId.
        val tagFilterData: HashMap<String, Any?> = hashMapOf()
        start(this, tagItem.name,
            "tag", tagItem.id!!, false, tagFilterData, tagItem.id)
    }

    override fun onErrorReceived(error: Throwable) {
        Logger.logError(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }


    override fun onContentTypeClicked(position: Int, contentType: ContentTypeLite, includeSubItems: Boolean,
                                      classId: Int) {
        ContentUtils.openContentDetail(this, false, contentType.code,
            position, includeSubItems, classId)
    }

    override fun onFilterClicked(){
        // Opens the filter screen with request code 3, passing the loaded filters, the current
        // filterData and the content types from the last response.
        NewFilterActivity.startFromActivity(3, this, filters, filterData, contentTypes)
    }

    override fun onServiceError(error: Int) {
        ServiceResult.onAlertError(this, error, dataManager)
    }

    /**
     * Only materials is checked. For "tag" it is filled from the same results as tagResults.
     */
    private fun updateEmptyState(){

        if (materials.isEmpty()){
            tvNoMaterials.text = dataManager.getDict("no_contents")
            no_materials_layout?.visibility = View.VISIBLE
        }
        else {
            no_materials_layout?.visibility = View.GONE
        }
    }

    /**
     * Appends rather than replaces, so pages build up across calls. contentTypes, totalCount and
     * the toolbar title come from the newest response.
     */
    fun bindResponse(response: BaseResponseList) {
        responseList = response

        contentTypes = responseList?.filter_content_type ?: arrayListOf()

        // The same results are read both as learning materials and as raw tag results
        val materialListType = object : TypeToken<ArrayList<ObviLin>>() {}.type
        // response.results is turned into JSON text through JSONArray so Gson can parse it into
        // the typed and untyped lists below.
        materials.addAll(Gson().fromJson<ArrayList<ObviLin>>(
            JSONArray(response.results).toString(), materialListType))
        val tagResultListType = object : TypeToken<ArrayList<Any>>() {}.type
        tagResults.addAll(Gson().fromJson<ArrayList<Any>>(
            JSONArray(response.results).toString(), tagResultListType))


        totalCount = responseList?.count ?: 0

        setupToolbar(toolBar, response.name ?: "", dataManager)
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(this)
        this@RelatedMaterialActivity.rvItem.layoutManager = layoutManager
        this@RelatedMaterialActivity.rvItem.adapter = adapter

        if (!offlineMode) {
            // Requests the next page only when none is loading, first is not 0, last is not -1 and
            // the response has a next value.
            rvItem.attach(layoutManager) { first, last ->
                if (!loadingMore && first <= (last + 1) && first != 0 && last != -1) {
                    responseList?.next?.let { next ->
                        loadNextPage(next.toInt())
                        // Set after the call. The offline path clears it only inside a posted
                        // runnable, so that clear runs later.
                        loadingMore = true
                    }
                }
            }
        }
    }

    fun refreshAdapterData() {

        // Non-tag adapters get just materials. "tag" also gets tagResults and the response, which
        // bindResponse must have set already.
        if (type != "tag") {
            adapter.init(this, dataManager, materials, totalCount, includeSubItems
                , type)
        } else {
            adapter.initWithContent(this, dataManager, materials, totalCount, includeSubItems, type,
                tagResults, responseList!!)
        }
        adapter.setStartPagerListener(this, this, this)

    }

    /**
     * Appends a null placeholder to the list the adapter shows, records pendingIndex and reloads
     * with the new page.
     */
    override fun loadNextPage(next: Int) {

        if (type != "tag") {
            Logger.log("!mTagResultsList")
            page = next
            materials.add(null)
            // Posted because RecyclerView rejects adapter change notifications made from inside a
            // scroll callback, which is where this call starts.
            rvItem.post {
                adapter.notifyItemInserted(materials.size.minus(1))
            }
            pendingIndex = materials.size
            loadContent()
        } else {
            Logger.log("mTagResultsList")
            page = next
            tagResults.add(null)
            rvItem.post {
                adapter.notifyItemInserted(tagResults.size.minus(1))
            }
            pendingIndex = tagResults.size
            loadContent()
        }

    }

    /**
     * Does nothing when pendingIndex is -1, so repeated calls are harmless.
     */
    override fun removeLoadingPlaceholder() {
        // Non-tag lists drop their placeholder from materials; "tag" lists drop it from tagResults.
        if (type != "tag"){
            Logger.log("!mTagResultsList")
            if (pendingIndex != -1) {
                materials.removeAt(pendingIndex.minus(1))
                // The adapter is handed the updated list, while the tag branch only notifies a
                // full data change.
                adapter.setLearningMaterials(materials)
                loadingMore = false
                pendingIndex = -1
            }
        } else {
            if (pendingIndex != -1) {
                tagResults.removeAt(pendingIndex.minus(1))
                adapter.notifyDataSetChanged()
                loadingMore = false
                pendingIndex = -1
            }
        }
    }

    override fun initPresenter() {
        presenter.bindDataManager()
        presenter.loadInitialView()
    }

    fun readIntentExtras() {
        intent.extras?.let { bundle ->
            title = bundle.getString(ARGS_TITLE) ?: ""
            contentId = bundle.getInt(ARGS_CONTENT_ID)
            type = bundle.getString(ARGS_TYPE) ?: ""
            tagId = bundle.getInt(ARGS_TAG_ID)
            filterData = bundle.getSerializable(EXTRAS_FILTER_DATA) as HashMap<String, Any?>
        }
    }

    override fun loadContent() {
        // Offline on a later page, the placeholder is removed on the next frame so the loading row
        // goes away and loadingMore resets. Offline on page 1, nothing happens.
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            when {
                offlineMode -> {
                    refreshAdapterData()
                    setupRecyclerView()
                }
                !filtersLoaded -> {
                    // Filters are fetched with the same arguments before any list request.
                    presenter.loadFilters(type, contentId, extraId, page, filterData, tagId)
                }
                else -> {
                    when(type){
                        "category" -> {
                            presenter.fetchCategory(contentId, extraId , page, filterData)
                        }
                        "instructor" -> {
                            presenter.fetchInstructor(contentId, extraId , page)
                        }
                        "contentprovider" -> {
                            presenter.fetchContentProvider(contentId, extraId , page)
                        }
                        "contentprogram" -> {
                            presenter.fetchContentProgram(contentId, extraId , page, filterData)
                        }
                        else ->{
                            presenter.fetchLearningMaterials(page, filterData)
                        }
                    }
                }
            }
        } else if (page > 1) {
            rvItem.post { removeLoadingPlaceholder() }
        }
    }

    override fun showLoadingState() {
        // A full-screen loader is shown only for the first page. Later pages rely on the
        // placeholder row.
        if (!checkInAllowed) {
            if (page == 1) {
                evHome.showLoading()
            }
        }
    }

    override fun hideLoadingState() {
        if (!checkInAllowed) {
            if (page == 1) {
                evHome.showContent()
            }
        }
        // Runs every time. updateEmptyState shows the empty layout again when materials is empty.
        no_materials_layout.visibility = View.GONE
    }

    override fun onListLoaded(response: BaseResponseList) {
        bindResponse(response)
        updateEmptyState()
        // Page 1 builds the adapter and paging listener. Later pages only drop the placeholder,
        // and bindResponse has already appended their items.
        if (page == 1) {
            refreshAdapterData()
            setupRecyclerView()
        } else {
            removeLoadingPlaceholder()
        }
    }

    override fun onDataManagerReady(dataManager: DataManager) {
        this.dataManager = dataManager
        toolBar.applyBackgroundColor(dataManager.headerBackgroundColor)
    }

    companion object {

        /**
         * Readable from outside through filterKey.
         */
        private val EXTRAS_FILTER_DATA = "EXTRAS_FILTER_DATA"

        private const val ARGS_TITLE = "ARGS_TITLE"

        private const val ARGS_CONTENT_ID = "ARGS_CONTENT_ID"

        private const val ARGS_TYPE = "ARGS_TYPE"

        private const val ARGS_TAG_ID = "ARGS_TAG_ID"

        val filterKey: String
            get() = EXTRAS_FILTER_DATA

        /**
         * Launches with request code 999. A null title becomes "" in readIntentExtras.
         */
        fun start(activity: Activity, title: String?, type: String, contentId: Int,
                  filterMode: Boolean, filterData: HashMap<String, Any?>, tagId: Int){
            val intent = Intent(activity, RelatedMaterialActivity::class.java)
            intent.putExtra(ARGS_TITLE, title)
            intent.putExtra(ARGS_CONTENT_ID, contentId)
            intent.putExtra(ARGS_TYPE, type)
            intent.putExtra(filterKey, filterData)
            intent.putExtra(ARGS_TAG_ID, tagId)
            activity.startActivityForResult(intent, 999)
        }
    }
}
