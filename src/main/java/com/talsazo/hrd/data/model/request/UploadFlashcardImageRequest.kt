package com.talsazo.hrd.data.model.request

/**
 * Body creating a flashcard set: name, cover image (base64), duration in minutes, description,
 * category and tags.
 */
data class UploadFlashcardImageRequest(
    val name_content: String,
    val image: String,
    val duration: Int,
    val desc: String,
    val category: Int,
    val tag_list: ArrayList<Int>
)
