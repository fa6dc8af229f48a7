package com.talsazo.hrd.data.model.response.success.inbox

/**
 * A message in the learner's inbox.
 */
data class Inbox(
    val id: Int?,
    val role: Role?,
    val body: String?,
    val image: String?,
    val datetime_create: String?
) {
    /** Who sent the message: the role's name and picture. */
    data class Role(
        val name: String?,
        val image: String?
    )
}
