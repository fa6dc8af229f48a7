/*
 * Fills one course card from a single Course and wires its taps. The constructor receives the
 * course, its points criteria and the listeners, and init binds everything once; no method binds a
 * different course. bindCourse uses DataManager feature flags, dictionary labels and colors to
 * choose which sections appear and how they read. setupClickListeners sends enroll taps to
 * EnrollClickListener and playlist taps to the playlist listener, and bindCourse points the info
 * icon at CriteriaDetailActivity. The context must be an Activity, because it is cast during
 * construction.
 */
package app.course.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.ui.main.criteria.CriteriaDetailActivity
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.EnrollClickListener
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.TagHelper
import com.google.android.flexbox.FlexboxLayout
import extensions.background
import extensions.load
import extensions.style
import extensions.tint
import app.decoration.InstructorStackBinder
import app.decoration.PluralFormatter
import java.text.NumberFormat
import java.util.Locale

class CourseViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val mCourse: Course,
    position: Int,
    val clickListener: EnrollClickListener,
    val criteria: Criteria?,
    playlistEnabled : Boolean,
    val tagClickListener: TagHelper.TagListener,
    val addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener
) : RecyclerView.ViewHolder(itemView) {
    /**
     * tagStart never changes from 0, and tagCount is set to the size of the tag type list, so
     * addTagTypes always receives the whole list as its range.
     */
    private var tagCount: Int = 0
    private var tagStart: Int = 0
    /**
     * The cast throws ClassCastException for a non-Activity context, such as an application
     * context. onCriteriaClick needs an Activity to start CriteriaDetailActivity.
     */
    val activity = context as Activity
    private val playlistEnabled  : Boolean = playlistEnabled

    val isPlaylistEnabled : Boolean
        get() = playlistEnabled

    /**
     * Runs during construction, so the caller gets a holder whose views are already filled and
     * listeners already attached.
     */
    init {
        bindCourse()
        setupClickListeners()
    }

    private fun onCourseClick(view: View) {
        clickListener.onEnrollClick()
    }

    private fun onAddToPlaylistClick(view: View) {
        // A course without a content_type sends 0 as the content type id, along with the course
        // id.
        addToPlaylistListener.onAddToPlaylistClicked(mCourse.content_type?.id ?: 0, mCourse.id)
    }

    private fun onCriteriaClick(view: View) {
        // Opens the detail screen only when the criteria has results. It passes the
        // "course.course" key and this course's id.
        if (criteria!!.results!!.isNotEmpty()) {
            CriteriaDetailActivity.start(activity, dataManager, criteria, "course.course", mCourse.id)
        }
    }

    fun setupClickListeners() {
        itemView.findViewById<LinearLayout>(R.id.btnEnroll).setOnClickListener(::onCourseClick)
        // The button is shown and given a listener only when both this holder's flag and the
        // DataManager playlist flag are on. Otherwise it is hidden and gets no listener.
        if (isPlaylistEnabled && dataManager.learningPlaylistIsEnable) {
            itemView.findViewById<TextViewCustom>(R.id.btnAddToPlaylist)
                .setOnClickListener(::onAddToPlaylistClick)
            itemView.findViewById<TextViewCustom>(R.id.btnAddToPlaylist).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextViewCustom>(R.id.btnAddToPlaylist).visibility = View.GONE
        }
        // The header's other add-to-playlist text is the activity's and the path's, not the course's.
        itemView.findViewById<TextViewCustom>(R.id.tvAddToPlaylist).visibility = View.GONE
    }

    fun bindCourse() {
        val imgCover = itemView.findViewById<ImageView>(R.id.imgCover)
        imgCover.load(mCourse.image)

        itemView.findViewById<TextViewCustom>(R.id.tvTitle).text = mCourse.name

        // The provider line appears only when the feature is on and the provider has a name. It
        // reads as the "content_provider" dictionary label, then ": ", then the name. Otherwise
        // its visibility stays at the layout default.
        if (dataManager.providerIsEnabled) {
            if (mCourse.provider?.name != null) {
                itemView.findViewById<TextViewCustom>(R.id.tvCoursePlace).text = String.format("%s: %s", dataManager.getDict("content_provider"), mCourse.provider?.name)
                itemView.findViewById<TextViewCustom>(R.id.tvCoursePlace).visibility = View.VISIBLE

            }
        }

        if (mCourse.category?.name != null) {
            itemView.findViewById<TextViewCustom>(R.id.tvCourseCategory).text = String.format("%s: %s", dataManager.getDict("category"), mCourse.category?.name)
            itemView.findViewById<TextViewCustom>(R.id.tvCourseCategory).visibility = View.VISIBLE
        }

        // The tag type row appears only for a non-empty tag_course_type_list. Its label is the
        // "tag_type" dictionary entry followed by a colon.
        if (mCourse.extra?.tag_course_type_list != null && !mCourse.extra?.tag_course_type_list!!.isEmpty()) {
            itemView.findViewById<TextViewCustom>(R.id.tvTagInputCategory).text = String.format("%s%s", dataManager.getDict("tag_type"), ":")

            itemView.findViewById<LinearLayout>(R.id.ll_Tag).visibility = View.VISIBLE
            tagCount = mCourse.extra?.tag_course_type_list!!.size
            TagHelper(itemView.context).addTagTypes(itemView.findViewById<View>(R.id.layoutItemTag) as FlexboxLayout, mCourse.extra?.tag_course_type_list!!, tagStart, tagCount, dataManager)
        }

        if (mCourse.tag_list != null && !mCourse.tag_list!!.isEmpty()) {
            itemView.findViewById<TextViewCustom>(R.id.tvTagInputContent).text = String.format("%s:", dataManager.getDict("tag"))

            itemView.findViewById<ConstraintLayout>(R.id.cl_Content).visibility = View.VISIBLE
            // Clearing the layout first means a repeated bindCourse call replaces the content tags
            // instead of appending a second copy.
            itemView.findViewById<FlexboxLayout>(R.id.layoutItemTag2).removeAllViews()
            TagHelper(itemView.context).addTagContents(itemView.findViewById<View>(R.id.layoutItemTag2) as FlexboxLayout, mCourse.tag_list, dataManager, tagClickListener)
        }

        // The text is set before the check below. A null code would format as "null", but the view
        // is then hidden.
        itemView.findViewById<TextViewCustom>(R.id.tvId).text = String.format("%s : %s", dataManager.getDict("course_id"), mCourse.code)

        itemView.findViewById<TextViewCustom>(R.id.tvId).tint(dataManager.getContentCourseColor())
        itemView.findViewById<TextViewCustom>(R.id.tvId).style(2, dataManager.getContentCourseColor())

        if (mCourse.code == null || mCourse.code!!.length == 0) {

            itemView.findViewById<TextViewCustom>(R.id.tvId).visibility = View.GONE
        }

        // The stars show the review score as a float. The label picks the plural form of the
        // "reviews" entry for the review count, so 1 and 5 reviews can read differently.
        if (mCourse.is_review!!) {
            itemView.findViewById<LinearLayout>(R.id.llRatingReview).visibility = View.VISIBLE
            itemView.findViewById<RatingBar>(R.id.rbStarReview).setRating(mCourse.review!!.score!!.toFloat())
            itemView.findViewById<TextViewCustom>(R.id.tvRatingReview).text = PluralFormatter.formatChoice(
                dataManager.getDict("reviews"),
                mCourse.review!!.count
            )
        } else {
            itemView.findViewById<LinearLayout>(R.id.llRatingReview).visibility = View.GONE
        }

        // The instructor stack is filled whenever a list exists. It shows up to four images plus
        // an amount view, and the label picks the "instructors" plural form by list size.
        if (mCourse.instructor_list != null) {
            InstructorStackBinder.bind(
                itemView.context,
                itemView.findViewById(R.id.layoutImageStack),
                itemView.findViewById(R.id.imgStack1),
                itemView.findViewById(R.id.imgStack2),
                itemView.findViewById(R.id.imgStack3),
                itemView.findViewById(R.id.imgStack4),
                itemView.findViewById(R.id.layoutImageStack4),
                itemView.findViewById(R.id.tvAmount),
                mCourse.instructor_list!!
            )
            itemView.findViewById<TextViewCustom>(R.id.tvInstructorAmount).text = PluralFormatter.formatChoice(
                dataManager.getDict("instructors"), mCourse.instructor_list!!.size
            )
            itemView.findViewById<TextViewCustom>(R.id.tvInstructorAmount).tint(dataManager.getPrimaryColor())
        }

        // Hiding happens after binding, so with the instructor feature off the stack is filled but
        // never seen.
        if (mCourse.instructor_list == null || !dataManager.instructorIsEnabled) {
            itemView.findViewById<LinearLayout>(R.id.layoutImageStack).visibility = View.GONE
        }

        // The status text is the dictionary entry keyed by the enroll condition code. For
        // "expired_on", the transaction's normalized end date is appended after a space.
        itemView.findViewById<TextViewCustom>(R.id.tvStatus).text = dataManager
            .getDict(mCourse.enroll_condition?.code!!)
        if (mCourse.enroll_condition!!.code == "expired_on") {
            val datetimeEnd = mCourse.transaction?.datetime_end
            val endDateTime = DateFormatter.normalizeDateTime(datetimeEnd)
            itemView.findViewById<TextViewCustom>(R.id.tvStatus).append(" " + DateFormatter.formatDateTimeOrEmpty(endDateTime))
        }

        itemView.findViewById<LinearLayout>(R.id.btnEnroll).background(mCourse.enroll_condition!!.color)

        // With explore config on, every enroll condition case except 24 disables the button and
        // repaints it with the disable color. This overrides the condition color set just above.
        // Case 24, or explore config off, follows is_clickable.
        if (dataManager.configExploreisEnable && mCourse.enroll_condition!!.case != 24) {
            itemView.findViewById<LinearLayout>(R.id.btnEnroll).isEnabled = false
            itemView.findViewById<LinearLayout>(R.id.btnEnroll)
                .background(dataManager.buttonDisableColor)
        } else {
            itemView.findViewById<LinearLayout>(R.id.btnEnroll).isEnabled =
                mCourse.enroll_condition!!.is_clickable
        }

        // The lock icon marks conditions that depend on something else.
        if (mCourse.enroll_condition!!.is_dependency) {
            itemView.findViewById<ImageView>(R.id.ivLock).setVisibility(View.VISIBLE)
        } else {
            itemView.findViewById<ImageView>(R.id.ivLock).setVisibility(View.GONE)
        }

        // The points section is shown only when gamification and playlist are both on. With
        // gamification on but playlist off, its visibility stays at the layout default.
        if (dataManager.gamificationIsEnable) {
            if (isPlaylistEnabled) {
                itemView.findViewById<LinearLayout>(R.id.btnShowPointDetail).visibility =
                    View.VISIBLE

                itemView.findViewById<ImageView>(R.id.iv_Points).setColorFilter(
                    Color.parseColor(dataManager.headerBackgroundColor)
                )

                // Missing criteria or empty results hide the section again, even though it was
                // just made visible.
                if (criteria?.results.isNullOrEmpty()) {
                    itemView.findViewById<LinearLayout>(R.id.btnShowPointDetail).visibility =
                        View.GONE
                    itemView.findViewById<ImageView>(R.id.iv_Info).visibility = View.GONE
                }

                // Reads as "total" label, grouped number, unit. For example, 1234 points formats
                // as "1,234" under Locale.US, and the unit's plural form is chosen by the integer
                // count. With no criteria the number shows 0 and pickChoice receives null.
                itemView.findViewById<TextViewCustom>(R.id.tvPointStatus).text = String.format(
                    "%s %s %s",
                    dataManager.getDict("total"),
                    NumberFormat.getNumberInstance(Locale.US).format(criteria?.total_point ?: 0),
                    PluralFormatter.pickChoice(
                        dataManager.getDict("point_unit"),
                        criteria?.total_point?.toInt()
                    )
                )


                // The listener is attached even when the icon was hidden above.
                itemView.findViewById<ImageView>(R.id.iv_Info)
                    .setOnClickListener(::onCriteriaClick)
            }
        } else {
            itemView.findViewById<LinearLayout>(R.id.btnShowPointDetail).visibility = View.GONE
        }

        // Scheduled conditions show the enrollment-opening schedule. All others show the success
        // count against the course capacity.
        if (mCourse.enroll_condition!!.is_schedule) {
            EnrollStatusHelper.showOpenEnrollment(
                mCourse.enroll_condition!!.schedule,
                dataManager,
                itemView.findViewById(R.id.layoutEnrolled),
                itemView.findViewById(R.id.tvOpenEnrollment)
            )
        } else {
            EnrollStatusHelper.showEnrolledCount(
                mCourse.capacity,
                mCourse.enroll_condition!!.count_success_transaction,
                dataManager,
                itemView.findViewById(R.id.tvEnrolled),
                itemView.findViewById(R.id.layoutUnlimited),
                itemView.findViewById(R.id.tvUnlimited)
            )
        }
        // Shown only for a positive waiting count. For example, 3 reads as the
        // "waiting_for_approval" entry followed by "3". A count of 0 leaves visibility at the
        // layout default.
        if (mCourse.enroll_condition!!.count_waiting_approve_transaction!! > 0) {
            itemView.findViewById<TextViewCustom>(R.id.tv_WaitingApprove).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(R.id.tv_WaitingApprove).text = String.format("%s %s", dataManager.getDict("waiting_for_approval"), mCourse.enroll_condition?.count_waiting_approve_transaction)
        }
    }
}
