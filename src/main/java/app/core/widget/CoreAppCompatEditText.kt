package app.core.widget

import android.content.Context
import androidx.appcompat.widget.AppCompatButton

/**
 * Built with a null context; the usable one is kept in the property below.
 */
@Suppress("NULL_FOR_NONNULL_TYPE")
class CoreAppCompatEditText protected constructor() : AppCompatButton(null) {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    internal lateinit var context: Context

    override fun setIncludeFontPadding(includePadding: Boolean) {
        super.setIncludeFontPadding(includePadding)
    }
}
