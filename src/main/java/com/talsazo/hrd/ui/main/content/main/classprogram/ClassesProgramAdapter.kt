/*
 * Shows a header row at adapter position 0, followed by one row for each entry of classesList, so
 * list index is always position minus one. A null entry stands for a loading placeholder and gets
 * a spinner row. Item rows use one of two card layouts, chosen by dataManager.dynamicCardIsEnable.
 * init must run before the RecyclerView queries the adapter, and setListeners must run before any
 * item row is created, because those fields are lateinit.
 */
package com.talsazo.hrd.ui.main.content.main.classprogram

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.base.CountViewHolder
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.util.MultiContentListener
import extensions.inflate
import app.classlist3.ClassListViewHolder
import app.classlist3.UpcomingClassViewHolder
import app.classlist3.UpcomingClassViewHolder.ClassClickListener

class ClassesProgramAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var classesList: ArrayList<Classes?>
    private lateinit var dataManager: DataManager
    private lateinit var multiContentListener: MultiContentListener
    private lateinit var classesProgramClickListener: ClassClickListener
    /**
     * Value the header row is bound with; set only through init, where the fragment passes its
     * total result count.
     */
    private var eventId = 0
    lateinit var context: Context
    lateinit var activity: Activity

    companion object {
        const val VIEW_COUNT = 0
        const val VIEW_ITEM = 1
        const val VIEW_LOAD = 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Item holders read classesList[position - 1], so position 3 binds index 2. The !! holds
        // because getItemViewType sends null entries to ProgressViewHolder, which no branch here
        // binds.
        when (holder) {
            is CountViewHolder -> holder.bindContentCount(eventId, "event_program.eventprogram")
            is UpcomingClassViewHolder -> holder.bindClass(classesList[position - 1]!!)
            is ClassListViewHolder -> holder.bindClass(classesList[position - 1]!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_COUNT -> CountViewHolder(parent.context, parent.inflate(R.layout.view_total), dataManager)
            VIEW_ITEM -> {
                // Checked each time an item holder is created. The dynamic card takes
                // multiContentListener and the other card takes the click listener.
                if (dataManager.dynamicCardIsEnable) {
                    ClassListViewHolder(parent.context, parent.inflate(R.layout.view_card_new_list_full), dataManager, multiContentListener = multiContentListener)
                }else {
                    UpcomingClassViewHolder(parent.context, parent.inflate(R.layout.view_card_class_program_full), dataManager, classesProgramClickListener)
                }
            }
            else -> ProgressViewHolder(parent.inflate(R.layout.view_loading_item))
        }
    }

    /**
     * Replaces the reference and redraws every row; the fragment passes the same list after
     * removing a placeholder.
     */
    fun setClassesList(classesList: ArrayList<Classes?>){
        this.classesList = classesList
        notifyDataSetChanged()
    }

    fun init(context: Context, dataManager: DataManager, classesList: ArrayList<Classes?>, eventId: Int) {
        this.context = context
        // Throws ClassCastException when the given context is not an Activity.
        activity = context as Activity
        this.dataManager = dataManager
        this.classesList = classesList
        this.eventId = eventId
    }

    fun setListeners(classesProgramClickListener: ClassClickListener, multiContentListener: MultiContentListener) {
        this.classesProgramClickListener = classesProgramClickListener
        this.multiContentListener = multiContentListener
    }

    override fun getItemCount(): Int {
        // One extra row for the header, so an empty list still yields a count of 1.
        return classesList.size + 1
    }

    override fun getItemViewType(position: Int): Int = when {
        position == 0 -> VIEW_COUNT
        // Null entries are the placeholders the fragment appends while a further page loads.
        classesList[position - 1] == null -> VIEW_LOAD
        else -> VIEW_ITEM
    }
}
