/*
 * Shows a paged list of learning materials: the injected presenter fetches them, or in related
 * mode they come straight from the arguments. onViewCreated attaches the presenter, copies the
 * arguments into fields, asks the presenter to initialize and load filters, then calls
 * loadMaterials, which builds query params and picks a presenter call. The presenter answers
 * through the view callbacks. On the first page a callback binds the adapter and sets up an
 * endless-scroll RecyclerView. On later pages it removes the null loading row that loadPage
 * appended. page, loading, pendingPosition, materials and filterParams are shared by these steps.
 * A filter result or a resume that is not skipped resets everything to page 1 and reloads.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.list

import android.app.Activity
import android.content.Context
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
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.learningcontent.LearningContent
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.filter.NewFilterActivity
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.FilterParamsBuilder
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.TagHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView

import extensions.EndlessScrollHelper
import extensions.ViewStyler

import logging.Logger

import app.learning.ui2.LearningContentViewHolder

import org.json.JSONArray

import javax.inject.Inject

class ObviLinListFragment2 : BaseFragment(), ObviLinListView,
    MultiContentListener, TagHelper.FilterListener, LearningContentViewHolder.FilterClickListener {

    /**
     * Filled by fragmentComponent.inject in onCreate, attached in onViewCreated and detached in
     * onDestroyView, so its callbacks only reach a fragment that has a view.
     */
    @Inject
    lateinit var presenter: ObviLinListPresenter

    @Inject
    lateinit var adapter: ObviLinAdapter

    /**
     * Assigned only when the host implements TagClickListener. onOptionsItemSelected reads it only
     * for type "tag", so tag screens need such a host.
     */
    private lateinit var tagClickListener: TagClickListener

    /**
     * Set only through setDataManager. loadMaterials, showFilters and the empty views read it, so
     * that callback must have run before them.
     */
    private lateinit var mDataManager: DataManager

    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Page number sent with each request. The scroll listener sets it from responseList.next, and
     * a filter result or an unskipped resume sets it back to 1.
     */
    private var page = 1
    /**
     * True from the moment the scroll listener asks for a page until removePendingItem clears it,
     * so one page is requested at a time.
     */
    private var loading = false

    /**
     * Starts true because onViewCreated already loads, so the first onResume must not load again.
     * It is set again before opening the filter screen, so returning from there does not wipe the
     * list.
     */
    private var skipNextResume = true
    /**
     * Holds materials.size right after the null loading row was appended, so that row sits at
     * pendingPosition - 1. A value of -1 means no row is pending.
     */
    private var pendingPosition = -1

    private var title = ""
    private var hasTitle = true
    private var hasFilter = false
    private var totalCount = 0
    /**
     * Mirrored into filterParams["is_coniclex"] as the string "true" or "false".
     */
    private var coniclex = false

    private var contentId = 0
    private var contentTypeId = 0
    private var type = ""

    /**
     * The list comes only from the arguments: no request is sent and no load-more listener is
     * added.
     */
    private var relatedMode = false
    /**
     * Set by showFilters. Before it is set, loadMaterials always uses getLearningMaterials; after
     * it, loadMaterials makes the call chosen by type.
     */
    private var filtersLoaded = false

    /**
     * Last page response. Its next field drives paging and its count feeds totalCount.
     */
    private var responseList: BaseResponseList? = null
    private var learningContent: LearningContent? = null
    /**
     * Elements are nullable because a null element marks the loading row at the end of the list.
     */
    private var materials = arrayListOf<ObviLin?>()
    /**
     * Replaced wholesale by every learning-content response rather than appended to.
     */
    private var contentMaterials = arrayListOf<ObviLin>()
    private var filters = arrayListOf<Filter>()
    private var filterCategories = arrayListOf<SubCategory>()
    private var contentTypes = arrayListOf<BaseContentType>()
    /**
     * Raw filter choices. FilterParamsBuilder turns them into the request params on every load.
     */
    private var filterParams = hashMapOf<String, Any?>()

    override fun getLayoutResId(): Int
         = R.layout.view_recyclerview_toolbar

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only the material screens that push a tag list implement TagClickListener.
        if (context is TagClickListener) tagClickListener = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before onViewCreated, which uses presenter and adapter.
        fragmentComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is attached first so its callbacks have a view. The arguments are read
        // before loading, because the load reads type, ids and filters.
        presenter.attachView(this)
        readArguments()
        setupPresenter()
        loadMaterials()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt("ARGS_CONTENT_ID", contentId)
        outState.putInt("ARGS_CONTENT_TYPE_ID", contentTypeId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    /**
     * Fragment argument
     * */

    fun readArguments() {
        // Without arguments every field keeps its default. A missing int reads as 0 and a missing
        // ARGS_TYPE becomes "".
        arguments?.let { argument ->
            contentId = argument.getInt("ARGS_CONTENT_ID")
            contentTypeId = argument.getInt("ARGS_CONTENT_TYPE_ID")
            type = argument.getString("ARGS_TYPE") ?: ""
            relatedMode = argument.getBoolean("ARGS_RELATED_MODE")
            hasFilter = argument.getBoolean("ARGS_HAS_FILTER")
            coniclex = argument.getBoolean("ARGS_CONICLEX")

            materials =
                argument.getParcelableArrayList("ARGS_RELATED_MATERIAL") ?: arrayListOf()

            // The toolbar starts hidden and untitled and is shown only when a title was passed.
            // The view exists here because this runs from onViewCreated.
            view?.findViewById<Toolbar>(R.id.toolBar)!!.visibility = View.GONE
            hasTitle = false

            argument.getString("ARGS_TITLE")?.let { toolbarTitle ->
                title = toolbarTitle
                view?.findViewById<Toolbar>(R.id.toolBar)!!.visibility = View.VISIBLE
                hasTitle = true
            }

            // newInstanceWithFilter stores a HashMap<String, String>, which is read back here as
            // HashMap<String, Any?>.
            argument.getSerializable("ARGS_FILTER")?.let {
                filterParams = it as HashMap<String, Any?>
            }

            // coniclex is read from the arguments the factory methods set, so the flag is seeded
            // here as the string the filter builder reads ("true" or "false").
            filterParams["is_coniclex"] = coniclex.toString()
        }
    }

    fun setupPresenter() {
        presenter.initialize()
        presenter.loadFilters()
    }

    fun loadMaterials() {
        // When offline, the removal is posted rather than run at once. It therefore runs after the
        // scroll listener has set loading to true, and it still clears the loading row and the
        // flag.
        if (NetworkChecker.checkNetworkConnected(hostActivity, true, mDataManager)) {
            val params = FilterParamsBuilder.buildFilterParams(filterParams)
            // The title is lowercased first, so matching ignores case and the first branch that
            // matches wins. For example, "Editor's Pick" becomes "editor's pick", contains
            // "editor", and sets ordering to "editor".
            when {
                title.lowercase().contains("popular", ignoreCase = false) -> params["ordering"] =
                    "popular"
                title.lowercase().contains("editor", ignoreCase = false) -> params["ordering"] =
                    "editor"
                title.lowercase().contains("latest", ignoreCase = false) -> params["ordering"] =
                    "latest"
            }

            // Related lists are already in materials, so they are only bound and shown.
            if (relatedMode) {
                bindAdapter()
                setupRecyclerView()
            } else if (!filtersLoaded) {
                // Used until showFilters has set filtersLoaded.
                presenter.getLearningMaterials(
                    type = type,
                    id = contentId,
                    contentTypeID = contentTypeId,
                    page = page,
                    option = params,
                    title = title
                )
            } else {
                // The contentprovider and instructor calls take no params, so ordering and filters
                // are not sent for them. Any type not listed, including "" and "tag", uses the
                // coniclex call.
                when (type) {
                    "contentprogram" -> presenter.getContentProgramMaterials(
                        id = contentId,
                        contentTypeID = contentTypeId,
                        page = page,
                        option = params
                    )
                    "contentprovider" -> presenter.getContentProviderMaterials(
                        id = contentId,
                        contentTypeID = contentTypeId,
                        page = page
                    )
                    "instructor" -> presenter.getInstructorMaterials(
                        id = contentId,
                        contentTypeID = contentTypeId,
                        page = page
                    )
                    "category" -> presenter.getCategoryMaterials(
                        id = contentId,
                        contentTypeID = contentTypeId,
                        page = page,
                        option = params
                    )
                    "coniclex" -> presenter.getConiclexMaterials(
                        page = page,
                        option = params
                    )
                    else -> presenter.getConiclexMaterials(
                        page = page,
                        option = params
                    )
                }
            }
        } else view?.findViewById<RecyclerView>(R.id.rvItem)?.post { removePendingItem() }
    }

    /**
     * Load pagination
     * */

    fun loadPage(page: Int) {
        // For example, with 20 items the null row goes to index 20, the size becomes 21 and
        // pendingPosition becomes 21.
        this.page = page
        materials.add(null)

        // Posted so the adapter is told about the loading row after the current layout or scroll
        // pass, not during it.
        view?.findViewById<RecyclerView>(R.id.rvItem)!!.post {
            scrollToLastItem()
        }
        pendingPosition = materials.size
        loadMaterials()
    }

    private fun scrollToLastItem() {
        // The loading row is always the last index, right after loadPage appended it.
        adapter.notifyLoadingItem(materials.size - 1)
    }

    /**
     * Reached for responses after page 1 and for a page that failed or was not sent; it also
     * clears loading so the scroll listener can ask for the next page again.
     */
    fun removePendingItem() {
        if (pendingPosition != -1) {
            // New items from appendResponse are added after the loading row, so the row is still
            // at pendingPosition - 1. For example, 20 items plus the null at 20 plus 10 new items
            // at 21 to 30: removing index 20 leaves 30 items.
            materials.removeAt(pendingPosition - 1)
            adapter.updateMaterials(materials)
            loading = false
            pendingPosition = -1
        }
    }

    /**
     * RecyclerView
     * */

    fun setupRecyclerView() {
        // Runs on every first-page response, including after a filter reset, and gives the list a
        // new layout manager each time.
        layoutManager = LinearLayoutManager(hostActivity)

        view?.findViewById<RecyclerView>(R.id.rvItem)!!.layoutManager = layoutManager
        view?.findViewById<RecyclerView>(R.id.rvItem)!!.adapter = adapter

        if (!relatedMode) {
            EndlessScrollHelper.addLoadMoreListener(
                recyclerView = view?.findViewById(R.id.rvItem)!!,
                layoutManager = layoutManager
            ) { firstVisibleItemPosition: Int, visibleItemCount: Int ->
                if (!loading && firstVisibleItemPosition <= visibleItemCount + 1
                    && firstVisibleItemPosition != 0
                    && visibleItemCount != -1
                ) {
                    responseList?.next?.let { page ->
                        loadPage(page.toInt())
                        loading = true
                    }
                }
            }
        }
    }

    /**
     * Filter
     * */

    override fun onFilter() {
        // Keeps the next onResume from reloading, since the result is handled in onActivityResult.
        skipNextResume = true
        NewFilterActivity.startForResult(
            activityType = 0,
            activity = hostActivity,
            fragment = this,
            mFilterList = filters,
            filterData = filterParams,
            contentTypes = contentTypes
        )
    }

    /**
     * Callback presenter
     * */

    override fun showList(mBaseResponseList: BaseResponseList) {
        // Items are appended before the empty view is updated, so the view reflects every page so
        // far.
        appendResponse(mBaseResponseList)

        updateMaterialsEmptyView()

        if (page == 1) {
            if (contentTypes.isEmpty()) {
                // Content types are taken only from the first response that has them and are kept
                // through later pages and reloads.
                contentTypes = mBaseResponseList.content_type_results ?: arrayListOf()
            }
            bindAdapter()
            setupRecyclerView()
        } else {
            removePendingItem()
        }
    }

    override fun showLearningContent(mLearningContent: LearningContent) {
        // totalCount here comes from responseList, the last showList response, and is 0 if none
        // has arrived.
        setContentResponse(mLearningContent)
        updateContentEmptyView()

        if (page == 1) {
            if (contentTypes.isEmpty()) {
                contentTypes = mLearningContent.filter_content_type ?: arrayListOf()
            }
            bindAdapter()
            setupRecyclerView()
        } else {
            removePendingItem()
        }
    }

    override fun showFilters(
        mFilterList: ArrayList<Filter>,
        mFilterCategoryList: ArrayList<SubCategory>
    ) {
        // From now on loadMaterials uses the per-type calls.
        filtersLoaded = true

        val createdBy = mDataManager.getDict("create_material_by")
        val creator = mDataManager.getDict("creator")
        val admin = mDataManager.getDict("admin")

        val optionByList =
            listOf(
                Filter.Option(1, 1, creator),
                Filter.Option(0, 0, admin)
            )

        // A "created_from" filter with two options, labelled from dictionary entries, is put at
        // the front of the list the server sent.
        mFilterList.add(
            index = 0,
            element = Filter(
                actionList = optionByList,
                categoryName = "created_from",
                description = createdBy
            )
        )

        filters = mFilterList
        filterCategories = mFilterCategoryList
    }

    override fun showLoading() {
        // The full-screen loader appears only for page 1 while visibleFlag is false.
        // onActivityResult clears visibleFlag so a filter reload shows it.
        if (!visibleFlag && page == 1) view?.findViewById<EmptyView>(R.id.progressView)!!.showLoading()
    }

    override fun hideLoading() {
        if (!visibleFlag && page == 1) view?.findViewById<EmptyView>(R.id.progressView)!!.showContent()
        view?.findViewById<LinearLayout>(R.id.llEmpty)!!.visibility = View.GONE
    }

    override fun showAlertError(code: Int) {
        // Drops the loading row of a failed page and clears loading, so scrolling can request it
        // again.
        ServiceResult.onAlertError(hostActivity, code, mDataManager)
        removePendingItem()
    }

    /**
     * Logs the message, shows it as a toast and passes the error on before clearing any pending
     * loading row.
     */
    override fun onError(error: Throwable) {
        Logger.logError(error.message.toString())

        showToast(error.message.toString())
        ServiceResult.onThrowableException(hostActivity, error)
        removePendingItem()
    }

    /**
     * RecyclerViewListener
     * */

    override fun onObviLinTagClick(tagItem: ObviLin.TagContent) {
        // The request carries the current page and filters along with the tag name.
        presenter.getTagMaterials(page, filterParams, tagItem.name.toString())
    }

    override fun onContentTypeClicked(
        position: Int,
        contentType: ContentTypeLite,
        isLearningContent: Boolean,
        contentId: Int
    ) {
        // relatedMode is passed so the detail screen knows the item came from a related list.
        ContentUtils.openContentDetail(
            hostActivity,
            relatedMode,
            contentType.code,
            position,
            isLearningContent,
            contentId
        )
    }

    /**
     * List helper
     * */

    private fun appendResponse(mBaseResponseList: BaseResponseList) {
        responseList = mBaseResponseList

        // Results are turned back into JSON and parsed into ObviLin, then appended, so
        // pages add up. An empty result adds nothing.
        materials.addAll(
            Gson().fromJson(
                JSONArray(mBaseResponseList.results).toString(),
                object : TypeToken<ArrayList<ObviLin>>() {}.type
            )
        )

        // The count falls back to 0 when the response has none.
        totalCount = responseList?.count ?: 0
    }

    private fun setContentResponse(content: LearningContent) {
        learningContent = content
        // Each response replaces the previous content items, so this list always holds one
        // response.
        if (contentMaterials.isNotEmpty()) contentMaterials.clear()
        contentMaterials.addAll(
            Gson().fromJson(
                JSONArray(content.results).toString(),
                object : TypeToken<ArrayList<ObviLin>>() {}.type
            )
        )

        totalCount = responseList?.count ?: 0
    }

    private fun updateMaterialsEmptyView() {
        // The message text comes from the dictionary key "no_contents".
        if (materials.isEmpty()) {
            view?.findViewById<TextViewCustom>(R.id.tvEmpty)!!.text =
                mDataManager.getDict("no_contents")
            view?.findViewById<LinearLayout>(R.id.llEmpty)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<LinearLayout>(R.id.llEmpty)?.visibility = View.GONE
        }
    }

    private fun updateContentEmptyView() {
        // Same as the materials case, but checks the content items.
        if (contentMaterials.isEmpty()) {
            view?.findViewById<TextViewCustom>(R.id.tvEmpty)!!.text =
                mDataManager.getDict("no_contents")
            view?.findViewById<LinearLayout>(R.id.llEmpty)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<LinearLayout>(R.id.llEmpty)?.visibility = View.GONE
        }
    }

    /**
     * The "tag" branch needs learningContent, so for that type the adapter can be bound only after
     * showLearningContent. Related mode has an empty type and takes the other branch.
     */
    fun bindAdapter() {
        if (type == "tag") {
            adapter.setTagMaterials(
                context = hostActivity,
                dataManager = mDataManager,
                materials = materials,
                totalCount = totalCount,
                hasFilter = hasFilter,
                type = type,
                materialsContent = contentMaterials,
                learningContent = learningContent!!
            )
        } else {
            adapter.setMaterials(
                context = hostActivity,
                dataManager = mDataManager,
                materials = materials,
                totalCount = totalCount,
                hasFilter = hasFilter,
                type = type,
                isConiclexMode = coniclex
            )
        }

        // The fragment implements all three listener interfaces and passes itself for each.
        adapter.setListeners(
            this,
            this,
            this
        )
    }

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        // Besides storing the manager, it tints the toolbar with the header background color.
        ViewStyler.applyBackgroundColor(view?.findViewById(R.id.toolBar)!!, mDataManager.headerBackgroundColor)
    }

    override fun loadData() {
        if (relatedMode)
            view?.findViewById<Toolbar>(R.id.toolBar)!!.visibility = View.GONE
        else {
            // For non-tag screens the title is used as a dictionary key for the toolbar text.
            // Coniclex screens force the flag on and hide the toolbar.
            when (type) {
                "tag" -> setupBackToolbar(view?.findViewById(R.id.toolBar)!!, "", mDataManager)
                "coniclex" -> {
                    filterParams.remove("is_coniclex")
                    filterParams["is_coniclex"] = "true"
                    coniclex = true
                    view?.findViewById<Toolbar>(R.id.toolBar)!!.visibility = View.GONE
                }
                else -> setupBackToolbar(
                    view?.findViewById(R.id.toolBar)!!,
                    mDataManager.getDict(title),
                    mDataManager
                )
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Acts only on request code 1 with RESULT_OK. It replaces filterParams with the returned
        // "filter_data" map and reloads from page 1 with an empty list.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            visibleFlag = false
            page = 1
            materials.clear()
            filterParams = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>
            loadMaterials()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_filter, menu)
        if (menu.size() > 0) {
            for (x in 0 until menu.size()) {
                val drawable: Drawable = menu.getItem(x).icon!!
                // Mutating first keeps the tint from reaching other users of the same drawable
                // state.
                drawable.mutate()
                // Every menu icon is tinted with the header text color.
                drawable.setColorFilter(
                    Color.parseColor(mDataManager.headerTextColor),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Titled non-tag screens go back through the activity, tag screens tell the host,
                // and untitled non-tag screens do nothing. The super result is returned in every
                // case.
                if (hasTitle && type != "tag") {
                    hostActivity.onBackPressed()
                } else if (type == "tag") {
                    tagClickListener.onBackClicked()
                }
            }
            R.id.menu_filter -> {
                skipNextResume = true
                // Unlike onFilter, this uses activityType 99 and also passes the filter
                // categories.
                NewFilterActivity.startForResult(
                    activityType = 99,
                    activity = hostActivity,
                    fragment = this,
                    mFilterList = filters,
                    filterData = filterParams,
                    contentTypes = contentTypes,
                    categories = filterCategories
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // A single skip is used up, so only the resume right after creation or after the filter
        // screen is ignored.
        if (skipNextResume) {
            skipNextResume = false
        } else {
            // Any resume that is not skipped drops the filters chosen since and the list and reloads
            // from page 1; the filters given at creation and the coniclex flag are restored.
            filterParams = HashMap(arguments?.getSerializable("ARGS_FILTER") as? HashMap<String, Any?> ?: hashMapOf())
            materials.clear()
            page = 1
            // The "true" flag is put back for coniclex screens after the arguments were restored.
            if (coniclex) {
                filterParams["is_coniclex"] = "true"
                coniclex = true
            }
            loadMaterials()
        }
    }

    /**
     * Companion
     * */
    companion object {

        /**
         * No title is passed, so readArguments hides the toolbar. Coniclex mode is derived from
         * type.
         */
        fun newInstance(
            contentId: Int,
            contentTypeId: Int,
            type: String
        ): ObviLinListFragment2 {
            val fragment = ObviLinListFragment2()
            fragment.arguments = Bundle().apply {
                putInt("ARGS_CONTENT_ID", contentId)
                putInt("ARGS_CONTENT_TYPE_ID", contentTypeId)
                putString("ARGS_TYPE", type)
                // Kept in the arguments, so a fragment the system recreates has it too;
                // readArguments uses it to seed is_coniclex.
                putBoolean("ARGS_CONICLEX", type == "coniclex")
            }
            return fragment
        }

        /**
         * No content ids are passed, so both read as 0.
         */
        fun newInstanceWithTitle(
            title: String?,
            hasFilter: Boolean,
            type: String
        ): ObviLinListFragment2 {
            val fragment = ObviLinListFragment2()
            fragment.arguments = Bundle().apply {
                putString("ARGS_TITLE", title)
                putString("ARGS_TYPE", type)
                putBoolean("ARGS_HAS_FILTER", hasFilter)
                putBoolean("ARGS_CONICLEX", type == "coniclex")
            }
            return fragment
        }

        /**
         * No type is passed, so it reads as "". Once filters are loaded, the fallback coniclex
         * call is used.
         */
        fun newInstanceWithFilter(
            title: String? = null,
            filter: HashMap<String, String>? = null,
            isRecommendation: Boolean = false,
            isConiclexMode: Boolean = false
        ): ObviLinListFragment2 {
            val fragment = ObviLinListFragment2()
            fragment.arguments = Bundle().apply {
                putString("ARGS_TITLE", title)
                putSerializable("ARGS_FILTER", filter)
                putBoolean("ARGS_HAS_FILTER", isRecommendation)
                putBoolean("ARGS_CONICLEX", isConiclexMode)
            }
            return fragment
        }

        /**
         * Related mode sends no list request and adds no scroll paging. The list passed in is
         * shown as is.
         */
        fun newInstanceRelated(
            mRelatedMaterial: ArrayList<ObviLin>
        ): ObviLinListFragment2 {
            val fragment = ObviLinListFragment2()
            fragment.arguments = Bundle().apply {
                putParcelableArrayList("ARGS_RELATED_MATERIAL", mRelatedMaterial)
                putBoolean("ARGS_RELATED_MODE", true)
                putBoolean("ARGS_HAS_FILTER", false)
            }
            return fragment
        }
    }

    /**
     * Lets a tag screen hand back navigation to its host.
     */
    interface TagClickListener {
        fun onBackClicked()
    }
}
