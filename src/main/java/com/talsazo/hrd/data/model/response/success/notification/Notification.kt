package com.talsazo.hrd.data.model.response.success.notification

import com.talsazo.hrd.data.model.response.base.BaseContentType

/**
 * One notification: what it is about (content, or the learning path it belongs to in parent),
 * its text and whether it was read.
 */
data class Notification(
    val id: Int,
    val code: String?,
    val type: Int?,
    val title: String?,
    val datetime_create: String?,
    val is_read: Boolean,
    val content: Content,
    val parent: Parent?,
    val playlist_account: PlaylistAccount?
) {
    data class Content(
        val id: Int,
        val name: String?,
        val image: String?,
        val type: Int?,
        val content_type: BaseContentType?,
        val event: Event?
    )

    data class Event(
        val id: Int?
    )

    /** The learning path (and section) the content is part of. */
    data class Parent(
        val learning_path_id: Int,
        val learning_path_section_id: Int,
        val is_schedule: Boolean
    )

    data class PlaylistAccount(
        val id: Int?
    )
}
