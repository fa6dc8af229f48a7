package com.talsazo.hrd.data.model.response.success.continuelearning

import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.base.ContentLite

/**
 * A content the learner has started, with its type and progress.
 */
data class ContinueLearning(
    val content: ContentLite,
    val content_type: BaseContentType,
    val progress: BaseProgress,
    val type_learning_path: Int?
)
