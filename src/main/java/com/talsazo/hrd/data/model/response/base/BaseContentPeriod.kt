package com.talsazo.hrd.data.model.response.base

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * When a content can be taken: a start and end date, or (by type_expire) a duration.
 */
@Parcelize
data class BaseContentPeriod(
    val type_expire: Int?,
    val datetime_start: String?,
    val datetime_end: String?,
    val duration: Int?,
    val is_active: Boolean? = null,
    val datetime_active: String? = null,
    val code: String? = null
) : Parcelable
