/*
 * Shows checklist entries, each one bound through ChecklistItemViewHolder. setData supplies the
 * context, data manager, activity model, list and read-only flag. setClickListener supplies the
 * listener, and both must run before rows are created. The read-only flag becomes the holder's
 * check-in permission, and the row count is fixed from the list size at setData time.
 */
package checklist

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.checklist2.ChecklistItemViewHolder
import app.checklist2.ChecklistItemViewHolder.ChecklistActionListener
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.activity.CheckList
import com.talsazo.hrd.util.ViewDimens
import extensions.ViewInflater

/**
 * The adapter is typed to the base ViewHolder, so onBindViewHolder checks the holder type before
 * binding.
 */
class CheckListAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var context: Context
    private lateinit var dataManager: DataManager
    /**
     * This is the data-model Activity from the response package, not the Android Activity, which
     * setData receives separately as the context.
     */
    private lateinit var activity: Activity
    private lateinit var checklistList: List<CheckList>
    private var readOnly = false
    /**
     * The count is copied from the list size in setData and is not updated if the list grows
     * later.
     */
    private var itemCount: Int = 0
    private lateinit var clickListener: ChecklistActionListener

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        // Check if viewHolder is of type ChecklistItemViewHolder
        if (viewHolder is ChecklistItemViewHolder) {
            // Holders of other types are left unbound but still receive the margins below.
            viewHolder.bind(checklistList[i])
        }

        // Set margins for the item view
        val params = viewHolder.itemView.layoutParams as RecyclerView.LayoutParams
        // Only the bottom margin is set, with a value of 8, and left, top and right are 0.
        ViewDimens.setMargins(context, params, 0, 0, 0, 8, viewHolder.itemView)
    }

    /**
     * canCheckIn is the inverse of readOnly, so readOnly = true builds holders that cannot check
     * in.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // Inflate the item view using ViewInflater
        val itemView = ViewInflater.inflate(viewGroup, R.layout.vh_activity_check_list_item)

        // Return a new ChecklistItemViewHolder instance
        return ChecklistItemViewHolder(
            context = viewGroup.context,
            itemView = itemView,
            dataManager = dataManager,
            activity = activity,
            canCheckIn = !readOnly,
            hasPadding = true,
            listener = clickListener
        )
    }

    fun setData(
        context: Context,
        dataManager: DataManager,
        activity: Activity,
        checklistList: List<CheckList>,
        readOnly: Boolean
    ) {
        this.context = context
        // The cast throws ClassCastException when the context is not an Android Activity.
        this.setActivity(context as android.app.Activity)
        this.dataManager = dataManager
        this.activity = activity
        this.checklistList = checklistList
        this.readOnly = readOnly
        this.itemCount = checklistList.size
    }

    // The host activity is not retained
    fun setActivity(activity: android.app.Activity) {
    }

    fun setClickListener(clickListener: ChecklistActionListener) {
        this.clickListener = clickListener
    }

    /**
     * Returns the count captured in setData, not the current checklistList.size.
     */
    override fun getItemCount(): Int = itemCount
}
