/*
 * Shows the details of one exam in a single frame and swaps in an info, contents or result
 * fragment whenever the presenter reports one of them. The companion launchers pack ids into
 * intent extras. onCreate reads those extras back, asks the presenter for exam info, contents and
 * schedule, then runs an identification check that can hold loading behind IdentificationHelper
 * before startContentLoad picks a presenter call by contentType. mExam is set only by the show
 * callbacks and read during enrollment, and mDataManager must be delivered through
 * onDataManagerLoaded before the toolbar, dialogs or network checks read it, or the lateinit
 * access throws.
 */
package com.talsazo.hrd.ui.main.content.main.exam.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.identification.IdentificationHelper
import com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.tabbar.PlaylistTabBar
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.SlotUtils
import com.talsazo.hrd.util.ViewDimens
import app.exam.ExamFragment as ExamContentsFragment
import examdetail.ExamDetailPresenter

import exam.ExamFragment as ExamInfoFragment
import app.exam4.ExamFragment as ExamResultFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_framelayout_toolbar_bottom_click_image.*
import logging.Logger
import schedule.ScheduleListener
import extensions.updateToolbar

/**
 * Acts as the presenter's view and as listener for enrollment, the confirm dialog, identification,
 * schedule navigation and playlist adding, so these callbacks all land on this one screen.
 */
class ExamDetailActivity : BaseMvpActivity(),
        ExamDetailView,
        ExamResultFragment.EnrollListener,
        ConfirmDialog2.ConfirmClickListener,
        IdentificationHelper.Listener,
        ScheduleListener,
        PlaylistPermissionUtil.OnAddToPlaylistListener {

    /**
     * Every id defaults to 0, and checkIdentificationAndLoad, onContinueMaterial and
     * startContentLoad treat 0 as meaning the id was not supplied.
     */
    private var examId: Int = 0
    private var onboardId: Int = 0
    private var onboardSectionId: Int = 0
    private var courseId: Int = 0
    private var courseSectionId: Int = 0
    private var learningPathId: Int = 0
    private var learningPathSectionId: Int = 0
    private var classesId: Int = 0
    /**
     * Chooses the presenter load in startContentLoad; a value that matches no branch, including an
     * empty one, loads nothing there.
     */
    private var contentType = ""
    private var isFromSchedule = false
    /**
     * Passed on to every fragment and indexed directly by openNextItem and openPreviousItem.
     */
    private var schedulePathList: ArrayList<SchedulePath> = ArrayList()
    private var playlistId: Int = 0
    private var playlistContentId: Int = 0
    private var slotId: Int = 0
    private var learningPathType: Int = 0

    /**
     * Created when the activity is constructed, with this activity as its listener.
     */
    private val identificationHelper = IdentificationHelper(this)


    @Inject
    lateinit var presenter: ExamDetailPresenter

    private lateinit var mDataManager: DataManager
    private lateinit var mDialogProgressCustom: ProgressDialog
    /**
     * Set only by showExamInfo, showExamContents and showExamResult, so onEnroll throws if it runs
     * before any of them.
     */
    private lateinit var mExam: Exam

    /**
     * Every launcher here builds a fresh Intent and starts with request code 999, the code
     * onActivityResult handles; any extra left out reads back in readIntentExtras as 0, false or
     * an empty list.
     */
    companion object launcher {
        fun start(activity: Activity, examId: Int, contentType: String, fragment: Fragment? = null) = startExamDetail(activity, examId, contentType, fragment)

        fun startExamDetail(activity: Activity, examId: Int, contentType: String, fragment: Fragment? = null) {
            val intent = Intent(activity, ExamDetailActivity::class.java)
            intent.putExtra("EXTRAS_EXAM_ID", examId)
            intent.putExtra("EXTRAS_CONTENT_TYPE", contentType)
            // When a fragment is given, the result goes to that fragment's onActivityResult
            // instead of the activity's.
            if (fragment != null) {
                fragment.startActivityForResult(intent, 999)
            } else {
                activity.startActivityForResult(intent, 999)
            }
        }

        /**
         * Sets the same extras as startFromScheduleWithSlot; the only difference is that examId
         * has a default here.
         */
        fun startFromSchedule(activity: Activity,
                              onboardId: Int = 0, onboardSectionId: Int = 0,
                              learningPathId: Int = 0, learningPathSectionId: Int = 0, learningPathType: Int = 0,
                              courseId: Int = 0, courseSectionId: Int = 0,
                              examId: Int = 0,
                              slotId: Int = 0, contentType: String,
                              isFromSchedule: Boolean = false,
                              schedulePathList: ArrayList<SchedulePath> = ArrayList()) {

            val intent = Intent(activity, ExamDetailActivity::class.java)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_COURSE_ID", courseId)
            intent.putExtra("EXTRAS_COURSE_SECTION_ID", courseSectionId)
            intent.putExtra("EXTRAS_EXAM_ID", examId)
            intent.putExtra("EXTRAS_CONTENT_TYPE", contentType)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            intent.putExtra("EXTRAS_SCHEDULE_PATH_LIST", schedulePathList)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            intent.putExtra("EXTRAS_SLOT_ID", slotId)
            activity.startActivityForResult(intent, 999)
        }

        /**
         * Unlike startFromSchedule, the caller must supply examId here.
         */
        fun startFromScheduleWithSlot(activity: Activity,
                                      onboardId: Int = 0, onboardSectionId: Int = 0,
                                      learningPathId: Int = 0, learningPathSectionId: Int = 0, learningPathType: Int = 0,
                                      courseId: Int = 0, courseSectionId: Int = 0,
                                      examId: Int,
                                      slotId: Int = 0, contentType: String,
                                      isFromSchedule: Boolean = false,
                                      schedulePathList: ArrayList<SchedulePath> = ArrayList()) {
            val intent = Intent(activity, ExamDetailActivity::class.java)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_COURSE_ID", courseId)
            intent.putExtra("EXTRAS_COURSE_SECTION_ID", courseSectionId)
            intent.putExtra("EXTRAS_EXAM_ID", examId)
            intent.putExtra("EXTRAS_SLOT_ID", slotId)
            intent.putExtra("EXTRAS_CONTENT_TYPE", contentType)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            intent.putExtra("EXTRAS_SCHEDULE_PATH_LIST", schedulePathList)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            activity.startActivityForResult(intent, 999)
        }

        /**
         * Leaves onboard and course ids at 0, so a contentType of "event.event" routes to
         * presenter.loadEvent with these class and slot ids.
         */
        fun startClassContent(activity: Activity, classesId: Int, examId: Int, slotId: Int, contentType: String, isFromSchedule: Boolean, learningPathId: Int, learningPathSectionId: Int) {
            val intent = Intent(activity, ExamDetailActivity::class.java)
            intent.putExtra("EXTRAS_CLASSES_ID", classesId)
            intent.putExtra("EXTRAS_EXAM_ID", examId)
            intent.putExtra("EXTRAS_SLOT_ID", slotId)
            intent.putExtra("EXTRAS_CONTENT_TYPE", contentType)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            activity.startActivityForResult(intent, 999)
        }

        fun startFromPlaylist(activity: Activity, examId: Int, contentType: String, playlistId: Int, playlistContentId: Int) {
            val intent = Intent(activity, ExamDetailActivity::class.java)
            intent.putExtra("EXTRAS_EXAM_ID", examId)
            intent.putExtra("EXTRAS_CONTENT_TYPE", contentType)
            intent.putExtra("EXTRAS_PLAYLIST_ID", playlistId)
            intent.putExtra("EXTRAS_PLAYLIST_CONTENT_ID", playlistContentId)
            activity.startActivityForResult(intent, 999)
            // Marks the calling activity's own result as RESULT_OK right after the launch, so
            // whatever started that activity sees OK when it finishes.
            activity.setResult(Activity.RESULT_OK)
        }
    }

    override fun getLayoutId() = R.layout.view_framelayout_toolbar_bottom_click_image

    /**
     * The window uses a translucent status bar, so the toolbar is padded down and made taller by
     * the status bar height; a 56px toolbar with a 24px status bar becomes 80px tall, with its
     * content starting 24px lower.
     */
    override fun setupToolbar() {
        setupToolbar(toolBar, mDataManager.getDict("test_detail"), mDataManager)
        toolBar.setPadding(0, ViewDimens.getStatusBarHeight(this), 0, 0)
        toolBar.layoutParams.height = toolBar.layoutParams.height + ViewDimens.getStatusBarHeight(this)
    }

    override fun initProgressDialog() {
        mDialogProgressCustom = ProgressDialog(this)
    }

    /**
     * Logs the message, shows it as a toast, then hands the throwable to ServiceResult for shared
     * handling.
     */
    override fun onLoadError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * Treats position as 1-based, so the current item sits at index position - 1 and the next one
     * at index position; with position 3 the next item is index 3. A null slot makes the !! throw.
     */
    override fun openNextItem(position: Int) {
        val item = schedulePathList[position].slot
        SlotUtils.openLearningPath(this, item!!, schedulePathList[position].materialId, learningPathId, learningPathType, schedulePathList, "NEXT_ANIM")
    }

    /**
     * With the same 1-based position, the previous item is at index position - 2; position 3 opens
     * index 1, and position 1 gives index -1, which makes the list access throw.
     */
    override fun openPreviousItem(position: Int) {
        val item = schedulePathList[position - 2].slot
        SlotUtils.openLearningPath(this, item!!, schedulePathList[position - 2].materialId, learningPathId, learningPathType, schedulePathList, "BACK_ANIM")
    }

    /**
     * The exam_id argument is ignored and the confirm text is the loaded exam's name; the 1 passed
     * to show matches the only option handled in onOptionSelected.
     */
    override fun onEnroll(exam_id: Int) {
        val message = mExam.name ?: ""
        ConfirmDialog2(this, mDataManager, message).show(1, this)
    }

    /**
     * Enrolls only after the network check passes; any other option id does nothing.
     */
    override fun onOptionSelected(option_id: Int) {
        when (option_id) {
            1 -> {
                if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
                    presenter.enroll(mExam)
                }
            }
        }
    }

    override fun showProgress() {
        mDialogProgressCustom.show()
    }

    override fun hideProgress() {
        mDialogProgressCustom.dismissIfShowing()
    }

    /**
     * showLoading is used here; emptyView is nullable, so nothing happens when it is absent.
     */
    override fun showEmptyView() {
        emptyView?.showLoading()
    }

    override fun hideEmptyView() {
        emptyView?.showContent()
    }

    /**
     * Expands the app bar and replaces the frame's content. commitAllowingStateLoss stops a
     * presenter callback that arrives after the state is saved from throwing
     * IllegalStateException, though that change can be lost on restore.
     */
    override fun showExamInfo(mExam: Exam) {
        this.mExam = mExam
        appBarLayout.setExpanded(true, true)

        supportFragmentManager.beginTransaction().replace(R.id.frameLayout,
                ExamInfoFragment.newInstance(
                        mExam.id,
                        onboardId, onboardSectionId,
                        learningPathId, learningPathSectionId, learningPathType,
                        courseId, courseSectionId,
                        classesId,
                        slotId,
                        contentType, isFromSchedule, schedulePathList))
                .commitAllowingStateLoss()
    }

    /**
     * Gets the same argument list as the info fragment and replaces it in the same container.
     */
    override fun showExamContents(mExam: Exam) {
        this.mExam = mExam
        appBarLayout.setExpanded(true, true)

        supportFragmentManager.beginTransaction().replace(R.id.frameLayout,
                ExamContentsFragment.newInstance(
                        mExam.id,
                        onboardId, onboardSectionId,
                        learningPathId, learningPathSectionId, learningPathType,
                        courseId, courseSectionId,
                        classesId,
                        slotId,
                        contentType, isFromSchedule, schedulePathList))
                .commitAllowingStateLoss()
    }

    /**
     * The result fragment gets fewer ids than the other two: no onboard, course or class ids.
     */
    override fun showExamResult(mExam: Exam) {
        this.mExam = mExam
        appBarLayout.setExpanded(true, true)

        supportFragmentManager.beginTransaction().replace(R.id.frameLayout,
                ExamResultFragment.newInstance(
                        mExam.id,
                        slotId,
                        learningPathId, learningPathSectionId, learningPathType,
                        contentType, isFromSchedule, schedulePathList))
                .commitAllowingStateLoss()
    }

    override fun showAlertError(code: Int) {
        ServiceResult.onAlertError(this, code, mDataManager)
    }

    /**
     * The window flag and requestFeature come before super.onCreate because a window feature must
     * be requested before content is added. The presenter is injected and attached before any
     * load, and the extras are read before the identification check that branches on them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // translucent status bar, action bar overlaying the content
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY)

        super.onCreate(savedInstanceState)
        getActivityComponent().inject(this)
        presenter.attachView(this)

        readIntentExtras()
        loadInitialData()
        checkIdentificationAndLoad()
    }

    /**
     * All three loads are issued before the identification check, so they run whether or not
     * identification later holds back startContentLoad.
     */
    override fun loadInitialData() {
        presenter.loadExamInfo()
        presenter.loadExamContents()
        presenter.loadExamSchedule()
    }

    /**
     * If the intent has no extras bundle, every field keeps its default.
     */
    fun readIntentExtras() {
        intent.extras?.let {
            examId = it.getInt("EXTRAS_EXAM_ID")
            onboardId = it.getInt("EXTRAS_ONBOARD_ID")
            onboardSectionId = it.getInt("EXTRAS_ONBOARD_SECTION_ID")
            courseId = it.getInt("EXTRAS_COURSE_ID")
            courseSectionId = it.getInt("EXTRAS_COURSE_SECTION_ID")
            learningPathId = it.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = it.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            classesId = it.getInt("EXTRAS_CLASSES_ID")
            contentType = it.getString("EXTRAS_CONTENT_TYPE") ?: ""
            isFromSchedule = it.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
            schedulePathList = it.getParcelableArrayList<SchedulePath>("EXTRAS_SCHEDULE_PATH_LIST") ?: ArrayList()
            learningPathType = it.getInt("EXTRAS_LEARNINGPATH_TYPE")

            // Falls back to a "content_id" string extra when no exam id was passed; "42" gives
            // examId 42, a missing key gives 0, and a non-numeric string throws
            // NumberFormatException.
            if (examId == 0) {
                examId = it.getString("content_id")?.toInt() ?: 0
            }
            slotId = it.getInt("EXTRAS_SLOT_ID")
            playlistId = it.getInt("EXTRAS_PLAYLIST_ID", 0)
            playlistContentId = it.getInt("EXTRAS_PLAYLIST_CONTENT_ID", 0)
        }
    }

    /**
     * Identification applies only to a standalone course section: contentType "course.course" with
     * a section and slot set and no onboard or learning path. Every other case goes straight to
     * onContinueMaterial. This also runs again when request 111 returns RESULT_OK.
     */
    override fun checkIdentificationAndLoad() {
        showEmptyView()
        if (contentType == "course.course" && courseSectionId != 0 && slotId != 0 && this.onboardId == 0 && this.learningPathId == 0) {
            identificationHelper.startSection(courseId, courseSectionId, slotId, mDataManager, this.lifecycle, this)
        } else {
            onContinueMaterial()
        }
    }

    override fun onContinueMaterial() {
        // The playlist bar appears only when the screen was opened from a playlist and not inside
        // a learning path.
        if (playlistId != 0 && learningPathId == 0) {
            val playlistTabBar = PlaylistTabBar(layoutBottomPlaylist, mDataManager, this, this.lifecycle)
            playlistTabBar.init(playlistId, playlistContentId)
        }

        startContentLoad()
    }

    /**
     * Without a network connection nothing is loaded here, and the empty view stays in the loading
     * state that checkIdentificationAndLoad set.
     */
    override fun startContentLoad() {
        if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
            when (contentType) {
                "onboard.onboard" -> {
                    presenter.loadOnboard(onboardId, onboardSectionId, slotId, examId)
                }
                "course.course" -> {
                    // When both are set, onboard takes precedence over the learning path: a
                    // nonzero onboardId always picks loadCourseInOnboard.
                    if (this@ExamDetailActivity.onboardId == 0 && this.learningPathId == 0) {
                        presenter.loadCourse(courseId, courseSectionId, slotId, examId)
                    } else if (this@ExamDetailActivity.onboardId != 0) {
                        presenter.loadCourseInOnboard(this@ExamDetailActivity.onboardId, onboardSectionId, courseId, courseSectionId, slotId, examId)
                    } else {
                        presenter.loadCourseInLearningPath(this@ExamDetailActivity.learningPathId, this@ExamDetailActivity.learningPathSectionId, learningPathType, courseId, courseSectionId, slotId, examId)
                    }
                }
                "learning_path.learningpath" -> {
                    presenter.loadLearningPath(learningPathId, learningPathSectionId, learningPathType, slotId, examId)
                }
                "event.event" -> {
                    presenter.loadEvent(classesId, slotId, examId, isFromSchedule, learningPathId, learningPathSectionId)
                }
                "exam.exam" -> {
                    presenter.loadExamById(examId)
                }
            }
        }
    }

    /**
     * Stores the manager that the toolbar, dialogs and network checks read, then colours the
     * toolbar with the header colour.
     */
    override fun onDataManagerLoaded(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        updateToolbar(toolBar, mDataManager.headerBackgroundColor)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes of the presenter's work after the base teardown.
        presenter.dispose()
    }

    /**
     * The extras are read for every result; if data is null all three are null, and belongIn is
     * read but not used below.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val onIdenPhotoFinish = data?.getBooleanExtra("onIdenPhotoFinish", false)
        val newIdenStatus = data?.getParcelableExtra<IdentifyStatus>("newIdenStatus")
        val belongIn = data?.getIntExtra("belongIn", 0)

        when (requestCode) {
            111 -> {
                if (resultCode == RESULT_OK) {
                    checkIdentificationAndLoad()
                }
            }
            999 -> {
                Logger.debug("-------------------------- onActivityResult ExamDetail REQUEST_REFLESH")
                // When the identity photo has finished, the new status goes to the helper; if that
                // flag is true but no status is attached, the !! throws.
                if (onIdenPhotoFinish == true) {
                    Logger.debug("-------------------------- onActivityResult ExamDetail REQUEST_REFLESH onIdenPhotoFinish")
                    identificationHelper.updateIdentifyStatus(newIdenStatus!!)
                }
            }
        }
    }

    /**
     * Intentionally empty; the confirm action is handled in onOptionSelected instead.
     */
    override fun onConfirm2() {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Goes through onBackPressed so the RESULT_OK below is set, then still returns the
            // superclass result.
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only the id and type are forwarded; position is not used.
     */
    override fun onAddToPlaylistClicked(id: Int, type: Int, position: Int) {
        SelectPlaylistActivity.start(this, id, type)
    }

    override fun onBackPressed() {
        // Every back press reports RESULT_OK, so the caller's 999 result always arrives as OK,
        // whether or not anything changed.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

}
