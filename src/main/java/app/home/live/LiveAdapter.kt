/*
 * Feeds a RecyclerView one card per Live item, built from the view_card_live_home layout. Each
 * card is bound with the shared click listener and given margins by position. setData must run
 * before the RecyclerView asks for items, and setClickListener before the first bind, because both
 * fill lateinit fields that binding reads. The context given to setData must be an Activity, or
 * the cast there throws.
 */
package app.home.live

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.live2.LiveViewHolder as LiveCardViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.util.ViewDimens
import extensions.inflate

class LiveAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var context: Context
    private lateinit var mDataManager: DataManager
    private lateinit var mLiveList: List<Live>
    private lateinit var clickListener: LiveClickListener

    /**
     * A snapshot of the list size taken in setData, so later changes to that list are not seen
     * until setData runs again.
     */
    private var itemCount: Int = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is LiveCardViewHolder -> holder.bind(mLiveList[position], clickListener)
        }
        // Runs on every bind with the current position, so a recycled view gets margins for the
        // slot it now fills.
        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
        ViewDimens.applyMarginsForState(context, params, holder.itemView, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Takes the parent's context rather than the field, though mDataManager still has to be
        // set by setData first.
        val context = parent.context
        return LiveCardViewHolder(context, parent.inflate(R.layout.view_card_live_home), mDataManager)
    }

    override fun getItemCount() = itemCount

    // The activity is not retained.
    fun setActivity(activity: Activity) {

    }

    fun setData(context: Context, mDataManager: DataManager, mLiveList: List<Live>) {
        this.context = context
        this.setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mLiveList = mLiveList
        this.itemCount = mLiveList.size
    }

    fun setClickListener(clickListener: LiveClickListener){
        this.clickListener = clickListener
    }


    interface LiveClickListener {
        fun onLiveClick(live: Live)
    }

}
