package com.talsazo.hrd.data.model.response.success.highlight

/**
 * A home banner: its image, and either an external link or the content it opens.
 */
data class Highlight(
    val image: String?,
    val external_link: String?,
    val content_type: String?,
    val content_id: Int?
)
