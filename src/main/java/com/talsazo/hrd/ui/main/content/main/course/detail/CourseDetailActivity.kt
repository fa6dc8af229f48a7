/*
 * Shows one course's detail or enrolment screen. Launch extras pick one of three contexts: a
 * standalone course, an onboard section or a learning-path section. That choice decides which
 * presenter load runs and which fragment fills frameLayout. The presenter answers through the
 * CourseDetailView callbacks, which store the course, swap in the fragment, set the inbox menu's
 * visibility and set the toolbar title. Enrolment and sync flows come back with request code 999,
 * which either enrols or reloads. dataManager and the progress dialog are lateinit, so
 * onDataManagerReady and initProgressDialog must run before anything reads them.
 */
package com.talsazo.hrd.ui.main.content.main.course.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.dialog.custom.WaitingDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.messenger.Messenger
import com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.classes.syncprogress.SyncProgressActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.enroll.CourseEnrollFragment
import com.talsazo.hrd.ui.main.content.minor.form.enroll.EnrollFormActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.tabbar.PlaylistTabBar
import com.talsazo.hrd.ui.main.menu.notificationmessage.message.chat.MessageChatActivity
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.EnrollClickListener
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.ScreenHelper
import com.talsazo.hrd.util.SlotUtils
import com.talsazo.hrd.util.ViewDimens
import app.course.presenter.CoursePresenter

import app.course2.CourseDetailFragment
import app.decoration.ActivityEnrollDialog
import kotlinx.android.synthetic.main.view_framelayout_toolbar_bottom_click.*
import schedule.ScheduleListener
import extensions.styleToolbar
import logging.Logger
import java.util.ArrayList
import javax.inject.Inject

/**
 * Presenter, enrol dialog, playlist bar and schedule navigation all call back into this activity
 * through the listener interfaces it implements.
 */
class CourseDetailActivity : BaseMvpActivity(), CourseDetailView, EnrollClickListener, ConfirmDialog2.ConfirmClickListener, ScheduleListener, PlaylistPermissionUtil.OnAddToPlaylistListener, MultiContentListener {

    @Inject
    lateinit var presenter: CoursePresenter

    /**
     * Assigned only in onDataManagerReady; the menu, the toolbar title, network checks and error
     * alerts all read it.
     */
    private lateinit var dataManager: DataManager
    /**
     * Set by showCourseDetail or showCourseInfo; showEnrollDialog and the enrol calls read it, so
     * they must not run before a course has loaded.
     */
    private lateinit var course: Course
    /**
     * Zero means no id came in the extras; readIntentExtras then falls back to the "content_id"
     * string extra.
     */
    var courseId: Int = 0
    /**
     * A nonzero onboardId takes precedence over learningPathId when choosing what to load.
     */
    var onboardId: Int = 0
    var onboardSectionId: Int = 0
    var learningPathId: Int = 0
    var learningPathSectionId: Int = 0
    /**
     * Recomputed on every loaded course; when false, onCreateOptionsMenu hides every menu item.
     */
    private var isMessenger: Boolean = false
    /**
     * Once set to true it is never reset, so a later reload keeps the coniclex title.
     */
    private var isConiclex: Boolean = false
    var slotId: Int = 0
    /**
     * When true, loadCourse skips the sync-progress path and loads the detail directly.
     */
    private var isShowSyncProgress: Boolean = false
    private var isFromSchedule: Boolean = false
    /**
     * Positions in this list are what openNextSlot and openPreviousSlot index into.
     */
    private var schedulePathList = ArrayList<SchedulePath>()
    private var learningPathType: Int = 0
    /**
     * Created in initProgressDialog; showProgress throws if that has not run yet.
     */
    private lateinit var dialogProgressCustom: ProgressDialog
    private var playlistId: Int = 0
    private var playlistContentId: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.view_framelayout_toolbar_bottom_click
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Both window changes come before super.onCreate because requestFeature must be called
        // before any content is added to the window.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        super.onCreate(savedInstanceState)
        // Injection has to finish before attachView, since attachView is the first use of the
        // lateinit presenter.
        activityComponent.inject(this)
        presenter.attachView(this)

        // Extras are read first because the playlist check and loadCourse branch on the ids they
        // fill in.
        readIntentExtras()
        setupToolbar()
        // The playlist bar appears only for a playlist launch outside a learning path; it reads
        // dataManager, which must already be set here.
        if(playlistId != 0 && learningPathId == 0){
            val playlistTabBar = PlaylistTabBar(layoutBottomPlaylist, dataManager, this, lifecycle)
            playlistTabBar.init(playlistId, playlistContentId)
        }

        loadCourse()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Runs again after every invalidateOptionsMenu call from the show methods, so visibility
     * follows the latest isMessenger value.
     */
    override fun onCreateOptionsMenu(menu: Menu) : Boolean {

        menuInflater.inflate(R.menu.menu_inbox, menu)

        if(!isMessenger){
            for(i in 0 until menu.size()){
                menu.getItem(i).isVisible = false
            }
        }

        for(i in 0 until menu.size()){
            val mItem = menu.getItem(i)
            val mIcon = mItem.icon
            // mutate gives this item its own drawable state, so the colour filter does not tint
            // other users of the same icon.
            mIcon.mutate()
            mIcon.setColorFilter(Color.parseColor(dataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
        }

        return true
    }

    /**
     * Both handled items still fall through to the superclass call, whose result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.menu_inbox -> {
                presenter.loadCourseMessenger(courseId)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onConfirm2() {
    }

    override fun onAddToPlaylistClicked(contentType: Int, contentId: Int, index:Int) {
        SelectPlaylistActivity.start(this, contentType, contentId)
    }

    override fun openContentType(contentId: Int, contentType: ContentTypeLite, isFromList: Boolean, position: Int) {
        ContentUtils.openContentDetail(this, true, contentType.code, contentId, isFromList, position)
    }

    /**
     * Any back navigation reports RESULT_OK to the caller that used request code 999.
     */
    public override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    /**
     * For request 999, an OK result with extra "requestCode" 101 enrols. An OK result without that
     * extra defaults to 999 and reloads. Any other result code also reloads. A null data intent
     * makes enrollDataRequestCode null, which also reloads.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        if(requestCode == 999){
            if(resultCode == Activity.RESULT_OK){
                val enrollDataRequestCode = data?.getIntExtra("requestCode", 999)
                if(enrollDataRequestCode != null && enrollDataRequestCode == 101){
                    if(NetworkChecker.checkNetworkConnected(this, true, dataManager)){
                        llSlotRedirection.visibility  = View.GONE
                        presenter.enrollCourse(course, isShowSyncProgress)
                    }

                }else{
                    llSlotRedirection.visibility = View.GONE
                    loadCourse()
                }
            }else{
                llSlotRedirection.visibility = View.GONE
                loadCourse()
            }
        }

    }

    override fun showProgress() {
        dialogProgressCustom.show()
    }

    override fun hideProgress() {
        dialogProgressCustom.dismissIfShowing()

    }

    override fun initProgressDialog() {
        dialogProgressCustom = ProgressDialog(this)
    }

    /**
     * Missing int extras read as 0 and missing booleans as false, so a bare intent yields a
     * standalone course with id 0. Example: no EXTRAS_COURSE_ID but "content_id" = "42" gives
     * courseId 42.
     */
    fun readIntentExtras() {

        intent.extras?.let {

            courseId = it.getInt("EXTRAS_COURSE_ID")
            onboardId = it.getInt("EXTRAS_ONBOARD_ID")
            onboardSectionId = it.getInt("EXTRAS_ONBOARD_SECTION_ID")
            learningPathId = it.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = it.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")

            if(courseId == 0){
                val urlContentId: Int = it.getString("content_id")?.toInt() ?: 0
                courseId = urlContentId
            }

            isShowSyncProgress = it.getBoolean("EXTRAS_IS_SHOW_SYNC_PROGRESS")

            isFromSchedule = it.getBoolean("EXTRAS_IS_FROM_SCHEDULE")

            schedulePathList = it.getParcelableArrayList("EXTRAS_SCHEDULE_PATH_LIST") ?: ArrayList()

            // Passing the field as the default keeps its initial 0 when the extra is absent.
            learningPathType = it.getInt("EXTRAS_LEARNINGPATH_TYPE", learningPathType)

            slotId = it.getInt("EXTRAS_SLOT_ID", slotId)
            playlistId = it.getInt("EXTRAS_PLAYLIST_ID", 0)
            playlistContentId = it.getInt("EXTRAS_PLAYLIST_CONTENT_ID", 0)

        }
    }

    /**
     * With the translucent status bar the toolbar draws underneath it. The top padding and the
     * added height both equal the status-bar height. Example: a 168px toolbar with a 63px status
     * bar becomes 231px, and its content starts 63px down.
     */
    override fun setupToolbar() {
        presenter.initView()
        presenter.hideLoadingState()

        toolBar.setPadding(0, ViewDimens.getStatusBarHeight(this), 0, 0)

        toolBar.layoutParams.height = toolBar.layoutParams.height + ViewDimens.getStatusBarHeight(this)
    }

    override fun onDataManagerReady(dataManager: DataManager) {
        this.dataManager = dataManager
        toolBar.styleToolbar(dataManager.headerBackgroundColor)
    }


    /**
     * Example: onboardId 5 and learningPathId 7 take the onboard branch; only when onboardId is 0
     * and learningPathId is nonzero does the learning-path load run.
     */
    private fun loadCourseDetail() {
        if (onboardId == 0 && learningPathId == 0) {
            presenter.loadCourseDetail(courseId)
        }else if(onboardId != 0){
            presenter.loadOnboardCourse(onboardId, onboardSectionId, courseId)
        }else{
            presenter.loadLearningPathCourse(learningPathId, learningPathSectionId, learningPathType, courseId)
        }
    }

    /**
     * Fills frameLayout with the enrolment fragment. Any onboard or learning-path id switches to
     * the schedule variant, which carries the slot and schedule context.
     */
    override fun showCourseDetail(course: Course) {
        this.course = course
        appbar.setExpanded(true, true)

        val ft = supportFragmentManager.beginTransaction()
        if (onboardId == 0 && learningPathId == 0) {
            ft.replace(R.id.frameLayout, CourseEnrollFragment.newInstance(course.id))
        }else{
            ft.replace(R.id.frameLayout, CourseEnrollFragment.newInstanceWithSchedule(
                    course.id,
                    onboardId,
                    onboardSectionId,
                    slotId,
                    learningPathId,
                    learningPathSectionId,
                    learningPathType,
                    isFromSchedule,
                    schedulePathList))
        }
        ft.commit()

        // The inbox item shows only for a pending or cancelled transaction on a course with
        // messaging on; invalidateOptionsMenu then rebuilds the menu with that value.
        isMessenger = EnrollStatusHelper.isPendingOrCancelled(course.transaction) && course.is_messenger

        invalidateOptionsMenu()

        if(this.course.content_type?.code_sub != null){
            if(this.course.content_type?.code_sub == "course.coniclex"){
                this.isConiclex = true
            }
        }

        // Runs after isConiclex is updated, so the title key matches this course.
        updateToolbarTitle()
    }

    /**
     * Same sequence as showCourseDetail, but fills the frame with CourseDetailFragment instead of
     * the enrolment fragment.
     */
    override fun showCourseInfo(course: Course) {
        this.course = course
        appbar.setExpanded(true, true)

        val ft = supportFragmentManager.beginTransaction()
        if (onboardId == 0 && learningPathId == 0) {
            ft.replace(R.id.frameLayout, CourseDetailFragment.newInstance(course.id))
        }else{
            ft.replace(R.id.frameLayout, CourseDetailFragment.newInstanceFromSchedule(
                    course.id,
                    onboardId,
                    onboardSectionId,
                    slotId,
                    learningPathId,
                    learningPathSectionId,
                    learningPathType,
                    isFromSchedule,
                    schedulePathList))
        }
        ft.commit()

        isMessenger = EnrollStatusHelper.isPendingOrCancelled(course.transaction) && course.is_messenger

        invalidateOptionsMenu()

        if(this.course.content_type?.code_sub != null){
            if(this.course.content_type?.code_sub == "course.coniclex"){
                this.isConiclex = true
            }
        }

        updateToolbarTitle()
    }

    /**
     * Same three-way precedence as loadCourseDetail, but requests sync progress instead of the
     * detail.
     */
    private fun loadCourseDetailWithSync() {
        if (onboardId == 0 && learningPathId == 0) {
            presenter.loadCourseSyncProgress(courseId)
        }else if(onboardId != 0){
            presenter.loadOnboardSyncProgress(onboardId, onboardSectionId, courseId)
        }else{
            presenter.loadLearningPathSyncProgress(learningPathId, learningPathSectionId, learningPathType, courseId)
        }
    }

    /**
     * onBackPressed first closes this screen with RESULT_OK, then SyncProgressActivity opens with
     * the same ids and schedule context. A null name becomes an empty title.
     */
    override fun openSyncProgress(syncProgress: SyncProgress) {

        onBackPressed()

        SyncProgressActivity.start(
                this,
                courseId = courseId,
                learningPathId = learningPathId,
                learningPathSectionId = learningPathSectionId,
                learningPathType = learningPathType,
                onboardId = onboardId,
                onboardSectionId = onboardSectionId,
                titleName = syncProgress.name ?: "",
                schedulePathList = schedulePathList,
                isFromSchedule = isFromSchedule)
    }

    /**
     * While data loads, the empty view shows its loading state; hideEmptyView switches it back to
     * the content.
     */
    override fun showEmptyView() {
        emptyView?.showLoading()
    }

    override fun hideEmptyView() {
        emptyView?.showContent()
    }

    /**
     * Logs and toasts the message text, then hands the throwable to ServiceResult for app-level
     * handling.
     */
    override fun onError(error: Throwable) {
        Logger.logError(error.message.toString())

        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun onServiceError(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, dataManager)
    }

    /**
     * Reads course, so it only works after a load. Passing this as the last argument routes the
     * dialog's choice back to onOptionSelected.
     */
    override fun showEnrollDialog() {

        val title = course.name ?: ""

        ActivityEnrollDialog(
                this,
                dataManager,
                title,
                course.id,
                "course.course",
                course.enroll_condition,
                learningPathId,
                learningPathSectionId,
                learningPathType,
                slotId,
                schedulePathList,
                null,
                this)
    }

    override fun openMessengerRoom(messenger: Messenger) {
        MessageChatActivity.start(this, messenger.room?.id!!, messenger.room?.name!!, true)
    }

    /**
     * Opens the entry at the given position with the forward animation. Example: index 3 opens
     * schedulePathList[3].
     */
    override fun openNextSlot(index: Int) {
        val slot = schedulePathList[index].slot!!

        SlotUtils.openLearningPath(
            this,
            slot,
            schedulePathList[index].materialId,
            learningPathId,
            learningPathType,
            schedulePathList,
            "NEXT_ANIM"
        )
    }

    /**
     * Steps back two positions from the given index. Example: index 3 opens schedulePathList[1]
     * with the back animation.
     */
    override fun openPreviousSlot(index: Int) {
        val slot = schedulePathList[index - 2].slot!!

        SlotUtils.openLearningPath(
            this,
            slot,
            schedulePathList[index - 2].materialId,
            learningPathId,
            learningPathType,
            schedulePathList,
            "BACK_ANIM"
        )
    }

    /**
     * Only option 1 acts: with a connection it hides the slot redirection bar and enrols. Other
     * values do nothing.
     */
    override fun onOptionSelected(option: Int) {
        when (option) {
            1 -> {

                if(NetworkChecker.checkNetworkConnected(this, true, dataManager)){

                    llSlotRedirection.visibility  = View.GONE

                    presenter.enrollCourse(course, isShowSyncProgress)
                }

            }
        }
    }

    override fun showDetailDialog(detail: String) {
        WaitingDialog(this, dataManager).show(
                1,
                detail)
    }

    /**
     * On API 26 and up, material tasks are closed first. This activity then finishes before the
     * enrol form starts.
     */
    override fun openEnrollForm(contentId: Int, transactionId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ScreenHelper(this).closeMaterialTasks()
        }

        finish()

        EnrollFormActivity.start(this, contentId, transactionId, learningPathType, "course.course")
    }

    /**
     * Chooses the dictionary key for the title from isConiclex; both keys go through dataManager,
     * which must be set.
     */
    fun updateToolbarTitle() {
        if(isConiclex){
            setupToolbar(toolBar, dataManager.getDict("course_coniclex_detail"), dataManager)
        }else{
            setupToolbar(toolBar, dataManager.getDict("course_detail"), dataManager)
        }
    }

    /**
     * Without a connection nothing loads. Example: isShowSyncProgress false with sync enabled
     * requests sync progress; true, or sync disabled, loads the detail.
     */
    fun loadCourse() {
        if(NetworkChecker.checkNetworkConnected(this, true, dataManager)){
            if (isShowSyncProgress) {
                loadCourseDetail()
            } else {
                if (dataManager.syncProgressIsEnabled) {
                    loadCourseDetailWithSync()
                } else {
                    loadCourseDetail()
                }
            }
        }
    }


    companion object COMPANION {

        /**
         * With a fragment, the 999 result goes to that fragment's onActivityResult instead of the
         * activity's.
         */
        fun start(activity: Activity, courseId: Int, isShowSyncProgress: Boolean = false, fragment: Fragment? = null) {

            val intent = Intent(activity, CourseDetailActivity::class.java)
            intent.putExtra("EXTRAS_COURSE_ID", courseId)
            intent.putExtra("EXTRAS_IS_SHOW_SYNC_PROGRESS", isShowSyncProgress)
            if(fragment != null){
                fragment.startActivityForResult(intent, 999)
            }else{
                activity.startActivityForResult(intent, 999)
            }
        }

        /**
         * Besides starting this screen, it also marks the calling activity's own result as
         * RESULT_OK.
         */
        fun startWithPlaylist(activity: Activity, courseId: Int, playlistId:Int, playlistContentId:Int) {

            val intent = Intent(activity, CourseDetailActivity::class.java)
            intent.putExtra("EXTRAS_COURSE_ID", courseId)
            intent.putExtra("EXTRAS_PLAYLIST_ID", playlistId)
            intent.putExtra("EXTRAS_PLAYLIST_CONTENT_ID", playlistContentId)
            activity.startActivityForResult(intent, 999)
            activity.setResult(Activity.RESULT_OK)
        }

        /**
         * All defaults are zero, false or empty, so leaving both onboardId and learningPathId at 0
         * produces a standalone course launch.
         */
        fun startWithSchedule(activity: Activity,
                              courseId: Int = 0,
                              onboardId: Int = 0,
                              onboardSectionId: Int = 0,
                              learningPathId: Int = 0,
                              learningPathSectionId: Int = 0,
                              slotId: Int = 0,
                              learningPathType: Int = 0,
                              isShowSyncProgress: Boolean = false,
                              isFromSchedule: Boolean = false,
                              schedulePathList: ArrayList<SchedulePath> = ArrayList() ){

            val intent = Intent(activity, CourseDetailActivity::class.java)
            intent.putExtra("EXTRAS_COURSE_ID", courseId)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_IS_SHOW_SYNC_PROGRESS", isShowSyncProgress)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            intent.putExtra("EXTRAS_SCHEDULE_PATH_LIST", schedulePathList)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            intent.putExtra("EXTRAS_SLOT_ID", slotId)

            activity.startActivityForResult(intent, 999)
        }
    }
}
