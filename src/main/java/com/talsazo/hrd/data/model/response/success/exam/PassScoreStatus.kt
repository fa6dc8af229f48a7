package com.talsazo.hrd.data.model.response.success.exam

import com.google.gson.annotations.SerializedName

/**
 * The learner's exam score against the full score, with the score of each section.
 */
data class PassScoreStatus(
    val status: Int?,
    val is_regrade: Boolean?,
    @SerializedName("full_score") val fullScore: Float?,
    @SerializedName("user_score") val userScore: Float?,
    @SerializedName("old_score") val oldScore: Float?,
    @SerializedName("progress_section_list") val progressSectionList: List<ProgressSectionList>?
)
