package com.talsazo.hrd.data.model.response.success.solvofen

import com.talsazo.hrd.data.model.response.base.BaseAttachment

/**
 * The learner's result in a learning-result form: which answers were given and are required, the
 * uploaded files, the instructor's note and the learning status.
 */
data class LearningResult(
    val answer_list: List<String>,
    val require_answer_list: List<String>,
    val upload_list: ArrayList<BaseAttachment>?,
    val instructor: String?,
    val note: String?,
    val learning_status: Int?,
    val count_survey: Int?,
    val count_unsubmit_survey_required: Int?,
    val is_show_submit_button: Boolean,
    val percent: Float? = null,
    val status: Int? = null,
    val status_label: String? = null,
    val count_completed: Int? = null,
    val count_total: Int? = null
)
