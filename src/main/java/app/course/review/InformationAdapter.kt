/*
 * Drives a RecyclerView detail screen for one of five content models as a fixed-length list of
 * sections: a class, a course, an onboarding item, a learning path or an activity. A caller first
 * calls one bind method, which stores that model and its display settings and fixes the item
 * count. getItemViewType then maps each position to a section type for that model.
 * onCreateViewHolder builds the matching holder from the stored settings, and onBindViewHolder
 * fills it from whichever model is non-null.
 */
package app.course.review

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.custom.dialog.custom.ReviewDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.onboard.Information
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.ui.main.content.minor.information.viewholder.general.attach.DescriptionAttachViewHolder
import com.talsazo.hrd.util.ViewDimens
import app.ui.ContentSectionHolder
import app.instructor.InstructorSectionViewHolder
import app.classes2.RoomListViewHolder
import app.coursereview.CourseReviewViewHolder
import information.overview.LearningItemViewHolder
import information.provider.ContentProviderViewHolder
import extensions.ViewInflater

/**
 * A bind method must run before the list is shown, because context, mDataManager and the other
 * lateinit fields are read while holders are created and bound.
 */
class InformationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var context: Context
    private lateinit var mDataManager: DataManager
    private lateinit var lifecycle: Lifecycle

    /**
     * Only the model passed to a bind method is set here, and the non-null one decides the section
     * layout used by getItemViewType and onBindViewHolder.
     */
    private var onboard: Onboard? = null
    private var classes: Classes? = null
    private var course: Course? = null
    private var learningPath: LearningPath? = null
    private var activity: Activity? = null
    private var reviewScore: ReviewScore? = null
    private var reviewMessages: ArrayList<ReviewMessage>? = null

    private lateinit var mInformation: Information

    private lateinit var reviewClickListener: ReviewDialog.ReviewListener

    /**
     * Set to 4, 5 or 7 by the bind methods and returned by getItemCount; until a bind method runs
     * it is 0 and the list stays empty.
     */
    private var itemCount = 0
    /**
     * Review paging and grid settings are handed to RoomListViewHolder or CourseReviewViewHolder
     * when the holder is created, not when it is bound.
     */
    private var reviewCount: Int = 0
    private var reviewOffset: Int = 0
    private var columnCount: Int = 0
    private var columnSpacing: Int = 0
    private var maxItems: Int = 0

    private var showAll: Boolean = false

    /**
     * Dispatches first on the holder's concrete class and then on each model through ?.run, so
     * only a model set by a bind method supplies data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is LearningItemViewHolder -> {

                classes?.run {
                    holder.bindClasses(this)
                }

                course?.run {
                    holder.bindCourse(this)
                }

                onboard?.run {
                    holder.bindOnboard(this)
                }

                learningPath?.run {
                    holder.bindLearningPath(this)
                }

                activity?.run {
                    holder.bindActivity(this)
                }
            }

            is ContentSectionHolder -> {
                // The position picks the text. For a class, position 1 is the description and 2
                // the condition, and position 6 (view type 4) falls to the contact branch.
                classes?.run {
                    when (position) {
                        1 -> holder.bindContent(desc)
                        2 -> holder.bindContent(condition)
                        else -> holder.bindContent(contact)
                    }
                }

                course?.run {
                    when (position) {
                        1 -> holder.bindContent(desc)
                        2 -> holder.bindContent(condition)
                        else -> holder.bindContent(contact)
                    }
                }

                onboard?.run {
                    when (position) {
                        1 -> holder.bindContent(desc)
                        2 -> holder.bindContent(condition)
                        else -> holder.bindContent(contact)
                    }
                }

                learningPath?.run {
                    when (position) {
                        1 -> holder.bindContent(desc)
                        2 -> holder.bindContent(condition)
                        else -> holder.bindContent(contact)
                    }
                }

                // An activity has no description text row, since its position 1 is a
                // DescriptionAttachViewHolder. Its text comes from mInformation, which only
                // bindInformation sets.
                activity?.run {
                    when(position){
                        2 -> holder.bindContent(mInformation.condition)
                        else -> holder.bindContent(mInformation.contact)
                    }
                }
            }

            is InstructorSectionViewHolder -> {
                classes?.run {
                    holder.setInstructors(this.instructor_list)
                }

                course?.run {
                    holder.setInstructors(this.instructor_list)
                }
            }

            is ContentProviderViewHolder -> {

                classes?.run {
                    holder.setProvider(this.provider)
                }

                course?.run {
                    holder.setProvider(this.provider)
                }

                learningPath?.run {
                    holder.bindLearningPath(this)
                    holder.setProvider(this.provider)
                }
            }

            is DescriptionAttachViewHolder -> {
                activity?. run {
                    holder.bindInformation(mInformation, lifecycle)
                }
            }

        }

        // Only the final row, for example position 6 when itemCount is 7, gets a bottom margin
        // equal to the action bar height.
        if(position == itemCount-1){
            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            ViewDimens.setMargins2(context, layoutParams, 0, 0, 0, ViewDimens.getActionBarSize(context), holder.itemView)
        }

    }

    /**
     * View types match the numbers from getItemViewType. Types 1, 2 and 4 reuse
     * ContentSectionHolder with a different section label. Any other type, which is 7 for a
     * course, builds CourseReviewViewHolder. That branch asserts that course is non-null and reads
     * the lateinit reviewClickListener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        return when(viewType) {
            0 -> LearningItemViewHolder(context, ViewInflater.inflate(parent, R.layout.vh_information_overview), mDataManager)
            1 -> ContentSectionHolder(context, ViewInflater.inflate(parent, R.layout.vh_information_textview), mDataManager, "DESCRIPTION")
            2 -> ContentSectionHolder(context, ViewInflater.inflate(parent, R.layout.vh_information_textview), mDataManager, "CONDITION")
            // The `classes!!` assertion means view type 3 is valid only after bindClasses; the
            // grid settings are captured once for each created holder.
            3 -> RoomListViewHolder(context, ViewInflater.inflate(parent, R.layout.vh_information_recyclerview), mDataManager, classes!!, showAll, columnCount, columnSpacing)
            4 -> ContentSectionHolder(context, ViewInflater.inflate(parent, R.layout.vh_information_textview), mDataManager, "CONTACT")
            5 -> InstructorSectionViewHolder(context, ViewInflater.inflate(parent, R.layout.vh_information_recyclerview), mDataManager)
            6 -> ContentProviderViewHolder(context, ViewInflater.inflate(parent, R.layout.vh_content_provider), mDataManager)
            8 -> DescriptionAttachViewHolder(context, ViewInflater.inflate(parent, R.layout.vh_information_attach), mDataManager)
            else -> CourseReviewViewHolder(context, ViewInflater.inflate(parent, R.layout.vh_information_recyclerview), mDataManager, course!!, reviewScore, reviewMessages, reviewCount, reviewOffset, columnCount, columnSpacing, maxItems, reviewClickListener)
        }
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * viewType starts at 0 and each non-null model remaps it. The class mapping sends unknown
     * positions to 0, while the others keep the current value, so position 0 is always the
     * overview holder.
     */
    override fun getItemViewType(position: Int): Int {
        var viewType = 0

        // Class order is overview, description, condition, rooms (3), instructors (5), provider
        // (6) and contact (4).
        classes?.run {
            viewType = when (position) {
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 5
                5 -> 6
                6 -> 4
                else -> 0
            }
        }

        // Course order is overview, description, condition, instructors (5), provider (6), reviews
        // (7) and contact (4). For example, position 5 returns 7, which onCreateViewHolder sends
        // to its review branch.
        course?.run {
            viewType = when (position) {
                0 -> 0
                1 -> 1
                2 -> 2
                3 -> 5
                4 -> 6
                5 -> 7
                6 -> 4
                else -> viewType
            }
        }

        onboard?.run {
            viewType = when(position){
                0 -> 0
                1 -> 1
                2 -> 2
                3 -> 4
                else -> viewType
            }
        }

        // A learning path has no instructors or reviews: position 3 is the provider (6) and
        // position 4 is the contact.
        learningPath?.run {
            viewType = when (position) {
                0 -> 0
                1 -> 1
                2 -> 2
                3 -> 6
                4 -> 4
                else -> viewType
            }
        }

        // An activity shows an attachment section (8) at position 1 where other models show a
        // description.
        activity?.run {
            viewType = when(position){
                0 -> 0
                1 -> 8
                2 -> 2
                3 -> 4
                else -> viewType
            }
        }

        return viewType
    }

    companion object


    /**
     * Every bind method casts context to android.app.Activity, which throws ClassCastException for
     * any other Context. This one also stores the Information and the lifecycle that the
     * attachment holder needs.
     */
    fun bindInformation(context: Context, mDataManager: DataManager, mActivity : Activity, mInformation: Information, lifecycle: Lifecycle) {
        this.context = context
        setHostActivity(context as android.app.Activity)

        this.mDataManager = mDataManager
        this.activity = mActivity
        this.mInformation = mInformation
        this.lifecycle = lifecycle
        itemCount = 4
    }

    /**
     * Seven rows match the class mapping in getItemViewType, including the room grid that reads
     * showAll, columnCount and columnSpacing.
     */
    fun bindClasses(context: Context, mDataManager: DataManager, mClasses: Classes, showAll : Boolean, columnCount: Int, columnSpacing: Int) {
        this.context = context
        setHostActivity(context as android.app.Activity)

        this.mDataManager = mDataManager
        this.classes = mClasses
        this.columnCount = columnCount
        this.columnSpacing = columnSpacing

        this.showAll = showAll
        itemCount = 7
    }

    /**
     * The review score and messages may be null; they are passed unchanged to the review holder
     * when it is created.
     */
    fun bindCourse(context: Context, mDataManager: DataManager, mCourse: Course, mReviewScore: ReviewScore?, mReviewMessages: ArrayList<ReviewMessage>?, reviewCount: Int, reviewOffset: Int, columnCount: Int, columnSpacing: Int, maxItems: Int) {
        this.context = context
        setHostActivity(context as android.app.Activity)

        this.mDataManager = mDataManager
        this.course = mCourse
        this.reviewScore = mReviewScore
        this.reviewMessages = mReviewMessages
        this.reviewCount = reviewCount
        this.reviewOffset = reviewOffset
        this.columnCount = columnCount
        this.columnSpacing = columnSpacing
        this.maxItems = maxItems
        itemCount = 7
    }

    /**
     * Five rows: overview, description, condition, provider and contact.
     */
    fun bindLearningPath(context: Context, mDataManager: DataManager, mLearningPath: LearningPath, maxItems: Int) {
        this.context = context
        setHostActivity(context as android.app.Activity)

        this.mDataManager = mDataManager
        this.learningPath = mLearningPath
        this.maxItems = maxItems
        itemCount = 5
    }

    fun bindOnboard(context: Context, mDataManager: DataManager, mOnboard: Onboard) {
        this.context = context
        setHostActivity(context as android.app.Activity)

        this.mDataManager = mDataManager

        this.onboard = mOnboard
        itemCount = 4
    }


    /**
     * Must be called before a course's review row is created, since onCreateViewHolder reads this
     * lateinit field there.
     */
    fun setReviewClickListener(reviewClickListener: ReviewDialog.ReviewListener) {
        this.reviewClickListener = reviewClickListener
    }

    fun  setHostActivity (activity: android.app.Activity) {

    }
}
