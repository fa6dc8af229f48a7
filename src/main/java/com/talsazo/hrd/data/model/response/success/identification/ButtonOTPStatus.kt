package com.talsazo.hrd.data.model.response.success.identification

/**
 * Whether the OTP confirm button is active, and from when a new OTP may be requested.
 */
data class ButtonOTPStatus(
    val is_active_otp: Boolean?,
    val datetime_resend_otp: String?
)
