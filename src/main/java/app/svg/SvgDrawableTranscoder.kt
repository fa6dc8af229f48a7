/*
 * Turns a decoded SVG resource into a PictureDrawable so Glide can hand a displayable drawable to
 * views.
 */
package app.svg

import android.graphics.Picture
import android.graphics.drawable.PictureDrawable

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caverock.androidsvg.SVG

/**
 * Converts [SVG] to [android.graphics.drawable.PictureDrawable].
 */
class SvgDrawableTranscoder : ResourceTranscoder<SVG, PictureDrawable> {

    override fun transcode(toTranscode: Resource<SVG>, options: Options): Resource<PictureDrawable> {
        // Reads the SVG held by the incoming resource, as produced by SvgDecoder.
        val svg = toTranscode.get()
        val picture: Picture = svg.renderToPicture() // renders the SVG to a picture
        val drawable = PictureDrawable(picture)
        // The drawable is wrapped in a SimpleResource for Glide's pipeline.
        return SimpleResource<PictureDrawable>(drawable)
    }
}
