/*
 * Lists schedule dates with one ScheduleDateViewHolder per date, each wired to a shared click
 * listener. setup must run before setMode, which reads the list to fix the row count, and before
 * any holder is created. Mode 1 shows at most the first date, and other modes show them all.
 */
package schedule

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.ScheduleList
import com.talsazo.hrd.util.ViewDimens
import schedule2.ScheduleDateViewHolder
import schedule2.ScheduleDayAdapter.SessionClickListener
import extensions.ViewInflater

class ScheduleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var context: Context
    private lateinit var dataManager: DataManager
    private lateinit var scheduleList: ScheduleList

    private var mode: Int = 0
    private var itemCount: Int = 0

    private lateinit var clickListener: SessionClickListener

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dateHolder = holder as ScheduleDateViewHolder
        val date = scheduleList.date_list[position]
        dateHolder.bind(date, position)

        // In full mode the last row gets a bottom margin equal to the action bar height; in mode 1
        // its footer is hidden instead.
        if (position == itemCount - 1) {
            when {
                mode != 1 -> {
                    val baseLayoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                    val actionBarHeight = ViewDimens.getActionBarSize(context)
                    ViewDimens.setMargins2(
                        context, baseLayoutParams,
                        0, 0, 0, actionBarHeight + 0, holder.itemView
                    )
                }
                else -> {
                    val footerView = holder.itemView.findViewById<View>(ViewIds.scheduleItemFooter)
                    footerView.visibility = View.GONE
                }
            }
        } else {
            // Rows are recycled, so a view that was once last can still carry the larger margin;
            // every other position resets it to zero.
            val baseLayoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            ViewDimens.setMargins2(context, baseLayoutParams, 0, 0, 0, 0, holder.itemView)
        }
    }

    /**
     * Every row uses the same layout; setClickListener must have run first or the lateinit read
     * throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vItem = ViewInflater.inflate(parent, R.layout.vh_schedule_item)
        return ScheduleDateViewHolder(
            parent.context, vItem, dataManager, clickListener)
    }

    fun setup(
        context: Context,
        dataManager: DataManager,
        scheduleList: ScheduleList) {
        this.context = context
        // the context has to be an activity
        context as Activity
        this.dataManager = dataManager
        this.scheduleList = scheduleList
    }

    fun setClickListener(listener: SessionClickListener) {
        clickListener = listener
    }

    fun setMode(mode: Int) {
        this.mode = mode
        // mode 1 shows only the first date
        this.itemCount = if (mode != 1) {
            scheduleList.date_list.size
        } else {
            minOf(1, scheduleList.date_list.size)
        }
    }

    override fun getItemCount(): Int {
        return itemCount
    }
}
