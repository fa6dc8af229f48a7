/*
 * Shows a paged list of activities, fetching each page through a presenter method chosen by the
 * content type in the arguments, and loading more pages as the user scrolls to the end.
 * onViewCreated attaches the presenter, reads the arguments and requests page 1. showActivities
 * appends each result to the shared activities list: the first page binds the adapter and the
 * RecyclerView, and later pages drop the null placeholder row that loadPage added. The fields
 * page, pendingPosition and isLoading are shared between the scroll callback, the request and the
 * error handlers to manage that placeholder. A result from the filter screen resets the list to
 * page 1 and requests again with rebuilt filter data.
 */
package com.talsazo.hrd.ui.main.content.main.activity.list

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activitylist.ActivityViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import extensions.EndlessScrollHelper
import extensions.ViewStyler
import logging.Logger
import org.json.JSONArray

class ActivityListFragment: BaseFragment(), ActivityListView,
    ActivityViewHolder.ActivityClickListener, MultiContentListener {
    lateinit var adapter: ActivityListAdapter
    /**
     * Entries may be null: a null is the loading placeholder row that loadPage appends while the
     * next page is being fetched.
     */
    private var activities = arrayListOf<Activity?>()
    lateinit var presenter: ActivityListPresenter
    private var page = 1
    private var contentId = 0
    private var contentTypeId = 0
    private var contentType = ""
    private var title = ""
    /**
     * Holds the list size just after the placeholder was added, which is one past the
     * placeholder's index, or -1 when no placeholder is pending.
     */
    private var pendingPosition = -1
    private var showHeader = false
    private lateinit var dataManager: DataManager
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Set while a later page is loading, so the scroll callback does not start a second request.
     */
    private var isLoading = false
    private var totalCount = 0
    /**
     * Set by bindResults; the scroll callback reads its next page number, and that callback is
     * only attached once page 1 has been bound.
     */
    private lateinit var baseResponseList: BaseResponseList
    private var hasTitle = true

    private var filters = arrayListOf<Filter>()
    private var filterData:HashMap<String, Any?> = hashMapOf()
    private var filterDataCategory:HashMap<String, String> = HashMap()
    private var subCategories = arrayListOf<SubCategory>()

    /**
 * Tampilkan state kosong
     */
    private fun showEmptyState() {
        // Runs after results are appended; on later pages the placeholder is still present here,
        // so the list is never empty then.
        if (activities.isEmpty()) {
            view!!.findViewById<TextViewCustom>(ViewIds.tvEmpty).text = dataManager.getDict("no_contents")
            view!!.findViewById<LinearLayout>(ViewIds.layoutEmpty).visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(ViewIds.layoutEmpty).visibility = View.GONE
        }
    }

    fun bindAdapter() {
        // The adapter gets the same list instance that bindResults and loadPage keep changing.
        adapter.setup(hostActivity,dataManager, activities, totalCount, showHeader)
        adapter.setListeners(this, this)
    }

    override fun showLoading() {
        // Only the first page uses the full-screen loading view; later pages show the placeholder
        // row instead.
        if (page == 1) view!!.findViewById<EmptyView>(ViewIds.emptyView).showLoading()
    }

    override fun hideLoading() {
        if (page == 1) view!!.findViewById<EmptyView>(ViewIds.emptyView).showContent()
    }

    fun loadInitialData() {
        presenter.showDetails()
        presenter.showEmptyView()
    }

    fun readArguments() {
        // Without arguments the defaults stay, so contentType is empty and requestData falls
        // through to the general activity list.
        if (arguments == null) return
        contentId = arguments!!.getInt(ARGS_CONTENT_ID)
        contentTypeId = arguments!!.getInt(ARGS_CONTENT_TYPE_ID)
        contentType = arguments!!.getString(ARGS_TYPE) ?: ""
        // Falls back to the current value, which newInstanceWithFilter also sets directly on the
        // instance.
        showHeader = arguments!!.getBoolean(ARGS_SHOW_HEADER, showHeader)

        // The toolbar and back navigation stay hidden unless a title argument is present.
        view!!.findViewById<Toolbar>(ViewIds.toolBar).visibility = View.GONE
        hasTitle = false

        if (arguments!!.getString(ARGS_TITLE) != null) {
            title = arguments!!.getString(ARGS_TITLE) ?: ""
            view!!.findViewById<Toolbar>(ViewIds.toolBar).visibility = View.VISIBLE
            hasTitle = true
        }

        if (arguments!!.getSerializable(ARGS_FILTER) != null) {
            filterData = arguments!!.getSerializable(ARGS_FILTER) as HashMap<String,Any?>
        }
    }

    /**
 * Load data aktivitas sesuai tipe halaman
     */
    fun requestData() {
        if (NetworkChecker.checkNetworkConnected(
                hostActivity,
                true,
                mDataManager = dataManager
            )
        ) {
            // The contentprovider and instructor types are requested without filterData.
            when (contentType) {
                "contentprogram" -> presenter.loadContentProgramDetail(contentId, contentTypeId, page, filterData)
                "category" -> presenter.loadCategoryContent(contentId, contentTypeId, page, filterData)
                "contentprovider" -> presenter.loadContent(contentId, contentTypeId, page)
                "instructor" ->  presenter.loadInstructorContent(contentId, contentTypeId, page)
                else -> presenter.loadActivityList(page, filterData)
            }
        } else if (pendingPosition != -1) {
            // When offline, the placeholder added by loadPage is removed on a later post, queued
            // after the adapter's own post that added it.
            view!!.findViewById<RecyclerView>(ViewIds.rvItem).post { removePendingItem() }
        }
    }

    fun loadPage(page: Int) {
        this.page = page
        // Example: with 10 items, the null goes to index 10, the size becomes 11 and
        // pendingPosition is 11, so removePendingItem later removes index 10.
        activities.add(null)
        view!!.findViewById<RecyclerView>(ViewIds.rvItem).post {
            adapter.addPendingItem(activities.size - 1)
        }
        pendingPosition = activities.size
        requestData()
    }

    fun removePendingItem() {
        // Both branches clear isLoading and pendingPosition, so the next scroll to the end can
        // request another page.
        if (pendingPosition == -1) {
            isLoading = false
            pendingPosition = -1
        } else {
            activities.removeAt(pendingPosition - 1)
            adapter.setActivityList(activities)
            isLoading = false
            pendingPosition = -1
        }
    }

    override fun setDataManager(dataManager: DataManager) {
        this.dataManager = dataManager
        val toolBar = requireView().findViewById<View>(ViewIds.toolBar)
        ViewStyler.applyBackgroundColor(toolBar, dataManager.headerBackgroundColor)
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(
            hostActivity
        )
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).layoutManager =
            layoutManager
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).adapter = adapter

        val rvItem = requireView().findViewById<RecyclerView>(ViewIds.rvItem)
        // Triggers when the last visible position is the last item, e.g. 20 items with lastVisible
        // 19 gives 20 <= 20; a null next on the last page stops further loading.
        EndlessScrollHelper.attach(rvItem, layoutManager) { totalItemCount, lastVisible -> if (!isLoading && totalItemCount <= lastVisible + 1 && totalItemCount != 0 && lastVisible != -1) {
            val next = baseResponseList.next
            if (next != null) {
                loadPage(next.toInt())
                isLoading = true
            }
        } }
    }

    override fun setupToolbar() {
        val toolBar = requireView().findViewById<Toolbar>(ViewIds.toolBar)
        // The title argument is used as a dictionary key, not shown as it is.
        val title = dataManager.getDict(this.title)
        setupBackToolbar(toolBar, title, dataManager)
    }

    fun bindResults(response: BaseResponseList) {
        baseResponseList = response
        // The raw results are serialized back to a JSON array and parsed through Gson into
        // Activity objects, then appended to any earlier pages.
        activities.addAll(
            Gson().fromJson<ArrayList<Activity?>>(
                JSONArray(response.results).toString(),
                object : TypeToken<ArrayList<Activity?>>() {}.type
            )
        )
        // The !! throws if the response carries no count.
        totalCount = baseResponseList.count!!
    }

    override fun openContent(contentId: Int, cType: ContentTypeLite, isNotebook: Boolean, page: Int) {
        ContentUtils.openContentDetail(hostActivity, false, cType.code, contentId, isNotebook, page)
    }

    override fun showAlertError(imgError: Int) {
        if (pendingPosition != -1) {
            view?.findViewById<RecyclerView>(ViewIds.rvItem)?.post { removePendingItem() }
        }
        ServiceResult.onAlertError(hostActivity, imgError, dataManager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 1 is the filter screen's result.
        if (requestCode == 1) {
            if (resultCode == android.app.Activity.RESULT_OK) {
                // Going back to page 1 with an empty list makes showActivities rebind the adapter
                // and the RecyclerView on the next response.
                setVisibleFlag(false)
                page = 1
                activities.clear()
                adapter.notifyDataSetChanged()
                filterData = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>
                filterDataCategory = data.getSerializableExtra("filter_data_category") as HashMap<String, String>

                var idCategory = 0

                // Keys "1" to "4" are category levels, and the deepest level that is not "0" wins,
                // e.g. {"1":"5","2":"12","3":"0"} gives 12.
                if (filterDataCategory["1"] != null && filterDataCategory["1"] != "0") {
                    idCategory = filterDataCategory["1"]!!.toInt()
                    if (filterDataCategory["2"] != "0") {
                        idCategory = filterDataCategory["2"]!!.toInt()
                        if (filterDataCategory["3"] != "0") {
                            idCategory = filterDataCategory["3"]!!.toInt()
                            if (filterDataCategory["4"] != "0") {
                                idCategory = filterDataCategory["4"]!!.toInt()
                            }
                        }
                    }
                }

                // Zero means no category was picked, so any earlier category is dropped from the
                // request.
                if (idCategory != 0) {
                    filterData["category"] = idCategory.toString()
                } else {
                    filterData.remove("category")
                }

                requestData()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.view_recyclerview_toolbar
    }

    // The presenter reports a failed request through showError, whose hand-on skips the default
    // onError of ActivityListView, so it is passed on here.
    override fun onError(error: Throwable) = onObsError(error)

    override fun onObsError(error: Throwable) {
        Logger.log(error.message.toString())
        // A failed later page must also drop its placeholder, or isLoading would stay true and
        // block further paging.
        if (pendingPosition != -1) {
            view?.findViewById<RecyclerView>(ViewIds.rvItem)?.post { removePendingItem() }
        }
        showToast(error.message.toString())
        ServiceResult.onThrowableException(hostActivity, error)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached before requestData, because responses are delivered back through this view.
        presenter.attachView(this)
        readArguments()
        loadInitialData()
        requestData()
    }

    override fun showActivities(response: BaseResponseList) {
        bindResults(response)
        showEmptyState()
        if (page == 1) {
            bindAdapter()
            setupRecyclerView()
        } else {
            removePendingItem()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_filter, menu);
        // Each menu icon is mutated before tinting, so the colour filter with the header text
        // colour does not change the shared drawable.
        val size = menu!!.size()
        if (size > 0) {
            for (i in 0 until size) {
                val drawable = menu.getItem(i).icon
                drawable.mutate()
                drawable.setColorFilter(Color.parseColor(dataManager.headerTextColor),
                    PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated, so a response that arrives later does not reach
        // a destroyed view.
        presenter.detachView()
    }

    companion object factory {
        private const val ARGS_CONTENT_ID = "ARGS_CONTENT_ID"
        private const val ARGS_CONTENT_TYPE_ID = "ARGS_CONTENT_TYPE_ID"
        private const val ARGS_TYPE = "ARGS_TYPE"
        private const val ARGS_TITLE = "ARGS_TITLE"
        private const val ARGS_FILTER = "ARGS_FILTER"
        private const val ARGS_SHOW_HEADER = "ARGS_SHOW_HEADER"

        /**
         * Builds a list for one content item of a given type; with no title argument the toolbar
         * stays hidden.
         */
        fun newInstance(contentId: Int, contentTypeId: Int, type: String): ActivityListFragment {
            val fragment = ActivityListFragment()
            val args = Bundle()
            args.putInt(ARGS_CONTENT_ID, contentId)
            args.putInt(ARGS_CONTENT_TYPE_ID, contentTypeId)
            args.putString(ARGS_TYPE, type)
            fragment.arguments = args
            return fragment
        }

        /**
         * Without a type argument this list uses the general activity request with the given
         * filter, and the title shows the toolbar.
         */
        fun newInstanceWithFilter(
            title: String,
            filterData: HashMap<String, String?>? = null,
            showHeader: Boolean = false,
        ): ActivityListFragment {
            val fragment = ActivityListFragment()
            val args = Bundle()
            args.putString(ARGS_TITLE, title)
            args.putSerializable(ARGS_FILTER, filterData)
            fragment.arguments = args
            // Added after the bundle is assigned, but it is the same Bundle object, so
            // readArguments still sees it.
            args.putBoolean(ARGS_SHOW_HEADER, showHeader)
            fragment.showHeader = showHeader
            return fragment
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Back navigation only applies when a toolbar with a title is shown.
                if (hasTitle) {
                    hostActivity.onBackPressed()
                }
            }
            // The filter screen receives the current filter selections, and its result comes back
            // through onActivityResult.
            R.id.menu_filter -> FilterActivity.start(
                hostActivity,
                this,
                filters,
                subCategories,
                filterData,
                filterDataCategory,
                1,
                1
            )
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityClick(activity: Activity) {
        // Opens the detail screen using only the clicked activity's id.
        ActivityDetailActivity.Launcher.startWithFragment(hostActivity, activity.id)
    }
}
