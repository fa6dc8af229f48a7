package com.talsazo.hrd.data.model.response.success.progresslog

/**
 * One page of a content's progress log: raw entries (parsed into ProgressResult by the caller)
 * and the next page number.
 */
data class ProgressLog(
    val count: Int?,
    val next: Int?,
    val results: List<Any>?
)
