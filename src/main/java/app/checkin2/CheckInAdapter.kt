/*
 * Builds a fixed two-row check-in list: row 0 shows the history view holder and row 1 the optional
 * view holder, both built from the same data manager and SydaNix object. Binding fills no content
 * and only adds a bottom margin to the last row, so context must also be set before the first
 * bind.
 */
package app.checkin2

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.checkin3.CheckInHistoryViewHolder
import extensions.ViewInflater
import app.ui.checkin.SydaNixViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.SydaNix
import com.talsazo.hrd.util.ViewDimens

class CheckInAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val itemCount = 2
        const val historyType = 0
        const val optionalType = 1
    }

    /**
     * Both must be set before the first row is created, which reads them.
     */
    lateinit var dataManager: DataManager

    lateinit var sydaNix: SydaNix

    lateinit var context: Context

    /**
     * Positions other than 0 and 1 fall back to the history type, but with itemCount at 2 they
     * never occur.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> historyType
            1 -> optionalType
            else -> historyType
        }
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder

        when (viewType) {
            historyType -> {
                val v1 = ViewInflater.inflate(parent, R.layout.vh_check_in_history)
                viewHolder = CheckInHistoryViewHolder(parent.context, dataManager, v1, sydaNix)
            }

            optionalType -> {
                val v1 = ViewInflater.inflate(parent, R.layout.vh_check_in_optional)
                viewHolder = SydaNixViewHolder(parent.context, dataManager, v1, sydaNix)
            }

            else -> {
                // Only reached for a view type other than 0 or 1, which getItemViewType never
                // returns.
                val v1 = ViewInflater.inflate(parent, R.layout.vh_check_in_optional)
                viewHolder = SydaNixViewHolder(parent.context, dataManager, v1, sydaNix)
            }
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With itemCount 2 this matches only position 1; its bottom margin becomes the action bar
        // size read from context, and the other row is left unchanged.
        if (position == itemCount - 1) {
            // The cast throws ClassCastException if the item view's layout params are of another
            // type.
            val params = holder.itemView.layoutParams as androidx.recyclerview.widget.RecyclerView.LayoutParams
            val bottomMargin = ViewDimens.getActionBarSize(context)
            ViewDimens.setMargins2(context, params, 0, 0, 0, bottomMargin, holder.itemView)
        }
    }
}
