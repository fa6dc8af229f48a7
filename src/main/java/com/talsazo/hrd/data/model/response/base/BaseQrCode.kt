package com.talsazo.hrd.data.model.response.base

/**
 * A check-in QR code image (its URL), and whether the learner has checked in and out with it.
 */
data class BaseQrCode(
    val qr_code: String?,
    private val is_check_in: Boolean? = null,
    private val is_check_out: Boolean? = null
) {
    fun is_check_in(): Boolean? = is_check_in
    fun is_check_out(): Boolean? = is_check_out
}
