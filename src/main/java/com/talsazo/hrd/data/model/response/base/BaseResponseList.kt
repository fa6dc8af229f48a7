package com.talsazo.hrd.data.model.response.base

import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate

/**
 * A page of a list: the raw items in results (parsed by the caller), the total count and the next
 * page number, plus the extras some lists carry.
 */
data class BaseResponseList(
    val count: Int?,
    val next: Int?,
    val results: List<Any>?,
    val total: Int? = null,
    val content_type_results: ArrayList<BaseContentType>? = null,
    val filter_content_type: ArrayList<BaseContentType>? = null,
    val filter_list: List<Any>? = null,
    val choice: List<Any>? = null,
    val pin_list: List<NewsUpdate>? = null,
    val count_unread: Int? = null
)
