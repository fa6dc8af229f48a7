/*
 * Shows one learning activity, which can stand alone or sit inside a course, onboard or learning
 * path, and can also be reached from a playlist. onCreate reads the intent extras into the id
 * fields, where 0 means "not part of that container". It then asks the presenter to set up the
 * data manager and view, and calls initContent. initContent either runs an identification step
 * first or goes straight to onContinueMaterial, which picks a presenter load call from the
 * non-zero ids. The presenter answers through showActivityInfo or showActivityContent, which put a
 * fragment in frameLayout and refresh the menu; the Launcher starters pass the ids as extras with
 * request code 999.
 */
package com.talsazo.hrd.ui.main.content.main.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.Fragment
import detail.ActivityDetailPresenter
import detail.ActivityDetailView
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.form.enroll.EnrollFormActivity
import com.talsazo.hrd.ui.main.content.minor.identification.IdentificationHelper
import com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.tabbar.PlaylistTabBar
import com.talsazo.hrd.util.EnrollClickListener
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.ScreenHelper
import com.talsazo.hrd.util.SlotUtils
import com.talsazo.hrd.util.ViewDimens
import activitydetail.ActivityDetailFragment
import app.decoration.ActivityEnrollDialog
import schedule.ScheduleListener
import extensions.ViewStyler
import logging.Logger
import java.util.ArrayList
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_framelayout_toolbar_bottom_click.*

class ActivityDetailActivity : BaseMvpActivity(),
        ActivityDetailView,
        EnrollClickListener,
        ConfirmDialog2.ConfirmClickListener,
        ScheduleListener,
        IdentificationHelper.Listener,
        PlaylistPermissionUtil.OnAddToPlaylistListener {

    // Injected by activityComponent.inject in onCreate, which runs before attachView, so the
    // presenter exists before any view callback.
    @Inject
    lateinit var presenter: ActivityDetailPresenter

    // Set only in onDataManagerSet; it is lateinit, so every toolbar, network or dialog call that
    // reads it needs that callback to have run first.
    private lateinit var mDataManager: DataManager

    // Set only when the presenter delivers the activity through showActivityInfo or
    // showActivityContent; openEnrollDialog, onOptionSelected and onActivityResult read it and
    // throw if it is still unset.
    private lateinit var mActivity: Activity
    // The container ids below use 0 for "absent"; loadContentByType, initContent and the fragment
    // choice all branch on which of them are zero.
    private var activityId = 0
    private var courseId = 0
    private var courseSectionId = 0
    private var onboardId = 0
    private var onboardSectionId = 0
    private var learningPathId = 0
    private var learningPathSectionId = 0
    private var learningPathType = 0

    // Read by onCreateOptionsMenu, so every change is followed by invalidateOptionsMenu to rebuild
    // the menu.
    private var isMessenger = false

    private var isFromSchedule = false
    private var playlistId = 0
    private var playlistContentId = 0
    private var slotId = 0
    // Ordered material list used by index in onNextMaterial and onPreviousMaterial and handed on
    // to fragments and the enroll dialog; it stays empty when the extra is missing.
    private var schedulePathList: ArrayList<SchedulePath> = ArrayList()
    // Built with this activity as its listener; initContent starts it and onActivityResult feeds
    // it a new identify status.
    private val identificationHelper = IdentificationHelper(this)



    // The ?. skips the call when the synthetic view lookup returns null.
    override fun showEmptyState() {
        emptyViewActivityDetail?.showLoading()
    }

    // Requires mActivity to be loaded; passes its name, id and enroll condition with the content
    // type "activity.activity", plus the learning path, slot and schedule context, and this
    // activity as listener.
    override fun openEnrollDialog() {
        ActivityEnrollDialog(
                this@ActivityDetailActivity,
                mDataManager,
                mActivity.name,
                mActivity.id,
                "activity.activity",
                mActivity.enroll_condition,
                learningPathId,
                learningPathSectionId,
                learningPathType,
                slotId,
                schedulePathList,
                listener = this@ActivityDetailActivity
        )
    }

    override fun hideEmptyState() {
        emptyViewActivityDetail?.showContent()
    }

    // initDataManager runs before initView, so view setup can use the data manager.
    fun loadPresenterData() {
        presenter.initDataManager()
        presenter.initView()
    }

    // Without extras every field keeps its default (0, false, empty list). When EXTRAS_ACTIVITY_ID
    // is missing or 0 and content_id is "42", activityId becomes 42; a missing content_id gives 0,
    // and a non-numeric one makes toInt throw NumberFormatException.
    fun readIntentExtras() {
        if (intent.extras != null) {
            activityId = intent.getIntExtra("EXTRAS_ACTIVITY_ID", 0)
            courseId = intent.getIntExtra("EXTRAS_COURSE_ID", 0)
            courseSectionId = intent.getIntExtra("EXTRAS_COURSE_SECTION_ID", 0)
            onboardId = intent.getIntExtra("EXTRAS_ONBOARD_ID", 0)
            onboardSectionId = intent.getIntExtra("EXTRAS_ONBOARD_SECTION_ID", 0)
            learningPathId = intent.getIntExtra("EXTRAS_LEARNINGPATH_ID", 0)
            learningPathSectionId = intent.getIntExtra("EXTRAS_LEARNINGPATH_SECTION_ID", 0)
            activityId = if (activityId != 0) activityId
            else intent.getStringExtra("content_id")?.toInt() ?: 0

            isFromSchedule = intent.getBooleanExtra("EXTRAS_IS_FROM_SCHEDULE", false)

            schedulePathList = intent.getParcelableArrayListExtra("EXTRAS_SCHEDULE_PATH_LIST") ?: ArrayList()
            learningPathType = intent.getIntExtra("EXTRAS_LEARNINGPATH_TYPE", 0)
            slotId = intent.getIntExtra("EXTRAS_SLOT_ID", 0)

            playlistId = intent.getIntExtra("EXTRAS_PLAYLIST_ID", 0)
            playlistContentId = intent.getIntExtra("EXTRAS_PLAYLIST_CONTENT_ID", 0)
        }
    }



    // Stores the manager before styling the toolbar with its header color; this is the point after
    // which mDataManager may be read.
    override fun onDataManagerSet(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        ViewStyler.applyBackgroundColor(toolBar, mDataManager.headerBackgroundColor)
    }

    // The translucent status bar requested in onCreate lets the toolbar draw under it, so the
    // toolbar is padded down by the status bar height and its height grows by the same amount. For
    // example, a 56 px toolbar under a 24 px status bar becomes 80 px tall with 24 px top padding.
    override fun applyToolbarInsets() {
        setupToolbar(toolBar, "", mDataManager)
        toolBar.setPadding(
                0,
                ViewDimens.getStatusBarHeight(this),
                0,
                0
        )
        toolBar.layoutParams.height = toolBar.layoutParams.height + ViewDimens.getStatusBarHeight(this)
    }

    // The playlist tab bar is attached only when a playlist id was passed and no learning path id
    // was; content loading follows in every case.
    override fun onContinueMaterial() {
        if (playlistId != 0 && learningPathId == 0) {
            PlaylistTabBar(layoutBottomPlaylist, mDataManager, this, lifecycle).init(playlistId, playlistContentId)

        }
        loadContentByType()
    }

    // When offline, no load call is made and the loading state stays. The when branches are tried
    // in order and the first match wins, so with onboardId 5, courseId 7 and learningPathId 3,
    // loadOnboardCourseActivity runs and the learning path is ignored. A course-only activity
    // reaches the last branch.
    fun loadContentByType() {
        val isInternetAvailable = NetworkChecker.checkNetworkConnected(this, true, mDataManager)
        if (isInternetAvailable) {
            when {
                courseId == 0 && onboardId == 0 && learningPathId == 0 -> {
                    presenter.loadActivity(activityId)
                }

                // activity inside an onboard
                onboardId != 0 && courseId != 0 -> presenter.loadOnboardCourseActivity(onboardId, onboardSectionId, courseId, courseSectionId, slotId, activityId)
                onboardId != 0 && courseId == 0 -> presenter.loadOnboardActivity(onboardId, onboardSectionId, slotId, activityId)

                // activity inside a learning path
                learningPathId != 0 && courseId != 0 -> presenter.loadLearningPathCourseActivity(learningPathId, learningPathSectionId, learningPathType, courseId, courseSectionId, slotId, activityId)
                learningPathId != 0 && courseId == 0 -> presenter.loadLearningPathActivity(learningPathId, learningPathSectionId, learningPathType, slotId, activityId)

                // activity inside a course
                courseId != 0 -> presenter.loadCourseActivity(courseId, courseSectionId, activityId, slotId)
            }
        }
    }

    // Shows the loading state first. Identification runs only for a course section with a slot
    // that is in neither an onboard nor a learning path; every other case goes straight to
    // onContinueMaterial.
    fun initContent() {
        showEmptyState()

        if (courseId != 0 && courseSectionId != 0)
            if (slotId != 0 && onboardId == 0 && learningPathId == 0) {
                identificationHelper.startSection(courseId, courseSectionId, slotId, mDataManager, lifecycle, this)
            } else onContinueMaterial()
        else onContinueMaterial()
    }

    // A standalone activity (course, onboard and learning path ids all 0) gets the simple
    // fragment; any container id selects newInstanceFromSchedule with the full context.
    override fun showActivityInfo(mActivity: Activity) {
        this.mActivity = mActivity
        appbar_main.setExpanded(true, true)

        val fm = supportFragmentManager.beginTransaction()
        when {
            getCourseId() == 0 && getOnboardId() == 0 && getLearningPathId() == 0 ->
                fm.replace(
                        R.id.frameLayout,
                        ActivityDetailFragment.newInstance(mActivity.id)
                )
            else -> fm.replace(
                    R.id.frameLayout,
                    ActivityDetailFragment.newInstanceFromSchedule(
                            mActivity.id,
                            getCourseId(),
                            getCourseSectionId(),
                            getOnboardId(),
                            getOnboardSectionId(),
                            getLearningPathId(),
                            getLearningPathSectionId(),
                            getLearningPathType(),
                            slotId,
                            isFromSchedule,
                            schedulePathList
                    )
            )
        }
        // commitAllowingStateLoss avoids the IllegalStateException that commit throws when this
        // callback arrives after the state has been saved.
        fm.commitAllowingStateLoss()

        isMessenger = mActivity.is_messenger
        invalidateOptionsMenu()
    }

    // Same flow as showActivityInfo, but it uses the app.course ActivityDetailFragment for the
    // content view.
    override fun showActivityContent(mActivity: Activity) {
        this.mActivity = mActivity
        appbar_main.setExpanded(true, true)

        val fm = supportFragmentManager.beginTransaction()
        when {
            getCourseId() == 0
                    && getOnboardId() == 0
                    && getLearningPathId() == 0 ->
                fm.replace(
                        R.id.frameLayout,
                        app.course.ActivityDetailFragment.newInstance(mActivity.id)
                )
            else -> fm.replace(
                    R.id.frameLayout,
                    app.course.ActivityDetailFragment.newInstanceFromSchedule(
                            mActivity.id,
                            getCourseId(),
                            getCourseSectionId(),
                            getOnboardId(),
                            getOnboardSectionId(),
                            getLearningPathId(),
                            getLearningPathSectionId(),
                            getLearningPathType(),
                            slotId,
                            isFromSchedule,
                            schedulePathList
                    )
            )
        }
        fm.commitAllowingStateLoss()

        isMessenger = mActivity.is_messenger
        invalidateOptionsMenu()
    }

    // Only option 1 does anything: it enrolls the loaded activity, and only when the network check
    // passes.
    override fun onOptionSelected(option: Int) {
        when (option) {
            1 -> {
                val isInternetAvailable = NetworkChecker.checkNetworkConnected(this, true, mDataManager)
                if (isInternetAvailable) {
                    presenter.enrollActivity(mActivity)
                }
            }
        }
    }

    // Confirming this dialog has no effect here.
    override fun onConfirm2() {
    }

    // Opens the entry at the given index; onPreviousMaterial opens the entry at index position -
    // 2. With position 3, next opens index 3 and previous opens index 1. A null slot throws at !!,
    // and an index outside the list throws IndexOutOfBoundsException.
    override fun onNextMaterial(position: Int) {
        val slot = schedulePathList[position].slot!!
        SlotUtils.openLearningPath(this, slot, schedulePathList[position].materialId, learningPathId, learningPathType, schedulePathList, "NEXT_ANIM")
    }

    override fun onPreviousMaterial(position: Int) {
        val slot = schedulePathList[position - 2].slot!!
        SlotUtils.openLearningPath(this, slot, schedulePathList[position - 2].materialId, learningPathId, learningPathType, schedulePathList, "BACK_ANIM")
    }

    // On API 26 and above, material tasks are closed first. This screen finishes before the enroll
    // form is started, so it is not left underneath the form.
    override fun openEnrollForm(contentId: Int, transactionId: Int) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            ScreenHelper(this).closeMaterialTasks()

        finish()
        EnrollFormActivity.start(
                this,
                contentId,
                transactionId,
                learningPathType,
                "activity.activity"
        )
    }

    // A null message becomes the text "null" in both the log and the toast; ServiceResult then
    // handles the throwable.
    override fun onError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showAlertError(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, mDataManager)
    }

    // Reports RESULT_OK to the caller whenever the user leaves by back (or by home, which routes
    // here).
    override fun onBackPressed() {
        setResult(android.app.Activity.RESULT_OK)
        super.onBackPressed()
    }

    // Only request code 999 with RESULT_OK is handled. If the returned requestCode extra is 101,
    // the activity is enrolled; the layout is hidden only when online, but enrollment is attempted
    // in either case. Otherwise a finished identification photo updates the status
    // (newIdenStatus!! throws if it is missing). Any other result, including null data, hides the
    // layout and reloads through initContent.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            999 -> {
                val isIdenPhotoFinish = data?.getBooleanExtra("onIdenPhotoFinish", false)
                val newIdenStatus = data?.getParcelableExtra<IdentifyStatus>("newIdenStatus")
                val belongIn = data?.getIntExtra("belongIn", 0)

                if (resultCode == android.app.Activity.RESULT_OK) {

                    val reqCode = data?.getIntExtra("requestCode", 999) ?: null

                    if (reqCode == 101){
                        if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
                            llActivityDetail.visibility = View.GONE
                        }
                        presenter.enrollActivity(mActivity)
                    }else{
                        if (isIdenPhotoFinish == true){
                            Logger.debug("-------------------------- onActivityResult Activity REQUEST_REFLESH onIdenPhotoFinish")
                            identificationHelper.updateIdentifyStatus(newIdenStatus!!)
                        }
                        else {
                            llActivityDetail.visibility = View.GONE
                            initContent()
                        }
                    }

                }
            }
        }
    }

    // requestFeature must run before any content view is set, so both window calls come before
    // super.onCreate.
    override fun onCreate(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        super.onCreate(savedInstanceState)

        // The order matters: injection before attachView, and extras before initContent, because
        // the load branches depend on the ids.
        activityComponent.inject(this)
        presenter.attachView(this)

        readIntentExtras()
        loadPresenterData()
        initContent()
    }

    // The inbox menu is always inflated, but every item is hidden unless the loaded activity is a
    // messenger one; until an activity loads, isMessenger is false, so the items start hidden.
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_inbox, menu)

        if (!isMessenger) {
            val menuSize = menu.size()
            if (menuSize > 0)
                (0 until menuSize).forEach { menu.getItem(it).isVisible = false }
        }

        return true
    }

    // Detaches the presenter so later callbacks no longer reach this destroyed view.
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    // Home goes through onBackPressed, so it also sets RESULT_OK; super is still called
    // afterwards.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getLayoutId(): Int = R.layout.view_framelayout_toolbar_bottom_click

    override fun onAddToPlaylistClicked(contentId: Int, contentType: Int, position: Int) {
        SelectPlaylistActivity.start(this, contentId, contentType)
    }

    // These accessors are read by the fragment choice in showActivityInfo and showActivityContent.
    // The setters only change the fields and trigger no reload; new values take effect on the next
    // load or fragment swap.
    fun getActivityId(): Int = activityId

    fun setActivityId(activityId: Int) {
        this.activityId = activityId
    }

    fun getCourseId(): Int = courseId

    fun setCourseId(courseId: Int) {
        this.courseId = courseId
    }

    fun getCourseSectionId(): Int = courseSectionId

    fun setCourseSectionId(courseSectionId: Int) {
        this.courseSectionId = courseSectionId
    }

    fun getOnboardId(): Int = onboardId

    fun setLearningPathId(learningPathId: Int) {
        this.learningPathId = learningPathId
    }


    fun getLearningPathId(): Int = learningPathId

    fun getLearningPathSectionId(): Int = learningPathSectionId

    fun setOnboardId(onboardId: Int) {
        this.onboardId = onboardId
    }

    fun setLearningPathSectionId(learningPathSectionId: Int) {
        this.learningPathSectionId = learningPathSectionId
    }

    fun getLearningPathType(): Int = learningPathType

    fun setLearningPathType(learningPathType: Int) {
        this.learningPathType = learningPathType
    }

    fun setOnboardSectionId(onboardSectionId: Int) {
        this.onboardSectionId = onboardSectionId
    }

    fun getOnboardSectionId(): Int = onboardSectionId


    // Every starter uses startActivityForResult with request code 999, so the result returns to
    // the caller under that code.
    companion object Launcher {
        /**
         * learningPathType has no default and must be given; no playlist extras are set, so the
         * playlist tab bar never appears from this path.
         */
        fun start(activity: android.app.Activity, activityId: Int,
                  courseId: Int = 0, courseSectionId: Int = 0,
                  onboardId: Int = 0, onboardSectionId: Int = 0,
                  learningPathId: Int = 0, learningPathSectionId: Int = 0,
                  learningPathType: Int, isFromSchedule: Boolean = false,
                  slotId: Int = 0, schedulePathList: ArrayList<SchedulePath> = ArrayList()) {
            val intent = Intent(activity, ActivityDetailActivity::class.java).apply {
                putExtra("EXTRAS_ACTIVITY_ID", activityId)
                putExtra("EXTRAS_COURSE_ID", courseId)
                putExtra("EXTRAS_COURSE_SECTION_ID", courseSectionId)
                putExtra("EXTRAS_ONBOARD_ID", onboardId)
                putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
                putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
                putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)

                putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)

                putExtra("EXTRAS_SCHEDULE_PATH_LIST", schedulePathList)
                putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
                putExtra("EXTRAS_SLOT_ID", slotId)
            }
            activity.startActivityForResult(intent, 999)
        }

        /**
         * Puts the same extras as start; only the parameter order differs, with slotId required
         * right after activityId.
         */
        fun startFromSchedule(activity: android.app.Activity, activityId: Int, slotId: Int,
                              courseId: Int = 0, courseSectionId: Int = 0,
                              onboardId: Int = 0, onboardSectionId: Int = 0,
                              learningPathId: Int = 0, learningPathSectionId: Int = 0,
                              learningPathType: Int, isFromSchedule: Boolean = false,
                              schedulePathList:  ArrayList<SchedulePath> = ArrayList()) {
            val intent = Intent(activity, ActivityDetailActivity::class.java).apply {
                putExtra("EXTRAS_ACTIVITY_ID", activityId)
                putExtra("EXTRAS_COURSE_ID", courseId)
                putExtra("EXTRAS_COURSE_SECTION_ID", courseSectionId)
                putExtra("EXTRAS_ONBOARD_ID", onboardId)
                putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
                putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
                putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)

                putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)

                putExtra("EXTRAS_SCHEDULE_PATH_LIST", schedulePathList)
                putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
                putExtra("EXTRAS_SLOT_ID", slotId)
            }
            activity.startActivityForResult(intent, 999)
        }

        /**
         * Only the activity and playlist ids are passed, so all container ids read as 0 and the
         * activity loads standalone. The caller also marks its own result as RESULT_OK right away.
         */
        fun startFromPlaylist(activity: android.app.Activity, activityId: Int, playlistId: Int, playlistContentId: Int) {
            val intent = Intent(activity, ActivityDetailActivity::class.java).apply {
                putExtra("EXTRAS_ACTIVITY_ID", activityId)
                putExtra("EXTRAS_PLAYLIST_ID", playlistId)
                putExtra("EXTRAS_PLAYLIST_CONTENT_ID", playlistContentId)
            }

            activity.startActivityForResult(intent, 999)
            activity.setResult(android.app.Activity.RESULT_OK)
        }

        /**
         * When a fragment is given, it launches the screen, so the 999 result is delivered to that
         * fragment's onActivityResult; otherwise it goes to the activity.
         */
        fun startWithFragment(activity: android.app.Activity, activityId: Int, fragment: Fragment? = null) {
            val intent = Intent(activity, ActivityDetailActivity::class.java).apply {
                putExtra("EXTRAS_ACTIVITY_ID", activityId)
            }
            if (fragment != null)
                fragment.startActivityForResult(intent, 999)
            else
                activity.startActivityForResult(intent, 999)
        }
    }
}
