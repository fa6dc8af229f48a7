package com.talsazo.hrd.data.model.response.success.notification

/**
 * A count pushed or fetched for a badge: unread notifications, or learners in a live room.
 */
data class NotificationCount(
    val count: Int
)
