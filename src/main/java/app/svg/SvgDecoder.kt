/*
 * Lets Glide decode image streams as SVG documents through AndroidSVG, yielding an SVG resource
 * for later transcoding.
 */
package app.svg

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException

import java.io.IOException
import java.io.InputStream

/**
 * Decodes an SVG internal representation from an [java.io.InputStream].
 */
class SvgDecoder : ResourceDecoder<InputStream, SVG> {

    /**
     * Width and height are ignored, and a parse failure is rethrown as IOException, the only
     * checked type this method declares.
     */
    @Throws(IOException::class)
    override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<SVG> {
        try {
            val svg = SVG.getFromInputStream(source)
            return SimpleResource<SVG>(svg)
        } catch (ex: SVGParseException) {
            throw IOException("Cannot load SVG from stream", ex)
        }
    }

    /**
     * Always true, so this decoder accepts any stream it is offered.
     */
    override fun handles(source: InputStream, options: Options): Boolean {
        // TODO: Can we tell?
        return true
    }
}
