package com.talsazo.hrd.data.model.response.success.activity

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseEnrollCondition
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.competency.Competency
import kotlinx.parcelize.Parcelize

/**
 * An activity (a task with a checklist).
 */
@Parcelize
data class Activity(
    val id: Int,
    val name: String?,
    val image: String?,
    val label: String?,
    val type: Int?,
    val category: Category?,
    val provider: ContentProvider?,
    val content_type: BaseContentType?,
    val transaction: Transaction?,
    val enroll_condition: BaseEnrollCondition?,
    val tag_list: ArrayList<BaseTagType.TagContent>?,
    val capacity: Int,
    val count_view: Int?,
    val count_transaction: Int?,
    val duration_expire: Int?,
    val is_certificate: Boolean,
    val is_allow_cancel: Boolean,
    val is_messenger: Boolean,
    val is_added_playlist: Boolean,
    val is_requested: Boolean,
    val is_recommended: Boolean,
    val competency_list: ArrayList<Competency>? = null,
    val code: String? = null
) : Parcelable
