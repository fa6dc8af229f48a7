package com.talsazo.hrd.data.model.response.success.flashcard

/**
 * A shape or sticker offered in the flashcard editor: its image.
 */
data class ShapeList(
    val id: Int?,
    val name: String?,
    val image: String?
)
