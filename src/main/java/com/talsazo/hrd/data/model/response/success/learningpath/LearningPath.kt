/*
 * Holds one learning path with its schedule, pricing, counts, flags and nested category, provider,
 * transaction and section lists. @Parcelize generates the parcelling from the constructor
 * parameters, so every property type, nested models and list elements included, must itself be
 * parcelable for the class to compile. id, type_learning_path, capacity and the three is_ flags
 * after is_allow_cancel are declared non-null. The rest may be null.
 */
package com.talsazo.hrd.data.model.response.success.learningpath

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseEnrollCondition
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.base.BaseContentLevel
import com.talsazo.hrd.data.model.response.base.BaseThemeConfig
import com.talsazo.hrd.data.model.response.success.competency.Competency
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.MaterialCount
import kotlinx.parcelize.Parcelize

/**
 * The last six parameters have defaults for construction in Kotlin code. content_count_list
 * defaults to an empty list, while section_list, competency_list, code and theme_config default to
 * null.
 */
@Parcelize
data class LearningPath(
    val id: Int,
    val name: String?,
    val image: String?,
    val label: String?,
    val desc: String?,
    val condition: String?,
    val contact: String?,
    val type_learning_path: Int,
    val datetime_start: String?,
    val datetime_end: String?,
    val datetime_expire: String?,
    val category: Category?,
    val provider: ContentProvider?,
    val content_type: BaseContentType?,
    val transaction: Transaction?,
    val enroll_condition: BaseEnrollCondition?,
    val tag_list: ArrayList<BaseTagType.TagContent>?,
    val content_level: BaseContentLevel?,
    val duration: Int?,
    val duration_expire: Int?,
    val discount_price: Float?,
    val capacity: Int,
    val count_item: Int?,
    val count_view: Int?,
    val count_survey: Int?,
    val count_section: Int?,
    val is_certificate: Boolean?,
    val is_allow_cancel: Boolean?,
    val is_added_playlist: Boolean,
    val is_requested: Boolean,
    val is_recommended: Boolean,
    val code: String? = null,
    val theme_config: BaseThemeConfig? = null,
    val section_list: ArrayList<Material>? = null,
    val content_count_list: List<MaterialCount> = emptyList(),
    val competency_list: ArrayList<Competency>? = null
) : Parcelable
