/*
 * Screen that lists a class's rooms; callers open it through Launcher.start with request code 999
 * and the class plus schedule and learning-path extras. onCreate injects the presenter and
 * adapter, attaches the presenter, reads the extras and then builds the list. The caller gets the
 * result as a "requestCode" extra: 101 means the calling flow should close, and 102 is forwarded
 * and returned when the user goes back. Results from child screens launched with the same code 999
 * are passed up in the same way, so a 101 unwinds every stacked instance.
 */
package com.talsazo.hrd.ui.main.content.main.classes.detail.type.location.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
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
import javax.inject.Inject
import app.rooms.list.ClassScheduleView
import app.rooms.list.RoomListAdapter
import app.rooms.list.RoomListPresenter
import extensions.ViewStyler

class LocationListActivity : BaseMvpActivity(),
                             ClassScheduleView,
                             ConfirmDialog2.ConfirmClickListener {

    @Inject
    lateinit var presenter: RoomListPresenter

    @Inject
    lateinit var adapter: RoomListAdapter

    private lateinit var dataManager: DataManager
    private lateinit var classes: Classes

    private var isFromSchedule: Boolean = false
    private var learningPathId: Int = 0
    private var learningPathSectionId: Int = 0
    /**
     * Holds a forwarded 102 result so onBackPressed can report it again; stays null otherwise.
     */
    private var resultIntent: Intent? = null

    override fun applyDataManager(mDataManager: DataManager) {
        dataManager = mDataManager
        ViewStyler.styleToolbar(findViewById(ViewIds.toolBar), mDataManager.headerBackgroundColor)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first; presenter and adapter are lateinit and only set by it.
        activityComponent.inject(this)
        presenter.attachView(this)
        // The extras must be read before refreshView, because classes is lateinit and is used
        // there.
        readExtras()
        refreshView()
        onViewsReady()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }


    fun readExtras() {
        intent.extras?.let {
            // The class extra is force-unwrapped; Launcher.start always puts it.
            classes = it.getParcelable("EXTRAS_CLASSES")!!
            isFromSchedule = it.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
            // Missing int extras default to 0, which the row code treats as "not from a learning
            // path".
            learningPathId = it.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = it.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
        }
    }

    override fun onViewsReady() {

    }

    override fun refreshView() {
        presenter.loadRooms()
        // The next line shows loading only when the transaction status is exactly 0; a null
        // transaction or any other status hides it.
        presenter.showError()
        (classes.transaction?.status == 0).let { if (it) presenter.showLoading() else presenter.hideLoading() }
        showRoomList()
        setupRecyclerView()
    }

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar_bottom_click
    }

    override fun setToolbarTitle() {
        setupPinnedToolbar(findViewById(ViewIds.toolBar),"",dataManager)
    }



    fun showRoomList() {
        // room_list is force-unwrapped, so a class without a room list throws here.
        adapter.initialize(this, dataManager, classes.room_list!!)
        adapter.setViewMode(999)
    }

    fun setupRecyclerView() {
        findViewById<RecyclerView>(ViewIds.recyclerview).apply {
            layoutManager = LinearLayoutManager(this@LocationListActivity)
            adapter = this@LocationListActivity.adapter
        }
    }

    /**
     * Fills the same bottom bar views as showActionBar, but with the schedule and learning-path
     * context.
     */
    override fun showCheckInBar() {
        bindClassCheckIn(
            findViewById(ViewIds.layoutBottom),
            findViewById(ViewIds.tvNameBottom),
            findViewById(ViewIds.btnBottom),
            classes,
            dataManager,
            isFromSchedule,
            learningPathId,
            learningPathSectionId
        )

    }

    override fun showActionBar() {
        // Passes this activity instead of the schedule and learning-path values; the result
        // callbacks below handle what it reports.
        bindClassBottom(
                findViewById<LinearLayout>(ViewIds.layoutBottom),
                findViewById<TextViewCustom>(ViewIds.tvNameBottom),
                findViewById<ButtonCustom>(ViewIds.btnBottom),
                classes,
                dataManager,
                this)
    }

    override fun onConfirm2() {
    }

    /**
     * Option 1 returns 101 to the caller and closes; other options are ignored.
     */
    override fun onOptionSelected(option: Int) {
        if (option==1){
            val returnIntent = Intent()
            returnIntent.putExtra("requestCode",101)
            setResult(Activity.RESULT_OK,returnIntent)
            finish()
        }
    }

    override fun onBackPressed() {
        // Back reports RESULT_OK, carrying a forwarded 102 as data if one arrived.
        setResult(Activity.RESULT_OK, resultIntent)
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 999 is the code Launcher.start uses, so this handles child instances of this screen and
        // anything else started with 999.
        if (requestCode == 999) {
            if (resultCode == Activity.RESULT_OK) {
                val intent = Intent()
                // If data or the extra is missing, rCode is null or 999, and neither branch runs.
                val rCode = data?.getIntExtra("requestCode", 999)
                // 101 is passed straight up and this screen finishes, so the close request reaches
                // the first caller.
                if (rCode == 101){
                    intent.putExtra("requestCode",101)
                    setResult(Activity.RESULT_OK,intent)
                    finish()
                }else if (rCode == 102){
                    intent.putExtra("requestCode",102)
                    setResult(Activity.RESULT_OK,intent)
                    resultIntent = intent
                }
            }

        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            android.R.id.home -> {
                // Home goes through onBackPressed, so it reports the same result as the back key.
                onBackPressed()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    companion object Launcher {
        fun start(activity: Activity, mClasses: Classes, isFromSchedule: Boolean, learningPathId: Int, learningPathSectionId: Int) {
            val intent = Intent(activity, LocationListActivity::class.java)
            intent.putExtra("EXTRAS_CLASSES", mClasses)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)

            // Request code 999 must match the check in onActivityResult for nested results to be
            // forwarded.
            activity.startActivityForResult(intent, 999)
        }
    }


}
