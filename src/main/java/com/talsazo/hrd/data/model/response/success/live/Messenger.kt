package com.talsazo.hrd.data.model.response.success.live

/**
 * A chat message of a live session: who sent it, the text, when, and whether it was deleted.
 */
data class Messenger(
    val id: Int,
    val message: String?,
    val datetime_create: String?,
    val is_delete: Boolean?,
    val account: Account?
) {
    data class Account(
        val id: Int?,
        val first_name: String?,
        val last_name: String?,
        val image: String?
    )
}
