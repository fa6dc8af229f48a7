/*
 * Shows one of two lists in a RecyclerView: sync progress items or class events. Whichever setter
 * ran last decides which list is shown, since setProgress sets mode 0 and setEvents sets mode 1.
 * Each setter also stores the list's size as the item count. Every position then gets the same
 * view type, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * binds the item at that position and applies row margins. Click listeners and the SyncProgress
 * are passed into holders when they are created, so they must be set before the list first lays
 * out.
 */
package app.syncprogress

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.content.ContentEventViewHolder
import app.ui.content.SyncProgressViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress
import com.talsazo.hrd.util.ViewDimens
import extensions.inflate
import java.util.ArrayList

class SyncProgressAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This field and the following lateinit fields are only filled by the setters; binding the
     * progress list before setProgress, or the event list before setEvents, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    private lateinit var mDataManager: DataManager
    private lateinit var mProgressList: ArrayList<SyncProgress.Progress>
    private lateinit var mEventList: ArrayList<Content.Event>
    private var syncProgress: SyncProgress? = null
    private var syncProgressClickListener: SyncProgressViewHolder.OnProgressClickListener? = null
    private var classClickListener: ContentEventViewHolder.OnEventClickListener? = null
    /**
     * The display mode: 0 for progress rows and 1 for event rows. getItemViewType returns it for
     * every position.
     */
    private var viewType = 0
    /**
     * The size is stored when a setter runs. Items added to the list later are not counted until a
     * setter is called again.
     */
    private var itemCount = 0

    fun setEvents(
        context: Context,
        mDataManager: DataManager,
        mEventList: ArrayList<Content.Event>
    ) {
        this.context = context
        // The cast throws ClassCastException if the context is not an Activity, even though
        // setActivity has an empty body.
        this.setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mEventList = mEventList
        viewType = 1
        itemCount = mEventList.size
    }

    fun setProgress(
        context: Context,
        mDataManager: DataManager,
        mProgressList: ArrayList<SyncProgress.Progress>,
        syncProgress: SyncProgress?
    ) {
        this.context = context
        this.setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mProgressList = mProgressList
        // Given to each SyncProgressViewHolder at construction, so holders already created keep
        // the SyncProgress they were built with.
        this.syncProgress = syncProgress
        viewType = 0
        itemCount = mProgressList.size
    }

    /**
     * Read only in onCreateViewHolder; holders created before this call keep null listeners.
     */
    fun setClickListeners(
        syncProgressClickListener: SyncProgressViewHolder.OnProgressClickListener,
        syncProgressClassesClickListener: ContentEventViewHolder.OnEventClickListener
    ) {
        this.syncProgressClickListener = syncProgressClickListener
        classClickListener = syncProgressClassesClickListener
    }

    fun setActivity(activity: Activity) {
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * Every row has the same type. Mode 0 maps to progress, mode 1 maps to events, and any other
     * value falls back to 0.
     */
    override fun getItemViewType(position: Int): Int {
        return when (viewType) {
            0 -> 0
            1 -> 1
            else -> 0
        }
    }

    /**
     * Type 0 inflates the progress layout; every other type inflates the class selection layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> {
                val syncProgressItem = parent.inflate(R.layout.vh_sync_progress_item)
                return SyncProgressViewHolder(
                    syncProgressItem,
                    mDataManager,
                    syncProgress,
                    syncProgressClickListener
                )
            }
            else -> {
                val syncProgressItem =
                    parent.inflate(R.layout.vh_sync_progress_select_class_item)
                return ContentEventViewHolder(syncProgressItem, mDataManager, classClickListener)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder type decides which list is indexed; position must be below that list's stored
        // size.
        when (holder) {
            is SyncProgressViewHolder -> {
                holder.bind(mProgressList[position])
            }
            is ContentEventViewHolder -> {
                holder.bind(mEventList[position])
            }
        }

        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        val viewDimens = ViewDimens
        // The first row passes 8 as the second margin value, while later rows pass 0. The other
        // three values are the same for every row, and holder.itemView is passed in with them.
        if (position == 0) {
            viewDimens.setMargins2(
                context, layoutParams,
                16, 8, 16, 8, holder.itemView
            )
        } else {
            viewDimens.setMargins2(
                context, layoutParams,
                16, 0, 16, 8, holder.itemView
            )
        }
    }

    companion object
}
