/*
 * Wraps one ExoPlayer, the PlayerView it draws into, and the live and rerun overlay views found
 * inside that PlayerView. A screen first calls initPlayer or initPlayerWithCallback. These store
 * the context (cast to Activity), the view and the colour, set up either the cover layout or the
 * mini layout, and build the player. setupLivePlayer and setupReplayPlayer then wire the overlays,
 * and playUrl loads media. The fullscreen toggle requests an activity orientation and resizes the
 * PlayerView between 0×0 and MATCH_PARENT, hiding or restoring the comment bar. A Timer thread
 * adds one to the shared position counter every second, and a main-thread Runnable redraws it as
 * elapsed time.
 */
package com.talsazo.hrd.base

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewpager.widget.ViewPager

import com.talsazo.bki.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Live
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.ScreenHelper
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util

import extensions.IconBinder
import extensions.ImageLoader

import java.util.Timer
import java.util.TimerTask

class LivePlayerController {

    /**
     * Assigned only by the init methods; buildMediaSource uses it for every non-mp3/mp4 URI, so
     * building a source before init throws UninitializedPropertyAccessException.
     */
    private lateinit var mediaDataSourceFactory: DataSource.Factory
    private lateinit var playerView: PlayerView
    private lateinit var activity: Activity
    private lateinit var context: Context
    private var btnExit: ConstraintLayout? = null
    private var coverUrl: String? = null
    /**
     * Held in milliseconds: playUrl converts seconds to ms, and pause stores the player's
     * currentPosition.
     */
    private var startPosition: Long = 0

    private var tvPosition: TextView? = null
    /**
     * Assigned only in setupFullScreenButton, which is reached through setupCover, so
     * enterFullScreen and restorePortraitLayout need the cover path to have run first.
     */
    private lateinit var mFullScreenIcon: ImageView

    /**
     * Set by setupReplayPlayer; when its current page is 1, the fullscreen methods also change the
     * comment bar.
     */
    private var vpItem: ViewPager? = null
    private var imgCover: ImageView? = null
    private var commentBar: LinearLayout? = null
    private var edtComment: EditText? = null

    /**
     * Null before init and after release; every method that uses it goes through ?.let, so those
     * calls quietly do nothing then.
     */
    var player: ExoPlayer? = null
        private set

    /**
     * Nothing in this class reassigns it, so playUrl's check passes and its seek targets window 0.
     */
    private var windowIndex = 0
    private var timer: Timer? = null
    @Volatile var position = 0
    /**
     * Passed to Color.parseColor in setupMiniLayout, so it must be a colour string that method
     * accepts, such as "#FF0000", or an IllegalArgumentException is thrown.
     */
    private var primaryColor: String = ""
    private var showFullScreenButton: Boolean = true

    // 풀스크린 허용 여부
    var fullScreenEnabled: Boolean = false

    // 채팅바 사용 여부
    private var commentBarEnabled: Boolean = true

    /**
     * Chooses which branch the fullscreen button's click takes.
     */
    var isFullScreen: Boolean = false

    fun setStartPosition(position: Long) {
        startPosition = position
    }

    fun getStartPosition(): Long = startPosition

    /**
     * Takes the same monitor as the Timer task, so a manual jump and a tick cannot lose each
     * other's update.
     */
    fun addPosition(position: Int) {
        synchronized(this) { this.position += position }
    }

    /**
     * startPosition and fileLength are in seconds. Example: 120 of 600 gives (120−1)×1000 = 119000
     * ms; 595 of 600 leaves 5 ≤ 10 seconds, so playback restarts at 0. The stored start is updated
     * even when url is null.
     */
    fun playUrl(url: String?, autoPlay: Boolean, startPosition: Int = 0, fileLength: Int = 0) {
        if (startPosition != 0) {
            if ((fileLength - startPosition) <= 10) {
                this.startPosition = 0
            } else {
                this.startPosition = ((startPosition - 1) * 1000).toLong()
            }
        } else {
            this.startPosition = 0
        }
        if (url == null) return

        val mediaUri = Uri.parse(url)
        val mediaSource: MediaSource = buildMediaSource(mediaUri)
        player?.let {
            // The seek runs before the new source is prepared, so a nonzero start only takes
            // effect on the prepare branch that keeps position.
            if (windowIndex != -1) {
                playerView.player?.seekTo(windowIndex, this.startPosition)
            }
            // A nonzero start uses prepare(source, resetPosition=false, resetState=false) to keep
            // the seek. Otherwise setMediaSource replaces the source and starts from its default
            // position.
            val b = this.startPosition != 0L
            if (b) {
                it.prepare(mediaSource, false, false)
            } else {
                it.setMediaSource(mediaSource)
                it.prepare()
            }
            // When autoPlay is false, playWhenReady is left as it was, so a player that was
            // already playing keeps going.
            if (autoPlay) {
                it.setPlayWhenReady(true)
            }
        }
    }

    /**
     * Example: 16 and 9 give "16:9" for the child R.id.playerView. The ratio only shapes a side
     * sized 0, which restorePortraitLayout sets.
     */
    fun setAspectRatio(constraintLayout: ConstraintLayout, width: Int, height: Int) {
        val constraintSet = ConstraintSet()
        val ratio = String.format("%d:%d", width, height)
        constraintSet.clone(constraintLayout)
        constraintSet.setDimensionRatio(R.id.playerView, ratio)
        constraintSet.applyTo(constraintLayout)
    }

    /**
     * The isInitialized guard lets a screen call this before any player view is attached.
     */
    fun setPlaying(playing: Boolean) {
        if (::playerView.isInitialized) {
            if (playing) playerView.showController() else playerView.hideController()
        }
    }

    /**
     * On a safe-call assignment, the right side runs only when imgCover is non-null, so
     * controllerHideOnTouch changes only after setupLivePlayer has found the cover. While the
     * cover shows, touches do not hide the controller.
     */
    fun setCoverVisible(visible: Boolean) {
        imgCover?.visibility = if (visible) {
            playerView.controllerHideOnTouch = false
            View.VISIBLE
        } else {
            playerView.controllerHideOnTouch = true
            View.GONE
        }
    }

    /**
     * Re-preparing after setPlayWhenReady(true) recovers a player that went idle, for example
     * after an error.
     */
    fun resume() {
        player?.let {
            it.setPlayWhenReady(true)
            it.prepare()
        }
    }

    /**
     * A cancelled Timer cannot be reused; setupLivePlayer creates a fresh one. The position text
     * keeps being redrawn because positionUpdater is not removed.
     */
    fun cancelTimer() {
        timer?.cancel()
    }

    /**
     * Fires only on STATE_READY and passes !playWhenReady. The callback gets true when the player
     * is ready but paused and false when it is ready and playing.
     */
    class PlaybackReadyListener(private val click: (isRun: Boolean) -> Unit) : Player.Listener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playbackState == Player.STATE_READY) {
                if (playWhenReady) {
                    click(false)
                } else {
                    click(true)
                }
            }
        }
    }

    /**
     * Reposts itself on tvPosition's handler, so it runs on the main thread about once a second
     * after setupLivePlayer first posts it.
     */
    private val positionUpdater: Runnable = object : Runnable {
        override fun run() {
            updatePositionText()
            // Again after the 1000 ms the timer counts the position in.
            tvPosition!!.postDelayed(this, 1000)
        }
    }

    /**
     * Examples: 42 gives "00:42"; 75 gives 1 minute 15 seconds, "01:15"; 3725 gives 1 hour 2
     * minutes 5 seconds, "1:02:05".
     */
    private fun updatePositionText() {
        tvPosition?.let {
            val lHours = position / 3600
            val lMinutes = position % 3600 / 60
            val lSeconds = position % 60

            if (position in 0..59) {
                it.text = String.format("00:%02d", lSeconds)
            } else if (60 <= position && 3599 >= position) {
                it.text = String.format("%02d:%02d", lMinutes, lSeconds)
            } else {
                it.text = String.format("%d:%02d:%02d", lHours, lMinutes, lSeconds)
            }
        }
    }

    /**
     * The choice rests on a case-sensitive suffix of the last path segment. "a.mp4" is played
     * progressively over plain HTTP, while "a.m3u8" or "A.MP4" goes to HLS. A URI with no path
     * segment throws a NullPointerException on the !!.
     */
    fun buildMediaSource(uri: Uri): MediaSource {
        return if (uri.lastPathSegment!!.endsWith(".mp3") || uri.lastPathSegment!!.endsWith(".mp4")) {
            val dataSourceFactory = DefaultHttpDataSource.Factory()
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
        } else {
            HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
        }
    }

    /**
     * Width and height 0 mean match-constraints in a ConstraintLayout, so the view returns to the
     * size its constraints and ratio give. The icon and exit button differ depending on whether
     * fullScreenEnabled is set.
     */
    fun restorePortraitLayout() {
        isFullScreen = false

        if (fullScreenEnabled) {
            if (commentBarEnabled) commentBar?.visibility = View.VISIBLE
            IconBinder.setIcon(mFullScreenIcon, R.drawable.ic_new_full_screen)
            btnExit?.let { setExitButtonVisible(true) }
        } else {
            IconBinder.setIcon(mFullScreenIcon, R.drawable.ic_fullscreen)
        }

        val layoutParams = playerView.layoutParams
        layoutParams.width = 0
        layoutParams.height = 0
        playerView.layoutParams = layoutParams

        // On page 1 of the replay pager, the comment bar comes back only when commentBarEnabled is
        // set.
        vpItem?.let {
            if (it.currentItem == 1) {
                if (commentBarEnabled) {
                    commentBar?.let { bar -> bar.visibility = View.VISIBLE }
                        ?: run { commentBar!!.visibility = View.GONE }
                } else {
                    commentBar!!.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Shrinks the player to a full-width 60 dp strip with the video frame hidden. A show timeout
     * of 0 keeps the controller visible, so only the tinted play, pause and progress controls
     * remain.
     */
    fun setupMiniLayout() {
        val layoutParams = playerView.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ScreenHelper(context).dpToPx(60)
        playerView.layoutParams = layoutParams

        playerView.controllerHideOnTouch = false
        playerView.controllerShowTimeoutMs = 0

        playerView.findViewById<AspectRatioFrameLayout>(R.id.exo_content_frame).visibility =
            View.GONE

        playerView.findViewById<ImageButton>(R.id.exo_play).setColorFilter(
            Color.parseColor(primaryColor)
        )

        playerView.findViewById<ImageButton>(R.id.exo_pause).setColorFilter(
            Color.parseColor(primaryColor)
        )

        val timeBar = playerView.findViewById<DefaultTimeBar>(R.id.exo_progress)
        timeBar.setPlayedColor(Color.parseColor(primaryColor))
        timeBar.setScrubberColor(Color.parseColor(primaryColor))
    }

    /**
     * Entering fullscreen hides the keyboard for the comment field first, then requests landscape,
     * then resizes. Leaving it requests portrait before restoring the layout.
     */
    fun setupFullScreenButton() {
        mFullScreenIcon = playerView.findViewById(R.id.btnFullScreen)
        mFullScreenIcon.setOnClickListener {
            if (!isFullScreen) {
                edtComment?.let { et ->
                    KeyboardUtil.hideKeyboard(context, et)
                }

                setLandscapeOrientation()

                enterFullScreen()
            } else {
                setPortraitOrientation()
                restorePortraitLayout()
            }
        }

        if (!showFullScreenButton) {
            mFullScreenIcon.visibility = View.GONE
        } else {
            mFullScreenIcon.visibility = View.VISIBLE
        }
    }

    /**
     * Sets the flag before resizing so that isFullScreen is already true for the next click. The
     * comment bar is hidden either when fullScreenEnabled is set or when the pager shows page 1.
     */
    fun enterFullScreen() {
        isFullScreen = true

        if (fullScreenEnabled) {
            commentBar?.visibility = View.GONE
            IconBinder.setIcon(mFullScreenIcon, R.drawable.ic_new_mini_screen)
            btnExit?.let { setExitButtonVisible(false) }
        } else {
            IconBinder.setIcon(mFullScreenIcon, R.drawable.ic_fullscreen_exit)
        }

        val layoutParams = playerView.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        playerView.layoutParams = layoutParams

        vpItem?.let {
            if (it.currentItem == 1) {
                commentBar?.visibility = View.GONE
            }
        }
    }

    /**
     * IMMERSIVE_STICKY lets a swipe reveal the bars briefly without clearing the hidden state.
     */
    fun hideSystemUi() {
        playerView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    fun showSystemUi() {
        playerView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    // As setPlaying: a screen can ask before its player view is attached (a YouTube material has none).
    fun setUseController(useController: Boolean) {
        if (::playerView.isInitialized) {
            playerView.useController = useController
        }
    }

    /**
     * Saves the current position in ms before re-preparing, so getStartPosition can report where
     * playback stopped.
     */
    fun pause() {
        player?.let {
            it.setPlayWhenReady(false)
            startPosition = it.currentPosition
            it.prepare()
        }
    }

    /**
     * Nulling the field makes later calls no-ops; a new init is needed to play again.
     */
    fun release() {
        player?.let {
            it.release()
            player = null
        }
    }

    /**
     * Does nothing while the player is null. Otherwise it redraws the layout for the given state
     * and then seeks to positionMs, in milliseconds.
     */
    fun applyFullScreenState(fullScreen: Boolean, positionMs: Long) {
        player?.let {
            isFullScreen = fullScreen
            if (fullScreen) {
                enterFullScreen()
            } else {
                restorePortraitLayout()
            }
            it.seekTo(positionMs)
        }
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. cover picks
     * setupCover (which also wires the fullscreen button) or setupMiniLayout, and both run before
     * the player exists.
     */
    fun initPlayer(
        context: Context, primaryColor: String, playerView: PlayerView, cover: Boolean,
        showFullScreenButton: Boolean, coverUrl: String?,
    ) {
        this.context = context
        this.activity = this.context as Activity
        this.primaryColor = primaryColor
        this.playerView = playerView
        this.showFullScreenButton = showFullScreenButton
        this.coverUrl = coverUrl
        if (cover) {
            setupCover()
        } else {
            setupMiniLayout()
        }

        val mainHandler = Handler()
        val bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
        mediaDataSourceFactory = DefaultDataSourceFactory(
            context, Util.getUserAgent(context, context.getString(R.string.app_name))
        )

        val trackSelector: DefaultTrackSelector = DefaultTrackSelector(context)
        player = ExoPlayer.Builder(context).setTrackSelector(trackSelector).build()
        playerView.requestFocus()

        playerView.player = player
    }

    /**
     * Same setup as initPlayer, plus optional muting and a readiness listener. The unmuted branch
     * writes back the player's own volume, leaving it unchanged.
     */
    fun initPlayerWithCallback(
        context: Context, primaryColor: String, playerView: PlayerView, cover: Boolean,
        showFullScreenButton: Boolean, coverUrl: String?, muted: Boolean, click: (isRun: Boolean) -> Unit
    ) {
        this.context = context
        this.activity = this.context as Activity
        this.primaryColor = primaryColor
        this.playerView = playerView
        this.showFullScreenButton = showFullScreenButton
        this.coverUrl = coverUrl
        if (cover) {
            setupCover()
        } else {
            setupMiniLayout()
        }

        val mainHandler = Handler()
        val bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
        mediaDataSourceFactory = DefaultDataSourceFactory(
            context, Util.getUserAgent(context, context.getString(R.string.app_name))
        )

        val trackSelector: DefaultTrackSelector = DefaultTrackSelector(context)
        player = ExoPlayer.Builder(context).setTrackSelector(trackSelector).build()
        if (muted) {
            player?.setVolume(0f)
        } else {
            val volume = player?.volume!!
            player?.setVolume(volume)
        }

        playerView.requestFocus()

        playerView.player = player

        playerView.player?.addListener(PlaybackReadyListener(click))
    }

    /**
     * exo_shutter is the view ExoPlayer shows before the first frame, so the cover image fills
     * that gap.
     */
    fun setupCover() {
        val shutter = playerView.findViewById<ImageView>(R.id.exo_shutter)
        coverUrl?.let { ImageLoader.loadImage(shutter, it) }

        setupFullScreenButton()
    }

    fun setLandscapeOrientation() {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    fun setPortraitOrientation() {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Needs btnExit found by setupLivePlayer; the !! throws otherwise, which is why the fullscreen
     * methods call it inside btnExit?.let.
     */
    fun setExitButtonVisible(visible: Boolean) {
        btnExit!!.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Must run after init, since it looks up views inside playerView. It stores the comment bar
     * and flags used by the fullscreen methods, then starts both the redraw loop and the seconds
     * counter.
     */
    fun setupLivePlayer(
        status: Int,
        mCommentBar: LinearLayout,
        edtComment: EditText,
        fullPlayEnabled: Boolean,
        commentBarEnabled: Boolean
    ) {
        isFullScreen = false

        this.commentBar = mCommentBar
        this.edtComment = edtComment
        this.fullScreenEnabled = fullPlayEnabled
        this.commentBarEnabled = commentBarEnabled

        btnExit = playerView.findViewById(R.id.btnExit)

        // 커버 데이터 로드
        imgCover = playerView.findViewById(R.id.imgCover)
        ImageLoader.loadImage(imgCover, coverUrl)

        val layoutLive =
            playerView.findViewById<LinearLayout>(R.id.exo_layoutLive)
        tvPosition =
            playerView.findViewById(R.id.exo_live_position)
        // Posting puts the first draw on the next main-loop pass, after the view is attached.
        tvPosition!!.post(positionUpdater)
        val layoutRerun =
            playerView.findViewById<LinearLayout>(R.id.exo_layoutRerun)
        val layoutPlay = playerView.findViewById<RelativeLayout>(R.id.layoutPlayPause)
        val timeBar = playerView.findViewById<DefaultTimeBar>(R.id.exo_progress)
        val tvReplayPosition = playerView.findViewById<TextView>(R.id.exo_position)

        // Statuses 1 and 2 show the live layout with its live label and 5 shows the rerun layout.
        // Any other status leaves both as inflated.
        when (status) {
            1, 2 -> {
                layoutLive.visibility = View.VISIBLE
                playerView.findViewById<LinearLayout>(R.id.layoutLiveStatus).visibility = View.VISIBLE
                layoutRerun.visibility = View.GONE
            }
            5 -> {
                layoutLive.visibility = View.GONE
                layoutRerun.visibility = View.VISIBLE
            }
        }

        // The task's first tick runs with no delay, so position rises by one at once and then once
        // every 1000 ms on the Timer's own thread.
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // The lock is taken on the controller and not on the TimerTask, which is what
                // plain this would mean inside the object expression, so it matches addPosition.
                synchronized(this@LivePlayerController) {
                    this@LivePlayerController.position = this@LivePlayerController.position + 1
                }
            }
        }, 0, 1000)

        setExitButtonVisible(true)
        btnExit!!.setOnClickListener { activity.onBackPressed() }
    }

    /**
     * Must follow setupLivePlayer's view lookups on the same playerView. For statuses 1 and 2 the
     * position is INVISIBLE, keeping its space, while play controls are GONE. Status 5 shows both
     * and relabels tvLive with the dictionary entry for "rerun".
     */
    fun setupReplayPlayer(mDataManager: DataManager,
                          mLive: Live,
                          vpItem: ViewPager,
                          mCommentBar: LinearLayout,
                          edtComment: EditText) {
        this.vpItem = vpItem
        this.commentBar = mCommentBar
        this.edtComment = edtComment

        val layoutPosition = playerView.findViewById<LinearLayout>(R.id.layoutPosition)
        val layoutPlay = playerView.findViewById<RelativeLayout>(R.id.layoutPlayPause)
        val layoutLiveStatus = playerView.findViewById<LinearLayout>(R.id.layoutLiveStatus)
        // This local shadows the field, so the field stays as setupLivePlayer left it (the same
        // view, read here as a plain View for its click).
        val btnExit = playerView.findViewById<View>(R.id.btnExit)
        val label = playerView.findViewById<TextViewCustom>(R.id.tvLive)
        when (mLive.status) {
            1, 2 -> {
                layoutPosition.visibility = View.INVISIBLE
                layoutPlay.visibility = View.GONE
                layoutLiveStatus.visibility = View.VISIBLE
            }
            5 -> {
                layoutPosition.visibility = View.VISIBLE
                layoutPlay.visibility = View.VISIBLE
                layoutLiveStatus.visibility = View.VISIBLE

                label.background = context.getDrawable(R.drawable.stroke_white_rad_3)
                label.text = mDataManager.getDict("rerun")
            }
        }

        btnExit.setOnClickListener { activity.onBackPressed() }
    }
}
