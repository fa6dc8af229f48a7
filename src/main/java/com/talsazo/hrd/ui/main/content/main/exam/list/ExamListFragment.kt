/*
 * Shows a paged list of exams in a RecyclerView and acts as the view for ExamListPresenter.
 * onCreate injects the fragment's dependencies. onViewCreated attaches the presenter, reads the
 * arguments and starts the first load; loadData picks a presenter call from the type argument.
 * Each page arrives in showList, which appends it to the exams list that the adapter also holds.
 * The first page sets up the adapter and endless scrolling; later pages are asked for through
 * loadPage, which adds a placeholder row, and removeLoadingItem removes it again. A filter result
 * from FilterActivity clears the list and starts over from page 1.
 */
package com.talsazo.hrd.ui.main.content.main.exam.list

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
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.EndlessScrollHelper
import extensions.ViewStyler
import kotlinx.android.synthetic.main.view_recyclerview_toolbar.*
import logging.Logger
import org.json.JSONArray
import app.exam.adapter.ExamViewHolder.ExamClickListener

/**
 * Serves as the presenter's view and as the listener for exam clicks and content clicks coming
 * from the adapter.
 */
class ExamListFragment : BaseFragment(), ExamListView, ExamClickListener, MultiContentListener {

    lateinit var adapter: ExamListAdapter

    lateinit var presenter: ExamListPresenter

    private lateinit var layoutManager: LinearLayoutManager

    private lateinit var dataManager: DataManager

    /**
     * Blocks endless-scroll requests from the moment a page is asked for until removeLoadingItem
     * runs or loadPage finds no network.
     */
    private var loading: Boolean = false

    /**
     * Set only by newInstanceWithFilter, directly on the instance rather than through the
     * arguments, and handed to the adapter in initAdapter.
     */
    private var isCompact: Boolean = false

    /**
     * Latest page response. Its next field drives scroll paging, and it is set before the scroll
     * helper is attached because both happen in the first showList.
     */
    private lateinit var baseResponse: BaseResponseList

    /**
     * Count from the latest response; the adapter receives the value it has when initAdapter runs.
     */
    private var totalCount: Int = 0

    private var contentId: Int = 0

    private var contentTypeId: Int = 0

    private var type: String = ""

    private var hasTitle = true

    private var page = 1

    /**
     * One past the index of the placeholder row, or -1 when none is shown. With 10 exams, loadPage
     * adds null (size 11) and stores 11, and removeLoadingItem removes index 10.
     */
    private var loadingIndex = -1

    private var title = ""

    /**
     * Elements are nullable because null marks the loading row; the adapter gets this same list in
     * initAdapter.
     */
    private val exams: ArrayList<Exam?> = ArrayList()

    private val filters = ArrayList<Filter>()

    private val subCategories = ArrayList<SubCategory>()

    /**
     * Query filters sent to the presenter; onActivityResult sets or removes its "category" entry.
     */
    private var filterData = HashMap<String, Any?>()

    /**
     * Sub-category choices keyed "1" to "4" by depth, with ids stored as strings and "0" meaning
     * none selected.
     */
    private var filterCategory = HashMap<String, String>()

    override fun getLayoutResId(): Int = R.layout.view_recyclerview_toolbar

    /**
     * Runs after every appended page, so the message only appears when the list is still empty
     * after a load.
     */
    private fun updateEmptyView() {
        when (exams.isEmpty()) {
            true -> {
                emptyMessage.text = dataManager.getDict("no_contents")
                emptyLayout.visibility = View.VISIBLE
            }

            else -> emptyLayout.visibility = View.GONE
        }
    }

    fun initAdapter() {
        adapter.setup(
            hostActivity,
            dataManager,
            exams,
            totalCount,
            isCompact
        )
        adapter.setListeners(this, this)
    }

    /**
     * While visibleFlag is false (no page shown yet), loading state goes through the full-screen
     * emptyView; later pages use the inline placeholder row instead.
     */
    override fun hideLoading() {
        when (visibleFlag) {
            false -> emptyView?.showContent()
            else -> {}
        }
        emptyLayout.visibility = View.GONE
    }

    override fun showLoading() {
        when (visibleFlag) {
            false -> emptyView?.showLoading()
            else -> {}
        }
    }

    fun startPresenter() {
        presenter.start()
        presenter.subscribe()
    }

    /**
     * With no arguments at all, the toolbar and hasTitle keep their current state; otherwise the
     * toolbar stays hidden unless a title was passed.
     */
    fun readArguments() {
        arguments?.let {
            contentId = it.getInt(ARGS_CONTENT_ID)
            contentTypeId = it.getInt(ARGS_CONTENT_TYPE_ID)
            type = it.getString(ARGS_TYPE) ?: ""
            toolBar.visibility = View.GONE
            hasTitle = false
            if (it.getString(ARGS_TITLE) != null) {
                title = (it.getString(ARGS_TITLE) ?: "")
                toolBar.visibility = View.VISIBLE
                hasTitle = true
            }
            when(it.getSerializable(ARGS_FILTER) != null) {
                true -> filterData = (it.getSerializable(ARGS_FILTER) as HashMap<String, Any?>)
                else -> {}
            }
        }
    }

    /**
     * Offline, no request is sent. The provider and instructor loads ignore filterData, and an
     * empty type (as left by newInstanceWithFilter) falls through to the plain exam query.
     */
    fun loadData() {
        when (NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)) {
            true -> when (type) {
                CONTENT_PROGRAM -> {
                    presenter.loadContentProgram(contentId, contentTypeId, page, filterData)
                }

                CATEGORY -> {
                    presenter.loadByCategory(contentId, contentTypeId, page, filterData)
                }

                CONTENT_PROVIDER -> {
                    presenter.loadContentProvider(contentId, contentTypeId, page)
                }

                INSTRUCTOR -> {
                    presenter.loadInstructor(contentId, contentTypeId, page)
                }

                else -> {
                    presenter.loadExams(page, filterData)
                }
            }
            else -> {}
        }
    }

    /**
     * Stores the DataManager that the dictionary lookups, network checks and colours in this
     * fragment use.
     */
    override fun onDataManagerReady(dataManager: DataManager) {
        this.dataManager = dataManager
        ViewStyler.applyBackgroundColor(toolBar, dataManager.getHeaderBackgroundColor())
    }

    /**
     * Runs once per list reset, from the first showList, after initAdapter has configured the
     * adapter.
     */
    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(hostActivity)
        with(rvItem) {
            this.layoutManager = this@ExamListFragment.layoutManager
            adapter = this@ExamListFragment.adapter
        }

        EndlessScrollHelper.attach(rvItem, layoutManager) { visibleItemCount, totalItemCount ->
            when {
                loading -> {
                    // already loading
                }

                visibleItemCount > totalItemCount + 1 || visibleItemCount == 0 || totalItemCount == -1 -> {
                    // ignore invalid values
                }

                else -> {
                    // On the last page next is null, so nothing is requested and loading stays
                    // false.
                    val next = baseResponse.next
                    next?.let {
                        // This stays true until removeLoadingItem runs or no request can be sent,
                        // so further scroll events request no page in the meantime.
                        loading = true
                        loadPage(it.toInt())
                    }
                }
            }
        }
    }

    /**
     * Stores the page number for loadData to send and shows the placeholder row before the request
     * goes out.
     */
    fun loadPage(pageNumber: Int) {
        when (NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)) {
            false -> {
                loading = false
                return
            }
            else -> {}
        }
        page = pageNumber
        // a null item is shown as the loading row
        exams.add(null)
        // The notify is posted so the adapter is not changed while the scroll callback that called
        // this method is still running.
        rvItem.post {
            adapter.notifyItemInserted(exams.size - 1)
        }
        loadingIndex = exams.size
        loadData()
    }

    /**
     * Called on success (after the first page), on service errors and on exceptions, so the
     * placeholder row is removed and paging is released on every outcome.
     */
    fun removeLoadingItem() {
        when (loadingIndex == -1) {
            true -> {
                loading = false
                loadingIndex = -1
            }

            else -> {
                exams.removeAt(loadingIndex - 1)
                adapter.setExamList(exams)
                loading = false
                loadingIndex = -1
            }
        }
    }

    /**
     * Uses the title argument as a dictionary key for the back-navigation toolbar.
     */
    override fun showEmpty() {
        setupBackToolbar(
            toolBar,
            dataManager.getDict(title),
            dataManager
        )
    }

    /**
     * Results are turned back into JSON text through JSONArray and then parsed by Gson into Exam
     * objects, which are appended after any earlier pages.
     */
    fun appendResults(mBaseResponseList: BaseResponseList) {
        baseResponse = mBaseResponseList
        val result = mBaseResponseList.results
        exams.addAll(
            Gson().fromJson(
                JSONArray(result).toString(),
                object : TypeToken<List<Exam>>() {}.type
            )
        )
        totalCount = baseResponse.count!!
    }

    override fun openContent(
        contentId: Int,
        contentType: ContentTypeLite,
        isEnabled: Boolean,
        typeId: Int
    ) {
        ContentUtils.openContentDetail(
            hostActivity,
            false,
            contentType.code,
            contentId,
            isEnabled,
            typeId
        )
    }

    /**
     * The first page after a reset sets up the adapter and the list; a later page only has to drop
     * the placeholder row.
     */
    override fun showList(mBaseResponseList: BaseResponseList) {
        appendResults(mBaseResponseList)
        updateEmptyView()
        when(!visibleFlag) {
            true -> {
                visibleFlag = true
                initAdapter()
                setupRecyclerView()
            }

            else -> {
                removeLoadingItem()
            }
        }
    }

    override fun showServiceError(errorCode: Int) {
        removeLoadingItem()
        ServiceResult.onAlertError(hostActivity, errorCode, dataManager)
    }

    /**
     * Filter results arrive with request code 1. Clearing visibleFlag makes the next showList run
     * initAdapter and setupRecyclerView again, with the full-screen loading state in between.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var subCategoryId = 0
        when (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            true -> {
                visibleFlag = false
                page = 1
                exams.clear()
                adapter.notifyDataSetChanged()

                filterData = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>
                filterCategory = data.getSerializableExtra("filter_data_category") as HashMap<String, String>

                // the deepest selected sub-category level wins
                when(filterCategory["1"] != null && filterCategory["1"] != "0") {
                    true -> {
                        subCategoryId = filterCategory["1"]!!.toInt()

                        when(filterCategory["2"] != "0") {
                            true -> {
                                subCategoryId = filterCategory["2"]!!.toInt()
                                when (filterCategory["3"] != "0") {
                                    true -> {
                                        subCategoryId = filterCategory["3"]!!.toInt()
                                        when (filterCategory["4"] != "0") {
                                            true -> subCategoryId =
                                                filterCategory["4"]!!.toInt()
                                            else -> {}
                                        }
                                    }
                                    else -> {}
                                }
                            }
                            else -> {}
                        }
                    }
                    else -> {}
                }

                // A value of 0 means no sub-category was chosen, so any earlier category filter is
                // dropped.
                when(subCategoryId != 0) {
                    true -> filterData["category"] = subCategoryId.toString()
                    else -> filterData.remove("category")
                }

                loadData()
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_filter, menu)
        (0 until menu.size()).forEach {
            // mutate keeps the tint from reaching other users of the same drawable.
            val icon = menu.getItem(it).icon
            icon.mutate()
            icon.setColorFilter(
                Color.parseColor(dataManager.getHeaderTextColor()),
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Back navigation only happens when a title, and so a visible toolbar, was given.
            android.R.id.home -> if (hasTitle) hostActivity.onBackPressed()
            R.id.menu_filter -> {
                FilterActivity.start(
                    hostActivity,
                    this,
                    filters,
                    subCategories,
                    filterData,
                    filterCategory,
                    1,
                    1
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * attachView must come before startPresenter and loadData so the presenter has a view to
     * report results to.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.attachView(this)

        readArguments()
        startPresenter()

        when (visibleFlag) {
            false -> loadData()
            else -> {}
        }

        // If a page request was still marked as running when the view was rebuilt, it is sent
        // again for the stored page.
        when (loading) {
            true -> loadData()
            else -> {}
        }
    }

    override fun onError(error: Throwable) {
        removeLoadingItem()
        Logger.logError(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(hostActivity, error)
    }

    /**
     * exam is null only for the placeholder row.
     */
    override fun onExamClick(exam: Exam?) {
        ExamDetailActivity.launcher.startExamDetail(
            hostActivity,
            exam!!.id,
            CONTENT_EXAM
        )
    }

    companion object {

        private const val ARGS_CONTENT_ID = "ARGS_CONTENT_ID"
        private const val ARGS_CONTENT_TYPE_ID = "ARGS_CONTENT_TYPE_ID"
        private const val ARGS_TYPE = "ARGS_TYPE"
        private const val ARGS_TITLE = "ARGS_TITLE"
        private const val ARGS_FILTER = "ARGS_FILTER"

        /**
         * Values of ARGS_TYPE that loadData matches on.
         */
        private const val CONTENT_PROGRAM = "contentprogram"
        private const val CATEGORY = "category"
        private const val CONTENT_PROVIDER = "contentprovider"
        private const val INSTRUCTOR = "instructor"
        private const val CONTENT_EXAM = "exam.exam"

        /**
         * Passes no title, so readArguments hides the toolbar.
         */
        fun newInstanceByType(
            contentId: Int,
            contentTypeId: Int,
            type: String
        ): ExamListFragment = ExamListFragment().apply {
            arguments = Bundle().apply {
                putInt(ARGS_CONTENT_ID, contentId)
                putInt(ARGS_CONTENT_TYPE_ID, contentTypeId)
                putString(ARGS_TYPE, type)
            }
        }

        /**
         * Passes no type, so loadData uses the plain exam query with the given filters.
         */
        fun newInstanceWithFilter(
            title: String,
            filterData: HashMap<String, String>? = null,
            isCompact: Boolean = false
        ): ExamListFragment = ExamListFragment().apply {
            arguments = Bundle().apply {
                putString(ARGS_TITLE, title)
                putSerializable(ARGS_FILTER, filterData)
            }
            this.isCompact = isCompact
        }
    }
}
