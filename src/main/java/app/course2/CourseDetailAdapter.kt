/*
 * Fills a course detail screen with a fixed list of ten rows: header, learning overview,
 * description, condition, materials, instructors, provider, contact, reviews and related items.
 * setData and setListeners must both run before the RecyclerView creates holders, because
 * onCreateViewHolder reads the lateinit course, data manager and listeners and passes them into
 * each holder's constructor. getItemViewType maps each position to a section type and
 * onCreateViewHolder builds the matching holder. onBindViewHolder then pushes course fields into
 * the holders that take data after creation and sets the bottom margin of the last row.
 */
package app.course2

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.course.adapter.CourseViewHolder
import app.download.FileItemListener
import app.coursereview.CourseReviewViewHolder
import app.instructor.InstructorSectionViewHolder
import app.ui.ContentSectionHolder
import com.talsazo.bki.R
import com.talsazo.hrd.custom.dialog.custom.ReviewDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.ui.main.content.minor.material.viewholder.course.CourseSectionViewHolder
import com.talsazo.hrd.util.EnrollClickListener
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.TagHelper
import com.talsazo.hrd.util.ViewDimens
import information.overview.LearningItemViewHolder
import information.provider.ContentProviderViewHolder
import extensions.inflate
import relateditems.RelatedItemsViewHolder

@Suppress("MemberVisibilityCanBePrivate")
class CourseDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Public and assigned in setData; the margin step of onBindViewHolder reads it, so it must be
     * set before any row binds.
     */
    lateinit var context: Context
    private lateinit var mDataManager: DataManager
    private lateinit var mCourse: Course
    /**
     * The nullable values are passed unchanged to the header and review holders, which must cope
     * with null themselves.
     */
    private var criteria: Criteria? = null
    private var reviewScore: ReviewScore? = null
    private var reviewMessages: ArrayList<ReviewMessage>? = null
    /**
     * List for the related items row, handed to RelatedItemsViewHolder as is, possibly null.
     */
    private var items: ArrayList<Any>? = null
    private lateinit var enrollClickListener: EnrollClickListener
    private lateinit var reviewClickListener: ReviewDialog.ReviewListener
    private lateinit var materialFileClickListener: FileItemListener
    private lateinit var tagClickListener: TagHelper.TagListener
    private lateinit var multiContentListener: MultiContentListener
    private lateinit var addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener
    /**
     * The five spacing values go to the material and review holders; itemSpacing also goes to the
     * header holder.
     */
    private var paddingStart = 0
    private var paddingEnd = 0
    private var itemSpacing = 0
    private var rowSpacing = 0
    private var columnSpacing = 0
    /**
     * Passed to the material holder, and also chooses the larger bottom margin on the last row.
     */
    private var enrolled = false
    private var showPreview = false
    /**
     * Row count; since it is always 10, positions 0 to 9 each map to one section in
     * getItemViewType, and position 9 is the related items row.
     */
    private var itemCount = 10



    /**
     * Only stores values and does not notify the RecyclerView, so rows already on screen keep the
     * values their holders were built with until the caller triggers a refresh.
     */
    fun setData(
        context: Context,
        mDataManager: DataManager,
        mCourse: Course,
        reviewScore: ReviewScore?,
        reviewMessages: ArrayList<ReviewMessage>?,
        items: ArrayList<Any>?,
        paddingStart: Int,
        paddingEnd: Int,
        itemSpacing: Int,
        rowSpacing: Int,
        columnSpacing: Int,
        enrolled: Boolean,
        criteria: Criteria?,
        showPreview: Boolean
    ) {
        this.context = context
        // Throws ClassCastException unless the context is an Activity; setActivity itself keeps
        // nothing.
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mCourse = mCourse
        this.reviewScore = reviewScore
        this.reviewMessages = reviewMessages
        this.items = items
        this.paddingStart = paddingStart
        this.paddingEnd = paddingEnd
        this.itemSpacing = itemSpacing
        this.rowSpacing = rowSpacing
        this.columnSpacing = columnSpacing
        this.enrolled = enrolled
        this.criteria = criteria
        this.showPreview = showPreview
        // Resets the row count so every data set shows all ten sections.
        itemCount = 10
    }

    /**
     * Must run before the first onCreateViewHolder, since the header, material, review and related
     * holders receive these listeners at construction and an unset lateinit field would throw.
     */
    fun setListeners(
        enrollClickListener: EnrollClickListener,
        reviewClickListener: ReviewDialog.ReviewListener,
        materialFileClickListener: FileItemListener,
        tagClickListener: TagHelper.TagListener,
        multiContentListener: MultiContentListener,
        addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener
    ) {
        this.enrollClickListener = enrollClickListener
        this.tagClickListener = tagClickListener
        this.reviewClickListener = reviewClickListener
        this.materialFileClickListener = materialFileClickListener
        this.multiContentListener = multiContentListener
        this.addToPlaylistListener = addToPlaylistListener
    }

    /**
     * Order is fixed by position, but the type constants stop matching positions after 6: position
     * 7 gives CONTACT_TYPE (9), position 8 gives REVIEW_TYPE (7) and position 9 falls to
     * RELATED_ITEM_TYPE (8).
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> COURSE_HEADER_TYPE
            1 -> LEARNING_TYPE
            2 -> DESCRIPTION_TYPE
            3 -> CONDITION_TYPE
            4 -> MATERIAL_TYPE
            5 -> INSTRUCTOR_TYPE
            6 -> PROVIDER_TYPE
            7 -> CONTACT_TYPE
            8 -> REVIEW_TYPE
            else -> RELATED_ITEM_TYPE
        }
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * Each type has its own holder class, and most get their data through the constructor rather
     * than in onBindViewHolder, so changing the data needs new holders, not just a rebind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context: Context = parent.context
        return when (viewType) {
            COURSE_HEADER_TYPE -> {
                val view: View = parent.inflate(R.layout.vh_course_un_enroll_header)
                CourseViewHolder(
                    context, view, mDataManager, mCourse,
                    itemSpacing, enrollClickListener, criteria, showPreview, tagClickListener, addToPlaylistListener
                )
            }

            LEARNING_TYPE -> {
                val view: View = parent.inflate(R.layout.vh_information_overview)
                LearningItemViewHolder(context, view, mDataManager)
            }

            DESCRIPTION_TYPE -> {
                val view: View = parent.inflate(R.layout.vh_information_textview)
                // Description, condition and contact share one layout and holder class, differing
                // only by the string key; the text itself is chosen by position in
                // onBindViewHolder.
                ContentSectionHolder(context, view, mDataManager, "DESCRIPTION")
            }

            CONDITION_TYPE -> {
                val view: View = parent.inflate(R.layout.vh_information_textview)
                ContentSectionHolder(context, view, mDataManager, "CONDITION")
            }

            MATERIAL_TYPE -> {
                val view: View = parent.inflate(R.layout.vh_information_recyclerview)
                CourseSectionViewHolder(
                    context, view, mDataManager, mCourse,
                    paddingStart, paddingEnd, itemSpacing,
                    rowSpacing, columnSpacing, enrolled, materialFileClickListener
                )
            }

            INSTRUCTOR_TYPE -> {
                val view: View = parent.inflate(R.layout.vh_information_recyclerview)
                InstructorSectionViewHolder(context, view, mDataManager)
            }

            PROVIDER_TYPE -> {
                val view: View = parent.inflate(R.layout.vh_content_provider)
                ContentProviderViewHolder(context, view, mDataManager)
            }

            CONTACT_TYPE -> {
                val view: View = parent.inflate(R.layout.vh_information_textview)
                ContentSectionHolder(context, view, mDataManager, "CONTACT")
            }

            REVIEW_TYPE -> {
                val view: View = parent.inflate(R.layout.vh_information_recyclerview)
                CourseReviewViewHolder(
                    context, view, mDataManager, mCourse, reviewScore, reviewMessages,
                    paddingStart, paddingEnd, itemSpacing, rowSpacing, columnSpacing, reviewClickListener
                )
            }

            else -> {
                val view: View = parent.inflate(R.layout.vh_detail_related_item)
                // The dictionary entry is fetched again each time a related items holder is
                // created.
                val dict: String = mDataManager.getDict("related_content")
                RelatedItemsViewHolder(context, view, mDataManager, dict, items, multiContentListener)
            }
        }
    }

    /**
     * Only four holder kinds are filled here; header, material, review and related holders already
     * got their data when created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LearningItemViewHolder) {
            holder.bindCourse(mCourse)
        } else if (holder is ContentSectionHolder) {
            // Positions 2 and 3 get description and condition; any other text section, which with
            // the current mapping is only position 7, gets contact.
            when (position) {
                2 -> holder.bindContent(mCourse.desc)
                3 -> holder.bindContent(mCourse.condition)
                else -> holder.bindContent(mCourse.contact)
            }
        } else if (holder is InstructorSectionViewHolder) {
            holder.setInstructors(mCourse.instructor_list)
        } else if (holder is ContentProviderViewHolder) {
            holder.setProvider(mCourse.provider)
        }
        // With itemCount 10 this is position 9, the related items row; it gets bottom margin 73
        // when the user is enrolled or the condition allows enrolling, otherwise 16.
        if (position == itemCount - 1) {
            val layoutParams: RecyclerView.LayoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            val enrollCondition = mCourse.enroll_condition
            // A null enroll_condition counts as not enrollable, so the larger margin then depends
            // only on enrolled.
            if ((enrollCondition != null && EnrollStatusHelper.isEnrollable(enrollCondition)) || enrolled) {
                ViewDimens.setMargins(context, layoutParams, 0, 0, 0, 73, holder.itemView)
            } else {
                ViewDimens.setMargins(context, layoutParams, 0, 0, 0, 16, holder.itemView)
            }
        }
    }

    // The activity is not kept.
    fun setActivity(activity: Activity) {}

    /**
     * View type ids; they only need to be distinct, since positions are mapped to them in
     * getItemViewType.
     */
    companion object {
        private const val COURSE_HEADER_TYPE = 0
        private const val LEARNING_TYPE = 1
        private const val DESCRIPTION_TYPE = 2
        private const val CONDITION_TYPE = 3
        private const val MATERIAL_TYPE = 4
        private const val INSTRUCTOR_TYPE = 5
        private const val PROVIDER_TYPE = 6
        private const val REVIEW_TYPE = 7
        private const val RELATED_ITEM_TYPE = 8
        private const val CONTACT_TYPE = 9
    }



}
