// Stand-in for com.google.android.youtube.player.YouTubePlayer (YouTube Android Player API, served by
// no registry). A player that keeps its state (video id, playing flag, position) and reports it to the
// listeners the way the code expects, but plays nothing. It carries the library's member names:
// getCurrentTimeMillis() (currentTimeMillis) position in ms, release(), cueVideo(id), play(),
// seekToMillis(ms), loadVideo(id) to load and play. The state listener hears onLoading() when a video is
// cued, onLoaded, and onVideoStarted() when it first plays; its onVideoEnded() and onAdStarted() never
// come, as nothing plays to an end and there are no ads. The playback listener hears onPlaying() on play,
// onPaused() on pause and onSeekTo; onStopped() and onBuffering never come.
package com.google.android.youtube.player

interface YouTubePlayer {

    interface Provider {
        fun initialize(developerKey: String, listener: OnInitializedListener)
    }

    interface OnInitializedListener {
        fun onInitializationSuccess(provider: Provider?, player: YouTubePlayer?, wasRestored: Boolean)
        fun onInitializationFailure(provider: Provider?, result: YouTubeInitializationResult?)
    }

    interface PlayerStateChangeListener {
        fun onLoading()
        fun onLoaded(videoId: String?)
        fun onVideoStarted()
        fun onVideoEnded()
        fun onAdStarted()
        fun onError(reason: ErrorReason?)
    }

    interface PlaybackEventListener {
        fun onPlaying()
        fun onPaused()
        fun onStopped()
        fun onBuffering(isBuffering: Boolean)
        fun onSeekTo(newPositionMillis: Int)
    }

    enum class PlayerStyle { DEFAULT, MINIMAL, CHROMELESS }

    enum class ErrorReason { NOT_PLAYABLE, NETWORK_ERROR, UNKNOWN }

    val isPlaying: Boolean

    fun setPlayerStyle(style: PlayerStyle)
    fun setPlayerStateChangeListener(listener: PlayerStateChangeListener?)
    fun setPlaybackEventListener(listener: PlaybackEventListener?)
    val currentTimeMillis: Int
    fun release()
    fun cueVideo(videoId: String?)
    fun play()
    fun seekToMillis(millis: Int)
    fun loadVideo(videoId: String?)
    fun pause()
}
