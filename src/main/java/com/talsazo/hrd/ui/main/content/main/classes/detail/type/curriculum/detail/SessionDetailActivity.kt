/*
 * Displays one class session in a single list screen. onCreate injects, attaches the presenter,
 * reads the class from the intent and calls onRefresh, which asks SessionDetailPresenter for the
 * session using ids carried as intent extras. The presenter answers through showSessionDetail,
 * which binds SessionDetailAdapter and installs it on the RecyclerView. The activity registers
 * itself as the adapter's click listeners, and Launcher.start writes the extras that onCreate,
 * onRefresh and the click handlers later read.
 */
package com.talsazo.hrd.ui.main.content.main.classes.detail.type.curriculum.detail

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.classes.LiveViewHolder
import app.classes.session.SessionDetailAdapter
import app.classes.session.SessionDetailPresenter
import app.classes.session.SessionDetailView
import app.material2.SlotAdapter
import com.talsazo.bki.R
import com.talsazo.hrd.base.SessionCallbacks
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.ui.main.content.minor.live.LiveActivity
import session2.SessionViewHolder.ConferenceClickListener
import javax.inject.Inject

/**
 * Shows one session of a class: SessionDetailPresenter loads it, SessionDetailAdapter lists its rows.
 */
class SessionDetailActivity : BaseMvpActivity(),
        SessionDetailView,
        SessionCallbacks,
        ConferenceClickListener,
        LiveViewHolder.LiveClickListener,
        SlotAdapter.OnChildItemClickListener {

    /**
     * Filled by activityComponent.inject in onCreate, so nothing may read it before that call.
     */
    @Inject
    lateinit var presenter: SessionDetailPresenter

    /**
     * Injected in onCreate but bound and attached to the list only once the presenter calls
     * showSessionDetail.
     */
    @Inject
    lateinit var adapter: SessionDetailAdapter

    /**
     * Set from the EXTRAS_CLASSES extra in onCreate before onRefresh runs, because onRefresh sends
     * its id.
     */
    private lateinit var mClasses: Classes

    override fun getLayoutId(): Int = R.layout.view_recyclerview

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before attachView, since presenter and adapter are lateinit fields
        // filled here.
        activityComponent.inject(this)
        presenter.attachView(this)
        // The !! makes the class extra a precondition: an intent without EXTRAS_CLASSES throws
        // here, before any request is made.
        mClasses = intent.getParcelableExtra("EXTRAS_CLASSES")!!
        // The first load goes through onRefresh, the same override used for later reloads.
        onRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onRefresh() {
        // A missing learning-path extra reads as 0, and 0 means the session is not loaded through
        // a learning path: id 12 gives (true, 12, …), no extra gives (false, 0, …).
        val learningPathId = intent.getIntExtra("EXTRAS_LEARNINGPATH_ID", 0)
        presenter.loadSessionDetail(learningPathId != 0, learningPathId,
                intent.getIntExtra("EXTRAS_LEARNINGPATH_SECTION_ID", 0),
                mClasses.id, intent.getIntExtra("EXTRAS_SESSION_ID", 0))
    }

    /**
     * args[0] must be a Session or the cast throws. Each call rebinds the adapter and sets a new
     * LinearLayoutManager, so a refresh rebuilds the whole list.
     */
    override fun showSessionDetail(vararg args: Any?) {
        // The enrol flag is false when the launcher did not set it.
        adapter.bind(this, dataManagerUtils.dataManager, mClasses, args[0] as Session,
                intent.getBooleanExtra("EXTRAS_IS_ALLOW_ENROLL", false), 0)
        adapter.setQrcodeClickListener(this)
        // The activity fills both external listener slots, so onConference and live joins come
        // back to the handlers below.
        adapter.setExternalListeners(this, this)
        adapter.setSlotItemClickListener(this)
        val recyclerView = findViewById<RecyclerView>(R.id.rvItem)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    override fun onPageChanged(position: Int) {}

    override fun onSessionSelected(session: Session) {}

    override fun onConferenceClick(joinUrl: String) {
        // Whatever app handles the parsed URI receives the join link through a plain ACTION_VIEW
        // intent.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(joinUrl)))
    }

    // The session's live opens in LiveActivity (player, info and comments of the class session).
    override fun onJoinClick(mediaLabel: String) {
        // The session id comes from the same extra onRefresh used, 0 if it was never set.
        startActivity(Intent(this, LiveActivity::class.java)
                .putExtra(LiveActivity.EXTRAS_CLASSES_ID, mClasses.id)
                .putExtra(LiveActivity.EXTRAS_SESSION_ID, intent.getIntExtra("EXTRAS_SESSION_ID", 0)))
    }

    override fun onChildItemClicked(classes: Classes?, course: Course?, onboard: Onboard?,
                                    material: Material?, slot: Slot?, isPreview: Boolean?) {}

    companion object Launcher {

        val launcher: Launcher
            get() = this

        /**
         * Each extra written here is read back by name in onCreate, onRefresh, showSessionDetail
         * or onJoinClick; leaving learningPathId at 0 loads the session outside a learning path.
         */
        fun start(activity: Activity, mClasses: Classes, idSession: Int, isAllowEnroll: Boolean = false,
                  sectionId: Int = 0, learningPathId: Int = 0, learningPathSectionId: Int = 0) {
            val intent = Intent(activity, SessionDetailActivity::class.java)
            intent.putExtra("EXTRAS_CLASSES", mClasses)
            intent.putExtra("EXTRAS_SESSION_ID", idSession)
            intent.putExtra("EXTRAS_IS_ALLOW_ENROLL", isAllowEnroll)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            activity.startActivity(intent)
        }
    }
}
