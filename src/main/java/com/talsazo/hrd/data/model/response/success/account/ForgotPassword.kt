package com.talsazo.hrd.data.model.response.success.account

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Answer of the forgot-password requests: where the OTP went (email or phone, masked) and the
 * reference id the OTP check needs. A resend answers with the same shape; status is set when the
 * reference id stays the same.
 */
@Parcelize
data class ForgotPassword(
    val email: String? = null,
    val phone: String? = null,
    val reference_id: String? = null,
    val status: String? = null
) : Parcelable
