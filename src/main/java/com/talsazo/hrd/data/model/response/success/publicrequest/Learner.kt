package com.talsazo.hrd.data.model.response.success.publicrequest

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A learner picked on a request form, with their organisation details and the expenses entered
 * for them.
 */
@Parcelize
data class Learner(
    val id: Int,
    val code: String?,
    val first_name: String?,
    val last_name: String?,
    val email: String?,
    val image: String?,
    val organization: String?,
    val evp: String?,
    val job_band: String?,
    val department: String?,
    val business: String?,
    val cost_center: String?,
    var room_expense: Int?,
    var pocket_expense: Int?,
    var clothes_expense: Int?
) : Parcelable
