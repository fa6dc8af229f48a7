package com.talsazo.hrd.data.model.request

import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse

/**
 * Body saving one flashcard's face: its components and background, the back face when sent, and
 * the card's position (from 1).
 */
data class FlashCardComponentRequest(
    val front: UgcMainResponse.FlashCardData?,
    val back: UgcMainResponse.FlashCardData?,
    val position: Int
)
