package com.talsazo.hrd.data.model.response.success.calendar

/**
 * One entry of the learner's calendar on a day: a class, event, live session or request, with
 * the learning path (and section) it belongs to.
 */
data class CalendarEvent(
    val id: Int,
    val code: String?,
    val name: String?,
    val color: String?,
    val room: String?,
    val location: Any?,
    val datetime_start: String?,
    val datetime_end: String?,
    val event_program: EventProgram,
    val learning_path_id: Int?,
    val learning_path_section_id: Int?,
    val content_request_id: Int?,
    val is_schedule: Boolean?
)
