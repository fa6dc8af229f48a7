/*
 * Builds a short list of cards for a material screen: depending on which of a class, course,
 * onboard or learning path has been bound, rows show a duration card, a material-count list, a
 * start-learning card and a session list. A caller first runs one of the bind methods,
 * setClickListener and setItemCount, because getItemViewType and onCreateViewHolder read those
 * fields. Each holder receives the adapter's data in its constructor and fills itself there, so
 * onBindViewHolder only sets margins. The row count comes from setItemCount, not from the size of
 * the bound material list.
 */
package ui.material

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.material.MaterialCountsViewHolder
import extensions.ViewInflater
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.MaterialCount
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.util.ViewDimens
import kd.CourseInfoViewHolder
import ui.session.SessionViewHolder
import app.material2.SlotAdapter.OnChildItemClickListener
import ui.startlearning.StartLearningViewHolder

class MaterialAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set by every bind method and read in onBindViewHolder for margins; using the adapter before
     * any bind throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    private lateinit var mDataManager: DataManager
    private var course: Course? = null
    private var classes: Classes? = null
    private var onboard: Onboard? = null
    private var learningPath: LearningPath? = null
    private var materialCountList: List<MaterialCount>? = null
    /**
     * Only the session holder reads this, and the property is lateinit, so setClickListener must
     * run before a session row is created.
     */
    private lateinit var clickListener: OnChildItemClickListener
    private var showSessionDuration = false
    private var showDivider = false
    private var sectionCount = 0
    private var itemCount = 0
    /**
     * Sections handed to the session holder; each bind clears and refills it.
     */
    private val materials = ArrayList<Material>()

    override fun getItemCount(): Int {
        return itemCount;
    }

    override fun getItemViewType(position: Int): Int {
        // Starts at TYPE_MATERIAL_DURATION (0), which is also the result when no model is bound.
        var viewType = 0;
        // The models are checked in the order classes, course, onboard, learning path, and each
        // non-null one overwrites the result for the positions it maps, so a later model wins;
        // only the classes branch resets unmapped positions to 0.
        classes?.let {
            viewType = when (position) {
                0 -> TYPE_MATERIAL_RELATED_CLASS
                1 -> TYPE_SESSION
                else -> 0
            }
        }

        course?.let {
            viewType = when (position) {
                0 -> TYPE_MATERIAL_DURATION
                1 -> TYPE_MATERIAL_RELATED_CLASS
                2 -> TYPE_SESSION
                else -> viewType
            }
        }
        onboard?.let {
            viewType = when (position) {
                0 -> TYPE_MATERIAL_DURATION
                1 -> TYPE_START_LEARNING
                2 -> TYPE_SESSION
                else -> viewType
            }
        }
        learningPath?.let {
            // With three rows the learning path gets duration, start learning and session; with
            // any other count the duration card is dropped, e.g. itemCount 2 gives 0 → start
            // learning and 1 → session.
            viewType = when(itemCount) {
                3 -> when (position) {
                    0 -> TYPE_MATERIAL_DURATION
                    1 -> TYPE_START_LEARNING
                    2 -> TYPE_SESSION
                    else -> viewType
                }
                else -> when (position) {
                    0 -> TYPE_START_LEARNING
                    1 -> TYPE_SESSION
                    else -> viewType
                }
            }
        }
        return viewType
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than the first three, including TYPE_START_LEARNING, falls through to the
        // start-learning card.
        when(viewType){
            TYPE_MATERIAL_DURATION -> {
                val view = ViewInflater.inflate(parent, R.layout.view_material_duration)
                // The holder gets course, onboard and learning path as they are at creation;
                // reassigning the adapter's fields later does not reach an already created holder.
                return CourseInfoViewHolder(
                    parent.context, view,
                    mDataManager, course, onboard, learningPath
                )
            }
            TYPE_MATERIAL_RELATED_CLASS -> {
                val view = ViewInflater.inflate(parent, R.layout.view_recyclerview)
                return MaterialCountsViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    materialCountList
                )
            }
            TYPE_SESSION -> {
                val view = ViewInflater.inflate(parent, R.layout.view_recyclerview)
                // Also reads clickListener, which throws if setClickListener has not run yet.
                return SessionViewHolder(
                    parent.context, view, mDataManager,
                    classes, course, onboard, learningPath, materials, showDivider,
                    sectionCount, clickListener
                )
            }
            else -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_onboard_start_learning)
                return StartLearningViewHolder(parent.context, view, mDataManager)
            }
        }



    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast assumes the item view sits in a RecyclerView, whose children carry
        // RecyclerView.LayoutParams.
        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        if (holder is CourseInfoViewHolder){
            ViewDimens.setMargins2(context, layoutParams, 8, 8, 8, 8, holder.itemView)
        }else if (holder is MaterialCountsViewHolder) {
            ViewDimens.setMargins2(context, layoutParams, 0, 8, 0, 8, holder.itemView)
        } else if (holder is SessionViewHolder) {
            // The bottom margin becomes the action-bar height when showSessionDuration is on,
            // otherwise 8.
            if (showSessionDuration) {
                val actionBarHeight = ViewDimens.getActionBarSize(context)
                ViewDimens.setMargins2(context, layoutParams, 0, 8, 0, actionBarHeight, holder.itemView)
            } else {
                ViewDimens.setMargins2(context, layoutParams, 0, 8, 0, 8, holder.itemView)
            }
            // Runs after the branch above, so on onboard or learning-path screens the bottom
            // margin ends up 0 whatever showSessionDuration says.
            if (onboard != null || learningPath != null) {
                ViewDimens.setMargins2(context, layoutParams, 0, 8, 0, 0, holder.itemView)
            }
        }else if (holder is StartLearningViewHolder){
            ViewDimens.setMargins2(context, layoutParams, 0, 0, 0, 0, holder.itemView)
        }

    }


    fun bindSessions(
        context: Context,
        dataManager: DataManager,
        classes: Classes,
        materialCountList: List<MaterialCount>,
        overviewMaterial: Material?,
        sections: List<Material>,
        showSessionDuration: Boolean,
        showDivider: Boolean,
        sectionCount: Int) {
        this.context = context;
        // The cast throws ClassCastException unless the context is an Activity; the same holds in
        // the other binds.
        setActivity((context as Activity))
        this.mDataManager = dataManager;
        // Models set by an earlier bind are not cleared here, and getItemViewType lets course,
        // onboard and learning path override classes.
        this.classes = classes
        this.showSessionDuration = showSessionDuration
        this.materialCountList = materialCountList
        this.showDivider = showDivider
        this.sectionCount = sectionCount

        materials.clear()
        // The overview material, when present, goes first, so two sections plus an overview give
        // three items.
        overviewMaterial?.let { materials.add(it) }
        materials.addAll(sections)
    }
    fun bindCourse(
        context: Context,
        dataManager: DataManager,
        course: Course,
        sectionList: ArrayList<Material>?,
        showSessionDuration: Boolean = false,
        showDivider: Boolean,
        sectionCount: Int) {
        this.context = context;
        setActivity((context as Activity))
        this.mDataManager = dataManager;
        this.course = course
        // Counts come from the course itself rather than from a parameter.
        this.materialCountList = course.material_count_list
        this.showSessionDuration = showSessionDuration
        this.showDivider = showDivider
        this.sectionCount = sectionCount

        materials.clear()
        // Without an explicit list only the course's first section is shown
        if (sectionList == null){
            // section_list!! throws if the course has no list, and [0] throws
            // IndexOutOfBoundsException if the list is empty.
            materials.add(course.section_list!![0])
        }else{
            materials.addAll(sectionList)
        }

    }
    fun bindOnboard(
        context: Context,
        dataManager: DataManager,
        onboard: Onboard,
        sectionList: ArrayList<Material>) {
        this.context = context;
        setActivity((context as Activity))
        // Unlike the other binds, showSessionDuration, showDivider, sectionCount and
        // materialCountList keep whatever values they already had.
        this.mDataManager = dataManager;
        this.onboard = onboard
        // Cleared first, like the other binds, so repeated calls do not accumulate.
        this.materials.clear()
        this.materials.addAll(sectionList)
    }
    fun setClickListener(clickListener: OnChildItemClickListener) {
        this.clickListener = clickListener
    }
    // The activity is not kept by this adapter
    fun setActivity(activity: Activity){

    }

    /**
     * Must be set by the caller; getItemCount returns this value, and the learning-path branch of
     * getItemViewType compares it with 3.
     */
    fun setItemCount(itemCount: Int) {
        this.itemCount = itemCount
    }


    /**
     * Type constants shared by getItemViewType and onCreateViewHolder: duration 0, related class
     * 1, session 2, start learning 3.
     */
    companion object Empty {
        private val TYPE_SESSION = 2
        private val TYPE_MATERIAL_RELATED_CLASS = 1
        private val TYPE_MATERIAL_DURATION = 0
        private val TYPE_START_LEARNING = 3
    }
}
