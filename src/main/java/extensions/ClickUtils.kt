package extensions

import android.view.View

/** Debounced click listeners in the form that takes the view as first argument. */
object ClickUtils {

    fun setOnSingleClickListener(view: View?, onClick: (View) -> Unit) = view.setOnSingleClickListener(onClick)
    fun setThrottledClickListener(view: View?, onClick: (View) -> Unit) = view.setOnSingleClickListener(onClick)
    fun setOnClick(view: View?, onClick: (View) -> Unit) = view.setOnSingleClickListener(onClick)
}
