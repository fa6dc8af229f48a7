package com.talsazo.hrd.data.model.response.success.schduleconflict

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import kotlinx.parcelize.Parcelize

/**
 * A content whose schedule overlaps the one being enrolled, with the learner's status in it.
 */
@Parcelize
data class ContentConflict(
    val id: Int,
    val name: String?,
    val code: String?,
    val image: String?,
    val status_label: String?,
    val datetime_start: String?,
    val datetime_end: String?,
    val content_type: BaseContentType,
    val transaction_id: Int? = null
) : Parcelable
