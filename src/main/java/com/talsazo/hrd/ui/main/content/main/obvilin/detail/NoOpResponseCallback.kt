/*
 * Response callback that ignores the item it receives and does nothing.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse

internal object NoOpResponseCallback : (UgcMainResponse) -> Unit {
    override fun invoke(item: UgcMainResponse) {
        /*ignore*/
    }
}
