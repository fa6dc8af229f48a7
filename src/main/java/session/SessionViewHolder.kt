/*
 * Shows a session's date line in a list row, labelled from the dictionary. The text is set once,
 * from init, when the holder is built. Rebinding to another session requires a new holder, because
 * session is fixed at construction.
 */
package session

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.util.DateTimeHelper

class SessionViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    mClasses: Classes,
    val session: Session
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The cast throws ClassCastException when the context is not an Activity.
     */
    private val activity: Activity = context as Activity

    init {
        // session and dataManager are constructor properties, so they are already set when init
        // runs.
        this.bindDateTime()
    }

    fun bindDateTime() {
        val itemView = this.itemView

        // Live sessions take their start time from the live details
        val dateToFormat = if (session.type == 1) {
            // Only type 1 uses the live start time. A null live passes null on to
            // normalizeDateTime.
            session.live?.datetime_start
        } else {
            session.datetime_start
        }

        // Normalize and format the date
        val normalizedDate = DateTimeHelper.normalizeDateTime(dateToFormat)

        // Set the formatted date to the TextView
        itemView.findViewById<TextViewCustom>(ViewIds.tvSessionDateTime).text = String.format(
            "%s: %s",
            dataManager.getDict("session"),
            DateTimeHelper.formatDayMonthYear(normalizedDate)
        )
    }
}
