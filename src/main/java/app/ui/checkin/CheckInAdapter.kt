/*
 * Shows check-in detail entries in a RecyclerView, one row per entry. setCheckInList must run
 * before the RecyclerView asks for items: mCheckInList is lateinit, and itemCount stays 0 until
 * that call. Each row gets a status image chosen by is_check_in, plus the entry's name and
 * description text.
 */
package app.ui.checkin

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.model.response.success.classes.SydaNix
import com.talsazo.hrd.util.DateTimeHelper
import extensions.inflate

public class CheckInAdapter : RecyclerView.Adapter<CheckInAdapter.CheckInViewHolder>() {

    private var context: Context? = null
    private var activity: Activity? = null
    private lateinit var mCheckInList: List<SydaNix.Progress.Detail>
    /**
     * Snapshot of the list size taken in setCheckInList. Later changes to the list are not
     * reflected here.
     */
    private var itemCount = 0

    override fun onBindViewHolder(holder: CheckInViewHolder, position: Int) {
        holder?.bind(mCheckInList[position])
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckInViewHolder {
        val view = parent.inflate(R.layout.vh_check_in_optional_item)
        return CheckInViewHolder(view)
    }

    /**
     * context must be an Activity, because it is cast to one and any other Context throws
     * ClassCastException. Example: a list of 3 entries sets itemCount to 3, so three rows are
     * created.
     */
    fun setCheckInList(context: Context, mCheckInList: List<SydaNix.Progress.Detail>){
        this.setContext(context)
        this.setActivity(context as Activity)
        this.mCheckInList = mCheckInList
        this.itemCount = this.mCheckInList.size
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    fun setContext(mContext: Context) {
        this.context = mContext
    }

    fun setActivity(mActivity: Activity) {
        this.activity = mActivity
    }

    inner class CheckInViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(mCheckIn : SydaNix.Progress.Detail) {
            DateTimeHelper.normalizeDateTime(mCheckIn.datetime_start)
            itemView.apply {
                // A checked-in entry shows the check-in icon and any other entry shows a gray
                // circle. Both branches set an image, so a recycled row never keeps a stale icon.
                if (mCheckIn.is_check_in){
                    findViewById<ImageView>(ViewIds.checkInStatusImage).setImageResource(R.drawable.ic_v2_check_in)
                }else{
                    findViewById<ImageView>(ViewIds.checkInStatusImage).setImageResource(R.drawable.circle_gray)
                }
                findViewById<TextViewCustom>(ViewIds.checkInNameText).text = mCheckIn.name
                findViewById<TextViewCustom>(ViewIds.checkInDescText).text = mCheckIn.desc
            }
        }
    }
}
