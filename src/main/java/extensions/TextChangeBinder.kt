package extensions

import android.widget.TextView

/** Colours [button] with [enabledColor] while [input] has text and [disabledColor] while it is empty. */
object TextChangeBinder {

    fun bind(input: TextView?, disabledColor: String?, enabledColor: String?, button: TextView?) {
        ViewStyler.setButtonColor(button, if (input?.text.isNullOrEmpty()) disabledColor else enabledColor)
        input.bindTextChanges {
            ViewStyler.setButtonColor(button, if (it.isNullOrEmpty()) disabledColor else enabledColor)
        }
    }
}
