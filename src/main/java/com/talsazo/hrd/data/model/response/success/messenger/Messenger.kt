package com.talsazo.hrd.data.model.response.success.messenger

/**
 * A message room of the learner (course, onboard or instructor chat) with its last message.
 */
data class Messenger(
    val id: Int,
    val room: Room?,
    val message: String?,
    val datetime_create: String?,
    val count_unread: Int?,
    val content_type_code: String?,
    val content_id: Int?,
    val is_read: Boolean?
)
