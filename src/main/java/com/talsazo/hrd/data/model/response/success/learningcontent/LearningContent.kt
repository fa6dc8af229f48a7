package com.talsazo.hrd.data.model.response.success.learningcontent

import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin

/**
 * A learning-content page: its name and related tags, the content types to filter by, and one
 * page of raw items (parsed by the caller).
 */
data class LearningContent(
    val id: Int?,
    val name: String?,
    val tag_relate_list: ArrayList<ObviLin.TagContent>?,
    val filter_content_type: ArrayList<BaseContentType>?,
    val count: Int?,
    val next: Int?,
    val results: List<Any>?
)
