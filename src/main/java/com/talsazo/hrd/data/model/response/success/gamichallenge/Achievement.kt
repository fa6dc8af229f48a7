package com.talsazo.hrd.data.model.response.success.gamichallenge

/**
 * One achievement of a challenge: point x multiplier = total_point.
 */
data class Achievement(
    val id: Int?,
    val name: String?,
    val point: Int,
    val multiplier: Int,
    val total_point: Int
)
