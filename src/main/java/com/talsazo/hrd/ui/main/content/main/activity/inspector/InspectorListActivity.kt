/*
 * Screen that lists inspectors (Instructor items) for a checklist activity. onCreate injects
 * dependencies, attaches the presenter, reads integer ids from the intent, and asks the presenter
 * for local and remote data. It then requests the inspector list through one of several presenter
 * calls, chosen by which context ids are non-zero. The presenter calls back onDataManagerReady,
 * which stores the DataManager used by the network check, toolbar and error handlers. It also
 * calls back onInspectorListLoaded, which hands the list to the adapter and wires the
 * RecyclerView. The presenter is detached again in onDestroy.
 */
package com.talsazo.hrd.ui.main.content.main.activity.inspector

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkChecker
import com.santalu.emptyview.EmptyView

import javax.inject.Inject

import logging.Logger

import extensions.setBackgroundColor

import inspector.InspectorAdapter
import inspector.InspectorPresenter

/**
 * Inspector list activity for the select inspector
 */
class InspectorListActivity : BaseMvpActivity(), InspectorView {

    /**
     * Assigned only in onDataManagerReady; any earlier read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataManager: DataManager
    /**
     * Set only by onInspectorListLoaded, so bindAdapter must not run before that callback.
     */
    private lateinit var inspectorList: List<Instructor>
    private var activityId4 = 0
    private var checklistId = 0
    private var courseId = 0
    private var courseSectionId = 0
    private var onboardId = 0
    private var onboardSectionId = 0
    private var learningPathId = 0
    private var learningPathSectionId = 0
    private var slotId = 0

    @Inject lateinit var presenter: InspectorPresenter
    @Inject lateinit var adapter: InspectorAdapter

    companion object {

        /**
         * Only the activity, checklist and slot ids are passed here, so the course, onboard and
         * learning-path ids read later default to 0 and requestInspectorList takes its first
         * branch.
         */
        fun start(activity: Activity, activityId: Int, checklistId: Int, slotId: Int) {
            val starter = Intent(activity, InspectorListActivity::class.java)
                .putExtra("EXTRAS_ACTIVITY_ID", activityId)
                .putExtra("EXTRAS_CHECKLIST_ID", checklistId)
                .putExtra("EXTRAS_SLOT_ID", slotId)
            activity.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(this)

        readIntentExtras()
        loadInitialData()
        requestInspectorList()
    }

    fun readIntentExtras() {
        val bundle = intent.extras
        if (bundle != null) {
            // Bundle.getInt returns 0 for absent keys, so 0 means that context does not apply
            // throughout requestInspectorList.
            activityId4 = bundle.getInt("EXTRAS_ACTIVITY_ID")
            checklistId = bundle.getInt("EXTRAS_CHECKLIST_ID")
            courseId = bundle.getInt("EXTRAS_COURSE_ID")
            courseSectionId = bundle.getInt("EXTRAS_COURSE_SECTION_ID")
            onboardId = bundle.getInt("EXTRAS_ONBOARD_ID")
            onboardSectionId = bundle.getInt("EXTRAS_ONBOARD_SECTION_ID")
            learningPathId = bundle.getInt("EXTRAS_LEARNING_PATH_ID")
            learningPathSectionId = bundle.getInt("EXTRAS_LEARNING_PATH_SECTION_ID")
            slotId = bundle.getInt("EXTRAS_SLOT_ID")
        }
    }

    override fun requestInspectorList() {

        // Nothing is requested when the connectivity check fails.
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            // Branch order matters: onboardId is tested before learningPathId, so if both are
            // non-zero the onboard calls win. For example, onboardId=5 and courseId=0 goes to
            // requestOnboardInspectors. learningPathId=7 and courseId=3 goes to
            // requestLearningPathCourseInspectors. When only courseId is non-zero, the final
            // branch reuses the learning-path-course call with zero path ids.
            if (courseId == 0 && onboardId == 0 && learningPathId == 0) {
                presenter.requestInspectors(activityId4, checklistId)
            } else if (onboardId != 0 && courseId == 0){
                presenter.requestOnboardInspectors(onboardId, onboardSectionId, slotId, activityId4, checklistId)
            } else if (onboardId != 0 && courseId != 0){
                presenter.requestOnboardCourseInspectors(onboardId, onboardSectionId, courseId, courseSectionId, slotId, activityId4, checklistId)
            } else if (learningPathId != 0 && courseId != 0){
                presenter.requestLearningPathCourseInspectors(learningPathId, learningPathSectionId, courseId, courseSectionId, slotId, activityId4, checklistId)
            } else if (learningPathId != 0 && courseId == 0){
                presenter.requestLearningPathInspectors(learningPathId, learningPathSectionId, slotId, activityId4, checklistId)
            } else {
                presenter.requestLearningPathCourseInspectors(0, 0, courseId, courseSectionId, slotId, activityId4, checklistId)
            }
        }
    }

    override fun loadInitialData() {
        presenter.loadLocalData()
        presenter.loadRemoteData()
    }

    override fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        setupPinnedToolbar(toolbar, dataManager.getDict("inspector_list"), dataManager)
    }

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar
    }

    /**
     * Adapter data is set before the RecyclerView is given the adapter, so the first layout pass
     * already sees the list.
     */
    override fun onInspectorListLoaded(mInspectorList: List<Instructor>) {
        this.inspectorList = mInspectorList
        bindAdapter()
        setupRecyclerView()
    }

    fun bindAdapter() {
        adapter.setup(this, dataManager, inspectorList)
    }

    fun setupRecyclerView() {

        findViewById<RecyclerView>(ViewIds.rv_noesic).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rv_noesic).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        findViewById<RecyclerView>(ViewIds.rv_noesic).adapter = adapter
    }

    /**
     * Besides storing the manager, this tints the toolbar with the configured header colour.
     */
    override fun onDataManagerReady(mDataManager: DataManager) {
        dataManager = mDataManager
        setBackgroundColor(
            findViewById<Toolbar>(ViewIds.toolBar),
            mDataManager.getHeaderBackgroundColor()
        )
    }

    override fun showAlertError(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, dataManager)
    }

    override fun showContent() {
        findViewById<EmptyView>(ViewIds.emptyView)?.showContent()
    }

    override fun showEmpty() {
        findViewById<EmptyView>(ViewIds.emptyView)?.showLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button acts like back; the superclass result is still returned for
        // every item.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Errors are logged, shown as a toast with the message text, and then passed to ServiceResult
     * for handling.
     */
    override fun handleError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }
}
