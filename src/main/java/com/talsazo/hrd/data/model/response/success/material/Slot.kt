package com.talsazo.hrd.data.model.response.success.material

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentPeriod
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import kotlinx.parcelize.Parcelize

/**
 * One slot of a course section or learning-path section: its content, the learner's progress,
 * and what must be done before it opens.
 */
@Parcelize
data class Slot(
    val id: Int,
    val name: String?,
    val attempt: Int?,
    val content: Content?,
    val progress: BaseProgress?,
    val content_period_doing: BaseContentPeriod?,
    val identification: IdentifyStatus?,
    val dependency_list: List<Slot>?,
    val is_preview: Boolean?,
    val is_required: Boolean?,
    val is_identification: Boolean?,
    val is_new: Boolean?,
    val parent1: Content? = null,
    val parent2: Content? = null
) : Parcelable
