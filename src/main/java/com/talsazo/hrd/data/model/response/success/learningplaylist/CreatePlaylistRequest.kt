package com.talsazo.hrd.data.model.response.success.learningplaylist

/**
 * Body creating a playlist.
 */
data class CreatePlaylistRequest(
    val name: String,
    val desc: String,
    val owner: Int?,
    val type: Int,
    val tag_list: List<Int>,
    val is_public: Boolean
)
