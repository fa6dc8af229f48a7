package com.talsazo.hrd.data.model.response.success.schduleconflict

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The result of a schedule-conflict check: the content being enrolled, the contents it overlaps,
 * and whether the learner may override the conflict or cancel the others. cancelReasonList is
 * filled on the device once the reasons are loaded.
 */
@Parcelize
data class ContentConflictResponse(
    val content: ContentConflict,
    val results: ArrayList<ContentConflict>,
    val total: Int?,
    val is_override: Boolean,
    val is_cancelable: Boolean,
    var cancelReasonList: ArrayList<ChoiceCancelContent>? = null
) : Parcelable
