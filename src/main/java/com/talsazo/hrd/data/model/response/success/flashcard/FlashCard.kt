package com.talsazo.hrd.data.model.response.success.flashcard

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A card of a flashcard set as passed to the card list screen.
 */
@Parcelize
data class FlashCard(
    val id: Int?,
    val image: String?
) : Parcelable
