/*
 * Handles a loaded component: adds it to the screen, sets its background color and reloads the
 * cards.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse

internal class BackgroundColorCallback(private val activity: ObviLinFlashCardDetailActivity) : (UgcMainResponse.FlashCardComponentResponse) -> Unit {
    override fun invoke(component: UgcMainResponse.FlashCardComponentResponse) {
        activity.addComponent(component)
        // A null color or color code falls back to white.
        activity.backgroundColor = component.data.bg_color?.cl_code ?: "#FFFFFF"
        activity.reloadCards()
    }
}
