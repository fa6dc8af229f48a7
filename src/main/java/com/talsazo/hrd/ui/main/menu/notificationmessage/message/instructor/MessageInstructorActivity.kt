/*
 * Lists the instructors of a chat room whose id arrives as an intent extra, and opens a chat for a
 * Messenger the presenter hands back. onCreate injects dependencies and attaches the activity to
 * InstructorPresenter. It then reads the room id, asks the presenter for instructors, room info
 * and messages, and requests the room's instructors only when the network check passes. Results
 * come back through InstructorView: onInstructorsLoaded fills the adapter and RecyclerView, and
 * card clicks are forwarded to the presenter. mDataManager is set in applyTheme and read by the
 * toolbar, the network check and error alerts.
 */
package com.talsazo.hrd.ui.main.menu.notificationmessage.message.instructor

import instructor.ui.InstructorAdapter
import instructor.ui.InstructorCardHolder
import instructor.InstructorPresenter
import instructor.InstructorView
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.messenger.Messenger
import com.talsazo.hrd.data.model.response.success.messenger.Room
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.menu.notificationmessage.message.chat.MessageChatActivity
import com.talsazo.hrd.util.NetworkChecker
import kotlinx.android.synthetic.main.view_recyclerview_toolbar.*
import extensions.ViewStyler
import logging.Logger

class MessageInstructorActivity : BaseMvpActivity(),
        InstructorView,
        InstructorCardHolder.InstructorClickListener {

    companion object {

        /**
         * Stores the room id under "EXTRAS_ROOM_ID", the same key readExtras reads back.
         */
        fun start(activity: Activity, roomId: Int) {

            val starter = Intent(activity, MessageInstructorActivity::class.java)
            starter.putExtra("EXTRAS_ROOM_ID", roomId)

            activity.startActivity(starter)
        }
    }

    /**
     * Stays 0 when the intent has no extras, and Bundle.getInt also yields 0 when the key is
     * absent.
     */
    private var roomId = 0
    lateinit var presenter: InstructorPresenter
    lateinit var adapter: InstructorAdapter
    private lateinit var mDataManager: DataManager
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var mDialogProgressCustom: ProgressDialog
    private lateinit var mInstructorList: ArrayList<Instructor>

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar
    }

    /**
     * readExtras must run before checkNetworkAndLoad because the latter passes roomId to the
     * presenter; loadInstructors takes no id, so it can run before the extra is read.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // activity component
        activityComponent.inject(this)

        // attach view
        presenter.apply {
            attachView(this@MessageInstructorActivity)
        }

        // read extras
        readExtras()

        // setup presenter
        loadInstructors()

        // check network
        checkNetworkAndLoad()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            supportFinishAfterTransition()
        }
        return super.onOptionsItemSelected(item)
    }

    fun initAdapter() {
        adapter.also {
            // setData receives the list stored by onInstructorsLoaded; calling initAdapter before
            // that throws, since mInstructorList is lateinit.
            it.setData(this, mDataManager, mInstructorList)
            it.setClickListener(this)
        }
    }


    /**
     * setupToolbar, checkNetworkAndLoad and onServiceError read this lateinit field, so each
     * throws UninitializedPropertyAccessException if it runs before this assignment.
     */
    override fun applyTheme(mDataManager: DataManager) {
        this.mDataManager = mDataManager

        toolBar.also {
            ViewStyler.applyBackground(it, mDataManager.getHeaderBackgroundColor())
        }
    }

    override fun setupToolbar() {
        setupToolbar(toolBar, mDataManager.getDict("menu_instructor"), mDataManager)
    }

    override fun createProgressDialog() {
        mDialogProgressCustom = ProgressDialog(this)
    }

    override fun showProgress() {
        mDialogProgressCustom.show()
    }

    override fun hideProgress() {
        mDialogProgressCustom.dismissIfShowing()
    }

    override fun onServiceError(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, mDataManager)
    }

    override fun openChat(mMesenger: Messenger) {
        // Each !! throws NullPointerException when the Messenger has no room, or the room lacks an
        // id or a name, so a chat starts only when all three are present.
        val room: Room = mMesenger.room!!
        val roomId: Int = room.id!!
        val instructorName = mMesenger.room.name!!

        MessageChatActivity.start(activity = this, roomId = roomId, groupName = instructorName)
    }

    override fun onError(error: Throwable) {
        Logger.logError(error.message.toString())
        showToast2(error.message.toString())

        ServiceResult.onThrowableException(this, error)
    }

    fun readExtras() {
        intent.extras?.also {
            roomId = it.getInt("EXTRAS_ROOM_ID")
        }
    }

    fun checkNetworkAndLoad() {
        // With showDialog = true the checker is asked to show a dialog when offline, and the
        // room's instructors are requested only when it returns true.
        if (NetworkChecker.checkNetworkConnected(activity = this, showDialog = true, mDataManager = mDataManager)) {
            presenter.loadInstructorsFor(roomId)
        }
    }

    /**
     * Each delivery replaces the stored list, calls setData again on the same adapter and installs
     * a new LinearLayoutManager.
     */
    override fun onInstructorsLoaded(mInstructorList: ArrayList<Instructor>) {
        this.mInstructorList = mInstructorList

        initAdapter()
        setupRecyclerView()
    }

    override fun onInstructorClick(instructorData: Instructor) {
        presenter.onInstructorClick(instructorData)
    }

    fun loadInstructors() {
        presenter.loadInstructors()
        presenter.loadRoomInfo()
        presenter.loadMessages()
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(this)
        recyclerView.also {
            it.layoutManager = layoutManager
            it.adapter = adapter
        }
    }

    /**
     * The empty state shows the loading view and hideEmptyState shows the content; the ?. skips
     * both when emptyView2 is null.
     */
    override fun showEmptyState() {
        emptyView2?.showLoading()
    }

    override fun hideEmptyState() {
        emptyView2?.showContent()
    }
}
