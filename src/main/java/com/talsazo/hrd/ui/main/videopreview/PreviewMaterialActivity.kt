/*
 * Plays one video behind a cover image. A caller launches it through start, passing a cover image
 * and a video URL as extras. onCreate injects the presenter and player, reads those extras, asks
 * the presenter to load data and then builds the player. The cover layout stays on top until the
 * play button hides it and resumes playback, and going back pauses the player.
 */
package com.talsazo.hrd.ui.main.videopreview

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.LivePlayerController
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.google.android.exoplayer2.ui.PlayerView
import extensions.load
import javax.inject.Inject

import previewmaterial.PreviewPresenter

class PreviewMaterialActivity : BaseMvpActivity(), PreviewMaterialView {

    @Inject lateinit var presenter: PreviewPresenter
    private lateinit var mDataManager: DataManager
    @Inject lateinit var exoPlayer: LivePlayerController

    var videoUrl = ""
    var coverImage = ""

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
    }

    override fun onBackPressed() {
        super.onBackPressed()
        exoPlayer.pause()
    }

    /**
     * Landscape goes fullscreen by adding the window flag; any other orientation clears it again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /**
     * Injection must come before attachView, and readIntentExtras must fill videoUrl and
     * coverImage before setupPlayer uses them. setupPlayer also reads mDataManager, so
     * setDataManager must have been called by then, or the lateinit read throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(this)
        readIntentExtras()
        presenter.loadData()
        setupPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getLayoutId() = R.layout.view_exoplayer_only

    private fun startPlayback(view: View) {
        findViewById<ConstraintLayout>(ViewIds.coverLayout).visibility = View.GONE
        findViewById<PlayerView>(ViewIds.playerView).visibility = View.VISIBLE
        exoPlayer.resume()
    }

    private fun onCloseClicked(view: View) {
        onBackPressed()
    }

    /**
     * When a bundle is present, both extras are required, because a missing one makes the non-null
     * assertion throw. With no extras at all, both fields stay empty.
     */
    fun readIntentExtras() {
        intent.extras?.let { extra ->
            videoUrl = extra.getString("EXTRAS_VIDEO_URL")!!
            coverImage = extra.getString("EXTRAS_VIDEO_IMAGE")!!
        }
    }

    fun setupPlayer() {
        findViewById<ConstraintLayout>(ViewIds.coverLayout).visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.img_cover).load(coverImage)
        exoPlayer.initPlayer(
            this, mDataManager.primaryColor, findViewById<PlayerView>(ViewIds.playerView),
            true,
            true, coverImage
        )
        // The URL is handed to the player here, but the cover stays visible until the play button
        // is pressed.
        exoPlayer.playUrl(videoUrl, false, 0, 0)
        findViewById<ConstraintLayout>(ViewIds.playButton).setOnClickListener(::startPlayback)
        findViewById<ImageView>(ViewIds.backButton).setOnClickListener(::onCloseClicked)
    }

    companion object {

        /**
         * The caller gets the result back under request code 999.
         */
        fun start(activity: Activity, image: String, url: String) {
            Intent(activity, PreviewMaterialActivity::class.java).apply {
                putExtra("EXTRAS_VIDEO_URL", url)
                putExtra("EXTRAS_VIDEO_IMAGE", image)
            }.let {
                activity.startActivityForResult(it, 999)
            }
        }
    }
}
