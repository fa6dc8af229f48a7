/*
 * Describes one course: its catalogue data, counts and flags, and, when present, its sections,
 * competencies, identification state and material counts. The Parcelize plugin generates the
 * parcel code from the primary constructor, so a whole Course can be passed through a Parcel.
 */
package com.talsazo.hrd.data.model.response.success.course

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseExtra
import com.talsazo.hrd.data.model.response.base.BaseEnrollCondition
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.competency.Competency
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.MaterialCount
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes and reads the constructor properties in declaration order. Each property type
 * must itself be parcelable or a type Parcelize supports, so a new field of a model class needs
 * that class to be parcelable too. Non-null fields such as capacity and is_messenger come back
 * non-null, and the trailing nullable fields default to null when a Course is built in Kotlin.
 */
@Parcelize
data class Course(
    val id: Int,
    val code: String?,
    val name: String?,
    val image: String?,
    val label: String?,
    val desc: String?,
    val condition: String?,
    val contact: String?,
    val category: Category?,
    val provider: ContentProvider?,
    val content_type: BaseContentType?,
    val transaction: Transaction?,
    val enroll_condition: BaseEnrollCondition?,
    val review: ReviewScore?,
    val instructor_list: ArrayList<Instructor>?,
    val tag_list: ArrayList<BaseTagType.TagContent>?,
    val duration: Int?,
    val duration_expire: Int?,
    val discount_price: Float?,
    val capacity: Int,
    val count_view: Int?,
    val count_survey: Int?,
    val count_section: Int?,
    val count_material: Int?,
    val count_material_required: Int?,
    val count_material_optional: Int?,
    val count_discussions: Int?,
    val is_review: Boolean?,
    val is_review_submit: Boolean?,
    val is_certificate: Boolean?,
    val is_discussion: Boolean?,
    val is_allow_cancel: Boolean?,
    val is_access_content: Boolean?,
    val is_messenger: Boolean,
    val is_added_playlist: Boolean,
    val is_requested: Boolean,
    val is_recommended: Boolean,
    val section_list: ArrayList<Material>? = null,
    val competency_list: ArrayList<Competency>? = null,
    val identification: IdentifyStatus? = null,
    val extra: BaseExtra? = null,
    val material_count_list: List<MaterialCount>? = null
) : Parcelable
