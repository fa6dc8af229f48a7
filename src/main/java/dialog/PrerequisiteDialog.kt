package dialog

import android.app.AlertDialog
import android.content.Context

/**
 * Tells the learner which prerequisite contents are still unmet: the title and the list of their
 * names, closed with the platform's OK button.
 */
class PrerequisiteDialog(private val context: Context) {

    fun show(title: String, message: String, cancelable: Boolean) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
