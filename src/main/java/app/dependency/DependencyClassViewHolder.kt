/*
 * Binds one Dependency to a row that shows its name, a code label and a nested list of its child
 * dependencies. Each call to bind builds a fresh DependencyAdapter for the children and passes
 * along this holder's data manager and schedule path list, so the nested rows share them. The
 * constructor casts the context to Activity, so only an Activity context works. bind also requires
 * mDependency.content to be non-null and throws otherwise.
 */
package app.dependency

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import extensions.applyStroke
import extensions.applyTextColor
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.dependency.Dependency
import com.talsazo.hrd.data.model.response.success.material.SchedulePath

class DependencyClassViewHolder(context: Context,itemView: View, mDataManager: DataManager, mSchedulePathList: ArrayList<SchedulePath>) : RecyclerView.ViewHolder(itemView) {
    private val context: Context
    val dataManager : DataManager
    val schedulePathList : ArrayList<SchedulePath>

    init {
        this.context = context
        this.dataManager = mDataManager
        this.schedulePathList = mSchedulePathList
        val activity = context as Activity
    }

    fun bind(mDependency: Dependency) {
        val content = mDependency.content!!

        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = content.name
        // The label is the dictionary text for "id", then " : ", then the code.
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).text = String.format("%s : %s", dataManager.getDict("id"), content.code)
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).applyTextColor(R.color.colorProgramId)
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).applyStroke(2, R.color.colorProgramId)

        // Only a null or empty code hides the id view; any other code shows it.
        if (content.code == null || content.code.isEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvId).visibility = View.GONE
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvId).visibility = View.VISIBLE
        }

        // A null content_list clears the adapter, so a recycled row does not keep showing the
        // children of the item it displayed before.
        if (mDependency.content_list != null) {
            val dependencyAdapter = DependencyAdapter()
            // Children with null content are dropped before they reach the nested adapter, so 3
            // children with one null content produce 2 rows.
            dependencyAdapter.setData(itemView.context, dataManager, mDependency.content_list.filter { it.content != null}, schedulePathList)

            // A new layout manager and adapter are created on every bind, even when the holder is
            // being recycled.
            itemView.findViewById<RecyclerView>(ViewIds.rvContentList).layoutManager = LinearLayoutManager(itemView.context)
            itemView.findViewById<RecyclerView>(ViewIds.rvContentList).adapter = dependencyAdapter
        } else {
            itemView.findViewById<RecyclerView>(ViewIds.rvContentList).adapter = null
        }

        // The icon is hidden whatever the dependency holds.
        itemView.findViewById<ImageView>(ViewIds.ivIcon).visibility = View.GONE
    }
}
