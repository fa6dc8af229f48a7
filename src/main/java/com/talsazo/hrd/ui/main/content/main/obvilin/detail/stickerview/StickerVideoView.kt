/*
 * Shows a looping video as a sticker: getMainView creates one full-size CustomVideoView on first
 * call, and setVideoPath or setVideoResource load a source, start it and install a completion
 * listener that starts it again. These setters and updateScale dereference videoView with !!, so
 * getMainView must come first.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail.stickerview

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.view.ViewParent
import android.widget.FrameLayout
import com.talsazo.bki.R
import videoplayer.CustomVideoView

class StickerVideoView(context: Context?) : StickerView(context!!) {

    private var videoView: CustomVideoView? = null
    var ownerId: String? = null

    private fun onPathCompletion(
        owner: StickerVideoView, player: MediaPlayer?
    ) {
        owner.videoView!!.start()
    }

    private fun onResourceCompletion(
        owner: StickerVideoView, player: MediaPlayer?
    ) {
        owner.videoView!!.start()
    }

    override fun getMainView(): View {
        if (videoView == null) {
            videoView = CustomVideoView(context)
            val levLayoutParams = FrameLayout.LayoutParams(-1, -1)
            videoView!!.layoutParams = levLayoutParams
        }
        return videoView!!
    }

    override fun updateScale(flag: Boolean, stickerView: StickerView) {
        var parent: ViewParent = stickerView.parent
        // This view's own height and width are read as percentages of the parent; Int arithmetic
        // truncates, so a 1000px parent at 50 gives 500.
        val height: Int = (parent as View).height * this.height / 100

        parent = stickerView.parent
        val width: Int = (parent as View).width * this.width / 100

        // Ratio of the sticker's area to the scaled parent area
        val scale = stickerView.height.toFloat() * stickerView.width / (width.toFloat() * height)
        // Float division: a 300x300 sticker against 500x500 gives 0.36, and a zero width or height
        // gives Infinity or NaN.
        videoView!!.setTag(R.string.view_scale, scale)
        super.updateScale(flag, stickerView)
    }

    fun setVideoPath(res_id: String) {
        videoView!!.setVideoPath(res_id)
        videoView!!.start()
        // Each completion restarts playback, so the clip loops; a later setVideoPath or
        // setVideoResource replaces this listener.
        videoView!!.setOnCompletionListener { player ->
            onPathCompletion(
                this@StickerVideoView, player
            )
        }
    }
    fun setVideoResource(res_id: Uri) {
        videoView!!.setVideoURI(res_id)
        videoView!!.start()
        videoView!!.setOnCompletionListener { player ->
            onResourceCompletion(
                this@StickerVideoView, player
            )
        }
    }
}
