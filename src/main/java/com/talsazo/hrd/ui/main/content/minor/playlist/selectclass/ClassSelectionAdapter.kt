/*
 * Feeds a RecyclerView whose view type comes from each entry: null yields a ProgressViewHolder
 * row, anything else a ClassViewHolder. ClassViewHolder has no fields of its own and is filled
 * here by view id. setup supplies the data and must run before the first bind, since dataManager
 * is lateinit. setSelectedClassId and updateItems both redraw every row.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.selectclass

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.util.DateTimeHelper

import extensions.inflate

/**
 * The classes of a class program to choose from; a null entry is shown as a loading row. The row
 * of selectedClassId carries the check mark, and a tap reports the class to the listener.
 */
class ClassSelectionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the tapped row's class object as it is; no request is made here.
     */
    interface Listener {
        fun onClassDetailLoaded(classDetail: Classes)
    }

    private lateinit var context: Context
    private lateinit var dataManager: DataManager
    private var classList: List<Classes?> = ArrayList()
    /**
     * Starts at 0, so no row is checked unless a class has id 0 or setup passes another id.
     */
    private var selectedClassId = 0
    /**
     * Nullable, so taps before setListener do nothing.
     */
    private var listener: Listener? = null

    /**
     * Stores the values without notifying the list.
     */
    fun setup(context: Context, dataManager: DataManager, classList: List<Classes?>, selectedClassId: Int) {
        this.context = context
        this.dataManager = dataManager
        this.classList = classList
        this.selectedClassId = selectedClassId
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setSelectedClassId(selectedClassId: Int) {
        this.selectedClassId = selectedClassId
        notifyDataSetChanged()
    }

    fun updateItems(classList: List<Classes?>) {
        this.classList = classList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = classList.size

    override fun getItemViewType(position: Int): Int = if (classList[position] == null) TYPE_LOADING else TYPE_CLASS

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_CLASS -> ClassViewHolder(parent.inflate(R.layout.item_class_selection))
        else -> ProgressViewHolder(parent.inflate(R.layout.view_loading_item))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading rows, and any holder that is not a ClassViewHolder, get no binding.
        val classes = classList[position] ?: return
        if (holder !is ClassViewHolder) return
        val itemView = holder.itemView

        // A range needs both ends; if either is missing, the schedule shows the "no_expiry" text
        // instead.
        if (classes.datetime_start != null && classes.datetime_end != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tv_class_schedule).text = DateTimeHelper.formatDateRange(
                DateTimeHelper.normalizeDateTime(classes.datetime_start),
                DateTimeHelper.normalizeDateTime(classes.datetime_end)
            )
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tv_class_schedule).text = dataManager.getDict("no_expiry")
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tv_class_name).text = classes.name
        itemView.findViewById<TextViewCustom>(ViewIds.tvIdClassChild).text = classes.code
        val count = classes.count_transaction ?: 0
        // With capacity 0, only the count shows, along with the heart icon: 5 enrolled reads "5
        // /". With capacity 30 it reads "5 / 30" and the heart is hidden. A null count shows as 0.
        itemView.findViewById<TextViewCustom>(ViewIds.tv_class_capacity).text =
            if (classes.capacity == 0) String.format("%d /", count) else String.format("%d / %d", count, classes.capacity)
        itemView.findViewById<ImageView>(ViewIds.iv_heart).visibility = if (classes.capacity == 0) View.VISIBLE else View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tv_title_filled).text = dataManager.getDict("enrolled")
        itemView.findViewById<ImageView>(ViewIds.iv_check).visibility =
            if (classes.id == selectedClassId) View.VISIBLE else View.GONE
        // Each bind sets a new handler that captures this row's class, so a recycled row reports
        // the class it now shows.
        itemView.findViewById<LinearLayout>(ViewIds.ll_container_selection).setOnClickListener {
            listener?.onClassDetailLoaded(classes)
        }
    }

    class ClassViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        private const val TYPE_CLASS = 0
        private const val TYPE_LOADING = 1
    }
}
