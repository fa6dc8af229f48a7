package com.talsazo.hrd.data.model.response.base

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The learner's progress in one content.
 */
@Parcelize
data class BaseProgress(
    val id: Int?,
    val status: Int?,
    val status_label: String?,
    val percent: Float?,
    val duration_resume: Int?,
    val current_page: Int?,
    val count_material: Int?,
    val count_material_complete: Int?,
    val count_checklist: Int?,
    val count_checklist_complete: Int?,
    val has_action_log: Boolean?,
    val is_override: Boolean?,
    val is_expired: Boolean?
) : Parcelable
