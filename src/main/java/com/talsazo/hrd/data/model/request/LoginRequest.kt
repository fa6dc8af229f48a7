package com.talsazo.hrd.data.model.request

/**
 * Body of the username/password sign-in.
 */
data class LoginRequest(
    val is_remember: Boolean,
    val username: String,
    val password: String
)
