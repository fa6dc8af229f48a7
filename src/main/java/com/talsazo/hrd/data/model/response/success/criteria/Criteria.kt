package com.talsazo.hrd.data.model.response.success.criteria

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * The points a learner earned in one content: the totals and one page of raw criteria results
 * (parsed into CriteriaResult by the detail screen), with the next page number.
 */
@Parcelize
data class Criteria(
    val count: Int?,
    val next: Int?,
    val current_point: Double?,
    val total_point: Double?,
    val results: @RawValue List<Any>?
) : Parcelable
