package com.talsazo.hrd.data.model.response.success.provider

/**
 * A content provider's about page (HTML body).
 */
data class ContentProviderAbout(
    val body: String?
)
