package app.core.widget

import android.content.Context
import android.widget.EditText

/**
 * Built with a null context; the usable one is kept in the property below.
 */
class CoreEditText protected constructor() : EditText(null) {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    internal lateinit var context: Context

    override fun setIncludeFontPadding(includePadding: Boolean) {
        super.setIncludeFontPadding(includePadding)
    }
}
