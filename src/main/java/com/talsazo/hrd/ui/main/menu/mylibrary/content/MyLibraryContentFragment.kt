/*
 * Shows one content type of the user's library as a paged list. The list can be split into to-do,
 * doing, done and suggestion tabs with counts, and also has a filter bar and an empty-state panel.
 * The fragment asks its presenter to load data and gets results back through the
 * MyLibraryContentView callbacks, chiefly showContents for a tab-split response and appendContents
 * for list pages. Shared state ties these together: the four show flags mark the selected tab,
 * page and filterParams shape the next request, and transactions backs the adapter, where a null
 * entry is the loading row tracked by loading and loadingIndex. Switching tabs or applying filters
 * resets page and the list before loading again, while row clicks open the matching detail screen,
 * some passing this fragment along.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.content

import app.activitylist.TransactionDetailViewHolder.OnDetailActivityClickListener
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.classlist2.TransactionClassViewHolder
import app.classlist2.TransactionDetailViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.model.response.success.mylibrary.ProgressGroup
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinArticleDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.content.main.live.detail.LiveDetailActivity
import com.talsazo.hrd.ui.main.content.main.onboard.OnboardActivity
import com.talsazo.hrd.ui.main.content.main.solvofen.detail.SolvoFenActivity
import com.talsazo.hrd.ui.main.content.main.publicrequest.PublicRequestActivity
import com.talsazo.hrd.ui.main.content.main.publicrequest.approvalresult.ApprovalResultActivity
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.ui.main.filter.NewFilterActivity
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.FilterParamsBuilder
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.course3.TransactionDetailHolder
import app.course3.TransactionHolder
import app.exam.adapter.ExamViewHolder
import extensions.loadImage
import extensions.setBackgroundTintHex
import extensions.setImageTintHex
import extensions.setOnLoadMoreListener
import extensions.setStrokeHex
import extensions.setStrokeRes
import extensions.setTextColorHex
import extensions.setTextColorRes
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_mylibrary_content.*
import app.learning.ui.SolvoFenStatusHolder
import app.learning.ui.SolvoFenTypeHolder
import app.learning.ui2.ObviLinViewHolder3
import app.learningpath2.LearningPathViewHolder
import app.learningpath2.MethodTransactionViewHolder
import app.live2.LiveViewHolder2
import logging.Logger
import org.json.JSONArray
import app.valdavan.SolvoFenViewHolder
import app.valdavan.PublicRequestViewHolder
import app.survey5.SurveyViewHolder
import app.survey5.SurveyViewHolder2
import app.transaction.ui.OnboardViewHolder
import app.transaction.ui.TransactionViewHolder

/**
 * Implements the row click interfaces so that this one instance can fill every listener slot of
 * the adapter in setupAdapter.
 */
class MyLibraryContentFragment : BaseFragment(), MyLibraryContentView,
        TransactionDetailViewHolder.OnDetailClickListener,
        TransactionDetailHolder.DetailClickListener,
        SurveyViewHolder.OnSurveyClickListener,
        ExamViewHolder.ExamClickListener,
        TransactionViewHolder.TransactionClickListener,
        MethodTransactionViewHolder.MethodClickListener,
        ContentFilterAdapter.FilterClickListener,
        OnDetailActivityClickListener,
        SolvoFenStatusHolder.OnStatusClickListener,
        SolvoFenViewHolder.SolvoFenClickListener,
        PublicRequestViewHolder.PublicRequestClickListener,
        TransactionHolder.ClickListener,
        TransactionClassViewHolder.OnClassClickListener,
        LearningPathViewHolder.LearningPathClickListener,
        app.activitylist.TransactionViewHolder.OnActivityClickListener,
        app.exam.adapter.TransactionViewHolder.ExamClickListener,
        SurveyViewHolder2.OnSurveyClickListener,
        SolvoFenTypeHolder.OnTypeClickListener,
        OnboardViewHolder.OnboardClickListener,
        LiveViewHolder2.OnLiveClickListener,
        ObviLinViewHolder3.MaterialClickListener,
        MultiContentListener {


    companion object {
        /**
         * Stores the numeric id and the string code under the two keys that readArguments reads
         * back in onCreate; the code also decides whether the tab header is used.
         */
        fun newInstance(contentTypeId: Int, contentType: String): MyLibraryContentFragment {
            val fragment = MyLibraryContentFragment()
            val args = Bundle()
            args.putInt("ARGS_CONTENT_TYPE_ID", contentTypeId)
            args.putString("ARGS_CONTENT_TYPE", contentType)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Built in showProgress; showDialogProgress and hideProgress rely on showProgress having run
     * first, since the field is lateinit.
     */
    private lateinit var mDialogProgressCustom: ProgressDialog
    /**
     * Replaced by a LinearLayoutManager in setupRecyclerView and by a two-column grid in
     * showEmpty.
     */
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Assigned only in setDataManager; the dictionary lookups, primary colour and network checks
     * below all read it.
     */
    private lateinit var mDataManager: DataManager
    /**
     * The last response received, written by showContents and parseResults; the filter bar, the
     * empty state, the filter screen and the next page number all read it, so none of those may
     * run before a first response arrives.
     */
    private lateinit var mBaseResponseList: BaseResponseList

    @Inject
    lateinit var presenter: MyLibraryContentPresenter
    @Inject
    lateinit var adapter: MyLibraryContentAdapter
    /**
     * One chip adapter per bucket; onFilterClicked refreshes the one matching the clicked chip's
     * type.
     */
    @Inject
    lateinit var adapterFilterTodo: ContentFilterAdapter
    @Inject
    lateinit var adapterFilterDoing: ContentFilterAdapter
    @Inject
    lateinit var adapterFilterDone: ContentFilterAdapter
    @Inject
    lateinit var adapterFilterSuggestion: ContentFilterAdapter

    /**
     * True from the moment the load-more listener requests a page until cancelPendingLoad clears
     * it; while it is true the listener requests nothing further.
     */
    private var loading = false

    private var contentTypeId = 0
    /**
     * Backing list handed to the adapter in setupAdapter; a null entry is the loading row added by
     * loadNextPage.
     */
    private val transactions = ArrayList<Transaction?>()
    /**
     * Page number passed to the presenter; reset to 1 whenever the tab or the filters change, and
     * taken from the response's next value when scrolling.
     */
    private var page = 1
    /**
     * Size of transactions right after the loading row was appended, so the row itself sits at
     * loadingIndex - 1; -1 means no loading row exists.
     */
    private var loadingIndex = -1
    /**
     * String code read from the arguments; it decides which tab rules, filter bar and detail
     * screens apply.
     */
    private var contentType = ""

    /**
     * Which tab is selected; all start true, showTitle leaves at most one of them true, and
     * showProgressGroup and showProgressGroupDetail switch some off by count.
     */
    private var showTodo = true
    private var showDoing = true
    private var showDone = true
    private var showSuggestion = true
    /**
     * Set when that bucket's count is 0 in showProgressGroupDetail; a tab so marked keeps its
     * muted style, because showTitle skips restyling it.
     */
    private var todoEmpty = false
    private var doingEmpty = false
    private var doneEmpty = false
    private var suggestionEmpty = false

    /**
     * Turned off for the two public_learning codes in readArguments, in which case showContents
     * hides the tabs and appends results straight into the list.
     */
    private var progressGroupEnabled = true
    /**
     * Progress bucket sent with each content request, built in showSubtitle; it is empty for the
     * suggestion tab and before any tab is chosen, which also hides the filter bar.
     */
    private var typeFilter: String = ""

    /**
     * Chip list for the suggestion grid; it is only ever cleared, so showEmpty binds an empty
     * grid.
     */
    private val filterItems = ArrayList<ContentFilterAdapter.ContentFilter>()

    /**
     * Filters returned by the filter screen; its size, less one when the type entry is non-null,
     * is the badge count.
     */
    private var filterParams = HashMap<String, Any?>()

    /**
     * Filter definitions from the presenter, kept so that the filter screen opens with them.
     */
    private var filterData = ArrayList<Filter>()

    /**
     * True when no flag is set; an empty list also counts as none selected.
     */
    private fun isNoneSelected(list: List<Boolean>): Boolean {
        return if (list.count { it } == 0) {
            true
        } else false
    }

    /**
     * Announces only the final row, which is the loading placeholder that loadNextPage has just
     * appended.
     */
    private fun scrollToLast() {
        adapter.notifyItemInserted(transactions.size - 1)
    }

    /**
     * The presenter assembles the filter definitions from the last response's filter lists, and
     * only in its callback is the filter screen opened, with request code 1, which
     * onActivityResult matches.
     */
    private fun onFilterButtonClick(v: View) {
        presenter.loadFilters(contentType, typeFilter, mBaseResponseList.progress_filter, mBaseResponseList.learning_type_results, mBaseResponseList.content_type_results, mBaseResponseList.content_learning_type_result) {
            filterData = it
            NewFilterActivity.startForResult(1, hostActivity, this, filterData, filterParams)
        }
    }

    /**
     * Each tab handler asks the presenter to switch only when that tab is not already selected, so
     * tapping the current tab reloads nothing.
     */
    private fun onTodoClick(v: View) {
        if (!isTypeSelected("todo")) presenter.showContentType("todo")
    }

    private fun onDoingClick(v: View) {
        if (!isTypeSelected("doing")) presenter.showContentType("doing")
    }

    private fun onDoneClick(v: View) {
        if (!isTypeSelected("done")) presenter.showContentType("done")
    }

    private fun onSuggestionClick(v: View) {
        if (!isTypeSelected("suggestion")) presenter.showContentType("suggestion")
    }

    /**
     * Articles go to the article screen; any other material needs a non-null content type code,
     * forced with !!, and a missing type falls back to 1.
     */
    override fun onMaterialClick(mObviLin: ObviLin) {
        if (mObviLin.content_type?.code == "material.article") {
            ObviLinArticleDetailActivity.startMaterial(hostActivity, mObviLin.id, this)
        } else {
            ObviLinDetailActivity.start(hostActivity, mObviLin.id, mObviLin.content_type?.code!!,
                    mObviLin.type ?: 1, fragment = this)

        }
    }

    /**
     * Only the first load uses the full-screen loading view; once the list is set up, paging shows
     * the loading row instead.
     */
    override fun showLoading() {
        if (!getVisibleFlag()) {
            loading_view.showLoading()
        }
    }

    /**
     * Rebinds the suggestion chip grid with the cleared chip list, in two columns, with this
     * fragment as the chip click listener.
     */
    override fun showEmpty() {
        filterItems.clear()
        adapterFilterSuggestion.setupAdapter(hostActivity, mDataManager, filterItems)
        adapterFilterSuggestion.setClickListener(this)
        layoutManager = GridLayoutManager(hostActivity, 2)
        rv_filter_suggestion.layoutManager = layoutManager
        rv_filter_suggestion.adapter = adapterFilterSuggestion
    }

    /**
     * Picks the first non-empty bucket in the order to-do, doing, done, suggestion. It switches
     * off the flags of the buckets after it, restyles that tab and the later non-empty ones, then
     * selects it. Example: to_do 0 and doing 3 take the second branch, so showDone and
     * showSuggestion become false. The doing tab is drawn with showDoing as it stands, done and
     * suggestion are drawn unselected unless empty, and "doing" is selected. If all four counts
     * are 0, no branch runs and nothing is selected.
     */
    override fun showProgressGroup(mProgressGroup: ProgressGroup) {
        ly_content_progress_group.visibility = View.VISIBLE
        if (mProgressGroup.to_do != 0) {
            showDoing = false
            showDone = false
            showSuggestion = false
            presenter.updateProgressGroupView(showTodo, btnToDo, imgToDo, tvToDo, tvToDoCount)
            if (!doingEmpty) presenter.updateProgressGroupView(showDoing, btnDoing, imgDoing, tvDoing, tvDoingCount)
            if (!doneEmpty) presenter.updateProgressGroupView(showDone, btnDone, imgDone, tvDone, tvDoneCount)
            if (!suggestionEmpty) presenter.updateProgressGroupView(showSuggestion, btnSuggestion, imgSuggestion, tvSuggestion, tvSuggestionCount)
            presenter.showSelectedType("todo")
        } else if (mProgressGroup.doing != 0) {
            showDone = false
            showSuggestion = false
            presenter.updateProgressGroupView(showDoing, btnDoing, imgDoing, tvDoing, tvDoingCount)
            if (!doneEmpty) presenter.updateProgressGroupView(showDone, btnDone, imgDone, tvDone, tvDoneCount)
            if (!suggestionEmpty) presenter.updateProgressGroupView(showSuggestion, btnSuggestion, imgSuggestion, tvSuggestion, tvSuggestionCount)
            presenter.showSelectedType("doing")
        } else if (mProgressGroup.done != 0) {
            showSuggestion = false
            presenter.updateProgressGroupView(showDone, btnDone, imgDone, tvDone, tvDoneCount)
            if (!suggestionEmpty) presenter.updateProgressGroupView(showSuggestion, btnSuggestion, imgSuggestion, tvSuggestion, tvSuggestionCount)
            presenter.showSelectedType("done")
        } else if (mProgressGroup.suggestion != 0) {
            // Only this branch makes the suggestion chip grid visible.
            rv_filter_suggestion.visibility = View.VISIBLE
            presenter.updateProgressGroupView(showSuggestion, btnSuggestion, imgSuggestion, tvSuggestion, tvSuggestionCount)
            presenter.showSelectedType("suggestion")
        }
    }

    override fun onSurveyClick(mSurvey: Survey) {
        SurveyDetailActivity.launchForSurvey(hostActivity, mSurvey.id, "survey.survey", this)
    }

    /**
     * With tabs enabled the list is not filled here: the progress group, which must be non-null,
     * goes to the presenter, and the starting tab is chosen from it. Without tabs, all four tab
     * views are hidden and the response goes straight into the list as a non-refresh append.
     */
    override fun showContents(mBaseResponseList: BaseResponseList) {
        this.mBaseResponseList = mBaseResponseList
        updateFilterView()
        updateEmptyState()
        if (progressGroupEnabled) {
            presenter.updateProgressGroup(mBaseResponseList.progress_group!!)
            if (mDataManager.suggestionIsEnabled) {
                view_suggestion.visibility = View.VISIBLE
                presenter.showEmptyState()
            } else {
                view_suggestion.visibility = View.GONE
            }
            presenter.showProgressGroup(mBaseResponseList.progress_group)
        } else {
            view_to_do.visibility = View.GONE
            view_doing.visibility = View.GONE
            view_done.visibility = View.GONE
            view_suggestion.visibility = View.GONE
            appendContents(mBaseResponseList, false)
        }
    }

    override fun hideLoading() {
        if (!getVisibleFlag()) {
            loading_view.showContent()
        }
    }

    /**
     * Opens the item by id only; the progress argument is not used.
     */
    override fun onProgressClick(mSolvoFen: SolvoFen, progress: BaseProgress?) {
        SolvoFenActivity.start(hostActivity, mSolvoFen.id)
    }

    /**
     * Results are always appended to transactions. The first call after a reset (visible flag
     * false) builds the adapter and the list; later calls are next pages, so the loading row is
     * removed instead. Example: 10 rows plus the loading row at index 10, then a page of 10 more,
     * make 21 entries, and removal at loadingIndex - 1 = 10 leaves 20.
     */
    override fun appendContents(mBaseResponseList: BaseResponseList, isRefresh: Boolean) {
        parseResults(mBaseResponseList)
        updateFilterView()
        updateEmptyState()
        if (!getVisibleFlag()) {
            setVisibleFlag(true)
            setupAdapter(isRefresh)
            setupRecyclerView()
        } else {
            cancelPendingLoad()
        }
    }

    /**
     * A selected tab gets a 1-wide stroke, icon tint and text colours in the data manager's
     * primary colour; any other tab gets gray.
     */
    override fun updateHeader(isSelected: Boolean, btnProgressGroup: LinearLayout, imgProgressGroup: ImageView, tvProgressGroup: TextViewCustom, tvProgressGroupCount: TextViewCustom) {
        if (isSelected) {
            btnProgressGroup.setStrokeHex(1, mDataManager.primaryColor)
            imgProgressGroup.setColorFilter(Color.parseColor(mDataManager.primaryColor))
            tvProgressGroup.setTextColorHex(mDataManager.primaryColor)
            tvProgressGroupCount.setTextColorHex(mDataManager.primaryColor)
        } else {
            btnProgressGroup.setStrokeRes(1, R.color.gray)
            imgProgressGroup.setColorFilter(ContextCompat.getColor(hostActivity, R.color.gray))
            tvProgressGroup.setTextColorRes(R.color.gray)
            tvProgressGroupCount.setTextColorRes(R.color.gray)
        }
    }

    /**
     * Clears all four flags and sets only the one named. An unknown type leaves none set, and then
     * nothing is restyled or selected. Tabs with a zero count are skipped, so they keep the muted
     * look from bindHeaderViews.
     */
    override fun showTitle(type: String) {
        showTodo = false
        showDoing = false
        showDone = false
        showSuggestion = false
        when (type) {
            "todo"       -> showTodo = true
            "doing"      -> showDoing = true
            "done"       -> showDone = true
            "suggestion" -> showSuggestion = true
        }
        if (!isNoneSelected(listOf(showTodo, showDoing, showDone, showSuggestion))) {
            if (!todoEmpty) presenter.updateProgressGroupView(showTodo, btnToDo, imgToDo, tvToDo, tvToDoCount)
            if (!doingEmpty) presenter.updateProgressGroupView(showDoing, btnDoing, imgDoing, tvDoing, tvDoingCount)
            if (!doneEmpty) presenter.updateProgressGroupView(showDone, btnDone, imgDone, tvDone, tvDoneCount)
            if (!suggestionEmpty) presenter.updateProgressGroupView(showSuggestion, btnSuggestion, imgSuggestion, tvSuggestion, tvSuggestionCount)
            presenter.showSelectedType(type)
        }
    }

    /**
     * The listed status values open the request screen with both the request id and the item id;
     * every other status opens the approval result screen with the request id and 0.
     */
    override fun onItemClick(mSolvoFen: SolvoFen, requestId: Int, status: Int) {
        if ((status == -5) ||
            (status == -2) ||
            (status == 0) ||
            (status == 6) ||
            (status == 30) ||
            (status == 21) ||
            (status == 22)) {
            PublicRequestActivity.start(hostActivity, requestId, mSolvoFen.id)
        } else {
            ApprovalResultActivity.start(hostActivity, requestId, 0)
        }
    }

    /**
     * Switching tabs starts over. It uses page 1 and no filters, clears the visible flag so the
     * next response rebuilds the adapter, drops recycled views and the presenter's disposables,
     * and empties the list. The suggestion tab then loads through loadSuggestions; every other tab
     * loads through loadContent, with its bucket in typeFilter.
     */
    override fun showSubtitle(type: String) {
        typeFilter = ""
        when (type) {
            "todo"       -> typeFilter += "to_do,"
            "doing"      -> typeFilter += "doing,"
            "done"       -> typeFilter += "done"
            "suggestion" -> typeFilter = ""
        }
        page = 1
        filterParams.clear()
        setVisibleFlag(false)
        rvItem.recycledViewPool.clear()
        adapter.notifyDataSetChanged()
        transactions.clear()
        presenter.clearDisposables()
        if (type != "suggestion") loadContent() else loadSuggestions()
    }

    /**
     * Only asks the presenter; the data manager itself arrives through setDataManager.
     */
    override fun fetchData() {
        presenter.provideDataManager()
    }

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
    }

    /**
     * Only creates the dialog; showDialogProgress shows it, and hideProgress dismisses it if it is
     * showing.
     */
    override fun showProgress() {
        mDialogProgressCustom = ProgressDialog(hostActivity)
    }

    override fun showDialogProgress() {
        mDialogProgressCustom.show()
    }

    /**
     * Delegates with false as the second argument; the content code picks which screen opens.
     */
    override fun openContentDetail(id: Int, contentType: ContentTypeLite, isFromList: Boolean, position: Int) {
        ContentUtils.openContentDetail(hostActivity, false, contentType.code, id, isFromList, position)
    }

    override fun hideProgress() {
        mDialogProgressCustom.dismissIfShowing()
    }

    /**
     * Injection runs before readArguments, so the presenter and adapters exist before any later
     * lifecycle step uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
        readArguments()
    }

    /**
     * A missing argument bundle keeps the defaults: id 0, an empty code and tabs enabled. The two
     * public_learning codes disable both the tab header and suggestions, so paging always goes
     * through loadContent.
     */
    fun readArguments() {
        arguments?.let {
            contentTypeId = it.getInt("ARGS_CONTENT_TYPE_ID")
            contentType = it.getString("ARGS_CONTENT_TYPE") ?: ""
            if (contentType == "survey.survey") {
            }
            if (contentType == "public_learning.solvofen" || contentType == "public_learning.publicrequest") {
                progressGroupEnabled = false
                showSuggestion = false
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_mylibrary_content

    /**
     * Detaching here pairs with attachView in onViewCreated, so presenter callbacks are no longer
     * bound to a view whose layout is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    /**
     * Attaches the presenter before any load so that results can reach this view. The first load
     * runs only while the list is not yet set up. If a next page was still marked as loading, the
     * selected source is requested again for the current page.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        presenter.clearContent()
        fetchData()
        if (!getVisibleFlag()) {
            loadContent()
        }
        if (loading) {
            if (showSuggestion) loadSuggestions() else loadContent()
        }
    }

    /**
     * True only when the flag of the named tab is set; unknown names give false.
     */
    fun isTypeSelected(type: String): Boolean {
        when (type) {
            "todo" -> if (showTodo) return true
            "doing" -> if (showDoing) return true
            "done" -> if (showDone) return true
            "suggestion" -> if (showSuggestion) return true
        }
        return false
    }

    override fun loadContent() {
        // Offline, no request is made, and a next page's loading row is dropped again.
        if (NetworkChecker.checkNetworkConnected(hostActivity, true, mDataManager)) {
            // tempParams is derived from filterParams, and both are passed to the presenter along
            // with the current page, the content type and the bucket.
            val tempParams = FilterParamsBuilder.buildFilterParams(filterParams)
            presenter.loadTransactionContent(page, contentTypeId, contentType, typeFilter, filterParams, tempParams, false)
        } else if (page > 1) {
            rvItem.post { cancelPendingLoad() }
        }
    }

    /**
     * Requests suggested content for the current page with true as the last argument, and sends no
     * filters or bucket; offline paging is handled as in loadContent.
     */
    fun loadSuggestions() {
        if (NetworkChecker.checkNetworkConnected(hostActivity, true, mDataManager)) {
            presenter.loadSuggestedContent(page, contentTypeId, true)
        } else if (page > 1) {
            rvItem.post { cancelPendingLoad() }
        }
    }

    override fun onClassClicked(mClasses: Classes) {
        ClassesDetailActivity.startWithContentType(hostActivity, mClasses.id, fragment = this)
    }

    override fun onItemClick(mOnboard: Onboard) {
        OnboardActivity.start(hostActivity, mOnboard.id, this)
    }

    override fun showError(message: Int) {
        ServiceResult.onAlertError(hostActivity, message, mDataManager)
    }

    /**
     * Fills the tab labels from the dictionary and shows the counts as "(n)". Each empty bucket is
     * deselected, marked empty, shown as "(0)" and muted through the presenter, and gets no click
     * listener. A non-empty bucket shows its count, e.g. "(4)", and becomes clickable. Surveys
     * never show the doing tab.
     */
    override fun showProgressGroupDetail(mProgressGroup: ProgressGroup) {
        if (contentType == "survey.survey") view_doing.visibility = View.GONE
        tvToDo.text = mDataManager.getDict("to_do")
        tvDoing.text = mDataManager.getDict("doing")
        tvDone.text = mDataManager.getDict("done")
        tvSuggestion.text = mDataManager.getDict("suggestion")

        if (mProgressGroup.to_do == 0) {
            showTodo = false
            todoEmpty = true
            tvToDoCount.text = String.format("(%d)", 0)
            presenter.bindProgressGroupView(btnToDo, imgToDo, tvToDo, tvToDoCount)
        } else {
            tvToDoCount.text = String.format("(%d)", mProgressGroup.to_do)
            btnToDo.setOnClickListener { onTodoClick(it) }
        }
        if (mProgressGroup.doing == 0) {
            showDoing = false
            doingEmpty = true
            tvDoingCount.text = String.format("(%d)", 0)
            presenter.bindProgressGroupView(btnDoing, imgDoing, tvDoing, tvDoingCount)
        } else {
            tvDoingCount.text = String.format("(%d)", mProgressGroup.doing)
            btnDoing.setOnClickListener { onDoingClick(it) }
        }
        if (mProgressGroup.done == 0) {
            showDone = false
            doneEmpty = true
            tvDoneCount.text = String.format("(%d)", 0)
            presenter.bindProgressGroupView(btnDone, imgDone, tvDone, tvDoneCount)
        } else {
            tvDoneCount.text = String.format("(%d)", mProgressGroup.done)
            btnDone.setOnClickListener { onDoneClick(it) }
        }
        if (mProgressGroup.suggestion == 0) {
            showSuggestion = false
            suggestionEmpty = true
            tvSuggestionCount.text = String.format("(%d)", 0)
            presenter.bindProgressGroupView(btnSuggestion, imgSuggestion, tvSuggestion, tvSuggestionCount)
        } else {
            tvSuggestionCount.text = String.format("(%d)", mProgressGroup.suggestion)
            btnSuggestion.setOnClickListener { onSuggestionClick(it) }
        }
    }

    /**
     * Logs and toasts the message text, which is the string "null" when the throwable has none,
     * before ServiceResult handles the throwable.
     */
    override fun showThrowableError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(hostActivity, error)
    }

    /**
     * Order matters: the row is added before loadingIndex is read, so loadingIndex is one past the
     * row. Example: 10 entries plus the null make 11, loadingIndex becomes 11, and the row sits at
     * index 10. The insert notice is posted, so it runs after the current scroll callback returns.
     */
    override fun loadNextPage(nextPage: Int) {
        page = nextPage
        transactions.add(null)
        rvItem.post { scrollToLast() }
        loadingIndex = transactions.size
        if (showSuggestion) loadSuggestions() else loadContent()
    }

    /**
     * Muted gray_medium style, used for tabs whose bucket count is zero.
     */
    override fun bindHeaderViews(btnProgressGroup: LinearLayout, imgProgressGroup: ImageView, tvProgressGroup: TextViewCustom, tvProgressGroupCount: TextViewCustom) {
        btnProgressGroup.setStrokeRes(1, R.color.gray_medium)
        imgProgressGroup.setColorFilter(ContextCompat.getColor(hostActivity, R.color.gray_medium))
        tvProgressGroup.setTextColorRes(R.color.gray_medium)
        tvProgressGroupCount.setTextColorRes(R.color.gray_medium)
    }

    /**
     * With no loading row, only the flags are reset. Otherwise the row at loadingIndex - 1 is
     * removed and the adapter gets the updated list. Either way loading becomes false, which lets
     * the load-more listener fire again.
     */
    override fun cancelPendingLoad() {
        if (loadingIndex == -1) {
            loading = false
            loadingIndex = -1
        } else {
            transactions.removeAt(loadingIndex - 1)
            adapter.updateTransactions(transactions)
            loading = false
            loadingIndex = -1
        }
    }

    override fun onLiveClick(mLive: Live) {
        LiveDetailActivity.startLive(hostActivity, mLive.id, this)
    }

    /**
     * The exam is forced non-null before its id is read.
     */
    override fun onExamClick(mExam: Exam?) {
        ExamDetailActivity.start(hostActivity, mExam!!.id, "exam.exam", this)
    }

    /**
     * Passes the shared transactions list and the content code; the same fragment fills each of
     * the 21 listener slots.
     */
    fun setupAdapter(isRefresh: Boolean) {
        adapter.setup(hostActivity, mDataManager, transactions, contentType, isRefresh)
        adapter.setClickListeners(this, this, this, this, this, this,
                this, this, this, this, this,
                this, this, this, this, this,
                this, this, this, this, this)
    }

    /**
     * A count of 0 shows the empty panel with dictionary text and an image; any other count, null
     * included, hides it.
     */
    fun updateEmptyState() {
        if (mBaseResponseList.count == 0) {
            ly_empty_content.visibility = View.VISIBLE
            tv_empty_content.text = mDataManager.getDict("no_contents")
            imgSearch.loadImage(R.drawable.ic_v2_no_content)
        } else {
            ly_empty_content.visibility = View.GONE
        }
    }

    override fun onClick(mLearningPath: LearningPath) {
        LearningPathScheduleDetailActivity.start(hostActivity, mLearningPath.id, mLearningPath.type_learning_path, this)
    }

    override  fun onActivityClick(mActivity: com.talsazo.hrd.data.model.response.success.activity.Activity) {
        ActivityDetailActivity.startWithFragment(hostActivity, mActivity.id, this)
    }

    override fun onCourseClick(mCourse: Course) {
        CourseDetailActivity.start(hostActivity, mCourse.id, fragment = this)
    }

    /**
     * The listener fires when nothing is loading and the last item is visible. Empty lists and
     * states with no visible item are skipped, and paging stops when the last response has no next
     * value. loading is set only after loadNextPage returns, so a cancel that loadContent posts
     * while offline still clears it afterwards.
     */
    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(hostActivity)
        rvItem.layoutManager = layoutManager
        rvItem.adapter = adapter
        rvItem.setOnLoadMoreListener(layoutManager) { totalItemCount, lastVisibleItem ->
            if (!loading && totalItemCount <= (lastVisibleItem + 1)) {
                if ((totalItemCount != 0) && (lastVisibleItem != -1)) {
                    val nextPage = mBaseResponseList.next
                    if (nextPage != null) {
                        loadNextPage(nextPage.toInt())
                        loading = true
                    }
                }
            }
        }
    }

    /**
     * Results are written back to JSON with org.json and read by Gson into nullable Transaction
     * entries. These are appended after whatever the list already holds, including the loading
     * row.
     */
    fun parseResults(mBaseResponseList: BaseResponseList) {
        this.mBaseResponseList = mBaseResponseList

        val jsonString = JSONArray(mBaseResponseList.results).toString()
        transactions.addAll(Gson().fromJson<ArrayList<Transaction?>>(
                jsonString, object : TypeToken<ArrayList<Transaction?>>() {}.type))
    }

    /**
     * Hidden for the two public_learning codes and whenever typeFilter is empty. Otherwise the bar
     * shows the total and, when filters are set, a badge. Example: filters {type, category, level}
     * with a non-null type show 2. count must be non-null on this path.
     */
    private fun updateFilterView() {
        if (contentType == "public_learning.solvofen" || contentType == "public_learning.publicrequest") {
            ly_content_filter.visibility = View.GONE
        } else if (typeFilter.isNotEmpty()) {
            ly_content_filter.visibility = View.VISIBLE
            tvFilter.text = mDataManager.getDict("filter")
            tvCount.setBackgroundTintHex(mDataManager.primaryColor)
            tvFilter.setTextColorHex("#8F9295")
            icFilter.setImageTintHex("#8F9295")
            layoutFilter.setStrokeHex(1, "#8F9295")
            ContentUtils.setTotalText(mDataManager, mBaseResponseList.count!!, contentType, tvTotal)
            if (filterParams.isNotEmpty()) {
                tvCount.visibility = View.VISIBLE
                tvCount.text = filterParams.size.toString()
                if (filterParams["type"] != null)
                    tvCount.text = (filterParams.size - 1).toString()
            } else tvCount.visibility = View.GONE
            layoutFilter.setOnClickListener { onFilterButtonClick(it) }
        } else {
            ly_content_filter.visibility = View.GONE
        }
    }

    /**
     * Toggles the chip, refreshes only the grid for that chip's type, then selects that type.
     */
    override fun onFilterClicked(filter: ContentFilterAdapter.ContentFilter) {
        filter.isClicked = !filter.isClicked
        when (filter.type) {
            "done" -> adapterFilterDone.notifyDataSetChanged()
            "todo" -> adapterFilterTodo.notifyDataSetChanged()
            "doing" -> adapterFilterDoing.notifyDataSetChanged()
            "suggestion" -> adapterFilterSuggestion.notifyDataSetChanged()
        }
        presenter.showSelectedType(filter.type)
    }

    /**
     * Only request code 1 with RESULT_OK is handled. The list restarts at page 1 with the filters
     * the screen returned under "filter_data", and keeps the current tab's typeFilter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    setVisibleFlag(false)
                    page = 1
                    transactions.clear()
                    filterParams = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>
                    loadContent()
                }
            }
        }
    }
}
