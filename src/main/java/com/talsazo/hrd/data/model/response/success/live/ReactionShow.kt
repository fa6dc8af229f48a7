package com.talsazo.hrd.data.model.response.success.live

/**
 * The reactions pushed to a live session.
 */
data class ReactionShow(
    val results: List<Reaction>
)
