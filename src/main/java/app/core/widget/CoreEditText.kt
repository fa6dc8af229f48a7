package app.core.widget

import android.content.Context
import android.widget.EditText

/**
 * Built with the given context, which is also kept in the property below.
 */
class CoreEditText protected constructor(context: Context) : EditText(context) {

    internal var context: Context = context

    override fun setIncludeFontPadding(includePadding: Boolean) {
        super.setIncludeFontPadding(includePadding)
    }
}
