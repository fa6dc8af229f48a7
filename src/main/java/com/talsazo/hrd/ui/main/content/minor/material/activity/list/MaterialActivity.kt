/*
 * Shows the learning materials of either a class or a course. The screen is started for a result
 * with request code 999. onCreate injects dependencies, attaches both presenters and reads the
 * intent extras. Those extras set either classes or course, and every later branch keys off that
 * choice. It then sets the bottom bar and asks the presenter to load slots by the matching route.
 * The presenter answers through onSlotListLoaded or onSectionListLoaded, which bind the adapter.
 * Item clicks go through SlotUtils to open a material or show a prerequisite dialog. Child results
 * 101 and 102 are passed back up to the caller.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.list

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
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.data.model.response.success.material.SlotList
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.SlotUtils
import com.santalu.emptyview.EmptyView
import dialog.PrerequisiteDialog
import app.download.FileItemListener
import javax.inject.Inject
import logging.Logger
import ui.material.MaterialAdapter
import materiallist.MaterialPresenter

import app.material2.SlotAdapter
import extensions.ViewStyler

class MaterialActivity: BaseMvpActivity(), MaterialView, SlotAdapter.OnChildItemClickListener, FileItemListener,
    ConfirmDialog2.ConfirmClickListener {

    /**
     * readIntentExtras sets at most one of classes and course, and every later branch in the class
     * tests which one is non-null.
     */
    private var classes: Classes? = null
    private var course: Course? = null
    /**
     * Zero means not supplied, since getInt returns 0 for a missing key, and loadData treats 0 as
     * absent when choosing a loading route.
     */
    private var onboardId: Int = 0
    private var onboardSectionId: Int = 0
    private var learningPathId: Int = 0
    private var learningPathSectionId: Int = 0
    private var learningPathType: Int = 0
    /**
     * Only honoured in class mode, where it picks the learning-path loader if both path ids are
     * non-zero.
     */
    private var isFromSchedule: Boolean = false
    /**
     * Holds the 102 result so onBackPressed can return it; while null, back sends RESULT_OK with
     * no data.
     */
    private var resultIntent: Intent? = null

    /**
     * Filled only by presenter callbacks; refreshContent reads it in class mode, so reading it
     * before onSlotListLoaded throws.
     */
    private lateinit var slotList: SlotList
    /**
     * Read by refreshContent in course mode, so it must be loaded through onSectionListLoaded
     * first.
     */
    private lateinit var sectionList: ArrayList<Material>

    override fun getLayoutId(): Int { return R.layout.view_recyclerview_toolbar_bottom_click }

    @Inject lateinit var presenter: MaterialPresenter
    @Inject lateinit var adapter: MaterialAdapter
    @Inject lateinit var presenterFile: MaterialFileListener
    /**
     * Assigned in onDataManagerReady; setupToolbar, loadData, the error handlers and the bottom
     * bars all read it, so it must be set before any of them run.
     */
    private lateinit var dataManager: DataManager

    companion object Launcher {
        /**
         * The onboard ids and learning-path type are not sent, so they stay 0 in class mode;
         * request code 999 is the one onActivityResult checks.
         */
        fun startFromClasses(activity: Activity, mClasses: Classes, isFromSchedule: Boolean, learningPathId: Int, learningPathSectionId: Int) {
            val starter = Intent(activity, MaterialActivity::class.java)
            starter.putExtra("EXTRAS_CLASSES", mClasses)
            starter.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            starter.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            starter.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            activity.startActivityForResult(starter, 999)
        }

        fun startFromCourse(
            activity: Activity,
            mCourse: Course,
            onboardId: Int,
            onboardSectionId: Int,
            learningPathId: Int,
            learningPathSectionId: Int,
            learningPathType: Int,
            isFromSchedule: Boolean
        ) {
            // Every id is passed through so loadData and openMaterial can pick a route and forward
            // the context.
            val starter = Intent(activity, MaterialActivity::class.java)
            starter.putExtra("EXTRAS_COURSE", mCourse)
            starter.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            starter.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
            starter.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            starter.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            starter.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            starter.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            activity.startActivityForResult(starter, 999)
        }
    }

    //region lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate runs first; injection and presenter attachment precede readIntentExtras,
        // and the extras must be read before updateBottomButton and loadData, which branch on
        // classes and course.
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.onAttach(this)
        presenterFile.attach(this, lifecycle)
        readIntentExtras()

        updateBottomButton()
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDetach()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the permission result so the file presenter can resume a download that was
        // waiting on it.
        presenterFile.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
    //endregion

    //region overrides
    override fun onDataManagerReady(dataManager: DataManager) {
        // Stored before setupToolbar, which reads the dictionary from it.
        this.dataManager = dataManager

        val toolbarHeader = findViewById<Toolbar>(ViewIds.toolBar)
        ViewStyler.applyToolbarColor(toolbarHeader, dataManager.headerBackgroundColor)
        setupToolbar()
    }

    override fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        val dict = dataManager.getDict("material")
        super.setupPinnedToolbar(toolbar, dict, dataManager)
    }

    override fun onServiceError(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, dataManager)
    }

    override fun onThrowable(error: Throwable) {
        Logger.log(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }
    //endregion

    //region data
    fun readIntentExtras() {
        // With no extras nothing is set, so both modes stay null and loadData and refreshContent
        // do nothing.
        intent.extras?.let {
            // The class extra is tested first; if it is absent, course mode is assumed even when
            // the course extra is missing too.
            if (it.getParcelable<Classes>("EXTRAS_CLASSES") != null) {
                classes = it.getParcelable("EXTRAS_CLASSES")
                learningPathId = it.getInt("EXTRAS_LEARNINGPATH_ID")
                learningPathSectionId = it.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
                isFromSchedule = it.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
            }
            else {
                course = it.getParcelable("EXTRAS_COURSE")
                onboardId = it.getInt("EXTRAS_ONBOARD_ID")
                onboardSectionId = it.getInt("EXTRAS_ONBOARD_SECTION_ID")
                learningPathId = it.getInt("EXTRAS_LEARNINGPATH_ID")
                learningPathSectionId = it.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
                learningPathType = it.getInt("EXTRAS_LEARNINGPATH_TYPE")
            }
        }
    }

    override fun updateBottomButton() {
        // The learn-more and attend-now requests are always sent, whatever the mode, before the
        // course-specific choice below.
        presenter.showClassLearnMore()
        presenter.showOnboardAttendNow()
        course?.let {

            // enroll_condition!! throws if it is null. Blocked is tested before enrollable, so a
            // condition that is both gets the prerequisite bar; one that is neither hides the bar.
            if (EnrollStatusHelper.isEnrollBlocked(it.enroll_condition!!)) {
                presenter.showCoursePrerequisite()
            }
            else if (EnrollStatusHelper.isEnrollable(it.enroll_condition)) {
                presenter.showCourseEnrollNow()
            }
            else {
                val layout = findViewById<LinearLayout>(ViewIds.LINEAR_LAYOUT_ONBOARD_JOIN_LESSON)
                layout.visibility = View.GONE
            }
        }
    }

    override fun loadData() {
        // Nothing loads when the network check fails; the true flag is passed through to the
        // checker.
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            classes?.let {
                // Example: isFromSchedule true with path 5 and section 0 fails this test, so slots
                // load by class id.
                if (isFromSchedule && learningPathId != 0 && learningPathSectionId != 0) {
                    presenter.loadSlotListByLearningPath(learningPathId, learningPathSectionId, it.id)  //From learning path by schedule
                }
                else {
                    presenter.loadSlotListByClass(it.id)
                }
            }

            course?.let {
                // The onboard route wins even when a learning path id is also set. Example:
                // onboard 0 and path 7 fall to the learning-path-type loader.
                if (onboardId == 0 && learningPathId == 0) {
                    presenter.loadSlotListByCourse(it.id)
                }
                else if (onboardId != 0) {
                    presenter.loadSlotListByOnboard(onboardId, onboardSectionId, it.id)
                }
                else {
                    presenter.loadSlotListByLearningPathType(learningPathId, learningPathSectionId, learningPathType, it.id)
                }

            }

        }
    }

    /**
     * The adapter is bound first, then attached; setupRecyclerView sets a new layout manager and
     * the adapter on each call.
     */
    override fun onSectionListLoaded(sectionList: ArrayList<Material>) {
        this.sectionList = sectionList
        refreshContent()
        setupRecyclerView()
    }

    override fun onSlotListLoaded(slotList: SlotList) {
        this.slotList = slotList
        refreshContent()
        setupRecyclerView()
    }

    private fun openMaterial(course: Course, material: Material, slot: Slot) {
        // Passes the whole course context and this activity as the listener; "course.course" is
        // the same content code used when checking prerequisites.
        SlotUtils.openCourseMaterial(this, course, material, slot, onboardId, onboardSectionId, learningPathId, learningPathSectionId, learningPathType, "course.course", this)
    }

    override fun onChildItemClicked(
        classes: Classes?,
        course: Course?,
        onboard: Onboard?,
        mMaterial: Material?,
        mSlot: Slot?,
        isTeacher: Boolean?
    ) {
        // A click without both a material and a slot is ignored.
        if (mMaterial == null || mSlot == null) return

        // Each branch runs on its own non-null check, so a click carrying both classes and course
        // is handled by both.
        classes?.let {
            SlotUtils.openMaterial(this, it, mMaterial, mSlot, this, isFromSchedule, learningPathId, learningPathSectionId)
        }

        course?.let {
            // When buildContentNames returns no names for the slot, it may open; otherwise those
            // names are shown in the prerequisite dialog.
            if (SlotUtils.buildContentNames(mSlot, "course.course") == "") { //settled, start

                // While the transaction is pending, only preview slots whose content is not an
                // exam open, and other clicks do nothing. content!! and is_preview!! throw if
                // null.
                if (EnrollStatusHelper.isPendingNotAllowedToStart(it.transaction)) {
                    // only non-exam preview slots may be opened
                    if (mSlot.content!!.content_type?.code != "exam.exam" && mSlot.is_preview!!) {
                        openMaterial(it, mMaterial, mSlot)
                    }
                }
                else {
                    openMaterial(it, mMaterial, mSlot)
                }
            }
            else { //unsettled need prerequisite
                val dialog = PrerequisiteDialog(this)
                val dictPrerequisiteWarning = dataManager.getDict("prerequisite")
                val prerequisite = SlotUtils.buildContentNames(mSlot, "course.course")
                dialog.show(dictPrerequisiteWarning, prerequisite, false)
            }
        }
    }

    override fun fileDownloadedItemClicked(
        courseId: Int,
        onboardId: Int,
        onboardSectionId: Int,
        learningPathId: Int,
        learningPathSectionId: Int,
        learningPathType: Int,
        materialId: Int
    ) {
        // Course mode uses type 1 and hands every id over in the order the method received them.
        course?.let {
            presenterFile.setParams(1, courseId, onboardId, onboardSectionId, learningPathId, learningPathSectionId, learningPathType, materialId)
        }

        classes?.let {
            presenterFile.setParams(
                0,
                onboardId = onboardSectionId,
                onboardSectionId = learningPathId,
                slotId = learningPathSectionId,
                sectionId = materialId,
                fromSchedule = isFromSchedule
            )
        }
    }
    //endregion

    //region UI
    fun refreshContent() {
        // Class mode keeps only sessions that have slots. Example: three entries in session_all
        // with one holding slots and an empty session_list give one onboard session and an item
        // count of 2. Only the first onboard session is bound.
        classes?.let {
            //sessions
            val onboardSessions = slotList.material_data2.session_all.filter {
                it.slot_list.isNotEmpty()
            }

            val materialSessionList = slotList.material_data2.session_list.filter {
                it.slot_list.isNotEmpty()
            }

            val refreshContentParamCount = if (onboardSessions.isEmpty() && materialSessionList.isEmpty()) {
                1
            } else {
                2
            }

            if (onboardSessions.isNotEmpty()) {
                adapter.bindSessions(
                    this,
                    dataManager,
                    it,
                    slotList.material_count_list,
                    onboardSessions[0],
                    materialSessionList,
                    true,
                    isFromSchedule,
                    learningPathType
                )
            } else {
                adapter.bindSessions(
                    this,
                    dataManager,
                    it,
                    slotList.material_count_list,
                    null,
                    materialSessionList,
                    true,
                    isFromSchedule,
                    learningPathType
                )
            }

            adapter.setItemCount(refreshContentParamCount)
        }

        // Course mode always shows three adapter items.
        course?.let {
            adapter.bindCourse(
                this,
                dataManager,
                it,
                sectionList,
                true,
                isFromSchedule,
                learningPathType
            )
            adapter.setItemCount(3)
        }

        // Set on every refresh, so clicks reach onChildItemClicked in both modes.
        adapter.setClickListener(this)
    }

    fun setupRecyclerView() {
        // Looks the view up again for each assignment.
        findViewById<RecyclerView>(ViewIds.RECYCLERVIEW_MATERIAL).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.RECYCLERVIEW_MATERIAL).adapter = adapter
    }

    override fun onOptionSelected(option: Int) {
        // Option 1 returns request code 101 to the caller and closes; other options do nothing.
        if (option == 1) {
            val intent = Intent()
            intent.putExtra("requestCode", 101)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Shows the loading state of the EmptyView, not an empty message.
     */
    override fun showEmptyState() {
        val emptyView = findViewById<EmptyView>(ViewIds.EMPTYVIEW_LAYOUT)
        emptyView.showLoading()
    }

    override fun hideEmptyState() {
        val emptyView = findViewById<EmptyView>(ViewIds.EMPTYVIEW_LAYOUT)
        emptyView.showContent()
    }

    /**
     * course!! throws in class mode, so this binding only works for a course.
     */
    override fun showEnrollBottom() {
        val layout = findViewById<LinearLayout>(ViewIds.LINEAR_LAYOUT_ONBOARD_JOIN_LESSON)
        val tv = findViewById<TextViewCustom>(ViewIds.TEXTVIEW_ONBOARD_ENROLL_MESSAGE)
        val btn = findViewById<ButtonCustom>(ViewIds.BUTTON_ONBOARD_JOIN_LESSON)

        bindCourseSectionBottom(layout, tv, btn, course!!, dataManager, onboardId, onboardSectionId, learningPathId, learningPathSectionId, learningPathType, this)
    }

    override fun showPrerequisiteBottom() {
        val layout = findViewById<LinearLayout>(ViewIds.LINEAR_LAYOUT_ONBOARD_JOIN_LESSON)
        val textView = findViewById<TextViewCustom>(ViewIds.TEXTVIEW_ONBOARD_ENROLL_MESSAGE)
        val btn = findViewById<ButtonCustom>(ViewIds.BUTTON_ONBOARD_JOIN_LESSON)

        // Same course-only precondition as showEnrollBottom, because course!! is used here too.
        bindCourseBottom(layout, textView, btn, course!!, dataManager, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only children started with 999 and finished with RESULT_OK are handled.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            val intent = Intent()

            // If data is null the when gets null, and a missing extra defaults to 999; both cases
            // take the else branch.
            when (data?.getIntExtra("requestCode", 999)) {
                101 -> {
                    intent.putExtra("requestCode", 101)
                    // A 101 from the child is passed straight up and closes this screen too.
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                102 -> {
                    // A 102 is set as the result, but the screen stays open; it is kept in
                    // resultIntent so onBackPressed sends it again.
                    intent.putExtra("requestCode", 102)
                    setResult(Activity.RESULT_OK, intent)
                    resultIntent = intent
                }
                else -> {
                    // Any other result hides the bar, then rebuilds it and reloads, because
                    // enrollment may have changed.
                    val layoutJoin = findViewById<LinearLayout>(ViewIds.LINEAR_LAYOUT_ONBOARD_JOIN_LESSON)
                    layoutJoin.visibility = View.GONE

                    updateBottomButton()
                    loadData()
                }
            }
        }
    }

    /**
     * Confirm clicks need no action here.
     */
    override fun onConfirm2() {}

    override fun onBackPressed() {
        // This runs before super so the result is set before the activity finishes.
        setResult(Activity.RESULT_OK, resultIntent)
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button takes the same path as back, so it returns the same result;
        // super is still called afterwards.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
    //endregion
}
