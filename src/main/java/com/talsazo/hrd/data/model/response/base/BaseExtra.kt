package com.talsazo.hrd.data.model.response.base

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The extra tags of a content: its event or course type tags, and its cluster and school.
 */
@Parcelize
data class BaseExtra(
    val tag_event_type_list: ArrayList<BaseTagType.TagContent>?,
    val tag_course_type_list: ArrayList<BaseTagType.TagContent>?,
    val tag_content_cluster: BaseTagType.TagContent?,
    val tag_content_school: BaseTagType.TagContent?
) : Parcelable
