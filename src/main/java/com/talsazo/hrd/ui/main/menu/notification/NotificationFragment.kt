/*
 * Shows the user's notifications as a paged list and opens the matching screen when one is tapped.
 * The injected presenter is attached in onViewCreated and, while page is still 1, asked for the
 * first page. Each response reaching showNotifications is converted into Notification rows in
 * notificationList, and the first page also sets up the adapter and RecyclerView. Once the list is
 * scrolled away from its first row, loadPage appends a null placeholder row, records it in
 * pendingRemovePosition and requests the page named by the last response's next field;
 * removeLoadingItem drops that row again. A tap marks the notification read and routes by its
 * code, loading learning-path schedule sections first when the notification has a parent.
 */
package com.talsazo.hrd.ui.main.menu.notification

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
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
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import contenttype.ContentTypeRegistry
import extensions.applyBackgroundColor
import extensions.applyBackgroundColorRes
import extensions.listenEndless
import app.presenter.MainListener
import logging.Logger
import org.json.JSONArray
import javax.inject.Inject

/**
 * Serves as its own NotificationView for the presenter and as the adapter's click listener, so
 * presenter results and row taps both arrive as calls on this instance.
 */
class NotificationFragment : BaseFragment(),
    NotificationView,
    NotificationAdapter.OnNotificationClickListener {

    companion object {
        /**
         * Builds the fragment with an empty arguments Bundle; nothing in this class reads
         * arguments, so its state comes from injection and presenter calls.
         */
        fun newInstance(): NotificationFragment {
            val fragment = NotificationFragment()
            val args = Bundle()

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The injected fields are first used in onViewCreated, after the component call in onCreate.
     */
    @Inject
    lateinit var adapter: NotificationAdapter
    @Inject
    lateinit var presenter: NotificationPresenter
    /**
     * Assigned only in setDataManager; setupToolbar, showAlertError and requestNotifications read
     * it, and lateinit throws UninitializedPropertyAccessException if any of them runs before that
     * assignment.
     */
    private lateinit var dataManager: DataManager
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Latest page response; the scroll callback in setupRecyclerView reads its next field to
     * decide whether another page exists.
     */
    private lateinit var baseResponseList: BaseResponseList

    /**
     * Taken from the host in onAttach; the as cast throws ClassCastException when the host does
     * not implement MainListener.
     */
    private lateinit var mainListener: MainListener

    /**
     * True from the scroll callback's loadPage until removeLoadingItem; while set, scroll events
     * request nothing, so scrolling keeps at most one page request open.
     */
    private var isLoadingMore = false
    /**
     * -1 when no placeholder row exists; otherwise the list size just after the null was appended,
     * so the placeholder sits at pendingRemovePosition - 1. Example: 20 rows, null added at index
     * 20, value 21.
     */
    private var pendingRemovePosition = -1
    /**
     * Page most recently requested; starts at 1 and is changed only by loadPage. Several methods
     * use page == 1 to tell the first load apart from paging.
     */
    private var page=1
    /**
     * Elements are nullable because a null entry is the loading placeholder appended by loadPage;
     * every real row is a Notification.
     */
    private val notificationList = ArrayList<Notification?>()

    override fun getLayoutResId() = R.layout.view_recyclerview_toolbar

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mainListener=context as MainListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs in onCreate, ahead of onViewCreated, where presenter and adapter are first used.
        getFragmentComponent().O(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Pairs with attachView in onViewCreated, so the presenter is attached only while a view
        // exists.
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached before any of the presenter calls that follow.
        presenter.attachView(this)
        loadData()

        // page is a fragment field, not tied to the view; only while it is still 1 is the first
        // page requested here, and later pages come from loadPage.
        if (page==1)
        {
            requestNotifications()
        }
    }

    /**
     * The three presenter calls run in this fixed order each time the view is created.
     */
    override fun loadData() {
        presenter.onDataManagerReady()
        presenter.onLoadError()
        presenter.onEmptyList()
    }

    override fun setDataManager(dataManager: DataManager) {
        this.dataManager = dataManager

        // requireView throws IllegalStateException when no view exists, so this must only be
        // called between onViewCreated and onDestroyView.
        val toolbar = requireView().findViewById<View>(ViewIds.toolBar)
        toolbar.applyBackgroundColor(dataManager.headerBackgroundColor)

        val recyclerView = requireView().findViewById<View>(ViewIds.rvItem)
        // The list background is a fixed white resource, while the toolbar color comes from
        // dataManager.
        recyclerView.applyBackgroundColorRes(R.color.white)
    }

    override fun setupToolbar() {
        val toolbar = requireView().findViewById<Toolbar>(ViewIds.toolBar)
        // The title is looked up in the dataManager dictionary under the key notification, so
        // dataManager must already be set.
        val title = dataManager.getDict("notification")
        setupToolbar(toolbar, title, dataManager)
    }

    override fun showNotifications(mNotificationList: BaseResponseList) {
        // Rows are merged in before the adapter is set up, so on page 1 the adapter receives a
        // list that already holds them.
        updateNotifications(mNotificationList)

        if (page==1)
        {
            // Adapter and RecyclerView are configured only for page 1; later pages reuse them and
            // only take out the placeholder row.
            setupAdapter()
            setupRecyclerView()
        }
        else
        {
            // New rows were appended after the placeholder, so its index is unchanged. Example: 10
            // rows plus null at index 10, 10 more arrive giving 21 entries, and removeAt(10)
            // leaves 20.
            removeLoadingItem()
        }

    }

    override fun showEmptyState() {
        if (page==1)
        {
            // EmptyView switching applies only to the first load; paging shows the placeholder row
            // instead. When view is null the call does nothing.
            val mEmptyView = view?.findViewById<EmptyView>(ViewIds.emptyView)

            mEmptyView?.let {
                // Calls showLoading, so during the first load the EmptyView shows its loading
                // state.
                it.showLoading()
            }
        }

    }

    override fun hideEmptyState() {
        if (page==1)
        {
            val mEmptyView = view?.findViewById<EmptyView>(ViewIds.emptyView)

            mEmptyView?.let {
                // showContent switches the EmptyView back to the list.
                it.showContent()
            }
        }
    }

    override fun showEmpty() {
        // The empty result is passed to the host activity; this fragment shows nothing of its own
        // for it.
        mainListener.onNotificationEmpty()
    }

    override fun showAlertError(errorCode: Int) {
        // Handling for the code is left to ServiceResult, given the activity and dataManager.
        ServiceResult.onAlertError(baseActivity, errorCode, dataManager)

    }

    override fun onError(throwable: Throwable) {
        // Runs first so the placeholder goes away and isLoadingMore is cleared, letting a later
        // scroll ask for the page again.
        removeLoadingItem()
        // message.toString() turns a null message into the text null, which is then what gets
        // logged and shown.
        Logger.error(throwable.message.toString())
        showToast(throwable.message.toString())
        ServiceResult.onThrowableException(baseActivity, throwable)
    }

    override fun requestNotifications() {
        val isNetworkConnected = NetworkChecker.checkNetworkConnected(
            baseActivity, true, dataManager
        )

        // When offline, no request is sent. During paging the placeholder is dropped and the
        // loading flag cleared, so a later scroll can ask for the page again.
        if (isNetworkConnected) {
            // Sends whichever page loadPage last set, or 1 on the first load.
            presenter.readNotification(page)
        }
        else if (pendingRemovePosition != -1) {
            // Posted so it runs after the placeholder's insert notification and the scroll callback.
            requireView().findViewById<RecyclerView>(ViewIds.rvItem).post { removeLoadingItem() }
        }
    }

    fun setupAdapter() {
        // Called from showNotifications only when page is 1, after the first page's rows are
        // already in notificationList.
        adapter.setup(baseActivity,dataManager,notificationList)
        // Row taps come back to onNotificationClick.
        adapter.setClickListener(this)
    }

    fun updateNotifications(mNotificationList: BaseResponseList) {

        // Kept so the scroll callback can read next from the latest page.
        baseResponseList=mNotificationList
        if (page==1)
        {
            // Page 1 replaces the list; any other page appends to it.
            notificationList.clear()
        }
        val gson = Gson()
        // The TypeToken keeps the Notification element type that erasure would drop, so Gson
        // builds Notification objects instead of generic maps.
        val listType = object : TypeToken<ArrayList<Notification>>() {}.type
        // results is re-serialised through JSONArray into a JSON string so Gson can parse it into
        // the typed list.
        val jsonString = JSONArray(mNotificationList.results).toString()
        val notifications: ArrayList<Notification> = gson.fromJson(jsonString, listType)
        // Appended at the end, after any placeholder, which keeps the placeholder index recorded
        // in pendingRemovePosition valid.
        notificationList.addAll(notifications)
    }

    override fun loadPage(nextPage: Int) {

        // The page number comes from the previous response's next field, via the scroll callback.
        page=nextPage

        // placeholder item shown while the next page loads
        notificationList.add(null)
        // Posted because RecyclerView rejects adapter change notifications made inside a scroll
        // callback, which is where loadPage is called from.
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).post { adapter.notifyItemInserted(notificationList.size-1) }
        // Recorded after the add, so it is one past the placeholder index.
        pendingRemovePosition = notificationList.size

        // showNotifications and onError both call removeLoadingItem, which takes the placeholder
        // out again.
        requestNotifications()
    }

    override fun removeLoadingItem() {
        // -1 means no placeholder was added, which is the case for page 1. Both branches clear
        // isLoadingMore; nothing else clears it, so a sent page request that neither reaches
        // showNotifications nor fails leaves paging blocked.
        if (pendingRemovePosition==-1)
        {
            isLoadingMore=false
            pendingRemovePosition=-1
        }
        else
        {
            // Index of the null placeholder; rows from the new page sit after it and are
            // untouched.
            notificationList.removeAt(pendingRemovePosition - 1)
            // Gives the adapter the list as it is after the removal.
            adapter.setNotificationList(notificationList)
            isLoadingMore=false
            pendingRemovePosition=-1
        }
    }

    fun setupRecyclerView() {
        // A new LinearLayoutManager, shared by the RecyclerView and the endless-scroll listener
        // below.
        layoutManager = LinearLayoutManager(baseActivity)
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).apply {
            layoutManager = this@NotificationFragment.layoutManager
            // Adds a vertical divider between rows.
            addItemDecoration(
                DividerItemDecoration(baseActivity, DividerItemDecoration.VERTICAL)
            )

            adapter = this@NotificationFragment.adapter
        }

        // The lambda asks for a page only when no request is in progress, the first visible row is
        // not 0 and some row is visible; first <= last + 1 holds for any ordered pair. Example:
        // first 5, last 12 loads; while first is 0 nothing is requested.
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).listenEndless(layoutManager) { firstVisibleItemPosition, lastVisibleItemPosition ->
            if (!isLoadingMore &&
                (firstVisibleItemPosition <= (lastVisibleItemPosition + 1) && firstVisibleItemPosition != 0) && lastVisibleItemPosition != -1
            ) {
                val nextPage = baseResponseList.next
                // A null next ends paging: no placeholder is added and no request is sent.
                if (nextPage != null) {
                    loadPage(nextPage.toInt())
                    // Set after loadPage returns; the offline removal is posted, so it runs after
                    // this and clears the flag again.
                    isLoadingMore = true
                }
            }
        }
    }

    override fun onNotificationClick(mNotification: Notification) {

        val notificationIdList = ArrayList<String>()
        notificationIdList.add(mNotification.id.toString())
        // Every tap marks that one notification read before routing, including codes that match no
        // branch below and so open nothing.
        presenter.markNotificationsRead(notificationIdList)

        // Routing uses the notification code; only the playlist branch also looks at the numeric
        // type.
        val type = mNotification.code

        if (type == "event.event")
        {
            // With a parent, schedule sections are loaded first with 1 when parent.is_schedule is
            // true and 2 otherwise, and the same number is passed on as scheduleType. The survey,
            // course, exam, activity and both material branches follow this pattern.
            if (mNotification.parent!=null)
            {
                if (mNotification.parent.is_schedule)
                {
                    // The screen opens only when loadSchedulePaths invokes this callback with the
                    // sections.
                    presenter.loadSchedulePaths(mNotification.parent.learning_path_id,1) { learningPathScheduleSections ->
                        ClassesDetailActivity.launcher.startClassesDetail(
                            baseActivity,
                            mNotification.content.id,
                            mNotification.parent.learning_path_id,
                            mNotification.parent.learning_path_section_id,
                            scheduleType = 1,
                            parentCode = "learning_path.learningpath",
                            isFromLearningPath = true,
                            schedulePaths = learningPathScheduleSections
                        )
                    }
                }
                else
                {
                    presenter.loadSchedulePaths(mNotification.parent.learning_path_id,2) { learningPathScheduleSections ->
                        ClassesDetailActivity.launcher.startClassesDetail(
                            baseActivity,
                            mNotification.content.id,
                            mNotification.parent.learning_path_id,
                            mNotification.parent.learning_path_section_id,
                            scheduleType = 2,
                            parentCode = "learning_path.learningpath",
                            isFromLearningPath = true,
                            schedulePaths = learningPathScheduleSections
                        )
                    }
                }



            }
            else
            {
                // Without a parent the class opens by content id alone.
                ClassesDetailActivity.launcher.startWithContentType(
                    baseActivity, mNotification.content.id
                )
            }

        }
        else if (type == "event.session") {

            // The class is loaded through the content's event id, with 0 when event is null; the
            // session screen gets both the class detail and the session's own content id.
            presenter.loadClassDetail(mNotification.content.event?.id ?: 0) { classesDetail ->
                SessionDetailActivity.launcher.start(
                    baseActivity,
                    classesDetail,
                    mNotification.content.id
                )
            }

        }
        else if (type == "survey.survey") {
            if (mNotification.parent!=null)
            {
                if (mNotification.parent.is_schedule)
                {
                    presenter.loadSchedulePaths(mNotification.parent.learning_path_id,1) { learningPathScheduleSections ->
                        SurveyDetailActivity.COMPANION.launchFromSchedule(
                            baseActivity,
                            mNotification.content.id,
                            mNotification.parent.learning_path_id,
                            mNotification.parent.learning_path_section_id,
                            scheduleType = 1,
                            parentCode = "learning_path.learningpath",
                            isFromLearningPath = true,
                            schedulePaths = learningPathScheduleSections
                        )
                    }
                }
                else
                {
                    presenter.loadSchedulePaths(mNotification.parent.learning_path_id,2) { learningPathScheduleSections ->
                        SurveyDetailActivity.COMPANION.launchFromSchedule(
                            baseActivity,
                            mNotification.content.id,
                            mNotification.parent.learning_path_id,
                            mNotification.parent.learning_path_section_id,
                            scheduleType = 2,
                            parentCode = "learning_path.learningpath",
                            isFromLearningPath = true,
                            schedulePaths = learningPathScheduleSections
                        )
                    }
                }
            }
            else
            {
                // The code passed is the literal survey.survey, the same value this branch
                // matched.
                SurveyDetailActivity.COMPANION.launchForSurvey(
                    baseActivity,
                    mNotification.content.id,
                    "survey.survey"
                )
            }


        }
        else if (type == "news_update.newsupdate") {
            NewsUpdateDetailActivity.start(baseActivity, mNotification.content.id)

        }
        else if (type == "course.course") {
            if (mNotification.parent!=null)
            {
                if (mNotification.parent.is_schedule)
                {
                    presenter.loadSchedulePaths(mNotification.parent.learning_path_id,1) { learningPathScheduleSections ->
                        CourseDetailActivity.COMPANION.startWithSchedule(baseActivity,
                            mNotification.content.id,
                            learningPathId = mNotification.parent.learning_path_id,
                            learningPathSectionId = mNotification.parent.learning_path_section_id,
                            scheduleType = 1,
                            isFromLearningPath = true,
                            schedulePaths = learningPathScheduleSections
                        )
                    }

                }
                else
                {
                    presenter.loadSchedulePaths(mNotification.parent.learning_path_id,2) { learningPathScheduleSections ->
                        CourseDetailActivity.COMPANION.startWithSchedule(baseActivity,
                            mNotification.content.id,
                            learningPathId = mNotification.parent.learning_path_id,
                            learningPathSectionId = mNotification.parent.learning_path_section_id,
                            scheduleType = 2,
                            isFromLearningPath = true,
                            schedulePaths = learningPathScheduleSections
                        )
                    }
                }
            }
            else
            {
                // Without a parent only the content id is passed.
                CourseDetailActivity.COMPANION.start(baseActivity, mNotification.content.id)
            }


        }
        else if (type == "onboard.onboard") {
            OnboardActivity.launcher.start(baseActivity, mNotification.content.id)

        }
        else if (type == "exam.exam") {
            if (mNotification.parent!=null)
            {
                if (mNotification.parent.is_schedule)
                {
                    presenter.loadSchedulePaths(mNotification.parent.learning_path_id,1) { learningPathScheduleSections ->
                        ExamDetailActivity.Companion.startFromSchedule(
                            baseActivity,
                            learningPathId = mNotification.parent.learning_path_id,
                            learningPathSectionId = mNotification.parent.learning_path_section_id,
                            scheduleType = 1,
                            contentId = mNotification.content.id,
                            parentCode = "learning_path.learningpath",
                            isFromLearningPath = true,
                            schedulePaths = learningPathScheduleSections
                        )
                    }
                }
                else
                {
                    presenter.loadSchedulePaths(mNotification.parent.learning_path_id,2) { learningPathScheduleSections ->
                        ExamDetailActivity.Companion.startFromSchedule(
                            baseActivity,
                            learningPathId = mNotification.parent.learning_path_id,
                            learningPathSectionId = mNotification.parent.learning_path_section_id,
                            scheduleType = 2,
                            contentId = mNotification.content.id,
                            parentCode = "learning_path.learningpath",
                            isFromLearningPath = true,
                            schedulePaths = learningPathScheduleSections
                        )
                    }
                }

            }
            else
            {
                ExamDetailActivity.Companion.startExamDetail(
                    baseActivity, mNotification.content.id, "exam.exam"
                )
            }


        }
        else if (type == "learning_path.learningpath") {
            // Opens by content id with 0 as the extra argument.
            LearningPathScheduleDetailActivity.launcher.launch(
                baseActivity, mNotification.content.id, 0
            )

        }
        else if (type == "content_request.contentrequest") {
            // Opens by content id with 0 as the extra argument.
            ApprovalResultActivity.start(baseActivity, mNotification.content.id, 0)

        }
        else if (type == "public_learning.solvofen") {
            SolvoFenActivity.start(baseActivity, mNotification.content.id)

        }
        else if (type == "activity.activity") {

            if (mNotification.parent!=null)
            {
                if (mNotification.parent.is_schedule)
                {
                    presenter.loadSchedulePaths(mNotification.parent.learning_path_id,1) { learningPathScheduleSections ->
                        ActivityDetailActivity.start(baseActivity,
                            mNotification.content.id,
                            learningPathId = mNotification.parent.learning_path_id,
                            learningPathSectionId = mNotification.parent.learning_path_section_id,
                            scheduleType = 1,
                            isFromLearningPath = true,
                            schedulePaths = learningPathScheduleSections)
                    }
                }
                else
                {
                    presenter.loadSchedulePaths(mNotification.parent.learning_path_id,2) { learningPathScheduleSections ->
                        ActivityDetailActivity.start(baseActivity,
                            mNotification.content.id,
                            learningPathId = mNotification.parent.learning_path_id,
                            learningPathSectionId = mNotification.parent.learning_path_section_id,
                            scheduleType = 2,
                            isFromLearningPath = true,
                            schedulePaths = learningPathScheduleSections)
                    }


                }
            }
            else
            {
                ActivityDetailActivity.startWithFragment(
                    baseActivity, mNotification.content.id
                )
            }

        }
        else if (type == "live.live") {
            LiveDetailActivity.launcher.startLive(baseActivity, mNotification.content.id)

        }
        else if (ContentTypeRegistry.getMaterialCodes().contains(type)) {

            // This registry check runs before the material.article branch, so if the registry's
            // material codes include that code, articles are opened here instead.
            if (mNotification.parent!=null)
            {
                if (mNotification.parent.is_schedule)
                {
                    // Passes the content type's code, or an empty string when content_type is
                    // null, then the learning-path ids, the schedule number and the sections
                    // positionally.
                    presenter.loadSchedulePaths(mNotification.parent.learning_path_id,1) { learningPathScheduleSections ->
                        ObviLinDetailActivity.launcher.launch(
                            baseActivity,
                            mNotification.content.id,
                            mNotification.content.content_type?.code ?: "",
                            1,
                            mNotification.parent.learning_path_id,mNotification.parent.learning_path_section_id,1, true,learningPathScheduleSections
                        )
                    }
                }
                else
                {
                    presenter.loadSchedulePaths(mNotification.parent.learning_path_id,2) { learningPathScheduleSections ->
                        ObviLinDetailActivity.launcher.launch(
                            baseActivity,
                            mNotification.content.id,
                            mNotification.content.content_type?.code ?: "",
                            1,
                            mNotification.parent.learning_path_id,mNotification.parent.learning_path_section_id,2, true,learningPathScheduleSections
                        )
                    }


                }
            }
            else
            {
                // Without a parent the notification's own code is passed instead of the content
                // type's code.
                ObviLinDetailActivity.launcher.launchFromFragment(
                    baseActivity, mNotification.content.id, mNotification.code ?: "", 1
                )
            }

        }
        else if (type == "material.article") {
            if (mNotification.parent!=null)
            {
                if (mNotification.parent.is_schedule)
                {
                    // Content id, learning-path ids, schedule number, true and the loaded sections
                    // are passed positionally.
                    presenter.loadSchedulePaths(mNotification.parent.learning_path_id,1) { learningPathScheduleSections ->
                        ObviLinArticleDetailActivity.companion.startFromLearningPath(
                            baseActivity,mNotification.content.id,mNotification.parent.learning_path_id,mNotification.parent.learning_path_section_id,1,true,learningPathScheduleSections
                        )

                    }

                }
                else
                {
                    presenter.loadSchedulePaths(mNotification.parent.learning_path_id,2) { learningPathScheduleSections ->
                        ObviLinArticleDetailActivity.companion.startFromLearningPath(
                            baseActivity,mNotification.content.id,mNotification.parent.learning_path_id,mNotification.parent.learning_path_section_id,2,true,learningPathScheduleSections
                        )

                    }

                }

            }
            else
            {
                // Without a parent only the content id is passed.
                ObviLinArticleDetailActivity.companion.startMaterial(
                    baseActivity, mNotification.content.id
                )
            }

        }
        else if (type == "playlist.playlist") {
            // Routing depends on the numeric type: 193 also passes the playlist_account id, 0 when
            // absent, and isShared; 194 passes isShared without an account id; any other type
            // passes false as the third argument.
            when (mNotification.type) {
                193 -> {
                    LearningPlaylistActivity.launcher.start(
                        baseActivity,
                        mNotification.content.id,
                        true,
                        playlistAccountId = mNotification.playlist_account?.id ?: 0,
                        isShared = true
                    )
                }
                194 -> {
                    LearningPlaylistActivity.launcher.start(
                        baseActivity,
                        mNotification.content.id,
                        true,
                        isShared = true
                    )
                }
                else -> {
                    LearningPlaylistActivity.launcher.start(
                        baseActivity,
                        mNotification.content.id,
                        false
                    )
                }
            }

        }
    }
}
