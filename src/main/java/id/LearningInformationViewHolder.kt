package id

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.material2.SlotAdapter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Session
import ui.material.MaterialAdapter

/**
 * The session's materials row of the session detail screen: the session's overview material (the
 * first of session_all) and its sections, listed by MaterialAdapter. Binding starts in init, so the
 * context must be an Activity.
 */
class LearningInformationViewHolder(
    private val context: Context,
    itemView: View,
    val mDataManager: DataManager,
    private val mClasses: Classes,
    private val mSession: Session,
    private val isDetailVisible: Boolean,
    private val position: Int,
    private val slotItemClickListener: SlotAdapter.OnChildItemClickListener
) : RecyclerView.ViewHolder(itemView) {

    private val adapter = MaterialAdapter()

    init {
        val materials = mSession.material_data2
        adapter.bindSessions(
            context, mDataManager, mClasses, ArrayList(),
            materials?.session_all?.firstOrNull(), materials?.session_list ?: ArrayList(),
            isDetailVisible, false, position
        )
        adapter.setItemCount(if (materials == null) 1 else 2)
        adapter.setClickListener(slotItemClickListener)

        val recyclerView = itemView.findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(itemView.context)
        recyclerView.adapter = adapter
        recyclerView.isNestedScrollingEnabled = false
    }
}
