package com.talsazo.hrd.data.model.response.base

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Whether and how the learner may enrol in a content: the button's dictionary code and colour,
 * the case number, and what blocks it (a dependency, a schedule, a pending request).
 */
@Parcelize
data class BaseEnrollCondition(
    val case: Int?,
    val code: String?,
    val color: String?,
    val is_clickable: Boolean,
    val is_dependency: Boolean,
    val is_schedule: Boolean,
    val schedule: BaseContentPeriod?,
    val section_period: Boolean?,
    val section_id: Int?,
    val slot_id: Int?,
    val checklist_id: Int?,
    val content_request_id: Int?,
    val count_success_transaction: Int?,
    val count_waiting_approve_transaction: Int?,
    val waiting_no: Int?
) : Parcelable
