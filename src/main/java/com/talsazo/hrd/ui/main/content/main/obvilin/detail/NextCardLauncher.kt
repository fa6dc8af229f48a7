/*
 * After a card list loads, stores its ids and reopens the detail screen on the last card, then
 * closes the current screen.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse

internal class NextCardLauncher(private val activity: ObviLinFlashCardDetailActivity) : (UgcMainResponse.FlashCardList) -> Unit {
    override fun invoke(cardList: UgcMainResponse.FlashCardList) {
        activity.setCardIdList(cardList)

        // With 5 ids, position 4 and the id at index 4 are passed along with a count of 5. Null
        // ids fall back to 0.
        ObviLinFlashCardDetailActivity
            .start(
                activity,
                activity.flashCardMain.id ?: 0,
                activity.flashCardIdList[activity.flashCardIdList.size - 1]?.id ?: 0,
                activity.flashCardIdList.size,
                activity.flashCardIdList.size - 1,
                activity.flashCardMain
            )

        activity.finish()
    }
}
