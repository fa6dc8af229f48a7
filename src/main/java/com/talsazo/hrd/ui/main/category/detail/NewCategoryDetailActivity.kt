/*
 * Shows one category's screen and its content list. It reads a category id (or a deep link
 * carrying one) from the intent, asks the presenter for the category and its content, and feeds
 * each page it gets into a RecyclerView adapter, together with subcategories, a breadcrumb path
 * and filters. The presenter answers through showCategory, showSubCategories and showCategories,
 * which fill the shared fields that setupAdapter hands to the adapter. Each reset (a category
 * click, a breadcrumb pick or a filter result) clears items, sets checkInAllowed false and returns
 * to page 1, so the next showCategories rebuilds the adapter and list, while later pages only
 * append items. Item clicks open the matching detail screen, and scrolling fades the toolbar in.
 */
package com.talsazo.hrd.ui.main.category.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.NetworkChecker
import logging.Logger
import app.course3.CourseViewHolder
import app.learningpath2.LearningPathItemViewHolder
import app.classlist2.ClassViewHolder
import app.survey5.SurveyViewHolder
import app.exam.adapter.ExamViewHolder
import category.SubcategoryViewHolder
import category.CategoryHeaderViewHolder
import extensions.applyBackgroundColor
import extensions.attach
import extensions.bindIcon

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView

import org.json.JSONArray

import javax.inject.Inject

/**
 * Acts as the view for the presenter and as every click listener the adapter needs; setupAdapter
 * passes this same instance eight times.
 */
class NewCategoryDetailActivity : BaseMvpActivity(), CategoryDetailView,
    CourseViewHolder.OnCourseClickListener,
    LearningPathItemViewHolder.OnLearningPathClickListener,
    ClassViewHolder.ClassRowListener,
    SurveyViewHolder.OnSurveyClickListener, ExamViewHolder.ExamClickListener,
    SubcategoryViewHolder.ClickListener, CategoryHeaderViewHolder.OnCategoriesSelectedListener,
    MultiContentListener {
    companion object {
        val EXTRAS_CATEGORY_ID = "EXTRAS_CATEGORY_ID"
        val EXTRAS_DEEP_LINK = "EXTRAS_DEEP_LINK"

        /**
         * deepLink defaults to an empty string, so readIntentExtras finds no "?id=" and keeps the
         * plain categoryId.
         */
        fun start(activity: Activity, categoryId: Int, deepLink: String = "") {
            val i = Intent(activity, NewCategoryDetailActivity::class.java)
            i.putExtra(EXTRAS_CATEGORY_ID, categoryId)
            i.putExtra(EXTRAS_DEEP_LINK, deepLink)
            activity.startActivity(i)
        }
    }

    @Inject
    lateinit var presenter: CategoryDetailPresenter

    @Inject
    lateinit var adapter: CategoryDetailAdapter

    private lateinit var dataManager: DataManager
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Holds the latest response; setupAdapter reads its count and the scroll callback reads its
     * next page number, so it must be set by applyResponse before either runs.
     */
    private lateinit var baseResponseList: BaseResponseList
    /**
     * True while a next page is being fetched; it blocks further page requests until
     * removeLoadingItem clears it.
     */
    private var loading: Boolean = false
    /**
     * Set by onExpandToggled and passed to adapter.updateSearchList when the loading row is
     * removed.
     */
    private var refreshing: Boolean = false
    private var categoryId = 0
    /**
     * Non-null only between reading a deep link and the first showSubCategories call, which sets
     * it back to null after building the path.
     */
    private var categoryIdFromExtra: Int? = null
    private var pageNumber = 1
    /**
     * One past the index of the null loading row in items, or -1 when no loading row is present.
     */
    private var loadingIndex = -1
    private lateinit var category: Category
    private lateinit var mainCategory: Category
    /**
     * Breadcrumb list of the categories on the way to the current one; showCategory appends to it
     * and buildCategoryPath and onCategoriesSelected replace it.
     */
    private var categoryPath = ArrayList<Category>()

    /**
     * Running sum of vertical scroll deltas, used to pick the toolbar alpha; reset to 0 whenever
     * the list is set up again or scrolled to the top.
     */
    private var scrollOffset = 0

    private var toolbarScrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Makes buildCategoryPath run only once per activity, even if later responses still see the
     * deep link.
     */
    private var treeBuilt = false

    /**
     * Keeps mainCategory fixed at the first category received, while category follows each later
     * response.
     */
    private var mainCategorySet = false

    private var deepLink = ""
    private var subCategories = ArrayList<SubCategory>()
    private var contentTypeResults = ArrayList<BaseContentType>()
    private var filters = ArrayList<Filter>()
    /**
     * Mixed list for the adapter: parsed result objects plus, during paging, a null entry for the
     * loading row.
     */
    private var items = ArrayList<Any?>()
    /**
     * filterData and filterExtras are filled from the same "filter_data" extra; filterData is read
     * by key here and filterExtras is sent with content requests.
     */
    private var filterData = HashMap<String, String>()
    private var filterExtras = HashMap<String, Any>()

    override fun getLayoutId(): Int = R.layout.view_recyclerview_match_toolbar_contraint

    /**
     * A deep link overrides the extra id. For "…?id=42" categoryId becomes 42 and
     * categoryIdFromExtra keeps the extra's value; the text after the first "?id=" must parse as
     * an Int, or toInt throws.
     */
    fun readIntentExtras() {
        intent.extras?.let {
            categoryId = it.getInt(EXTRAS_CATEGORY_ID)
            deepLink = it.getString(EXTRAS_DEEP_LINK) ?: ""
            if (deepLink.contains("?id=")) {
                categoryId = deepLink.split("?id=")[1].toInt()
                categoryIdFromExtra = it.getInt(EXTRAS_CATEGORY_ID)
            }
        }
    }

    /**
     * Shows the loading state before the first request goes out.
     */
    override fun initPresenter() {
        presenter.bindDataManager()
        presenter.showEmptyView()
    }

    /**
     * Only requests when NetworkChecker reports a connection. categoryIdFromExtra goes along, so a
     * deep-link request carries both ids.
     */
    override fun loadCategory() {
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            presenter.loadCategoryDetail(pageNumber, categoryIdFromExtra, categoryId)
        }
    }

    /**
     * Adds the loading row, records its position, then fetches the page. Example: with 20 items
     * the null lands at index 20, size becomes 21 and loadingIndex is 21, so removeLoadingItem
     * later removes index 20.
     */
    override fun loadNextPage(page: Int) {
        pageNumber = page
        // null marks the loading row at the end of the list
        items.add(null)
        // Posted to the RecyclerView so the insert notice runs after the current scroll callback
        // returns rather than inside it.
        findViewById<RecyclerView>(ViewIds.rvItem).post {
            adapter.notifyItemInserted(items.size - 1)
        }
        loadingIndex = items.size
        requestContent()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * The toolbar starts transparent and is raised above the list so it overlays the content; the
     * scroll listener later fills in its color.
     */
    override fun setDataManager(dataManager: DataManager) {
        this.dataManager = dataManager

        findViewById<Toolbar>(ViewIds.toolBar).setBackgroundColor(Color.TRANSPARENT)
        findViewById<Toolbar>(ViewIds.toolBar).bringToFront()
    }

    /**
     * Only before the first page has been shown (checkInAllowed false); after that, paging uses
     * the loading row instead.
     */
    override fun showEmptyView() {
        if (!checkInAllowed) {
            val emptyView: EmptyView? = findViewById(ViewIds.empty_category_detail)
            emptyView?.showLoading()
        }
    }

    override fun showLoading() {
        setupToolbar(findViewById<Toolbar>(ViewIds.toolBar), "", dataManager)
    }

    override fun onServiceError(code: Int) {
        ServiceResult.onAlertError(this, code, dataManager)
    }

    override fun hideEmptyView() {
        if (!checkInAllowed) {
            val emptyView: EmptyView? = findViewById(ViewIds.empty_category_detail)
            emptyView?.showContent()
        }
    }

    /**
     * Every call appends to categoryPath; only the first call also fixes mainCategory.
     */
    override fun showCategory(category: Category) {
        if (!mainCategorySet) {
            mainCategory = category
            mainCategorySet = true
        }
        this.category = category
        categoryPath.add(category)
    }

    /**
     * For a deep link, the first tree is used to rebuild the breadcrumb and pick subCategories;
     * every other call just replaces subCategories with the list given.
     */
    override fun showSubCategories(mainSubcategoryList: ArrayList<SubCategory>) {
        if (deepLink.contains("?id=") && !treeBuilt) {
            buildCategoryPath(mainSubcategoryList)
            categoryIdFromExtra = null
        } else {
            subCategories = mainSubcategoryList
        }
    }

    // Finds the deep-linked category in the tree (up to four levels) and rebuilds the breadcrumb path from it.
    private fun buildCategoryPath(mainSubcategoryList: ArrayList<SubCategory>) {
        // catL1 to catL4 end up as the chain from a top-level entry down to the matched id. A
        // match at a level leaves the deeper slots null, so the path stops there.
        var catL1: SubCategory? = null
        var catL2: SubCategory? = null
        var catL3: SubCategory? = null
        var catL4: SubCategory? = null

        // The labeled break leaves all four nested loops at once on the first match, so lines
        // after the inner loops run only for entries that did not match.
        search@ for (subL1 in mainSubcategoryList) {
            catL1 = subL1
            if (subL1.id == categoryId) {
                catL2 = null
                catL3 = null
                break@search
            }
            // An entry with no children resets catL2 and catL3 and moves on to the next top-level
            // entry.
            val subL1List = subL1.child_list
            if (subL1List == null) {
                catL2 = null
                catL3 = null
                continue
            }
            var lastL2: SubCategory? = null
            var lastL3: SubCategory? = null
            for (subL2 in subL1List) {
                lastL2 = subL2
                if (subL2.id == categoryId) {
                    catL2 = subL2
                    catL3 = null
                    break@search
                }
                val subL2List = subL2.child_list
                if (subL2List == null) {
                    lastL3 = null
                    continue
                }
                var lastInL2: SubCategory? = null
                for (subL3 in subL2List) {
                    lastInL2 = subL3
                    if (subL3.id == categoryId) {
                        catL2 = subL2
                        catL3 = subL3
                        break@search
                    }
                    // A third-level entry without children is skipped; fourth-level entries are
                    // only compared, never searched further.
                    val subL3List = subL3.child_list ?: continue
                    for (subL4 in subL3List) {
                        if (subL4.id == categoryId) {
                            catL2 = subL2
                            catL3 = subL3
                            catL4 = subL4
                            break@search
                        }
                    }
                }
                lastL3 = lastInL2
            }
            // Reached only when nothing under this top-level entry matched; the values set here
            // are overwritten by a later match.
            catL2 = lastL2
            catL3 = lastL3
        }

        // Path is rebuilt from the search result. Example: match C under A > B gives [A, B, C].
        // subCategories becomes A's children if B has children, then B's children if C has
        // children, or empty otherwise.
        categoryPath.clear()

        if (catL1 != null) {
            categoryPath.add(Category(catL1!!.id, catL1!!.name, ""))
            subCategories.clear()
        }
        if (catL2 != null) {
            categoryPath.add(Category(catL2!!.id, catL2!!.name, ""))
            if (catL2!!.child_list != null && catL2!!.child_list!!.isNotEmpty()) {
                subCategories = catL1?.child_list ?: ArrayList()
            } else {
                subCategories.clear()
            }
        }
        if (catL3 != null) {
            categoryPath.add(Category(catL3!!.id, catL3!!.name, ""))
            if (catL3!!.child_list != null && catL3!!.child_list!!.isNotEmpty()) {
                subCategories = catL2?.child_list ?: ArrayList()
            } else {
                subCategories.clear()
            }
        }
        // A fourth-level match is a leaf of this search, so no subcategories are shown for it.
        if (catL4 != null) {
            categoryPath.add(Category(catL4!!.id, catL4!!.name, ""))
            subCategories.clear()
        }

        categoryPath.forEach {
            Logger.debug(" --------- catList.forEach ${it.name}")
        }

        mainSubcategoryList.forEach {
            Logger.debug(" --------- mainSubcategoryList.forEach ${it.name}")
        }

        // Marks the path as built so a later showSubCategories takes the plain branch.
        treeBuilt = true
    }

    /**
     * Items from every response are appended. The first response after a reset builds the adapter
     * and list; later ones only drop the loading row. invalidateOptionsMenu asks for the options
     * menu to be built again after each response.
     */
    override fun showCategories(baseResponseList: BaseResponseList) {
        applyResponse(baseResponseList)

        invalidateOptionsMenu()

        if (!checkInAllowed) {
            checkInAllowed = true
            setupAdapter()
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }
    }

    /**
     * The id is taken from the last element before reversing. Example: [A, B, C] gives categoryId
     * C.id and a path of [C, B, A]. filterExtras is kept here, unlike onCategoryClick, which
     * clears it.
     */
    override fun onCategoriesSelected(catList: ArrayList<Category>) {
        categoryPath = catList
        categoryId = catList[catList.lastIndex].id
        categoryPath.reverse()
        checkInAllowed = false
        pageNumber = 1
        loading = false
        items.clear()
        subCategories.clear()
        loadCategory()
    }

    /**
     * Clears state like onCategoriesSelected but also drops filterExtras, so the new category
     * loads without filters; categoryPath is left as it is and grows through showCategory.
     */
    override fun onCategoryClick(catName: String, catId: Int) {
        categoryId = catId
        checkInAllowed = false
        pageNumber = 1
        loading = false
        items.clear()
        subCategories.clear()
        filterExtras.clear()
        loadCategory()
    }

    /**
     * Needs baseResponseList, category and mainCategory set first; the !! on count throws if the
     * response has no count.
     */
    fun setupAdapter() {
        val total = baseResponseList.count!!

        adapter.bindData(
            dataManager,
            items,
            total,
            subCategories,
            category,
            mainCategory,
            categoryId,
            categoryPath,
            contentTypeResults,
            filterExtras,
            this,
            filters
        )
        adapter.setClickListeners(
            this,
            this,
            this,
            this,
            this,
            this,
            this,
            this
        )
    }

    /**
     * Example: loadingIndex 21 removes the null at index 20 and sends the updated list to the
     * adapter. With no loading row (-1) only the flags are reset.
     */
    override fun removeLoadingItem() {
        val index = loadingIndex - 1

        if (loadingIndex == -1) {
            loading = false
            loadingIndex = -1
        } else {
            items.removeAt(index)
            adapter.updateSearchList(items, refreshing)
            loading = false
            loadingIndex = -1
        }
    }

    /**
     * Runs again on every reset, so the layout manager, adapter and scroll listener are set anew
     * each time; the cache keeps up to 300 offscreen rows.
     */
    fun setupRecyclerView() {
        scrollOffset = 0
        layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rvItem).layoutManager = layoutManager
        findViewById<RecyclerView>(ViewIds.rvItem).adapter = adapter
        findViewById<RecyclerView>(ViewIds.rvItem).setItemViewCacheSize(300)

        // Fades the toolbar background in as the list scrolls down
        toolbarScrollListener?.let { findViewById<RecyclerView>(ViewIds.rvItem).removeOnScrollListener(it) }
        // Saved in toolbarScrollListener so the next setupRecyclerView removes it first; otherwise
        // each reset would add another listener and dy would be counted more than once.
        val listener = object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollOffset += dy

                // The two hex digits put in front of the header color form the alpha of an
                // #AARRGGBB color, and larger offsets pick higher alpha. Example: offset 160 fails
                // >180 and passes >150, giving the "#D9" prefix; above 200 the plain header color
                // is used.
                when {
                    scrollOffset > 200 -> {
                        findViewById<Toolbar>(ViewIds.toolBar).applyBackgroundColor(dataManager.getHeaderBackgroundColor())
                    }
                    scrollOffset > 180 -> {
                        findViewById<Toolbar>(ViewIds.toolBar).applyBackgroundColor("#E6${dataManager.getHeaderBackgroundColor().replace("#", "")}")
                    }
                    scrollOffset > 150 -> {
                        findViewById<Toolbar>(ViewIds.toolBar).applyBackgroundColor("#D9${dataManager.getHeaderBackgroundColor().replace("#", "")}")
                    }
                    scrollOffset > 120 -> {
                        findViewById<Toolbar>(ViewIds.toolBar).applyBackgroundColor("#CC${dataManager.getHeaderBackgroundColor().replace("#", "")}")
                    }
                    scrollOffset > 100 -> {
                        findViewById<Toolbar>(ViewIds.toolBar).applyBackgroundColor("#B3${dataManager.getHeaderBackgroundColor().replace("#", "")}")
                    }
                    scrollOffset > 80 -> {
                        findViewById<Toolbar>(ViewIds.toolBar).applyBackgroundColor("#A6${dataManager.getHeaderBackgroundColor().replace("#", "")}")
                    }
                    scrollOffset > 50 -> {
                        findViewById<Toolbar>(ViewIds.toolBar).applyBackgroundColor("#80${dataManager.getHeaderBackgroundColor().replace("#", "")}")
                    }
                    scrollOffset > 30 -> {
                        findViewById<Toolbar>(ViewIds.toolBar).applyBackgroundColor("#66${dataManager.getHeaderBackgroundColor().replace("#", "")}")
                    }
                    else -> {
                        findViewById<Toolbar>(ViewIds.toolBar).setBackgroundColor(Color.TRANSPARENT)
                    }
                }
            }
        }
        toolbarScrollListener = listener
        findViewById<RecyclerView>(ViewIds.rvItem).addOnScrollListener(listener)

        // Asks for the next page once the last visible position reaches the final item. Example:
        // total 20 and lastVisibleItem 19 gives 20 <= 20. Nothing happens while loading is true,
        // on an empty list, or when next is null.
        findViewById<RecyclerView>(ViewIds.rvItem).attach(layoutManager) { total, lastVisibleItem ->
            if (!loading && total <= (lastVisibleItem + 1) && total != 0 && lastVisibleItem != -1) {
                val page: Int? = baseResponseList.next
                if (page != null) {
                    loadNextPage(page)
                    // Set after loadNextPage returns, so further scroll callbacks skip until
                    // removeLoadingItem clears it.
                    loading = true
                }
            }
        }
        // Runs after applyResponse has filled items, so the no-results panel reflects the first
        // page of this load.
        when (items.isEmpty()) {
            true -> {
                findViewById<LinearLayout>(ViewIds.layout_no_result).visibility =
                    View.VISIBLE
                findViewById<ImageView>(ViewIds.imgSearch).bindIcon(
                    R.drawable.ic_v2_unable_file_result
                )
                findViewById<TextViewCustom>(ViewIds.tv_not_found_file).text =
                    dataManager.getDict("no_results_suggest")
            }
            false -> {
                findViewById<LinearLayout>(ViewIds.layout_no_result).visibility =
                    View.GONE
            }
        }
    }

    /**
     * Results are turned into a JSON string and parsed by Gson as ArrayList<Any>, so each JSON
     * object arrives as a map rather than a typed model. Items are appended while filters are
     * replaced; a null filter_list gives an empty list.
     */
    fun applyResponse(baseResponseList: BaseResponseList) {
        this.baseResponseList = baseResponseList
        contentTypeResults = baseResponseList.content_type_results ?: ArrayList()
        this.items.addAll(
            Gson().fromJson<ArrayList<Any>>(
                JSONArray(baseResponseList.results).toString(),
                object : TypeToken<ArrayList<Any>>() {}.type
            )
        )
        filters = Gson().fromJson(
            JSONArray(baseResponseList.filter_list ?: ArrayList<Any>()).toString(),
            object : TypeToken<ArrayList<Filter>>() {}.type
        )
    }

    /**
     * Sends the current page, category and filterExtras; loadNextPage and the request-code 1
     * result both go through here.
     */
    private fun requestContent() {
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            presenter.loadSubCategoryContent(pageNumber, categoryId, filterExtras)
        }
    }

    /**
     * Injection must come before attachView, and readIntentExtras before loadCategory, since the
     * request uses categoryId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(this)
        readIntentExtras()
        initPresenter()
        loadCategory()
    }

    /**
     * The home button goes back, and the item is still passed on to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Request code 8 reads category levels from keys "1", "2", "3" and "name1". Example:
            // {"1":"5","2":"9","3":"0"} adds category 5 to the path and selects 9. A reload
            // happens only when the chosen id is nonzero and differs from the current one.
            8 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The same serializable extra is read twice, once as a String map for the key
                    // checks and once as an Any map for the request.
                    filterData =
                        data?.getSerializableExtra("filter_data") as HashMap<String, String>
                    filterExtras = data?.getSerializableExtra("filter_data") as HashMap<String, Any>

                    var newSelectedCategoryId = 0
                    if (filterData["1"] != null && filterData["1"] != "0") {
                        categoryPath.add(Category(filterData["1"]!!.toInt(), filterData["name1"], ""))
                        newSelectedCategoryId = filterData["1"]!!.toInt()
                        if (filterData["2"] != "0") {
                            newSelectedCategoryId = filterData["2"]!!.toInt()
                            if (filterData["3"] != "0") {
                                newSelectedCategoryId = filterData["3"]!!.toInt()
                            }
                        }
                    }

                    if (newSelectedCategoryId != 0 && newSelectedCategoryId != categoryId) {
                        categoryId = newSelectedCategoryId
                        checkInAllowed = false
                        pageNumber = 1
                        loading = false
                        items.clear()
                        loadCategory()
                    }
                }
            }
            // Request code 1 applies the filters to the current category and asks straight for
            // page 1 of content; checkInAllowed false makes showCategories treat that response as
            // a fresh first page.
            1 -> {
                if (resultCode == RESULT_OK) {
                    filterExtras = data?.getSerializableExtra("filter_data") as HashMap<String, Any>

                    filterData = data?.getSerializableExtra("filter_data") as HashMap<String, String>
                    checkInAllowed = false
                    pageNumber = 1
                    loading = false
                    items.clear()
                    requestContent()
                }
            }
        }
    }

    /**
     * The !! requires a non-null course; the same holds for onClassClick and onExamClick.
     */
    override fun onCourseClick(mCourse: Course?) {
        CourseDetailActivity.start(this, mCourse!!.id)
    }

    override fun onLearningPathClick(mLearningPath: LearningPath) {
        LearningPathScheduleDetailActivity.launch(
            this,
            mLearningPath.id,
            mLearningPath.type_learning_path
        )
    }

    override fun onClassClick(mClasses: Classes?) {
        ClassesDetailActivity.startWithContentType(this, mClasses!!.id)
    }

    override fun onSurveyClick(mSurvey: Survey) {
        // The survey screen gets the fixed type string "survey.survey", as the exam screen gets
        // "exam.exam".
        SurveyDetailActivity.launchForSurvey(this, mSurvey.id, "survey.survey")
    }

    override fun onExamClick(mExam: Exam?) {
        ExamDetailActivity.startExamDetail(this, mExam!!.id, "exam.exam")
    }

    /**
     * Collapsing returns the list to the top and resets scrollOffset to match, so the toolbar fade
     * starts again from the transparent state.
     */
    override fun onExpandToggled(expanded: Boolean) {
        if (expanded) {
            refreshing = true
        } else {
            refreshing = false
            findViewById<RecyclerView>(ViewIds.rvItem).scrollToPosition(0)
            scrollOffset = 0
        }
    }

    /**
     * position, allowed and status are passed through unchanged; the boolean false is a fixed
     * argument here.
     */
    override fun onContentTypeClicked(position: Int, contentType: ContentTypeLite, allowed: Boolean, status: Int) {
        ContentUtils.openContentDetail(this, false, contentType.code, position, allowed, status)
    }

    /**
     * The message is logged and shown as a toast before ServiceResult handles the throwable.
     */
    override fun onError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }
}
