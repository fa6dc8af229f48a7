/*
 * Shows one article material in a detail screen that can be opened on its own or from a course,
 * classroom, onboarding, learning path, schedule or playlist. The launch context arrives as intent
 * extras and selects both the fetch call and the progress-reporting call on the injected
 * presenter. The presenter answers through the view callbacks: showArticleDetail stores the
 * material and either redirects to an enroll form, auto-enrolls and reopens, or binds it.
 * bindMaterial reports progress and then rebuilds the list through refreshUi. mObviLin is
 * lateinit, so every handler that reads it assumes showArticleDetail has already run.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.dialog.custom.ReviewDialog2
import com.talsazo.hrd.custom.dialog.custom.TextSizeDialog
import com.talsazo.hrd.custom.dialog.custom.WaitingDialog
import com.talsazo.hrd.custom.dialog.custom.WaitingDialog2
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.approveflow.ApproveFlowActivity
import com.talsazo.hrd.ui.main.content.minor.form.enroll.EnrollFormActivity
import com.talsazo.hrd.ui.main.content.minor.identification.IdentificationHelper
import com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.tabbar.PlaylistTabBar
import com.talsazo.hrd.ui.main.content.minor.prerequisite.PrerequisiteActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.list.ObviLinListFragment2
import com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.ScreenHelper
import com.talsazo.hrd.util.SlotUtils
import com.talsazo.hrd.util.TagHelper
import extensions.applyColor
import extensions.loadImageFromUrl
import kotlinx.android.synthetic.main.activity_learning_material_article_detail.*
import app.learning.ui2.LearningContentViewHolder
import app.obvilin.ui.ObviLinFragment
import app.obvilin.ui.ObviLinHolder
import logging.Logger
import schedule.ScheduleListener
import javax.inject.Inject

class ObviLinArticleDetailActivity : BaseMvpActivity(), ObviLinArticleView, TagHelper.FilterListener,
        MultiContentListener, ConfirmDialog2.ConfirmClickListener, ReviewDialog2.ReviewListener, ObviLinFragment.ReviewListener,
        LearningContentViewHolder.FilterClickListener, ObviLinHolder.EnrollClickListener, TextSizeDialog.OnSizeSelectedListener,
        ObviLinListFragment2.TagClickListener, ScheduleListener, IdentificationHelper.Listener, PlaylistPermissionUtil.OnAddToPlaylistListener {

    companion object {
        /**
         * Every starter uses request code 999, which is the only code this screen's
         * onActivityResult acts on. The ids are stored under fixed extra keys that
         * readIntentExtras reads back.
         */
        fun startWithMaterial(
            activity: Activity, obviLinId: Int, courseId: Int, courseSectionId: Int, SlotId: Int, onboardId: Int
        ) {
            val intent = Intent(activity, ObviLinArticleDetailActivity::class.java)
            intent.putExtra("EXTRAS_MATERIAL_ID", obviLinId)
            intent.putExtra("EXTRAS_CLASS_ID", courseId)
            intent.putExtra("EXTRAS_SLOT_ID", courseSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", SlotId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", onboardId)
            activity.startActivityForResult(intent, 999)
        }

        fun startFromLearningPath(
            activity: Activity, obviLinId: Int, learningPathId: Int, learningPathSectionId: Int, learningPathType: Int,
            isSchedule: Boolean, schedulePathList: ArrayList<SchedulePath>
        ) {
            val intent = Intent(activity, ObviLinArticleDetailActivity::class.java)
            intent.putExtra("EXTRAS_MATERIAL_ID", obviLinId)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isSchedule)
            intent.putExtra("EXTRAS_SCHEDULE_PATH_LIST", schedulePathList)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            activity.startActivityForResult(intent, 999)
        }

        /**
         * With a fragment given, the fragment starts the screen so the 999 result goes to that
         * fragment, not to the hosting activity.
         */
        fun startMaterial(activity: Activity, materialId: Int, fragment: Fragment? = null) {
            val intent = Intent(activity, ObviLinArticleDetailActivity::class.java)
            intent.putExtra("EXTRAS_MATERIAL_ID", materialId)
            if (fragment == null) {
                activity.startActivityForResult(intent, 999)
            } else {
                fragment.startActivityForResult(intent, 999)
            }
        }

        /**
         * Besides launching, this also marks the calling activity's result as RESULT_OK.
         */
        fun startFromPlaylist(activity: Activity, materialId: Int, playlistId: Int, playlistContentId: Int) {
            val intent = Intent(activity, ObviLinArticleDetailActivity::class.java)
            intent.putExtra("EXTRAS_MATERIAL_ID", materialId)
            intent.putExtra("EXTRAS_PLAYLIST_ID", playlistId)
            intent.putExtra("EXTRAS_PLAYLIST_CONTENT_ID", playlistContentId)
            activity.startActivityForResult(intent, 999)
            activity.setResult(Activity.RESULT_OK)
        }

        /**
         * Fills every context key, so this starter alone can select the onboarding or
         * learning-path-course fetch branches. Which branch runs depends on which of these ids are
         * non-zero.
         */
        fun startFromCourse(
            activity: Activity,
            materialId: Int,
            courseId: Int,
            courseSectionId: Int,
            slotId: Int,
            onboardId: Int,
            onboardSectionId: Int,
            learningPathId: Int,
            learningPathSectionId: Int,
            learningPathType: Int
        ) {
            val intent = Intent(activity, ObviLinArticleDetailActivity::class.java)
            intent.putExtra("EXTRAS_MATERIAL_ID", materialId)
            intent.putExtra("EXTRAS_COURSE_ID", courseId)
            intent.putExtra("EXTRAS_COURSE_SECTION_ID", courseSectionId)
            intent.putExtra("EXTRAS_SLOT_ID", slotId)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            activity.startActivityForResult(intent, 999)
        }
    }

    /**
     * Created by initProgressDialog, which must run before showLoading or hideLoading touch it.
     */
    private lateinit var mDialogProgressCustom: ProgressDialog
    /**
     * Zero means no material id was found; restored from saved state, or from the intent with a
     * string fallback.
     */
    private var materialId: Int = 0
    private var courseId: Int = 0
    private var courseSectionId: Int = 0
    private var onboardId: Int = 0
    private var onboardSectionId: Int = 0
    private var learningPathId: Int = 0
    private var learningPathSectionId: Int = 0
    private var learningPathType: Int = 0
    private var classId: Int = 0
    private var slotId: Int = 0
    /**
     * Set only in showArticleDetail. Reading it before the first successful fetch throws, because
     * it is lateinit.
     */
    private lateinit var mObviLin: ObviLin
    private var criteria: Criteria? = null
    private var responseList: BaseResponseList? = null
    private var isFromSchedule = false
    private var playlistId = 0
    private var playlistContentId = 0
    /**
     * Replaced only by a non-empty list, so an empty or null list from a later fetch keeps the
     * previous one.
     */
    private var materialList: ArrayList<ObviLin> = arrayListOf()
    private var schedulePathList: ArrayList<SchedulePath> = arrayListOf()
    /**
     * Current body text size, changed by deltas in onSizeSelected and passed to the adapter on
     * each refreshUi.
     */
    private var textSize = 16
    /**
     * Stays empty here; it is only passed along when a tag opens related materials.
     */
    private var extraParams: HashMap<String, Any?> = hashMapOf()
    /**
     * Stays null until bindMaterial assigns this activity, so the schedule arrows only navigate
     * after a material has been bound.
     */
    private var navigationListener: ScheduleListener? = null
    private val identificationHelper: IdentificationHelper = IdentificationHelper(this)

    @Inject
    lateinit var presenter: ObviLinDetailPresenter2

    @Inject
    lateinit var adapter: ObviLinDetailAdapter

    private lateinit var mDataManager: DataManager

    /**
     * Injection and presenter attachment come first because every later step calls the presenter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(this)
        presenter.onViewInitialized()
        mDataManager = dataManagerUtils.get()
        // On recreation only materialId is restored. All other context ids stay 0, so
        // fetchMaterial falls through to the plain fetch and identification is skipped.
        savedInstanceState?.let {
            restoreState(savedInstanceState)
            fetchMaterial()
        } ?: run {
            // A fresh launch first closes other material tasks on API 26 and above, then reads the
            // extras and runs the identification check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val screenHelper = ScreenHelper(this)
                screenHelper.closeMaterialTasks()
            }
            readIntentExtras()
            identifyIfNeeded()
        }
    }

    private fun restoreState(savedInstanceState: Bundle) {
        materialId = savedInstanceState.getInt("STATE_MATERIAL_ID")
    }

    /**
     * Missing int extras read as 0, which every later branch treats as "not in that context".
     * learningPathType keeps its current value as the default.
     */
    fun readIntentExtras() {
        intent.extras?.also { intent ->
            materialId = intent.getInt("EXTRAS_MATERIAL_ID")
            learningPathId = intent.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = intent.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            isFromSchedule = intent.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
            schedulePathList = intent.getParcelableArrayList("EXTRAS_SCHEDULE_PATH_LIST") ?: arrayListOf()
            learningPathType = intent.getInt("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            // Falls back to a "content_id" string extra. A non-numeric string makes toInt throw,
            // and a missing one leaves the id at 0.
            if (materialId == 0) {
                materialId = intent.getString("content_id")?.toInt() ?: 0
            }
            courseId = intent.getInt("EXTRAS_COURSE_ID")
            classId = intent.getInt("EXTRAS_CLASS_ID")
            courseSectionId = intent.getInt("EXTRAS_COURSE_SECTION_ID")
            slotId = intent.getInt("EXTRAS_SLOT_ID")
            onboardId = intent.getInt("EXTRAS_ONBOARD_ID")
            onboardSectionId = intent.getInt("EXTRAS_ONBOARD_SECTION_ID")
            learningPathId = intent.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = intent.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            playlistId = intent.getInt("EXTRAS_PLAYLIST_ID", 0)
            playlistContentId = intent.getInt("EXTRAS_PLAYLIST_CONTENT_ID", 0)
        }
    }

    /**
     * Identification starts only for a plain course slot: course, section and slot ids set, no
     * onboarding and no learning path. For example, courseId 5, section 2, slot 7 and onboardId 0
     * go to the helper. Any other context continues straight to onContinueMaterial.
     */
    override fun identifyIfNeeded() {
        if (courseId != 0 && courseSectionId != 0 && slotId != 0 && onboardId == 0 && learningPathId == 0) {
            identificationHelper.startSection(courseId, courseSectionId, slotId, mDataManager, lifecycle, this)
            return
        }

        onContinueMaterial()
    }

    /**
     * The playlist tab bar appears only for a playlist launch outside a learning path; it hides
     * the schedule navigation and spacer. The fetch runs in every case.
     */
    override fun onContinueMaterial() {
        if (playlistId != 0 && learningPathId == 0) {
            loTabBar.visibility = View.VISIBLE
            adjustableSpace.visibility = View.GONE
            loTabNavSchedule.visibility = View.GONE
            PlaylistTabBar(view_bottom_playlist_navigation, mDataManager, this, lifecycle).init(playlistId, playlistContentId)
        }

        fetchMaterial()
    }

    /**
     * Reopens this screen in the same context and finishes the current one. A playlist id wins
     * over a learning path id. The playlist branch reads mObviLin, so it needs the
     * material already loaded. The learning-path branch uses the materialId field, and only the
     * last branch uses the parameter.
     */
    override fun openMaterial(materialId: Int) {
        if (playlistId != 0) {
            startFromPlaylist(this, mObviLin.id, playlistId, playlistContentId)
        } else if (learningPathId != 0) {
            startFromLearningPath(
                activity = this,
                obviLinId = this.materialId,
                learningPathId = learningPathId,
                learningPathSectionId = learningPathSectionId,
                learningPathType = learningPathType,
                isSchedule = isFromSchedule,
                schedulePathList = schedulePathList
            )
        } else {
            startMaterial(this, materialId)
        }
        // The current screen is finished after the new one is started, so the reopened screen
        // replaces it in the back stack.
        finish()
    }

    override fun showEmpty() {
        emptyView?.showLoading()
    }

    override fun hideEmpty() {
        emptyView?.showContent()
    }

    override fun onEnrollRequested() {
        handleEnroll()
    }

    /**
     * A dependency with existing progress goes to the prerequisite screen first. Otherwise the
     * condition case picks the dialog or approval step. Case values outside the listed ones do
     * nothing, and enroll_condition must be non-null.
     */
    fun handleEnroll() {
        if (mObviLin.enroll_condition!!.is_dependency &&
            mObviLin.transaction?.progress != null
        ) {
            openPrerequisite()
        } else {
            // enroll condition case codes
            when (mObviLin.enroll_condition!!.case) {
                3 -> {
                    openApproveFlow(mObviLin.enroll_condition!!.content_request_id)
                }
                4 -> {
                    showWaitingDialog()
                }
                6 -> {
                    showEnrollDialog()
                }
                // Both cases show a confirm dialog with priority 1. Its answer comes back through
                // onOptionSelected, which enrolls.
                10, 12 -> {
                    ConfirmDialog2(
                        this,
                        mDataManager,
                        mObviLin.name_content!!
                    )
                        .show(
                            1,
                            this@ObviLinArticleDetailActivity
                        )
                }
                19 -> {
                    openSecondApproveFlow(mObviLin.enroll_condition!!.content_request_id)
                }
                20 -> {
                    openThirdApproveFlow(mObviLin.enroll_condition!!.content_request_id)
                }
            }
        }
    }

    /**
     * Dialog mode 3 is the enroll prompt, while showWaitingDialog uses mode 1 with the queue
     * number (0 when absent).
     */
    fun showEnrollDialog() {
        WaitingDialog2(this, mDataManager).show(3)
    }

    fun showWaitingDialog() {
        WaitingDialog2(this, mDataManager).show(
            1,
            mObviLin.enroll_condition?.waiting_no ?: 0
        )
    }

    /**
     * The dialog passes a change rather than an absolute size. It is added to the stored size,
     * bounded, and the list is rebuilt through refreshUi.
     */
    override fun onSizeSelected(textSize: Int) {
        this.textSize += textSize

        if (this.textSize < 10) {
            this.textSize = 8
        } else if (this.textSize > 32) {
            this.textSize = 32
        }

        refreshUi()
    }

    override fun onFilter() {
        Logger.debug("NOP")
    }

    /**
     * The presenter posts the review and, on completion, dismisses the dialog, keeps the returned
     * response list and rebinds the whole material.
     */
    override fun onReviewSubmitted(
        dialog: Dialog, message: String, contentId: Int, isBackward: Boolean
    ) {
        presenter.postReviewMessage(materialId, message, contentId, isBackward) {
            dialog.dismiss()
            responseList = it
            bindMaterial()
        }
    }

    override fun showProgressState(progress: BaseProgress) {

    }

    override fun initProgressDialog() {
        mDialogProgressCustom = ProgressDialog(this)
    }

    override fun showLoading() {
        mDialogProgressCustom.show()
    }

    override fun hideLoading() {
        mDialogProgressCustom.dismissIfShowing()
    }

    override fun onBackClicked() {
        supportFragmentManager.popBackStack()
    }

    override fun openContent(
        id: Int, contentType: ContentTypeLite, isCheckSlot: Boolean, slotId: Int
    ) {
        ContentUtils.openContentDetail(this, false,
                contentType.code, id, isCheckSlot, slotId)
    }

    /**
     * Error codes are turned into an alert through ServiceResult, using the current data manager
     * for styling.
     */
    override fun onServiceError(code: Int) {
        mDataManager.let { ServiceResult.onAlertError(this, code, it) }
    }

    /**
     * Opens related materials for the tapped tag, falling back to tag id 0 when the tag has no id.
     */
    override fun onObviLinTagClick(tagItem: ObviLin.TagContent) {
        RelatedMaterialActivity.start(this, tagItem.name, "tag",
                mObviLin.id, false, extraParams, tagItem.id ?: 0)
    }

    override fun onAddToPlaylistClicked(tabIndex: Int, materialId: Int, parentId: Int) {
        SelectPlaylistActivity.start(this@ObviLinArticleDetailActivity, tabIndex, materialId)
    }

    /**
     * Replaces the data manager taken in onCreate and recolours the toolbar from its header
     * background colour.
     */
    override fun onDataManagerReady(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        toolBar.applyColor(mDataManager.headerBackgroundColor)
    }

    override fun onConfirm2() {
        Logger.debug("NOP")
    }

    override fun getLayoutId(): Int = R.layout.activity_learning_material_article_detail

    /**
     * Each throwable is logged, shown as a toast, and then passed to ServiceResult for further
     * handling.
     */
    override fun onError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * Stores the fetched state, then picks one of three outcomes. Transaction status 3 finishes
     * this screen and opens the enroll form; the form id is force-unwrapped there. A material that
     * needs enrollment, or already has a transaction, is bound. Any other material is enrolled
     * automatically, then reopened.
     */
    override fun showArticleDetail(
        mObviLin: ObviLin,
        materialList: ArrayList<ObviLin>?,
        criteria: Criteria?,
        responseList: BaseResponseList?
    ) {
        this.mObviLin = mObviLin
        this.criteria = criteria
        this.responseList = responseList

        if (!materialList.isNullOrEmpty()) {
            this.materialList = materialList
        }

        if (mObviLin.transaction?.status == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val screenHelper = ScreenHelper(this)
                screenHelper.closeMaterialTasks()
            }
            finish()
            openEnrollForm(mObviLin.id, mObviLin.transaction?.form?.id!!)
        } else if (mObviLin.enrollment_required || mObviLin.transaction != null) {
            bindMaterial()
        } else {
            presenter.enrollArticle(mObviLin.id) {
                finish()
                openMaterial(mObviLin.id)
            }
        }
    }

    /**
     * The form needs mObviLin's content type code, so this runs only after a material has been
     * stored.
     */
    override fun openEnrollForm(materialId: Int, formId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ScreenHelper(this).closeMaterialTasks()
        }
        finish()
        EnrollFormActivity.start(this, materialId, formId, learningPathType, mObviLin.content_type?.code!!)
    }

    /**
     * Progress is reported only for non-dependent content outside a classroom, meaning classId 0.
     * A slot id submits completion. A transaction that is not "not_start" reloads progress only
     * when progress is missing or has status 0. Without a transaction, or when it is "not_start",
     * progress is always loaded.
     */
    override fun bindMaterial() {
        presenter.onViewReady()
        presenter.onViewInitialized()

        navigationListener = this

        if (mObviLin.enroll_condition?.is_dependency == false && classId == 0) {
            if (slotId != 0) {
                submitCompletion()
            } else if (mObviLin.transaction != null
                && mObviLin.transaction?.progress?.status_label != "not_start"
            ) {
                if (mObviLin.transaction?.progress == null ||
                    mObviLin.transaction?.progress?.status == 0) {
                    loadLearningProgress()
                }
            } else {
                loadLearningProgress()
            }
        }

        setupToolbar()

        // refreshUi hides the cover container, so the cover visibility must be set after it for
        // the choice below to stick.
        refreshUi()

        if (mObviLin.transaction == null) {
            containerImage.visibility = View.GONE
        } else {
            // The cover is shown only for a material with a transaction whose enroll condition is
            // not "expired_on".
            if (mObviLin.enroll_condition?.code == "expired_on") {
                containerImage.visibility = View.GONE
            } else {
                containerImage.visibility = View.VISIBLE
                img_cover.loadImageFromUrl(mObviLin.image)
            }
        }
    }

    /**
     * Each variant reports the same opening event: action 10, percent 1, one page of one, via
     * "app". The schedule flag chooses the learning-path call; otherwise an onboard id chooses the
     * onboarding call over the course call.
     */
    private fun loadLearningProgress() {
        if (!isFromSchedule) {
            if (onboardId != 0) {
                presenter.loadLearningProgressByOnboard(
                    courseSessionId = onboardId,
                    courseId = onboardSectionId,
                    courseSlotId = courseId,
                    slotId = courseSectionId,
                    itemId = mObviLin.id,
                    action = 10,
                    percent = 1,
                    currentPage = 1,
                    totalPages = 1,
                    totalTimeEllapsed = 1,
                    viaPlatform = "app",
                    itemElapsedTime = 0
                )
            } else {
                presenter.loadLearningProgressByCourse(
                    itemType = mObviLin.content_type?.code,
                    itemId = mObviLin.id,
                    action = 10,
                    percent = 1,
                    currentPage = 1,
                    totalPages = 1,
                    totalTimeEllapsed = 1,
                    viaPlatform = "app",
                    itemElapsedTime = 0
                )
            }
        } else {
            presenter.loadLerningProgressMaterial(
                learningPathTransactionId = learningPathId,
                learningPathSlotId = learningPathSectionId,
                learningPathType = learningPathType,
                itemType = mObviLin.content_type?.code,
                itemId = mObviLin.id,
                action = 10,
                percent = 1,
                currentPage = 1,
                totalPages = 1,
                totalTimeEllapsed = 1,
                viaPlatform = "app",
                itemElapsedTime = 0
            )
        }
    }

    /**
     * Reports full completion (percent 100) for the slot. Plain course context is tried first,
     * then onboarding; any remaining case goes through the learning-path call.
     */
    private fun submitCompletion() {
        val params: HashMap<String, Any> = HashMap()
        params["action"] = 10
        params["percent"] = 100
        params["current_page"] = 1

        if (onboardId == 0 && learningPathId == 0) {
            presenter.submitByCourse(sectionId = courseId, slotId = slotId, params = params)
        } else if (onboardId != 0) {
            presenter.submitByOnboard(sectionId = onboardId, courseId = onboardSectionId, slotId = courseId,
                scheduleId = slotId, params = params)
        } else {
            presenter.submitByLearningPath(sectionId = learningPathId, courseId = learningPathSectionId,
                slotId = learningPathType, scheduleId = courseId, itemId = slotId, params = params)
        }
    }

    /**
     * Inside a learning path the prerequisite screen is opened for the path's course slot with the
     * schedule list. Otherwise it is opened for this article alone.
     */
    fun openPrerequisite() {
        if (learningPathId != 0) {
            PrerequisiteActivity.launch(this, learningPathId, learningPathSectionId, courseId,
                learningPathType = learningPathType, contentType = "course.course", slotId = slotId,
                schedulePathList = schedulePathList)
        } else {
            PrerequisiteActivity.launchForContent(this, mObviLin.id, "material.article")
        }
    }

    /**
     * Nothing is fetched when the network check fails. Branches are tried in order, so the first
     * non-zero context wins. For example, onboardId 4 with courseId 9 uses the onboarding fetch,
     * and courseId 9 alone uses the course fetch. With no ids and no schedule flag, the plain
     * material fetch runs.
     */
    override fun fetchMaterial() {
        if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
            if (onboardId != 0) {
                presenter.fetchMaterialByOnboard(onboardId = onboardId, onboardSectionId = onboardSectionId,
                        courseSlotId = courseId, sectionId = courseSectionId, slotId = materialId)
            } else if (learningPathId != 0 && courseId != 0) {
                presenter.fetchMaterialByLearningPathCourse(learningPathId = learningPathId, learningPathSectionId = learningPathSectionId,
                    learningPathType = learningPathType, courseId = courseId, courseSectionId = courseSectionId, slotId = materialId)
            } else if (learningPathId != 0 && classId != 0) {
                presenter.fetchMaterialByLearningPathClass(learningPathId = learningPathId,
                    learningPathSectionId = learningPathSectionId, classId = classId, classSlotId = slotId, slotId = materialId)
            } else if (courseId != 0) {
                presenter.fetchMaterialByCourse(sectionId = courseId, slotId = courseSectionId, materialId = materialId)
            } else if (classId != 0) {
                presenter.fetchMaterialByClassroom(sectionId = classId, slotId = slotId, materialId = materialId)
            } else if (!isFromSchedule) {
                presenter.fetchMaterial(materialId)
            } else {
                presenter.fetchMaterialFromSchedule(
                    material_id = materialId,
                    schedule_id = learningPathId,
                    section_id = learningPathSectionId,
                    slot_id = learningPathType
                )
            }
        }
    }

    /**
     * A known request id opens approval stage 0. A null id shows waiting dialog mode 2 instead.
     */
    fun openApproveFlow(contentRequestId: Int?) {
        contentRequestId?.also {
            ApproveFlowActivity.start(this, contentRequestId, 0)
        } ?: WaitingDialog2(this, mDataManager).show(2)
    }

    /**
     * Same pattern at approval stage 1, falling back to dialog mode 5.
     */
    fun openSecondApproveFlow(contentRequestId: Int?) {
        contentRequestId?.also {
            ApproveFlowActivity.start(this, contentRequestId, 1)
        } ?: WaitingDialog2(this, mDataManager).show(5)
    }

    /**
     * Same pattern at approval stage 2, falling back to dialog mode 4.
     */
    fun openThirdApproveFlow(contentRequestId: Int?) {
        contentRequestId?.also {
            ApproveFlowActivity.start(this, contentRequestId, 2)
        } ?: WaitingDialog2(this, mDataManager).show(4)
    }

    override fun showArticleContent(detail: String) {
        WaitingDialog(this, mDataManager).show(1, detail)
    }

    /**
     * Only priority 1 from ConfirmDialog2 enrolls. After a successful enroll the screen reopens
     * through openMaterial so the fresh state is loaded.
     */
    override fun onOptionSelected(priority: Int) {
        if (priority == 1) {
            if(NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
                presenter.enrollArticle(materialId) {
                    openMaterial(mObviLin.id)
                }
            }
        }
    }

    /**
     * Rebuilds the list from the stored fields on every call, reattaching the adapter, listeners
     * and layout manager. The schedule bar is shown only for schedule launches with more than one
     * slot.
     */
    private fun refreshUi() {
        recyclerContainer.visibility = View.VISIBLE
        containerMostContent.visibility = View.GONE
        containerImage.visibility = View.GONE
        adapter.bindData(
            this,
            mDataManager,
            mObviLin,
            null,
            materialList,
            criteria,
            responseList,
            textSize,
            isFromSchedule,
            onboardId
        )
        adapter.setListeners(this, this, this,
                this, this)
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerContainer.layoutManager = linearLayoutManager
        recyclerContainer.adapter = adapter
        if (isFromSchedule) {
            loTabBar.visibility = View.VISIBLE
            adjustableSpace.visibility = View.GONE
            loTabNavSchedule.visibility = View.VISIBLE

            ContentUtils.tintNavIcons(mDataManager, iconBackSchedule, iconNextSchedule)
            if (schedulePathList.size > 1) {
                loTabNavSchedule.visibility = View.VISIBLE
                var slotIndex: Int = 0
                // indexSlot is 1-based and stays 0 when no slot's content code matches. For
                // example, a match at indexSlot 3 of 5 shows "3 / 5". Next then targets list entry
                // 3, which is slot 4, and back targets entry 1, which is slot 2.
                val index = schedulePathList.firstOrNull { it.slot?.content?.code == mObviLin.code }?.indexSlot
                index?.also { slotIndex = index }

                tvSlotCount.text = String.format("%d / %d", slotIndex, schedulePathList.size)

                // A first or unmatched slot hides the back arrow, and the last slot hides the next
                // arrow.
                if (slotIndex <= 1) {
                    iconBackSchedule.visibility = View.INVISIBLE
                } else if (slotIndex == schedulePathList.size) {
                    iconNextSchedule.visibility = View.INVISIBLE
                }

                // slot indexes are 1-based: the next slot sits at slotIndex, the previous one at slotIndex - 2
                if (slotIndex < schedulePathList.size
                    && schedulePathList[slotIndex].slot?.content?.content_type?.code_sub == "course.coniclex"
                    && schedulePathList[slotIndex].slot?.content?.has_permission == false) {
                    iconNextSchedule.applyColor(mDataManager.buttonDisableColor)
                    iconNextSchedule.isClickable = false
                }

                if (slotIndex > 1 &&
                    schedulePathList[slotIndex-2].slot?.content?.content_type?.code_sub == "course.coniclex" &&
                    schedulePathList[slotIndex-2].slot?.content?.has_permission == false) {
                    iconBackSchedule.applyColor(mDataManager.buttonDisableColor)
                    iconBackSchedule.isClickable = false
                }

                // The click rechecks permission because the greyed arrow keeps its listener. A
                // locked "course.coniclex" neighbour only logs.
                iconNextSchedule.setOnClickListener {
                    if (schedulePathList[slotIndex].slot?.content?.content_type?.code_sub == "course.coniclex" &&
                        schedulePathList[slotIndex].slot?.content?.has_permission == false) {
                        Logger.debug("-")
                    } else { navigationListener?.onNextSlot(slotIndex)
                    }

                }

                iconBackSchedule.setOnClickListener {
                    if (schedulePathList[slotIndex - 2].slot?.content?.content_type?.code_sub == "course.coniclex" &&
                        schedulePathList[slotIndex - 2].slot?.content?.has_permission == false) {
                        Logger.debug("-")
                    } else { navigationListener?.onPreviousSlot(slotIndex) }
                }
            } else { loTabNavSchedule.visibility = View.GONE }
        } else { loTabNavSchedule.visibility = View.GONE }
    }

    /**
     * Receives the 1-based current index, so index itself is the next entry and index - 2 is the
     * previous one. The slot must be non-null.
     */
    override fun onNextSlot(index: Int) {
        SlotUtils.openLearningPath(this,
            schedulePathList[index].slot!!,
            schedulePathList[index].materialId,
            learningPathId, learningPathType, schedulePathList, "NEXT_ANIM")
    }

    override fun onPreviousSlot(index: Int) {
        SlotUtils.openLearningPath(this,
            schedulePathList[index - 2].slot!!,
            schedulePathList[index - 2].materialId,
            learningPathId, learningPathType, schedulePathList, "BACK_ANIM")
    }

    /**
     * Acts only on request 999 with onIdenPhotoFinish true. It reruns the identification check,
     * then passes the new status to the helper, which must then be present in the data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val newStatus = data?.getParcelableExtra<IdentifyStatus>("newIdenStatus")
        val onIdenPhotoFinish = data?.getBooleanExtra("onIdenPhotoFinish", false)
        data?.getIntExtra("belongIn", 0)
        if (999 == requestCode) {
            Logger.debug("-------------------------- onActivityResult Article REQUEST_REFLESH")

            if (onIdenPhotoFinish == true) {
                Logger.debug("-------------------------- onActivityResult Article REQUEST_REFLESH  onIdenPhotoFinish")
                identifyIfNeeded()
                identificationHelper.updateIdentifyStatus(newStatus!!)
            }
        }
    }

    /**
     * Always reports RESULT_OK so a caller using the 999 starters can refresh.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    /**
     * A launch from any course, class, onboarding or learning-path context gets only the text size
     * menu. A standalone launch also gets add-to-playlist when playlists are enabled.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (courseId != 0 || classId != 0 || courseSectionId != 0 || onboardId != 0 ||
            onboardSectionId != 0 || learningPathId != 0 || learningPathSectionId != 0) {
            menuInflater.inflate(R.menu.menu_text_size, menu)
        } else {
            if (mDataManager.learningPlaylistIsEnable) {
                menuInflater.inflate(R.menu.menu_text_size_add_to_playlist, menu)
            } else {
                menuInflater.inflate(R.menu.menu_text_size, menu)
            }
        }

        // hide the first menu item while there is no progress
        if (mObviLin.transaction?.progress == null) {
            menu.getItem(0).isVisible = false
        }

        // Each icon is mutated before tinting so the header text colour applies to this menu's
        // drawable only.
        menu.let { size ->
            for (i in 0 until size.size()) {
                val txSizeIcon = size.getItem(i).icon
                txSizeIcon.mutate()
                txSizeIcon.setColorFilter(Color.parseColor(mDataManager.headerTextColor),
                    PorterDuff.Mode.SRC_ATOP)
            }
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> { onBackPressed() }
            // The dialog starts at the current size and reports back through onSizeSelected.
            R.id.text_size -> {
                TextSizeDialog(this, mDataManager)
                    .show(textSize, this)
            }
            // The content type id, or 0 when it is missing, is passed as the playlist tab index.
            R.id.add_to_playlist -> {
                onAddToPlaylistClicked(mObviLin.content_type?.id ?: 0, mObviLin.id)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only the material id survives recreation, which is why onCreate refetches without the launch
     * context.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("STATE_MATERIAL_ID", materialId)
    }

    override fun setupToolbar() {
        setupToolbar(toolBar, "", mDataManager)
    }
}
