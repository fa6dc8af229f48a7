package com.talsazo.hrd.data.model.response.success.course

/**
 * One learner's review of a content: score, message, who wrote it (null when anonymous) and when.
 */
data class ReviewMessage(
    val id: Int?,
    val score: Int?,
    val message: String?,
    val datetime_update: String?,
    val account: Account?
) {
    data class Account(
        val id: Int?,
        val first_name: String?,
        val last_name: String?,
        val image: String?
    )
}
