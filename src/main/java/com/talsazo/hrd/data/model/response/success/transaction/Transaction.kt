package com.talsazo.hrd.data.model.response.success.transaction

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseProgress
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * The learner's enrolment in one content: its status, period and progress.
 */
@Parcelize
data class Transaction(
    val id: Int?,
    val status: Int,
    val status_label: String?,
    val method_label: String?,
    val datetime_start: String?,
    val datetime_end: String?,
    val is_allow_start: Boolean,
    val content_request: Int?,
    val progress: BaseProgress?,
    val content: @RawValue Any?,
    val progress_snap: BaseProgress? = null,
    val form: Form? = null
) : Parcelable {

    /** The enrolment form the learner must fill in (status 3). */
    @Parcelize
    data class Form(
        val id: Int
    ) : Parcelable
}
