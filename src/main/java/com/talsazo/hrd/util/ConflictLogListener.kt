package com.talsazo.hrd.util

import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictLogRequest

/**
 * Implemented by the host of the conflict cancel screen, which logs the chosen conflict.
 */
interface ConflictLogListener {
    fun logConflict(forceContentRequest: ContentConflictLogRequest)

    fun onConflictLog(contentRequest: ContentConflictLogRequest) = logConflict(contentRequest)
}
