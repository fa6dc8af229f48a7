/*
 * Binds a progress-detail list by building a fresh CheckInDateAdapter and attaching it to the
 * RecyclerView inside this item. The RecyclerView is found by ViewIds.recyclerView and gets a
 * vertical LinearLayoutManager.
 */
package sydanix

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.SydaNix
import java.util.ArrayList

class CheckInDateViewHolder(private val context: Context, itemView: View, private val mDataManager: DataManager) : RecyclerView.ViewHolder(itemView) {
    lateinit var checkInDateItem: ArrayList<SydaNix.Progress.Detail>
    lateinit var adapter: CheckInDateAdapter

    /**
     * Each call replaces the previous adapter and layout manager instead of updating them.
     */
    fun bind(checkInDateItem: ArrayList<SydaNix.Progress.Detail>) {
        this.checkInDateItem = checkInDateItem
        setupAdapter()
        setupRecyclerView()
    }

    fun setupAdapter() {
        adapter = CheckInDateAdapter()
        // The holder's context is handed to setData, which casts it to Activity.
        adapter.setData(this.context, mDataManager, checkInDateItem)
    }

    fun setupRecyclerView() {
        itemView.apply {
            findViewById<RecyclerView>(ViewIds.recyclerView).setLayoutManager(LinearLayoutManager(itemView.context))
            findViewById<RecyclerView>(ViewIds.recyclerView).setAdapter(adapter)
        }
    }
}
