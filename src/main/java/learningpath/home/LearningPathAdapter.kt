/*
 * Shows learning paths as cards in a RecyclerView and picks one of two card layouts from the data
 * manager's dynamic-card flag. setData must run before the list is displayed, because it fills the
 * lateinit context, data manager and list that onCreateViewHolder, getItemViewType and
 * onBindViewHolder read. setClickListener must also run before binding, since every holder
 * receives the listener. After binding, each item gets margins that depend on its position.
 */
package learningpath.home

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.learningpath2.LearningPathCardHolder
import app.learningpath2.LearningPathViewHolder2
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.util.ViewDimens
import extensions.ViewInflater

class LearningPathAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface LearningPathClickListener {
        fun onLearningPathClick(learningPath: LearningPath)
    }

    lateinit var context: Context
    private lateinit var dataManager: DataManager
    private lateinit var learningPathList: List<LearningPath>
    private lateinit var clickListener: LearningPathClickListener
    /**
     * This holds the size of the list passed to setData and is changed nowhere else, so it stays 0
     * and no rows appear until setData runs.
     */
    private var itemCount = 0

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LearningPathCardHolder) {
            val singleLearningPath: LearningPath = learningPathList[position]
            holder.bind(singleLearningPath, clickListener)
        } else if (holder is LearningPathViewHolder2) {
            val singleLearningPath: LearningPath = learningPathList[position]
            holder.bind(singleLearningPath, clickListener)
        }
        // This runs for both holder types. The cast requires the item view to sit directly in a
        // RecyclerView so that its params are RecyclerView.LayoutParams.
        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
        ViewDimens.applyMarginsForState(context, params, holder.itemView, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 0 (dynamic cards off) uses the half card. Every other value falls through to
        // the card without a description.
        if (viewType == 0) {
            val v = ViewInflater.inflate(parent, R.layout.view_card_learningpath_half)
            return LearningPathCardHolder(parent.context, v, this.dataManager)
        }
        val v = ViewInflater.inflate(parent, R.layout.view_card_new_home_no_description)
        return LearningPathViewHolder2(parent.context, v, dataManager)
    }

    override fun getItemViewType(position: Int): Int {
        // Every position gets the same type, so the whole list switches layout together when the
        // flag changes.
        return if (dataManager.dynamicCardIsEnable) 1 else 0
    }

    fun setData(
        context: Context,
        dataManager: DataManager,
        learningPathList: List<LearningPath>
    ) {
        this.context = context
        // The context must be an Activity, or this cast throws ClassCastException.
        this.setActivity(context as Activity)
        this.dataManager = dataManager
        this.learningPathList = learningPathList
        this.itemCount = learningPathList.size
    }

    fun setClickListener(clickListener: LearningPathClickListener) {
        this.clickListener = clickListener
    }

    fun setActivity(activity: Activity) {

    }


    companion object {
    }
}
