/*
 * Lets the user pick sessions of one class, tracks the picks, and reserves them after a
 * schedule-conflict check. onCreate reads the launch extras and asks EnrollSessionPresenter for
 * the sessions; onSessionsLoaded stores the list and syncs the selection; each card tap goes
 * through onSessionClick. selectedSessionIds, selectedSessionNames and overlapSessionIds are
 * shared state that every selection path keeps in step, and sessionList's isChecked and
 * isDisableCard flags are derived from them. Confirm calls checkScheduleConflict; a conflict opens
 * ScheduleConflictActivity, and an OK result from it calls reserveSessions, which ends in
 * onReserveSuccess.
 */
package com.talsazo.hrd.ui.main.content.minor.session.enroll

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.CustomProgressDialog
import com.talsazo.hrd.custom.dialog.custom.EnrollSessionDialog
import com.talsazo.hrd.custom.dialog.custom.SessionWarningDialog
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.error.EnrollSessionErrorResponse
import com.talsazo.hrd.data.model.response.success.classes.Curriculum
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.minor.scheduleconflict.ScheduleConflictActivity
import com.talsazo.hrd.util.NetworkChecker
import com.santalu.emptyview.EmptyView
import classes.curriculum.ClassesSessionAdapter
import classes.curriculum.CurriculumSessionEvents
import classes.curriculum.EnrollSessionPresenter
import enrollsession.ErrorView
import javax.inject.Inject
import logging.Logger
import app.decoration.PluralFormatter
import extensions.applyBackgroundColor
import extensions.setButtonColor
import extensions.setButtonStyle
import extensions.setTextColorRes

class EnrollSessionActivity : BaseMvpActivity(), ErrorView, CurriculumSessionEvents.SessionClickListener,
    SessionWarningDialog.ConfirmListener,
    ConfirmDialog2.ConfirmClickListener, EnrollSessionDialog.ConfirmListener {

    companion object {
        private const val EXTRAS_CLASSES_ID = "EXTRAS_CLASSES_ID"
        private const val EXTRAS_IS_FROM_CHANGE_RESERVE = "EXTRAS_IS_FROM_CHANGE_RESERVE"
        private const val EXTRAS_IS_FROM_SCHEDULE = "EXTRAS_IS_FROM_SCHEDULE"
        private const val EXTRAS_TITLE_NAME = "EXTRAS_TITLE_NAME"
        private const val EXTRAS_IS_FROM_LEANING_PATH = "EXTRAS_IS_FROM_LEANING_PATH"
        private const val EXTRAS_LEARNINGPATH_ID = "EXTRAS_LEARNINGPATH_ID"
        private const val EXTRAS_LEARNINGPATH_SECTION_ID = "EXTRAS_LEARNINGPATH_SECTION_ID"
        /**
         * This is the request code startEnrollSession uses to launch this screen, and
         * onActivityResult reserves only when a result with this code comes back with RESULT_OK.
         */
        private const val REQUEST_CODE_CONFLICT = 999

        /**
         * Starts the screen for a result, so the calling activity gets REQUEST_CODE_CONFLICT back
         * in its own onActivityResult when this screen finishes.
         */
        fun startEnrollSession(
            activity: Activity,
            isFromSchedule: Boolean,
            learningPathId: Int,
            learningPathSectionId: Int,
            classesId: Int,
            titleName: String,
            isFromChangeReserve: Boolean,
            isFromLearningPath: Boolean
        ) {
            val intent = Intent(activity, EnrollSessionActivity::class.java)
            intent.putExtra(EXTRAS_CLASSES_ID, classesId)
            intent.putExtra(EXTRAS_TITLE_NAME, titleName)
            intent.putExtra(EXTRAS_IS_FROM_CHANGE_RESERVE, isFromChangeReserve)
            intent.putExtra(EXTRAS_IS_FROM_LEANING_PATH, isFromLearningPath)
            intent.putExtra(EXTRAS_IS_FROM_SCHEDULE, isFromSchedule)
            intent.putExtra(EXTRAS_LEARNINGPATH_ID, learningPathId)
            intent.putExtra(EXTRAS_LEARNINGPATH_SECTION_ID, learningPathSectionId)
            activity.startActivityForResult(intent, REQUEST_CODE_CONFLICT)
        }
    }


    @Inject
    lateinit var presenter3: EnrollSessionPresenter

    @Inject
    lateinit var adapter2: ClassesSessionAdapter

    private lateinit var dataManager: DataManager

    private lateinit var progressDialog: CustomProgressDialog

    private var classesId: Int = 0
    private var isChangeReserve: Boolean = false
    private var isFromLearningPath : Boolean = false
    private var isFromSchedule : Boolean = false
    private var learningPathId : Int = 0
    private var learningPathSectionId : Int = 0
    private var titleName: String = ""
    private var minSessions = 0
    /**
     * selectedSessionIds and selectedSessionNames are filled and emptied together, so index i of
     * one belongs to index i of the other until a name removal drops a different entry with the
     * same name.
     */
    private val selectedSessionIds = ArrayList<Int>()
    private val selectedSessionNames = ArrayList<String>()
    /**
     * Works as a multiset: addAll keeps duplicates and remove drops one occurrence. If two picked
     * sessions both list id 9 as an overlap, 9 appears twice and stays disabled until both are
     * unpicked.
     */
    private val overlapSessionIds = ArrayList<Int>()
    /**
     * Set only in onSessionsLoaded, so onSessionClick, refreshAdapter and the update helpers must
     * not run before the first load.
     */
    private lateinit var sessionList: List<Curriculum.DateList>

    override fun getLayoutId(): Int = R.layout.activity_enroll_session

    /**
     * Reports RESULT_OK with no data Intent, so the caller sees success even when the user simply
     * backs out.
     */
    override fun onBackPressed() {
        Intent().putExtra("requestCode", 100)
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    /**
     * Injection must come before attachView because presenter3 is injected, and readExtras must
     * come before the load so the ids passed to the presenter are set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter3.attachView(this)
        readExtras()
        initPresenterAndListeners()
        refreshReservedSessions(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An OK result reserves the current selection straight away, without showing the enroll
        // dialog again.
        if (requestCode == REQUEST_CODE_CONFLICT && resultCode == Activity.RESULT_OK) {
            presenter3.reserveSessions(isFromSchedule, learningPathId, learningPathSectionId, classesId, selectedSessionIds)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter3.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * dataManager is lateinit and is set only here, so every method that reads it depends on this
     * having run first.
     */
    override fun applyDataManager(mDataManager: DataManager) {
        dataManager = mDataManager
        findViewById<Toolbar>(ViewIds.toolBar).applyBackgroundColor(mDataManager.getHeaderBackgroundColor())
        findViewById<ButtonCustom>(ViewIds.btnConfirm).setButtonColor(mDataManager.getPrimaryColor())
        findViewById<ButtonCustom>(ViewIds.btnConfirm).setTextColorRes(R.color.white)
    }

    override fun initToolbar() {
        setupToolbar(findViewById<Toolbar>(ViewIds.toolBar), titleName, dataManager)
    }

    override fun createProgressDialog() {
        progressDialog = CustomProgressDialog(this)
    }

    override fun showProgress() {
        progressDialog.show()
    }

    override fun hideProgress() {
        progressDialog.dismissIfShowing()
    }

    /**
     * From a learning path, the screen returns RESULT_OK to its caller. Otherwise it opens the
     * class detail screen. It finishes in both cases.
     */
    override fun onReserveSuccess() {
        hideProgress()
        if (isFromLearningPath) {
            setResult(Activity.RESULT_OK)
        } else {
            ClassesDetailActivity.startWithContentType(this, classesId)
        }
        finish()
    }

    override fun setupButtonLabels() {
        val cancelLabel = dataManager.getDict("cancel")
        findViewById<ButtonCustom>(ViewIds.btnCancel).text = cancelLabel
        if (isChangeReserve) {
            val changeLabel = dataManager.getDict("change")
            findViewById<ButtonCustom>(ViewIds.btnConfirm).text = changeLabel
        } else {
            val reserveLabel = dataManager.getDict("reserve")
            findViewById<ButtonCustom>(ViewIds.btnConfirm).text = reserveLabel
        }
    }

    /**
     * Missing extras leave the defaults: 0 for the ids, false for the flags and an empty title.
     */
    fun readExtras() {
        intent.extras?.let { extras ->
            classesId = extras.getInt(EXTRAS_CLASSES_ID)
            titleName = extras.getString(EXTRAS_TITLE_NAME) ?: ""
            isChangeReserve = extras.getBoolean(EXTRAS_IS_FROM_CHANGE_RESERVE)
            isFromLearningPath = extras.getBoolean(EXTRAS_IS_FROM_LEANING_PATH)
            isFromSchedule = extras.getBoolean(EXTRAS_IS_FROM_SCHEDULE)
            learningPathId = extras.getInt(EXTRAS_LEARNINGPATH_ID)
            learningPathSectionId = extras.getInt(EXTRAS_LEARNINGPATH_SECTION_ID)
        }
    }

    override fun initPresenterAndListeners() {
        presenter3.showCurriculumView()
        presenter3.showLoading()
        presenter3.hideLoading()
        presenter3.showEmptyState()
        findViewById<ButtonCustom>(ViewIds.btnCancel).setOnClickListener { onCancelClick(it) }
        findViewById<ButtonCustom>(ViewIds.btnConfirm).setOnClickListener { onConfirmClick(it) }
    }

    /**
     * Runs on every call to updateSessionSelection, so each reload replaces both the layout
     * manager and the adapter binding.
     */
    fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rvSession).layoutManager = layoutManager
        findViewById<RecyclerView>(ViewIds.rvSession).adapter = adapter2
    }

    override fun showEnrollError(sessionError: EnrollSessionErrorResponse) {
        SessionWarningDialog(this, dataManager).show(sessionError, this)
    }

    override fun onServiceError(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, dataManager)
    }

    /**
     * minCount becomes the lowest number of picks that enables the confirm button.
     */
    override fun onSessionsLoaded(list: List<Curriculum.DateList>, minCount: Int) {
        sessionList = list
        this.minSessions = minCount
        updateSessionSelection()
    }

    /**
     * The dialog appears only when the network check passes. It lists selectedSessionNames, and
     * its confirm comes back through onConfirm.
     */
    override fun showEnrollDialog() {
        if (NetworkChecker.checkNetworkConnected(this,true,this.dataManager)) {
            EnrollSessionDialog(this, this.dataManager).show(titleName, selectedSessionNames, this)
        }
    }

    override fun showLoading() {
        findViewById<EmptyView>(ViewIds.emptyView)?.showLoading()
    }

    override fun onConfirm() {
        presenter3.reserveSessions(isFromSchedule, learningPathId, learningPathSectionId, classesId, selectedSessionIds)
    }

    override fun onOptionSelected(position: Int) {
        onBackPressed()
    }

    override fun hideLoading() {
        findViewById<EmptyView>(ViewIds.emptyView)?.showContent()
    }

    /**
     * Finds the date group by dateListId, then scans all its time slots for the tapped session id.
     * If no group matches, nothing toggles, but the adapter, button and title are still refreshed.
     */
    override fun onSessionClick(dateListId: Int, mSessionSelected: Session) {
        val session = sessionList.find { it.id == dateListId }
        session?.time_list?.forEach { timeSlot ->
            timeSlot.session_list?.forEach { session ->
                if (session.id == mSessionSelected.id) {
                    // Toggling the flag decides whether the session and its overlap ids are added
                    // to the shared lists or removed from them.
                    session.isChecked = !session.isChecked
                    if (session.isChecked) {
                        selectedSessionIds.add(session.id)
                        val sessionName = session.name ?: ""
                        selectedSessionNames.add(sessionName)
                        session.overlap_session_id_list?.let { overlaps ->
                            overlapSessionIds.addAll(overlaps)
                        }
                    } else {
                        selectedSessionIds.remove(session.id)
                        // Removes the first entry equal to this name, which may belong to another
                        // picked session with the same name.
                        selectedSessionNames.remove(session.name ?: "")
                        session.overlap_session_id_list?.let { overlaps ->
                            overlaps.forEach { overlapId ->
                                overlapSessionIds.remove(overlapId)
                            }
                        }
                    }
                    // Disabled flags are recomputed right after the overlap list changes, so the
                    // adapter refresh below shows the new state.
                    updateDisabledCards()
                }
            }
        }

        adapter2.setSessions(sessionList)
        updateConfirmButton()
        updateTitle()
    }

    fun refreshAdapter() {
        adapter2.setData(this, dataManager, sessionList)
        adapter2.setSessionClickListener(this)
    }

    override fun onScheduleConflict(contentConflictResponse: ContentConflictResponse) {
        ScheduleConflictActivity.start(this, contentConflictResponse,true,isFromSchedule,learningPathId,learningPathSectionId)
    }

    private fun onCancelClick(view: View) {
        // Leaving the screen happens only through onOptionSelected, which calls onBackPressed.
        ConfirmDialog2(this, this.dataManager).show(7, this)
    }

    override fun onError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * The scroll flag is passed to the presenter unchanged. Nothing loads when the network check
     * fails.
     */
    private fun refreshReservedSessions(scrollToSelected : Boolean) {
        if (NetworkChecker.checkNetworkConnected(this,true,this.dataManager)) {
            presenter3.loadReservedSessions(
                isFromSchedule,
                learningPathId,
                learningPathSectionId,
                classesId,
                scrollToSelected
            )
        }
    }

    private fun onConfirmClick(view: View) {
        // The button is disabled below the minimum, but this check still stops a conflict request
        // with an empty id list.
        if (selectedSessionIds.isNotEmpty()) {
            presenter3.checkScheduleConflict(classesId,selectedSessionIds,isFromSchedule,learningPathId,learningPathSectionId)
        }
    }

    /**
     * Reloads the sessions with scrolling to the selection turned on. The shared lists are not
     * cleared, so picks made so far are carried into updateSessionSelection.
     */
    override fun onConfirm3() {
        refreshReservedSessions(true)
    }

    override fun onConfirm2() {}

    /**
     * Full means the reserved count has reached a positive capacity. For example, capacity 10 with
     * 10 reserved is full, while capacity 0 is never full. The !! operators throw if either count
     * is null.
     */
    private fun isSessionFull(session: Session): Boolean {
        return session.count_reserved!! >= session.capacity!! && session.capacity!! > 0
    }

    /**
     * Example with minSessions 3 and the dictionary label L: 0 picks shows L greyed out, 2 picks
     * shows L(2) greyed out, and 3 picks shows L(3) enabled in the primary colour.
     */
    private fun updateConfirmButton() {
        findViewById<ButtonCustom>(ViewIds.btnConfirm).run {
            val actionText = if (isChangeReserve) dataManager.getDict("change") else dataManager.getDict("reserve")
            when {
                selectedSessionIds.size == 0 -> {
                    text = actionText
                    setButtonStyle(R.color.gray_medium)
                    isEnabled = false
                }
                selectedSessionIds.size < minSessions -> {
                    this.text = String.format("%s(%d)", actionText, selectedSessionIds.size)
                    setButtonStyle(R.color.gray_medium)
                    isEnabled = false
                }
                else -> {
                    this.text = String.format("%s(%d)", actionText, selectedSessionIds.size)
                    setTextColorRes(R.color.white)
                    setButtonColor(dataManager.getPrimaryColor())
                    isEnabled = true
                }
            }
        }
    }

    /**
     * Syncs the loaded list with the current picks. Sessions already reserved are added if they
     * are missing, and picked sessions that are now full and not reserved are dropped. Then
     * isChecked is set for every session.
     */
    private fun updateSessionSelection() {
        sessionList.forEach { group ->
            group.time_list?.forEach { timeSlot ->
                timeSlot.session_list?.forEach { session ->
                    val sessionInSessionList = selectedSessionIds.contains(session.id)
                    if (session.is_reserved && !sessionInSessionList) {
                        selectedSessionIds.add(session.id)
                        val sessionName = session.name ?: ""
                        selectedSessionNames.add(sessionName)
                        session.overlap_session_id_list?.let { overlaps ->
                            overlapSessionIds.addAll(overlaps)
                        }
                    }
                    // Reserved sessions are never dropped here, even when full, because the user
                    // already holds a place in them.
                    if (selectedSessionIds.contains(session.id) && isSessionFull(session) && !session.is_reserved) {
                        selectedSessionIds.remove(session.id)
                        selectedSessionNames.remove(session.name ?: "")
                        session.overlap_session_id_list?.let { value ->
                            for (overlapId in value) {
                                overlapSessionIds.remove(overlapId)
                            }
                        }
                    }
                    session.isChecked = selectedSessionIds.contains(session.id)
                }
            }
        }

        // Order matters: the flags are set before the adapter gets the list, and the button and
        // title read the final selection size.
        updateDisabledCards()
        refreshAdapter()
        setupRecyclerView()
        updateConfirmButton()
        updateTitle()
    }

    /**
     * Rebuilds isDisableCard for every session from the overlap ids alone, so a flag set earlier
     * never lingers once its overlap is unpicked.
     */
    private fun updateDisabledCards() {
        sessionList.forEach { group ->
            group.time_list?.forEach { timeSlot ->
                timeSlot.session_list?.forEach { session ->
                    session.isDisableCard = overlapSessionIds.contains(session.id)
                }
            }
        }
    }

    /**
     * With 2 picks, the title reads "Select 2 " followed by the dictionary word for session, in
     * black. With no picks, it uses the select_xx template in grey.
     */
    private fun updateTitle() {
        if (selectedSessionIds.isEmpty()) {
            findViewById<TextViewCustom>(ViewIds.tvTitleSession).run {
                val title = dataManager.getDict("select_xx")
                text = String.format(title, dataManager.getDict("session"))
                setTextColorRes(R.color.gray_medium)
            }
        } else {
            findViewById<TextViewCustom>(ViewIds.tvTitleSession).run {
                text = String.format(
                    /* format = */ "%s %d %s",
                    "Select",
                    selectedSessionIds.size,
                    dataManager.getDict("session")
                )
                setTextColorRes(R.color.black)
            }
        }

        // Shows the minimum as "(Least ...)". PluralFormatter chooses the form of the sessions
        // text for minSessions.
        findViewById<TextViewCustom>(ViewIds.tvLeastSession).run {
            val xx_session = dataManager.getDict("sessions")
            val formatXXSession: String = PluralFormatter.formatChoice(xx_session, minSessions)
            text = String.format("(%s %s)", "Least", formatXXSession)
        }
    }
}
