package com.talsazo.hrd.ui.main.content.main.learningpathschedule

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivity
import com.talsazo.hrd.util.EnrollClickListener
import com.talsazo.hrd.util.PlaylistPermissionUtil
import learningpath3.LearningPathFragment

/**
 * Hosts the learning-path detail (LearningPathFragment). The fragment reads the bottom bar from this
 * activity's layout and casts the activity to the two listeners below on attach.
 */
class LearningPathScheduleDetailActivity : BaseMvpActivity(),
        EnrollClickListener,
        PlaylistPermissionUtil.OnAddToPlaylistListener {

    override fun getLayoutId(): Int = R.layout.activity_classes_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.frameLayout, LearningPathFragment.newInstance(
                            intent.getIntExtra("EXTRAS_LEARNINGPATH_ID", 0),
                            intent.getIntExtra("EXTRAS_LEARNINGPATH_TYPE", 0)))
                    .commit()
        }
    }

    override fun onAddToPlaylistClicked(selectedPlaylist: Int, selectedContentType: Int, btnIndex: Int) {
        SelectPlaylistActivity.start(this, selectedPlaylist, selectedContentType)
    }

    companion object Launcher {

        val launcher: Launcher
            get() = this

        fun launch(from: Activity, learningPathId: Int, slotId: Int, fragment: Fragment? = null) {
            val intent = Intent(from, LearningPathScheduleDetailActivity::class.java)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", slotId)
            if (fragment != null) fragment.startActivity(intent) else from.startActivity(intent)
        }

        fun launch(from: Activity, id: Int, isStart: Int) = launch(from, id, isStart, null)

        fun start(activity: Activity, learningPathId: Int, learningPathType: Int, fragment: Fragment? = null) =
                launch(activity, learningPathId, learningPathType, fragment)

        fun start(activity: Activity, learningPathId: Int, learningPathType: Int, expInfoId: Int, validityId: Int) =
                launch(activity, learningPathId, learningPathType)

        fun launchWithSchedule(activity: Activity, learningPathId: Int, learningPathType: Int) =
                launch(activity, learningPathId, learningPathType)
    }
}
