/*
 * Shows the user's notifications as a paged list in a RecyclerView and opens the matching detail
 * screen when one is tapped. The presenter does the network work and calls back into the
 * NotificationView methods here. showNotifications hands over each page, and parseNotifications
 * merges it into the shared notifications list. After that, page 1 builds the adapter and list,
 * while later pages only remove the loading row. An endless scroll listener drives paging through
 * loadNextPage, and the page, loading and pendingPosition fields keep one request pending at a
 * time and track a null placeholder row. The presenter is attached before the first request and
 * detached when the view is destroyed.
 */
package com.talsazo.hrd.ui.main.menu.notificationmessage.notification

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.notification.Notification
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.type.curriculum.detail.SessionDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinArticleDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.content.main.live.detail.LiveDetailActivity
import com.talsazo.hrd.ui.main.content.main.onboard.OnboardActivity
import com.talsazo.hrd.ui.main.content.main.solvofen.detail.SolvoFenActivity
import com.talsazo.hrd.ui.main.content.main.publicrequest.approvalresult.ApprovalResultActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.LearningPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.detail.NewsUpdateDetailActivity
import com.talsazo.hrd.ui.main.menu.notification.NotificationAdapter
import com.talsazo.hrd.ui.main.menu.notification.NotificationPresenter
import com.talsazo.hrd.ui.main.menu.notification.NotificationView
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import contenttype.ContentTypeRegistry
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview.*
import app.presenter.MainListener
import logging.Logger
import org.json.JSONArray
import extensions.addEndlessScrollListener

/**
 * Serves both as the presenter's view and as the adapter's click listener, so taps on rows come
 * straight back to onNotificationClick.
 */
class NotificationFragment : BaseFragment(), NotificationView,
    NotificationAdapter.OnNotificationClickListener {

    companion object Factory {
        /**
         * Creates the fragment with an empty argument bundle; no arguments are read back in this
         * class.
         */
        fun newInstance(): NotificationFragment =
            NotificationFragment().apply {
                arguments = Bundle().apply {
                }
            }
    }

    /**
     * Injected in onCreate through fragmentComponent; touching it before then throws, because the
     * field is lateinit.
     */
    @Inject lateinit var presenter: NotificationPresenter

    /**
     * The same injected instance is set up when the first page arrives and is reused for every
     * later page.
     */
    @Inject lateinit var adapter: NotificationAdapter

    /**
     * Host activity, cast in onAttach; it receives the empty-list signal from showEmpty.
     */
    private lateinit var mainListener: MainListener

    /**
     * Filled only through setDataManager. loadNotifications, setupAdapter and showAlertError all
     * read it, so it has to be set before the first request, or the lateinit read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager

    /**
     * Holds the last page response, and parseNotifications overwrites it on each page. The scroll
     * listener reads its next field to choose the page to request. It is always set before that
     * listener exists, since setupRecyclerView runs only after parseNotifications.
     */
    private lateinit var mBaseResponseList: BaseResponseList
    /**
     * Page number of the most recent request. It starts at 1 and is changed only by loadNextPage.
     * Many methods test page == 1 to tell the first load apart from appended pages.
     */
    private var page: Int = 1
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Backing data for the list. Entries are nullable because loadNextPage appends a null as a
     * loading row while the next page is fetched.
     */
    private var notifications: ArrayList<Notification?> = ArrayList()

    /**
     * True while a next-page request is pending, so the scroll listener does not start a second
     * one; removeLoadingItem sets it back to false.
     */
    private var loading = false

    /**
     * One past the index of the loading row, or -1 when there is none. Example: with 10 items the
     * null goes to index 10, the size becomes 11, and this field holds 11.
     */
    private var pendingPosition: Int = -1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity does not implement MainListener.
        mainListener = context as MainListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here, before onViewCreated, so presenter and adapter are ready when
        // the view is built.
        fragmentComponent.inject(this)
    }

    override fun getLayoutResId(): Int = R.layout.view_recyclerview

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is attached before any presenter call below, so the presenter's callbacks have
        // a target.
        presenter.attachView(this)
        loadInitialData()
        // Requests only while page is still 1. If the view is recreated after later pages were
        // loaded, page keeps its value and no request is sent here.
        if (page == 1) {
            loadNotifications()
        }
    }

    /**
     * Calls three presenter hooks in this fixed order, before the first page request; what each
     * one does is up to the presenter.
     */
    fun loadInitialData() {
        presenter.onDataManagerReady()
        presenter.onLoadError()
        presenter.onEmptyList()

    }

    /**
     * Requests whatever page the page field holds. On a later page with no network, the removal is
     * posted to rvItem's message queue so it runs after the scroll listener has set loading to
     * true. Run inline, that assignment would come afterwards and leave loading stuck at true.
     */
    fun loadNotifications() {
        // No request is sent when there is no network connection; any loading row is dropped again.
        if (NetworkChecker.checkNetworkConnected(hostActivity, true, mDataManager))
            presenter.readNotification(page)
        else if (page > 1) rvItem.post { removeLoadingItem() }
    }

    /**
     * Drops any loading row first, which resets loading. The last response's next is unchanged, so
     * scrolling can request the same page again. The method then logs the message, shows it as a
     * toast and passes the error on to ServiceResult.
     */
    override fun onError(error: Throwable) {
        removeLoadingItem()
        Logger.log("${error.message}")
        showToast("${error.message}")
        ServiceResult.onThrowableException(hostActivity, error)
    }

    override fun showNotifications(mBaseResponseList: BaseResponseList) {
        // Parsing comes first because it stores the response the scroll listener reads and fills
        // the list the adapter is given.
        parseNotifications(mBaseResponseList)
        // Page 1 builds adapter and list from scratch. Later pages only need the placeholder
        // removed, because parseNotifications has already appended the new items behind it.
        if (page == 1) {
            setupAdapter()
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }
    }

    override fun showEmpty() {
        // The empty state is passed to the host activity rather than shown in this fragment's
        // emptyView.
        mainListener.onNotificationEmpty()
    }

    override fun showListLoading() {
        // Only the first page uses emptyView's full loading state, since later pages use the null
        // row. The ?. call does nothing while emptyView is null.
        if (page == 1) emptyView?.showLoading()
    }

    override fun hideLoading() {
        // Mirrors showListLoading: the content view is restored only for the first page.
        if (page == 1) emptyView?.showContent()
    }

    override fun showLoading() {
    }

    /**
     * Appends the loading row, records its position and requests the given page. Example: with 20
     * items shown and next equal to 3, a null goes to index 20 and the insert notice for 20 is
     * posted. pendingPosition becomes 21 and page 3 is requested.
     */
    fun loadNextPage(page: Int) {
        this.page = page
        // A null entry stands for the loading row at the end of the list
        notifications.add(null)

        // The insert notice is posted rather than sent at once, because this runs from the scroll
        // callback, where RecyclerView does not accept adapter change notices. The posted block
        // reads the list size at the time it runs.
        rvItem.post {
            adapter.notifyItemInserted(notifications.size - 1)
        }

        // Set after the add, so it is the new size, one past the null's index; removeLoadingItem
        // subtracts 1 again.
        pendingPosition = notifications.size

        loadNotifications()
    }

    /**
     * Removes the loading row if one was added, and clears loading and pendingPosition in both
     * cases, which lets the scroll listener request again.
     */
    fun removeLoadingItem() {
        if (pendingPosition == -1) {
            loading = false
            pendingPosition = -1
            return
        }
        // Index pendingPosition - 1 still points at the null even after a new page arrives,
        // because parseNotifications appends behind it. Example: null at 20 and ten new items at
        // 21 to 30; removeAt(20) leaves 30 real items.
        notifications.removeAt(pendingPosition - 1)
        // The whole list is handed back to the adapter, rather than a single-item removal notice.
        adapter.setNotificationList(notifications)
        loading = false
        pendingPosition = -1
    }

    fun setupAdapter() {
        // Hands the adapter this fragment's notifications list object together with the data
        // manager, and registers this fragment for row taps.
        adapter.setup(hostActivity, mDataManager, notifications)
        adapter.setClickListener(this)
    }

    /**
     * Builds the vertical list once the first page is in. The layout manager is kept in a field
     * because the scroll listener needs it.
     */
    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(hostActivity)
        rvItem.layoutManager = layoutManager
        rvItem.addItemDecoration(
            DividerItemDecoration(
                hostActivity,
                DividerItemDecoration.VERTICAL
            )
        )
        rvItem.adapter = adapter

        // Fires only when no page is pending, the callback values pass these bounds checks, and
        // the last response named a next page. loading is set to true only after loadNextPage
        // returns, which is why the no-network path in loadNotifications posts its reset.
        rvItem.addEndlessScrollListener(layoutManager) { currentTotal, totalItemCount ->
            if (!loading && currentTotal <= (totalItemCount + 1) && currentTotal != 0 && totalItemCount != -1) {
                if (mBaseResponseList.next != null) {
                    // next is converted with toInt and becomes the new page. When next is null, no
                    // further page is requested.
                    loadNextPage(mBaseResponseList.next!!.toInt())
                    loading = true
                }
            }
        }
    }

    /**
     * Keeps the response for the scroll listener, resets the list on page 1 and appends this
     * page's results at the end.
     */
    fun parseNotifications(mBaseResponseList: BaseResponseList) {
        this.mBaseResponseList = mBaseResponseList

        // Clearing only on page 1 makes a fresh first load replace old rows, while later pages
        // append after the loading row.
        if (page == 1) notifications.clear()

        val data = mBaseResponseList.results
        val gson = Gson()
        val type = object : TypeToken<MutableList<Notification?>>() {}.type
        // results is turned into JSON text through JSONArray, and Gson reads that text back as a
        // list of nullable Notification. The TypeToken carries the element type, which generic
        // erasure would otherwise lose.
        notifications.addAll(gson.fromJson(JSONArray(data).toString(), type))

    }

    /**
     * Marks the tapped notification as read, then chooses a screen by its code. A code that
     * matches no branch opens nothing, but the notification is still marked as read.
     */
    override fun onNotificationClick(mNotification: Notification) {
        // markNotificationsRead takes a list of string ids, so the single id is converted and
        // wrapped.
        val idList = ArrayList<String>()
        idList.add("${mNotification.id}")
        presenter.markNotificationsRead(idList)
        // Branches are tested from top to bottom and the first match wins; codes are compared as
        // exact strings.
        when {
            // With a parent, this and the survey, course, exam, activity, material and article
            // branches first load the parent learning path's schedule paths. The status passed is
            // 1 when is_schedule is set and 2 otherwise. The screen then opens in the callback
            // with the same status, the parent's path and section ids, and the loaded list as it.
            // Without a parent, the plain entry point gets the content id.
            mNotification.code == "event.event" -> {
                when {
                    mNotification.parent != null -> {
                        if (mNotification.parent.is_schedule) {
                            // The activity starts inside the callback, after the schedule paths
                            // are loaded, because it needs them as schedulePath.
                            presenter.loadSchedulePaths(
                                mNotification.parent.learning_path_id,
                                1
                            ) {
                                ClassesDetailActivity.startFromLearningPath(
                                    hostActivity,
                                    mNotification.content.id,
                                    mNotification.parent.learning_path_id,
                                    mNotification.parent.learning_path_section_id,
                                    learningPathScheduleStatus = 1,
                                    fKey = "learning_path.learningpath",
                                    useHeader = true,
                                    schedulePath = it
                                )
                            }
                        } else {
                            presenter.loadSchedulePaths(
                                mNotification.parent.learning_path_id,
                                2
                            ) {
                                ClassesDetailActivity.startFromLearningPath(
                                    hostActivity,
                                    mNotification.content.id,
                                    mNotification.parent.learning_path_id,
                                    mNotification.parent.learning_path_section_id,
                                    learningPathScheduleStatus = 2,
                                    fKey = "learning_path.learningpath", useHeader = true, schedulePath = it
                                )
                            }
                        }
                    }
                    else -> {
                        // No learning path context here, so only the content id is passed.
                        ClassesDetailActivity.start(
                            hostActivity, mNotification.content.id
                        )
                    }
                }

            }
            mNotification.code == "event.session" -> {
                // A session screen needs its class. The class is loaded by the content's event id,
                // or by 0 when event is null, and the session screen opens with the result and the
                // session's own id.
                presenter.loadClassDetail(mNotification.content.event?.id ?: 0) {
                    SessionDetailActivity.start(
                        hostActivity,
                        mClasses = it,
                        idSession = mNotification.content.id
                    )
                }
            }
            mNotification.code == "survey.survey" -> {
                when {
                    mNotification.parent != null -> {
                        if (mNotification.parent.is_schedule) {
                            presenter.loadSchedulePaths(
                                mNotification.parent.learning_path_id,
                                1
                            ) {
                                SurveyDetailActivity.launchFromSchedule(
                                    hostActivity,
                                    mNotification.content.id,
                                    mNotification.parent.learning_path_id,
                                    mNotification.parent.learning_path_section_id,
                                    learningPathType = 1,
                                    contentType = "learning_path.learningpath",
                                    isFromSchedule = true,
                                    schedulePathList = it
                                )
                            }
                        } else {
                            presenter.loadSchedulePaths(
                                mNotification.parent.learning_path_id,
                                2
                            ) {
                                SurveyDetailActivity.launchFromSchedule(
                                    hostActivity,
                                    mNotification.content.id,
                                    mNotification.parent.learning_path_id,
                                    mNotification.parent.learning_path_section_id,
                                    learningPathType = 2,
                                    contentType = "learning_path.learningpath",
                                    isFromSchedule = true,
                                    schedulePathList = it
                                )
                            }
                        }
                    }
                    else -> {
                        // Outside a learning path the survey code itself is passed as the content
                        // type.
                        SurveyDetailActivity.launchForSurvey(
                            hostActivity,
                            mNotification.content.id,
                            "survey.survey"
                        )
                    }
                }

            }
            mNotification.code == "news_update.newsupdate" -> {
                NewsUpdateDetailActivity.start(hostActivity, mNotification.content.id)
            }
            mNotification.code == "course.course" -> {
                when {
                    mNotification.parent != null -> {
                        if (mNotification.parent.is_schedule) {
                            presenter.loadSchedulePaths(
                                mNotification.parent.learning_path_id,
                                1
                            ) {
                                CourseDetailActivity.startWithSchedule(
                                    hostActivity, mNotification.content.id,
                                    learningPathId = mNotification.parent.learning_path_id,
                                    learningPathSectionId = mNotification.parent.learning_path_section_id,
                                    learningPathType = 1,
                                    isFromSchedule = true,
                                    schedulePathList = it
                                )
                            }
                        } else {
                            presenter.loadSchedulePaths(
                                mNotification.parent.learning_path_id,
                                2
                            ) {
                                CourseDetailActivity.startWithSchedule(
                                    hostActivity, mNotification.content.id,
                                    learningPathId = mNotification.parent.learning_path_id,
                                    learningPathSectionId = mNotification.parent.learning_path_section_id,
                                    learningPathType = 2,
                                    isFromSchedule = true,
                                    schedulePathList = it
                                )
                            }
                        }
                    }
                    else -> {
                        // A course without a parent opens with its id alone, without the schedule
                        // flags.
                        CourseDetailActivity.start(
                            hostActivity, mNotification.content.id
                        )
                    }
                }
            }
            mNotification.code == "onboard.onboard" -> {
                OnboardActivity.start(hostActivity, mNotification.content.id)
            }
            mNotification.code == "exam.exam" -> {
                when {
                    mNotification.parent != null -> {
                        if (mNotification.parent.is_schedule) {
                            presenter.loadSchedulePaths(
                                mNotification.parent.learning_path_id,
                                1
                            ) {
                                ExamDetailActivity.startFromSchedule(
                                    activity = hostActivity,
                                    learningPathId = mNotification.parent.learning_path_id,
                                    learningPathSectionId = mNotification.parent.learning_path_section_id,
                                    learningPathType = 1,
                                    examId = mNotification.content.id,
                                    contentType = "learning_path.learningpath",
                                    isFromSchedule = true, schedulePathList = it
                                )
                            }
                        } else {
                            presenter.loadSchedulePaths(
                                mNotification.parent.learning_path_id,
                                2
                            ) {
                                ExamDetailActivity.startFromSchedule(
                                    activity = hostActivity,
                                    learningPathId = mNotification.parent.learning_path_id,
                                    learningPathSectionId = mNotification.parent.learning_path_section_id,
                                    learningPathType = 2,
                                    examId = mNotification.content.id,
                                    contentType = "learning_path.learningpath",
                                    isFromSchedule = true, schedulePathList = it
                                )
                            }
                        }
                    }
                    else -> {
                        // Standalone exams pass "exam.exam" as the content type, while the
                        // schedule branches above pass "learning_path.learningpath".
                        ExamDetailActivity.startExamDetail(
                            activity = hostActivity, examId = mNotification.content.id,
                            contentType = "exam.exam",
                        )
                    }
                }

            }
            mNotification.code == "learning_path.learningpath" -> {
                LearningPathScheduleDetailActivity.start(hostActivity, mNotification.content.id, 0)
            }
            mNotification.code == "content_request.contentrequest" -> {
                ApprovalResultActivity.start(hostActivity, mNotification.content.id, 0)
            }
            mNotification.code == "public_learning.solvofen" -> {
                SolvoFenActivity.start(hostActivity, mNotification.content.id)
            }
            mNotification.code == "activity.activity" -> {
                when {
                    mNotification.parent != null -> {
                        if (mNotification.parent.is_schedule) {
                            presenter.loadSchedulePaths(
                                mNotification.parent.learning_path_id,
                                1
                            ) {
                                ActivityDetailActivity.start(
                                    activity = hostActivity,
                                    activityId = mNotification.content.id,
                                    learningPathId = mNotification.parent.learning_path_id,
                                    learningPathSectionId = mNotification.parent.learning_path_section_id,
                                    learningPathType = 1,
                                    isFromSchedule = true,
                                    schedulePathList = it
                                )
                            }
                        } else {
                            presenter.loadSchedulePaths(
                                mNotification.parent.learning_path_id,
                                2
                            ) {
                                ActivityDetailActivity.start(
                                    activity = hostActivity,
                                    activityId = mNotification.content.id,
                                    learningPathId = mNotification.parent.learning_path_id,
                                    learningPathSectionId = mNotification.parent.learning_path_section_id,
                                    learningPathType = 2,
                                    isFromSchedule = true,
                                    schedulePathList = it
                                )
                            }
                        }

                    }
                    else -> {
                        // Activities without a parent use startWithFragment rather than start.
                        ActivityDetailActivity.startWithFragment(hostActivity, mNotification.content.id)
                    }
                }

            }
            mNotification.code == "live.live" -> {
                LiveDetailActivity.startLive(hostActivity, mNotification.content.id)
            }
            // Matches any code returned by ContentTypeRegistry.getMaterialCodes(). Because it sits
            // above the material.article branch, an article code in that list would be handled
            // here instead.
            mNotification.code in ContentTypeRegistry.getMaterialCodes() -> {
                when {
                    mNotification.parent != null -> {
                        if (mNotification.parent.is_schedule) {
                            presenter.loadSchedulePaths(mNotification.parent.learning_path_id, 1) {
                                // With a parent, the content type code comes from
                                // content.content_type, with an empty string when that is null.
                                ObviLinDetailActivity.startFromLearningPath(
                                    hostActivity,
                                    materialId = mNotification.content.id,
                                    materialContentTypeCode = mNotification.content.content_type?.code ?: "",
                                    materialVideoType = 1,
                                    learningPathId = mNotification.parent.learning_path_id,
                                    learningPathSectionId = mNotification.parent.learning_path_section_id,
                                    learningPathType = 1,
                                    fromSchedule = true,
                                    schedulePathList = it
                                )
                            }
                        } else {
                            presenter.loadSchedulePaths(mNotification.parent.learning_path_id, 2) {
                                ObviLinDetailActivity.startFromLearningPath(
                                    hostActivity,
                                    materialId = mNotification.content.id,
                                    materialContentTypeCode = mNotification.content.content_type?.code ?: "",
                                    materialVideoType = 1,
                                    learningPathId = mNotification.parent.learning_path_id,
                                    learningPathSectionId = mNotification.parent.learning_path_section_id,
                                    learningPathType = 2,
                                    fromSchedule = true,
                                    schedulePathList = it
                                )
                            }
                        }
                    }
                    else -> {
                        // Without a parent, the notification's own code is passed as the material
                        // content type, with an empty string when it is null.
                        ObviLinDetailActivity.start(
                            hostActivity,
                            materialId = mNotification.content.id,
                            materialContentTypeCode = mNotification.code ?: "",
                            materialVideoType = 1
                        )
                    }
                }

            }
            mNotification.code == "material.article" -> {
                when {
                    mNotification.parent != null -> {
                        if (mNotification.parent.is_schedule) {
                            presenter.loadSchedulePaths(mNotification.parent.learning_path_id, 1) {
                                // Positional arguments: the 1 or 2 here mirrors the status given
                                // to loadSchedulePaths just above, and true marks the schedule
                                // origin as in the other branches.
                                ObviLinArticleDetailActivity.startFromLearningPath(
                                    hostActivity,
                                    mNotification.content.id,
                                    mNotification.parent.learning_path_id,
                                    mNotification.parent.learning_path_section_id,
                                    1,
                                    true,
                                    it
                                )
                            }
                        } else {
                            presenter.loadSchedulePaths(mNotification.parent.learning_path_id, 2) {
                                ObviLinArticleDetailActivity.startFromLearningPath(
                                    hostActivity,
                                    mNotification.content.id,
                                    mNotification.parent.learning_path_id,
                                    mNotification.parent.learning_path_section_id,
                                    2,
                                    true,
                                    it
                                )
                            }
                        }

                    }
                    else -> {
                        ObviLinArticleDetailActivity.startMaterial(
                            hostActivity,
                            mNotification.content.id
                        )
                    }
                }

            }
            mNotification.code == "playlist.playlist" -> {
                // The numeric type chooses the playlist mode. 193 opens the management page with
                // the owner id from playlist_account, or 0 when that is null. 194 opens the
                // management page with no owner id. Any other type opens the non-management page.
                when (mNotification.type) {
                    193 -> LearningPlaylistActivity.start(
                        activity = hostActivity,
                        playlistId = mNotification.content.id,
                        isManagementPage = true,
                        ownerId = mNotification.playlist_account?.id ?: 0
                    )
                    194 -> LearningPlaylistActivity.start(
                        activity = hostActivity,
                        playlistId = mNotification.content.id,
                        isManagementPage = true
                    )
                    else -> {
                        LearningPlaylistActivity.start(
                            activity = hostActivity,
                            playlistId = mNotification.content.id,
                            isManagementPage = false
                        )
                    }
                }
            }

        }
    }

    override fun setDataManager(mDataManager: DataManager) {
        // Stores the data manager handed over through the view interface; this must happen before
        // loadNotifications runs.
        this.mDataManager = mDataManager
    }

    override fun showAlertError(errCode: Int) {
        // Error codes go to ServiceResult together with the data manager.
        ServiceResult.onAlertError(hostActivity, errCode, mDataManager)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated, so each view lifetime attaches the presenter
        // once and detaches it once.
        presenter.detachView()
    }
}
