/*
 * Shows a list of class programs in a RecyclerView: a count header at position 0, then one row per
 * list entry, where null entries appear as loading rows. Adapter position p maps to list index p -
 * 1, and the item count is the list size plus one. The owner must call setup and setClickListener
 * before the RecyclerView creates any views, because both fill lateinit fields. After changing the
 * shared list, it must call updateList so the stored size matches.
 */
package com.talsazo.hrd.ui.main.content.main.classprogram.detail.type

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.CountViewHolder
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.ClassesProgram
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.ThemeUtils
import com.talsazo.hrd.util.ViewDimens
import extensions.ViewInflater
import extensions.ViewStyler

class ClassesProgramAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null entries are loading placeholders. The entry at index i is shown at adapter position i +
     * 1.
     */
    private lateinit var mClassesList: ArrayList<ClassesProgram?>
    private lateinit var mDataManager: DataManager
    private lateinit var classesProgramClickListener: ClassesProgramClickListener
    /**
     * This is the list size plus one for the header, so an empty list still shows the header row.
     * It is recomputed only by setup and updateList.
     */
    private var listSize = 0
    private var totalCount = 0
    lateinit var context: Context

    override fun getItemCount(): Int {
        return listSize
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {
        if (holder is CountViewHolder) {
            // totalCount is the value given to setup and does not change when pages are appended.
            holder.bindContentCount(totalCount, "event_type_event")
        } else if (holder is ClassesProgramViewHolder) {
            // The !! holds here: a null entry is typed LOADING and gets a ProgressViewHolder,
            // which matches neither branch.
            holder.bind(mClassesList[position - 1]!!)
        }

        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams

        // Margins change only when the list has entries, and the header at position 0 keeps its
        // own. The first data row gets 8 on every side. Later rows get a top of 0, so two rows are
        // separated only by the bottom margin of the upper one. With three entries, position 1
        // uses (8, 8, 8, 8) and positions 2 and 3 use (8, 0, 8, 8). Loading rows also pass through
        // these branches.
        if (position == 1 && listSize > 1) {
            ViewDimens.instance.setMargins2(
                context, layoutParams,
                8, 8, 8, 8,
                holder.itemView
            )
        } else if (position != 0 && listSize > 1) {
            ViewDimens.instance.setMargins2(
                context, layoutParams,
                8, 0, 8, 8,
                holder.itemView
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder

        when (viewType) {
            TYPE_ITEM -> {
                val view: View = ViewInflater.inflate(parent, R.layout.vh_class_program_upcoming)
                viewHolder = ClassesProgramViewHolder(view, classesProgramClickListener)
            }
            TYPE_HEADER -> {
                val view: View = ViewInflater.inflate(parent, R.layout.view_total)
                viewHolder = CountViewHolder(parent.context, view, mDataManager)
            }
            else -> {
                // This branch handles LOADING, the type used for null entries.
                val v = ViewInflater.inflate(parent, R.layout.view_loading_item)
                viewHolder = ProgressViewHolder(v)
            }
        }
        return viewHolder
    }

    /**
     * The list reference is replaced and the size recomputed, then every row is rebound.
     */
    fun updateList(mClassesList: ArrayList<ClassesProgram?>) {
        this.mClassesList = mClassesList
        listSize = this.mClassesList.size + 1
        notifyDataSetChanged()
    }

    /**
     * This must run before the adapter is attached. The context must be an Activity, since the
     * cast throws otherwise.
     */
    fun setup(
        context: Context,
        mDataManager: DataManager,
        mClassesList: ArrayList<ClassesProgram?>,
        mTotalCount: Int
    ) {
        this.context = context
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mClassesList = mClassesList
        totalCount = mTotalCount
        listSize = this.mClassesList.size + 1
    }

    /**
     * This must be set before the first TYPE_ITEM holder is created, because onCreateViewHolder
     * reads the lateinit field.
     */
    fun setClickListener(classesProgramClickListener: ClassesProgramClickListener) {
        this.classesProgramClickListener = classesProgramClickListener
    }

    fun setActivity(activity: Activity) {
    }

    interface ClassesProgramClickListener {
        fun onClassClick(id: Int)
    }

    inner class ClassesProgramViewHolder internal constructor(
        itemView: View,
        classesProgramClickListener: ClassesProgramClickListener
    ) : RecyclerView.ViewHolder(itemView) {
        fun bind(mClasses: ClassesProgram) {
            val root = itemView

            root.findViewById<TextViewCustom>(ViewIds.tvName).text = mClasses.name ?: ""

            root.findViewById<TextViewCustom>(ViewIds.tvCode).text =
                String.format("%s : %s", mDataManager.getDict("id"), mClasses.code ?: "- ")

            root.findViewById<TextViewCustom>(ViewIds.tvLabel).text = mDataManager.getDict(mClasses.label ?: "")

            // The same colour is used for the label text and, at 0.3 alpha, for the date block
            // background.
            val labelColor = ThemeUtils.instance.getLabelColor(mDataManager, mClasses.label ?: "")
            ViewStyler.setTextColorHex(root.findViewById(ViewIds.tvLabel),
                labelColor)
            ViewStyler.setBackgroundColorAlpha(root.findViewById(ViewIds.layoutDate), labelColor,0.3f)

            val startDateTime = DateFormatter.normalizeDateTime(mClasses.datetime_start)

            root.findViewById<TextViewCustom>(ViewIds.tvMonth).text =
                DateFormatter.getMonthYear(startDateTime)

            root.findViewById<TextViewCustom>(ViewIds.tvDay).text =
                DateFormatter.getDayOfMonth(startDateTime)

            // Missing capacity or transaction counts are passed on as 0.
            val capacity = mClasses.capacity ?: 0
            val queue = mClasses.count_transaction ?: 0
            EnrollStatusHelper.showEnrolledCount(
                capacity,
                queue,
                mDataManager,
                root.findViewById(ViewIds.tvEnrolled),
                root.findViewById(ViewIds.layoutUnlimited),
                root.findViewById(ViewIds.tvUnlimited)
            )

            root.setOnClickListener {
                // This reads the adapter's listener when the click happens, not the constructor
                // parameter.
                this@ClassesProgramAdapter.classesProgramClickListener.onClassClick(mClasses.id)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is always the header. Other positions are typed by whether their list entry
        // at p - 1 is null.
        if (position == 0) return TYPE_HEADER
        return if (mClassesList[position - 1] == null) LOADING else TYPE_ITEM
    }

    companion object {

        private const val TYPE_ITEM = 1
        private const val LOADING = 2
        private const val TYPE_HEADER = 0
    }

}
