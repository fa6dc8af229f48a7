package com.talsazo.hrd.data.model.response.success.flashcard

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A shape or sticker offered in the flashcard editor: its image.
 */
@Parcelize
data class ShapeList(
    val id: Int?,
    val name: String?,
    val image: String?
) : Parcelable
