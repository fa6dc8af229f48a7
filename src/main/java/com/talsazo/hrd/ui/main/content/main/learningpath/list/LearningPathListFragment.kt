/*
 * Shows a paged, filterable list of learning paths, with the presenter loading pages and this
 * fragment showing them. The data path runs readArguments, then setupPresenter, then requestData
 * picks a presenter load by type; the presenter answers through showList, which appends results to
 * items. The first page binds the adapter and sets up the endless scroll listener. Later pages add
 * a null placeholder row to items, which removeLoadingPlaceholder takes out again. The filter
 * screen's result resets to page 1 and reloads with a new filterData.
 */
package com.talsazo.hrd.ui.main.content.main.learningpath.list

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
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import extensions.applyBackgroundColor
import extensions.listenEndless
import javax.inject.Inject
import logging.Logger
import org.json.JSONArray
import app.learningpath2.LearningPathItemViewHolder

class LearningPathListFragment : BaseFragment(), LearningPathListView,
    LearningPathItemViewHolder.OnLearningPathClickListener,
    MultiContentListener {
    @Inject
    lateinit var presenter: LearningPathListPresenter

    @Inject
    lateinit var adapter: LearningPathAdapter
    /**
     * Lateinit: it must be set through setDataManager before requestData, updateEmptyState,
     * loadData or the options menu read it.
     */
    private lateinit var dataManager: DataManager
    /**
     * Lateinit: it is set in addResults, and setupRecyclerView's scroll callback reads its next
     * page, so addResults must run before the first scroll event.
     */
    private lateinit var responseList: BaseResponseList
    private var contentId: Int = 0
    private var contentTypeId: Int = 0
    private var type = ""
    private var canNavigateUp = true
    /**
     * True while a next-page request is in flight, so the scroll listener does not start a second
     * one; removeLoadingPlaceholder clears it.
     */
    private var isLoading: Boolean = false
    private var isTypeEmpty: Boolean = false
    private var totalCount: Int = 0
    /**
     * One-based position of the placeholder row in items, or -1 when none is pending.
     */
    private var pendingPage: Int = -1
    /**
     * A null entry marks the loading row shown while the next page is fetched.
     */
    private var items = ArrayList<LearningPath?>()
    private var filters = ArrayList<Filter>()
    private var subCategories = ArrayList<SubCategory>()
    private var page: Int = 1
    private var title = ""
    private var showToolbar: Boolean = true
    /**
     * Query filters passed to the presenter; onActivityResult replaces it with the filter screen's
     * result.
     */
    private var filterData = HashMap<String, Any?>()
    /**
     * Category levels keyed "1" to "4", as returned by the filter screen.
     */
    private var categoryFilter = HashMap<String, String>()
    private lateinit var layoutManager: LinearLayoutManager

    companion object FACTORY {
        /**
         * Used for filter-driven lists; the toolbar flag is cleared here, before the view exists,
         * and readArguments then decides visibility.
         */
        fun newInstanceWithFilter(
            title: String = "",
            filterData: HashMap<String, String>? = null,
            source: String = "",
            isTypeEmpty: Boolean = false
        ): LearningPathListFragment {
            val args = Bundle().apply {
                putString("ARGS_TITLE", title)
                // A null map is stored as is; readArguments only copies it when present.
                putSerializable("ARGS_FILTER", filterData)
                putString("ARGS_TYPE", source)
            }
            return LearningPathListFragment().apply {
                arguments = args
                this.isTypeEmpty = isTypeEmpty
                this.showToolbar = false
            }
        }

        /**
         * Used for lists scoped to one content item; no title argument is stored, so readArguments
         * leaves canNavigateUp false.
         */
        fun newInstanceWithContent(
            contentId: Int,
            contentTypeId: Int,
            source: String,
            isTypeEmpty: Boolean,
            showToolbar: Boolean
        ): LearningPathListFragment {
            val args = Bundle().apply {
                putInt("ARGS_CONTENT_ID", contentId)
                putInt("ARGS_CONTENT_TYPE_ID", contentTypeId)
                putString("ARGS_TYPE", source)
            }
            return LearningPathListFragment().apply {
                arguments = args
                this.showToolbar = showToolbar
                this.isTypeEmpty = isTypeEmpty
            }
        }
    }

    /**
     * Uses only the local items list, so it must run after addResults has appended the latest
     * page.
     */
    private fun updateEmptyState() {
        if (items.isEmpty()) {
            val emptyDesc: TextViewCustom =
                requireView().findViewById(ViewIds.empty_state_description)
            emptyDesc.text = dataManager.getDict("no_contents")
            (requireView().findViewById(ViewIds.empty_state_container) as LinearLayout).visibility =
                View.VISIBLE
        } else {
            (requireView().findViewById(ViewIds.empty_state_container) as LinearLayout).visibility =
                View.GONE
        }
    }

    /**
     * Hands the adapter the same items list object that later pages append to, plus the total
     * count from the latest response.
     */
    fun bindAdapter() {
        adapter.setup(
            hostActivity,
            dataManager,
            items,
            totalCount,
            isTypeEmpty
        )
        adapter.setListeners(this, this)
    }

    override fun hideLoading() {
        // visibleFlag becomes true after the first page is shown, so the full-screen spinner
        // covers only the first load; later pages use the placeholder row.
        if (!visibleFlag) {
            (requireView().findViewById(ViewIds.emptyView) as EmptyView).showContent()
        }
        (requireView().findViewById(ViewIds.empty_state_container) as LinearLayout).visibility =
            View.GONE
    }

    override fun showLoading() {
        if (!visibleFlag) {
            (requireView().findViewById(ViewIds.emptyView) as EmptyView).showLoading()
        }
    }

    override fun setupPresenter() {
        presenter.initialize()
        presenter.start()
    }

    /**
     * Order matters: the type block hides the toolbar and blocks up navigation, then a title
     * argument turns canNavigateUp back on. Both factories always store ARGS_TYPE, so with either
     * one showToolbar ends false. An empty type also sets isTypeEmpty.
     */
    fun readArguments() {
        arguments?.let { bundle ->
            contentId = bundle.getInt("ARGS_CONTENT_ID")
            contentTypeId = bundle.getInt("ARGS_CONTENT_TYPE_ID")
            bundle.getString("ARGS_TYPE")?.let { _ ->
                this.type = bundle.getString("ARGS_TYPE").orEmpty()
                requireView().findViewById<Toolbar>(ViewIds.toolBar).visibility = View.GONE
                canNavigateUp = false
                showToolbar = false
                if (this.type.isEmpty()) isTypeEmpty = true
            }
            bundle.getSerializable("ARGS_FILTER")?.let { _ ->
                filterData = bundle.getSerializable("ARGS_FILTER") as HashMap<String, Any?>
            }
            bundle.getString("ARGS_TITLE")?.let { _ ->
                this.title = bundle.getString("ARGS_TITLE").orEmpty()
                this.canNavigateUp = true
            }

            if (showToolbar) {
                requireView().findViewById<Toolbar>(ViewIds.toolBar).visibility = View.VISIBLE
            } else {
                requireView().findViewById<Toolbar>(ViewIds.toolBar).visibility
            }
        }
    }

    /**
     * Any type not listed, including an empty one, loads the online list. The contentprovider and
     * instructor loads take no filterData.
     */
    override fun requestData() {
        // Without a connection no request is made, and any loading row is dropped again.
        if (NetworkChecker.checkNetworkConnected(
                hostActivity, true, dataManager
            )
        ) {
            when (type) {
                "schedule" -> presenter.loadSchedule(page, filterData)
                "category" -> presenter.loadCategory(contentId, contentTypeId, page, filterData)
                "contentprogram" ->
                    presenter.loadContentProgram(contentId, contentTypeId, page, filterData)
                "contentprovider" -> presenter.loadContentProvider(contentId, contentTypeId, page)
                "instructor" -> presenter.loadInstructor(contentId, contentTypeId, page)
                "online" -> presenter.loadOnline(page, filterData)
                else -> presenter.loadOnline(page, filterData)
            }
        } else if (page > 1) {
            // This is posted so the row is removed after the pending insert notification from
            // loadNextPage.
            requireView().findViewById<RecyclerView>(ViewIds.rvItem).post { removeLoadingPlaceholder() }
        }
    }

    /**
     * Example: with 10 loaded items, a null is appended (size 11), the adapter is told of an
     * insert at index 10, and pendingPage becomes 11, so removeLoadingPlaceholder removes index
     * 10.
     */
    override fun loadNextPage(page: Int) {
        this@LearningPathListFragment.page = page
        items.add(null)
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.rvItem)
        recyclerView.post { adapter.notifyItemInserted(items.size - 1) }
        pendingPage = items.size
        requestData()
    }

    /**
     * Removes the placeholder row recorded by loadNextPage, refreshes the adapter, and resets the
     * paging state so the next scroll can load again.
     */
    override fun removeLoadingPlaceholder() {
        when {
            pendingPage == -1 -> {
                isLoading = false
                pendingPage = -1
            }
            else -> {
                items.removeAt(pendingPage - 1)
                adapter.updateLearningPaths(items)
                isLoading = false
                pendingPage = -1
            }
        }
    }

    override fun setDataManager(dataManager: DataManager) {
        this.dataManager = dataManager
        // Colors the toolbar as soon as the data manager arrives.
        requireView().findViewById<View>(ViewIds.toolBar).applyBackgroundColor(dataManager.headerBackgroundColor)
    }

    override fun loadData() {
        val toolbar = requireView().findViewById<Toolbar>(ViewIds.toolBar)
        // The stored title is used as a dictionary key, so the toolbar shows its looked-up text.
        setupBackToolbar(toolbar, dataManager.getDict(title), dataManager)
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(hostActivity)
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).adapter = adapter
        // The callback loads more only while no page is loading, and only when the response has a
        // next page. It sets isLoading after loadNextPage starts the request.
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).listenEndless(layoutManager,
            l@{ firstVisibleItem, lastVisibleItem ->
                if (!isLoading && firstVisibleItem <= lastVisibleItem + 1
                    && firstVisibleItem != 0 && lastVisibleItem != -1
                ) {
                    responseList.next?.let { nextPage ->
                        loadNextPage(nextPage)
                        isLoading = true
                    }
                }
            })
    }

    /**
     * Results are converted to JSON text, then parsed by Gson into LearningPath objects and
     * appended, so pages build up in order. The !! on count throws if the response has no count.
     */
    fun addResults(responseList: BaseResponseList) {
        this.responseList = responseList
        items.addAll(
            Gson().fromJson<ArrayList<LearningPath>>(
                JSONArray(responseList.results).toString(),
                object : TypeToken<ArrayList<LearningPath>>() {}.type
            )
        )
        totalCount = this.responseList.count!!
    }

    override fun onContentClick(
        contentId: Int,
        contentType: ContentTypeLite,
        isInProgram: Boolean,
        programId: Int
    ) {
        // Opens the detail screen for a single content item, as opposed to onLearningPathClick.
        ContentUtils.openContentDetail(
            hostActivity,
            false,
            contentType.code,
            contentId,
            isInProgram,
            programId
        )
    }

    override fun onServiceAlert(errorCode: Int) {
        ServiceResult.onAlertError(hostActivity, errorCode, dataManager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 1 is the filter screen started from onOptionsItemSelected.
        when (requestCode) {
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    var category = 0

                    // Clearing visibleFlag makes the next showList bind the adapter and recycler
                    // view again, and brings back the full-screen loading view.
                    visibleFlag = false
                    page = 1
                    items.clear()
                    filterData = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>
                    categoryFilter =
                        data.getSerializableExtra("filter_data_category") as HashMap<String, String>

                    // Uses the deepest chosen category level, stopping at the first level set to
                    // "0". Example: {"1":"5","2":"12","3":"0"} gives 5, then 12, then stops, so
                    // filterData["category"] becomes "12". No level chosen removes the key.
                    if (categoryFilter["1"] != null && categoryFilter["1"] != "0") {
                        category = categoryFilter["1"]!!.toInt()

                        if (categoryFilter["2"] != "0") {
                            category = categoryFilter["2"]!!.toInt()

                            if (categoryFilter["3"] != "0") {
                                category = categoryFilter["3"]!!.toInt()

                                if (categoryFilter["4"] != "0") {
                                    category = categoryFilter["4"]!!.toInt()
                                }
                            }
                        }
                    }

                    if (category != 0) {
                        filterData["category"] = category.toString()
                    } else {
                        filterData.remove("category")
                    }

                    // Loads page 1 again, since page was reset above.
                    requestData()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here so presenter and adapter exist before onViewCreated uses them.
        fragmentComponent.inject(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.view_recyclerview_toolbar
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_filter, menu)

        if (menu.size() > 0) {
            for (n in 0 until menu.size()) {
                val drawable: Drawable = menu.getItem(n).icon
                // mutate gives this item its own drawable state, so the tint does not change other
                // users of the same icon resource. parseColor throws if headerTextColor is not a
                // valid color string.
                drawable.mutate()
                drawable.setColorFilter(
                    Color.parseColor(
                        dataManager.headerTextColor
                    ), PorterDuff.Mode.SRC_ATOP
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the view so presenter callbacks stop reaching this fragment once its view is
        // gone.
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Back navigation is skipped for the schedule and online lists, and when readArguments
            // has blocked it.
            android.R.id.home -> if (type != "schedule" && type != "online" && canNavigateUp) {
                MainActivity.getNavigator()?.navigateBack()
            }
            R.id.menu_filter -> FilterActivity.start(hostActivity, this, filters, subCategories, filterData, categoryFilter, 1, 1)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The presenter is attached before setupPresenter starts it. Arguments are read before any
     * request, because requestData needs type, contentId and filterData.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        readArguments()
        setupPresenter()

        if (!visibleFlag) requestData()
        if (isLoading) requestData()
    }

    /**
     * The first response sets up the list. Later responses only take out the placeholder, because
     * the adapter already holds the same items list.
     */
    override fun showList(response: BaseResponseList) {
        addResults(response)
        updateEmptyState()

        if (!visibleFlag) {
            visibleFlag = true
            bindAdapter()
            setupRecyclerView()
        } else {
            removeLoadingPlaceholder()
        }
    }

    override fun onLearningPathClick(learningPath: LearningPath) {
        // Opens the schedule detail screen, passing the path's id and its learning path type.
        LearningPathScheduleDetailActivity.launch(
            hostActivity,
            learningPath.id,
            learningPath.type_learning_path
        )
    }

    /**
     * The error message is logged and shown as a toast, then passed to ServiceResult for its
     * handling.
     */
    override fun onLoadError(throwable: Throwable) {
        Logger.error(throwable.message.toString())
        showToast(throwable.message.toString())
        ServiceResult.onThrowableException(hostActivity, throwable)
    }
}
