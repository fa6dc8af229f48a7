package com.talsazo.hrd.data.model.response.success.live

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseEnrollCondition
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.classes.Session
import kotlinx.parcelize.Parcelize

/**
 * A live session. status: 0 upcoming, 1 on air, 3 ended, 5 rerun.
 */
@Parcelize
data class Live(
    val id: Int,
    val name: String?,
    val image: String?,
    val label: String?,
    val desc: String?,
    val url: String?,
    val status: Int?,
    val datetime_start: String?,
    val datetime_end: String?,
    val category: Category?,
    val provider: ContentProvider?,
    val content_type: BaseContentType?,
    val transaction: Transaction?,
    val progress: BaseProgress?,
    val enroll_condition: BaseEnrollCondition,
    val instructor_list: ArrayList<Instructor>?,
    val tag_list: ArrayList<BaseTagType.TagContent>?,
    val duration: Int?,
    val discount_price: Float?,
    val capacity: Int,
    val count_view: Int?,
    val count_reaction: Int?,
    val count_material: Int?,
    val learner_count: Int?,
    val is_comment_enabled: Boolean,
    val is_reaction: Boolean?,
    val is_added_playlist: Boolean,
    val is_requested: Boolean,
    val is_recommended: Boolean,
    val code: String? = null,
    val parent_content: Session.ParentContent? = null
) : Parcelable
