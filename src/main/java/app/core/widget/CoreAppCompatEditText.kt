package app.core.widget

import android.content.Context
import androidx.appcompat.widget.AppCompatButton

/**
 * Built with the given context, which is also kept in the property below.
 */
class CoreAppCompatEditText protected constructor(context: Context) : AppCompatButton(context) {

    internal var context: Context = context

    override fun setIncludeFontPadding(includePadding: Boolean) {
        super.setIncludeFontPadding(includePadding)
    }
}
