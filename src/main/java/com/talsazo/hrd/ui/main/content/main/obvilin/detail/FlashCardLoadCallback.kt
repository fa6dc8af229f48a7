/*
 * Ignores the loaded record and requests the card list for this screen's flash card id, passing
 * NextCardLauncher to handle the result.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse

internal class FlashCardLoadCallback(private val activity: ObviLinFlashCardDetailActivity) : (UgcMainResponse) -> Unit {
    override fun invoke(flashCardMain: UgcMainResponse) {
        activity.presenter.loadCardList(
            activity.flashCardId, NextCardLauncher(activity)
        )
    }
}
