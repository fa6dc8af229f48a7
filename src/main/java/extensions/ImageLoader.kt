/*
 * Builds Glide requests that fill ImageViews from URLs or drawable resources, or that set the
 * loaded drawable as a plain view's background. The six-argument load is the core: it adds a
 * placeholder, an error image and at most one crop transform, and most other methods forward to it
 * with fixed flags. The corner-radius, activity-bound, resource and background-target methods
 * build their own requests. A null view returns before Glide is touched.
 */
package extensions

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/** Loads images from URLs (or drawable resources) into views with Glide. A null url loads nothing. */
object ImageLoader {

    @JvmStatic
    fun load(
        imageView: ImageView?, url: String?, @DrawableRes placeholder: Int?, @DrawableRes error: Int?,
        circleCrop: Boolean, centerCrop: Boolean
    ) {
        if (imageView == null) return
        // Glide.with(view) ties the request to the lifecycle of the view's host, so the request is
        // dropped when that host is destroyed.
        var request = Glide.with(imageView).load(url)
        if (placeholder != null) request = request.placeholder(placeholder)
        if (error != null) request = request.error(error)
        // circleCrop wins over centerCrop: (true, true) gives a round image, (false, true) a
        // centre crop, and (false, false) no transform at all.
        if (circleCrop) request = request.circleCrop() else if (centerCrop) request = request.centerCrop()
        request.into(imageView)
    }

    @JvmStatic
    fun loadImage(
        imageView: ImageView?, url: String?, @DrawableRes placeholder: Int?, @DrawableRes error: Int?,
        circleCrop: Boolean, centerCrop: Boolean
    ) = load(imageView, url, placeholder, error, circleCrop, centerCrop)

    fun load(imageView: ImageView?, url: String?) = load(imageView, url, null, null, false, false)
    fun loadImage(imageView: ImageView?, url: String?) = load(imageView, url)
    fun loadUrl(imageView: ImageView?, url: String?) = load(imageView, url)
    fun loadProviderImage(imageView: ImageView?, url: String?) = load(imageView, url)
    fun loadThumbnail(imageView: ImageView?, url: String?) = load(imageView, url)
    fun loadOptionalImage(imageView: ImageView?, url: String?) = load(imageView, url)
    fun loadLogo(imageView: ImageView?, url: String?) = load(imageView, url)

    /**
     * The radius goes to RoundedCorners as it is, in pixels, with no density scaling, unlike the
     * dp stroke widths in ViewStyler.
     */
    fun loadImage(imageView: ImageView?, url: String?, cornerRadius: Int) {
        if (imageView == null) return
        Glide.with(imageView).load(url).transform(RoundedCorners(cornerRadius)).into(imageView)
    }

    fun loadImage(imageView: ImageView?, url: String?, activity: Activity) {
        if (imageView == null) return
        // Binds the request to the activity's lifecycle instead of the view's.
        Glide.with(activity).load(url).into(imageView)
    }

    /**
     * A circle crop with no placeholder and no error image.
     */
    fun loadCircleImage(imageView: ImageView?, url: String?) = load(imageView, url, null, null, true, false)
    fun loadCircle(imageView: ImageView?, url: String?) = loadCircleImage(imageView, url)
    fun loadAvatar(imageView: ImageView?, url: String?) = loadCircleImage(imageView, url)

    /** Into an ImageView (centre-cropped); on other views the image becomes the background. */
    fun loadBackground(view: View?, url: String?) =
        if (view is ImageView) load(view, url, null, null, false, true) else loadInto(view, url)
    /**
     * An ImageView takes the centre-crop branch of loadBackground. A null view fails the ImageView
     * check and goes to loadInto, which returns at once.
     */
    fun loadBackgroundImage(imageView: ImageView?, url: String?) = loadBackground(imageView, url)
    fun loadImageBackground(imageView: ImageView?, url: String?) = loadBackground(imageView, url)
    fun loadCoverImage(imageView: ImageView?, url: String?) = loadBackground(imageView, url)
    fun loadCardImage(imageView: ImageView?, url: String?) = loadBackground(imageView, url)

    fun loadResource(imageView: ImageView?, @DrawableRes resId: Int) {
        if (imageView == null) return
        // Unlike IconBinder.setIcon, this goes through Glide, so a pending URL request on the same
        // view is replaced instead of being left to finish over it.
        Glide.with(imageView).load(resId).into(imageView)
    }
    fun loadIcon(imageView: ImageView?, @DrawableRes resId: Int) = loadResource(imageView, resId)
    fun loadDrawable(imageView: ImageView?, @DrawableRes resId: Int) = loadResource(imageView, resId)

    /** Loads the image as the background of a layout. */
    fun loadInto(view: View?, url: String?) {
        if (view == null) return
        // CustomViewTarget waits for the view's size before loading, and the drawable becomes the
        // background rather than an image.
        Glide.with(view).load(url).into(object : CustomViewTarget<View, Drawable>(view) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                view.background = resource
            }

            // A failed load leaves the current background in place; no error drawable is set.
            override fun onLoadFailed(errorDrawable: Drawable?) {}

            override fun onResourceCleared(placeholder: Drawable?) {
                // When Glide clears the request, the background falls back to the placeholder
                // drawable. No placeholder is set here, so this removes the image.
                view.background = placeholder
            }
        })
    }
}
