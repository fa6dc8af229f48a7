/*
 * Shows the survey slots attached to one learning context (a class, course, onboard, learning path
 * or public request) and sends each slot to a form or detail screen. onCreate injects
 * dependencies, attaches both presenters, reads the intent extras, asks the presenter for bottom
 * buttons and starts the load. The presenter answers through the SurveyView callbacks:
 * showSurveyList fills the list, and the bind methods draw the bottom bar. Which context field is
 * non-null decides every branch. loadData, showServiceError and updateToolbarTitle read the
 * lateinit dataManager, so onDataManagerReady must have run before them.
 */
package com.talsazo.hrd.ui.main.content.minor.survey.classes

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.survey.SurveyList
import com.talsazo.hrd.data.model.response.success.survey.SurveySlot
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.form.survey.SurveyFormActivity
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.NetworkChecker
import com.santalu.emptyview.EmptyView
import app.download.FileItemListener
import app.survey4.SurveySlotViewHolder
import adapter.SurveySlotAdapter
import extensions.applyButtonColor
import extensions.applyToolbarColor
import logging.Logger
import surveypresenter.SurveyPresenter
import survey.presenter.SurveyView
import java.util.ArrayList
import javax.inject.Inject

class SurveyActivity : BaseMvpActivity(), SurveyView,
    FileItemListener, ConfirmDialog2.ConfirmClickListener, SurveySlotViewHolder.SurveySlotListener {

    /**
     * Each starter puts one context object under its own key and starts for result with request
     * code 999. readExtras checks these keys in a fixed order, so a caller should set only one of
     * them.
     */
    companion object Launcher {
        fun startWithClasses(
            activity: Activity, mClasses: Classes,
            learningPathId: Int, learningPathSectionId: Int, isFromSchedule: Boolean) {
            // No EXTRAS_SESSION is put here, so a class started through this path reads session as
            // 0 and loads through the non-session branches of loadData.
            val i = Intent(activity, SurveyActivity::class.java)
            i.putExtra("EXTRAS_CLASSES", mClasses)
            i.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            i.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            i.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            activity.startActivityForResult(i, 999)
        }

        /**
         * contentType decides which presenter call loadData makes for the course. Only
         * "onboard.onboard", "course.course" and "learning_path.learningpath" lead to a request.
         */
        fun startWithCourse(
            activity: Activity, mCourse: Course,
            onboardId: Int, onboardSectionId: Int,
            learningPathId: Int, learningPathSectionId: Int, learningPathType: Int,
            contentType: String
        ) {
            val i = Intent(activity, SurveyActivity::class.java)
            i.putExtra("EXTRAS_COURSE", mCourse)
            i.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            i.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
            i.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            i.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            i.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            i.putExtra("EXTRAS_CONTENT_TYPE", contentType)
            activity.startActivityForResult(i, 999)
        }

        /**
         * Only the object is passed, so learningPathType stays 0 when loadData and the bind
         * methods use it for a learning path.
         */
        fun startWithLearningPath(activity: Activity, mLearningPath: LearningPath) {
            val i = Intent(activity, SurveyActivity::class.java)
            i.putExtra("EXTRAS_LEARNINGPATH", mLearningPath)
            activity.startActivityForResult(i, 999)
        }

        fun startWithOnboard(activity: Activity, mOnboard: Onboard) {
            val i = Intent(activity, SurveyActivity::class.java)
            i.putExtra("EXTRAS_ONBOARD", mOnboard)
            activity.startActivityForResult(i, 999)
        }

        fun startWithPublicRequest(activity: Activity, mPublicRequest: PublicRequest) {
            val i = Intent(activity, SurveyActivity::class.java)
            i.putExtra("EXTRAS_PUBLIC_REQUEST", mPublicRequest)
            activity.startActivityForResult(i, 999)
        }
    }

    /**
     * readExtras sets at most one of these five context fields. Every later method branches with
     * ?.run on each field, so an unset field adds nothing.
     */
    private var classes: Classes? = null
    private var course: Course? = null
    private var onboard: Onboard? = null
    private var learningPath: LearningPath? = null
    private var publicRequest: PublicRequest? = null
    /**
     * Assigned only in showSurveyList. setupAdapter reads it, so setupAdapter must run after a
     * list arrives or it throws an uninitialized-property error.
     */
    private lateinit var surveySlots: ArrayList<SurveySlot>
    /**
     * A non-zero session sends class loading to loadClassSession instead of the survey-list calls.
     */
    private var session = 0

    /**
     * These ids default to 0. For a class, a learningPathId of 0 means it was not opened from a
     * learning path.
     */
    private var onboardId: Int = 0
    private var onboardSectionId: Int = 0
    private var learningPathId: Int = 0
    private var learningPathSectionId: Int = 0
    private var learningPathType: Int = 0
    private var isFromSchedule: Boolean = false
    /**
     * If this stays empty, the course branch of loadData matches no case and makes no request.
     */
    private var contentType: String = ""

    /**
     * Assigned in onDataManagerReady and used for colours, dictionary lookups, network checks and
     * error alerts.
     */
    private lateinit var dataManager: DataManager

    @Inject
    lateinit var presenter: SurveyPresenter

    @Inject
    lateinit var presenterFile: MaterialFileListener

    @Inject
    lateinit var adapter: SurveySlotAdapter

    override fun getLayoutId() = R.layout.view_recyclerview_toolbar_bottom_click

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(this)
        presenterFile.attach(this, lifecycle)

        // readExtras must come before updateBottomButtons and loadData, because both branch on the
        // context fields it fills.
        readExtras()
        updateBottomButtons()
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onBackPressed() {
        // A plain back press returns RESULT_OK with no data. A cancel from the dialog adds a
        // requestCode extra, which lets the caller tell the two apart.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar up arrow goes through onBackPressed so it reports the same result. super
            // is still called afterwards.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results are passed to presenterFile, which was attached with this lifecycle
        // in onCreate.
        presenterFile.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    //region Data Manager
    override fun onDataManagerReady(mDataManager: DataManager) {
        dataManager = mDataManager

        // Theme colours come from the data manager and are applied to the toolbar and the bottom
        // button.
        findViewById<Toolbar>(ViewIds.toolBar).applyToolbarColor(
            mDataManager.headerBackgroundColor)
        findViewById<ButtonCustom>(ViewIds.btnBottom).applyButtonColor(
            mDataManager.primaryColor)
    }
    //endregion

    fun updateBottomButtons() {
        // Both button sets are cleared first, so calling this again does not add a second set of
        // buttons.
        presenter.clearBottomButtons()
        presenter.clearSurveyButtons()

        classes?.run {
            // A class with no transaction gets only a cancel button. A class that has one gets no
            // button from here.
            if (transaction == null) {
                presenter.showCancelButton()
            }
        }
        course?.run {
            // enroll_condition is force-unwrapped, so a course with a null condition throws here.
            // A blocked course gets cancel, an enrollable one gets submit, and any other course
            // hides the bottom bar.
            if (EnrollStatusHelper.isEnrollBlocked(enroll_condition!!)) {
                presenter.showCancelButton()
            } else {
                if (EnrollStatusHelper.isEnrollable(enroll_condition)) {
                    presenter.showSubmitButton()
                } else {
                    findViewById<LinearLayout>(ViewIds.layoutBottom).visibility = View.GONE
                }
            }
        }
        // Learning paths and public requests always get a submit button. Onboard contexts get
        // neither button.
        learningPath?.run {
            presenter.showSubmitButton()
        }
        publicRequest?.run {
            presenter.showSubmitButton()
        }
    }

    fun setupAdapter() {
        // The adapter receives this activity, the data manager and the current slots. Registering
        // this activity as click listener routes slot taps to onEditSurvey and onOpenSurvey.
        adapter.setData(this,
            this.dataManager, this.surveySlots,
            990)
        adapter.setClickListener(this)
        adapter.setMode(999)
    }

    fun readExtras() {
        // If the intent has no extras, no context field is set and loadData makes no request.
        intent.extras?.run {
            // The order of checks is classes, then course, then onboard, then learning path.
            // Anything else falls through to public request, which stays null if that key is
            // absent too.
            if (this.getParcelable<Classes>("EXTRAS_CLASSES") != null) {
                classes = this.getParcelable("EXTRAS_CLASSES")
                // Bundle.getInt returns 0 for a missing key, so session is 0 unless a caller put
                // EXTRAS_SESSION.
                session = this.getInt("EXTRAS_SESSION")
                isFromSchedule = this.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
                learningPathId = this.getInt("EXTRAS_LEARNINGPATH_ID")
                learningPathSectionId = this.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            } else if (this.getParcelable<Course>("EXTRAS_COURSE") != null) {
                course = this.getParcelable("EXTRAS_COURSE")
                onboardId = this.getInt("EXTRAS_ONBOARD_ID")
                onboardSectionId = this.getInt("EXTRAS_ONBOARD_SECTION_ID")
                learningPathId = this.getInt("EXTRAS_LEARNINGPATH_ID")
                learningPathSectionId = this.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
                learningPathType = this.getInt("EXTRAS_LEARNINGPATH_TYPE")
                contentType = this.getString("EXTRAS_CONTENT_TYPE") ?: ""
            } else if (this.getParcelable<Onboard>("EXTRAS_ONBOARD") != null) {
                onboard = this.getParcelable("EXTRAS_ONBOARD")
            } else if (this.getParcelable<LearningPath>("EXTRAS_LEARNINGPATH") != null) {
                learningPath = this.getParcelable("EXTRAS_LEARNINGPATH")
            } else {
                publicRequest = this.getParcelable("EXTRAS_PUBLIC_REQUEST")
            }
        }
    }

    fun loadData() {
        // Nothing loads when the network check fails. The list simply stays as it was.
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            classes?.run {
                // Example: session 0, learningPathId 5 and isFromSchedule true leads to
                // loadClassSurveys(id, 5, sectionId, true). With learningPathId 0, the call
                // becomes loadClassSurveys(id, 0, 0, false).
                if (session != 0) {
                    presenter.loadClassSession(
                        isFromSchedule, learningPathId, learningPathSectionId,
                        classes!!.id, session)
                } else {
                    if (learningPathId != 0) {
                        /** Class from Learning path */
                        if (isFromSchedule) {
                            presenter.loadClassSurveys(
                                classes!!.id, learningPathId, learningPathSectionId, true)
                        } else {
                            presenter.loadClassSurveyList(
                                classes!!.id, learningPathId, learningPathSectionId)
                        }
                    } else {
                        presenter.loadClassSurveys(classes!!.id, 0, 0, false)
                    }
                }
            }
            course?.run {
                // This uses contentType from startWithCourse. Any other value, including the empty
                // default, makes no request.
                when (contentType) {
                    "onboard.onboard" -> {
                        presenter.loadOnboardCourseSurveys(
                            onboardId, onboardSectionId, course!!.id)
                    }
                    "course.course" -> {
                        presenter.loadCourseSurveys(course!!.id)
                    }
                    "learning_path.learningpath" -> {
                        presenter.loadLearningPathCourseSurveys(
                            learningPathId, learningPathSectionId,
                            learningPathType, course!!.id)
                    }
                    else -> {}
                }
            }
            onboard?.run {
                presenter.loadOnboardSurveys(onboard!!.id)
            }
            learningPath?.run {
                // learningPathType is never read from extras for this context, so 0 is passed
                // here.
                presenter.loadLearningPathSurveys(learningPath!!.id, learningPathType)
            }
            publicRequest?.run {
                // The content id may be null here, because content is optional.
                presenter.loadPublicRequestSurveys(publicRequest!!.content?.id)
            }
        }
    }

    fun setupRecyclerView() {
        // This runs on every list response and replaces the layout manager and the adapter each
        // time.
        findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
    }

    override fun showSurveyList(mSurveyList: SurveyList) {
        // Each response replaces the slot list and rebinds the adapter, so a reload after
        // onActivityResult shows fresh data.
        surveySlots = mSurveyList.survey_list
        setupAdapter()
        setupRecyclerView()
    }

    override fun showServiceError(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, dataManager)
    }

    override fun fileDownloadedItemClicked(
        contentId: Int, sectionId: Int,
        onboardId: Int, onboardSectionId: Int,
        learningPathId: Int, learningPathSectionId: Int, learningPathType: Int) {
        // Download parameters are forwarded only when the context is a course. Clicks in other
        // contexts are ignored.
        course?.run {
            presenterFile.setParams(
                1, contentId, sectionId,
                onboardId, onboardSectionId,
                learningPathId, learningPathSectionId, learningPathType)
        }
    }

    override fun updateToolbarTitle() {
        // Public requests use the "survey" dictionary entry as the toolbar title. All other
        // contexts use "additional".
        if (publicRequest != null) {
            setupPinnedToolbar(
                findViewById<Toolbar>(ViewIds.toolBar), dataManager.getDict("survey"), dataManager)
        } else {
            setupPinnedToolbar(
                findViewById<Toolbar>(ViewIds.toolBar), dataManager.getDict("additional"), dataManager)
        }
    }

    override fun onError(error: Throwable) {
        // A Throwable with no message yields the text "null" from toString in both the log and the
        // toast.
        Logger.logError(error.message.toString())
        this.showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showLoading() {
        findViewById<EmptyView>(ViewIds.emptyView).showLoading()
    }

    override fun hideLoading() {
        findViewById<EmptyView>(ViewIds.emptyView).showContent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with request code 103 or 999 and RESULT_OK hide the bottom bar and reload the
        // list. updateBottomButtons is not rerun here.
        if (requestCode == 103 || requestCode == 999) {
            if (resultCode == Activity.RESULT_OK) {
                findViewById<LinearLayout>(ViewIds.layoutBottom).visibility = View.GONE
                loadData()
            }
        }
    }

    //region Survey Slot Adapter Listener
    override fun onEditSurvey(mSurveySlot: SurveySlot) {
        // Each context calls one launcher. A class passes "event.event" with its learning path ids
        // and isFromSchedule, while onboard and learning path pass zeros for all ids.
        classes?.run {
            SurveyFormActivity.Launcher.startForContentSection(
                this@SurveyActivity,
                mSurveySlot.content.id,
                mSurveySlot.section_content_id,
                0, 0, learningPathId, learningPathSectionId, 0,
                "event.event",
                mSurveySlot.id, this@SurveyActivity.isFromSchedule)
        }

        course?.run {
            // A course opened directly uses startForContentSection with zero ids. A course reached
            // through an onboard or a learning path uses startWithSlot, which carries those ids
            // and learningPathType.
            if (contentType == "course.course") {
                SurveyFormActivity.Launcher.startForContentSection(
                    this@SurveyActivity,
                    mSurveySlot.content.id,
                    mSurveySlot.section_content_id, 0, 0, 0,
                    0, 0, "course.course", mSurveySlot.id, false)
            } else {
                SurveyFormActivity.Launcher.startWithSlot(
                    this@SurveyActivity,
                    mSurveySlot.content.id,
                    mSurveySlot.section_content_id,
                    0, onboardId, onboardSectionId,
                    learningPathId, learningPathSectionId,
                    learningPathType,
                    0, "course.course",
                    mSurveySlot.id, false)
            }
        }
        onboard?.run {
            SurveyFormActivity.Launcher.startForContentSection(
                this@SurveyActivity,
                mSurveySlot.content.id,
                mSurveySlot.section_content_id,
                0, 0, 0, 0, 0,
                "onboard.onboard",
                mSurveySlot.id, false)
        }
        learningPath?.run {
            SurveyFormActivity.Launcher.startForContentSection(
                this@SurveyActivity,
                mSurveySlot.content.id,
                mSurveySlot.section_content_id,
                0, 0, 0, 0, 0,
                "learning_path.learningpath",
                mSurveySlot.id, false)
        }
        publicRequest?.run {
            // The public request form gets no slot id. The request's content id takes the section
            // position and falls back to 0 when content is null.
            SurveyFormActivity.Launcher.startForContentSectionNoSlot(
                this@SurveyActivity,
                mSurveySlot.content.id,
                publicRequest!!.content?.id ?: 0,
                0, 0, 0, 0, 0,
                "public_learning.publicrequest",
                false)
        }
    }

    /**
     * This follows the same per-context routing as onEditSurvey but opens the detail screen. Every
     * call passes true as its last argument.
     */
    override fun onOpenSurvey(mSurveySlot: SurveySlot) {
        classes?.run {
            SurveyDetailActivity.launchFromSchedule(
                this@SurveyActivity,
                mSurveySlot.content.id,
                mSurveySlot.section_content_id,
                0, 0, learningPathId, learningPathSectionId, 0,
                "event.event",
                isFromSchedule,
                null,
                mSurveySlot.id,
                true)
        }
        course?.run {
            if (contentType == "course.course") {
                SurveyDetailActivity.launchFromSchedule(
                    this@SurveyActivity,
                    mSurveySlot.content.id,
                    mSurveySlot.section_content_id,
                    0, 0, 0, 0, 0,
                    "course.course",
                    false,
                    null,
                    mSurveySlot.id,
                    true)
            } else {
                // The slot-aware launcher keeps the onboard and learning path ids for a course
                // that was not opened directly.
                SurveyDetailActivity.launchWithSlot(
                    this@SurveyActivity,
                    mSurveySlot.content.id,
                    mSurveySlot.section_content_id,
                    onboardId, onboardSectionId,
                    learningPathId, learningPathSectionId,
                    learningPathType,
                    0, "course.course",
                    mSurveySlot.id,
                    true)
            }
        }
        onboard?.run {
            SurveyDetailActivity.launchFromSchedule(
                this@SurveyActivity,
                mSurveySlot.content.id,
                mSurveySlot.section_content_id,
                0, 0, 0, 0, 0,
                "onboard.onboard",
                false,
                null,
                mSurveySlot.id,
                true)
        }
        learningPath?.run {
            SurveyDetailActivity.launchFromSchedule(
                this@SurveyActivity,
                mSurveySlot.content.id,
                mSurveySlot.section_content_id,
                0, 0, 0, 0, 0,
                "learning_path.learningpath",
                false,
                null,
                mSurveySlot.id,
                true)
        }
        publicRequest?.run {
            // As in the edit path, a public request with no content falls back to 0.
            SurveyDetailActivity.launchWithOptionalContent(
                this@SurveyActivity,
                mSurveySlot.content.id,
                this@SurveyActivity.publicRequest!!.content?.id ?: 0,
                "public_learning.publicrequest",
                true,
                null)
        }
    }
    //endregion

    override fun bindBottomButtonSimple() {
        // Only class and course contexts get a simple bottom binding. For the other contexts this
        // call does nothing.
        classes?.run {
            bindClassBottom(
                findViewById<LinearLayout>(ViewIds.layoutBottom),
                findViewById<TextViewCustom>(ViewIds.tvNameBottom),
                findViewById<ButtonCustom>(ViewIds.btnBottom),
                this,
                dataManager,
                this@SurveyActivity)
        }

        course?.run {
            bindCourseBottom(
                findViewById<LinearLayout>(ViewIds.layoutBottom),
                findViewById<TextViewCustom>(ViewIds.tvNameBottom),
                findViewById<ButtonCustom>(ViewIds.btnBottom),
                this,
                dataManager,
                this@SurveyActivity)
        }
    }

    /**
     * Classes get check-in binding with their schedule and learning path ids, courses get section
     * binding with all ids, and learning paths get their own binding. Onboard and public request
     * contexts get nothing.
     */
    override fun bindBottomButton() {
        classes?.run {
            bindClassCheckIn(
                findViewById<LinearLayout>(ViewIds.layoutBottom),
                findViewById<TextViewCustom>(ViewIds.tvNameBottom),
                findViewById<ButtonCustom>(ViewIds.btnBottom),
                this,
                dataManager,
                isFromSchedule,
                learningPathId,
                learningPathSectionId
            )
        }

        course?.run {
            bindCourseSectionBottom(
                findViewById<LinearLayout>(ViewIds.layoutBottom),
                findViewById<TextViewCustom>(ViewIds.tvNameBottom),
                findViewById<ButtonCustom>(ViewIds.btnBottom),
                this,
                dataManager,
                onboardId,
                onboardSectionId,
                learningPathId,
                learningPathSectionId,
                learningPathType,
                this@SurveyActivity)
        }

        learningPath?.run {
            bindLearningPathBottom(
                findViewById<LinearLayout>(ViewIds.layoutBottom),
                findViewById<TextViewCustom>(ViewIds.tvNameBottom),
                findViewById<ButtonCustom>(ViewIds.btnBottom),
                this,
                dataManager
            )
        }
    }

    //region Cancel Dialog
    override fun onOptionSelected(option: Int) {
        // Option 1 finishes with RESULT_OK and a requestCode extra of 101. Other options leave the
        // screen open.
        if (option == 1) {
            val mIntent = Intent()
            mIntent.putExtra("requestCode", 101)
            setResult(Activity.RESULT_OK, mIntent)
            finish()
        }
    }

    override fun onConfirm2() {
    }
    //endregion
}
