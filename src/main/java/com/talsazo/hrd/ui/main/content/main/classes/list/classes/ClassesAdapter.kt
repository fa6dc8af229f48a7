/*
 * Feeds a RecyclerView with a list of classes, an optional count header at the top and loading
 * rows wherever the list holds null. setup must run first, since it fills the lateinit data
 * fields, and setListeners must run before class rows are created or bound. getItemViewType maps
 * each position to a header, card or loading type, onCreateViewHolder builds the matching holder,
 * and onBindViewHolder fills it from the list, shifting the index by one when a header is shown.
 */
package com.talsazo.hrd.ui.main.content.main.classes.list.classes

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.classlist2.ClassViewHolder
import app.classlist2.PlaylistClassViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.base.CountViewHolder
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.util.MultiContentListener
import extensions.inflate

class ClassesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var context: Context
    lateinit var activity: Activity
    private lateinit var mDataManager: DataManager
    private lateinit var mClassesList: ArrayList<Classes?>
    private lateinit var clickListener: ClassViewHolder.ClassRowListener
    private lateinit var multiContentListener: MultiContentListener
    /**
     * eventType only reaches the header's count; class rows never read it.
     */
    private var eventType = 0
    /**
     * When true, adapter position 0 is the header and list index i sits at position i + 1.
     */
    private var hasHeader = false
    private var extraParams: HashMap<String, String>? = null

    companion object {}

    // View types: 0 = count header, 1 = class card, anything else = loading row
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> CountViewHolder(
                parent.context,
                parent.inflate(R.layout.view_total),
                mDataManager
            )
            // The card style is read from DataManager each time a holder is created, so a change
            // in the flag only affects holders made afterwards.
            1 -> if (mDataManager.dynamicCardIsEnable) {
                PlaylistClassViewHolder(
                    parent.context,
                    parent.inflate(R.layout.view_card_new_list_full),
                    mDataManager,
                    extraParams,
                    multiContentListener = multiContentListener
                )
            } else {
                ClassViewHolder(
                    parent.context,
                    parent.inflate(R.layout.view_card_class_full),
                    mDataManager
                )
            }
            else -> ProgressViewHolder(parent.inflate(R.layout.view_loading_item))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CountViewHolder)
            holder.bindContentCount(eventType, "event_type_event")
        else if (holder is ClassViewHolder) {
            // The header takes position 0, so list indices run one behind; the !! holds because
            // getItemViewType only gives a card type for non-null entries.
            if (hasHeader)
                holder.bind(mClassesList[position - 1]!!, clickListener)
            else
                holder.bind(mClassesList[position]!!, clickListener)
        } else if (holder is PlaylistClassViewHolder) {
            if (hasHeader)
                holder.bind(mClassesList[position - 1]!!)
            else
                holder.bind(mClassesList[position]!!)
        }
    }

    /**
     * With the header on and three entries, this gives four rows, and positions 1 to 3 map to list
     * indices 0 to 2.
     */
    override fun getItemCount(): Int = (if (hasHeader) 1 else 0) + mClassesList.size
    override fun getItemViewType(position: Int): Int {
        return when {
            hasHeader && position == 0 -> 0
            else -> {
                val listPosition = position - (if (hasHeader) 1 else 0)
                // A null entry gets the loading row, which onBindViewHolder leaves unbound.
                if (mClassesList[listPosition] == null) 2 else 1
            }
        }
    }

    fun setClasses(mClassesList: ArrayList<Classes?>) {
        // This keeps the caller's list reference and redraws every row, so later changes to that
        // list need another notify call.
        this.mClassesList = mClassesList
        notifyDataSetChanged()
    }

    fun setListeners(
            clickListener: ClassViewHolder.ClassRowListener,
            multiContentListener: MultiContentListener
    ) {
        // clickListener reaches ClassViewHolder.bind and multiContentListener reaches
        // PlaylistClassViewHolder at creation; both are lateinit, so using class rows before this
        // call throws.
        this.clickListener = clickListener
        this.multiContentListener = multiContentListener
    }

    fun setup(
            context: Context, mDataManager: DataManager,
            mClassesList: ArrayList<Classes?>, eventType: Int,
            hasHeader: Boolean, extraParams: HashMap<String, String>?
    ) {
        this.context = context
        // context must be an Activity, or this cast throws ClassCastException.
        this.activity = context as Activity
        this.mDataManager = mDataManager
        this.mClassesList = mClassesList
        this.eventType = eventType
        this.hasHeader = hasHeader
        this.extraParams = extraParams
    }


}
