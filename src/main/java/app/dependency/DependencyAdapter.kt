/*
 * Feeds a RecyclerView with a list of Dependency items and binds each one to a
 * SchedulePathViewHolder through its compact-details binding. setData must be called before the
 * adapter is attached, because getItemCount, onCreateViewHolder and onBindViewHolder read lateinit
 * fields and would throw if they were unset. Every view holder that is created receives the same
 * data manager and schedule path list.
 */
package app.dependency

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import extensions.inflate
import app.schedule.SchedulePathViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.dependency.Dependency
import com.talsazo.hrd.data.model.response.success.material.SchedulePath

class DependencyAdapter() : RecyclerView.Adapter<SchedulePathViewHolder>() {
    private lateinit var mDependencyList: List<Dependency>
    private lateinit var mDataManager: DataManager
    private lateinit var mSchedulePathList: ArrayList<SchedulePath>

    override fun onBindViewHolder(holder: SchedulePathViewHolder, position: Int) {
        val checkedItem : Dependency = mDependencyList[position]
        holder.bindCompactDetails(checkedItem)

        // Only the last row hides its divider. The else branch restores the divider because a
        // recycled holder may have hidden it at an earlier last position. For example, with 3
        // items, only position 2 has no divider.
        if (position == mDependencyList.size - 1) {
            holder.itemView.findViewById<View>(ViewIds.divider).visibility = View.GONE
        }
        else {
            holder.itemView.findViewById<View>(ViewIds.divider).visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SchedulePathViewHolder {
        val itemView = parent.inflate(R.layout.vh_dependency_classes_item)
        return SchedulePathViewHolder(parent.context, itemView, mDataManager, mSchedulePathList)
    }

    override fun getItemCount(): Int {
        return mDependencyList.size
    }

    /**
     * Replaces all held data but does not call notifyDataSetChanged, so calling it after the
     * adapter is attached will not redraw rows by itself. The context must be an Activity or the
     * cast in the next lines throws.
     */
    fun setData(context: Context, dataManager: DataManager, dependencyList: List<Dependency>, mSchedulePathList: ArrayList<SchedulePath>) {
        setContext(context)
        setActivity(context as Activity)
        this.mDataManager = dataManager
        this.mDependencyList = dependencyList
        this.mSchedulePathList = mSchedulePathList
    }

    fun setContext(context: Context) {
        // The context is not kept.
    }

    fun setActivity(activity: Activity) {
        // The activity is not kept.
    }
}
