package com.talsazo.hrd.data.model.response.success.material

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.base.EventProgram
import kotlinx.parcelize.Parcelize

/**
 * The content behind a slot (video, document, exam, class, event program …) with the learner's
 * progress in it and the slot that comes next (slot_id -1 at the end).
 */
@Parcelize
data class Content(
    val id: Int,
    val name: String?,
    val code: String?,
    val image: String?,
    val url: String?,
    val uuid: String?,
    val type: Int?,
    val duration: Double?,
    val datetime_start: String?,
    val survey_type: Int?,
    val survey_type_display: String?,
    val content_type: BaseContentType?,
    val progress: BaseProgress?,
    val next: Next?,
    val event_program: EventProgram?,
    val event_list: List<Event>?,
    val has_permission: Boolean?,
    val is_allow_download: Boolean?,
    val is_non_skippable: Boolean?
) : Parcelable {

    @Parcelize
    data class Next(
        val slot_id: Int?,
        val section_id: Int?
    ) : Parcelable

    /** A class of an event program, with the learner's enrolment label. */
    @Parcelize
    data class Event(
        val id: Int?,
        val name: String?,
        val code: String?,
        val label: String?,
        val warning_label: String?,
        val datetime_start: String?,
        val datetime_end: String?,
        val capacity: Int?,
        val count_transaction: Int,
        val content_type: BaseContentType?,
        val is_display: Boolean?
    ) : Parcelable
}
