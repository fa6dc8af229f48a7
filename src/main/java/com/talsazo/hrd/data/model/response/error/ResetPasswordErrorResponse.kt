package com.talsazo.hrd.data.model.response.error

/**
 * Error body of a refused password reset: the messages for the new password, last one latest.
 */
data class ResetPasswordErrorResponse(
    val new_password: List<String>?
)
