package com.talsazo.hrd.data.model.request

/**
 * Body of a review: the score given and its message.
 */
data class ReviewMessageRequest(
    val score: Int,
    val message: String
)
