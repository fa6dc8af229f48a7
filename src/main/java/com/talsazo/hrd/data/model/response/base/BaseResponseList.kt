package com.talsazo.hrd.data.model.response.base

import android.os.Parcelable

import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.data.model.response.success.mylibrary.ProgressFilter
import com.talsazo.hrd.data.model.response.success.mylibrary.ProgressGroup
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * A page of a list: the raw items in results (parsed by the caller), the total count and the next
 * page number, plus the extras some lists carry.
 */
@Parcelize
data class BaseResponseList(
    val count: Int?,
    val next: Int?,
    val results: @RawValue List<Any>?,
    val total: Int? = null,
    val content_type_results: ArrayList<BaseContentType>? = null,
    val filter_content_type: ArrayList<BaseContentType>? = null,
    val filter_list: @RawValue List<Any>? = null,
    val choice: @RawValue List<Any>? = null,
    val pin_list: @RawValue List<NewsUpdate>? = null,
    val count_unread: Int? = null,
    val total_point: Int? = null,
    val review: ReviewScore? = null,
    val user_review: ReviewMessage? = null,
    val tag_relate_list: List<BaseTagType.TagContent>? = null,
    val progress_group: ProgressGroup? = null,
    val progress_filter: List<ProgressFilter>? = null,
    val learning_type_results: @RawValue List<Any>? = null,
    val name: String? = null,
    val content_learning_type_result: ArrayList<BaseContentType>? = null
) : Parcelable
