/*
 * Shows pinned news updates as rows with title, relative time and image, and sends taps to the
 * public listener. setup must run before any bind, because the inner holder reads the lateinit
 * data manager. The list starts empty, so getItemCount returns zero until setup. PinViewHolder is
 * inner, so it reads the adapter's current listener and data manager each time it binds.
 */
package newsupdate

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list.NewsUpdateListAdapter.NewsUpdateListener
import com.talsazo.hrd.util.DateTimeHelper
import extensions.ImageLoader
import extensions.ViewInflater

class NewsUpdatePinAdapter: RecyclerView.Adapter<NewsUpdatePinAdapter.PinViewHolder>() {

    /*---------------------------------------------------------------------------
     * VARIABLES
     *---------------------------------------------------------------------------*/

    private lateinit var mDataManager: DataManager
    var listener: NewsUpdateListener? = null

    /**
     * setup replaces this with the caller's list object itself.
     */
    private var mPinList: ArrayList<NewsUpdate> = ArrayList()
    
    /*---------------------------------------------------------------------------
     * CLASS METHODS
     *---------------------------------------------------------------------------*/
    
    override fun onBindViewHolder(holder: PinViewHolder, position: Int) {
        holder.bind(mPinList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PinViewHolder {
        val v = ViewInflater.inflate(parent, R.layout.vh_news_update_item_pin_item)
        return PinViewHolder(v)
    }

    fun setup(context: Context, mDataManager: DataManager, mPinList: ArrayList<NewsUpdate>) {
        // The cast throws ClassCastException when the context is not an Activity.
        val activity = context as Activity
        this.mDataManager = mDataManager
        this.mPinList = mPinList
    }

    override fun getItemCount(): Int {
        // The count is read live from the stored list on each call.
        return mPinList.size
    }

    /**
     * Declared inner so bind can reach the adapter's mDataManager and listener.
     */
    inner class PinViewHolder(v: View): RecyclerView.ViewHolder(v) {

        fun bind(mPin: NewsUpdate) {
            // The update time is normalized before it is shown as time ago.
            val rawDate = DateTimeHelper.normalizeDateTime(mPin.datetime_update)

            with(itemView) {
                // Title
                findViewById<TextViewCustom>(ViewIds.tvItemTitle).text = mPin.name ?: ""

                // Date
                findViewById<TextViewCustom>(ViewIds.tvItemDate).text = DateTimeHelper.getTimeAgo(mDataManager, rawDate)

                // Image
                ImageLoader.loadImage(findViewById<ImageView>(ViewIds.imgItemPin), mPin.image)

                // Listener
                itemView.setOnClickListener { listener?.onItemClick(mPin) }
            }
        }
    }
}
