package com.talsazo.hrd.data.model.response.base

/**
 * A status code of an item (for example a checklist entry).
 */
data class BaseStatus(
    val status: Int?
)
