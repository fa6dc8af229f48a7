package app.core.widget

import android.content.Context
import androidx.appcompat.widget.f_2

/**
 * Built with a null context; the usable one is kept in the property below.
 */
class CoreAppCompatEditText protected constructor() : f_2(null) {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    internal lateinit var context: Context

    override fun setIncludeFontPadding(includePadding: Boolean) {
        super.setIncludeFontPadding(includePadding)
    }
}
