// Stand-in for com.google.android.youtube.player.YouTubePlayer (YouTube Android Player API, served by
// no registry). A player that keeps its state (video id, playing flag, position) and reports it to the
// listeners the way the code expects, but plays nothing. The short member names are the ones the code
// calls: a() position in ms, c() release, d(id) cue, e() play, f(ms) seek, h(id) load and play. The
// state listener hears a() when a video is cued, onLoaded, and b() when it first plays; its e() and
// f() never come, as nothing plays to an end. The playback listener hears d() on play, c() on pause
// and onSeekTo.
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
        fun a()
        fun onLoaded(videoId: String?)
        fun b()
        fun e()
        fun f()
        fun onError(reason: ErrorReason?)
    }

    interface PlaybackEventListener {
        fun d()
        fun c()
        fun b()
        fun onBuffering(isBuffering: Boolean)
        fun onSeekTo(newPositionMillis: Int)
    }

    enum class PlayerStyle { DEFAULT, MINIMAL, CHROMELESS }

    enum class ErrorReason { NOT_PLAYABLE, NETWORK_ERROR, UNKNOWN }

    val isPlaying: Boolean

    fun setPlayerStyle(style: PlayerStyle)
    fun setPlayerStateChangeListener(listener: PlayerStateChangeListener?)
    fun setPlaybackEventListener(listener: PlaybackEventListener?)
    fun a(): Int
    fun c()
    fun d(videoId: String?)
    fun e()
    fun f(millis: Int)
    fun h(videoId: String?)
    fun pause()
}
