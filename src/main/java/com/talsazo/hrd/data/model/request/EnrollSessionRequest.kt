package com.talsazo.hrd.data.model.request

/**
 * Body enrolling in the chosen class sessions.
 */
data class EnrollSessionRequest(
    val session_list: List<Int>
)
