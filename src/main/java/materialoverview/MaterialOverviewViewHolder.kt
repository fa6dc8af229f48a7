/*
 * Sets up a row's nested RecyclerView once, when the holder is built: all data arrive through the
 * constructor and init chooses the adapter from tabIndex. Both adapters receive the same context,
 * DataManager, learning path, schedule path list, section list and material count; only the
 * schedule adapter also receives slots.
 */
package materialoverview

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.learningpath.ui.MaterialScheduleAdapter
import app.learningpath.ui.MaterialScheduleTabs
import app.learningpath.ui.SchedulePathAdapter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath

/**
 * The material/schedule row of a learning path detail (vh_material_overview_slp). Tab 0 lists the
 * path's materials (MaterialScheduleAdapter); any other tab draws the schedule path
 * (SchedulePathAdapter). Binding happens in init, so the context must be an Activity.
 */
class MaterialOverviewViewHolder(
    private val context: Context,
    itemView: View,
    val mDataManager: DataManager,
    private val mLearningPath: LearningPath,
    private val mSection: ArrayList<Material>,
    private val slots: ArrayList<SchedulePath>,
    private val mSchedulePathList: ArrayList<SchedulePath>,
    private val materialCount: Int,
    private val pageIndex: Int,
    private val tabIndex: Int,
    private val tabClickListener: MaterialScheduleTabs.MaterialScheduleTabClickListener
) : RecyclerView.ViewHolder(itemView) {

    init {
        // The layout manager uses the item view's context, while both adapters are given the
        // constructor's context.
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(itemView.context)
            // For example, tabIndex 0 gives MaterialScheduleAdapter, and 1 or 2 give
            // SchedulePathAdapter.
            adapter = if (tabIndex == 0) {
                MaterialScheduleAdapter().apply {
                    bindData(this@MaterialOverviewViewHolder.context, mDataManager, mLearningPath, mSchedulePathList, mSection, materialCount)
                }
            } else {
                SchedulePathAdapter().apply {
                    setData(this@MaterialOverviewViewHolder.context, mDataManager, mLearningPath, mSchedulePathList, mSection, slots, materialCount)
                }
            }
            // Turned off so the inner list does not scroll on its own inside the outer list.
            isNestedScrollingEnabled = false
        }
    }
}
