/*
 * Stores the loaded video, restarts the approval screen with it under the video type key, then
 * hides loading and closes this screen.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse

internal class VideoApprovalCallback(private val activity: RequestApprovalActivity) : (UgcMainResponse) -> Unit {
    override fun invoke(video: UgcMainResponse) {
        activity.flashCardMain = video

        RequestApprovalActivity
            .start(
                activity, activity.flashCardMain, "video.video", false
            )

        activity.hideLoading()
        activity.finish()
    }
}
