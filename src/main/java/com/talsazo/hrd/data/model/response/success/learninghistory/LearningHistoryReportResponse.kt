package com.talsazo.hrd.data.model.response.success.learninghistory

import com.google.gson.annotations.SerializedName

/**
 * A learning-history report being generated: its id, status and how many rows are done.
 */
data class LearningHistoryReportResponse(
    val id: Int?,
    val status: Int?,
    @SerializedName("count_row") val countRow: Int?,
    @SerializedName("count_row_complete") val countRowComplete: Int?
)
