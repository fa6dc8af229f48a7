/*
 * On a retried load, stores the video, restarts the approval screen under the video type key, then
 * hides loading and closes this screen.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse

internal class VideoApprovalRetryCallback(private val activity: RequestApprovalActivity) : (UgcMainResponse) -> Unit {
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
