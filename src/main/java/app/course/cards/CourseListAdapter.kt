/*
 * Shows courses as cards in a RecyclerView, using one of two card holders chosen by the data
 * manager's dynamic-card flag. Call bind before the list is attached, and setClickListener before
 * rows are bound, because the fields they set are lateinit. Each bound row then gets its margins
 * from ViewDimens.
 */
package app.course.cards

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.course3.CompactCourseViewHolder
import app.course3.CourseHolder
import extensions.inflate
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.util.ViewDimens

class CourseListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnCourseClickListener {
        fun onCourseClick(course: Course)
    }

    companion object {
        private const val COMPACT_VIEW_TYPE = 0
        private const val DYNAMIC_VIEW_TYPE = 1
    }

    lateinit var context: Context
    private lateinit var dataManager: DataManager
    private lateinit var courseList: List<Course>
    /**
     * Copied from the list size in bind, so getItemCount reports the size at that moment. Before
     * bind runs it is zero, so an unbound adapter shows no rows.
     */
    private var itemCount = 0
    private lateinit var clickListener: OnCourseClickListener


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Every view type other than compact, including the dynamic one, gets the CourseHolder
            // card.
            COMPACT_VIEW_TYPE -> CompactCourseViewHolder(
                parent.context,
                inflate(parent, R.layout.view_card_course_half),
                dataManager
            )
            else -> CourseHolder(
                parent.context,
                inflate(parent, R.layout.view_card_new_home_no_description),
                dataManager
            )
        }
    }



    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder of any other class is not bound to a course, but it still gets its margins
        // below.
        when (holder) {
            is CompactCourseViewHolder -> holder.bind(courseList[position], clickListener)
            is CourseHolder -> holder.bindCourse(courseList[position], clickListener)
        }

        // This cast throws if the item view's layout params are not RecyclerView.LayoutParams.
        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
        ViewDimens.applyMarginsForState(context, params, holder.itemView, position)
    }

    fun bind(activity: Context, manager: DataManager, courses: List<Course>) {
        this.context = activity
        // This cast throws ClassCastException when the context passed in is not an Activity.
        setActivity(activity as Activity)
        this.dataManager = manager
        this.courseList = courses
        this.itemCount = courses.size
    }

    fun setClickListener(listener: OnCourseClickListener) {
        this.clickListener = listener
    }



    // The activity is not retained.
    fun setActivity(activity: Activity) {
    }

    override fun getItemCount(): Int = itemCount

    /**
     * The flag is read on every call and ignores position, so all rows share one view type. If the
     * flag changes, it affects only the holders created after that.
     */
    override fun getItemViewType(position: Int): Int =
        if (dataManager.dynamicCardIsEnable) DYNAMIC_VIEW_TYPE else COMPACT_VIEW_TYPE
}
