/*
 * Shows one of two lists, chosen by the "EXTRAS_TYPE" extra, and opens a detail screen when a row
 * is tapped: in progress mode (type 0) a course's sync progress fetched through the presenter,
 * otherwise a list of class events passed in the intent. Callers open it through start or
 * startWithEvents, which put ids into extras; onCreate injects, attaches the presenter, reads the
 * extras and then calls loadData. In progress mode the list is only built once showSyncProgress
 * hands back a SyncProgress; in events mode it is built at once from eventList. Request code 999
 * links the screens: leaving always returns RESULT_OK, and a RESULT_OK for 999 here reloads the
 * progress.
 */
package com.talsazo.hrd.ui.main.content.main.classes.syncprogress

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.util.NetworkChecker
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_sync_progress.*
import logging.Logger
import app.syncprogress.CourseSyncPresenter
import app.syncprogress.SyncProgressAdapter
import app.syncprogress.SyncProgressView
import app.ui.content.ContentEventViewHolder
import app.ui.content.SyncProgressViewHolder
import extensions.styleToolbarColor

/**
 * Acts as the presenter's view and as the click listener for both row types, so one adapter can
 * send event taps and progress taps back to this activity.
 */
class SyncProgressActivity : BaseMvpActivity(),
    SyncProgressView,
    ContentEventViewHolder.OnEventClickListener,
    SyncProgressViewHolder.OnProgressClickListener {

    @Inject
    lateinit var presenter: CourseSyncPresenter

    @Inject
    lateinit var adapter: SyncProgressAdapter

    /**
     * 0 selects progress mode and any other value selects events mode; start passes 0 by default
     * and startWithEvents passes 1.
     */
    private var contentType = 0

    private var contentId = 0
    private var contentSectionId = 0
    private var eventProgramId = 0
    private var courseId = 0
    private var learningPathId = 0
    private var learningPathSectionId = 0
    private var learningPathType = 0
    private var onboardId = 0
    private var onboardSectionId = 0
    private var isFromSchedule = false
    /**
     * Filled only from "EXTRAS_EVENT_LIST", so it stays empty when the screen was opened through
     * start.
     */
    private var eventList: ArrayList<Content.Event> = arrayListOf()
    private var schedulePathList: ArrayList<SchedulePath> = arrayListOf()
    private var titleName: String? = ""

    /**
     * Null until showSyncProgress runs; while null, onProgressClick does nothing because the
     * content type check fails.
     */
    private var syncProgress: SyncProgress? = null

    /**
     * Set only in onDataManagerReady; any method reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager

    companion object {
        /**
         * Opens progress mode. It puts no content, section or event-program ids, so
         * readIntentExtras reads those as 0, and it reads no event list, which stays empty.
         */
        fun start(
            activity: Activity,
            classesId: Int = 0,
            courseId: Int = 0,
            learningPathId: Int = 0,
            learningPathSectionId: Int = 0,
            learningPathType: Int = 0,
            onboardId: Int = 0,
            onboardSectionId: Int = 0,
            titleName: String,
            schedulePathList: ArrayList<SchedulePath> = arrayListOf(),
            isFromSchedule: Boolean,
            contentType: Int = 0
        ) {
            val intent = Intent(activity, SyncProgressActivity::class.java)
            intent.putExtra("EXTRAS_TYPE", contentType)
            intent.putExtra("EXTRAS_CLASSES_ID", classesId)
            intent.putExtra("EXTRAS_COURSE_ID", courseId)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
            intent.putExtra(
                "EXTRAS_SCHEDULE_PATH_LIST",
                schedulePathList
            )
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            intent.putExtra("EXTRAS_TITLE_NAME", titleName)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            // The caller receives 999 in its onActivityResult; this class reloads only for that
            // same code.
            activity.startActivityForResult(intent, 999)
        }

        /**
         * Opens events mode. It puts no course, learning path or onboard ids, so they read back as
         * 0 and loadSyncProgress is never reached because contentType is nonzero.
         */
        fun startWithEvents(
            activity: Activity,
            eventList: ArrayList<Content.Event>,
            contentId: Int,
            contentSectionId: Int,
            eventProgramId: Int,
            learningPathType: Int,
            titleName: String,
            schedulePathList: ArrayList<SchedulePath> = arrayListOf(),
            isFromSchedule: Boolean = true,
            contentType: Int = 1
        ) {
            val intent = Intent(activity, SyncProgressActivity::class.java)
            intent.putExtra("EXTRAS_EVENT_LIST", eventList)
            intent.putExtra("EXTRAS_TYPE", contentType)
            intent.putExtra("EXTRAS_CONTENT_ID", contentId)
            intent.putExtra("EXTRAS_CONTENT_SECTION_ID", contentSectionId)
            intent.putExtra("EXTRAS_EVENT_PROGRAM_ID", eventProgramId)
            intent.putExtra("EXTRAS_TITLE_NAME", titleName)
            intent.putExtra("EXTRAS_SCHEDULE_PATH_LIST", schedulePathList)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            activity.startActivityForResult(intent, 999)
        }
    }

    override fun onDataManagerReady(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        toolBar.styleToolbarColor(mDataManager.headerBackgroundColor)
    }

    override fun updateToolbarTitle() {
        // The toolbar title key follows the mode: "select_content" for progress mode,
        // "select_class" otherwise.
        val title = if (contentType == 0)
            mDataManager.getDict("select_content")
        else
            mDataManager.getDict("select_class")
        setupToolbar(toolBar, title, mDataManager)
    }

    override fun createProgressDialog() {
        ProgressDialog(this)
    }

    override fun onServiceError(errorCode: Int) {
        ServiceResult.onAlertError(
            this,
            errorCode,
            mDataManager
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sync_progress
    }

    /**
     * Passes the content, section and event-program ids that startWithEvents supplied, with a
     * fixed learning path type code and true, plus the schedule path list.
     */
    override fun onEventClick(eventId: Int) {
        ClassesDetailActivity.Launcher.startClassesDetail(
            this, eventId, contentId, contentSectionId, eventProgramId, learningPathType,
            "learning_path.learningpath", true, schedulePathList
        )
    }

    /**
     * Acts only when the loaded progress is a course. The parent content's type code picks which
     * id slots receive the parent id and section: no parent opens the course alone, a learning
     * path fills the fifth and sixth positional slots, an onboard fills the third and fourth. Any
     * other code does nothing, and a null section_id throws on the !! unwrap.
     */
    override fun onProgressClick(mProgress: SyncProgress.Progress?) {
        if (syncProgress?.content_type?.code == "course.course") {
            when (mProgress?.parent_content?.content_type?.code) {
                null -> {
                    CourseDetailActivity.startWithSchedule(
                        this@SyncProgressActivity, syncProgress!!.id,
                        learningPathType = learningPathType,
                        isShowSyncProgress = true,
                        isFromSchedule = isFromSchedule,
                        schedulePathList = schedulePathList
                    )
                }

                "learning_path.learningpath" -> {
                    CourseDetailActivity.startWithSchedule(
                        this@SyncProgressActivity,
                        syncProgress!!.id,
                        0,
                        0,
                        mProgress!!.parent_content!!.id,
                        mProgress!!.parent_content!!.section_id!!,
                        learningPathType = learningPathType,
                        isShowSyncProgress = true,
                        isFromSchedule = isFromSchedule,
                        schedulePathList = schedulePathList
                    )
                }

                "onboard.onboard" -> {
                    CourseDetailActivity.startWithSchedule(
                        this@SyncProgressActivity, syncProgress!!.id,
                        mProgress!!.parent_content!!.id,
                        mProgress!!.parent_content!!.section_id!!,
                        0,
                        0,
                        learningPathType = learningPathType,
                        isShowSyncProgress = true,
                        isFromSchedule = isFromSchedule,
                        schedulePathList = schedulePathList
                    )
                }
            }
        }
    }

    /**
     * emptyView is nullable, so this and hideLoading are skipped when the view is missing.
     */
    override fun showLoading() {
        emptyView?.showLoading()
    }

    override fun hideLoading(){
        emptyView?.showContent()
    }

    /**
     * The description is set before the branch. Progress mode only starts a fetch, and its adapter
     * is built later in showSyncProgress; events mode already has its data, so it builds the list
     * here.
     */
    fun loadData() {
        presenter.loadClasses()
        presenter.showEmptyView()
        presenter.showContent()

        updateDescription()

        if (contentType == 0) {
            loadSyncProgress()
        } else {
            setupAdapter()
            setupRecyclerView()
        }
    }

    /**
     * Runs on each delivery, including the reload after onActivityResult, so the adapter and the
     * layout manager are set again every time.
     */
    override fun showSyncProgress(mSyncProgress: SyncProgress) {
        this.syncProgress = mSyncProgress
        setupAdapter()
        setupRecyclerView()
    }

    /**
     * Builds an HTML line: progress mode puts titleName into "sync_progress_dialog_desc_1", then
     * adds desc_2 and a gray note in parentheses; events mode shows the title and then one of two
     * gray notes.
     */
    private fun updateDescription() {
        if (contentType == 0) {
            val title =
                String.format(
                    mDataManager.getDict("sync_progress_dialog_desc_1"),
                    titleName ?: ""
                )
            val prepartition =
                mDataManager.getDict("sync_progress_dialog_desc_2")

            val grayColor = ContextCompat.getColor(
                this@SyncProgressActivity,
                R.color.gray
            )
            // Hex color without the leading alpha byte
            val colorCode = String.format("%X", grayColor).substring(2)
            // Worked example: an opaque color 0xFF808080 prints as "FF808080", and substring(2)
            // leaves "808080" for the font tag.
            val suggest =
                String.format(
                    "<font color=\"#%s\">(${mDataManager.getDict("sync_progress_dialog_desc_3")})</font>",
                    colorCode
                )

            // Both branches parse the same string; HtmlCompat with FROM_HTML_MODE_LEGACY is used
            // from API 24 (N) and the single-argument Html.fromHtml below that.
            val renderString =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    HtmlCompat.fromHtml(
                        String.format(
                            "%s %s %s",
                            title,
                            prepartition,
                            suggest
                        ),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                }
                else {
                    Html.fromHtml(
                        String.format(
                            "%s %s %s",
                            title,
                            prepartition,
                            suggest
                        )
                    )
                }

            vDescription.text = renderString

        } else {
            val title = titleName
            val grayColor = ContextCompat.getColor(
                this@SyncProgressActivity,
                R.color.gray
            )
            // Hex color without the leading alpha byte
            val colorCode = String.format("%X", grayColor).substring(2)
            // An empty event list shows the "warning_class_expired" note; otherwise it shows the
            // suggestion to pick a class.
            val suggest = if (eventList.isEmpty()) {
                String.format(
                    "<font color=\"#%s\">(${mDataManager.getDict(
                        "warning_class_expired"
                    )})</font>", colorCode
                )
            }
            else {
                String.format(
                    "<font color=\"#%s\">(${mDataManager.getDict(
                        "select_class_in_class_program_suggest"
                    )})</font>", colorCode
                )
            }

            val renderString =
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                    HtmlCompat.fromHtml(
                        String.format("%s %s", title, suggest),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                }
                else {
                    Html.fromHtml(String.format("%s %s", title, suggest))
                }

            vDescription.text = renderString

        }
    }

    /**
     * In progress mode a null syncProgress gives an empty list rather than a crash. This activity
     * is passed as both listeners because it implements both click interfaces.
     */
    fun setupAdapter() {
        if (contentType == 0) {
            adapter.setProgress(
                this,
                mDataManager,
                syncProgress?.progress_list ?: arrayListOf(),
                syncProgress
            )
        } else {
            adapter.setEvents(this, mDataManager, eventList)
        }
        adapter.setClickListeners(
            this,
            this
        )
    }

    /**
     * Bundle getters return 0, false or null for missing keys, so any extra the starter did not
     * put reads as its default. If the intent has no extras at all, nothing is read and every
     * field keeps its initial value.
     */
    fun readIntentExtras() {
        intent.extras?.apply {
            eventList =
                getParcelableArrayList("EXTRAS_EVENT_LIST") ?: arrayListOf()
            contentType = getInt("EXTRAS_TYPE")

            if (contentType != 0)
                // In progress mode this is skipped, so syncProgress stays null until the presenter
                // delivers one.
                syncProgress = getParcelable<SyncProgress>("EXTRAS_SYNC_PROGRESS")

            contentId = getInt("EXTRAS_CONTENT_ID")
            contentSectionId = getInt("EXTRAS_CONTENT_SECTION_ID")
            eventProgramId = getInt("EXTRAS_EVENT_PROGRAM_ID")
            titleName = getString("EXTRAS_TITLE_NAME") ?: ""


            getInt("EXTRAS_CLASSES_ID")
            courseId = getInt("EXTRAS_COURSE_ID")
            learningPathId = getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = getInt(
                "EXTRAS_LEARNINGPATH_SECTION_ID"
            )
            onboardId = getInt("EXTRAS_ONBOARD_ID")
            onboardSectionId = getInt("EXTRAS_ONBOARD_SECTION_ID")
            // Falls back to an empty list so the detail screens always get a non-null schedule
            // path list.
            schedulePathList =
                getParcelableArrayList("EXTRAS_SCHEDULE_PATH_LIST")
                    ?: arrayListOf()

            isFromSchedule = getBoolean("EXTRAS_IS_FROM_SCHEDULE")
            learningPathType = getInt("EXTRAS_LEARNINGPATH_TYPE")
        }
    }

    /**
     * Order matters: injection fills the lateinit presenter before attachView, and the extras must
     * be read before loadData, which branches on contentType.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(this)

        readIntentExtras()

        loadData()
    }

    /**
     * Returns early with no fetch when there is no network, so the list keeps what it had. A
     * learning path id wins over an onboard id; for example, learningPathId 0 with onboardId 5
     * loads onboard progress, and both 0 loads plain course progress.
     */
    fun loadSyncProgress() {
        if (contentType == 0) {
            if (!NetworkChecker.checkNetworkConnected(
                    this,
                    true,
                    mDataManager
                )
            ) {
                return
            }

            if (learningPathId == 0 && onboardId == 0) {
                presenter.loadCourseSyncProgress(courseId)
            } else if (learningPathId != 0) {
                presenter.loadLearningPathSyncProgress(
                    learningPathId,
                    learningPathSectionId,
                    learningPathType,
                    courseId
                )
            } else if (onboardId != 0) {
                presenter.loadOnboardSyncProgress(
                    onboardId,
                    onboardSectionId,
                    courseId
                )
            }
        }
    }

    fun setupRecyclerView() {
        rvSyncProgress.layoutManager =
            LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false
            )
        rvSyncProgress.adapter = adapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a RESULT_OK for request code 999 in progress mode triggers a fresh fetch; events
        // mode has no way to reload.
        if (requestCode == 999) {
            if (resultCode == Activity.RESULT_OK) {
                if (contentType == 0) {
                    loadSyncProgress()
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow goes through onBackPressed so it also sets RESULT_OK, and the event is
        // still passed on to super.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Always reports RESULT_OK, so a caller using request code 999 treats any exit from this
        // screen as a reason to refresh.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches after super.onDestroy; the presenter keeps the view until that point.
        presenter.detachView()
    }

    override fun onError(error: Throwable) {
        // A null message becomes the text "null" through toString, and that same text is logged
        // and shown in the toast before ServiceResult handles the throwable.
        Logger.log(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(
            this,
            error
        )
    }
}
