/*
 * Plays one media URL in a started service, shows it in a media notification and takes play, pause
 * and seek commands by local broadcast. onCreate builds the ExoPlayer and registers
 * controlReceiver, so the player exists before any command or start intent uses it. Each
 * onStartCommand swaps in a new PlayerNotificationManager, copies the intent extras into fields
 * and calls preparePlayback. preparePlayback picks a source type through createMediaSource, seeks
 * to the resume point and adds a listener that broadcasts "material-vdo-receiver" with isPause
 * whenever the playing state changes. Posting the notification makes the service foreground; a
 * cancelled notification stops it.
 */
package com.talsazo.hrd.helper

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.IBinder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.talsazo.bki.R
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinDetailActivity
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo.MaterialVdoAudioActivity
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util
import logging.Logger

/**
 * onBind returns null, so other components reach the service only through start intents and the
 * "player-service-receiver" broadcast.
 */
class PlayerService : Service() {

    /**
     * Assigned in onCreate; controlReceiver, preparePlayback and onDestroy all rely on onCreate
     * having run first.
     */
    lateinit var player: ExoPlayer
    /**
     * Kept null while onStartCommand swaps managers, which onNotificationCancelled checks before
     * stopping the service.
     */
    private var notificationManager: PlayerNotificationManager? = null
    /**
     * Holds the listener from the last preparePlayback, so the next call can remove it and only
     * one listener sends state broadcasts.
     */
    private var stateListener: Player.Listener? = null
    private var mediaUrl: String? = null

    /**
     * Both values are in seconds: preparePlayback multiplies them by 1000L before seeking.
     */
    private var resumePosition = 0
    private var totalDuration = 0
    private var contentId = 0
    private var contentType: BaseContentType? = null
    /**
     * A value of 1 makes the notification open ObviLinDetailActivity with id and type extras; any
     * other value opens MaterialVdoAudioActivity.
     */
    private var activity: Int = 99
    private var titleName = ""
    private var description = ""
    private var imageUrl = ""

    /**
     * Gives the anonymous adapter objects below a name for the service as their Context.
     */
    private val self = this

    private val channelId = "playback_channel"
    private val notificationId = 1

    val materialIdExtraKey = "EXTRAS_MATEIAL_ID"
    val materialTypeExtraKey = "EXTRAS_MATEIAL_TYPE"
    val formPlayBackExtraKey = "EXTRAS_FORM_PLAY_BACK"


    /**
     * "isForcePause" overrides everything else; otherwise "type" picks "seek" or "playpause", and
     * any other type only turns the notification's play/pause buttons back on.
     */
    private val controlReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            val action = intent.getStringExtra("type")
            val isSeek = intent.getBooleanExtra("isSeek", false)
            val isPause = intent.getBooleanExtra("isPause", false)
            val isForcePause = intent.getBooleanExtra("isForcePause", false)
            if (isForcePause) {
                Logger.debug("-------------------------- isForcePause ")
                // Hides the notification's play/pause buttons, so playback cannot resume from the
                // notification until a broadcast without isForcePause turns them back on.
                notificationManager?.setUsePlayPauseActions(false);
                player.setPlayWhenReady(false)
                player.prepare()
            } else {
                notificationManager?.setUsePlayPauseActions(true);
                if (action == "seek") {
                    if (isSeek) {
                        // "duration" is the target position in seconds, so 90 seeks to 90000 ms;
                        // without isPause, playback also resumes.
                        val duration = intent.getIntExtra("duration", 0)
                        player.seekTo(duration * 1000L)
                        if (!isPause) {
                            player.setPlayWhenReady(true)
                            player.prepare()
                        }
                    }
                } else if (action == "playpause") {
                    if (isPause) {
                        player.setPlayWhenReady(false)
                        player.prepare()
                    } else {
                        player.setPlayWhenReady(true)
                        player.prepare()
                    }
                }
            }
        }
    }

    /**
     * Glide loads the image asynchronously and hands the bitmap to the notification's callback,
     * which then sets it as the large icon.
     */
    private fun fetchBitmap(
        url: String,
        callback: PlayerNotificationManager.BitmapCallback,
    ) {
        Glide.with(this).asBitmap()
            .load(url)
            .into(BitmapTarget(callback))
    }

    private fun preparePlayback() {
        val n = mediaUrl
        // A null or blank URL leaves the player as it was.
        if (n.isNullOrBlank()) return

        val mediaSource = ConcatenatingMediaSource()
        val uri = Uri.parse(n)
        val newMediaSource = createMediaSource(uri)
        mediaSource.addMediaSource(newMediaSource)

        // Example: total 300 and resume 120 give 300 - 120 = 180 > 10, so playback starts at
        // 119000 ms; resume 295 gives 5 and resume 0 fails the test, so both start at 0.
        val totalDuration = totalDuration
        val resumePosition = resumePosition

        // Resume one second before the saved position unless it lies within the last 10 seconds
        val playbackPosition = if (totalDuration - resumePosition > 10 && resumePosition != 0) {
            (resumePosition - 1) * 1000L
        } else {
            0L
        }
        // Both branches give the player the single new source, and the seekTo below sets the start
        // position in either case.
        if (playbackPosition != 0L) {
            player.prepare(newMediaSource, false, false)
        } else {
            player.setMediaSource(newMediaSource)
            player.prepare()
        }
        player.seekTo(playbackPosition)
        player.setPlayWhenReady(true)

        // Without this removal, each new start intent would add another listener and the screen
        // would get duplicate pause broadcasts.
        stateListener?.let { player.removeListener(it) }
        player.addListener(object : Player.Listener {
            // isPause is the inverse of playWhenReady, so a pause from the notification reaches
            // the screen; the same value is sent again on plain buffering or ready changes.
            override fun onPlayerStateChanged(playWhenReady: Boolean, reason: Int) {
                val intent1 = Intent()
                if (playWhenReady) {
                    intent1.putExtra("isPause", false)
                } else {
                    intent1.putExtra("isPause", true)
                }
                intent1.action = "material-vdo-receiver"
                LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent1)
            }
        }.also { stateListener = it })
    }


    /**
     * Hands the loaded bitmap to the notification callback; a null callback ignores the result.
     */
    class BitmapTarget(private val callback: PlayerNotificationManager.BitmapCallback?) : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            callback?.onBitmap(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            // A cleared load needs nothing here.
        }
    }

    /**
     * Chooses by the end of the last path segment, which excludes any query string: ".mp3" or
     * ".mp4" is played progressively over HTTP, ".m3u8" as HLS with a user agent built from the
     * app name, and anything else as DASH. The match is case-sensitive, so ".MP3" goes to DASH.
     */
    fun createMediaSource(uri: Uri): MediaSource {
        return if (uri.lastPathSegment!!.endsWith(".mp3") || uri.lastPathSegment!!.endsWith(".mp4")) {
            ProgressiveMediaSource.Factory(DefaultHttpDataSource.Factory())
                .createMediaSource(MediaItem.fromUri(uri))
        } else if (uri.lastPathSegment!!.endsWith(".m3u8")) {
            val userAgent = Util.getUserAgent(this, getString(R.string.app_name))
            val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(this, userAgent)
            HlsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri))
        } else {
            val dataSourceFactory: DataSource.Factory = DefaultHttpDataSource.Factory()
            DashMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri))
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        Logger.debug("onBind")
        Logger.error("------ PlayerService ------ onBind")
        return null;
    }

    override fun onCreate() {
        super.onCreate()


        Logger.error("------ PlayerService ------ onCreate")

        // Local broadcasts stay inside the app process; registering here lets the screen control
        // playback as soon as the service exists.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(controlReceiver, IntentFilter("player-service-receiver"))

        player = ExoPlayer.Builder(this)
            .build();
    }

    override fun onDestroy() {
        Logger.error("------ PlayerService ------ onDestroy")
        // Detaches the player from the notification manager before release, so the manager stops
        // using a released player.
        notificationManager?.setPlayer(null)
        player.release();
        // Unregistering stops later broadcasts from reaching the released player.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(controlReceiver)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.error("------ PlayerService ------ onStartCommand")
        // The field is cleared before the old manager drops its player, so the cancel callback it
        // may fire finds null and does not stop the service.
        val previousManager = this.notificationManager
        this.notificationManager = null
        previousManager?.setPlayer(null)
        val notificationManager = PlayerNotificationManager.Builder(self, notificationId, channelId)
            .setChannelNameResourceId(R.string.app_name)
            .setMediaDescriptionAdapter(object : PlayerNotificationManager.MediaDescriptionAdapter { // สิ่งเหล่าที่้จะเอาไปโชว์ลง notification
                override fun createCurrentContentIntent(player: Player): PendingIntent? {
                    val intent1: Intent = if (activity == 1) {
                        Intent(self, ObviLinDetailActivity::class.java)
                    } else {
                        Intent(self, MaterialVdoAudioActivity::class.java)
                    }
                    intent1.putExtra(formPlayBackExtraKey, true)
                    if (activity == 1) {
                        intent1.putExtra(materialTypeExtraKey, contentType)
                        intent1.putExtra(materialIdExtraKey, contentId)
                    }
                    // With request code 0 and FLAG_UPDATE_CURRENT, one PendingIntent is reused and
                    // its extras replaced on each call; FLAG_IMMUTABLE satisfies the mutability
                    // flag that newer Android versions require.
                    return PendingIntent.getActivity(
                        self, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                }

                override fun getCurrentContentTitle(player: Player): CharSequence {
                    return titleName
                }

                override fun getCurrentContentText(player: Player): CharSequence {
                    return description
                }

                override fun getCurrentLargeIcon(
                    player: Player,
                    callback: PlayerNotificationManager.BitmapCallback,
                ): Bitmap? {
                    // Returns null now and lets the callback deliver the image later; this runs on
                    // each notification update, so the image is loaded again each time.
                    fetchBitmap(imageUrl, callback)
                    return null
                }
            })
            .setNotificationListener(object : PlayerNotificationManager.NotificationListener {
                override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
                    super.onNotificationPosted(notificationId, notification, ongoing)
                    // Called on every posting, so the service stays foreground with the current
                    // notification.
                    startForeground(notificationId, notification)
                    val actions = notification.actions
                }

                override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
                    super.onNotificationCancelled(notificationId, dismissedByUser)
                    if (this@PlayerService.notificationManager != null) this@PlayerService.stopSelf()
                }
            })
            .build()
        // Once attached, the manager posts and updates the notification as the player's state
        // changes.
        notificationManager.setPlayer(player)
        notificationManager.setSmallIcon(R.drawable.ic_v2_audio)
        // Only play/pause stays among the controls, and controlReceiver turns it on or off.
        notificationManager.setUseNextAction(false)
        notificationManager.setUsePreviousAction(false)

        notificationManager.setUseFastForwardAction(false)
        notificationManager.setUseRewindAction(false)
        notificationManager.setUseStopAction(false)
        notificationManager.setUseChronometer(false)
        this.notificationManager = notificationManager

        // A null intent keeps the current field values; in a fresh instance mediaUrl is still
        // null, so preparePlayback returns without playing.
        if (intent != null) {
            contentId = intent.getIntExtra("contentId", 0)
            contentType = intent.getParcelableExtra("materialContentType")
            titleName = intent.getStringExtra("titleName") ?: ""
            description = intent.getStringExtra("description") ?: ""
            imageUrl = intent.getStringExtra("image") ?: ""
            mediaUrl = intent.getStringExtra("url") ?: ""
            activity = intent.getIntExtra("activity", 99)

            resumePosition = intent.getIntExtra("resumePosition", 0)
            totalDuration = intent.getIntExtra("totalDuration", 0)
        }
        Logger.debug("-------------------------------------- 8888888 mContent.progress?.duration_resume $resumePosition")

        preparePlayback()
        // START_STICKY asks the system to recreate the service after it is killed, delivering a
        // null intent.
        return START_STICKY
    }

    override fun onUnbind(intent: Intent?): Boolean {
        Logger.debug("onUnbind")
        Logger.error("------ PlayerService ------ onUnbind")
        return super.onUnbind(intent)
    }
}
