package com.talsazo.hrd.data.model.request

/**
 * Body marking notifications as read.
 */
data class NotificationReadRequest(
    val id_list: ArrayList<String>
)
