package checkindetail

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.checkin.CheckInAdapter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.SydaNix

/**
 * One check-in point of a check-in date (CheckInDateAdapter): its row (status, name, description)
 * is drawn by CheckInAdapter in the holder's list. The context must be an Activity.
 */
class SydaNixViewHolder(private val context: Context, itemView: View, private val mDataManager: DataManager) :
    RecyclerView.ViewHolder(itemView) {

    fun bind(checkIn: SydaNix.Progress.Detail) {
        val adapter = CheckInAdapter()
        adapter.setCheckInList(context, listOf(checkIn))
        itemView.findViewById<RecyclerView>(ViewIds.rvItem).apply {
            layoutManager = LinearLayoutManager(itemView.context)
            this.adapter = adapter
            isNestedScrollingEnabled = false
        }
    }
}
