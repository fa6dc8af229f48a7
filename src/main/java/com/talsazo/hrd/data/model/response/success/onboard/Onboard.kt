package com.talsazo.hrd.data.model.response.success.onboard

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.competency.Competency
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.MaterialCount
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import kotlinx.parcelize.Parcelize

/**
 * An onboarding plan: its sections (materials with slots), the learner's enrolment and the
 * counts shown on its cards.
 */
@Parcelize
data class Onboard(
    val id: Int,
    val name: String?,
    val image: String?,
    val duration: Int?,
    val duration_expire: Int?,
    val count_view: Int?,
    val count_section: Int?,
    val count_survey: Int?,
    val category: Category?,
    val content_type: BaseContentType?,
    val transaction: Transaction?,
    val section_list: ArrayList<Material>?,
    val content_count_list: List<MaterialCount>,
    val competency_list: ArrayList<Competency>?,
    val is_certificate: Boolean?,
    val is_messenger: Boolean,
    val desc: String? = null,
    val condition: String? = null,
    val contact: String? = null,
    val provider: ContentProvider? = null,
    val code: String? = null
) : Parcelable
