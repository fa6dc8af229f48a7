/*
 * Shows a paged list of classes in a RecyclerView, fetched through ClassesListPresenter, with an
 * optional filter screen. onViewCreated attaches the presenter, reads the arguments and starts
 * loading. requestClasses picks a presenter request from the type argument, and the presenter
 * replies through showClasses, showAlertError or showError. Each response is appended to the
 * classes list shared with the adapter; the first response builds the adapter and RecyclerView,
 * and later ones remove the trailing loading row. Scrolling near the end requests the next page,
 * and a filter result clears the list and restarts at page 1.
 */
package com.talsazo.hrd.ui.main.content.main.classes.list.classes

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
import app.classlist2.ClassViewHolder.ClassRowListener
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import extensions.addOnLoadMoreListener
import extensions.applyBackgroundColor
import logging.Logger
import org.json.JSONArray

/**
 * Serves as the presenter's view and, through adapter.setListeners, as the listener for row and
 * content clicks.
 */
class ClassesListFragment : BaseFragment(),
    ClassesListView,
    ClassRowListener,
    MultiContentListener {

    lateinit var presenter: ClassesListPresenter

    lateinit var adapter: ClassesAdapter

    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Keeps the scroll listener from asking for another page while one is in flight; cleared in
     * removeLoadingItem.
     */
    private var isLoadingMore: Boolean = false

    /**
     * When true, no filter menu is inflated; set by readArguments for an empty ARGS_TYPE and
     * directly by getInstanceByClass.
     */
    private var hideFilter: Boolean = false

    /**
     * Taken from the response count and handed to the adapter only in setupAdapter.
     */
    private var totalCount: Int = 0

    private lateinit var dataManager: DataManager

    /**
     * Latest response; its next value drives paging, so parseResults must run before the scroll
     * listener can fire.
     */
    private lateinit var responseList: BaseResponseList

    private var contentId: Int = 0

    private var contentTypeId: Int = 0

    /**
     * Chooses the request in requestClasses; an empty value falls through to loadClasses.
     */
    private var type: String = ""

    private var showNavigationDrawer: Boolean = true

    /**
     * Rows may be null, since a null entry marks the loading row.
     */
    private val classes = ArrayList<Classes?>()

    private val filters = ArrayList<Filter>()

    private val subCategories = ArrayList<SubCategory>()

    private var page: Int = 1

    /**
     * List size just after the loading null was added, so the null sits at pendingPosition - 1; -1
     * means no loading row. With 20 classes, the null lands at index 20, this becomes 21, and
     * removeAt(20) drops it.
     */
    private var pendingPosition: Int = -1

    /**
     * Dictionary key for the toolbar title set in showLoading.
     */
    private var classType = ""

    /**
     * Extra filter from ARGS_FILTER, passed to loadClasses and the adapter.
     */
    private var filterMap = hashMapOf<String, String>()

    /**
     * When the list has no rows, shows layout_empty with the dictionary's no_contents text;
     * otherwise hides it.
     */
    private fun updateEmptyView() {
        if (classes.isNotEmpty()) {
            view?.findViewById<LinearLayout>(R.id.layout_empty)?.visibility = View.GONE
        } else {
            view?.findViewById<TextViewCustom>(R.id.tvxNoContents)!!.text = dataManager.getDict("no_contents")
            view?.findViewById<LinearLayout>(R.id.layout_empty)?.visibility = View.VISIBLE
        }
    }

    /**
     * Runs on the first response after each reset of visibleFlag, from showClasses.
     */
    fun setupAdapter() {
        adapter.setup(hostActivity, dataManager, classes, totalCount, hideFilter,filterMap)
        adapter.setListeners(this, this)
    }

    override fun showEmptyState() {
        if (!visibleFlag) {
            view?.findViewById<EmptyView>(R.id.vwxEmpty)?.showContent()
        }
        view?.findViewById<LinearLayout>(R.id.layout_empty)?.visibility = View.GONE
    }

    /**
     * The first response builds the list UI and sets visibleFlag; later responses belong to a page
     * request, so only the loading row is removed.
     */
    override fun showClasses(baseResponseList: BaseResponseList) {
        parseResults(baseResponseList)
        updateEmptyView()
        if (!visibleFlag) {
            visibleFlag = true
            setupAdapter()
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }
    }

    override fun showLoading6() {
        if (!visibleFlag) {
            view?.findViewById<EmptyView>(R.id.vwxEmpty)?.showLoading()
        }
    }

    override fun startLoading() {
        presenter.prepareLoading()
        presenter.startRequests()
    }

    override fun onContentTypeClick(id: Int, contentType: ContentTypeLite, revision: Boolean, position: Int) {
        ContentUtils.openContentDetail(hostActivity, false, contentType.code, id, revision, position)
    }

    override fun onClassClick(clickedClass: Classes?) {
        ClassesDetailActivity.launcher.startWithContentType(hostActivity, clickedClass!!.id)
    }

    /**
     * A present ARGS_TYPE means the fragment is embedded: the toolbar is hidden, the home button
     * opens nothing, and an empty type also hides the filter.
     */
    fun readArguments() {
        arguments?.let {
            contentId = it.getInt(ARGS_CONTENT_ID)
            contentTypeId = it.getInt(ARGS_CONTENT_TYPE_ID)
            if (it.getString(ARGS_TYPE) != null) {
                type = it.getString(ARGS_TYPE) ?: ""
                view?.findViewById<Toolbar>(R.id.toolBar)!!.visibility = View.GONE
                showNavigationDrawer = false
                if (type.isEmpty()) {
                    hideFilter = true
                }
            }

            if (it.getString(ARGS_TYPE_CLASS) != null) {
                classType = it.getString(ARGS_TYPE_CLASS) ?: ""
            }
            
            if (it.getSerializable(ARGS_FILTER) != null) {
                filterMap = it.getSerializable(ARGS_FILTER) as HashMap<String, String>
            }
        }
    }

    /**
     * Content provider and instructor requests carry no filterData. Without a network, the loading
     * row is removed on a later RecyclerView pass through post.
     */
    override fun requestClasses() {
        val isNetworkConnected = NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)
        if (isNetworkConnected) {
            when (type) {
                "contentprogram" -> presenter.requestContentProgram(contentId, contentTypeId, page, filterData)
                "category" -> presenter.requestCategory(contentId, contentTypeId, page, filterData)
                "contentprovider" -> presenter.requestContentProvider(contentId, contentTypeId, page)
                "instructor" -> presenter.requestInstructor(contentId, contentTypeId, page)
                else -> {
                    presenter.loadClasses(page, filterData, filterMap)
                }
            }
        } else view?.findViewById<RecyclerView>(R.id.rvItem)?.post { removeLoadingItem() }
    }

    /**
     * Appends the loading row, remembers its position, then requests the page; the insert notice
     * is posted so it runs after the current layout pass.
     */
    override fun loadPage(pageRequest: Int) {
        page = pageRequest
        // A null row stands for the loading indicator at the end of the list
        classes.add(null)
        view?.findViewById<RecyclerView>(R.id.rvItem)!!.post { adapter.notifyItemInserted(classes.size - 1) }
        pendingPosition = classes.size
        requestClasses()
    }

    /**
     * Without a pending row only the flags are reset; otherwise the null row is removed and the
     * adapter gets the list again.
     */
    override fun removeLoadingItem() {
        if (pendingPosition == -1) {
            isLoadingMore = false
            pendingPosition = -1
        } else {
            classes.removeAt(pendingPosition - 1)
            adapter.setClasses(classes)
            isLoadingMore = false
            pendingPosition = -1
        }
    }

    /**
     * The toolbar takes the header colour as soon as the data manager arrives, which needs the
     * view to exist.
     */
    override fun setDataManager(dataManager: DataManager) {
        this.dataManager = dataManager
        val toolBar: View = view!!.findViewById(R.id.toolBar)
        toolBar.applyBackgroundColor(dataManager.getHeaderBackgroundColor())
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(hostActivity)
        view?.findViewById<RecyclerView>(R.id.rvItem)!!.layoutManager = layoutManager
        view?.findViewById<RecyclerView>(R.id.rvItem)!!.adapter = adapter
        // Triggers when visibleItemCount <= firstVisibleItemPosition + 1; for example 10 and 9
        // give 10 <= 10. A null next means no further page, so nothing is requested.
        view?.findViewById<RecyclerView>(R.id.rvItem)!!.addOnLoadMoreListener(layoutManager) { visibleItemCount, firstVisibleItemPosition ->
            if (!isLoadingMore) {
                if (visibleItemCount <= firstVisibleItemPosition + 1 && visibleItemCount != 0 && firstVisibleItemPosition != -1) {
                    responseList.next?.let {
                        loadPage(it.toInt())
                        isLoadingMore = true
                    }
                }
            }
        }
    }

    override fun showLoading() {
        setupBackToolbar(view!!.findViewById(R.id.toolBar), dataManager.getDict(classType), dataManager)
    }

    fun parseResults(baseResponseList: BaseResponseList) {
        responseList = baseResponseList
        val results = baseResponseList.results
        // Results go through JSONArray to a string so Gson can build Classes objects; they are
        // appended, so pages accumulate.
        val classes: List<Classes> = Gson().fromJson(JSONArray(results).toString(), object : TypeToken<ArrayList<Classes>>() {}.type)
        this.classes.addAll(classes)
        // Throws if the response has no count.
        totalCount = responseList.count!!
    }

    override fun showAlertError(code: Int) {
        ServiceResult.onAlertError(hostActivity, code, dataManager)
        removeLoadingItem()
    }

    private var filterData = HashMap<String, Any?>()
    private var filterDataCategory = hashMapOf<String, String>()

    /**
     * On an accepted filter result, resets page, list and visibleFlag so the next showClasses
     * rebuilds the adapter and RecyclerView.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                var category = 0
                visibleFlag = false
                page = 1
                classes.clear()
                filterData = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>
                filterDataCategory = data.getSerializableExtra("filter_data_category") as HashMap<String, String>

                // The deepest selected category level wins
                if (filterDataCategory["1"] != null && filterDataCategory["1"] != "0") {
                    category = filterDataCategory["1"]!!.toInt()
                    if (filterDataCategory["2"] != "0") {
                        category = filterDataCategory["2"]!!.toInt()
                        if (filterDataCategory["3"] != "0") {
                            category = filterDataCategory["3"]!!.toInt()
                            if (filterDataCategory["4"] != "0") {
                                category = filterDataCategory["4"]!!.toInt()
                            }
                        }
                    }
                }

                // Zero means no category was chosen, so a stale category key is removed instead of
                // sent.
                if (category != 0) {
                    filterData["category"] = category.toString()
                } else {
                    filterData.remove("category")
                }

                requestClasses()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
    }

    /**
     * Each icon is mutated before tinting so the header text colour applies to this drawable
     * instance rather than to its shared state.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (!hideFilter) {
            inflater.inflate(R.menu.menu_filter, menu)
            val sizeMenu = menu.size()
            if (sizeMenu > 0) {
                var i = 0
                while (i < sizeMenu) {
                    val item = menu.getItem(i)
                    val drawable: Drawable = item.icon
                    drawable.mutate()
                    drawable.setColorFilter(Color.parseColor(dataManager.getHeaderTextColor()), PorterDuff.Mode.SRC_ATOP)
                    i++
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detach()
    }

    /**
     * Returns the superclass result, so handling of the item also goes on there.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (showNavigationDrawer) {
                    MainActivity.navigator?.openHome()
                }
            }
            R.id.menu_filter -> {
                FilterActivity.start(hostActivity, this, filters, subCategories, filterData, filterDataCategory, 1, 0)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getLayoutResId(): Int {
        return R.layout.view_recyclerview_toolbar
    }

    /**
     * The presenter must be attached before startLoading calls it, and the arguments must be read
     * before requestClasses uses type, contentId and filterMap.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        readArguments()
        startLoading()
        if (!visibleFlag) {
            requestClasses()
        }

        if (isLoadingMore) {
            requestClasses()
        }
    }

    /**
     * Logs and shows the message, hands the error to ServiceResult, then clears any loading row so
     * paging can resume.
     */
    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(hostActivity, error)
        removeLoadingItem()
    }

    companion object {

        private const val ARGS_CONTENT_ID = "ARGS_CONTENT_ID"

        private const val ARGS_CONTENT_TYPE_ID = "ARGS_CONTENT_TYPE_ID"

        private const val ARGS_TYPE = "ARGS_TYPE"

        private const val ARGS_TYPE_CLASS = "ARGS_TYPE_CLASS"

        private const val ARGS_FILTER = "ARGS_FILTER"

        /**
         * Sets ARGS_TYPE, which makes readArguments treat the fragment as embedded.
         */
        fun getInstance(contentId: Int, contentTypeId: Int, type: String): ClassesListFragment {
            return ClassesListFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARGS_CONTENT_ID, contentId)
                    putInt(ARGS_CONTENT_TYPE_ID, contentTypeId)
                    putString(ARGS_TYPE, type)
                }
            }
        }

        /**
         * hideFilter is set on the instance rather than in the bundle; a null type is stored under
         * ARGS_TYPE, and readArguments then treats the key as absent.
         */
        fun getInstanceByClass(classType: String, filter: HashMap<String, String>, type: String?): ClassesListFragment {
            return ClassesListFragment().apply {
                arguments = Bundle().apply {
                    putString(ARGS_TYPE_CLASS, classType)
                    putSerializable(ARGS_FILTER, filter)
                    putString(ARGS_TYPE, type)
                }
                hideFilter = true
            }
        }
    }
}
