package com.talsazo.hrd.data.model.response.success.classes

/**
 * Check-ins of a class: the check-in activities and the learner's check-in history, each with
 * how many check-ins there are and how many the learner made.
 */
data class SydaNix(
    val check_in_activity: Progress,
    val check_in_progress: Progress
) {
    data class Progress(
        val count_check_in: Int?,
        val user_check_in: Int?,
        val check_in_list: ArrayList<Detail>
    ) {
        /** One check-in point: its name, description, time and whether the learner checked in. */
        data class Detail(
            val id: Int?,
            val name: String?,
            val desc: String?,
            val datetime_start: String?,
            val is_check_in: Boolean
        )
    }
}
