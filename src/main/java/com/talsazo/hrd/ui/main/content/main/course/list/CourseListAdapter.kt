/*
 * Shows a paged list of courses, with an optional count header at position 0 and null list entries
 * drawn as loading rows. When the header is on, each adapter position maps to list index position
 * − 1, and getItemViewType, onBindViewHolder and getItemCount all apply this same shift. The list
 * object is shared with the caller: bindData stores it without refreshing, while setCourses,
 * scrollTo and reset tell the RecyclerView to redraw from it. The data manager's dynamic-card flag
 * decides which header layout and which course holder are used.
 */
package com.talsazo.hrd.ui.main.content.main.course.list

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.base.CountViewHolder
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.util.MultiContentListener
import app.course3.CourseViewHolder
import app.course3.PlaylistCourseViewHolder
import extensions.inflate

class CourseListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var mDataManager: DataManager

    // A null entry stands for the loading item
    private lateinit var mCourseList: ArrayList<Course?>

    // Listener
    private lateinit var clickListener: CourseViewHolder.OnCourseClickListener
    private lateinit var multiContentListener: MultiContentListener

    /**
     * When true, every list lookup is shifted down by one to make room for the header.
     */
    private var hasHeader = false
    /**
     * Passed unchanged to the count header on each bind.
     */
    private var pageNumber = 0
    private var isConiclexCourse = false

    /**
     * Example: with a header and the list [c1, c2, null], position 0 is type 0, positions 1 and 2
     * are type 1, and position 3 is type 2, the loading row.
     */
    override fun getItemViewType(position: Int): Int {

        return if(hasHeader) {
            when (position) {
                0 -> 0
                else -> when (mCourseList[position - 1]) {
                    null -> 2
                    else -> 1
                }
            }
        } else {
            when (mCourseList[position]) {
                null -> 2
                else -> 1
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The flag selects the header layout here, and the course holder class below.
        val isDynamicCard = mDataManager.dynamicCardIsEnable

        val oldTotal = parent.inflate(R.layout.view_total)
        val newTotal = parent.inflate(R.layout.view_total_new)
        val total = if (isDynamicCard) newTotal else oldTotal
        return when (viewType) {
            0 -> CountViewHolder(parent.context, total, mDataManager)
            1 -> {
                // The flag is read again here; onBindViewHolder handles both holder classes, so
                // either branch can be chosen.
                if (mDataManager.dynamicCardIsEnable) {
                    val view = parent.inflate(R.layout.view_card_new_list_full)
                    PlaylistCourseViewHolder(parent.context, view, mDataManager, multiContentListener = multiContentListener)
                } else {
                    val view = parent.inflate(R.layout.view_card_course_full)
                    CourseViewHolder(parent.context, view, mDataManager)
                }
            }
            else -> {
                val view = parent.inflate(R.layout.view_loading_item)
                ProgressViewHolder(view)
            }
        }
    }

    /**
     * The `!!` below holds because null entries get view type 2 and a ProgressViewHolder, which
     * none of these branches binds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CountViewHolder) {
            // The content-type key sent to the header depends on the isConiclexCourse flag.
            if (isConiclexCourse)
                holder.bindContentCount(pageNumber, "course_coniclex")
            else
                holder.bindContentCount(pageNumber, "course")
        } else if (holder is CourseViewHolder) {
            if (hasHeader) {
                val course = mCourseList[position - 1]!!
                holder.bind(course, clickListener)
            } else {
                val course = mCourseList[position]!!
                holder.bind(course, clickListener)
            }
        } else if (holder is PlaylistCourseViewHolder) {
            if (hasHeader) {
                val course = mCourseList[position - 1]!!
                holder.bind(course)
            } else {
                val course = mCourseList[position]!!
                holder.bind(course)
            }
        }
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    fun setCourses(mCourseList: ArrayList<Course?>) {

        this.mCourseList = mCourseList
        notifyDataSetChanged()
    }

    /**
     * Stores its values without notifying, so it must run before the adapter is first used. The
     * context must be an Activity, or the cast throws ClassCastException.
     */
    fun bindData(context: Context, mDataManager: DataManager, mCourseList: ArrayList<Course?>, pageNumber: Int, hasHeader: Boolean, isConiclexCourse: Boolean) {
        setContext(context)
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mCourseList = mCourseList
        this.pageNumber = pageNumber
        this.hasHeader = hasHeader
        this.isConiclexCourse = isConiclexCourse
    }

    /** Shows the row just added at position (the loading row of the next page). */
    fun scrollTo(position: Int) {
        // Only the inserted position is announced, so the entry must already be in the shared list
        // at that index.
        notifyItemInserted(position)
    }

    /** The fragment has already emptied the shared list; every row is redrawn from it. */
    fun reset() {
        notifyDataSetChanged()
    }

    fun setListeners(clickListener: CourseViewHolder.OnCourseClickListener, multiContentListener: MultiContentListener) {
        this.clickListener = clickListener
        this.multiContentListener = multiContentListener
    }

    /**
     * Example: 20 courses with a header give 21 rows, and without a header they give 20.
     */
    override fun getItemCount(): Int = if (hasHeader) mCourseList.size + 1 else mCourseList.size

    // The activity is not kept by this adapter
    fun setActivity(activity: Activity) {

    }

    // The context is not kept by this adapter
    fun setContext(context: Context) {

    }
}
