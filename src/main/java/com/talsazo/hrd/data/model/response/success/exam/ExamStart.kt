package com.talsazo.hrd.data.model.response.success.exam

/**
 * The answer to starting an exam: the section the learner begins with.
 */
data class ExamStart(
    val section: Int
)
