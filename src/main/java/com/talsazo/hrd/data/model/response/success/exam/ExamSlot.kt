package com.talsazo.hrd.data.model.response.success.exam

import com.talsazo.hrd.data.model.response.success.material.Content

/**
 * A slot opened from an exam question (a hint video or audio), with its content.
 */
data class ExamSlot(
    val id: Int?,
    val content: Content
)
