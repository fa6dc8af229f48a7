/*
 * Binds one checklist row inside a larger list. On construction, refresh either collapses the row
 * when the checklist has no entries, or fills the header, builds a new CheckListAdapter and
 * attaches it to the nested RecyclerView. The adapter field is shared by setupAdapter and
 * setupRecycler, so setupAdapter must run first.
 */
package app.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.checklist2.ChecklistItemViewHolder
import checklist.CheckListAdapter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseCheckList
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.util.EnrollStatusHelper

class ChecklistHolder(private val context: Context, itemView: View, val dataManager: DataManager, private val activity: Activity, val checkList: BaseCheckList, private val clickListener: ChecklistItemViewHolder.ChecklistActionListener) : RecyclerView.ViewHolder(itemView) {
    private lateinit var adapter: CheckListAdapter

    init {
        // The holder expects to be created with an Activity context
        val hostActivity = context as android.app.Activity
        refresh()

    }

    fun refresh(){
        // An empty list sets the root view's height to 0 so the row takes no space, and no adapter
        // is created in that case.
        if(checkList.checklist_list.isEmpty()){
            itemView.rootView.layoutParams.height = 0
        }else{
            bindHeader()
            setupAdapter()
            setupRecycler()
        }
    }

    fun setupAdapter(){
        //Set data
        var pendingOrCancelled: Boolean = EnrollStatusHelper.isPendingOrCancelled(activity.transaction)
        // Each call builds a new adapter, so refresh rebinds from scratch; the
        // pending-or-cancelled flag comes from the activity's transaction.
        adapter = CheckListAdapter()
        adapter.setData(context, dataManager, activity, checkList.checklist_list, pendingOrCancelled)
        adapter.setClickListener(clickListener)
    }

    fun setupRecycler(){
        //Set recyclerview
        itemView.findViewById<RecyclerView>(ViewIds.rvChecklist).layoutManager = LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(ViewIds.rvChecklist).adapter = adapter
        // Nested scrolling is turned off so the inner list does not scroll on its own inside the
        // parent scrolling container.
        itemView.findViewById<RecyclerView>(ViewIds.rvChecklist).isNestedScrollingEnabled = false
    }

    fun bindHeader(){
        // %d needs count_full_score to be an integer type; a dictionary text "Total score" and 40
        // give "Total score: 40".
        itemView.findViewById<TextViewCustom>(ViewIds.tvTotalScore).text = String.format("%s: %d", dataManager.getDict("total_score"), checkList.count_full_score)
        itemView.findViewById<TextViewCustom>(ViewIds.tvChecklistTitle).text = dataManager.getDict("checklist").toUpperCase()
    }
}
