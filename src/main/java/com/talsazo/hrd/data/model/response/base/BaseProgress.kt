package com.talsazo.hrd.data.model.response.base

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.success.exam.Exam
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * The learner's progress in one content.
 */
@Parcelize
data class BaseProgress(
    val id: Int?,
    val status: Int,
    val status_label: String?,
    val percent: Float?,
    val duration_resume: Int?,
    val current_page: Int?,
    val count_material: Int?,
    val count_material_complete: Int?,
    val count_checklist: Int?,
    val count_checklist_complete: Int?,
    val has_action_log: Boolean?,
    val is_override: Boolean?,
    val is_expired: Boolean?,
    val duration: Float? = null,
    val duration_max: Int? = null,
    val count_submit: Int = 0,
    val max_submit: Int = 0,
    val result_status: Int? = null,
    val is_allow_test: Boolean = false,
    val progress_exam: @RawValue Any? = null,
    val count_check_in: Int? = null,
    val user_check_in: Int? = null,
    val count_submit_survey_required: Int? = null,
    val count_unsubmit_survey_required: Int? = null,
    val count_submit_exam_required: Int? = null,
    val count_unsubmit_exam_required: Int? = null,
    val count_pass_exam_required: Int? = null,
    val count_attempt: Int? = null,
    val content_id: Int? = null,
    val condition_status_label: String? = null,
    val submit_list: List<Exam.Progress.Submit> = emptyList(),
    val section_list: List<Exam.Section> = emptyList(),
    val user_score: Float? = null,
    val full_score: String? = null,
    val pass_score: String? = null,
    val attach_file: BaseStatus? = null,
    val checkin: BaseStatus? = null,
    val verified_by_admin: BaseStatus? = null,
    val note: String? = null,
    val datetime_complete: String? = null,
    val datetime_update: String? = null,
    val datetime_create: String? = null,
    val datetime_end: String? = null,
    val count_material_todo: Int? = null
) : Parcelable
