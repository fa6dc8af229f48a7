/*
 * Shows the schedule of one class passed in through the intent extras. The presenter loads it by
 * class id when the network check passes and returns it through onScheduleLoaded, which hands it
 * to the injected adapter and attaches that adapter to the recycler view. Results coming back for
 * request code 999 are relayed to this activity's caller: 101 finishes at once, while 102 is kept
 * and returned on back. The presenter is attached in onCreate and detached in onDestroy.
 * mDataManager must be set by onDataManagerLoaded before any method that reads it runs.
 */
package com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.schedule

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.recyclerview.widget.LinearLayoutManager

import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.ScheduleList
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkChecker

import javax.inject.Inject

import kotlinx.android.synthetic.main.view_recyclerview_toolbar_bottom_click.*

import extensions.ViewStyler

import logging.Logger

import app.schedule.presenter.ClassSchedulePresenter
import app.schedule.presenter.ClassScheduleView
import schedule.ScheduleAdapter
import schedule2.ScheduleDayAdapter

class ScheduleActivity : BaseMvpActivity(), ClassScheduleView, ScheduleDayAdapter.SessionClickListener, ConfirmDialog2.ConfirmClickListener {
    companion object {
        private const val EXTRAS_CLASSES = "EXTRAS_CLASSES"
    }

    @Inject
    lateinit var presenter: ClassSchedulePresenter
    @Inject
    lateinit var adapter: ScheduleAdapter
    /**
     * Assigned only in onDataManagerLoaded, so any earlier read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager
    /**
     * Stays unset if the intent has no extras, so showActionMenu and loadClassDetail then throw.
     */
    private lateinit var mClasses: Classes
    private lateinit var mScheduleList: ScheduleList
    /**
     * Null until a 102 result is relayed, so a plain back returns RESULT_OK with no data.
     */
    private var mResultIntent: Intent? = null

    override fun getLayoutId() = R.layout.view_recyclerview_toolbar_bottom_click

    override fun onRefreshComplete() {
    }

    /**
     * Must run only after mScheduleList has been assigned. Mode 999 matches the request code that
     * onActivityResult accepts.
     */
    fun initAdapterData() {
        adapter.setup(this, mDataManager, mScheduleList)
        adapter.setMode(999)
        adapter.setClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(this)
        // mClasses must be loaded first, because showActionMenu and loadClassDetail both read it.
        loadClassesFromIntent()
        showActionMenu()
        loadClassDetail()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    fun loadClassesFromIntent() {
        intent.extras?.let {
            // The !! throws if extras exist but hold no Classes under this key.
            mClasses = it.getParcelable(EXTRAS_CLASSES)!!
        }
    }

    override fun loadClassDetail() {
        // When offline, the load is skipped and nothing here retries it.
        if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) presenter.loadClassSchedule(mClasses.id)
    }

    fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    override fun onDataManagerLoaded(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        ViewStyler.applyBackgroundColor(toolBar, mDataManager.headerBackgroundColor)
        ViewStyler.applyButtonColor(btnBottom, mDataManager.primaryColor)
    }

    override fun setToolbarTitle() {
        setupPinnedToolbar(toolBar, mDataManager.getDict("schedule"), mDataManager)
    }

    override fun onScheduleLoaded(mScheduleList: ScheduleList) {
        this.mScheduleList = mScheduleList
        initAdapterData()
        // Each load sets up the adapter again and resets the layout manager.
        setupRecyclerView()
    }

    override fun showEmpty() {
        emptyView.showLoading()
    }

    override fun hideEmpty() {
        emptyView.showContent()
    }

    override fun showAlertError(code: Int) {
        ServiceResult.onAlertError(this, code, mDataManager)
    }

    override fun onThrowableError(error: Throwable) {
        Logger.logError(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun onConfirm2() {}

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // After handling home, the item still goes to super, and its return value is used.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun bindBottomLayout() {
        bindClassBottom(layoutBottom, tvNameBottom, btnBottom, mClasses, mDataManager, this)
    }

    override fun onSessionClick(mSession: Session) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for request 999 is handled. If data is null, reqCode is null and neither
        // branch runs.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            val intent = Intent()
            val reqCode = data?.getIntExtra("requestCode", 999)
            if (reqCode == 101) {
                intent.putExtra("requestCode", 101)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else if (reqCode == 102) {
                intent.putExtra("requestCode", 102)
                setResult(Activity.RESULT_OK, intent)
                mResultIntent = intent
            }
        }
    }

    override fun showActionMenu() {
        presenter.openHistory()
        presenter.openFilter()
        // If transaction is null, then null == 0 is false and openSearch runs. Only status 0 opens
        // the schedule.
        val isSchedule: Boolean = mClasses.transaction?.status == 0
        if (isSchedule) presenter.openSchedule() else presenter.openSearch()
    }

    override fun onOptionSelected(option: Int) {
        // Option 1 returns the same 101 result as a relayed 101 and finishes.
        if (option == 1) {
            val intent = Intent()
            intent.putExtra("requestCode", 101)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onBackPressed() {
        // Every back exit reports RESULT_OK, with a forwarded 102 as data if one arrived, so the
        // caller cannot tell a plain back from a forwarded 101/102 by result code alone.
        setResult(Activity.RESULT_OK, mResultIntent)
        super.onBackPressed()
    }
}
