/*
 * Result callback that ignores the response it receives and does nothing.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse

internal object NoOpResultCallback : (UgcMainResponse) -> Unit {
    override fun invoke(response: UgcMainResponse) {
        /*ignore*/
    }
}
