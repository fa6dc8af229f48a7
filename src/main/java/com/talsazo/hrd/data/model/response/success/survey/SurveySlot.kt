package com.talsazo.hrd.data.model.response.success.survey

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentPeriod
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.success.material.Content
import kotlinx.parcelize.Parcelize

/**
 * A survey placed in a content (the slot), with the section content it belongs to and the
 * learner's progress.
 */
@Parcelize
data class SurveySlot(
    val id: Int,
    val name: String?,
    val content: Content,
    val section_content_id: Int,
    val section_content_type: BaseContentType?,
    val content_period_doing: BaseContentPeriod?,
    val progress: BaseProgress?,
    val is_required: Boolean?
) : Parcelable
