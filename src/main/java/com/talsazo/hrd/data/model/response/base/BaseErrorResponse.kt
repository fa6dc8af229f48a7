package com.talsazo.hrd.data.model.response.base

/**
 * The error body every endpoint answers a failure with: {"detail": "..."}.
 */
data class BaseErrorResponse(
    val detail: String?
)
