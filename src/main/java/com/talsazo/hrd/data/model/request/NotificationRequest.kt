package com.talsazo.hrd.data.model.request

/**
 * Body registering the device's push token.
 */
data class NotificationRequest(
    val registration_id: String
)
