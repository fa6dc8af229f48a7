/*
 * Shows one class or event by placing a ScheduleFragment in the frame, built from intent extras
 * that the companion's launchers write under fixed keys. Callbacks coming back from the fragment
 * read its loaded class through the classes property and open check-in, session detail or the
 * playlist picker, or rebuild the fragment. The toolbar menu adds an inbox entry keyed by the same
 * class id extra. Launchers and showClassDetail must use the same extra keys, because any missing
 * extra silently falls back to 0, an empty string, false or an empty list.
 */
package com.talsazo.hrd.ui.main.content.main.classes.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import app.classes4.ScheduleFragment
import com.talsazo.bki.R
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.checkin.CheckInActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.type.curriculum.detail.SessionDetailActivity
import com.talsazo.hrd.ui.main.content.minor.inbox.InboxActivity
import com.talsazo.hrd.base.SessionCallbacks
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivity
import com.talsazo.hrd.util.CancelClassListener
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.PlaylistPermissionUtil
import schedule.ScheduleListener
import java.util.ArrayList

/**
 * Hosts the class / event detail (ScheduleFragment). The fragment reads the bottom bars from this
 * activity's layout and casts the activity to the five listeners below on attach.
 */
class ClassesDetailActivity : BaseMvpActivity(),
        CancelClassListener,
        SessionCallbacks,
        ScheduleListener,
        MultiContentListener,
        PlaylistPermissionUtil.OnAddToPlaylistListener {

    override fun getLayoutId(): Int = R.layout.activity_classes_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar()
        // On recreation the fragment manager restores the existing fragment itself, so a second
        // replace here would throw away its state and load the class again.
        if (savedInstanceState == null) showClassDetail()
    }

    // The toolbar carries the inbox item below.
    override fun setupToolbar() {
        // The title is the data manager's dictionary entry for "classes".
        setupToolbar(findViewById(R.id.toolBar), dataManagerUtils.dataManager.getDict("classes"), dataManagerUtils.dataManager)
    }

    /**
     * Uses replace, so each call discards the current ScheduleFragment and builds a new one from
     * the same intent. None of the launchers below set EXTRAS_SLOT_ID or
     * EXTRAS_IS_SELECT_FORM_CLASS_PROGRAM, so through them the fragment gets 0 and false for those
     * two.
     */
    fun showClassDetail() {
        val schedulePaths: ArrayList<SchedulePath> =
                intent.getParcelableArrayListExtra("EXTRAS_SCHEDULE_PATH_LIST") ?: ArrayList()
        supportFragmentManager.beginTransaction()
                .replace(R.id.frameLayout, ScheduleFragment.newInstance(
                        intent.getIntExtra("EXTRAS_CLASSES_ID", 0),
                        intent.getIntExtra("EXTRAS_CONTENT_ID", 0),
                        intent.getIntExtra("EXTRAS_CONTENT_SECTION_ID", 0),
                        intent.getIntExtra("EXTRAS_EVENT_PROGRAM_ID", 0),
                        intent.getIntExtra("EXTRAS_LEARNINGPATH_TYPE", 0),
                        intent.getStringExtra("EXTRAS_CONTENT_TYPE") ?: "",
                        intent.getBooleanExtra("EXTRAS_IS_FROM_SCHEDULE", false),
                        intent.getIntExtra("EXTRAS_SLOT_ID", 0),
                        schedulePaths,
                        intent.getBooleanExtra("EXTRAS_IS_SELECT_FORM_CLASS_PROGRAM", false)))
                .commit()
    }

    /**
     * Because showClassDetail replaces the fragment, anything the current fragment loaded is
     * dropped, and the class is fetched again from the intent's ids.
     */
    override fun onCancelClass() {
        // No cancel screen for a single class exists in the tree; the detail is reloaded.
        showClassDetail()
    }

    /** The class the detail fragment shows, once loaded. */
    private val classes: Classes?
        get() = (supportFragmentManager.findFragmentById(R.id.frameLayout) as? ScheduleFragment)?.classes

    // The schedule row's QR code (check-in) button.
    override fun onRefresh() {
        // A tap before the class has loaded opens nothing.
        classes?.let { CheckInActivity.start(this, it) }
    }

    override fun onPageChanged(position: Int) {}

    override fun onSessionSelected(session: Session) {
        // The session detail needs both the loaded class and the picked session's id. Without a
        // loaded class, nothing is opened.
        classes?.let { SessionDetailActivity.launcher.start(this, it, session.id) }
    }

    // The inbox item opens the class's messages, as the course detail's inbox opens its messenger.
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_inbox, menu)
        // Returning true is what makes the inflated inbox item appear.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_inbox) {
            // A missing class id extra opens the inbox for id 0.
            InboxActivity.start(this, intent.getIntExtra("EXTRAS_CLASSES_ID", 0))
            return true
        }
        // Any item other than the inbox, such as the toolbar's up action, is left to the base
        // activity.
        return super.onOptionsItemSelected(item)
    }

    override fun onAddToPlaylistClicked(selectedPlaylist: Int, selectedContentType: Int, btnIndex: Int) {
        SelectPlaylistActivity.start(this, selectedPlaylist, selectedContentType)
    }

    companion object Launcher {

        /**
         * Returns the companion itself, so ClassesDetailActivity.launcher.start(...) and
         * ClassesDetailActivity.start(...) reach the same methods.
         */
        val launcher: Launcher
            get() = this

        fun start(activity: Activity, classesId: Int, contentType: String = "",
                  expInfoId: Int = 0, validityId: Int = 0, isSession: Boolean = false) {
            // Puts only the class id and content type into the intent, so the fragment receives 0,
            // false and an empty path list for everything else.
            val intent = Intent(activity, ClassesDetailActivity::class.java)
            intent.putExtra("EXTRAS_CLASSES_ID", classesId)
            intent.putExtra("EXTRAS_CONTENT_TYPE", contentType)
            activity.startActivity(intent)
        }

        /** SlotUtils passes a learning path's id, its section's id and its type under its own names onboardSectionId, onboardId and learningPathId. */
        fun start(activity: Activity, classesId: Int, onboardSectionId: Int, onboardId: Int,
                  contentId: Int = 0, learningPathId: Int = 0, contentType: String,
                  isPreview: Boolean, dependencies: ArrayList<SchedulePath>) {
            // As an example, start(a, 7, 3, 9, contentType = "x", isPreview = true, dependencies =
            // list) gives the fragment class 7, content 3, section 9, event program 0, path type
            // 0, "x", from-schedule true and that list.
            val intent = Intent(activity, ClassesDetailActivity::class.java)
            intent.putExtra("EXTRAS_CLASSES_ID", classesId)
            intent.putExtra("EXTRAS_EVENT_PROGRAM_ID", contentId)
            intent.putExtra("EXTRAS_CONTENT_ID", onboardSectionId)
            intent.putExtra("EXTRAS_CONTENT_SECTION_ID", onboardId)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathId)
            intent.putExtra("EXTRAS_CONTENT_TYPE", contentType)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isPreview)
            intent.putParcelableArrayListExtra("EXTRAS_SCHEDULE_PATH_LIST", dependencies)
            activity.startActivity(intent)
        }

        /**
         * The content type is always "event.event". When a fragment is given, the activity is
         * started from that fragment; otherwise it is started from the activity.
         */
        fun startWithContentType(from: Activity, classesId: Int, fragment: Fragment? = null) {
            val intent = Intent(from, ClassesDetailActivity::class.java)
            intent.putExtra("EXTRAS_CLASSES_ID", classesId)
            intent.putExtra("EXTRAS_CONTENT_TYPE", "event.event")
            if (fragment != null) fragment.startActivity(intent) else from.startActivity(intent)
        }

        fun startClassesDetail(from: Activity, classesId: Int, learningPathId: Int = 0,
                               learingPathSectionId: Int = 0, contentId: Int = 0,
                               typeLearningPath: Int = 0, contentTypeCode: String = "event.event",
                               mustProcessLearningPathBackAction: Boolean = false,
                               schedulePaths: ArrayList<SchedulePath> = ArrayList()) {
            // learningPathId becomes the content id, the section id becomes the content section
            // id, contentId becomes the event program id and mustProcessLearningPathBackAction
            // becomes the from-schedule flag.
            val intent = Intent(from, ClassesDetailActivity::class.java)
            intent.putExtra("EXTRAS_CLASSES_ID", classesId)
            intent.putExtra("EXTRAS_CONTENT_ID", learningPathId)
            intent.putExtra("EXTRAS_CONTENT_SECTION_ID", learingPathSectionId)
            intent.putExtra("EXTRAS_EVENT_PROGRAM_ID", contentId)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", typeLearningPath)
            intent.putExtra("EXTRAS_CONTENT_TYPE", contentTypeCode)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", mustProcessLearningPathBackAction)
            intent.putParcelableArrayListExtra("EXTRAS_SCHEDULE_PATH_LIST", schedulePaths)
            from.startActivity(intent)
        }

        /**
         * The explicit null is needed. Without it, the call would resolve to this two-argument
         * overload and call itself forever.
         */
        fun startWithContentType(from: Activity, id: Int) = startWithContentType(from, id, null)

        /**
         * The event program id is fixed at 0. selectedSectionType is stored as the learning path
         * type, sectionType as the content type and isSchedule as the from-schedule flag.
         */
        fun startClassesDetail(from: Activity, id: Int, learningPathId: Int, learningPathSectionId: Int,
                               selectedSectionType: Int, sectionType: String, isSchedule: Boolean,
                               scheduleList: ArrayList<SchedulePath>) =
                startClassesDetail(from, id, learningPathId, learningPathSectionId, 0,
                        selectedSectionType, sectionType, isSchedule, scheduleList)

        /**
         * learningPathScheduleStatus is stored as the learning path type, fKey as the content type
         * and useHeader as the from-schedule flag, with the event program id fixed at 0.
         */
        fun startFromLearningPath(from: Activity, classesId: Int, learningPathId: Int,
                                  learningPathSectionId: Int, learningPathScheduleStatus: Int,
                                  fKey: String, useHeader: Boolean, schedulePath: ArrayList<SchedulePath>) =
                startClassesDetail(from, classesId, learningPathId, learningPathSectionId, 0,
                        learningPathScheduleStatus, fKey, useHeader, schedulePath)
    }
}
