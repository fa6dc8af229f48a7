package com.talsazo.hrd.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Hides and shows the soft keyboard: for a given view's window, or for the activity's focused view.
 */
object KeyboardUtil {

    fun hideKeyboard(context: Context, view: View?) {
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    fun hideKeyboard(activity: Activity) = hideKeyboard(activity, activity.currentFocus ?: View(activity))

    fun hideKeyboard(view: View) = hideKeyboard(view.context, view)

    /** With no view, the keyboard is shown for whatever holds the focus. */
    fun showKeyboard(context: Context, view: View? = null) {
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (view != null) {
            view.requestFocus()
            inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        } else {
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }
    }

    fun hide(activity: Activity) = hideKeyboard(activity)

    fun show(activity: Activity, view: View) = showKeyboard(activity, view)

    fun setupKeyboardHiding(context: Context, view: View?) = hideKeyboard(context, view)
}
