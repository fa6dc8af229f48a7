/*
 * PublicRequest models a content request and its approval workflow, and passes it between screens
 * through Parcelize. progress_step holds a single step, while progress holds count_step and the
 * full progress_step_list; both use the ProgressStep type. Account serves both as the requester
 * and as each step's approver through account_approve. Every nested type is Parcelable because the
 * generated code for PublicRequest writes them as nested parcels.
 */
package com.talsazo.hrd.data.model.response.success.publicrequest

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.EventProgram
import kotlinx.parcelize.Parcelize

/**
 * A request for a content (enrolment, public request, approval), with who asked, the form it was
 * made with, and its approval steps.
 */
@Parcelize
data class PublicRequest(
    val id: Int,
    val code: String?,
    val status: Int?,
    val status_label: String?,
    val last_status: Int?,
    val price: Double?,
    val datetime_create: String?,
    val date_list: ArrayList<String>?,
    val content: Content?,
    val content_type: BaseContentType?,
    val account: Account?,
    val request_form: RequestForm?,
    val progress: Progress?,
    val progress_step: ProgressStep?,
    val is_learner: Boolean,
    val is_cancelable: Boolean?
) : Parcelable {

    /**
     * This is a trimmed content view kept apart from material.Content. It has its own content_type
     * and event_program, separate from the request's top-level content_type.
     */
    @Parcelize
    data class Content(
        val id: Int,
        val name: String?,
        val name_content: String?,
        val code: String?,
        val image: String?,
        val url: String?,
        val source: String?,
        val content_type: BaseContentType?,
        val event_program: EventProgram?
    ) : Parcelable

    /**
     * Used for both the requester and each approval step's approver; every field is nullable.
     */
    @Parcelize
    data class Account(
        val id: Int?,
        val code: String?,
        val first_name: String?,
        val last_name: String?,
        val image: String?
    ) : Parcelable

    /**
     * Holds the step count next to the step list, and either one may be null.
     */
    @Parcelize
    data class Progress(
        val count_step: Int?,
        val progress_step_list: ArrayList<ProgressStep>?
    ) : Parcelable

    /** One approval step: its status, who approved and when it ends. */
    @Parcelize
    data class ProgressStep(
        val id: Int?,
        val status: Int?,
        val status_label: String?,
        val message: String?,
        val count_approver: Int?,
        val datetime_end: String?,
        val datetime_complete: String?,
        val is_approvable: Boolean?,
        val is_auto: Boolean?,
        val account_approve: Account?
    ) : Parcelable
}
