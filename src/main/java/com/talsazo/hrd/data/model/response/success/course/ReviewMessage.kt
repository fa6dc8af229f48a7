package com.talsazo.hrd.data.model.response.success.course

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One learner's review of a content: score, message, who wrote it (null when anonymous) and when.
 */
@Parcelize
data class ReviewMessage(
    val id: Int?,
    val score: Int?,
    val message: String?,
    val datetime_update: String?,
    val account: Account?
) : Parcelable {
    @Parcelize
    data class Account(
        val id: Int?,
        val first_name: String?,
        val last_name: String?,
        val image: String?
    ) : Parcelable
}
