/*
 * Shows one information screen for whichever of five launch contexts opened it: a class, a course,
 * an onboard, a learning path or an activity. Each static launcher packs one model and its context
 * ids into the intent. onCreate then reads them back, lets the presenter set up the page and binds
 * the model into an injected adapter shown in a RecyclerView. A course is bound only after the
 * presenter reports back through onCourseLoaded; the other models are bound at once. Child screens
 * opened for result can close or refresh this screen, and the outcome is passed back to the
 * caller.
 */
package com.talsazo.hrd.ui.main.content.minor.information

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.ReviewDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.onboard.Information
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.NetworkChecker
import app.course.review.CourseReviewPresenter
import app.course.review.InformationAdapter
import app.course.review.InformationView
import app.decoration.SpacingItemDecoration
import app.download.FileItemListener
import java.util.ArrayList
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview_toolbar_bottom_click.*
import logging.Logger
import extensions.ViewStyler

/**
 * Serves as the presenter's view, the review dialog's listener, the file-item callback and the
 * confirm-dialog listener, so these callbacks all arrive on this activity.
 */
class InformationActivity : BaseMvpActivity(), InformationView, ReviewDialog.ReviewListener, FileItemListener, ConfirmDialog2.ConfirmClickListener {

    /**
     * Assigned only in onDataManagerLoaded. Because it is lateinit, any read before that call
     * (toolbar title, network checks, binding) throws UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager

    private var classes: Classes? = null
    private var course: Course? = null
    private var onboard: Onboard? = null
    private var learningPath: LearningPath? = null
    private var activity: com.talsazo.hrd.data.model.response.success.activity.Activity? = null
    private var reviewScore: ReviewScore? = null
    private var reviewMessages: ArrayList<ReviewMessage>? = null
    /**
     * Set only when no class, course, onboard or learning path extra is present. loadAllContent
     * reads it only when activity is non-null, which is the same branch.
     */
    private lateinit var mInformation: Information
    /**
     * Every id keeps 0 when its extra is absent, and fetchData treats 0 as "not opened from that
     * context".
     */
    private var courseId: Int = 0
    private var courseSectionId: Int = 0
    private var onboardId: Int = 0
    private var onboardSectionId: Int = 0
    private var learningPathId: Int = 0
    private var learningPathSectionId: Int = 0
    private var learningPathType: Int = 0
    private var slotId: Int = 0
    /**
     * True only when launchForClasses passed true; every other launcher leaves getBoolean's
     * default of false.
     */
    private var isFromSchedule = false

    @Inject
    lateinit var presenter: CourseReviewPresenter

    @Inject
    lateinit var adapter: InformationAdapter

    @Inject
    lateinit var presenterFile: MaterialFileListener

    companion object {

        /**
         * All launchers use request code 999, the same code onActivityResult accepts, so a caller
         * can route this screen's result the same way whichever launcher it used.
         */
        fun launchForActivity(activity: Activity, mActivity: com.talsazo.hrd.data.model.response.success.activity.Activity, mInformation: Information,
                              courseId: Int, courseSectionId: Int, slotId: Int,
                              onboardId: Int, onboardSectionId: Int,
                              learningPathId: Int, learningPathSectionId: Int, learningPathType: Int) {
            val intent = Intent(activity, InformationActivity::class.java)
            intent.putExtra("EXTRAS_ACTIVITY", mActivity)
            intent.putExtra("EXTRAS_INFORMATION", mInformation)
            intent.putExtra("EXTRAS_COURSE_ID", courseId)
            intent.putExtra("EXTRAS_COURSE_SECTION_ID", courseSectionId)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            intent.putExtra("EXTRAS_SLOT_ID", slotId)
            activity.startActivityForResult(intent, 999)
        }

        /**
         * Classes mode carries only the learning path ids and the schedule flag; course, onboard
         * and slot ids stay 0 when read back.
         */
        fun launchForClasses(activity: Activity, mClasses: Classes, isFromSchedule: Boolean,
                             learningPathId: Int, learningPathSectionId: Int) {
            val intent = Intent(activity, InformationActivity::class.java)
            intent.putExtra("EXTRAS_CLASSES", mClasses)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            activity.startActivityForResult(intent, 999)
        }

        fun launchForCourse(activity: Activity, mCourse: Course,
                            onboardId: Int, onboardSectionId: Int,
                            learningPathId: Int, learningPathSectionId: Int, learningPathType: Int) {
            val intent = Intent(activity, InformationActivity::class.java)
            intent.putExtra("EXTRAS_COURSE", mCourse)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            activity.startActivityForResult(intent, 999)
        }

        /**
         * The learning path itself travels as a parcelable, so its id extra is not sent and
         * learningPathId reads back as 0.
         */
        fun launchForLearningPath(activity: Activity, mLearningPath: LearningPath, learningPathType: Int) {
            val intent = Intent(activity, InformationActivity::class.java)
            intent.putExtra("EXTRAS_LEARNINGPATH", mLearningPath)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            activity.startActivityForResult(intent, 999)
        }

        /**
         * Only the onboard is sent, so every id and the learning path type read back as 0.
         */
        fun launchForOnboard(activity: Activity, mOnboard: Onboard) {
            val intent = Intent(activity, InformationActivity::class.java)
            intent.putExtra("EXTRAS_ONBOARD", mOnboard)
            activity.startActivityForResult(intent, 999)
        }
    }

    override fun getLayoutId(): Int = R.layout.view_recyclerview_toolbar_bottom_click

    /**
     * Injection must come before attachView and attach, because both use injected fields.
     * readIntentExtras must run before loadPageData and fetchData, since both choose their branch
     * by which model field is non-null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(this)

        presenterFile.attach(this, lifecycle)

        readIntentExtras()
        loadPageData()
        fetchData()
    }

    /**
     * Only the review presenter is detached here; presenterFile was given the lifecycle in
     * onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Any back navigation reports RESULT_OK with no data, so the caller gets no "requestCode"
     * extra from this path.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    /**
     * Home triggers onBackPressed, which sets RESULT_OK and finishes, and the call still falls
     * through to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onServiceError(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, mDataManager)
    }

    /**
     * If the throwable has no message, toString gives the text "null", which is then logged and
     * shown.
     */
    override fun onLoadError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun hideLoading() {
        evEmpty.showContent()
    }

    override fun showLoading() {
        evEmpty.showLoading()
    }

    override fun onDataManagerLoaded(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        ViewStyler.applyBackgroundColor(toolBar, mDataManager.headerBackgroundColor)
    }

    override fun setupToolbarTitle() {
        setupPinnedToolbar(toolBar, mDataManager.getDict("information"), mDataManager)
    }

    /**
     * File clicks are forwarded only in course mode; in every other mode they are ignored.
     */
    override fun fileDownloadedItemClicked(folderId: Int, moduleId: Int, classesLessonHistoryId: Int, classesLessonHistoryIds: Int, classesLessonHistoryIdss: Int, classesLessonHistoryModuleId: Int, classesLessonHistoryIdITE: Int) {
        if (course != null)
            presenterFile.setParams(1, folderId, moduleId, classesLessonHistoryId, classesLessonHistoryIds, classesLessonHistoryIdss, classesLessonHistoryModuleId, classesLessonHistoryIdITE)
    }

    /**
     * Only results for request code 999 with RESULT_OK are handled. For example, a child returning
     * extra 101 passes 101 up and closes this screen, 102 passes up but keeps it open, and 104
     * reloads through fetchData.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            val returnIntent = Intent()
            // This shadows the outer requestCode. A null intent gives null, and an intent without
            // the extra gives 999, so neither matches a branch and nothing happens.
            val requestCode = data?.getIntExtra("requestCode", 999)
            when (requestCode) {
                101 -> {
                    returnIntent.putExtra("requestCode", 101)
                    setResult(Activity.RESULT_OK, returnIntent)
                    finish()
                }
                102 -> {
                    returnIntent.putExtra("requestCode", 102)
                    setResult(Activity.RESULT_OK, returnIntent)
                }
                104 -> {
                    fetchData()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenterFile.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Each bottom setup dereferences its model with !!, so it may be called only in the launch
     * mode that set that model.
     */
    override fun setupActivityBottom() {
        bindActivityBottomWithListener(
            layoutBottom,
            tvNameBottom,
            btnBottom,
            activity!!,
            mDataManager,
            this
        )
    }

    override fun setupClassesBottom() {
        bindClassCheckIn(layoutBottom, tvNameBottom, btnBottom, classes!!, mDataManager, isFromSchedule, learningPathId, learningPathSectionId)
    }

    override fun setupCourseBottom() {
        bindCourseSectionBottom(
            layoutBottom, tvNameBottom, btnBottom, course!!, mDataManager,
            onboardId, onboardSectionId, learningPathId, learningPathSectionId, learningPathType, this
        )
    }

    override fun setupLearningPathBottom() {
        bindLearningPathBottom(layoutBottom, tvNameBottom, btnBottom, learningPath!!, mDataManager)
    }

    override fun setupActivityFooter() {
        bindActivityBottom(
            layoutBottom,
            tvNameBottom,
            btnBottom,
            activity!!,
            mDataManager,
            courseId,
            courseSectionId,
            slotId,
            onboardId,
            onboardSectionId,
            learningPathId,
            learningPathSectionId,
            learningPathType
        )
    }

    /**
     * The review data is stored before loadAllContent because bindCourse reads these fields, and
     * either may be null.
     */
    override fun onCourseLoaded(mCourse: Course, reviewScore: ReviewScore?, reviewMessages: ArrayList<ReviewMessage>?) {
        this.reviewMessages = reviewMessages
        this.reviewScore = reviewScore
        course = mCourse

        loadAllContent()
        setupRecyclerView()
    }

    /**
     * Binds every non-null model. readIntentExtras sets at most one of them, so normally exactly
     * one bind runs, and the review click listener is attached only for a course.
     */
    fun loadAllContent() {
        if (classes != null)
            adapter.bindClasses(this, mDataManager, classes!!, isFromSchedule, learningPathId, learningPathSectionId)
        if (course != null) {
            adapter.bindCourse(this, mDataManager, course!!, reviewScore, reviewMessages, onboardId, onboardSectionId, learningPathId, learningPathSectionId, learningPathType)
            adapter.setReviewClickListener(this)
        }
        if (onboard != null)
            adapter.bindOnboard(this, mDataManager, onboard!!)
        if (learningPath != null)
            adapter.bindLearningPath(this, mDataManager, learningPath!!, learningPathType)
        if (activity != null)
            adapter.bindInformation(this, mDataManager, activity!!, mInformation, lifecycle)
    }

    /**
     * Runs on each fetchData or onCourseLoaded, so it can run more than once; the count check
     * keeps the 16 spacing decoration from stacking on reloads.
     */
    fun setupRecyclerView() {
        rvContent.layoutManager = LinearLayoutManager(this)
        if (rvContent.itemDecorationCount == 0)
            rvContent.addItemDecoration(SpacingItemDecoration(16))
        rvContent.adapter = adapter
    }

    /**
     * Only position 1 acts. It returns requestCode 101 and finishes, the same result a child's 101
     * produces in onActivityResult; any other position is ignored.
     */
    override fun onOptionSelected(position: Int) {
        if (position == 1) {
            val returnIntent = Intent()
            returnIntent.putExtra("requestCode", 101)
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        }
    }

    override fun onConfirm2() {}

    /**
     * Posting requires course mode because course is dereferenced with !!, and nothing is sent
     * while the network check fails.
     */
    override fun onReviewSubmitted(message: String, rating: Int) {
        if (NetworkChecker.checkNetworkConnected(this, true, mDataManager))
            presenter.postReview(message, rating, course!!.id)
    }

    /**
     * The first present parcelable wins, checked in the order classes, course, onboard, learning
     * path. When none is present, the activity mode is assumed.
     */
    fun readIntentExtras() {
        val extras = intent.extras
        if (extras != null) {
            if (extras.getParcelable<Parcelable>("EXTRAS_CLASSES") != null)
                classes = extras.getParcelable("EXTRAS_CLASSES")
            else if (extras.getParcelable<Parcelable>("EXTRAS_COURSE") != null)
                course = extras.getParcelable("EXTRAS_COURSE")
            else if (extras.getParcelable<Parcelable>("EXTRAS_ONBOARD") != null)
                onboard = extras.getParcelable("EXTRAS_ONBOARD")
            else if (extras.getParcelable<Parcelable>("EXTRAS_LEARNINGPATH") != null)
                learningPath = extras.getParcelable("EXTRAS_LEARNINGPATH")
            else {
                activity = extras.getParcelable("EXTRAS_ACTIVITY")
                // Throws if the activity-mode intent lacks EXTRAS_INFORMATION, which is why
                // launchForActivity always sends it.
                mInformation = extras.getParcelable("EXTRAS_INFORMATION")!!
            }

            // Read in every mode; any id the launcher did not send becomes 0 and the schedule flag
            // becomes false.
            courseId = extras.getInt("EXTRAS_COURSE_ID")
            courseSectionId = extras.getInt("EXTRAS_COURSE_SECTION_ID")
            onboardId = extras.getInt("EXTRAS_ONBOARD_ID")
            onboardSectionId = extras.getInt("EXTRAS_ONBOARD_SECTION_ID")
            learningPathId = extras.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = extras.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            learningPathType = extras.getInt("EXTRAS_LEARNINGPATH_TYPE")
            slotId = extras.getInt("EXTRAS_SLOT_ID")
            isFromSchedule = extras.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
        }
    }

    /**
     * openCourse and showCourseDetail run for every mode, and the calls below depend on which
     * model is set.
     */
    fun loadPageData() {
        presenter.openCourse()
        presenter.showCourseDetail()
        if (classes != null)
            presenter.dismissDialogs()
        if (course != null)
            presenter.showWriteReview()
        if (learningPath != null)
            presenter.scrollToTop()
        if (activity != null) {
            when {
                // enroll_condition must be non-null. Blocked is tested first, so if both helpers
                // returned true, refreshCourseView would win; if neither does, nothing runs.
                EnrollStatusHelper.isEnrollBlocked(activity!!.enroll_condition!!) -> presenter.refreshCourseView()
                EnrollStatusHelper.isEnrollable(activity!!.enroll_condition!!) -> presenter.refreshReviewList()
            }
        }
    }

    /**
     * A course needs a network load and is shown later in onCourseLoaded, while every other mode
     * binds what the intent carried at once. For example, onboardId 0 and learningPathId 7 loads
     * through the learning path section; onboardId 3 takes the onboard call whatever
     * learningPathId is.
     */
    fun fetchData() {
        if (course != null) {
            if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
                // A course opened from an onboard or a learning path is loaded through that section
                if (onboardId == 0 && learningPathId == 0)
                    presenter.loadCourseDetail(course!!.id)
                else
                    if (onboardId != 0)
                        presenter.loadOnboardSectionCourse(onboardId, onboardSectionId, course!!.id)
                    else
                        presenter.loadLearningPathSection(learningPathId, learningPathSectionId, learningPathType, course!!.id)
            }
        }
        else {
            // Also reached in course mode never, since a course with no network simply shows
            // nothing new here.
            loadAllContent()
            setupRecyclerView()
        }
    }

}
