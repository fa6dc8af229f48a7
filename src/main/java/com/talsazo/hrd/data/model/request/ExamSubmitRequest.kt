package com.talsazo.hrd.data.model.request

/**
 * Body of an exam submission: question id -> answer.
 */
data class ExamSubmitRequest(
    val answer: HashMap<String, Any?>
)
