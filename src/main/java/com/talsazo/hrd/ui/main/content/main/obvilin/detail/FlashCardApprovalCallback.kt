/*
 * Stores the loaded flash card, restarts the approval screen with it under the flash card type
 * key, then hides loading and closes this screen.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse

internal class FlashCardApprovalCallback(private val activity: RequestApprovalActivity) : (UgcMainResponse) -> Unit {
    override fun invoke(flashCard: UgcMainResponse) {
        activity.flashCardMain = flashCard

        RequestApprovalActivity
            .start(
                activity, activity.flashCardMain, "flashcard.flashcard", false
            )

        activity.hideLoading()
        activity.finish()
    }
}
