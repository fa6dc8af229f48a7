/*
 * Sets a drawable resource on an ImageView directly with setImageResource, which decodes on the
 * calling thread without Glide, and does nothing for a null view. The other six methods only
 * forward to setIcon, so a change there reaches all of them.
 */
package extensions

import android.widget.ImageView
import androidx.annotation.DrawableRes

/** Sets a drawable resource as the image of an ImageView. */
object IconBinder {

    fun setIcon(imageView: ImageView?, @DrawableRes resId: Int) {
        imageView?.setImageResource(resId)
    }

    fun bindIcon(imageView: ImageView?, @DrawableRes resId: Int) = setIcon(imageView, resId)
    fun bind(imageView: ImageView?, @DrawableRes resId: Int) = setIcon(imageView, resId)
    fun setDrawable(imageView: ImageView?, @DrawableRes resId: Int) = setIcon(imageView, resId)
    fun setIconRes(imageView: ImageView?, @DrawableRes resId: Int) = setIcon(imageView, resId)
    fun loadImage(imageView: ImageView?, @DrawableRes resId: Int) = setIcon(imageView, resId)
    fun loadDrawable(imageView: ImageView?, @DrawableRes resId: Int) = setIcon(imageView, resId)
}
