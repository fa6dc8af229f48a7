/*
 * Shows the detail screen of one onboard. It reads the onboard id from the launch extras, asks the
 * injected presenter to load it, and fills the recycler view through the injected adapter when the
 * presenter calls back showOnboard. Tapping a slot opens the matching activity, course or exam
 * screen, or shows a prerequisite dialog when the slot's content-name check returns text. Child
 * screens are started with request code 999, and an OK result reloads the onboard. The toolbar
 * inbox item shows only for onboards with is_messenger set, and it asks the presenter for a chat
 * room.
 */
package com.talsazo.hrd.ui.main.content.main.onboard

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.material2.SlotAdapter
import app.onboard.OnboardAdapter
import app.onboard.OnboardPresenter
import app.onboard.OnboardView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.CustomProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.obsaren.Obsaren
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.data.model.response.success.messenger.Messenger
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.menu.notificationmessage.message.chat.MessageChatActivity
import com.talsazo.hrd.util.ConnectionChecker
import com.talsazo.hrd.util.SlotUtils as ContentChecker
import com.santalu.emptyview.EmptyView
import dialog.PrerequisiteDialog
import javax.inject.Inject
import logging.Logger
import extensions.ViewStyler

class OnboardActivity : BaseMvpActivity(), OnboardView, SlotAdapter.OnChildItemClickListener {

    @Inject
    lateinit var presenter: OnboardPresenter

    @Inject
    lateinit var adapter: OnboardAdapter
    private val dialogProgressCustom: CustomProgressDialog by lazy { CustomProgressDialog(this) }
    private var isMessenger: Boolean = false

    /**
     * Stays 0 when neither extra gives an id; readIntentExtras must run before any load so the
     * presenter gets the real id.
     */
    private var onboardId: Int = 0

    private lateinit var dataManager: DataManager
    /**
     * Assigned only in showOnboard, and initAdapter reads it, so the adapter cannot be set up
     * before the first successful load.
     */
    private lateinit var onboard: Onboard
    private var obsaren: Obsaren? = null
    private var criteria: Criteria? = null

    companion object OnboardLauncher {
        /**
         * Uses request code 999, the same code onActivityResult checks. When a fragment is passed,
         * the fragment starts the screen and gets the result; otherwise the activity does.
         */
        fun start(
            activity: Activity,
            onboardId: Int,
            fragment: Fragment? = null
        ) {
            val intent = Intent(activity, OnboardActivity::class.java)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            fragment?.startActivityForResult(intent, 999)
                ?: activity.startActivityForResult(intent, 999)
        }
    }

    override fun getLayoutId() = R.layout.view_recyclerview_toolbar

    private fun initAdapter() {
        adapter.init(this, dataManager, onboard, obsaren, criteria)
        adapter.setSlotItemClickListener(this)
    }

    override fun showEmptyView() {
        findViewById<EmptyView>(ViewIds.emptyView).showLoading()
    }

    override fun hideEmptyView() {
        findViewById<EmptyView>(ViewIds.emptyView).showContent()
    }

    override fun setupToolbar() {
        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(ViewIds.toolBar)
        setupToolbar(toolbar, " ", dataManager)
    }

    override fun setupPresenter() {
        presenter.onDataReady()
        presenter.dismissDialog()
        presenter.showDialog()
    }

    /**
     * The toolbar, the connection check, error alerts and menu tinting all read this lateinit
     * field, so it must be set before any of them run.
     */
    override fun setDataManager(dataManager: DataManager) {
        this.dataManager = dataManager

        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        ViewStyler.styleToolbar(toolbar, dataManager.headerBackgroundColor)
    }

    /**
     * Takes the id from EXTRAS_ONBOARD_ID, which getInt reads as 0 when it is absent, then falls
     * back to the string extra content_id. For example, a launch with only content_id "42" gives
     * onboardId 42. A content_id that is not a number makes toInt throw NumberFormatException.
     */
    fun readIntentExtras() {
        val extras = intent.extras
        if (extras != null) {
            onboardId = extras.getInt("EXTRAS_ONBOARD_ID")
            if (onboardId == 0) {
                onboardId = if (extras.getString("content_id") == null) 0 else extras.getString("content_id")!!.toInt()
            }
        }
    }

    fun setupRecyclerView() {
        findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.recyclerView).layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(this)
        findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.recyclerView).adapter = adapter
    }

    /**
     * When the check fails, no request is made and the screen keeps its current state.
     */
    override fun loadOnboardIfConnected() {
        if (ConnectionChecker.checkNetworkConnected(this, true, dataManager)) {
            presenter.loadOnboardDetail(onboardId)
        }
    }

    /**
     * Rebuilds the adapter and recycler view on every load, including reloads after a child screen
     * returns. invalidateOptionsMenu makes onCreateOptionsMenu run again so the new isMessenger
     * value takes effect.
     */
    override fun showOnboard(onboard: Onboard, obsaren: Obsaren?, criteria: Criteria?) {
        this.onboard = onboard
        this.obsaren = obsaren
        this.criteria = criteria
        initAdapter()
        setupRecyclerView()

        this.isMessenger = onboard.is_messenger
        invalidateOptionsMenu()
    }

    /**
     * The room and its id and name are asserted non-null, so a messenger without a room throws
     * instead of opening the chat.
     */
    override fun showMessenger(mMessenger: Messenger) {
        MessageChatActivity.start(this,
            mMessenger.room!!.id!!,
            mMessenger.room!!.name!!,
            true)
    }

    override fun showProgress() {
        dialogProgressCustom.show()
    }

    override fun hideProgress() {
        dialogProgressCustom.dismissIfShowing()
    }

    override fun onError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun onServiceError(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, dataManager)
    }

    override fun onChildItemClicked(
        classes: Classes?, course: Course?, onboard: Onboard?,
        material: Material?, slot: Slot?, flagRemedial: Boolean?
    ) {
        // Both slot and material are asserted non-null here, so a click without either one throws
        // before any check.
        slot!!; material!!

        // An empty result from buildContentNames lets the click open the content. Any other text
        // is shown in the prerequisite dialog instead.
        if ("" == ContentChecker.buildContentNames(slot, "onboard.onboard")) {

            // content_type is asserted non-null. A code other than the three listed matches no
            // branch, and the tap does nothing.
            when (slot.content?.content_type!!.code) {
                "activity.activity" -> {

                    ActivityDetailActivity.start(
                        this,
                        slot.content!!.id,
                        0,
                        0,
                        onboard!!.id,
                        material.id,
                        0,
                        0,
                        0,
                        slotId = slot.id
                    )
                }
                "course.course" -> {

                    CourseDetailActivity.startWithSchedule(
                        this,
                        slot.content!!.id,
                        onboard!!.id,
                        material.id,
                        0,
                        0
                    )
                }
                "exam.exam" -> {
                    // The exam opens only when the onboard has a transaction whose is_allow_start
                    // is true. In every other case the tap is ignored.
                    val transaction = onboard!!.transaction

                    if (transaction != null) {
                        if (transaction.is_allow_start) {
                            ExamDetailActivity.startFromSchedule(
                                this,
                                onboard.id,
                                material.id,
                                0,
                                0,
                                0,
                                0,
                                0,
                                slot.content!!.id,
                                slot.id,
                                "onboard.onboard"
                            )
                        }
                    }
                }
            }
        } else {
            PrerequisiteDialog(this).show(
                dataManager.getDict("prerequisite"),
                ContentChecker.buildContentNames(slot, "onboard.onboard"),
                false
            )
        }
    }

    override fun onRetry() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results from screens launched with code 999 that finish with RESULT_OK trigger a
        // reload of the onboard.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            loadOnboardIfConnected()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView because presenter is a lateinit field filled by
        // the component.
        activityComponent.inject(this)
        presenter.attachView(this)

        // The extras are read before the first load so that loadOnboardIfConnected sends the
        // parsed onboardId.
        readIntentExtras()
        setupPresenter()
        loadOnboardIfConnected()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_inbox, menu)

        // Until a loaded onboard reports is_messenger, every inflated item is hidden, including
        // before the first load finishes.
        if (!isMessenger) {
            val size = menu.size()
            for (i in 0 until size) {
                val item = menu.getItem(i)
                item.setVisible(false)
            }
        }


        //side for coloring icon
        val size = menu.size()
        // Each icon is mutated before the color filter is applied, so the tint does not change the
        // drawable state it shares with other users. parseColor throws IllegalArgumentException if
        // headerTextColor is not a parsable color.
        for (i in 0 until size) {
            val item = menu.getItem(i)
            val menuIcon = item.icon
            menuIcon.mutate()
            menuIcon.setColorFilter(
                Color.parseColor(dataManager.headerTextColor), android.graphics.PorterDuff.Mode.SRC_ATOP)
        }

        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.menu_inbox -> {
                // The result comes back through showMessenger, which opens the chat for the
                // returned room.
                presenter.loadMessenger(onboardId)
            }
        }
        // Every selection, handled or not, also goes to the superclass, whose return value is
        // passed back.
        return super.onOptionsItemSelected(item)
    }
}
