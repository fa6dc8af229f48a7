/*
 * Shows a list of SydaNix progress details, one SydaNixViewHolder per entry. setData must run
 * before the RecyclerView asks for rows, because it is the only place the lateinit fields are
 * assigned.
 */
package sydanix

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import checkindetail.SydaNixViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.SydaNix
import extensions.inflate
import java.util.ArrayList

class CheckInDateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var itemCount: Int = 0
    private lateinit var mDataManager: DataManager
    private lateinit var checkInDateItem: ArrayList<SydaNix.Progress.Detail>

    /**
     * The holder is cast to SydaNixViewHolder, which matches the type that onCreateViewHolder
     * always creates.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SydaNixViewHolder).bind(checkInDateItem.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_recyclerview)
        return SydaNixViewHolder(parent.context, view, mDataManager)
    }

    override fun getItemCount(): Int {
        return this.itemCount
    }

    fun setData(context: Context, mDataManager: DataManager, checkInDateItem: ArrayList<SydaNix.Progress.Detail>) {
        setContext(context)
        // Throws ClassCastException if the given context is not an Activity.
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.checkInDateItem = checkInDateItem
        // The count is a snapshot of the size at this moment, so later changes to the list do not
        // change getItemCount.
        this.itemCount = checkInDateItem.size
    }

    fun setContext(context: Context) {
    }

    fun setActivity(activity: Activity) {
    }
}
