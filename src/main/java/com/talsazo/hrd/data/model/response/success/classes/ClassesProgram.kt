package com.talsazo.hrd.data.model.response.success.classes

/**
 * A class of a class program, as listed on the program page.
 */
data class ClassesProgram(
    val id: Int,
    val name: String?,
    val code: String?,
    val label: String?,
    val datetime_start: String?,
    val datetime_end: String?,
    val capacity: Int?,
    val count_transaction: Int?
)
