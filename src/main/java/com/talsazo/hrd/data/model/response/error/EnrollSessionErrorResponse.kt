package com.talsazo.hrd.data.model.response.error

/**
 * Error body of a refused session enrolment: the chosen sessions that are already full.
 */
data class EnrollSessionErrorResponse(
    val detail: String?,
    val session_fully_reserved_list: List<Session>
) {
    data class Session(
        val id: Int,
        val name: String
    )
}
