package com.talsazo.hrd.data.model.response.success.dependency

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseProgress
import kotlinx.parcelize.Parcelize

/**
 * A content that must be completed first (a prerequisite), with the learner's progress in it;
 * an event program lists its classes in content_list.
 */
@Parcelize
data class Dependency(
    val content: Content,
    val content_type: BaseContentType?,
    val progress: BaseProgress?,
    val content_list: List<Dependency>?
) : Parcelable {

    @Parcelize
    data class Content(
        val id: Int?,
        val name: String?,
        val code: String?,
        val type: Int?,
        val is_display: Boolean?,
        val content_type: BaseContentType?,
        val content_location: ContentLocation?,
        val event_list: List<com.talsazo.hrd.data.model.response.success.material.Content.Event>?
    ) : Parcelable

    /** Where the content sits: its learning path, section and slot. */
    @Parcelize
    data class ContentLocation(
        val learning_path_id: Int,
        val learning_path_section_id: Int,
        val slot_id: Int?,
        val type_learning_path: Int
    ) : Parcelable
}
