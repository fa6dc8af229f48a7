/*
 * Fills one course row of the item_course layout from a single Course as soon as the holder is
 * built: init runs bindData and then bindClickListeners. Every text, colour and feature switch
 * comes from DataManager, which supplies dictionary strings by key, colour strings and enable
 * flags. Criteria and isPremium control the gamification block. Taps are only forwarded, to
 * CourseItemListener, the playlist listener, the tag listener or CriteriaDetailActivity, so the
 * holder keeps no state beyond the two tag counters.
 */
package app.course.item

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.ui.main.criteria.CriteriaDetailActivity
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.TagHelper

import app.decoration.InstructorStackBinder
import app.decoration.PluralFormatter

import extensions.ImageLoader
import extensions.ViewStyler

import java.text.NumberFormat
import java.util.Locale

import kotlinx.android.synthetic.main.item_course.view.*

class CourseViewHolder(
    context: Context,
    itemView: View,
    val dataManager: DataManager,
    val course: Course,
    initialTagOffset: Int,
    initialTagCount: Int,
    val clickListener: CourseItemListener,
    val criteria: Criteria?,
    val isPremium: Boolean,
    val tagClickListener: TagHelper.TagListener,
    val addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener
) : RecyclerView.ViewHolder(itemView) {

    // Starting index and count handed to TagHelper.addTagTypes; tagOffset stays 0 in this class,
    // and tagCount is set to the full type-tag list size in bindData.
    private var tagOffset: Int = 0
    private var tagCount: Int = 0

    // The course is fixed at construction, so a holder shows that one course for its whole life;
    // showing another course needs a new holder.
    init {
        bindData()
        bindClickListeners()
    }

    // Method references pass the tapped View to the private handlers, which ignore it and read the
    // holder's own course.
    fun bindClickListeners() {
        itemView.btnStartLearning.setOnClickListener(::handleStartClick)

        // The playlist button needs both a premium user and the feature flag; for example, a
        // premium user with the flag off gets the button hidden and no listener attached.
        if (isPremium && dataManager.learningPlaylistIsEnable) {
            itemView.linearLayoutAddToPlaylist.setOnClickListener(::handlePlaylistClick)
        } else {
            itemView.linearLayoutAddToPlaylist.visibility = View.GONE
        }

        itemView.textViewCancel.setOnClickListener(::handleCancelClick)
    }

    // Most branches only switch views to VISIBLE; when their data is missing they leave the
    // visibility the layout already set.
    fun bindData() {
        itemView.linearLayoutCourse.visibility = View.VISIBLE

        // Color.parseColor throws IllegalArgumentException if informationColor is not a colour
        // string it can parse.
        itemView.calendar_image_viewCM.setColorFilter(
            Color.parseColor(dataManager.informationColor)
        )

        ViewStyler.applyTextColor(
            itemView.tvViews,
            dataManager.informationColor
        )
        
        // The count from count_view picks a form of the "views" dictionary template.
        itemView.tvViews.text = PluralFormatter.formatChoice(
            dataManager.getDict("views"),
            course.count_view
        )

        ImageLoader.loadImage(itemView.imgCover, course.image)

        itemView.textView_nameCM.text = course.name

        if (course.is_allow_cancel == true) {
            itemView.textViewCancel.visibility = View.VISIBLE
            itemView.textViewCancel.text = dataManager.getDict("cancel_content")
            // Underline, based on the paint flags of the neighbouring label
            itemView.textViewCancel.paintFlags = itemView.textViewCancelLabel.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        // The provider line needs the feature flag, a provider and a provider name; if any is
        // missing, the line is left untouched.
        if (dataManager.providerIsEnabled) {
            course.provider?.let { provider ->
                provider.name?.let { providerName ->
                    itemView.textViewContentProvider.text = "%s: %s".format(
                        dataManager.getDict("content_provider"),
                        providerName
                    )
                    itemView.textViewContentProvider.visibility = View.VISIBLE
                }
            }
        }

        course.category?.let { category ->
            category.name?.let { name ->
                itemView.textViewCategory.text = "%s: %s".format(
                    dataManager.getDict("category"),
                    name
                )
                itemView.textViewCategory.visibility = View.VISIBLE
            }
        }

        // A null extra and a null list both count as empty here, which is why the `!!` lookups
        // inside this block come after this check.
        if (!course.extra?.tag_course_type_list.isNullOrEmpty()) {
            // The dictionary value gets a colon added, so a value of "Type" shows as "Type:".
            itemView.tvTagTypes.text = "%s%s".format(dataManager.getDict("tag_type"), ":")
            itemView.llTagType.visibility = View.VISIBLE

            // With three type tags, addTagTypes is called with offset 0 and count 3, which covers
            // the whole list.
            tagCount = course.extra!!.tag_course_type_list!!.size

            TagHelper(itemView.context).addTagTypes(
                itemView.layoutItemTag,
                course.extra!!.tag_course_type_list!!,
                tagOffset,
                tagCount,
                dataManager
            )
        }

        if (!course.tag_list.isNullOrEmpty()) {
            itemView.tvTags.text = "%s:".format(dataManager.getDict("tag"))
            itemView.constraintViewTag.visibility = View.VISIBLE

            // Old content tags are cleared first so new ones are not appended to earlier ones; the
            // type-tag container above is not cleared.
            itemView.layoutItemTag2.removeAllViews()
            TagHelper(itemView.context).addTagContents(
                itemView.layoutItemTag2,
                course.tag_list,
                dataManager,
                tagClickListener
            )
        }

        // A null code still formats, as "null", but the view is then hidden by the empty check
        // below; code "C01" gives "<course_id> : C01".
        itemView.tvId.text = "%s : %s".format(dataManager.getDict("course_id"), course.code)

        ViewStyler.applyTextColor(itemView.tvId, dataManager.contentCourseColor)
        ViewStyler.applyTextStyle(itemView.tvId, Typeface.ITALIC, dataManager.contentCourseColor)

        if (course.code.isNullOrEmpty()) {
            itemView.tvId.visibility = View.GONE
        }

        itemView.tvId.text = "%s : %s".format(dataManager.getDict("course_id"), course.code)

        ViewStyler.applyTextColor(itemView.tvId, dataManager.contentCourseColor)
        ViewStyler.applyTextStyle(itemView.tvId, Typeface.ITALIC, dataManager.contentCourseColor)

        if (course.code.isNullOrEmpty()) {
            itemView.tvId.visibility = View.GONE
        }

        // enroll_condition and its code must be non-null, or `!!` throws NullPointerException;
        // past this line the compiler treats enroll_condition as non-null, so later lines read it
        // without `?.`.
        itemView.statusCM.text = dataManager.getDict(course.enroll_condition?.code!!)

        // Only the "expired_on" status gets the end date added after a space; the date is taken
        // from course.transaction, which may be null.
        if (course.enroll_condition.code == "expired_on") {
            val dateEnd = DateFormatter.normalizeDateTime(course.transaction?.datetime_end)
            itemView.statusCM.append(" " + DateFormatter.formatDateTimeOrEmpty(dateEnd))
        }

        ViewStyler.applyBackgroundColor(itemView.btnStartLearning, course.enroll_condition.color)

        // A disabled button sends no clicks, so handleStartClick runs only for a clickable enroll
        // condition.
        itemView.btnStartLearning.isEnabled = course.enroll_condition.is_clickable

        if (course.enroll_condition.is_dependency) {
            itemView.depandecyIcon.visibility = View.VISIBLE
        } else {
            itemView.depandecyIcon.visibility = View.GONE
        }

        // The start date is shown only for scheduled conditions whose case is 1; any other case
        // leaves dateTimeTxtView as the layout set it.
        if (course.enroll_condition.is_schedule && course.enroll_condition.case == 1) {
            val startDate = DateFormatter.normalizeDateTime(course.enroll_condition.schedule?.datetime_start)
            itemView.dateTimeTxtView.text = "(%s: %s)".format(
                dataManager.getDict("start_date"),
                DateFormatter.formatDisplayDate(startDate)
            )
            itemView.dateTimeTxtView.visibility = View.VISIBLE
        }

        // When gamification is off, this whole block is skipped and the points views keep their
        // layout defaults.
        if (dataManager.gamificationIsEnable) {
            if (isPremium) {
                itemView.burgerStudysCM.visibility = View.VISIBLE
                itemView.burgerIconCM.setColorFilter(
                    Color.parseColor(dataManager.headerBackgroundColor)
                )
                
                // With no criteria results, the points row and the detail icon are both hidden,
                // even though the text below is still filled in.
                if (criteria?.results.isNullOrEmpty()) {
                    itemView.burgerStudysCM.visibility = View.GONE
                    itemView.ivHamburgerCM.visibility = View.GONE
                }

                // Grouping uses Locale.US, so 12345 points shows as "12,345"; a missing point
                // value shows 0, while pickChoice receives null.
                itemView.textViewPointCM.text = "%s %s %s".format(
                    dataManager.getDict("current"),
                    NumberFormat.getNumberInstance(Locale.US).format(criteria?.current_point ?: 0L),
                    PluralFormatter.pickChoice(
                        dataManager.getDict("point_unit"),
                        criteria?.current_point?.toInt()
                    )
                )

                // The listener is attached even when the icon is hidden. It opens the detail
                // screen only when results exist, and it needs the item's context to be an
                // Activity.
                itemView.ivHamburgerCM.setOnClickListener {
                    if (criteria?.results != null) {
                        CriteriaDetailActivity.start(
                            itemView.context as Activity,
                            dataManager,
                            criteria,
                            "course.course",
                            course.id
                        )
                    }
                }
            } else {
                itemView.burgerStudysCM.visibility = View.GONE
            }
        }

        // Enrolment display is built from the course capacity and the number of successful
        // transactions.
        EnrollStatusHelper.showEnrolledCount(
            course.capacity,
            course.enroll_condition.count_success_transaction,
            dataManager,
            itemView.tvEnrolled,
            itemView.layoutUnlimited,
            itemView.tvUnlimited
        )

        // The instructor stack is filled only when an instructor list exists; the count label uses
        // the list size to pick a form of the "instructors" template.
        course.instructor_list?.let { instructors ->
            InstructorStackBinder.bind(
                itemView.context,
                itemView.layoutImageStack,
                itemView.imgStack1,
                itemView.imgStack2,
                itemView.imgStack3,
                itemView.imgStack4,
                itemView.layoutImageStack4,
                itemView.tvAmount,
                instructors
            )

            itemView.tvInstructorAmount.text = PluralFormatter.formatChoice(
                dataManager.getDict("instructors"),
                instructors.size
            )

            ViewStyler.applyTextColor(
                itemView.tvInstructorAmount,
                dataManager.primaryColor
            )
        }

        // The stack is hidden when there is no list or instructors are turned off, so with the
        // flag off the stack is still filled but not shown.
        if (course.instructor_list == null ||
            !dataManager.instructorIsEnabled
        ) {
            itemView.layoutImageStack.visibility = View.GONE
        }
    }

    // Callbacks the list owner supplies to handle the start and cancel taps.
    interface CourseItemListener {
        fun onEnrollBlocked()
        fun onCancelClicked()
        fun onEnrollAllowed()
    }

    private fun handleStartClick(view: View) {
        if (course.enroll_condition?.is_dependency == false) {
            clickListener.onEnrollBlocked()
        } else {
            clickListener.onEnrollAllowed()
        }
    }

    // A course without a content type sends id 0 to the playlist listener.
    private fun handlePlaylistClick(view: View) {
        addToPlaylistListener.onAddToPlaylistClicked(
            course.content_type?.id ?: 0,
            course.id
        )
    }

    private fun handleCancelClick(view: View) {
        clickListener.onCancelClicked()
    }

}
