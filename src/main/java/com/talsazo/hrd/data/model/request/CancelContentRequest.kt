package com.talsazo.hrd.data.model.request

/**
 * Body cancelling an enrolment: the reason, the content, its type and the transaction.
 */
data class CancelContentRequest(
    val message: String,
    val content_id: Int,
    val content_type_id: Int,
    val transaction_id: Int
)
