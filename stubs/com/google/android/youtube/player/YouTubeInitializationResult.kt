// Stand-in for com.google.android.youtube.player.YouTubeInitializationResult (YouTube Android Player
// API, served by no registry): why a player could not start. The stand-in always starts.
package com.google.android.youtube.player

enum class YouTubeInitializationResult { SUCCESS }
