package com.talsazo.hrd.data.model.request

/**
 * Body setting the account's language, such as "th" or "en".
 */
data class UpdateProfileLanguageRequest(
    val language: String
)
