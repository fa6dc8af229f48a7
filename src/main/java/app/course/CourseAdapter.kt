/*
 * Shows a course page as a fixed three-row list. Row 0 is an enrollment header, row 1 a checklist
 * and row 2 an info footer with counts and scores. The hosting screen must call setup and
 * setListeners before the RecyclerView creates holders, because onCreateViewHolder reads their
 * lateinit values. onBindViewHolder then pushes the stored numbers into the footer and sets a
 * bottom margin on the last row.
 */
package app.course

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.checklist2.ChecklistItemViewHolder
import app.holder.ChecklistHolder
import app.info.InfoViewHolder

import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseCheckList
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.onboard.Information
import com.talsazo.hrd.util.EnrollClickListener
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.TagHelper
import com.talsazo.hrd.util.ViewDimens

import viewholder.ContentViewHolder

import extensions.ViewInflater

class CourseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These lateinit fields are only assigned in setup; reading them earlier throws.
     */
    private lateinit var mDataManager: DataManager
    private lateinit var mActivity: com.talsazo.hrd.data.model.response.success.activity.Activity
    private lateinit var mBaseCheckList: BaseCheckList
    private lateinit var mInformation: Information
    private var courseCount = 0
    private var unitCount = 0
    private var lessonCount = 0
    private var examCount = 0
    private var progress = 0
    private var score = 0
    private  var rank = 0
    private var passed = 0
    private var  criteria: Criteria? = null
    private lateinit var  enrollClickListener: EnrollClickListener
    private lateinit var  checklistClickListener: ChecklistItemViewHolder.ChecklistActionListener
    private lateinit var  tagContentClick: TagHelper.TagClickListener
    private lateinit var  addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener
    private var enrolled = false
    private var expanded = false
    /**
     * Stays 3 in all shown code; getItemCount and the last-row margin check both rely on it.
     */
    private var itemCount = 3
    /**
     * Copies every value into fields without refreshing the list, so a caller that changes data
     * after layout must notify the adapter itself.
     */
    fun setup(
        context: Context, mDataManager: DataManager,
        mActivity: com.talsazo.hrd.data.model.response.success.activity.Activity,
        mBaseCheckList: BaseCheckList, mInformation: Information,
        courseCount: Int, unitCount: Int, passed: Int, lessonCount: Int, examCount: Int,
        progress: Int, score: Int, rank: Int, criteria: Criteria?, expanded: Boolean,
        enrolled: Boolean
    ) {
        this.context = context
        // Fails with a ClassCastException unless the given context is an Activity.
        activity = this.context as Activity
        this.mDataManager = mDataManager
        this.mActivity = mActivity
        this.mBaseCheckList = mBaseCheckList
        this.mInformation = mInformation
        this.courseCount = courseCount
        this.unitCount = unitCount
        this.lessonCount = lessonCount
        this.examCount = examCount
        this.progress = progress
        this.score = score
        this.rank = rank
        this.criteria = criteria
        this.expanded = expanded
        this.enrolled = enrolled
        this.passed = passed
    }

    /**
     * Header and checklist holders receive these at creation, so this must also run before the
     * first layout.
     */
    fun setListeners(
        enrollClickListener: EnrollClickListener,
        checklistClickListener: ChecklistItemViewHolder.ChecklistActionListener,
        tagContentClick: TagHelper.TagClickListener,
        addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener
    ) {
        this.enrollClickListener = enrollClickListener
        this.checklistClickListener = checklistClickListener
        this.tagContentClick = tagContentClick
        this.addToPlaylistListener = addToPlaylistListener
    }

    /**
     * The view type comes from getItemViewType: 0 gives the header, 1 the checklist, and anything
     * else the info footer.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val headerView: View = ViewInflater.inflate(
                    parent,
                    R.layout.vh_course_un_enroll_header
                )
                ContentViewHolder(
                    parent.context, headerView, mDataManager,
                    mActivity, enrollClickListener, criteria, enrolled, tagContentClick,
                    addToPlaylistListener
                )
            }
            1 -> {
                val headerViewCheckList: View = ViewInflater.inflate(
                    parent,
                    R.layout.vh_activity_check_list
                )
                ChecklistHolder(
                    parent.context, headerViewCheckList, mDataManager, mActivity,
                    mBaseCheckList, checklistClickListener
                )
            }
            else -> {
                val enrollFooter: View = ViewInflater.inflate(
                    parent,
                    R.layout.vh_enroll_footer
                )
                InfoViewHolder(
                    parent.context, enrollFooter, mDataManager,
                    activityItem = mActivity, information = mInformation
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only the footer takes the counts. passed goes third, after unitCount, which differs from
        // setup's parameter order.
        if (holder is InfoViewHolder) holder.setItemIds(
            courseCount,
            unitCount,
            passed,
            lessonCount,
            examCount,
            progress,
            score,
            rank
        )

        //Add margin to last view
        if (position == itemCount - 1) {
            // RecyclerView children carry RecyclerView.LayoutParams, so this cast holds for rows
            // of this list.
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // A null enroll_condition counts as not enrollable.
            val hasEnrollCondition: Boolean = mActivity.enroll_condition?.let { EnrollStatusHelper.isEnrollable(it) }?: false
            // With itemCount 3, this runs for position 2, the footer. If the activity is
            // enrollable or the page is expanded, the bottom margin is 73, otherwise 16.
            if (hasEnrollCondition || expanded) {
                ViewDimens.setMargins2(
                    context,
                    params,
                    0,
                    0,
                    0,
                    73,
                    holder.itemView
                )
            } else {
                ViewDimens.setMargins2(context, params, 0, 0, 0, 16, holder.itemView)
            }
        }
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * Set in setup by casting context.
     */
    lateinit var activity: Activity

    /**
     * Positions 0–2 map to their own type. The else branch would reuse the header type but is not
     * reached while itemCount is 3.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 0
            1 -> 1
            2 -> 2
            else -> 0
        }
    }

    /**
     * Assigned in setup; it is used for the margin calls in onBindViewHolder.
     */
    lateinit var context: Context
}
