/*
 * Lays out a learning path as a header row, a second fixed row and then one row per schedule path.
 * setData must run first: it stores the path data, works out how far the learner has progressed
 * and fixes the item count, which getItemViewType, onCreateViewHolder and onBindViewHolder all
 * read. Position 0 picks one of two header holders by enrollment status and position 1 is a
 * LearningPathViewHolder. From position 2 on, even positions use LearningPathViewHolder3 and odd
 * positions use SlotViewHolder, each bound to schedulePathList[position - 2] with reached and
 * passed flags and pulled up by a negative top margin.
 */
package app.learningpath.ui

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.learningpath.ui2.LearningPathInfoViewHolder
import app.learningpath.ui2.LearningPathViewHolder
import app.learningpath.ui2.LearningPathViewHolder2
import app.learningpath.ui2.LearningPathViewHolder3
import app.learningpath.ui2.SlotViewHolder

import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.util.EnrollStatusHelper

import extensions.inflate

class SchedulePathAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set only by setData: 1 for an empty schedulePathList (header only), otherwise size + 2.
     */
    private var itemCount = 0
    private lateinit var context: Context
    private lateinit var dataManager: DataManager
    private lateinit var learningPath: LearningPath
    private var index = 0
    private var schedulePathList = ArrayList<SchedulePath>()
    /**
     * Handed to the SlotViewHolder and LearningPathViewHolder3 constructors; binding itself
     * indexes schedulePathList.
     */
    private var slotList = ArrayList<SchedulePath>()
    private var materialList = ArrayList<Material>()
    /**
     * Index of the last path the learner has reached, or -1; see findCurrentPathIndex.
     */
    private var currentPathIndex = -1
    /**
     * Result of shouldShowCompletion, forwarded to the LearningPathViewHolder at position 1.
     */
    private var isCompleted = true

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            // Type 4 (LearningPathViewHolder2) for pending or cancelled enrollment, type 3
            // (LearningPathInfoViewHolder) otherwise.
            return if(EnrollStatusHelper.isPendingOrCancelled(learningPath.transaction)) 4 else 3
        }

        if (position == 1) {
            return 0
        }

        // From position 2 on, types alternate: positions 2, 4, 6 get type 2, which falls to the
        // else branch (LearningPathViewHolder3), and positions 3, 5, 7 get type 1
        // (SlotViewHolder).
        return if (position % 2 == 0) {
            2
        } else {
            1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            3 -> {
                val view = parent.inflate(R.layout.item_learning_path_info)
                LearningPathInfoViewHolder(parent.context, view, dataManager, learningPath, index)
            }
            0 -> {
                val view = parent.inflate(R.layout.vh_material_schedule_path_center_top)
                LearningPathViewHolder(
                    parent.context,
                    view,
                    dataManager,
                    learningPath,
                )
            }

            1 -> {
                val view = parent.inflate(R.layout.vh_material_schedule_path_left)
                SlotViewHolder(
                    parent.context,
                    view,
                    dataManager,
                    learningPath,
                    slotList
                )
            }

            4 -> {
                val view = parent.inflate(R.layout.vh_material_schedule_path_duration)
                LearningPathViewHolder2(
                    parent.context,
                    view,
                    dataManager,
                    learningPath,
                    schedulePathList,
                    materialList,
                    index
                )
            }

            else -> {
                val view = parent.inflate(R.layout.vh_material_schedule_path_right)
                LearningPathViewHolder3(
                    parent.context,
                    view,
                    dataManager,
                    learningPath,
                    slotList
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LearningPathViewHolder) {
            // The first argument is true only once the learner is past path index 0.
            holder.updateStatus(currentPathIndex > 0, this.isCompleted)
        } else if (holder is LearningPathViewHolder3) {
            // Rows 0 and 1 are headers, so path rows start at position 2
            val pathIndex = position - 2
            // Example: with currentPathIndex 1, position 2 (pathIndex 0) gives isReached and
            // isPassed both true, and position 4 (pathIndex 2) gives both false.
            val isReached = currentPathIndex >= pathIndex
            val isPassed = currentPathIndex > pathIndex
            // With one path, itemCount is 3 and position 2 is both first and last, so it gets its
            // own first argument, 3.
            if (schedulePathList.size == 1) {
                updatePadding(holder)
                holder.bind(3, schedulePathList[pathIndex], isReached, isPassed)
            } else {
                updatePadding(holder)
                // The first path row counts as reached only when currentPathIndex is above 0, not
                // at 0 as the general rule would allow.
                if (position == 2) {
                    holder.bind(1, schedulePathList[pathIndex], isReached && currentPathIndex > 0, isPassed)
                } else if (position == itemCount - 1) {
                    holder.bind(2, schedulePathList[pathIndex], isReached, isPassed)
                } else {
                    holder.bind(0, schedulePathList[pathIndex], isReached, isPassed)
                }
            }
        } else if (holder is SlotViewHolder) {
            val pathIndex = position - 2
            val isReached = currentPathIndex >= pathIndex
            val isPassed = currentPathIndex > pathIndex
            updatePadding(holder)
            // The last row gets 1 only when schedulePathList has an even size, because only then
            // is the final position odd.
            if (position == itemCount - 1) {
                holder.bind(1, schedulePathList[pathIndex], isReached, isPassed)
            } else {
                holder.bind(0, schedulePathList[pathIndex], isReached, isPassed)
            }
        }
    }

    /**
     * Must be called before the adapter is attached, because every override reads these fields.
     * Context must be an Activity or the cast throws. currentPathIndex is computed before
     * isCompleted because shouldShowCompletion reads it.
     */
    fun setData(
        context: Context,
        dataManager: DataManager,
        learningPath: LearningPath,
        schedulePathList: ArrayList<SchedulePath>,
        materialList: ArrayList<Material>,
        slotList: ArrayList<SchedulePath>,
        index: Int
    ) {
        this.context = context
        val activity = context as Activity
        this.dataManager = dataManager
        this.learningPath = learningPath
        this.schedulePathList = schedulePathList

        this.materialList = materialList
        this.slotList = slotList
        this.index = index
        this.currentPathIndex = findCurrentPathIndex()
        this.isCompleted = shouldShowCompletion()
        // An empty list shows only the position 0 header; otherwise two fixed rows come before the
        // paths.
        itemCount = if (schedulePathList.isEmpty()) 1 else this.schedulePathList.size + 2
    }

    /**
     * Returns -1 unless enrollment is pending or cancelled. Otherwise it stops at the first path
     * whose slot is required and whose progress status is not 30, and returns the index before it;
     * a path with no slot never stops the scan. Example: the first such path at index 2 returns 1,
     * at index 0 returns -1; with none, it returns the last index, which is -1 for an empty list.
     */
    private fun findCurrentPathIndex(): Int {
        if (!EnrollStatusHelper.isPendingOrCancelled(learningPath.transaction)) {
            return -1
        }

        for ((index, schedulePath) in schedulePathList.withIndex()) {
            val isPendingRequired = schedulePath.slot?.let {
                it.is_required == true && it.progress?.status != 30
            } ?: false

            if (isPendingRequired) {
                return index - 1
            }
        }

        return schedulePathList.lastIndex
    }

    /**
     * True only for pending or cancelled enrollment where no path reports isCompleted and
     * currentPathIndex is 0 or -1.
     */
    private fun shouldShowCompletion(): Boolean {
        if (!EnrollStatusHelper.isPendingOrCancelled(learningPath.transaction)) return false
        val isFinished = schedulePathList.any { it.isCompleted }
        return !isFinished && currentPathIndex <= 0
    }

    fun updatePadding(holder: RecyclerView.ViewHolder) {

        // -130 dp converted to pixels at the screen density, e.g. -390 px at density 3.0.
        val paddingPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, -130f, context.resources.displayMetrics
        ).toInt()  // Convert DP to PX

        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // The negative top margin draws each path row 130 dp up over the row before it, and the
        // other three margins are reset to 0. Reassigning layoutParams requests a new layout so
        // the change takes effect.
        layoutParams.setMargins(0, paddingPx, 0, 0)
        holder.itemView.layoutParams = layoutParams
    }
}
