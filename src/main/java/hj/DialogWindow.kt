package hj

import android.app.Dialog
import android.view.ViewGroup

/**
 * Window set-up for the custom dialogs, called right before show(): full width, content height.
 */
fun Dialog.configureWindow() {
    window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}

fun Dialog.applyStyle() = configureWindow()
