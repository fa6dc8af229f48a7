/*
 * Feeds a horizontal list of activity cards and picks one of two card layouts from DataManager's
 * dynamic-card flag. setData must run before the adapter is attached, because it fills the
 * lateinit list, DataManager and context and fixes the item count. setClickListener must also run
 * before the first bind. onBindViewHolder binds the card that matches the holder type, then sets
 * margins by position.
 */
package activity2

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.activitylist.ActivityCardViewHolder
import app.activitylist.ActivityViewHolder3 as NewHomeCardViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.util.ViewDimens
import extensions.ViewInflater

class ActivityListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Taken once in setData, and getItemCount reports this value rather than reading activityList.
     */
    private var itemCount: Int = 0
    private lateinit var activityList: List<Activity>
    private lateinit var clickListener: OnActivityClickListener
    private lateinit var dataManager: DataManager
    lateinit var context:Context

    companion object {}

    fun setData(context: Context, dataManager: DataManager, activities: List<Activity>) {
        this.context = context
        // The cast throws ClassCastException unless context is an Activity.
        this.setActivity(context as android.app.Activity)
        this.dataManager = dataManager
        activityList = activities
        itemCount = activities.size
    }

    fun setClickListener(clickListener: OnActivityClickListener) {
        this.clickListener = clickListener
    }

    /**
     * Every position gets the same type: 1 when dynamic cards are enabled and 0 otherwise.
     * onCreateViewHolder maps 0 to the survey-half card and any other value to the new-home card.
     */
    override fun getItemViewType(position: Int): Int {
        return if (dataManager.getDynamicCardIsEnable()) {
            1
        } else {
            0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: RecyclerView.ViewHolder
        if (viewType == 0) {
            view = ActivityCardViewHolder(parent.context, ViewInflater.inflate(parent, R.layout.view_card_survey_half), dataManager)
        } else {
            view = NewHomeCardViewHolder(parent.context, ViewInflater.inflate(parent, R.layout.view_card_new_home_no_description), dataManager)
        }
        return view
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ActivityCardViewHolder) {
            val activity = activityList[position]
            holder.bind(activity, clickListener)
        } else if (holder is NewHomeCardViewHolder) {
            val activity = activityList[position]
            holder.bindActivity(activity, clickListener)
        }
        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // Margins are set on every bind, after the content, because recycled holders move between
        // positions and the margins depend on position.
        ViewDimens.applyMarginsForState(context, layoutParams, holder.itemView, position)
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    // The activity is not kept.
    fun setActivity(activity: android.app.Activity){

    }

    interface OnActivityClickListener {
        fun onActivityClick(activity: Activity)
    }
}
