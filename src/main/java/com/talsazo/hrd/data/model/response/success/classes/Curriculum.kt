package com.talsazo.hrd.data.model.response.success.classes

/**
 * The sessions of a class grouped by date and then by time, with how many sessions a learner
 * must reserve and whether the check-in QR code is shown.
 */
data class Curriculum(
    val minimum_session_enrollment: Int?,
    val is_display_qr_code: Boolean?,
    val date_list: List<DateList>?
) {
    data class DateList(
        val id: Int,
        val date: String?,
        val time_list: List<TimeList>?
    )

    data class TimeList(
        val time: String?,
        val session_list: List<Session>?
    )
}
