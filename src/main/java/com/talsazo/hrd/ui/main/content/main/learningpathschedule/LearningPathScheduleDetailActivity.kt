/*
 * Runs learning-path enrolment around LearningPathFragment. onCreate injects, attaches
 * LearningPathPresenter, calls initWithDataManager and adds the fragment on a fresh start only.
 * Enrolment runs through the callbacks in order. showEnrollCondition opens ActivityEnrollDialog,
 * option 1 checks for schedule conflicts, and showNoConflict enrols. showConflicts opens
 * ScheduleConflictActivity instead, and showEnrolled reloads the fragment. Each step reads the
 * current path from the fragment in frameLayout.
 */
package com.talsazo.hrd.ui.main.content.main.learningpathschedule

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.decoration.ActivityEnrollDialog
import app.learningpath3.LearningPathPresenter
import app.learningpath3.LearningPathScheduleView
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.form.enroll.EnrollFormActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.scheduleconflict.ScheduleConflictActivity
import com.talsazo.hrd.util.EnrollClickListener
import com.talsazo.hrd.util.PlaylistPermissionUtil
import learningpath3.LearningPathFragment
import logging.Logger
import javax.inject.Inject

/**
 * Hosts the learning-path detail (LearningPathFragment). The fragment reads the bottom bar from this
 * activity's layout and casts the activity to the two listeners below on attach. The bottom
 * button's enrol call ends in showEnrollCondition: the enrol confirmation, then the schedule
 * conflict check and the enrolment through LearningPathPresenter.
 */
class LearningPathScheduleDetailActivity : BaseMvpActivity(),
        EnrollClickListener,
        PlaylistPermissionUtil.OnAddToPlaylistListener,
        LearningPathScheduleView,
        ConfirmDialog2.ConfirmClickListener {

    /**
     * Filled by activityComponent.inject at the start of onCreate.
     */
    @Inject
    lateinit var presenter: LearningPathPresenter

    /**
     * showEnrollCondition and showAlertError read this field, so they must not run before
     * onDataManagerReady has set it.
     */
    private lateinit var dataManager: DataManager

    override fun getLayoutId(): Int = R.layout.activity_classes_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(this)
        presenter.initWithDataManager()
        // On recreation the fragment manager restores the existing fragment, so adding another
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.frameLayout, LearningPathFragment.newInstance(
                            intent.getIntExtra("EXTRAS_LEARNINGPATH_ID", 0),
                            intent.getIntExtra("EXTRAS_LEARNINGPATH_TYPE", 0)))
                    .commit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Throws if frameLayout holds no LearningPathFragment, so every caller relies on the fragment
     * being added first.
     */
    private fun pathFragment(): LearningPathFragment =
            supportFragmentManager.findFragmentById(R.id.frameLayout) as LearningPathFragment

    override fun onDataManagerReady(dataManager: DataManager) {
        this.dataManager = dataManager
        // The toolbar gets an empty title and is styled with the DataManager it receives.
        setupToolbar(findViewById(R.id.toolBar), "", dataManager)
    }

    override fun showEnrollCondition() {
        val learningPath = pathFragment().learningPath
        // The learning-path id is passed twice, and the type comes from EXTRAS_LEARNINGPATH_TYPE,
        // 0 when absent; the dialog reports back through onOptionSelected.
        ActivityEnrollDialog(this, dataManager, learningPath.name, learningPath.id, "learning_path.learningpath",
                learningPath.enroll_condition, learningPath.id, 0, intent.getIntExtra("EXTRAS_LEARNINGPATH_TYPE", 0),
                0, ArrayList(), listener = this)
    }

    override fun onOptionSelected(option: Int) {
        // Only option 1 continues to the conflict check; every other option ends the flow.
        if (option == 1) presenter.checkScheduleConflict(pathFragment().learningPath.id)
    }

    override fun onConfirm2() {}

    override fun showNoConflict() {
        // Runs only after the conflict check found nothing, and enrols the path the fragment
        // currently holds.
        presenter.enroll(pathFragment().learningPath)
    }

    override fun showConflicts(conflicts: ContentConflictResponse) {
        ScheduleConflictActivity.start(this, conflicts)
    }

    override fun showEnrolled(learningPath: LearningPath) {
        // Asks the fragment to load its learning path again after enrolment.
        pathFragment().loadLearningPath()
    }

    override fun openForm(learningPathId: Int, formId: Int) {
        EnrollFormActivity.start(this, learningPathId, formId, intent.getIntExtra("EXTRAS_LEARNINGPATH_TYPE", 0),
                "learning_path.learningpath")
    }

    override fun showAlertError(code: Int) {
        // Turns the HTTP code into an alert with ServiceResult, using the stored DataManager.
        ServiceResult.onAlertError(this, code, dataManager)
    }

    override fun onError(error: Throwable) {
        // A null message becomes the text "null" through toString, both in the log and in the
        // toast.
        Logger.log(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun onAddToPlaylistClicked(selectedPlaylist: Int, selectedContentType: Int, btnIndex: Int) {
        SelectPlaylistActivity.start(this, selectedPlaylist, selectedContentType)
    }

    companion object Launcher {

        val launcher: Launcher
            get() = this

        /**
         * slotId is stored under EXTRAS_LEARNINGPATH_TYPE, and onCreate passes it to the fragment
         * as its type. When a fragment is given, the fragment starts the activity instead of from.
         */
        fun launch(from: Activity, learningPathId: Int, slotId: Int, fragment: Fragment? = null) {
            val intent = Intent(from, LearningPathScheduleDetailActivity::class.java)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", slotId)
            if (fragment != null) fragment.startActivity(intent) else from.startActivity(intent)
        }

        /**
         * Forwards to launch with no fragment.
         */
        fun launch(from: Activity, id: Int, isStart: Int) = launch(from, id, isStart, null)

        fun start(activity: Activity, learningPathId: Int, learningPathType: Int, fragment: Fragment? = null) =
                launch(activity, learningPathId, learningPathType, fragment)

        /**
         * Only learningPathId and learningPathType reach the intent.
         */
        fun start(activity: Activity, learningPathId: Int, learningPathType: Int, expInfoId: Int, validityId: Int) =
                launch(activity, learningPathId, learningPathType)

        /**
         * Forwards to launch with no fragment.
         */
        fun launchWithSchedule(activity: Activity, learningPathId: Int, learningPathType: Int) =
                launch(activity, learningPathId, learningPathType)
    }
}
