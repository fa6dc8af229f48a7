package com.talsazo.hrd.data.model.response.success.solvofen

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseEnrollCondition
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import kotlinx.parcelize.Parcelize

/**
 * A public learning item, or (type 1) a public learning source opened by its url.
 */
@Parcelize
data class SolvoFen(
    val id: Int,
    val name: String?,
    val image: String?,
    val label: String?,
    val desc: String?,
    val url: String?,
    val type: Int?,
    val source: String?,
    val datetime_start: String?,
    val datetime_end: String?,
    val duration_expire: Int,
    val category: Category?,
    val provider: ContentProvider?,
    val content_type: BaseContentType?,
    val transaction: Transaction?,
    val enroll_condition: BaseEnrollCondition,
    val is_messenger: Boolean,
    val is_added_playlist: Boolean,
    val is_requested: Boolean,
    val is_recommended: Boolean,
    val code: String? = null
) : Parcelable
