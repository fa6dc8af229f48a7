/*
 * Shows the course enrollment page as a fixed list of four or five rows: header, progress log,
 * checklist, info footer and, when a public request is present, an approval result. Positions map
 * one-to-one to view types in getItemViewType, and onCreateViewHolder builds each holder from
 * fields that setData and setClickListeners fill. Both must run before the RecyclerView first
 * creates holders, or reading a lateinit field throws. All rows but the info footer get their data
 * only through their holder constructors; onBindViewHolder refreshes the footer's counts and sets
 * the bottom margin of whichever row is last.
 */
package activitydetail

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.checklist2.ChecklistItemViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseCheckList
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.onboard.Information
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.TagHelper
import com.talsazo.hrd.util.ViewDimens
import app.holder.ChecklistHolder
import app.holder.ContentHolder
import app.info.InfoViewHolder
import extensions.ViewInflater
import progress.ProgressLogViewHolder
import app.valdavan.ApprovalResultViewHolder

/**
 * Adapter for course enrollment page with multiple view types
 */
class CourseEnrollAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    /**
     * View type ids, which getItemViewType also uses as row positions, so each constant equals the
     * index of its row.
     */
    companion object {
        const val ADAPTER_COURSE_ENROLL_HEADER = 0
        const val ADAPTER_PROGRESS_LOG = 1
        const val ADAPTER_CHECKLIST = 2
        const val ADAPTER_INFO = 3
        const val ADAPTER_APPROVAL = 4
    }

    lateinit var context: Context
    /**
     * These lateinit fields are set only in setData and are read in onCreateViewHolder and
     * onBindViewHolder, so any holder creation or bind before setData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataManager: DataManager
    private lateinit var activity: Activity
    private lateinit var baseCheckList: BaseCheckList
    private lateinit var information: Information
    
    private var totalSteps = 0
    private var currentStep = 0
    private var courseProgress = 0
    private var maxScore = 0
    private var passedCount = 0
    private var failedCount = 0
    private var pendingCount = 0
    private var skippedCount = 0
    /**
     * Starts at 4 and is reset by setData to 4 or 5; it bounds the rows and marks the last one,
     * whose margin onBindViewHolder adjusts.
     */
    private var itemCount = 4
    private var criteria: Criteria? = null
    private var isSelected = false
    private var isLocked = false
    /**
     * Non-null only in approval mode; it decides the fifth row and is force-unwrapped when that
     * row's holder is built.
     */
    private var publicRequest: PublicRequest? = null
    
    // Interfaces
    private lateinit var startLearningClickListener: ContentHolder.ActionListener
    /**
     * Set only in setClickListeners; the header holder reads three of these listeners and the
     * checklist holder reads the other one.
     */
    private lateinit var checklistClickListener: ChecklistItemViewHolder.ChecklistActionListener
    private lateinit var tagContentClickListener: TagHelper.TagClickListener
    private lateinit var addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only the info footer takes values at bind time, so it shows the latest counts after a
        // rebind; the other holders keep what they got when they were created.
        if (holder is InfoViewHolder) {
            holder.setItemIds(
                totalSteps, currentStep, skippedCount, courseProgress,
                maxScore, passedCount, failedCount, pendingCount
            )
        }

        // The last row is position 4 (approval) when itemCount is 5 and position 3 (info) when it
        // is 4; only that row's bottom margin changes here.
        if (position == itemCount - 1) {
            // The cast throws ClassCastException if the item view's layout params are not
            // RecyclerView.LayoutParams.
            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            
            // Check enroll condition
            val enrollCondition = activity.enroll_condition
            // A null enroll_condition skips the enrollable check and falls through to isLocked.
            // Enrollable or locked rows get a bottom margin of 73 and all others 16, for example
            // 16 for an unlocked activity that has no enroll condition.
            if (enrollCondition != null && EnrollStatusHelper.isEnrollable(enrollCondition)) {
                // Enrollable - add extra margin
                ViewDimens.setMargins2(
                    context, layoutParams, 0, 0, 0, 73, holder.itemView
                )
            } else if (isLocked) {
                // Locked mode - add extra margin
                ViewDimens.setMargins2(
                    context, layoutParams, 0, 0, 0, 73, holder.itemView
                )
            } else {
                // Normal mode
                ViewDimens.setMargins2(
                    context, layoutParams, 0, 0, 0, 16, holder.itemView
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder

        // viewType comes from getItemViewType, so each position gets one fixed holder class.
        when (viewType) {
            ADAPTER_COURSE_ENROLL_HEADER -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_course_enroll_header)
                // courseProgress, passedCount, criteria and isSelected are copied in when the
                // holder is built, so a later setData reaches this row only when a new holder is
                // created.
                viewHolder = ContentHolder(
                    parent.context, view, dataManager, activity, courseProgress, passedCount,
                    startLearningClickListener, criteria, isSelected, tagContentClickListener,
                    addToPlaylistListener
                )
            }
            
            ADAPTER_PROGRESS_LOG -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_new_progress)
                viewHolder = ProgressLogViewHolder(
                    parent.context, view, dataManager, activity.transaction, "activity.activity"
                )
            }
            
            ADAPTER_CHECKLIST -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_activity_check_list)
                viewHolder = ChecklistHolder(
                    parent.context, view, dataManager, activity, baseCheckList, checklistClickListener
                )
            }
            
            ADAPTER_INFO -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_enroll_footer)
                viewHolder = InfoViewHolder(
                    parent.context, view, dataManager,
                    activityItem = activity, information = information
                )
            }
            
            else -> {
                // Covers ADAPTER_APPROVAL and reuses the footer layout. The !! holds because
                // setData makes position 4 exist only when publicRequest is non-null.
                val view = ViewInflater.inflate(parent, R.layout.vh_enroll_footer)
                viewHolder = ApprovalResultViewHolder(
                    parent.context, view, dataManager, publicRequest!!
                )
            }
        }

        return viewHolder
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * Positions above 4 fall back to the header type, but itemCount never goes past 5, so that
     * branch is not reached.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> ADAPTER_COURSE_ENROLL_HEADER
            1 -> ADAPTER_PROGRESS_LOG
            2 -> ADAPTER_CHECKLIST
            3 -> ADAPTER_INFO
            4 -> ADAPTER_APPROVAL
            else -> ADAPTER_COURSE_ENROLL_HEADER
        }
    }

    /**
     * Set data for the adapter
     */
    fun setData(
        context: Context,
        mDataManager: DataManager,
        mActivity: Activity,
        mBaseCheckList: BaseCheckList,
        mInformation: Information,
        publicRequest: PublicRequest?,
        totalSteps: Int,
        currentStep: Int,
        courseProgress: Int,
        maxScore: Int,
        passedCount: Int,
        failedCount: Int,
        pendingCount: Int,
        criteria: Criteria?,
        isLocked: Boolean,
        isSelected: Boolean,
        itemCount: Int
    ) {
        this.context = context
        // The context must be an android.app.Activity, or this cast throws ClassCastException
        // before any field below is set.
        setActivityContext(context as android.app.Activity)
        this.dataManager = mDataManager
        this.activity = mActivity
        this.baseCheckList = mBaseCheckList
        this.information = mInformation
        this.totalSteps = totalSteps
        this.currentStep = currentStep
        this.courseProgress = courseProgress
        this.maxScore = maxScore
        this.passedCount = passedCount
        this.failedCount = failedCount
        this.pendingCount = pendingCount
        this.criteria = criteria
        this.isLocked = isLocked
        this.isSelected = isSelected
        // Nothing here calls notifyDataSetChanged, so the new values show only after the
        // RecyclerView rebinds or recreates its holders.
        this.publicRequest = publicRequest
        
        // Approval mode adds Approval ViewHolder
        if (publicRequest != null) {
            // For example, a non-null publicRequest gives rows 0 to 4, and the approval row
            // becomes the last one that gets the bottom margin.
            this.itemCount = 5
        } else {
            this.itemCount = 4
        }
    }

    /**
     * Set click listeners
     */
    fun setClickListeners(
        startLearningClickListener: ContentHolder.ActionListener,
        checklistClickListener: ChecklistItemViewHolder.ChecklistActionListener,
        tagContentClickListener: TagHelper.TagClickListener,
        addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener
    ) {
        // Call this before the first holder is created, because the header and checklist holders
        // read these lateinit fields in their constructors.
        this.startLearningClickListener = startLearningClickListener
        this.checklistClickListener = checklistClickListener
        this.tagContentClickListener = tagContentClickListener
        this.addToPlaylistListener = addToPlaylistListener
    }

    fun setActivityContext(@Suppress("UNUSED_PARAMETER") activity: android.app.Activity) {
        // The activity is not kept
    }
}
