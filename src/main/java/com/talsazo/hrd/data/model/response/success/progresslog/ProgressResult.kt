package com.talsazo.hrd.data.model.response.success.progresslog

/**
 * One entry of a progress log: what happened and when.
 */
data class ProgressResult(
    val id: Int?,
    val status: Int?,
    val status_label: String?,
    val datetime_create: String?
)
