package helper

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager

/**
 * Readies a custom dialog's window just before it is shown: a transparent frame, so the layout's
 * own shape shows, and the full screen width.
 */
object DialogHelper {

    fun prepare(dialog: Dialog) {
        val window = dialog.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, window.attributes.height)
    }

    fun applyDialogStyle(dialog: Dialog) = prepare(dialog)

    /** The card pager shows no over-scroll glow at its ends. */
    fun setupViewPager(viewPager: ViewPager) {
        viewPager.overScrollMode = View.OVER_SCROLL_NEVER
    }
}
