package com.talsazo.hrd.data.model.response.success.live

/**
 * A reaction a participant can send in a live session.
 */
data class ReactionList(
    val id: Int,
    val code: String?,
    val image: String?
)
