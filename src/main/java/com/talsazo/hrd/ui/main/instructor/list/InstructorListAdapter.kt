/*
 * Feeds a RecyclerView with a list of instructors, with an optional first row that shows a total
 * count. setup stores the list, flags and total, and it must run before the list is shown, because
 * its lateinit fields are read in every adapter callback. getItemViewType maps each position to a
 * header, instructor card or loading row, and a null list entry stands for a loading row.
 * onCreateViewHolder builds the matching holder and onBindViewHolder fills it. A click on a card
 * goes to the OnInstructorClickListener together with the card's image view.
 */
package com.talsazo.hrd.ui.main.instructor.list

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.decoration.ScreenSizer
import extensions.ImageLoader
import extensions.ViewInflater
import extensions.ViewStyler
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.CountViewHolder
import com.talsazo.hrd.base.ProgressViewHolder
import viewholder.SearchTotalViewHolder
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.Instructor

class InstructorListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var context: Context
    lateinit var activity: Activity
    private lateinit var mDataManager: DataManager
    private lateinit var mInstructorList: ArrayList<Instructor?>
    private var clickListener: OnInstructorClickListener? = null
    private lateinit var filterClickListener: SearchTotalViewHolder.FilterClickListener
    /**
     * When true, one header row sits at position 0 and every list index is shifted down by one.
     */
    private var hasSearchHeader: Boolean = false
    /**
     * Count shown in the header, passed in by the caller rather than taken from the list size.
     */
    private var total: Int = 0
    /**
     * Only chooses which header holder is built; the header exists only when hasSearchHeader is
     * true.
     */
    private var showSearch: Boolean = false

    fun setup(context: Context, mDataManager: DataManager, mInstructorList: ArrayList<Instructor?>,
              total: Int, hasSearchHeader: Boolean, showSearch: Boolean) {
        this.context = context
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = context as Activity
        this.mDataManager = mDataManager
        this.mInstructorList = mInstructorList
        this.total = total
        this.hasSearchHeader = hasSearchHeader
        this.showSearch = showSearch
    }

    /**
     * Replaces the list reference and redraws every row; total and the header flags keep the
     * values given to setup.
     */
    fun setInstructors(mInstructorList: ArrayList<Instructor?>) {
        this.mInstructorList = mInstructorList
        notifyDataSetChanged()
    }

    /**
     * filterClickListener is lateinit, so this must be called before a search header is created
     * when showSearch is true.
     */
    fun setListeners(clickListener: OnInstructorClickListener, filterClickListener: SearchTotalViewHolder.FilterClickListener) {
        this.clickListener = clickListener
        this.filterClickListener = filterClickListener
    }

    fun setClickListener(clickListener: OnInstructorClickListener) {
        this.clickListener = clickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when(viewType) {
            // Type 0 is only returned for position 0 when hasSearchHeader is true.
            0 -> {
                if (showSearch) {
                    SearchTotalViewHolder(parent.context,
                        ViewInflater.inflate(parent, R.layout.view_search_total),
                        mDataManager, filterClickListener)
                } else {
                    CountViewHolder(parent.context, ViewInflater.inflate(parent, R.layout.view_total), mDataManager)
                }
            }
            1 -> {
                InstructorViewHolder(ViewInflater.inflate(parent, R.layout.vh_instructor_verticle_item))
            }
            else -> {
                ProgressViewHolder(ViewInflater.inflate(parent, R.layout.view_loading_item))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CountViewHolder ->
                holder.setCountText(total, mDataManager.getDict("instructors"))
            is InstructorViewHolder ->
                if (hasSearchHeader)
                    // The !! holds because a card type is only given to non-null entries; null
                    // entries get a ProgressViewHolder, which no branch here binds.
                    holder.bind(mInstructorList[position - 1]!!)
                else
                    holder.bind(mInstructorList[position]!!)
            is SearchTotalViewHolder ->
                holder.setCountText(total, mDataManager.getDict("instructors"))
        }
    }

    override fun getItemCount(): Int {
        // The header adds one row, so 3 entries with a header give 4 rows.
        return if (hasSearchHeader) mInstructorList.size + 1 else mInstructorList.size
    }

    // 0: header, 1: instructor item, 2: loading item (null entry)
    override fun getItemViewType(position: Int): Int {
        // With a header and entries [a, b, null], position 0 is the header, positions 1 and 2 are
        // cards, and position 3 reads entry 2, which is null, so it becomes a loading row.
        return if (hasSearchHeader) {
            when (position) {
                0 -> 0
                else -> if (mInstructorList[position - 1] == null) 2 else 1
            }
        } else {
            if (mInstructorList[position] == null) 2 else 1
        }
    }

    inner class InstructorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // The card is sized from the screen width alone, so a width of 1080 gives 486 by 540.
            itemView.findViewById<RelativeLayout>(ViewIds.layoutInstructor).layoutParams.width = (ScreenSizer.screenWidth() * 0.45).toInt()
            itemView.findViewById<RelativeLayout>(ViewIds.layoutInstructor).layoutParams.height = (ScreenSizer.screenWidth() * 0.50).toInt()
        }

        fun bind(instructor: Instructor) {

            val imgInstructor = itemView.findViewById<ImageView>(ViewIds.imgInstructor)
            ImageLoader.load(imgInstructor, instructor.image)

            itemView.findViewById<TextViewCustom>(ViewIds.tvName).apply {
                text = instructor.name
                ViewStyler.applyTextColor(this, mDataManager.blackColor)
            }
            itemView.findViewById<TextViewCustom>(ViewIds.tvPosition).text = instructor.position
            itemView.findViewById<RelativeLayout>(ViewIds.layoutInstructor).setOnClickListener {
                // The listener is read when the click happens, so one set later through
                // setClickListener still applies; with no listener the click does nothing.
                clickListener?.let { listener ->itemView.findViewById<ImageView>(ViewIds.imgInstructor).let {imageView -> listener.onInstructorImageClick(instructor, imageView) }}
            }
        }
    }

    /**
     * The image view is passed along with the instructor so the receiver can use that view as well
     * as the data.
     */
    interface OnInstructorClickListener {
        fun onInstructorImageClick(instructor: Instructor, imgInstructor: View)
    }

    companion object
}
