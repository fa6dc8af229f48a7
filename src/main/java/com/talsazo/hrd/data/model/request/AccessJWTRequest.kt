package com.talsazo.hrd.data.model.request

/**
 * Body of the JWT sign-in that a deep link starts.
 */
data class AccessJWTRequest(
    val token: String
)
