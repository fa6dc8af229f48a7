package com.talsazo.hrd.data.model.request

/**
 * Body of the password reset confirmed by an OTP.
 */
data class ResetPasswordRequestOTP(
    val verify_method: Int,
    val new_password: String,
    val confirm_password: String,
    val token: String,
    val reference_id: String
)
