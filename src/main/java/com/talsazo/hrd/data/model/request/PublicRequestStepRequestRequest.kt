package com.talsazo.hrd.data.model.request

/**
 * Body of an action on a request step, with its message.
 */
data class PublicRequestStepRequestRequest(
    val step: Int,
    val message: String
)
