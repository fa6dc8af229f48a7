/*
 * Loads a drawable through ResourcesCompat from the given resources, applying the theme when one
 * is given.
 */
package resource

import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat

object ResourceLoader {
    fun getDrawable(res: Resources, @DrawableRes id: Int, theme: Resources.Theme?): Drawable? =
        ResourcesCompat.getDrawable(res, id, theme)
}
