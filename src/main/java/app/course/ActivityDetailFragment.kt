/*
 * Shows the details of one activity as a list, loaded through the presenter from whichever source
 * the arguments name: a standalone activity, a course section, an onboarding section or a learning
 * path section. It also routes list clicks to the checklist detail, inspector and related-material
 * screens. onCreate injects the fragment, attaches it to the presenter and reads the arguments.
 * onViewCreated binds the host's bottom bars and starts loading. The presenter then hands back the
 * data manager and the activity data, and setActivityData configures the adapter before showing
 * either the schedule navigation bar or the enroll bar.
 */
package app.course

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.checklist2.ChecklistItemViewHolder
import logging.Logger
import schedule.ScheduleListener
import extensions.EndlessScrollHelper
import extensions.ViewStyler
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseCheckList
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.activity.CheckList
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.onboard.Information
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.activity.checklist.CheckListDetailActivity
import com.talsazo.hrd.ui.main.content.main.activity.inspector.InspectorListActivity
import com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.EnrollClickListener
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.TagHelper
import com.santalu.emptyview.EmptyView
import javax.inject.Inject

/**
 * Acts as the presenter's view and also as the adapter's checklist and tag listener, so row clicks
 * come back here and are turned into screen launches using the ids read from the arguments.
 */
class ActivityDetailFragment : BaseFragment(),
    ActivityDetailView, ChecklistItemViewHolder.ChecklistActionListener, TagHelper.TagClickListener {

    /**
     * The source ids come only from the arguments, and zero means the source is not set; loadData,
     * setupAdapter and the launched screens all depend on which of them are nonzero.
     */
    private var activityId: Int = 0
    private var courseId: Int = 0
    private var courseSectionId: Int = 0
    private var onboardId = 0
    private var onboardSectionId = 0
    private var learningPathId = 0
    private var learningPathSectionId = 0
    private var learningPathType = 0
    private var slotId: Int = 0
    /**
     * Chooses the bottom bar in updateContent: the schedule previous/next bar when true, the
     * enroll bar otherwise.
     */
    private var isFromSchedule = false
    private var hasNoSource = false

    /**
     * Filled by fragmentComponent.inject in onCreate, before attachView or any other use.
     */
    @Inject
    lateinit var presenter: ActivityDetailPresenter
    @Inject
    lateinit var adapter: CourseAdapter

    /**
     * Set only through setDataManager and setActivityData; reading any of these lateinit fields
     * before the presenter supplies them throws UninitializedPropertyAccessException.
     */
    private lateinit var dataManager: DataManager
    private lateinit var activity: Activity
    private lateinit var baseCheckList: BaseCheckList
    private lateinit var information: Information
    private var criteria: Criteria? = null
    private lateinit var enrollListener: EnrollClickListener
    private var scheduleListener: ScheduleListener? = null

    private lateinit var layoutBottom: LinearLayout
    private lateinit var btnBottom: ButtonCustom
    private lateinit var tvNameBottom: TextViewCustom

    private lateinit var layoutBottomSchedule: LinearLayout
    private lateinit var tvNameBottomSchedule: TextViewCustom
    private lateinit var iconNextSchedule: ImageView
    private lateinit var iconBackSchedule: ImageView
    private lateinit var addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener
    /**
     * Ordered schedule entries. updateContent treats each entry's indexSlot as a 1-based position
     * in this list.
     */
    private var schedulePathList = ArrayList<SchedulePath>()
    private var params = HashMap<String, Any?>()

    companion object {

        private const val ARGS_ACTIVITY_ID = "ARGS_ACTIVITY_ID"

        private const val ARGS_COURSE_ID = "ARGS_COURSE_ID"

        private const val ARGS_COURSE_SECTION_ID = "ARGS_COURSE_SECTION_ID"

        private const val ARGS_ONBOARD_ID = "ARGS_ONBOARD_ID"

        private const val ARGS_ONBOARD_SECTION_ID = "ARGS_ONBOARD_SECTION_ID"

        private const val ARGS_LEARNINGPATH_ID = "ARGS_LEARNINGPATH_ID"

        private const val ARGS_LEARNINGPATH_SECTION_ID = "ARGS_LEARNINGPATH_SECTION_ID"

        private const val ARGS_LEARNINGPATH_TYPE = "ARGS_LEARNINGPATH_TYPE"

        private const val ARGS_SLOT_ID = "ARGS_SLOT_ID"

        private const val ARGS_IS_FROM_SCHEDULE = "ARGS_IS_FROM_SCHEDULE"

        private const val ARGS_SCHEDULE_PATH_LIST = "ARGS_SCHEDULE_PATH_LIST"

        private const val CODE_SUB_CONICLEX = "course.coniclex"

        // Stores only the activity id, so readArguments leaves every source id at 0 and
        // isFromSchedule false, and loadData takes the standalone branch.
        fun newInstance(activityId: Int): ActivityDetailFragment {
            val activityDetailFragment = ActivityDetailFragment()
            val args = Bundle()
            args.putInt(ARGS_ACTIVITY_ID, activityId)
            activityDetailFragment.arguments = args
            return activityDetailFragment
        }

        // Stores every source id together with the schedule list. Callers pass 0 for sources that
        // do not apply, because zero is what the branches in loadData test for.
        fun newInstanceFromSchedule(
            activityId: Int,
            courseId: Int,
            courseSectionId: Int,
            onboardId: Int,
            onboardSectionId: Int,
            learningPathId: Int,
            learningPathSectionId: Int,
            learningPathType: Int,
            slotId: Int,
            isFromSchedule: Boolean,
            mSchedulePathList: ArrayList<SchedulePath>
        ): ActivityDetailFragment {
            val activityDetailFragment = ActivityDetailFragment()
            val args = Bundle()
            args.putInt(ARGS_ACTIVITY_ID, activityId)
            args.putInt(ARGS_COURSE_ID, courseId)
            args.putInt(ARGS_COURSE_SECTION_ID, courseSectionId)
            args.putInt(ARGS_ONBOARD_ID, onboardId)
            args.putInt(ARGS_ONBOARD_SECTION_ID, onboardSectionId)
            args.putInt(ARGS_LEARNINGPATH_ID, learningPathId)
            args.putInt(ARGS_LEARNINGPATH_SECTION_ID, learningPathSectionId)
            args.putInt(ARGS_LEARNINGPATH_TYPE, learningPathType)
            args.putInt(ARGS_SLOT_ID, slotId)
            args.putBoolean(ARGS_IS_FROM_SCHEDULE, isFromSchedule)
            args.putParcelableArrayList(ARGS_SCHEDULE_PATH_LIST, mSchedulePathList)
            activityDetailFragment.arguments = args
            return activityDetailFragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.view_recyclerview_match
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement EnrollClickListener, ScheduleListener and
        // OnAddToPlaylistListener; if it does not, these casts throw ClassCastException when the
        // fragment is attached.
        enrollListener = context as EnrollClickListener
        scheduleListener = context as ScheduleListener
        addToPlaylistListener = context as PlaylistPermissionUtil.OnAddToPlaylistListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first, because the presenter is an injected lateinit field.
        fragmentComponent.inject(this)
        presenter.attachView(this)
        readArguments()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches from the presenter in onDestroy, matching attachView in onCreate.
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The home item triggers back navigation but still falls through to the superclass
            // result.
            hostActivity.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // bindViews must run before loadData. loadData reads dataManager, and bindViews asks the
        // presenter to pass it in through passDataManagerToView.
        bindViews()
        loadData()
    }

    /**
     * Keys missing from the bundle read as 0 or false. A missing schedule list becomes an empty
     * list, so updateContent can read its size without a null check.
     */
    fun readArguments() {
        val args = arguments
        if (args != null) {
            activityId = args.getInt(ARGS_ACTIVITY_ID)
            courseId = args.getInt(ARGS_COURSE_ID)
            courseSectionId = args.getInt(ARGS_COURSE_SECTION_ID)
            onboardId = args.getInt(ARGS_ONBOARD_ID)
            onboardSectionId = args.getInt(ARGS_ONBOARD_SECTION_ID)
            learningPathId = args.getInt(ARGS_LEARNINGPATH_ID)
            learningPathSectionId = args.getInt(ARGS_LEARNINGPATH_SECTION_ID)
            isFromSchedule = args.getBoolean(ARGS_IS_FROM_SCHEDULE)
            schedulePathList = args.getParcelableArrayList(ARGS_SCHEDULE_PATH_LIST)
                    ?: ArrayList<SchedulePath>()
            learningPathType = args.getInt(ARGS_LEARNINGPATH_TYPE)
            slotId = args.getInt(ARGS_SLOT_ID)
        }
    }

    fun loadData() {
        // If the network check reports no connection, nothing is requested and the view stays as
        // it is.
        if (NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)) {
            // Onboarding takes precedence over the other sources. For example, onboardId 4 with
            // learningPathId 7 takes the onboarding branch; learningPathId 7 with courseId 0 loads
            // a learning path section; courseId 3 alone loads a course section.
            if (courseId == 0 && onboardId == 0 && learningPathId == 0) {
                presenter.loadActivityDetail(activityId)
            } else if (onboardId != 0) {
                presenter.loadOnboardSectionActivityDetail(onboardId, onboardSectionId, slotId, activityId)
            } else if (learningPathId != 0 && courseId != 0) {
                presenter.loadLearningPathCourseSectionActivityDetail(learningPathId, learningPathSectionId, learningPathType, courseId, courseSectionId, slotId, activityId)
            } else if (learningPathId != 0 && courseId == 0) {
                presenter.loadLearningPathSectionActivityDetail(learningPathId, learningPathSectionId, learningPathType, slotId, activityId)
            } else {
                presenter.loadCourseSectionActivityDetail(courseId, courseSectionId, slotId, activityId)
            }
        }
    }

    fun updateContent() {
        val mLayoutManager = LinearLayoutManager(hostActivity)
        // The list lives in the fragment's own layout. view!! requires onViewCreated to have run,
        // which holds here because loading starts from there.
        view!!.findViewById<RecyclerView>(ViewIds.rvItem).layoutManager = mLayoutManager
        view!!.findViewById<RecyclerView>(ViewIds.rvItem).adapter = adapter
        if (isFromSchedule) {
            layoutBottom.visibility = View.GONE
            ContentUtils.tintNavIcons(dataManager, iconBackSchedule, iconNextSchedule)
            // With one entry or none there is nowhere to navigate, so the schedule bar stays
            // hidden.
            if (schedulePathList.size > 1) {
                layoutBottomSchedule.visibility = View.VISIBLE
                // current entry: matched by the enrolled slot id if there is one, otherwise by content id
                val scheduleCurrent: SchedulePath? = schedulePathList.firstOrNull {
                    if (activity.enroll_condition?.slot_id != null) {
                        it.slot?.id == activity.enroll_condition?.slot_id
                    } else {
                        it.slot?.content?.id == activity.id
                    }
                }
                // Example: indexSlot 3 in a list of 5 shows "3 / 5". The next entry is
                // schedulePathList[3] (the fourth) and the previous one is schedulePathList[1]
                // (the second). If no entry matches, the index falls back to 0.
                val scheduleIndex = scheduleCurrent?.indexSlot ?: 0
                val txtDataCount = java.lang.String.format("%d / %d", scheduleIndex, schedulePathList.size)
                tvNameBottomSchedule.text = txtDataCount
                if (scheduleIndex <= 1) {
                    iconBackSchedule.visibility = View.INVISIBLE
                } else if (scheduleIndex == schedulePathList.size) {
                    iconNextSchedule.visibility = View.INVISIBLE
                }
                //disable button because coniclex does not have any permission
                if (scheduleIndex < schedulePathList.size && (schedulePathList[scheduleIndex].slot?.content?.content_type?.code_sub
                            == CODE_SUB_CONICLEX)) {
                    if (schedulePathList[scheduleIndex].slot?.content?.has_permission == false) {
                        ViewStyler.setDisabledColor(iconNextSchedule, dataManager.buttonDisableColor)
                        iconNextSchedule.isClickable = false
                    }
                }
                // The previous entry sits at scheduleIndex - 2, which only exists when
                // scheduleIndex is at least 2.
                if (scheduleIndex > 1 && (schedulePathList[scheduleIndex - 2].slot?.content?.content_type?.code_sub
                            == CODE_SUB_CONICLEX)) {
                    if (schedulePathList[scheduleIndex - 2].slot?.content?.has_permission == false) {
                        ViewStyler.setDisabledColor(iconBackSchedule, dataManager.buttonDisableColor)
                        iconBackSchedule.isClickable = false
                    }
                }
                // The listeners capture scheduleIndex at setup time and repeat the permission
                // check on click. This blocks navigation even if the icon still receives the
                // click.
                iconNextSchedule.setOnClickListener {
                    if (schedulePathList[scheduleIndex].slot?.content?.content_type?.code_sub
                            == CODE_SUB_CONICLEX) {
                        if (schedulePathList[scheduleIndex].slot?.content?.has_permission == false) {
                            Logger.log("-")
                            return@setOnClickListener
                        }
                    }
                    scheduleListener?.onNextSchedule(scheduleIndex)
                }
                iconBackSchedule.setOnClickListener {
                    if (schedulePathList[scheduleIndex - 2].slot?.content?.content_type?.code_sub
                            == CODE_SUB_CONICLEX) {
                        if (schedulePathList[scheduleIndex - 2].slot?.content?.has_permission == false) {
                            Logger.log("-")
                            return@setOnClickListener
                        }
                    }
                    scheduleListener?.onPreviousSchedule(scheduleIndex)
                }
            } else {
                layoutBottomSchedule.visibility = View.GONE
            }
        } else {
            layoutBottomSchedule.visibility = View.GONE
            // Outside a schedule the enroll bar is driven by the scroll helper.
            // activity.enroll_condition must be non-null here, or !! throws.
            val isEnrollable = EnrollStatusHelper.isEnrollable(activity.enroll_condition!!)
            EndlessScrollHelper.attach(
                    view!!.findViewById(ViewIds.rvItem),
                    mLayoutManager,
                    layoutBottom,
                    isEnrollable)
        }
    }

    override fun setDataManager(mDataManager: DataManager) {
        dataManager = mDataManager
    }

    /**
     * The fields must be assigned before setupAdapter and updateContent, because both read the
     * lateinit activity and its related data.
     */
    override fun setActivityData(
        mActivity: Activity,
        mBaseCheckList: BaseCheckList,
        mInformation: Information,
        mCriteria: Criteria?
    ) {
        activity = mActivity
        baseCheckList = mBaseCheckList
        information = mInformation
        criteria = mCriteria
        presenter.showLoadingView()
        setupAdapter()
        updateContent()
    }

    /**
     * hasNoSource becomes true only when all six course, onboarding and learning path ids are
     * zero; slotId and learningPathType are not considered.
     */
    fun setupAdapter() {
        if (courseId == 0
                && courseSectionId == 0
                && onboardId == 0
                && onboardSectionId == 0
                && learningPathId == 0
                && learningPathSectionId == 0) {
            hasNoSource = true
        }
        adapter.setup(hostActivity,
                dataManager, activity,
                baseCheckList, information,
                courseId, courseSectionId, slotId,
                onboardId, onboardSectionId,
                learningPathId, learningPathSectionId,
                learningPathType, criteria, isFromSchedule, hasNoSource)
        // The fragment itself is passed twice; it implements both the checklist and the tag
        // listener interfaces.
        adapter.setListeners(enrollListener, this, this, addToPlaylistListener)
    }

    override fun setupBottomBar() {
        // Reads the lateinit activity, so this must run only after setActivityData. The color line
        // needs a non-null enroll_condition.
        tvNameBottom.text = activity.name
        // The button reads the condition's code from the dictionary, as the other bottom bars do; an
        // empty string when there is no enroll condition or no code.
        btnBottom.text = dataManager.getDict(activity.enroll_condition?.code)
        ViewStyler.setColor(btnBottom, activity.enroll_condition!!.color)
        btnBottom.setOnClickListener { enrollListener.onEnrollClick() }
    }

    override fun showLoading() {
        // If the fragment's view is already gone, the lookup yields null and no loading state is
        // shown.
        val empty: EmptyView? = view?.findViewById(ViewIds.emptyView)
        empty?.showLoading()

    }

    override fun hideLoading() {
        val empty: EmptyView? = view?.findViewById(ViewIds.emptyView)
        empty?.showContent()
    }

    /**
     * Logs the message, shows it as a toast, then passes the throwable to ServiceResult to handle.
     * A null message shows as the text "null".
     */
    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(hostActivity, error)
    }

    override fun showServiceError(errorCode: Int) {
        ServiceResult.onAlertError(hostActivity, errorCode, dataManager)
    }

    override fun onDetailClicked(position: Int) {
        // Passes the row position together with every source id, so the detail screen opens in the
        // same course, onboarding or learning path context.
        CheckListDetailActivity.LAUNCHER.start(hostActivity, activity, position, activityId,
                courseId, slotId,
                courseSectionId, onboardId, onboardSectionId,
                learningPathId, learningPathSectionId, learningPathType)
    }

    override fun onInspectorClicked(mChecklist: CheckList) {
        InspectorListActivity.start(hostActivity, activityId, mChecklist.id, slotId)
    }

    override fun onCheckInClicked(mChecklist: CheckList) {
    }

    /**
     * These bars are looked up in the host activity's layout rather than the fragment's view, so
     * the host layout must contain every one of these ids.
     */
    fun bindViews() {
        layoutBottom = hostActivity.findViewById(R.id.layoutBottom)
        tvNameBottom = hostActivity.findViewById(R.id.tvNameBottom)
        btnBottom = hostActivity.findViewById(R.id.btnBottom)
        layoutBottomSchedule = hostActivity.findViewById(R.id.layoutBottomSchedule)
        tvNameBottomSchedule = hostActivity.findViewById(R.id.tvNameBottomSchedule)
        iconNextSchedule = hostActivity.findViewById(R.id.iconNextSchedule)
        iconBackSchedule = hostActivity.findViewById(R.id.iconBackSchedule)
        presenter.passDataManagerToView()
    }

    /**
     * Opens related material for the tapped tag on the current activity; a tag without an id is
     * sent as 0.
     */
    override fun onTagClick(tagItem: BaseTagType.TagContent) {
        RelatedMaterialActivity.start(hostActivity,
                tagItem.name,
                "tag",
                activity.id,
                false,
                params,
                tagItem.id ?: 0)
    }

}
