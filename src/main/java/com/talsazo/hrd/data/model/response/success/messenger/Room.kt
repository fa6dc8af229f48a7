package com.talsazo.hrd.data.model.response.success.messenger

/**
 * A chat room: its id and name.
 */
data class Room(
    val id: Int?,
    val name: String?
)
