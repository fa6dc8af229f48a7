/*
 * Feeds a RecyclerView with learning paths, and can put a count header row before them; a null
 * entry in the list shows as a loading row. Call setup and then setListeners before the list is
 * laid out, because onCreateViewHolder reads dataManager and multiContentListener, and
 * onBindViewHolder reads clickListener. View type 0 is the header, 1 is a path card and 2 is the
 * loading row. updateLearningPaths swaps in a new list and redraws every row.
 */
package com.talsazo.hrd.ui.main.content.main.learningpath.list

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.learningpath2.LearningPathItemHolder
import app.learningpath2.LearningPathItemViewHolder
import app.learningpath2.LearningPathItemViewHolder.OnLearningPathClickListener
import com.talsazo.bki.R
import com.talsazo.hrd.base.CountViewHolder
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.util.MultiContentListener
import extensions.inflate

class LearningPathAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each lateinit field here throws UninitializedPropertyAccessException if it is read before
     * setup or setListeners has assigned it.
     */
    private lateinit var dataManager: DataManager
    private lateinit var learningPathList: ArrayList<LearningPath?>
    private lateinit var clickListener: OnLearningPathClickListener
    private lateinit var multiContentListener: MultiContentListener

    /**
     * Passed to CountViewHolder.bindContentCount for the header row.
     */
    private var contentPosition = 0
    /**
     * When true, row 0 is the header and every list index is one behind its row position.
     */
    private var hasHeader = false

    companion object

    fun updateLearningPaths(mLearningPathList: ArrayList<LearningPath?>) {
        // The adapter keeps the caller's list object, so later changes the caller makes to it show
        // up here, though only after a notify call.
        learningPathList = mLearningPathList
        notifyDataSetChanged()
    }

    fun setActivity(activity: Activity) {
        // No reference to the activity is kept.
    }

    fun setContext(context: Context) {
        // No reference to the context is kept.
    }

    fun setup(
        context: Context,
        mDataManager: DataManager,
        mLearningPathList: ArrayList<LearningPath?>,
        contentPosition: Int,
        hasHeader: Boolean
    ) {
        setContext(context)
        // Throws ClassCastException if the context is not an Activity.
        setActivity(context as Activity)
        this.dataManager = mDataManager
        this.learningPathList = mLearningPathList
        this.contentPosition = contentPosition
        this.hasHeader = hasHeader
    }

    fun setListeners(clickListener: OnLearningPathClickListener, multiContentListener: MultiContentListener) {
        this.clickListener = clickListener
        this.multiContentListener = multiContentListener
    }

    /**
     * For example, three paths with a header give four rows.
     */
    override fun getItemCount(): Int {
        return when {
            hasHeader -> learningPathList.count() + 1
            else -> learningPathList.count()
        }
    }

    /**
     * Loading rows get a ProgressViewHolder, which matches no branch here, so they are never
     * bound, and the !! below only meets non-null entries.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CountViewHolder -> holder.bindContentCount(contentPosition, "learning_path")
            is LearningPathItemViewHolder -> {
                val learningPath = when {
                    // With the header, row 2 shows learningPathList[1].
                    hasHeader -> learningPathList[position - 1]!!
                    else -> learningPathList[position]!!
                }
                // Only this older card gets the click listener; the dynamic card got
                // multiContentListener when it was created.
                holder.bindLearningPath(learningPath, clickListener)
            }
            is LearningPathItemHolder -> {
                val learningPath = when {
                    hasHeader -> learningPathList[position - 1]!!
                    else -> learningPathList[position]!!
                }
                holder.bind(
                    mLearningPath = learningPath
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            //Total
            0 -> {
                return CountViewHolder(parent.context, parent.inflate(R.layout.view_total), dataManager)
            }
            //Learning Path
            1 -> {
                // The flag is read each time a holder is created, so holders that already exist
                // keep their card layout.
                return if (dataManager.getDynamicCardIsEnable()) {
                    LearningPathItemHolder(
                        context = parent.context,
                        itemView = parent.inflate(R.layout.view_card_new_list_full),
                        dataManager = dataManager,
                        multiContentListener = multiContentListener
                    )
                } else {
                    LearningPathItemViewHolder(
                        context = parent.context,
                        itemView = parent.inflate(R.layout.view_card_learningpath_full),
                        mDataManager = dataManager
                    )
                }
            }
        }
        // View type 2, and any other unmatched type, gets a loading row.
        return ProgressViewHolder(parent.inflate(R.layout.view_loading_item))
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            hasHeader -> {
                // For example, with a header and the list [a, null], rows 0, 1 and 2 give types 0,
                // 1 and 2.
                if (position == 0) 0
                else if (learningPathList[position - 1] == null) 2
                else 1
            }
            learningPathList[position] == null -> 2
            else -> 1
        }
    }
}
