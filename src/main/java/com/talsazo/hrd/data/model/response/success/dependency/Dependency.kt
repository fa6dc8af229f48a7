package com.talsazo.hrd.data.model.response.success.dependency

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import kotlinx.parcelize.Parcelize

/**
 * A content that must be completed first (a prerequisite), with the learner's progress in it;
 * an event program lists its classes in content_list.
 */
@Parcelize
data class Dependency(
    val content: Content,
    val content_type: BaseContentType?,
    val progress: Progress?,
    val content_list: List<Dependency>?
) : Parcelable {

    @Parcelize
    data class Content(
        val id: Int?,
        val name: String?,
        val code: String?,
        val type: Int?,
        val is_display: Boolean?,
        val content_type: BaseContentType?,
        val content_location: ContentLocation?,
        val event_list: List<com.talsazo.hrd.data.model.response.success.material.Content.Event>?
    ) : Parcelable

    /** Where the content sits: its learning path, section and slot. */
    @Parcelize
    data class ContentLocation(
        val learning_path_id: Int,
        val learning_path_section_id: Int,
        val slot_id: Int?,
        val type_learning_path: Int
    ) : Parcelable

    @Parcelize
    data class Progress(
        val status: Int?,
        val status_label: String?,
        val percent: Float?,
        val count_check_in: Int?,
        val user_check_in: Int?,
        val count_pass_exam_required: Int?,
        val count_submit_exam_required: Int?,
        val count_unsubmit_exam_required: Int?,
        val count_submit_survey_required: Int?,
        val count_unsubmit_survey_required: Int?
    ) : Parcelable
}
