/*
 * Shows a paged list of courses from one source: a content program, a category, a content
 * provider, an instructor, or a filtered general list. readArguments picks the source and starting
 * filters, loadCourses sends the request for it, and results come back through showList,
 * showAlertError or onError. The first page builds the adapter and the endless-scroll listener.
 * Later pages are asked for when the end of the list is reached, and a null placeholder row sits
 * in courses while each such request runs. The filter screen and a resume both reset to page 1 and
 * reload.
 */
package com.talsazo.hrd.ui.main.content.main.course.list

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
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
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
import app.course3.CourseViewHolder

class CourseListFragment : BaseFragment(), CourseListView,
    CourseViewHolder.OnCourseClickListener,
    MultiContentListener {

    /**
     * Must be set before onViewCreated, which attaches and starts it; onCreate runs the fragment
     * component's inject on this fragment first.
     */
    lateinit var presenter: CourseListPresenter

    lateinit var adapter: CourseListAdapter

    private lateinit var dataManager: DataManager

    /**
     * Holds the last page response, whose next value drives endless scrolling. It is assigned only
     * in addResults, and the scroll listener that reads it is attached only after the first
     * showList.
     */
    private lateinit var baseResponse: BaseResponseList

    private lateinit var layoutManager: LinearLayoutManager

    private var contentId: Int = 0

    private var contentTypeId: Int = 0

    /**
     * Chooses the branch in loadCourses; an empty or unknown value falls through to the general
     * filtered load.
     */
    private var type: String = ""

    /**
     * Copied into filterData under "is_coniclex" before every request, and passed to the adapter.
     */
    private var isTalsazoX: Boolean = false

    private var isExplore: Boolean = false

    /**
     * False when the arguments carry no title; it decides whether the home button goes back.
     */
    private var showBack: Boolean = true

    /**
     * True while a next page is being fetched, so the scroll listener ignores further triggers;
     * removeLoadingItem clears it.
     */
    private var isLoading: Boolean = false

    /**
     * Nullable because loadNextPage appends a null entry as the loading row.
     */
    private val courses = arrayListOf<Course?>()

    /**
     * Passed to FilterActivity along with subCategories; nothing in this class adds to either
     * list.
     */
    private val filters = arrayListOf<Filter>()

    private val subCategories = arrayListOf<SubCategory>()

    /**
     * One-based. Page 1 means the full-screen loading state and a fresh adapter; higher pages
     * append to the list.
     */
    private var page = 1

    private var totalCount = 0

    /**
     * Size of courses right after the placeholder was added, so the placeholder sits at
     * pendingPosition - 1; -1 means no placeholder is present.
     */
    private var pendingPosition: Int = -1

    /**
     * Set directly by the factory methods rather than through arguments, then handed to the
     * adapter.
     */
    private var isFilterable: Boolean = false

    private var title: String = ""

    /**
     * Starts true so the first onResume after creation does not reload. It is set true again
     * before opening the filter screen, because onActivityResult handles that reload.
     */
    private var skipResume = true
    /**
     * Query parameters sent with the contentprogram, category and general loads; this class writes
     * "is_coniclex" and "category" into it.
     */
    private var filterData = hashMapOf<String, Any?>()
    /**
     * Maps levels "1" to "4" to the chosen sub category id as a string, where "0" means nothing
     * chosen at that level.
     */
    private var filterDataCategory = hashMapOf<String, String>()

    /**
     * Update empty view.
     */
    private fun updateEmptyView() {
        if (courses.isEmpty()) {
            tvMessage.text = dataManager.getDict("no_contents")

            llEmpty.visibility = View.VISIBLE
        } else {
            llEmpty.visibility = View.GONE
        }
    }

    /**
     * Sets the up adapter.
     */
    fun setupAdapter() {
        // The adapter receives this same courses list. totalCount is passed only here, which runs
        // for page 1.
        adapter.bindData(hostActivity, dataManager, courses, totalCount, isFilterable, isTalsazoX)
        adapter.setListeners(this, this)
    }

    override fun hideLoading() {
        // Only page 1 switches the whole state view; later pages show progress through the
        // placeholder row. The empty view is hidden in every case.
        if (page == 1) {
            evCourse.showContent()
        }

        llEmpty.visibility = View.GONE
    }

    override fun showLoading() {
        if (page == 1) {
            evCourse.showLoading()
        }
    }

    /**
     * Sets the up presenter.
     */
    override fun setupPresenter() {
        // start runs before setup.
        presenter.start()

        presenter.setup()
    }

    /**
     * Read arguments.
     */
    fun readArguments() {
        val args = arguments
        if (args != null) {
            contentId = args.getInt("ARGS_CONTENT_ID")
            contentTypeId = args.getInt("ARGS_CONTENT_TYPE_ID")
            type = args.getString("ARGS_TYPE").orEmpty()

            // With no title the toolbar stays hidden and back is disabled. A non-null ARGS_TITLE,
            // as newInstanceWithTitle sets, turns both back on.
            toolBar.visibility = View.GONE
            showBack = false

            isTalsazoX = args.getBoolean("ARGS_IS_TALSAZO_X")
            isExplore = args.getBoolean("ARGS_IS_EXPLORE")

            if (args.getString("ARGS_TITLE") != null) {
                title = args.getString("ARGS_TITLE").orEmpty()

                toolBar.visibility = View.VISIBLE
                showBack = true
            }

            if (args.getSerializable("ARGS_FILTER") != null) {
                // When present, the map from arguments replaces filterData.
                filterData = args.getSerializable("ARGS_FILTER") as HashMap<String, Any?>
            }
        }
    }

    /**
     * Load courses.
     */
    override fun loadCourses() {
        // Rewritten on every call, so the flag survives filterData being replaced by the filter
        // result or by onResume.
        filterData["is_coniclex"] = isTalsazoX

        if (NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)) {
            when (type) {
                "contentprogram" -> {
                    presenter.loadContentProgram(contentId, contentTypeId, page, filterData)
                }

                "category" -> {
                    presenter.loadCategory(contentId, contentTypeId, page, filterData)
                }

                "contentprovider" -> {
                    // The provider and instructor branches send no filterData.
                    presenter.loadContentProvider(contentId, contentTypeId, page)
                }

                "instructor" -> {
                    presenter.loadInstructor(contentId, contentTypeId, page)
                }

                else -> {
                    presenter.loadCourses(page, filterData)
                }
            }
        } else rvItem.post { removeLoadingItem() }
    }

    /**
     * Load next page.
     *
     * @param nextPage the next page
     */
    override fun loadNextPage(nextPage: Int) {
        // Example: with 10 courses, adding null makes the size 11, so pendingPosition is 11 and
        // the placeholder is at index 10.
        this.page = nextPage

        courses.add(null)

        rvItem.post(Runnable {
            // Posted so the scroll happens after the adapter sees the new row.
            adapter.scrollTo(courses.size - 1)
        })

        pendingPosition = courses.size
        loadCourses()
    }

    /**
     * Removes the loading item.
     */
    override fun removeLoadingItem() {
        // With no placeholder, such as after a page 1 request, only the flag is cleared.
        if (pendingPosition == -1) {
            isLoading = false
            pendingPosition = -1

            return
        }

        // On the page > 1 path, showList appends the new results after the placeholder, so the
        // index still points at it. Example: null at index 10, ten new courses at indexes 11 to
        // 20, and removeAt(10) drops the null.
        courses.removeAt(pendingPosition - 1)
        adapter.setCourses(courses)
        isLoading = false
        pendingPosition = -1
    }

    override fun onDataManagerReady(mDataManager: DataManager) {
        dataManager = mDataManager

        // Gives the toolbar the data manager's header background color.
        ViewStyler.applyBackground(toolBar, mDataManager.headerBackgroundColor)
    }

    /**
     * Setup recycler view.
     */
    fun setupRecyclerView() {

        layoutManager = LinearLayoutManager(hostActivity)
        rvItem.layoutManager = layoutManager
        rvItem.adapter = adapter

        // Fires when the last visible position reaches the end. Example: 20 items with the last
        // visible at 19 gives 20 <= 20, so the next page loads. A null next means there are no
        // more pages.
        EndlessScrollHelper.attach(rvItem, layoutManager) { totalItemCount, lastVisibleItemPosition ->
            if (!isLoading && totalItemCount <= lastVisibleItemPosition + 1) {
                if (totalItemCount == 0) {
                    return@attach
                }

                if (lastVisibleItemPosition == -1) {
                    return@attach
                }

                val nextPage = baseResponse.next

                if (nextPage != null) {
                    loadNextPage(nextPage.toInt())
                    isLoading = true
                }
            }
        }
    }

    override fun showEmpty() {

        // Explore instances hide the toolbar. Other instances show a back toolbar titled with the
        // "all_xx" dictionary format, filled with the dictionary lookup of title.
        if (isExplore) {
            toolBar.visibility = View.GONE
        } else {
            setupBackToolbar(
                toolBar,
                String.format(dataManager.getDict("all_xx"), dataManager.getDict(title)),
                dataManager
            )
        }
    }

    /**
     * Adds the results.
     *
     * @param mBaseResponseList the m base response list
     */
    fun addResults(mBaseResponseList: BaseResponseList) {
        baseResponse = mBaseResponseList

        // The raw results are serialized back to JSON through JSONArray, then parsed by Gson as
        // Course objects using CourseListTypeToken. They are appended, never replacing what is
        // already there.
        courses.addAll(
            Gson().fromJson<Collection<Course>>(
                JSONArray(mBaseResponseList.results).toString(),
                CourseListTypeToken().type
            )
        )

        // A null count becomes 0.
        totalCount = baseResponse.count ?: 0
    }

    override fun onCourseClick(mCourse: Course?) {
        CourseDetailActivity.start(hostActivity, mCourse!!.id)
    }

    override fun openContent(contentId: Int, contentType: ContentTypeLite, finish: Boolean, type: Int) {
        ContentUtils.openContentDetail(hostActivity, false, contentType.code, contentId, finish, type)
    }

    override fun showAlertError(code: Int) {
        // The placeholder is dropped after the alert so a later scroll can request the page again.
        ServiceResult.onAlertError(hostActivity, code, dataManager)
        removeLoadingItem()
    }

    override fun showList(mBaseResponseList: BaseResponseList) {

        // Results are added before updateEmptyView so the empty check sees the new rows.
        addResults(mBaseResponseList)

        updateEmptyView()

        if (page == 1) {
            setupAdapter()
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 1 matches the value passed to FilterActivity.start in
        // onOptionsItemSelected.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Resetting to page 1 with an empty list makes the next showList rebuild the adapter
            // and scroll listener.
            page = 1
            courses.clear()
            adapter.notifyDataSetChanged()

            if (data?.getSerializableExtra("filter_data") != "")
                filterData = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>

            if (data?.getSerializableExtra("filter_data_category") != "")
                filterDataCategory = data?.getSerializableExtra("filter_data_category") as HashMap<String, String>

            var category = 0

            // The deepest selected sub category level wins; a "0" level stops the descent
            if (filterDataCategory["1"] != null && filterDataCategory["1"] != "0") {
                category = filterDataCategory["1"]!!.toInt()

                if (filterDataCategory["2"] != "0") {
                    category = filterDataCategory["2"]!!.toInt()

                    if (filterDataCategory["3"] != "0") {
                        category = filterDataCategory["3"]!!.toInt()

                        if (filterDataCategory["4"] != "0") category =
                            filterDataCategory["4"]!!.toInt()
                    }
                }
            }

            // Without a chosen category the key is removed, so the reload is not narrowed by an
            // earlier choice.
            if (category != 0) filterData["category"] =
                category.toString() else filterData.remove("category")
            loadCourses()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.view_recyclerview_toolbar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getFragmentComponent().inject(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_filter, menu)

        val menuSize = menu.size()
        for (i in 0 until menuSize) {
            val drawable = menu.getItem(i).icon
            // mutate keeps the tint from spreading to other users of the same drawable. Each icon
            // is tinted with the header text color.
            drawable.mutate()
            drawable.setColorFilter(
                Color.parseColor(dataManager.headerTextColor),
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated.
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> if (showBack) hostActivity.onBackPressed()
            R.id.menu_filter -> {
                // Keeps the onResume after returning from the filter screen from resetting the
                // list; onActivityResult reloads instead.
                skipResume = true
                FilterActivity.start(
                    hostActivity, this, filters, subCategories, filterData, filterDataCategory, 1, 0
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        if (skipResume)
            skipResume = false
        else{
            // Filters chosen since and loaded pages are dropped; the filters given at creation come
            // back. loadCourses then puts is_coniclex back before requesting.
            page = 1
            // A new HashMap copies the creation filters, so later writes such as is_coniclex do
            // not reach the map kept in arguments.
            filterData = HashMap(arguments?.getSerializable("ARGS_FILTER") as? HashMap<String, Any?> ?: hashMapOf())
            courses.clear()
            rvItem.recycledViewPool.clear()
            adapter.reset()
            loadCourses()
        }


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view is attached before readArguments, which needs the toolbar to exist, and before
        // setupPresenter.
        presenter.attachView(this)

        readArguments()
        setupPresenter()

        // When visibleFlag is false, the first page is requested here.
        if (!visibleFlag) {
            loadCourses()
        }

        if (isLoading) {
            loadCourses()
        }
    }

    override fun onError(error: Throwable) {
        // The error is logged and shown as a toast, then handed to ServiceResult, and finally the
        // placeholder is removed.
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(hostActivity, error)
        removeLoadingItem()
    }

    /**
     * Course list type token.
     */
    internal class CourseListTypeToken : TypeToken<Collection<Course>>()

    companion object factory {

        /**
         * New instance course list fragment.
         *
         * @param contentId   the content id
         * @param contentType the content type
         * @param type        the type
         * @return the course list fragment
         */
        fun newInstance(contentId: Int, contentType: Int, type: String): CourseListFragment {
            // Builds a source-based list. No title is set, so the toolbar stays hidden and back is
            // disabled.
            val fragment = CourseListFragment()

            val args = Bundle()
            args.putInt("ARGS_CONTENT_ID", contentId)
            args.putInt("ARGS_CONTENT_TYPE_ID", contentType)
            args.putString("ARGS_TYPE", type)

            fragment.arguments = args
            return fragment
        }

        /**
         * New instance with title course list fragment.
         *
         * @param title      the title
         * @param filterData the filter data
         * @param isFilter   the is filter
         * @param isconiclex the isconiclex
         * @return the course list fragment
         */
        fun newInstanceWithTitle(
            title: String,
            filterData: HashMap<String, String>,
            isFilter: Boolean,
            isconiclex: Boolean
        ): CourseListFragment {
            // Sets no type, so loadCourses takes the general branch using the given filters.
            val fragment = CourseListFragment()

            val args = Bundle()
            args.putString("ARGS_TITLE", title)
            args.putSerializable("ARGS_FILTER", filterData)
            args.putBoolean("ARGS_IS_TALSAZO_X", isconiclex)

            fragment.arguments = args
            fragment.isFilterable = isFilter
            return fragment
        }

        /**
         * New explore instance course list fragment.
         *
         * @param title      the title
         * @param filterData the filter data
         * @param isFilter   the is filter
         * @param isconiclex the isconiclex
         * @param isExplore  the is explore
         * @return the course list fragment
         */
        fun newExploreInstance(
            title: String,
            filterData: HashMap<String, String>,
            isFilter: Boolean,
            isconiclex: Boolean,
            isExplore: Boolean
        ): CourseListFragment {
            // Same as newInstanceWithTitle, plus the explore flag that makes showEmpty hide the
            // toolbar.
            val fragment = CourseListFragment()

            val args = Bundle()
            args.putString("ARGS_TITLE", title)
            args.putSerializable("ARGS_FILTER", filterData)
            args.putBoolean("ARGS_IS_TALSAZO_X", isconiclex)
            args.putBoolean("ARGS_IS_EXPLORE", isExplore)

            fragment.arguments = args
            fragment.isFilterable = isFilter
            return fragment
        }
    }
}
