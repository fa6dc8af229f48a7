package com.talsazo.hrd.data.model.response.success.learninghistory

/**
 * Body asking for a learning-history report between two dates, optionally for one content.
 */
data class LearningHistoryReportRequest(
    val date_start: String,
    val date_end: String,
    val id: Int?
)
