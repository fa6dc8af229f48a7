package com.talsazo.hrd.data.model.response.success.learninghistory

import com.talsazo.hrd.data.model.response.base.BaseContentType

/**
 * One content in the learner's learning history, with its dates and status.
 */
data class LearningHistory(
    val code: String?,
    val content_name: String?,
    val provider: String?,
    val duration: Int?,
    val datetime_start: String?,
    val datetime_end: String?,
    val content_type: BaseContentType?,
    val status: Status?
) {
    data class Status(
        val status: Int?,
        val status_label: String?
    )
}
