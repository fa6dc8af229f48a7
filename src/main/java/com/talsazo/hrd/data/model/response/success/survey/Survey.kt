/*
 * Holds the detail of one survey as Gson decodes it from JSON, matching the snake_case property
 * names as written. It is Parcelable through @Parcelize, so it can be put in a Bundle or Intent.
 */
package com.talsazo.hrd.data.model.response.success.survey

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentPeriod
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.data.model.response.success.material.Slot
import kotlinx.parcelize.Parcelize

/**
 * Not every field has a default, so this class has no no-argument constructor and Gson builds it
 * without running the Kotlin constructor. Absent JSON keys leave id at 0, the non-null Booleans
 * false and every object field null, section_list and slot included.
 */
@Parcelize
data class Survey(
    val id: Int,
    val name: String?,
    val image: String?,
    val desc: String?,
    val contact: String?,
    val type: Int?,
    val survey_type_display: String?,
    val category: Category?,
    val provider: ContentProvider?,
    val content_type: BaseContentType?,
    val transaction: Transaction?,
    val progress: BaseProgress?,
    val content_period_doing: BaseContentPeriod?,
    val instructor_list: ArrayList<Instructor>?,
    val count_submit: Int?,
    val is_submit: Boolean?,
    val is_dependency: Boolean?,
    val is_allow_take: Boolean,
    val is_assign: Boolean,
    val is_added_playlist: Boolean,
    val is_requested: Boolean,
    val is_recommended: Boolean,
    val section_list: ArrayList<SurveySection>? = null,
    val slot: Slot? = null
) : Parcelable
