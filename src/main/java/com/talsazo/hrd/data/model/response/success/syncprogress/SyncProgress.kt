package com.talsazo.hrd.data.model.response.success.syncprogress

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import kotlinx.parcelize.Parcelize

/**
 * The learner's progress in one content as synced from the contents that include it (a course in
 * onboard plans or learning paths).
 */
@Parcelize
data class SyncProgress(
    val id: Int,
    val name: String?,
    val content_type: BaseContentType?,
    val progress_list: ArrayList<Progress>?,
    val transaction: Transaction? = null
) : Parcelable {

    /** The progress kept in one parent content. */
    @Parcelize
    data class Progress(
        val status: Int?,
        val status_label: String?,
        val percent: Float?,
        val parent_content: ParentContent?
    ) : Parcelable

    @Parcelize
    data class ParentContent(
        val id: Int,
        val name: String?,
        val section_id: Int?,
        val content_type: BaseContentType?
    ) : Parcelable
}
