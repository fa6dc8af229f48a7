/*
 * Shows a paged, filterable list of SolvoFen items and loads the next page as the user scrolls to
 * the end. The presenter delivers each page to showList, which appends it to publicLearnings: the
 * first delivery builds the adapter and RecyclerView, and later ones remove the loading row.
 * Arguments choose which presenter query runs in loadData2, and a filter result from
 * FilterActivity clears the list and reloads from page 1. dataManager is set through
 * setDataManager and must be set before the menu, loading or empty-view code runs.
 */
package com.talsazo.hrd.ui.main.content.main.solvofen.list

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
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.solvofen.detail.SolvoFenActivity
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.EndlessScrollHelper
import extensions.ViewStyler
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview_toolbar.*
import logging.Logger
import org.json.JSONArray
import app.learning.ui.SolvoFenViewHolder.OnItemClickListener

class SolvoFenListFragment : BaseFragment(), SolvoFenListView,OnItemClickListener, MultiContentListener {

    companion object {
        /**
         * Builds a fragment whose ARGS_TYPE picks the query in loadData2; any type not matched
         * there falls through to loadPublicLearnings.
         */
        fun newInstance(id: Int, id1: Int, type: String) : SolvoFenListFragment {
            val fragment = SolvoFenListFragment()
            val args = Bundle()
            args.putInt("ARGS_CONTENT_ID", id)
            args.putInt("ARGS_CONTENT_TYPE_ID", id1)
            args.putString("ARGS_TYPE", type)
            fragment.arguments = args
            return fragment
        }

        /**
         * isFiltered is set on the instance and not stored in the arguments, so it goes only to
         * the adapter through initAdapter.
         */
        fun newInstanceWithFilter(title : String, sourceId: Int, filter: HashMap<String, String>? = null, filtered: Boolean = false) = SolvoFenListFragment().apply {
            this.arguments = Bundle().apply {
                this.putString("ARGS_TITLE", title)
                this.putSerializable("ARGS_FILTER", filter)
                this.putInt("ARGS_CONTENT_SOURCE_ID", sourceId)
            }
            this.isFiltered = filtered
        }
    }

    /** variable for injection **/
    @Inject
    lateinit var presenter : SolvoFenListPresenter
    @Inject
    lateinit var adapter:  SolvoFenListAdapter

    /** variable for fragment **/
    private lateinit var layoutManager : LinearLayoutManager
    private var isLoading = false
    private var isFiltered = false
    private var totalCount = 0
    private var contentSourceId = 0

    /** variable for data **/
    private lateinit var dataManager: DataManager
    private lateinit var responseList: BaseResponseList
    private var contentId = 0
    private var contentTypeId = 0
    private var contentType = ""
    private var hasTitle = true
    private var page = 1
    private var loadingPosition = -1
    private var title = ""
    private var publicLearnings = arrayListOf<SolvoFen?>()
    private var filters = arrayListOf<Filter>()
    private var subCategories = arrayListOf<SubCategory>()
    private var filterData : HashMap<String, Any?> = hashMapOf()
    private var filterCategory: HashMap<String,String> = hashMapOf()
    /**
     * Here this flag means the list has already been set up: false means the next showList builds
     * the adapter and RecyclerView, and true means it only removes the loading row.
     */
    private var isCurrentFragmentVisible: Boolean
        get() = visibleFlag
        set(value) { visibleFlag = value }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.view_recyclerview_toolbar
    }

    /**
     * readArguments must run before loading because loadData2 reads contentType, contentId and
     * filterData. If the view is recreated during a page load, the second check asks for that page
     * again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        readArguments()
        initPresenter()

        hostActivity.invalidateOptionsMenu()

        if (!isCurrentFragmentVisible)
            loadData2()

        if (isLoading)
            loadData2()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_filter, menu)

        // When a content source id was passed, every menu item is hidden, so filtering is not
        // offered.
        if (contentSourceId != 0) {
            for (mItem in 0 until menu.size()) {
                val mMenu = menu.getItem(mItem)
                mMenu.isVisible = false
            }
        }

        for (mItem in 0 until menu.size()) {
            val mMenu = menu.getItem(mItem)
            val drawable = mMenu.icon
            // Every menu item must have an icon, or this throws. mutate() keeps the tint from
            // changing the drawable shared with other users of the same icon.
            drawable!!.mutate()
            drawable.setColorFilter(Color.parseColor(dataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    //util
    override fun setDataManager(dataManager: DataManager) {
        this.dataManager = dataManager
        // toolBar must already be inflated when this is called, because it is styled straight
        // away.
        ViewStyler.applyBackground(toolBar, dataManager.headerBackgroundColor)
    }
    /*** Adapter  **/
    fun initAdapter() {
        // The adapter gets the same publicLearnings list this fragment appends to, with the total
        // from the first page only.
        adapter.initialize(hostActivity, dataManager, publicLearnings, totalCount, isFiltered)
        adapter.setListeners(this, this)
    }

    /** Recycler View  **/
    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(hostActivity)
        rvItem.layoutManager = layoutManager
        rvItem.adapter = adapter
        // Paging starts only when no request is pending and responseList.next is not null, so the
        // last page stops further requests.
        EndlessScrollHelper.attach(rvItem, layoutManager) {
            firstVisibleItem, lastVisibleItem ->
            if (!isLoading && firstVisibleItem <= lastVisibleItem + 1 &&
                    firstVisibleItem != 0 && lastVisibleItem != -1) {
                val next = responseList.next
                if (next != null) {
                    // Set before the request so further scroll callbacks don't start a second
                    // request for the same page.
                    isLoading = true
                    loadNextPage(next.toInt())
                }
            }
        }

    }


    /** Load DATA **/
    fun loadData2() {
        // When offline, no request is sent, and a pending loading row is removed on the next frame
        // so isLoading is reset.
        if (NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)) {
            when (contentType) {
                "contentprogram" -> {
                    presenter.loadContentProgram(contentId, contentTypeId, page, filterData)
                }
                "category" -> {
                    presenter.loadCategory(contentId, contentTypeId, page, filterData)
                }
                "contentprovider" -> {
                    // Content-provider and instructor lists take no filterData, so filters do not
                    // apply to them.
                    presenter.loadContentProvider(contentId, contentTypeId, page)
                }
                "instructor" -> {
                    presenter.loadInstructor(contentId, contentTypeId, page)
                }
                else -> {
                    presenter.loadPublicLearnings(page, contentSourceId, filterData)
                }
            }
        } else {
            rvItem.post { removeLoadingItem() }
        }
    }

    fun initPresenter(){
        presenter.start()
        presenter.initialize()
    }

    /**
     * A null entry is appended as the loading row. loadingPosition holds its position counted from
     * 1. For example, with 20 items the null sits at index 20 and loadingPosition becomes 21.
     */
    fun loadNextPage(nextPage: Int) {
        page = nextPage
        publicLearnings.add(null)
        rvItem.post {
            scrollToLastItem()
        }
        loadingPosition = publicLearnings.size
        loadData2()
    }

    private fun scrollToLastItem() {
        adapter.notifyItemInserted(publicLearnings.size - 1)
    }


    /**
     * Only the no-content view is toggled here; the list itself is left as it is.
     */
    fun updateNoContentView() {
        if(publicLearnings.isEmpty()) {
            tv_text.text = dataManager.getDict("no_contents")
            ll_no_content.visibility = View.VISIBLE
        }else {
            ll_no_content.visibility = View.GONE
        }
    }

    /**
     * -1 means no loading row is present, so only the flags are reset. Otherwise the row at index
     * loadingPosition - 1 is removed. Because the new page was added after the null, with 20 old
     * items and 20 new ones the removal takes index 20, and items 21 to 40 shift down.
     */
    fun removeLoadingItem(){
        if (loadingPosition == -1) {
            isLoading = false
            loadingPosition = -1
        }else {
            publicLearnings.removeAt(loadingPosition - 1)
            adapter.setSolvoFenList(publicLearnings)
            isLoading = false
            loadingPosition = -1
        }
    }

    /** interface methode **/
    override fun showLoadingState() {
        // The full-screen loading state shows only before the list is built; later pages show the
        // loading row instead.
        if (!isCurrentFragmentVisible) {
            emptyView.showLoading()
        }
    }

    override fun hideLoadingState() {
        if (!isCurrentFragmentVisible) {
            emptyView.showContent()
        }
        ll_no_content.visibility = View.GONE
    }

    /**
     * Removing the loading row resets isLoading, so scrolling can ask for the page again.
     */
    override fun onError(error: Throwable) {
        Logger.error("${error.message}")
        removeLoadingItem()
        showToast(error.message.toString())
        ServiceResult.onThrowableException(hostActivity, error)
    }

    override fun showErrorAlert(errorCode: Int) {
        removeLoadingItem()
        ServiceResult.onAlertError(hostActivity, errorCode, dataManager)
    }

    override fun onContentTypeClick(id: Int, contentType: ContentTypeLite, b: Boolean, typeId: Int) {
        ContentUtils.openContentDetail(hostActivity, false, contentType.code, id, b, typeId)
    }

    override fun onItemClick(mSolvoFen: SolvoFen) {
        SolvoFenActivity.start(hostActivity, mSolvoFen.id)
    }


    fun parseResponse(baseResponseList: BaseResponseList) {
        responseList = baseResponseList
        // results is re-serialised to JSON text so Gson can map it into SolvoFen objects.
        // Items are appended, so each page adds to the list rather than replacing it.
        publicLearnings.addAll(
                Gson().fromJson<Collection<SolvoFen>>(
                        JSONArray(
                                baseResponseList.results
                        ).toString(),
                        object : TypeToken<ArrayList<SolvoFen>>() {}.type
                )
        )

        // The response must carry a count, or this throws.
        totalCount = responseList.count!!
    }

    /**
     * getInt returns 0 for a missing key, so the filter-style factory leaves contentId and
     * contentTypeId at 0, and newInstance leaves contentSourceId at 0. The toolbar and back
     * navigation are enabled only when ARGS_TITLE is present.
     */
    fun readArguments() {
        if (arguments != null) {
            contentId = arguments!!.getInt("ARGS_CONTENT_ID")
            contentTypeId = arguments!!.getInt("ARGS_CONTENT_TYPE_ID")
            contentSourceId = arguments!!.getInt("ARGS_CONTENT_SOURCE_ID")
            contentType = arguments!!.getString("ARGS_TYPE") ?: ""
            toolBar.visibility = View.GONE
            hasTitle = false

            if (arguments!!.getString("ARGS_TITLE") != null) {
                title = arguments!!.getString("ARGS_TITLE") ?: ""
                toolBar.visibility = View.VISIBLE
                hasTitle = true
            }
            if (arguments!!.getSerializable("ARGS_FILTER") != null) {
                // The filter map is stored as String to String but read here as String to Any?, so
                // later code can also put other values in it.
                filterData = arguments!!.getSerializable("ARGS_FILTER") as HashMap<String, Any?>
            }
        }
    }

    override fun loadData() {
        // The title is used as a dictionary key, not shown as it is.
        setupBackToolbar(toolBar, dataManager.getDict(title), dataManager)
    }

    /**
     * The order matters: items are appended before the empty view is checked, and the loading row
     * is removed only after the new page has been added.
     */
    override fun showList(baseResponseList: BaseResponseList) {
        parseResponse(baseResponseList)
        updateNoContentView()
        if (!isCurrentFragmentVisible) {
            isCurrentFragmentVisible = true
            initAdapter()
            setupRecyclerView()
        }else {
            removeLoadingItem()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This reacts only to request code 1 with RESULT_OK. Resetting the flag, the page and the
        // list makes the next showList rebuild the adapter from an empty list instead of
        // appending.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            isCurrentFragmentVisible = false
            page = 1
            publicLearnings.clear()
            filterData = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>
            filterCategory = data.getSerializableExtra("filter_data_category") as HashMap<String, String>

            // take the deepest selected category level
            var catID = 0
            if (filterCategory["1"] != null && filterCategory["1"] != "0") {
                catID = filterCategory["1"]!!.toInt()
                if (filterCategory["2"] != "0") {
                    catID = filterCategory["2"]!!.toInt()
                    if (filterCategory["3"] != "0") {
                        catID = filterCategory["3"]!!.toInt()
                        if (filterCategory["4"] != "0") {
                            catID = filterCategory["4"]!!.toInt()
                        }
                    }
                }
            }
            if (catID != 0) {
                filterData["category"] = catID.toString()
            } else {
                filterData.remove("category")
            }

            loadData2()
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Back navigation from the home button happens only when a title was passed, which
                // is also the only case where the toolbar is shown.
                if (hasTitle)
                    hostActivity.onBackPressed()
            }
            R.id.menu_filter -> {
                // The current filterData and filterCategory are passed along so the filter screen
                // can start from the active selection. Its result returns through
                // onActivityResult.
                FilterActivity.start(hostActivity, this, filters, subCategories,
                        filterData, filterCategory, 1, 2)
            }
        }

        return super.onOptionsItemSelected(item)
    }
}
