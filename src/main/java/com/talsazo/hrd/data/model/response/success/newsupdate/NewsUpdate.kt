/*
 * A news item with images, summary, full text, update time and read state.
 */
package com.talsazo.hrd.data.model.response.success.newsupdate

data class NewsUpdate(
    val id: Int,
    val name: String?,
    val image: String?,
    val image_list: List<Image>,
    val short_desc: String?,
    val desc: String?,
    val datetime_update: String?,
    val is_read: Boolean
) {
    data class Image(
        val image: String
    )
}
