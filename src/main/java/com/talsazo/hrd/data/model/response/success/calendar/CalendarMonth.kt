package com.talsazo.hrd.data.model.response.success.calendar

/**
 * A day of a month and whether it has calendar entries.
 */
data class CalendarMonth(
    val date: String,
    val is_calendar: Boolean
)
