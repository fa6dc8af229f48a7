// Stand-in for com.google.android.youtube.player.YouTubePlayerSupportFragmentX (YouTube Android Player
// API for androidx, served by no registry). An empty androidx Fragment; initialize() reports success
// at once with a StandInPlayer that keeps state and plays nothing (its position runs on the clock
// while it plays).
package com.google.android.youtube.player

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/**
 * Hands out a player synchronously: initialize() ignores the developer key and reports success at
 * once with an in-memory player that plays nothing, its position following the uptime clock while
 * playing, unlike the library, which connects to the YouTube service and can report failure.
 */
class YouTubePlayerSupportFragmentX : Fragment(), YouTubePlayer.Provider {

    private var player: StandInPlayer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun initialize(developerKey: String, listener: YouTubePlayer.OnInitializedListener) {
        val restored = player != null
        val current = player ?: StandInPlayer().also { player = it }
        listener.onInitializationSuccess(this, current, restored)
    }

    override fun onDestroy() {
        player?.release()
        player = null
        super.onDestroy()
    }

    private class StandInPlayer : YouTubePlayer {
        private var stateListener: YouTubePlayer.PlayerStateChangeListener? = null
        private var playbackListener: YouTubePlayer.PlaybackEventListener? = null
        private var videoId: String? = null
        private var started = false
        private var positionMillis = 0
        private var playingSince = 0L
        private var released = false

        override var isPlaying = false
            private set

        override fun setPlayerStyle(style: YouTubePlayer.PlayerStyle) {}

        override fun setPlayerStateChangeListener(listener: YouTubePlayer.PlayerStateChangeListener?) {
            stateListener = listener
        }

        override fun setPlaybackEventListener(listener: YouTubePlayer.PlaybackEventListener?) {
            playbackListener = listener
        }

        override val currentTimeMillis: Int
            get() = if (isPlaying) positionMillis + (SystemClock.uptimeMillis() - playingSince).toInt() else positionMillis

        override fun release() {
            released = true
            isPlaying = false
            stateListener = null
            playbackListener = null
        }

        override fun cueVideo(videoId: String?) {
            // After release() this stub ignores calls silently; the library's released player
            // throws IllegalStateException instead.
            if (released) return
            this.videoId = videoId
            started = false
            positionMillis = 0
            isPlaying = false
            stateListener?.onLoading()
            stateListener?.onLoaded(videoId)
        }

        override fun play() {
            if (released || videoId == null || isPlaying) return
            playingSince = SystemClock.uptimeMillis()
            isPlaying = true
            playbackListener?.onPlaying()
            if (!started) {
                started = true
                stateListener?.onVideoStarted()
            }
        }

        override fun seekToMillis(millis: Int) {
            if (released) return
            positionMillis = millis
            playingSince = SystemClock.uptimeMillis()
            playbackListener?.onSeekTo(millis)
        }

        override fun loadVideo(videoId: String?) {
            cueVideo(videoId)
            play()
        }

        override fun pause() {
            if (released || !isPlaying) return
            positionMillis = currentTimeMillis
            isPlaying = false
            playbackListener?.onPaused()
        }
    }
}
