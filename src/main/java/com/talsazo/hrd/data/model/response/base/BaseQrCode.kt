package com.talsazo.hrd.data.model.response.base

/**
 * A check-in QR code image (its URL).
 */
data class BaseQrCode(
    val qr_code: String?
)
