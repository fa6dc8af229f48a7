package com.talsazo.hrd.data.model.response.base

import com.google.gson.annotations.SerializedName

/**
 * A message received on the live-session socket: its event name and raw data.
 */
data class BaseSocket(
    val event: String?,
    val data: Any?
)
