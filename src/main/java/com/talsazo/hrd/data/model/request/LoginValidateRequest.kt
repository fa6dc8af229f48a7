package com.talsazo.hrd.data.model.request

/**
 * Body of the sign-in by a one-time token.
 */
data class LoginValidateRequest(
    val token: String
)
