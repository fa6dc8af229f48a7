package com.talsazo.hrd.data.model.response.success.gamichallenge

import com.google.gson.annotations.SerializedName

/**
 * One challenge of a content: its key (which star it fills), whether it is complete and the
 * achievements it gives.
 */
data class Challenge(
    val id: Int?,
    val name: String?,
    @SerializedName("challenge_key")
    val challengeKey: ChallengeKey?,
    @SerializedName("is_complete")
    val isComplete: Boolean?,
    @SerializedName("achievement_list")
    val achievementList: List<Achievement>
) {
    data class ChallengeKey(
        val id: Int?,
        val key: String?
    )
}
