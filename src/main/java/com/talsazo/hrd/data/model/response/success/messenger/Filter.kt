package com.talsazo.hrd.data.model.response.success.messenger

/**
 * A section of the message-list filter with its choices; each choice gives the query parameters
 * it sets (empty when unset).
 */
data class Filter(
    val name: String?,
    val params_list: ArrayList<Params>?
) {
    data class Params(
        val name: String?,
        val type: String,
        val content_type_id: String,
        val content_type_code: String,
        val content_id: String
    )
}
