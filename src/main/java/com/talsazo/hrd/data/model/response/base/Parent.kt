package com.talsazo.hrd.data.model.response.base

/**
 * One level of the organisation above a department.
 */
data class Parent(
    val id: Int?,
    val name: String?
)
