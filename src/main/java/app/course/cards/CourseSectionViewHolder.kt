package app.course.cards

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import extensions.setTextColorHex
import extensions.setTextColorRes
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.util.CategoryActionListener
import com.talsazo.hrd.util.ViewDimens
import java.util.Locale

/**
 * Also handles course clicks from its own nested CourseListAdapter.
 */
class CourseSectionViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val clickListener: CategoryActionListener

) : RecyclerView.ViewHolder(itemView),
    CourseListAdapter.OnCourseClickListener
    {

    // The context must be an Activity, or constructing the holder throws ClassCastException.
    private val activity: Activity = context as Activity
    // Properties
    private lateinit var courses: List<Course>
    var hideMore: Boolean = false
        private set
    var typeName: String = ""
        private set
    var filter: String = ""
        private set
    private lateinit var adapter: CourseListAdapter
    /**
     * Binds course data to the ViewHolder
     * @param categoryName name of the category
     * @param filter filter passed on when "see more" is clicked
     * @param courseList list of courses in the section
     * @param hide flag indicating if "more" button should be hidden
     */
    fun bind(categoryName: String, filter: String, courseList: List<Course>, hide: Boolean = false) {
        // All fields are set before refresh, which reads them.
        this.typeName = categoryName
        this.filter = filter
        this.courses = courseList
        this.hideMore = hide
        refresh()
    }

    /**
     * Refreshes the section layout and data
     */
    fun refresh() {
        // An empty list collapses the row: margins 0 and height 0, and no header or list is set
        // up. A list with courses gives the row its height back.
        if (courses.isEmpty()) {
            val params = itemView.layoutParams as RecyclerView.LayoutParams
            ViewDimens.setMargins2(context, params, 0, 0, 0, 0, itemView)
            itemView.layoutParams.height = 0
        } else {
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            bindHeader()
            styleSeeMore()
            setupSeeMore()
            // setupAdapter must precede setupRecyclerView, which reads the lateinit adapter.
            setupAdapter()
            setupRecyclerView()
        }
    }

    fun setupAdapter() {
        // A new adapter is created on every refresh, so the nested list is rebuilt on each bind.
        adapter = CourseListAdapter()
        adapter.bind(context, dataManager, courses)
        adapter.setClickListener(this)
    }
    /**
     * Sets up the "see more" click listener
     */
    fun setupSeeMore() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).setOnClickListener {
            // typeName and filter are read when clicked, so the latest bind's values are passed.
            clickListener.openCourseList(typeName, filter)
        }
    }

    /**
     * Sets up the RecyclerView with proper layout manager and adapter
     */
    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            // Courses scroll horizontally in normal, non-reversed order.
            layoutManager = LinearLayoutManager(
                itemView.context,
                RecyclerView.HORIZONTAL,
                false
            )
            adapter = this@CourseSectionViewHolder.adapter
        }
    }

    /**
     * Binds header data including title and more button
     */
    fun bindHeader() {
        // hideMore takes precedence; otherwise the label depends on dynamicCardIsEnable.
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.VISIBLE
        when {
            hideMore -> itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.GONE
            dataManager.dynamicCardIsEnable -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text =
                    dataManager.getDict("view_all")
            }
            else -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text =
                    dataManager.getDict("see_more")
            }
        }

        // This uses the device locale, so the casing rules differ by locale, for example for a
        // Turkish dotted i.
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
            typeName.uppercase(Locale.getDefault())
    }

    /**
     * Styles the "see more" section based on configuration
     */
    fun styleSeeMore() {
        // In dynamic mode only the text is recolored and the icon tint is left as is.
        if (dataManager.dynamicCardIsEnable) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorRes(R.color.gray)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorHex(dataManager.informationColor)
            // Color.parseColor throws IllegalArgumentException unless informationColor is a
            // parseable color such as "#RRGGBB".
            itemView.findViewById<ImageView>(ViewIds.ivSeeMore).setColorFilter(Color.parseColor(dataManager.informationColor))
        }
    }


        override fun onCourseClick(course: Course) {
        CourseDetailActivity.start(activity, course.id)
    }
}
