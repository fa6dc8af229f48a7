/*
 * Shows the detail page of one survey and routes the user into its form. Launch helpers in the
 * companion pack ids and a content type into an Intent. onCreate injects the presenter, reads
 * those extras, optionally runs an identification check, then picks one presenter load call from
 * the contentType and the combination of ids. The presenter answers through onSurveyLoaded, which
 * hands the survey to the adapter and builds the list, the bottom button area and, for schedule
 * launches, previous and next slot arrows. Results from the form and nested screens come back in
 * onActivityResult, which finishes, updates identification status or reloads through the same path
 * as onCreate.
 */
package com.talsazo.hrd.ui.main.content.minor.survey.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.form.survey.SurveyFormActivity
import com.talsazo.hrd.ui.main.content.minor.identification.IdentificationHelper
import com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.tabbar.PlaylistTabBar
import com.talsazo.hrd.ui.main.content.minor.prerequisite.PrerequisiteActivity
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.SlotUtils
import com.talsazo.hrd.util.SurveyUtils
import com.talsazo.hrd.util.ViewDimens
import com.santalu.emptyview.EmptyView
import extensions.EndlessScrollHelper
import extensions.ViewStyler
import app.decoration.SpacingItemDecoration
import app.survey.ui.SurveyViewHolder
import surveydetail.ChangeFragmentListener
import app.survey2.SurveyDetailAdapter
import app.survey2.SurveyDetailPresenter
import logging.Logger
import javax.inject.Inject

/**
 * Implements the presenter's view callbacks (onSurveyLoaded, onStartSurvey, the error and
 * empty-state hooks) plus the identification and playlist listener interfaces, so many of its
 * entry points are called from outside rather than by its own code.
 */
class SurveyDetailActivity: BaseMvpActivity(), ChangeFragmentListener, SurveyViewHolder.SurveyClickListener,
    IdentificationHelper.Listener, PlaylistPermissionUtil.OnAddToPlaylistListener{


    /**
     * Every launcher starts this activity for result with request code 999, the same code
     * onActivityResult handles. Any extra a launcher omits is read back as 0, false or an empty
     * string.
     */
    companion object Companion {
        fun launchWithSlot(
            activity: Activity,
            surveyId: Int,
            contentId: Int,
            onboardId: Int,
            onboardSectionId: Int,
            learningPathId: Int,
            learningPathSectionId: Int,
            learningPathType: Int,
            sectionId: Int,
            contentType: String,
            slotId: Int,
            isFormAdditional: Boolean
        ) {
            val intent = Intent(activity, SurveyDetailActivity::class.java)

            intent.putExtra("EXTRAS_SURVEY_ID", surveyId)
            intent.putExtra("EXTRAS_CONTENT_ID", contentId)
            intent.putExtra("EXTRAS_CONTENT_TYPE", contentType)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            // sectionId is stored under EXTRAS_COURSE_SECTION_ID, which readIntentExtras reads
            // into sectionId. launchFromSchedule instead stores its sectionId under
            // EXTRAS_CONTENT_SECTION_ID, which ends up in contentSectionId.
            intent.putExtra("EXTRAS_COURSE_SECTION_ID", sectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            intent.putExtra("EXTRAS_SLOT_ID", slotId)
            intent.putExtra("EXTRAS_IS_FORM_ADDITIONAL", isFormAdditional)

            activity.startActivityForResult(intent, 999)
        }

        /**
         * Defaults let schedule callers pass only what they have. schedulePathList travels as a
         * parcelable list and is restored with getParcelableArrayList.
         */
        fun launchFromSchedule(
            activity: Activity,
            surveyId: Int,
            contentId: Int,
            sectionId: Int = 0,
            sessionId: Int = 0,
            learningPathId: Int = 0,
            learningPathSectionId: Int = 0,
            learningPathType: Int = 0,
            contentType: String,
            isFromSchedule: Boolean = false,
            schedulePathList: ArrayList<SchedulePath>? = ArrayList(),
            slotId: Int = 0,
            isFormAdditional: Boolean = false
        ) {

            val intent = Intent(activity, SurveyDetailActivity::class.java)

            intent.putExtra("EXTRAS_SURVEY_ID", surveyId)
            intent.putExtra("EXTRAS_CONTENT_ID", contentId)
            intent.putExtra("EXTRAS_CONTENT_SECTION_ID", sectionId)
            intent.putExtra("EXTRAS_SESSION_ID", sessionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_CONTENT_TYPE", contentType)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            intent.putExtra("EXTRAS_SCHEDULE_PATH_LIST", schedulePathList)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            intent.putExtra("EXTRAS_SLOT_ID", slotId)
            intent.putExtra("EXTRAS_IS_FORM_ADDITIONAL", isFormAdditional)

            activity.startActivityForResult(intent, 999)
        }

        fun launchWithOptionalContent(
            activity: Activity,
            surveyId: Int,
            contentId: Int?,
            contentType: String,
            isFormAdditional: Boolean = false,
            fragment: Fragment? = null
        ) {

            val intent = Intent(activity, SurveyDetailActivity::class.java)

            intent.putExtra("EXTRAS_SURVEY_ID", surveyId)
            intent.putExtra("EXTRAS_CONTENT_ID", contentId)
            intent.putExtra("EXTRAS_CONTENT_TYPE", contentType)
            intent.putExtra("EXTRAS_IS_FORM_ADDITIONAL", isFormAdditional)
            // When a fragment is given, the request goes through it, so the platform delivers the
            // result to that fragment's onActivityResult.
            if (fragment != null) {
                fragment.startActivityForResult(intent, 999)
            } else {
                activity.startActivityForResult(intent, 999)
            }
        }

        fun launchForSurvey(activity: Activity, surveyId: Int, contentType: String, fragment: Fragment? = null) {

            val intent = Intent(activity, SurveyDetailActivity::class.java)

            intent.putExtra("EXTRAS_SURVEY_ID", surveyId)
            intent.putExtra("EXTRAS_CONTENT_TYPE", contentType)
            // Same fragment routing as launchWithOptionalContent. No content id is sent, so
            // contentId reads back as 0.
            if (fragment != null) {
                fragment.startActivityForResult(intent, 999)
            } else {
                activity.startActivityForResult(intent, 999)
            }
        }

        fun launchForPlaylist(
            activity: Activity, surveyId: Int, contentType: String,
            playlistId: Int, playlistContentId: Int
        ) {
            val intent = Intent(activity, SurveyDetailActivity::class.java)

            intent.putExtra("EXTRAS_SURVEY_ID", surveyId)
            intent.putExtra("EXTRAS_CONTENT_TYPE", contentType)
            intent.putExtra("EXTRAS_PLAYLIST_ID", playlistId)
            intent.putExtra("EXTRAS_PLAYLIST_CONTENT_ID", playlistContentId)

            activity.startActivityForResult(intent, 999)
            // Marks the calling activity's result as OK right after starting this one, so whoever
            // started that caller sees RESULT_OK once the caller finishes.
            activity.setResult(Activity.RESULT_OK)
        }

        fun launchFromMaterial(
            activity: Activity,
            surveyId: Int,
            slotId: Int,
            mMaterial: Material,
            contentId: Int,
            onboardId: Int,
            onboardSectionId: Int,
            learningPathId: Int,
            learningPathSectionId: Int,
            learningPathType: Int,
            contentType: String
        ) {
            val intent = Intent(activity, SurveyDetailActivity::class.java)
            intent.putExtra("EXTRAS_SURVEY_ID", surveyId)
            // The course section id comes from the material's own id, not from a separate
            // parameter.
            intent.putExtra("EXTRAS_COURSE_SECTION_ID", mMaterial.id)
            intent.putExtra("EXTRAS_SLOT_ID", slotId)
            intent.putExtra("EXTRAS_CONTENT_ID", contentId)
            intent.putExtra("EXTRAS_CONTENT_TYPE", contentType)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)

            activity.startActivityForResult(intent, 999)
        }
    }

    // Views are looked up on every access
    private val toolbar: Toolbar?
        get() = findViewById(ViewIds.toolBar)
    /**
     * Every getter here except emptyView's is unwrapped with !! where it is used, so a layout
     * without one of these ids fails with NullPointerException at that use.
     */
    private val bottomLayout: LinearLayout?
        get() = findViewById(ViewIds.layoutBottom)
    private val tabBar: LinearLayout?
        get() = findViewById(ViewIds.layoutBottomPlaylist)
    private val ivArrowNext: ImageView?
        get() = findViewById(ViewIds.iconNextSchedule)
    private val ivArrowBack: ImageView?
        get() = findViewById(ViewIds.iconBackSchedule)
    private val recyclerview: RecyclerView?
        get() = findViewById(ViewIds.rvItem)
    private val btnBottom: ButtonCustom?
        get() = findViewById(ViewIds.btnBottom)
    private val scheduleLayout: LinearLayout?
        get() = findViewById(ViewIds.layoutSchedule)
    private val tvShowingPath: TextViewCustom?
        get() = findViewById(ViewIds.tvShowingPath)
    private val tvNameBottom: TextViewCustom?
        get() = findViewById(ViewIds.tvNameBottom)
    private val emptyView: EmptyView?
        get() = findViewById(ViewIds.emptyView)

    /**
     * Optional criteria that arrive with the survey, kept only to pass into the adapter.
     */
    private var criteria: Criteria? = null

    /**
     * Id fields stay 0 when an extra is absent, and the branching below treats 0 as not set. For
     * example, a course with learningPathId 0, onboardId 0 and sectionId 0 takes the plain course
     * path.
     */
    private var contentId: Int = 0
    private var contentSectionId: Int = 0
    private var sessionId: Int = 0
    private var surveyId: Int = 0

    private var onboardId: Int = 0
    private var onboardSectionId: Int = 0
    private var learningPathId: Int = 0
    private var learningPathSectionId: Int = 0
    private var sectionId: Int = 0
    /**
     * Switches the screen between the schedule navigation bar and the scroll-linked bottom layout
     * in setupListView.
     */
    private var isFromSchedule = false
    /**
     * Set only to true, in loadSurveyData, when contentType is survey.survey. It is never reset,
     * and contentType does not change after readIntentExtras.
     */
    private var isSurveyType = false
    private var learningPathType: Int = 0
    private var playlistId: Int = 0
    private var playlistContentId: Int = 0
    private var isFormAdditional = false

    private var slotId: Int = 0

    private var contentType: String = ""

    /**
     * Ordered slot paths for schedule navigation. Their indexSlot values are treated as 1-based
     * positions in this list.
     */
    private var schedulePathList: ArrayList<SchedulePath> = ArrayList()

    /**
     * Built with this activity at construction. It is used by checkIdentificationThenLoad and by
     * onActivityResult to update the identify status.
     */
    private val identificationHelper = IdentificationHelper(this)

    @Inject
    lateinit var presenter: SurveyDetailPresenter
    @Inject
    lateinit var adapter: SurveyDetailAdapter

    /**
     * Set only in onSurveyLoaded. loadSurveyData and setupListView read it, so they must not run
     * before a survey has arrived.
     */
    private lateinit var surveyDetail: Survey
    /**
     * Set in onDataManagerReady. setupToolbar, the load path and every color or dictionary lookup
     * throw UninitializedPropertyAccessException if they run before that.
     */
    private lateinit var dataManager: DataManager

    override fun getLayoutId(): Int
         = com.talsazo.bki.R.layout.view_recyclerview_toolbar_bottom_click

    private fun onTakeSurveyClicked(view: View){
        // Like onStartSurvey, this check includes sectionId. A course with only sectionId set
        // takes the sectioned start with its section.
        if (contentType == "course.course"){
            if (onboardId == 0 && learningPathId == 0 && sectionId == 0){
                SurveyFormActivity.Launcher.startForContentSectionNoSlot(this, surveyId, contentId, 0, sessionId, 0, 0, 0, contentType, false)
            } else {
                SurveyFormActivity.Launcher.start(this, surveyId, contentId, sessionId, onboardId, onboardSectionId, learningPathId, learningPathSectionId, learningPathType, sectionId, contentType)
            }
        } else {
            // For non-course content this passes 0 as the content section and no slotId.
            // onStartSurvey, in contrast, passes contentSectionId and slotId.
            SurveyFormActivity.Launcher.startForContentSectionNoSlot(this, surveyId, contentId, 0, sessionId, learningPathId, learningPathSectionId, learningPathType, contentType, isFromSchedule)
        }
    }

    //Next schedule button onClick
    private fun onNextScheduleClicked(index: Int, view: View){
        // index is the 1-based position of the current slot, so schedulePathList[index] is the
        // next one: at "3 / 5" this opens list entry 3, which is slot 4. A course.coniclex slot
        // without permission is only logged and is not opened.
        if (schedulePathList[index].slot?.content?.content_type?.code_sub == "course.coniclex" &&
            schedulePathList[index].slot?.content?.has_permission == false){
            Logger.debug("-")
        } else {
            // slot is unwrapped with !!, so a path without a slot throws here. The full list is
            // forwarded with the NEXT_ANIM tag.
            SlotUtils.openLearningPath(this, schedulePathList[index].slot!!, schedulePathList[index].materialId,
                contentId, learningPathType, schedulePathList, "NEXT_ANIM")
        }
    }

    //Back schedule button onClick
    private fun onBackScheduleClicked(index: Int, view: View){
        // indexSlot is 1-based, so the previous slot sits at list index i - 2. For example, at "3
        // / 5" the back arrow opens schedulePathList[1], which is slot 2. The caller hides the
        // back arrow when i is 0 or 1, which keeps the index at 0 or above.
        if (schedulePathList[index - 2].slot?.content?.content_type?.code_sub == "course.coniclex" &&
            schedulePathList[index - 2].slot?.content?.has_permission == false){
            Logger.debug("-")
        } else {
            // Mirrors the next handler, but uses the previous entry and the BACK_ANIM tag.
            SlotUtils.openLearningPath(this, schedulePathList[index - 2].slot!!, schedulePathList[index - 2].materialId,
                contentId, learningPathType, schedulePathList, "BACK_ANIM")
        }
    }

    /**
     * Stores the manager and applies its colors: the header color goes to the toolbar, and the
     * primary color goes to the bottom button and its name text.
     */
    override fun onDataManagerReady(dataManager: DataManager) {
        this.dataManager = dataManager
        ViewStyler.applyTint(toolbar!!, dataManager.headerBackgroundColor)
        ViewStyler.applyButtonTint(btnBottom!!,dataManager.primaryColor)
        ViewStyler.applyTextColor(tvNameBottom!!,dataManager.primaryColor)
    }

    /**
     * Runs in onCreate after attachView and before the first load is requested.
     */
    fun startPresenter() {
        presenter.showSurveyResult()
        presenter.showSurveyForm()
    }

    override fun setupToolbar() {
        val dict = dataManager.getDict("survey_detail")
        setupToolbar(toolbar!!, dict, dataManager)
        // Because onCreate sets FLAG_TRANSLUCENT_STATUS, the toolbar is padded at the top and
        // grown by the status bar height. For a 56 px toolbar and a 24 px status bar, it becomes
        // 80 px tall with 24 px of top padding.
        toolbar!!.setPadding(0, ViewDimens.getStatusBarHeight(this),0,0)
        toolbar!!.layoutParams.height = toolbar!!.layoutParams.height + ViewDimens.getStatusBarHeight(this)
    }

    fun readIntentExtras() {
        // With no extras bundle at all, every field keeps its default: 0, false, an empty string
        // or an empty list.
        val bundle = intent.extras
        if (bundle != null) {

            surveyId = bundle.getInt("EXTRAS_SURVEY_ID")
            contentId = bundle.getInt("EXTRAS_CONTENT_ID")
            sessionId = bundle.getInt("EXTRAS_SESSION_ID")
            contentType = bundle.getString("EXTRAS_CONTENT_TYPE") ?: ""

            onboardId = bundle.getInt("EXTRAS_ONBOARD_ID")
            onboardSectionId = bundle.getInt("EXTRAS_ONBOARD_SECTION_ID")
            learningPathId = bundle.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = bundle.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            sectionId = bundle.getInt("EXTRAS_COURSE_SECTION_ID")
            contentSectionId = bundle.getInt("EXTRAS_CONTENT_SECTION_ID")
            learningPathType = bundle.getInt("EXTRAS_LEARNINGPATH_TYPE")
            // Fallback for launches that carry the survey id as a string under content_id instead
            // of EXTRAS_SURVEY_ID. A non-numeric string makes toInt throw NumberFormatException.
            if (surveyId == 0){
                surveyId = if (bundle.getString("content_id") == null){
                    0
                } else {
                    bundle.getString("content_id")!!.toInt()
                }
            }
            isFromSchedule = bundle.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
            // A missing list becomes an empty one, so schedulePathList is never null.
            schedulePathList = bundle.getParcelableArrayList("EXTRAS_SCHEDULE_PATH_LIST") ?: ArrayList()
            slotId = bundle.getInt("EXTRAS_SLOT_ID")
            playlistId = bundle.getInt("EXTRAS_PLAYLIST_ID", 0)
            playlistContentId = bundle.getInt("EXTRAS_PLAYLIST_CONTENT_ID", 0)
            isFormAdditional = bundle.getBoolean("EXTRAS_IS_FORM_ADDITIONAL")
        }
    }

    /**
     * Only contentId and masterContent are forwarded; recommendedId is not used.
     */
    override fun onAddToPlaylistClicked(contentId: Int, masterContent: Int, recommendedId: Int) {
        SelectPlaylistActivity
                .start(this, contentId, masterContent)
    }

    /**
     * Called from every onSurveyLoaded, so it can run several times on the same RecyclerView after
     * a reload.
     */
    fun setupListView() {
        val layoutManager = LinearLayoutManager(this)

        recyclerview!!.layoutManager = layoutManager
        // The spacing decoration is added only once. Without this check, each reload would stack
        // another 16-unit gap between items.
        if (recyclerview!!.itemDecorationCount == 0) {
            recyclerview!!.addItemDecoration(SpacingItemDecoration(16))
        }
        recyclerview!!.adapter = adapter

        // Schedule launches hide the bottom button layout and show previous and next arrows
        // instead, but only when there are at least two paths.
        if (isFromSchedule){
            bottomLayout!!.visibility = View.GONE
            ContentUtils.tintNavIcons(dataManager, ivArrowBack!!, ivArrowNext!!)
            if (schedulePathList.size > 1) {
                scheduleLayout!!.visibility = View.VISIBLE
                // Matches the loaded survey's slot id against each path's slot id. The first match
                // wins.
                val path = schedulePathList.find { it.slot?.id == surveyDetail.slot?.id }
                // i is the 1-based position of the loaded survey's slot among the schedule paths.
                // It falls back to 0 when no path has the same slot id, and then the when below
                // hides the back arrow.
                val i = path?.indexSlot ?: 0

                // Shows the position over the total, such as "3 / 5", or "0 / 5" when no path
                // matched.
                tvShowingPath!!.text =  String.format("%d / %d", i, schedulePathList.size)

                //For disable next & back button
                when (i) {
                    // At most one arrow is hidden: 0 or 1 hides back, a value equal to the list
                    // size hides next, and any middle value leaves both visible. The list has more
                    // than one entry here, so the size never equals 0 or 1.
                    0, 1 -> {
                        ivArrowBack!!.visibility = View.INVISIBLE
                    }
                    schedulePathList.size -> {
                        ivArrowNext!!.visibility = View.INVISIBLE
                    }
                }
                // Disable next button when the next slot is a TalsazoX course without permission
                if (i < schedulePathList.size) {
                    // Because i is 1-based, schedulePathList[i] is the slot after the current one.
                    // The bound check skips this when the current slot is the last.
                    if (schedulePathList[i].slot?.content?.content_type?.code_sub == "course.coniclex" &&
                        schedulePathList[i].slot?.content?.has_permission == false) {
                        ViewStyler.applyTint(ivArrowNext!!, dataManager.buttonDisableColor)
                        ivArrowNext!!.isClickable = false
                    }
                }
                if (i > 1){
                    // schedulePathList[i - 2] is the slot before the current one. It is checked
                    // only when i > 1, so the index stays at 0 or above; for i = 2 it is entry 0.
                    if (schedulePathList[i - 2].slot?.content?.content_type?.code_sub == "course.coniclex" &&
                        schedulePathList[i - 2].slot?.content?.has_permission == false) {
                        ViewStyler.applyTint(ivArrowBack!!, dataManager.buttonDisableColor)
                        ivArrowBack!!.isClickable = false
                    }
                }

                // The listeners capture i as computed here. Both handlers repeat the
                // course.coniclex permission check and only log in that case, so a neighbour
                // without permission is not opened from these arrows.
                ivArrowNext!!.setOnClickListener { onNextScheduleClicked(i, it) }
                ivArrowBack!!.setOnClickListener { onBackScheduleClicked(i, it) }
            } else {
                scheduleLayout!!.visibility = View.GONE
            }

        } else {
            scheduleLayout!!.visibility = View.GONE
            // Outside schedules, the bottom layout is tied to scrolling, and SurveyUtils decides
            // from the survey and the content type whether it may show.
            EndlessScrollHelper.attachBottomLayout(recyclerview!!, layoutManager, bottomLayout!!, SurveyUtils.isBottomVisible(surveyDetail, contentType))
        }
    }

    override fun setupBottomButton() {
        // The button text is a dictionary lookup, so dataManager must be ready before this runs.
        btnBottom!!.text = dataManager.getDict("take_this_survey")

        btnBottom!!.setOnClickListener {
            view -> onTakeSurveyClicked(view)
        }
    }

    /**
     * Presenter callback shared by every load variant. The survey and criteria are stored first
     * because loadSurveyData and setupListView both read them.
     */
    override fun onSurveyLoaded(survey: Survey, criteria: Criteria?) {

        this.surveyDetail = survey
        this.criteria = criteria
        presenter.showSurveyIntro()
        loadSurveyData()
        setupListView()
    }

    fun loadSurveyData(){
        if (contentType == "survey.survey"){
            isSurveyType = true
        }
        // The adapter receives the survey, the content type, the schedule flag and the criteria,
        // and this activity serves as both listeners passed to setListeners.
        adapter.initialize(this, dataManager, surveyDetail, contentType, isFromSchedule, criteria, isSurveyType)
        adapter.setListeners(this, this)
    }

    override fun showEmptyState() {
        // Switches the EmptyView to its content state.
        emptyView?.showContent()
    }

    override fun hideEmptyState() {
        // Switches the EmptyView to its loading state. checkIdentificationThenLoad calls this
        // before each load.
        emptyView?.showLoading()
    }

    override fun onAlertError(code: Int) {
        // Hands code-based alerts to ServiceResult along with this activity and dataManager.
        ServiceResult.onAlertError(this, code, dataManager)
    }

    override fun onError(error: Throwable) {
        // A null message becomes the text "null" through toString. After logging and a toast, the
        // throwable goes to ServiceResult.
        Logger.error(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * Presenter callback that opens the survey form. It follows the same id checks as
     * onTakeSurveyClicked, but it also forwards slotId and contentSectionId.
     */
    override fun onStartSurvey() {
        // Dependent surveys open the prerequisite screen instead of the form
        if (surveyDetail.is_dependency != null && surveyDetail.is_dependency != false) {
            // Only an is_dependency of true reaches here, while null and false fall through. Only
            // learning path or exam content with a nonzero contentSectionId opens the prerequisite
            // screen; every other dependent case returns without opening anything.
            when (contentType) {
                "learning_path.learningpath" -> {
                    if (contentSectionId != 0){
                        PrerequisiteActivity.launch(this, contentId, contentSectionId, surveyId, 0, learningPathType, "survey.survey", slotId, schedulePathList)
                    }
                }
                "exam.exam" -> {
                    if (contentSectionId != 0){
                        PrerequisiteActivity.launch(this, contentId, contentSectionId, surveyId, 0, learningPathType, "exam.exam", slotId, schedulePathList)
                    }
                }
            }
            return
        }
        if (contentType == "course.course") {
            if (onboardId == 0 && learningPathId == 0 && sectionId == 0){
                // Plain course: zeros for the content section and the path ids, together with the
                // slot.
                SurveyFormActivity.Launcher.startForContentSection(this, surveyId, contentId, 0, sessionId, 0, 0, 0, contentType, slotId, false)
            } else {
                SurveyFormActivity.Launcher.startWithSlot(this, surveyId, contentId, sessionId, onboardId, onboardSectionId, learningPathId, learningPathSectionId, learningPathType, sectionId, contentType, slotId, isFromSchedule)
            }
        } else {
            // Every other content type passes contentSectionId and isFromSchedule through to the
            // form.
            SurveyFormActivity.Launcher.startForContentSection(this, surveyId, contentId, contentSectionId, sessionId, learningPathId, learningPathSectionId, learningPathType, contentType, slotId, isFromSchedule)
        }
    }

    fun loadContentByType(){
        // No presenter call is made when the network check fails, or when contentType matches none
        // of the branches below.
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            when (contentType) {
                "survey.survey" -> {
                    presenter.loadSurveyDetail(surveyId)
                }
                "event.event" -> {
                    presenter.loadSlotSurveyDetail(contentId, slotId, surveyId, isFromSchedule, learningPathId, learningPathSectionId)
                }
                "onboard.onboard" -> {
                    presenter.loadSurveyOnboardDetail(surveyId, contentId, slotId)
                }
                "course.course" -> {
                    // Course branches are checked in order. No onboard, path or section id gives
                    // the plain course load. A learning path wins over an onboard when both are
                    // set, then comes an onboard, and the last branch covers a section id on its
                    // own. For example, learningPathId 7 with sectionId 3 takes the
                    // path-section-course-section load.
                    if (onboardId == 0 && learningPathId == 0 && sectionId == 0) {
                        presenter.loadCourseSurveyDetail(contentId, slotId, surveyId)
                    } else if (learningPathId != 0){
                        if (sectionId != 0) {
                            presenter.loadLearningPathSectionCourseSectionSurveyDetail(learningPathId, learningPathSectionId, learningPathType, contentId, sectionId, slotId, surveyId)
                        } else {
                            presenter.loadLearningPathSectionCourseSurveyDetail(learningPathId, learningPathSectionId, learningPathType, contentId, slotId, surveyId)
                        }
                    } else if (onboardId != 0){
                        if (sectionId != 0) {
                            presenter.loadOnboardSectionCourseSectionSurveyDetail(onboardId, onboardSectionId, contentId, sectionId, slotId, surveyId)
                        } else {
                            presenter.loadOnboardSectionCourseSurveyDetail(onboardId, onboardSectionId, contentId, slotId, surveyId)
                        }
                    } else {
                        presenter.loadCourseSectionSurveyDetail(contentId, sectionId, slotId, surveyId)
                    }
                }
                "learning_path.learningpath" -> {
                    // A nonzero contentSectionId selects the section-level learning path load.
                    if (contentSectionId != 0){
                        presenter.loadLearningPathSectionSurveyDetail(surveyId, contentId, contentSectionId, learningPathType, slotId)
                    } else {
                        presenter.loadLearningPathSurveyDetail(surveyId, contentId, learningPathType, slotId)
                    }
                }
                "public_learning.publicrequest" -> {
                    presenter.loadPublicRequestSurveyDetail(surveyId, contentId)
                }
            }
        }
    }

    fun checkIdentificationThenLoad() {
        hideEmptyState()
        // Identification runs only for a course section with a slot that sits outside any onboard
        // or learning path. Every other case goes straight on to onContinueMaterial.
        if (contentType == "course.course" && sectionId != 0 && slotId != 0 &&
            onboardId == 0 && learningPathId == 0) {
            identificationHelper.startSection(
                contentId, sectionId, slotId, dataManager, lifecycle, this
            )
        } else {
            onContinueMaterial()
        }
    }

    override fun onContinueMaterial() {
        // The playlist tab bar is set up only for playlist launches outside a learning path. it!!
        // throws if the layout has no playlist bar.
        if (playlistId != 0 && learningPathId == 0) {
            tabBar.let {
                PlaylistTabBar(it!!, dataManager, this, lifecycle).init(playlistId, playlistContentId)
            }
        }
        loadContentByType()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // These extras are read up front and are null when data is null. Only the 999 branch uses
        // them.
        val iden = data?.getBooleanExtra("onIdenPhotoFinish",false)
        val identityStatus = data?.getParcelableExtra<IdentifyStatus>("newIdenStatus")
        val belongIn = data?.getIntExtra("belongIn",0)
        when(requestCode){
            103 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // For an additional form, an OK result closes this screen with OK as well.
                    // Otherwise, the bottom layout is hidden and the survey reloads through the
                    // same identification path as onCreate.
                    if (isFormAdditional) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        bottomLayout!!.visibility = View.GONE
                        checkIdentificationThenLoad()
                    }
                }
            }
            999 ->{
                if (resultCode == Activity.RESULT_OK){
                    // An identification photo result updates the helper's status and does not
                    // reload. newIdenStatus must be present in that case, because it is unwrapped
                    // with !!.
                    if (iden == true){
                        Logger.debug("-------------------------- onActivityResult surveyh REQUEST_REFLESH isIdenBackPressed")
                        identificationHelper.updateIdentifyStatus(identityStatus!!)
                    } else {
                        // Any other OK result hides the bottom layout and reloads.
                        bottomLayout!!.visibility = View.GONE
                        checkIdentificationThenLoad()
                    }

                }

            }
        }
    }

    override fun onBackPressed() {
        // Always reports OK. So when another SurveyDetailActivity started this one with request
        // 999, that activity reloads after every back press.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both window calls come before super.onCreate because Android accepts requestFeature only
        // before a content view is installed.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        super.onCreate(savedInstanceState)

        // Injection must come before attachView, since presenter is a lateinit set by the
        // component. readIntentExtras must come before the load, which reads the ids it fills.
        getActivityComponent().inject(this)
        presenter.attachView(this)

        readIntentExtras()

        startPresenter()
        checkIdentificationThenLoad()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view that onCreate attached.
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home item acts like back, including its RESULT_OK, and the item is still
        // passed on to super afterwards.
        if (item.itemId == android.R.id.home) {
            this.onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }
}
