/*
 * After a card list loads, stores its ids and reopens the detail screen on the first card, then
 * closes the current screen.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse

internal class FirstCardLauncher(private val activity: ObviLinFlashCardDetailActivity) : (UgcMainResponse.FlashCardList) -> Unit {
    override fun invoke(cardList: UgcMainResponse.FlashCardList) {
        activity.setCardIdList(cardList)

        // Passes position 0 and the list size as the card count. A null main id or a null first
        // card id falls back to 0.
        ObviLinFlashCardDetailActivity
            .start(
                activity,
                activity.flashCardMain.id ?: 0,
                activity.flashCardIdList[0]?.id ?: 0,
                activity.flashCardIdList.size,
                0,
                activity.flashCardMain
            )

        activity.finish()
    }
}
