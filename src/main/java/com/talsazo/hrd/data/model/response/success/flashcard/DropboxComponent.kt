package com.talsazo.hrd.data.model.response.success.flashcard

/**
 * A file uploaded for a card (image or video): its thumbnail and file URL.
 */
data class DropboxComponent(
    val id: Int?,
    val image: String?,
    val file: String?
)
