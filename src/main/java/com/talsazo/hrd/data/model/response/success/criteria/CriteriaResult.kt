package com.talsazo.hrd.data.model.response.success.criteria

/**
 * One criteria row: the challenge and achievement that gave the points, point x multiplier and
 * when it was earned (is_display false when the achievement was removed).
 */
data class CriteriaResult(
    val id: Int?,
    val point: Double?,
    val multiplier: Double?,
    val total_point: Double?,
    val datetime_create: String?,
    val is_display: Boolean?,
    val challenge: Challenge?,
    val achievement: Achievement?
) {
    data class Challenge(
        val id: Int?,
        val name: String?
    )

    data class Achievement(
        val id: Int?,
        val name: String?,
        val desc: String?,
        val achievement_group: AchievementGroup?
    )

    data class AchievementGroup(
        val id: Int?,
        val name: String?,
        val desc: String?
    )
}
