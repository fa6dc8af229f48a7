package com.talsazo.hrd.data.model.response.success.gamichallenge

import com.google.gson.annotations.SerializedName
import com.talsazo.hrd.data.model.response.base.ContentLite

/**
 * The learner's challenges in one content (dashboard gamification): the content, its progress
 * percent and the challenges with their achievements.
 */
data class ContentChallengeDetail(
    val content: ContentLite,
    val percent: Int?,
    @SerializedName("challenge_list")
    val challengeList: List<Challenge>
)
