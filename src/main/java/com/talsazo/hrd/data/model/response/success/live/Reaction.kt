package com.talsazo.hrd.data.model.response.success.live

/**
 * A reaction sent by a participant of a live session.
 */
data class Reaction(
    val id: Int?,
    val code: String?,
    val image: String?,
    val account_id: Int?
)
