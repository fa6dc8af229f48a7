package com.talsazo.hrd.data.model.request

/**
 * Body asking for a new OTP for the pending password reset.
 */
data class ForgotPasswordOTPResendRequest(
    val reference_id: String
)
