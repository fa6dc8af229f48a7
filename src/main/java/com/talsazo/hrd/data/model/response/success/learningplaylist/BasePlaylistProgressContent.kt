package com.talsazo.hrd.data.model.response.success.learningplaylist

import com.google.gson.annotations.SerializedName

/**
 * The learner's progress through a playlist: counts, percent, and one page of its contents.
 */
data class BasePlaylistProgressContent(
    val count: Int?,
    val next: Int?,
    val percent: Int?,
    @SerializedName("count_content") val contentCount: Int?,
    @SerializedName("count_content_complete") val contentCompleteCount: Int?,
    val results: ArrayList<PlaylistContentSetting?>?
)
