package com.talsazo.hrd.data.model.request

/**
 * Body of the password change a signed-in account makes.
 */
data class ResetPasswordForce(
    val id: Int,
    val new_password: String,
    val confirm_password: String
)
