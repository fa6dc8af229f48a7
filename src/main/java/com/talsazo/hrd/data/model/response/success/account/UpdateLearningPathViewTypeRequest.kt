package com.talsazo.hrd.data.model.response.success.account

/**
 * Body saving how the learner views learning paths (list or timeline).
 */
data class UpdateLearningPathViewTypeRequest(
    val learning_path_view_type: Int
)
