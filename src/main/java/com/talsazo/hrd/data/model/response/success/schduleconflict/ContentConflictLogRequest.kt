package com.talsazo.hrd.data.model.response.success.schduleconflict

/**
 * Sent when the learner cancels conflicting contents: what is cancelled, the chosen reason ids
 * and a remark.
 */
data class ContentConflictLogRequest(
    val canceled_content_list: ArrayList<CancelContent>,
    val choice_list: ArrayList<Int>,
    val remark: String
)
