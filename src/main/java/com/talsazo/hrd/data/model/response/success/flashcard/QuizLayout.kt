package com.talsazo.hrd.data.model.response.success.flashcard

/**
 * The quiz being edited on a card: its question, up to four options, the index of the correct
 * one (as text) and whether it is shown. Kept on the device only.
 */
data class QuizLayout(
    var description: String? = null,
    var option1: String? = null,
    var option2: String? = null,
    var option3: String? = null,
    var option4: String? = null,
    var answer: String? = null,
    var show: Boolean = false
)
