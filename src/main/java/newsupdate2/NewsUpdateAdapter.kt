/*
 * Shows one news update as a fixed list of four rows: header, duration tab, banner and
 * description, each built by its own view holder. init must run before the RecyclerView asks for
 * holders, because onCreateViewHolder passes the lateinit DataManager and NewsUpdate into each
 * holder's constructor. Positions map one to one onto view types. Every holder receives its data
 * at construction, so binding adds nothing.
 */
package newsupdate2

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.newsupdate.NewsUpdateViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import extensions.ViewInflater
import quaritra.NewsDetailViewHolder
import quaritra.NewsItemViewHolder
import quaritra.NewsReadStatusViewHolder

class NewsUpdateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val NEWS_UPDATE_DETAIL_HEADER = 0
        private const val NEWS_UPDATE_DETAIL_DURATION_TAB = 1
        private const val NEWS_UPDATE_BANNER = 2
        private const val NEWS_UPDATE_DETAIL_DESCRIPTION = 3
    }

    /**
     * Returned as the item count, giving one row per view type at positions 0 to 3.
     */
    private var viewTypeCount = 4

    private lateinit var mNewsUpdate: NewsUpdate
    lateinit var context: Context
    lateinit var activity: Activity
    private lateinit var mDataManager: DataManager

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The else branch covers every remaining view type, so holder is always set before the !!
        // at the end.
        var holder: RecyclerView.ViewHolder? = null
        when (viewType) {
            NEWS_UPDATE_DETAIL_HEADER -> {
                val mView =
                    ViewInflater.inflate(
                        parent,
                        R.layout.vh_news_update_detail_header
                    )
                holder = NewsItemViewHolder(
                    parent.context,
                    mView, mDataManager, mNewsUpdate
                )
            }

            NEWS_UPDATE_DETAIL_DURATION_TAB -> {
                val mView =
                    ViewInflater.inflate(
                        parent,
                        R.layout.vh_detail_duration_tab
                    )
                holder = NewsReadStatusViewHolder(
                    parent.context,
                    mView,
                    mDataManager,
                    mNewsUpdate
                )
            }

            NEWS_UPDATE_BANNER -> {
                val mView =
                    ViewInflater.inflate(
                        parent,
                        R.layout.vh_news_update_banner
                    )
                holder = NewsUpdateViewHolder(
                    parent.context,
                    mView,
                    mDataManager, mNewsUpdate
                )
            }

            else -> {
                val mView =
                    ViewInflater.inflate(
                        parent,
                        R.layout.vh_news_update_detail_description
                    )
                // Any type other than the first three gets the description layout, and this holder
                // is the only one built without the DataManager.
                holder = NewsDetailViewHolder(parent.context, mView, mNewsUpdate)
            }
        }
        return holder!!
    }

    fun init(context : Context, mDataManager: DataManager, mNewsUpdate: NewsUpdate) {
        this.context = context
        // The context must be an Activity, because the cast throws ClassCastException for any
        // other Context.
        this.activity = context as Activity
        this.mDataManager = mDataManager
        this.mNewsUpdate = mNewsUpdate
    }

    override fun getItemCount(): Int {
        return viewTypeCount
    }

    /**
     * Holders already received the NewsUpdate in onCreateViewHolder, so nothing is bound here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    override fun getItemViewType(position: Int): Int {
        // Position n gives view type n for 0 to 3. The header default applies only to positions
        // beyond the four counted rows.
        var viewType = NEWS_UPDATE_DETAIL_HEADER
        when (position) {
            0 -> {
                viewType = NEWS_UPDATE_DETAIL_HEADER
            }

            1 -> {
                viewType = NEWS_UPDATE_DETAIL_DURATION_TAB
            }

            2 -> {
                viewType = NEWS_UPDATE_BANNER
            }

            3 -> {
                viewType = NEWS_UPDATE_DETAIL_DESCRIPTION
            }
        }

        return viewType
    }
}
