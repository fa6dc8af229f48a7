/*
 * Component callback that discards its argument, for use where a component result needs no
 * handling.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse

internal object EmptyComponentCallback : (UgcMainResponse.FlashCardComponentResponse) -> Unit {
    override fun invoke(component: UgcMainResponse.FlashCardComponentResponse) {
        /* ignore */
    }
}
