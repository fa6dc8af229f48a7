package com.talsazo.hrd.data.model.response.success.inbox

/**
 * A message in the learner's inbox.
 */
data class Inbox(
    val id: Int?,
    val role: String?,
    val body: String?,
    val image: String?,
    val datetime_create: String?
)
