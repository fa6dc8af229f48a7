package com.talsazo.hrd.ui.main.content.main.obvilin.detail.stickerview

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * The editor canvas component that StickerTextView, StickerImageView and StickerVideoView extend:
 * a frame holding the sticker's main view (made by the subclass) and its flip control. Dragging
 * the frame moves the sticker; the editor saves its x and y.
 */
abstract class StickerView(context: Context) : FrameLayout(context) {

    private var imageViewFlip: ImageView? = null
    private var touchX = 0f
    private var touchY = 0f

    init {
        // The editor saves the canvas children that carry a plain tag (collectComponents).
        tag = "sticker"
        initView()
    }

    abstract fun getMainView(): View

    fun getImageViewFlip(): ImageView? {
        return imageViewFlip
    }

    /**
     * Adds the main view once, with the flip control that mirrors it.
     */
    fun initView() {
        if (imageViewFlip == null) {
            imageViewFlip = ImageView(context)
            imageViewFlip!!.setOnClickListener {
                val mainView = getMainView()
                mainView.rotationY = if (mainView.rotationY == 0f) 180f else 0f
            }
            addView(imageViewFlip, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        val mainView = getMainView()
        if (mainView.parent == null) {
            addView(mainView, 0)
        }
    }

    open fun updateScale(flag: Boolean, stickerView: StickerView) {
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchX = event.rawX
                touchY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                x += event.rawX - touchX
                y += event.rawY - touchY
                touchX = event.rawX
                touchY = event.rawY
            }
        }
        return true
    }
}
