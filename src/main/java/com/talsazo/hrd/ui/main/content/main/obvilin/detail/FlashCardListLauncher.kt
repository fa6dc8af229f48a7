/*
 * Ignores the component it receives and opens the card list screen with this screen's card count,
 * id and main record, then closes the detail screen.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse

internal class FlashCardListLauncher(private val activity: ObviLinFlashCardDetailActivity) : (UgcMainResponse.FlashCardComponentResponse) -> Unit {
    override fun invoke(component: UgcMainResponse.FlashCardComponentResponse) {
        FlashCardListActivity
            .start(
                activity,
                activity.cardSize,
                activity.flashCardId,
                activity.flashCardMain
            )

        activity.finish()
    }
}
