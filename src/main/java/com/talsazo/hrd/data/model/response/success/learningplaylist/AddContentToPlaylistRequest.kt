package com.talsazo.hrd.data.model.response.success.learningplaylist

/**
 * Body adding one content to playlists.
 */
data class AddContentToPlaylistRequest(
    val content_id: Int,
    val content_type: Int,
    val playlist_list: ArrayList<Int>
)
