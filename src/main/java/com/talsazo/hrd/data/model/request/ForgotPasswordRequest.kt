package com.talsazo.hrd.data.model.request

/**
 * Body asking for a password reset OTP for an account (username or email).
 */
data class ForgotPasswordRequest(
    val email: String
)
