package com.talsazo.hrd.data.model.request

/**
 * Body of a discussion post: the text, its type (1 comment, 2 reply) and, for a reply, the
 * comment it answers.
 */
data class DiscussionRequest(
    val body: String,
    val type: Int,
    val parent: Int? = null
)
