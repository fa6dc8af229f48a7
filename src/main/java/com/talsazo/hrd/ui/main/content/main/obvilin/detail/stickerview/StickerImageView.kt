/*
 * Wraps a lazily created FIT_CENTER ImageView as the main view of a StickerView, and forwards
 * bitmap, drawable, resource and string-based image loading to it. getMainView must run before any
 * setter or getImageBitmap, because they dereference imageView with !! and throw while it is still
 * null.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail.stickerview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import extensions.loadImageFitCenter

class StickerImageView(context: Context?) : StickerView(context!!) {

    private var imageView: ImageView? = null
    var ownerId: String? = null

    fun getImageBitmap(): Bitmap? {
        // The cast throws unless the current drawable is a BitmapDrawable, and a null drawable
        // throws as well.
        return (imageView!!.drawable as BitmapDrawable).bitmap
    }

    fun setImageBitmap(bitmap: Bitmap?) {
        imageView!!.setImageBitmap(bitmap)
    }

    fun setImageDrawable(drawable: Drawable?) {
        imageView!!.setImageDrawable(drawable)
    }

    override fun getMainView(): View {
        if (imageView == null) {
            imageView = ImageView(context)
            imageView!!.scaleType = ImageView.ScaleType.FIT_CENTER
        }
        return imageView!!
    }

    fun setImageResource(resId: Int) {
        imageView!!.setImageResource(resId)
    }

    override fun updateScale(flag: Boolean, stickerView: StickerView) {
        super.updateScale(flag, stickerView)
    }

    fun setImageFitCenter(res_id: String) {
        imageView!!.loadImageFitCenter(res_id)
    }

}
