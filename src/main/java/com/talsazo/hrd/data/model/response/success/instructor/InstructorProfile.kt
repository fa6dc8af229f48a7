package com.talsazo.hrd.data.model.response.success.instructor

/**
 * An instructor's profile page.
 */
data class InstructorProfile(
    val id: Int?,
    val name: String?,
    val image: String?,
    val position: String?,
    val contact: String?,
    val overview: String?
)
