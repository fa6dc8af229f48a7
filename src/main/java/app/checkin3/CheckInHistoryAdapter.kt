/*
 * Feeds a RecyclerView with groups of check-in details. Each row gets one inner list, and a
 * CheckInDateViewHolder draws it. setData has to run before the list is laid out, because
 * onCreateViewHolder reads the lateinit dataManager and onBindViewHolder reads checkInDates, and
 * both throw if they are unset.
 */
package app.checkin3

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import extensions.ViewInflater
import sydanix.CheckInDateViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.SydaNix

class CheckInHistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    private lateinit var dataManager: DataManager
    /**
     * The size is captured in setData, so if the list changes later without another setData call,
     * rows added or removed are not reflected.
     */
    private var itemCount = 0
    private lateinit var checkInDates: ArrayList<ArrayList<SydaNix.Progress.Detail>>

    // The context is accepted but not kept.
    fun setContext(context: Context) {
    }

    // The activity is accepted but not kept.
    fun setActivity(context: Activity) {
    }

    fun setData(
        context: Context,
        dataManager: DataManager,
        checkInDates: ArrayList<ArrayList<SydaNix.Progress.Detail>>
    ) {
        this.setContext(context)
        // Throws ClassCastException when the context passed in is not an Activity.
        this.setActivity(context as Activity)
        this.dataManager = dataManager
        this.checkInDates = checkInDates
        this.itemCount = checkInDates.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as CheckInDateViewHolder).bind(checkInDates[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val checkInDateView = ViewInflater.inflate(parent, R.layout.view_recyclerview)
        return CheckInDateViewHolder(parent.context, checkInDateView, dataManager)
    }

    override fun getItemCount(): Int {
        return itemCount
    }
}
