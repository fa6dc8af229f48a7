/*
 * Runs the enrollment screen for one course inside a host activity. onAttach takes three listeners
 * from the host. onCreate injects dependencies, attaches both presenters and reads the ids.
 * onViewCreated binds the bottom bars and starts the load that matches those ids. The presenter
 * returns the course through showEnrollmentDetails. That call runs an identification step when the
 * course has one, then onContinueMaterial fills the adapter, the list and the bottom bars. Most
 * callbacks read the shared course, dataManager and id fields, so they only work after the course
 * has been delivered.
 */
package com.talsazo.hrd.ui.main.content.main.course.detail.enroll

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.course.item.CourseViewHolder
import app.decoration.SpacingItemDecoration
import app.download.FileItemListener
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.CancelConfirmDialog
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.CancelContentRequest
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.obsaren.Obsaren
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.survey.SurveyList
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.minor.identification.IdentificationHelper
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener
import com.talsazo.hrd.ui.main.content.minor.prerequisite.PrerequisiteActivity
import com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.MaterialSlotHelper
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.SlotUtils
import com.talsazo.hrd.util.TagHelper
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview.*
import logging.Logger
import schedule.ScheduleListener
import extensions.EndlessScrollHelper
import extensions.ViewStyler

/**
 * Implements several listener interfaces so that refreshAdapterData can pass this one instance
 * into three of the adapter's listener slots, and so that the cancel dialog reports back to
 * onConfirm.
 */
class CourseEnrollFragment : BaseFragment(), CourseEnrollView, CourseViewHolder.CourseItemListener,
    FileItemListener, TagHelper.TagListener, IdentificationHelper.Listener,
    CancelConfirmDialog.ClickListener {
    /**
     * These ids come from the arguments and stay 0 when a key is missing. A value of 0 means "not
     * part of an onboard or learning path", and the load and navigation branches rely on that.
     */
    private var courseId: Int = 0
    private var onboardId: Int = 0
    private var onboardSectionId: Int = 0
    private var learningPathId: Int = 0
    private var learningPathSectionId: Int = 0
    private var learningPathType: Int = 0
    private var isFromSchedule: Boolean = false
    /**
     * Set to true in refreshAdapterData when all four onboard and learning-path ids are 0. Nothing
     * in this class sets it back to false.
     */
    private var isStandalone: Boolean = false
    /**
     * Matched against SchedulePath.id in bindRecyclerAndBottom to find this course's position in
     * the schedule.
     */
    private var slotId: Int = 0
    private var schedulePathList: ArrayList<SchedulePath> = ArrayList()
    /**
     * Passed unchanged to the related-material screen when a tag is clicked.
     */
    private var filterParams: HashMap<String, Any?> = HashMap()
    /**
     * Stays null until showEnrollmentDetails stores the presenter's result.
     */
    private var enrollItems: ArrayList<Any?>? = null
    /**
     * Set in onAttach by casting the host context, so the host must implement this interface.
     */
    private lateinit var multiContentListener: MultiContentListener
    private lateinit var addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener

    @Inject
    lateinit var presenter: CourseEnrollPresenter

    @Inject
    lateinit var adapter: CourseEnrollAdapter

    @Inject
    lateinit var presenterFile: MaterialFileListener

    /**
     * Assigned only in onDataManagerReady. Any use before that throws
     * UninitializedPropertyAccessException, and the network check in loadCourseContent is such a
     * use.
     */
    private lateinit var dataManager: DataManager
    /**
     * Assigned only in showEnrollmentDetails. The cancel, blocked-enroll, tag and showLoading
     * callbacks all read it, so they must not run before the details arrive.
     */
    private lateinit var course: Course
    private var obsaren: Obsaren? = null
    private var publicRequest: PublicRequest? = null
    private var criteria: Criteria? = null
    private lateinit var surveyList: SurveyList
    /**
     * Assigned by a non-null cast in onAttach. The safe calls on it in the schedule click handlers
     * only matter if it is cleared elsewhere.
     */
    private var scheduleListener: ScheduleListener? = null
    /**
     * These bottom views belong to the host activity's layout, not to this fragment's
     * view_recyclerview layout.
     */
    private lateinit var layoutBottom: LinearLayout
    private lateinit var btnBottom: ButtonCustom
    private lateinit var tvNameBottom: TextViewCustom
    private lateinit var layoutBottomSchedule: LinearLayout
    private lateinit var tvNameBottomSchedule: TextViewCustom
    private lateinit var iconNextSchedule: ImageView
    private lateinit var iconBackSchedule: ImageView

    companion object {
        /**
         * Stores only the course id. readArguments then yields 0 for every other id, false for the
         * schedule flag and an empty path list, which leads to the standalone course-detail load.
         */
        fun newInstance(courseId: Int): CourseEnrollFragment {
            val migrationFragment = CourseEnrollFragment()
            val args = Bundle()
            args.putInt("ARGS_COURSE_ID", courseId)
            migrationFragment.arguments = args
            return migrationFragment
        }

        /**
         * Each key written here must match the key read back in readArguments. A renamed key would
         * silently read as 0 or false.
         */
        fun newInstanceWithSchedule(
            courseId: Int,
            onboardId: Int,
            onboardSectionId: Int,
            slotId: Int,
            learningPathId: Int,
            learningPathSectionId: Int,
            learningPathType: Int,
            isFromSchedule: Boolean,
            schedulePathList: ArrayList<SchedulePath>
        ): CourseEnrollFragment {
            val scheduleFragment = CourseEnrollFragment()
            val args = Bundle()
            args.putInt("ARGS_COURSE_ID", courseId)
            args.putInt("ARGS_ONBOARD_ID", onboardId)
            args.putInt("ARGS_ONBOARD_SECTION_ID", onboardSectionId)
            args.putInt("ARGS_LEARNINGPATH_ID", learningPathId)
            args.putInt("ARGS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            args.putBoolean("ARGS_IS_FROM_SCHEDULE", isFromSchedule)
            args.putParcelableArrayList("ARGS_SCHEDULE_PATH_LIST", schedulePathList)
            args.putInt("ARGS_LEARNINGPATH_TYPE", learningPathType)
            args.putInt("ARGS_SLOT_ID", slotId)
            scheduleFragment.arguments = args
            return scheduleFragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.view_recyclerview
    }


    /**
     * The standalone flag has to be set before bindData so the adapter receives it. For example, a
     * fragment built with newInstance(12) has all four ids at 0, so isStandalone becomes true.
     */
    fun refreshAdapterData() {
        if (onboardId == 0 && onboardSectionId == 0 && learningPathId == 0 && learningPathSectionId == 0) {
            isStandalone = true
        }

        adapter.bindData(
            hostActivity, dataManager,
            course, publicRequest, obsaren, surveyList, enrollItems,
            onboardId, onboardSectionId, learningPathId, learningPathSectionId,
            learningPathType, isFromSchedule, criteria, isStandalone
        )

        adapter.setListeners(
            this, this, this, multiContentListener, addToPlaylistListener
        )
    }

    /**
     * Despite the name, this switches the container to its loading state. The safe call skips the
     * update when the synthetic view is not available.
     */
    override fun showEmptyView() {
        vfvRecyclerView?.showLoading()
    }

    override fun hideEmptyView() {
        vfvRecyclerView?.showContent()
    }

    /**
     * Forwards the tapped file's ids to the file presenter. The constant 1 is prepended, and this
     * fragment's schedule flag is appended.
     */
    override fun fileDownloadedItemClicked(
        fileId: Int,
        sectionId: Int,
        materialId: Int,
        scheduleId: Int,
        slotId: Int,
        learningpathId: Int,
        learningpathSectionId: Int
    ) {
        presenterFile.setParams(
            1,
            fileId,
            sectionId,
            materialId,
            scheduleId,
            slotId,
            learningpathId,
            learningpathSectionId,
            isFromSchedule
        )
    }

    /**
     * Every value is stored before checkIdentification runs, because that path reaches
     * refreshAdapterData, which reads all of them.
     */
    override fun showEnrollmentDetails(
        course: Course,
        obsaren: Obsaren?,
        surveyList: SurveyList,
        publicRequest: PublicRequest?,
        criteria: Criteria?,
        enrollItems: ArrayList<Any?>?
    ) {
        this.course = course
        this.obsaren = obsaren
        this.surveyList = surveyList
        this.publicRequest = publicRequest
        this.criteria = criteria
        this.enrollItems = enrollItems

        checkIdentification()
    }

    override fun onEnrollBlocked() {
        // Opens the section and slot named by the enroll condition, when both are found
        MaterialSlotHelper.ifBothNotNull(
            course.enroll_condition?.section_id,
            course.enroll_condition?.slot_id
        ) { sectionId, slotId ->

            val section = course.section_list?.find { it.id == sectionId }
            // The slot is searched only inside the matched section. An unknown section id
            // therefore gives a null slot, and nothing is opened.
            val slot = section?.slot_list?.find { it.id == slotId }

            // The matched section is passed as the material argument of openCourseMaterial.
            MaterialSlotHelper.ifBothNotNull(section, slot) { material, selectedSlot ->
                SlotUtils.openCourseMaterial(
                    hostActivity,
                    course,
                    material,
                    selectedSlot,
                    onboardId,
                    onboardSectionId,
                    learningPathId,
                    learningPathSectionId,
                    learningPathType,
                    "course.course",
                    this
                )
            }
        }
    }

    /**
     * A missing content type or transaction is sent as 0. The callback is empty, and the activity
     * finishes right after the request is issued, without waiting for the result.
     */
    override fun onConfirm(enrollCancelReason: String) {
        presenter.cancelCourseContent(
            course.id,
            CancelContentRequest(
                enrollCancelReason,
                course.id,
                course.content_type?.id ?: 0,
                course.transaction?.id ?: 0
            )
        ) { }
        hostActivity.finish()
        // Reopens the detail screen in the same context. Onboard wins over learning path when both
        // ids are nonzero. With onboardId 0 and learningPathId 7, the last branch passes the
        // onboard ids as 0 together with the learning-path ids.
        if (onboardId == 0 && learningPathId == 0) {
            CourseDetailActivity.start(hostActivity, courseId)
        } else if (onboardId != 0) {
            CourseDetailActivity.startWithSchedule(
                hostActivity,
                courseId,
                onboardId,
                onboardSectionId
            )
        } else {
            CourseDetailActivity.startWithSchedule(
                hostActivity,
                courseId,
                onboardId,
                onboardSectionId,
                learningPathId,
                learningPathSectionId
            )
        }
    }

    /**
     * Injection must come first because the presenter fields are lateinit. Arguments are read
     * before any view or load code uses the ids.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
        presenter.attachView(this)
        presenterFile.attach(hostActivity, lifecycle, this)
        readArguments()
    }

    /**
     * Bottom views are bound and the data manager is requested before loadCourseContent, which
     * reads dataManager.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindBottomViews()
        loadCourseContent()
    }

    /**
     **
     ** ---------------------------------------------- Initialization ----------------------------------------------
     **
     **
     **/

    fun bindBottomViews() {
        // findViewById runs on hostActivity, so these ids must exist in the host's layout.
        layoutBottom = hostActivity.findViewById(R.id.layoutBottom)
        tvNameBottom = hostActivity.findViewById(R.id.tvNameBottom)
        btnBottom = hostActivity.findViewById(R.id.btnBottom)

        layoutBottomSchedule = hostActivity.findViewById(R.id.layoutBottomSchedule)
        tvNameBottomSchedule = hostActivity.findViewById(R.id.tvNameBottomSchedule)
        iconNextSchedule = hostActivity.findViewById(R.id.iconNextSchedule)
        iconBackSchedule = hostActivity.findViewById(R.id.iconBackSchedule)
        // This class sets dataManager only in onDataManagerReady, and loadCourseContent reads it
        // immediately after this method returns.
        presenter.bindDataManager()
    }

    /**
     * Bundle.getInt returns 0 and getBoolean returns false for absent keys. A missing path list is
     * replaced by an empty list, so later size checks never see null.
     */
    fun readArguments() {
        arguments?.run {
            courseId = getInt("ARGS_COURSE_ID")
            onboardId = getInt("ARGS_ONBOARD_ID")
            onboardSectionId = getInt("ARGS_ONBOARD_SECTION_ID")
            learningPathId = getInt("ARGS_LEARNINGPATH_ID")
            learningPathSectionId = getInt("ARGS_LEARNINGPATH_SECTION_ID")
            isFromSchedule = getBoolean("ARGS_IS_FROM_SCHEDULE")
            schedulePathList =
                getParcelableArrayList("ARGS_SCHEDULE_PATH_LIST") ?: ArrayList()
            learningPathType = getInt("ARGS_LEARNINGPATH_TYPE")
            slotId = getInt("ARGS_SLOT_ID")
        }
    }

    /**
     ** Fetch course material details from service
     **/
    fun loadCourseContent() {
        // When this reports no connection, none of the presenter loads is started.
        val isNetworkConnected =
            NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)
        if (isNetworkConnected) {
            // Picks the load call from the ids. With onboardId 3 and learningPathId 5 the onboard
            // call is chosen. With both at 0 only the plain course detail is fetched.
            if (onboardId == 0 && learningPathId == 0) {
                presenter.loadCourseDetail(courseId)
            } else {
                if (onboardId != 0)
                    presenter.loadOnboardSectionCourse(onboardId, onboardSectionId, courseId)
                else
                    presenter.loadLearningPathSectionCourse(
                        learningPathId,
                        learningPathSectionId,
                        learningPathType,
                        courseId
                    )
            }
        }
    }

    override fun onDataManagerReady(dataManager: DataManager) {
        this.dataManager = dataManager
    }

    /**
     **
     ** ---------------------------------------------- Identification ----------------------------------------------
     **
     **
     **/

    fun checkIdentification() {
        // The loading state is shown first. A course without identification goes straight to
        // onContinueMaterial. Otherwise the helper receives this fragment as its listener.
        showEmptyView()
        val identification = course.identification
        if (identification != null) {
            val helper = IdentificationHelper(this)
            helper.startIdentify(
                course.id,
                identification,
                dataManager,
                lifecycle,
                hostActivity
            )
        } else onContinueMaterial()
    }

    /**
     **
     ** ---------------------------------------------- Display Views ----------------------------------------------
     **
     **
     **/

    fun bindRecyclerAndBottom() {
        // Runs again on every onContinueMaterial call, each time attaching the injected adapter
        // and adding a spacing decoration.
        val manager = LinearLayoutManager(hostActivity)
        rvItem.layoutManager = manager
        rvItem.adapter = adapter
        rvItem.addItemDecoration(SpacingItemDecoration(16))
        if (isFromSchedule) {
            layoutBottom.visibility = View.GONE
            ContentUtils.tintNavIcons(
                dataManager,
                iconBackSchedule,
                iconNextSchedule
            )
            // The previous/next bar appears only when the schedule has more than one entry.
            if (schedulePathList.size > 1) {
                layoutBottomSchedule.visibility = View.VISIBLE
                // Set total of courses
                val scheduleOrder = schedulePathList.find { pathList -> pathList.id == slotId }
                // indexSlot is treated as a 1-based position. If slotId is not found, index
                // becomes 0. For example, with 4 paths and indexSlot 2 the label reads "2 / 4",
                // the next entry is schedulePathList[2] and the previous one is
                // schedulePathList[0].
                val index = scheduleOrder?.indexSlot ?: 0
                tvNameBottomSchedule.text = "%d / %d".format(index, schedulePathList.size)
                // Check if on back button
                if (index <= 1) {
                    iconBackSchedule.visibility = View.INVISIBLE
                }
                // Check if on next button
                else if (index == schedulePathList.size) {
                    iconNextSchedule.visibility = View.INVISIBLE
                }

                // Guards the lookup of the next entry. At the last position, index equals the size
                // and schedulePathList[index] would be out of range.
                val slotSize = index < schedulePathList.size
                if (slotSize) {
                    val nextSlotCourse =
                        schedulePathList[index].slot?.content?.content_type?.code_sub == "course.coniclex"
                    // True only when the content's has_permission is explicitly false. Null
                    // content or a null flag gives false.
                    val hasPermission = schedulePathList[index].slot?.content?.let {
                        it.has_permission == false
                    } ?: false
                    // The next icon is greyed and marked unclickable only when the next entry's
                    // code_sub equals that literal and the flag above is true.
                    if (nextSlotCourse && hasPermission) {
                        ViewStyler.tint(iconNextSchedule, dataManager.buttonDisableColor)
                        iconNextSchedule.isClickable = false
                    }
                }
                // index - 2 is the previous entry's 0-based position, so this needs index of at
                // least 2.
                if (index > 1) {
                    val beforeSlotCourse =
                        schedulePathList[index - 2].slot?.content?.content_type?.code_sub == "course.coniclex"
                    val hasPermission = schedulePathList[index - 2].slot?.content?.let {
                        it.has_permission == false
                    } ?: false
                    if (beforeSlotCourse && hasPermission) {
                        ViewStyler.tint(iconBackSchedule, dataManager.buttonDisableColor)
                        iconBackSchedule.isClickable = false
                    }
                }

                // setOnClickListener makes the view clickable again, so it is the repeated check
                // inside this listener that stops navigation. At the last position the icon is
                // INVISIBLE and receives no touches, so the out-of-range lookup is not reached.
                iconNextSchedule.setOnClickListener {
                    val isCurrentSlotCourse =
                        schedulePathList[index].slot?.content?.content_type?.code_sub == "course.coniclex"
                    val hasPermission = schedulePathList[index].slot?.content?.let {
                        it.has_permission == false
                    } ?: false
                    if (isCurrentSlotCourse && hasPermission) {
                        Logger.log("-")
                    } else {
                        // Hands the host this course's 1-based position. The host decides which
                        // slot to open.
                        scheduleListener?.openNextSlot(index)
                    }
                }
                // At index 1 or below this icon is INVISIBLE, so index - 2 is not evaluated with a
                // negative position.
                iconBackSchedule.setOnClickListener {
                    val isBeforeSlotCourse =
                        schedulePathList[index - 2].slot?.content?.content_type?.code_sub == "course.coniclex"
                    val hasPermission = schedulePathList[index - 2].slot?.content?.let {
                        it.has_permission == false
                    } ?: false
                    if (isBeforeSlotCourse && hasPermission) {
                        Logger.log("-")
                    } else {
                        scheduleListener?.openPreviousSlot(index)
                    }
                }
            } else {
                // A schedule with zero or one entry hides the bar and registers no navigation
                // handlers.
                layoutBottomSchedule.visibility = View.GONE
            }
        } else {
            // Outside a schedule, the schedule bar is always hidden. The enroll bar setup also
            // needs a non-null enroll condition.
            layoutBottomSchedule.visibility = View.GONE
            // In the plain course layout the enroll bar follows scrolling, when an enroll
            // condition is present.
            course.enroll_condition?.let { enrollCondition ->
                EndlessScrollHelper.setup(
                    rvItem,
                    manager,
                    layoutBottom,
                    EnrollStatusHelper.isEnrollable(enrollCondition)
                )
            }
        }
    }

    /**
     * A null course name is shown as an empty string. Passing this to show() routes the
     * confirmation back to onConfirm.
     */
    override fun onCancelClicked() {
        context?.let {
            CancelConfirmDialog(it, dataManager, course.name ?: "").show(this)
        }
    }

    /**
     * Adapter data must be bound before the adapter is attached to the list, and the presenter is
     * asked to refresh only after both are done.
     */
    override fun onContinueMaterial() {
        refreshAdapterData()
        bindRecyclerAndBottom()
        presenter.refreshView()
    }

    /**
     * Instead of showing a spinner, this fills the course bottom bar from the stored course and
     * ids, then switches the container to its content.
     */
    override fun showLoading() {
        bindCourseBottom(
            tvNameBottom,
            btnBottom,
            course,
            dataManager,
            onboardId,
            onboardSectionId,
            learningPathId,
            learningPathSectionId,
            learningPathType,
            this
        )

        hideEmptyView()
    }

    /**
     * Hands the error code to the shared alert handler together with the data manager.
     */
    override fun onServiceError(code: Int) {
        ServiceResult.onAlertError(hostActivity, code, dataManager)
    }

    /**
     * Only a nonzero learningPathId selects the learning-path launch. An onboard course goes to
     * launchForContent with just the course id.
     */
    override fun onEnrollAllowed() {
        if (learningPathId != 0)
            PrerequisiteActivity.launch(
                hostActivity,
                learningPathId,
                learningPathSectionId,
                courseId,
                0,
                learningPathType,
                "course.course",
                0,
                schedulePathList
            )
        else PrerequisiteActivity.launchForContent(
            hostActivity,
            courseId,
            "course.course"
        )
    }

    /**
     * A null tag id is sent as 0. The stored course id and the filter map go along with it.
     */
    override fun onTagClick(tagItem: BaseTagType.TagContent) {
        RelatedMaterialActivity.start(
            hostActivity,
            tagItem.name,
            "tag",
            course.id,
            false,
            filterParams,
            tagItem.id ?: 0
        )
    }

    /**
     * Each cast throws ClassCastException if the host does not implement that interface, and this
     * includes the cast for the nullable scheduleListener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        scheduleListener = context as ScheduleListener
        multiContentListener = context as MultiContentListener
        addToPlaylistListener = context as PlaylistPermissionUtil.OnAddToPlaylistListener
    }

    /**
     * The toolbar home button behaves like the back key, but the superclass result is still
     * returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            hostActivity.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only the enrollment presenter is detached here. The file presenter was attached with the
     * lifecycle in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * A null message becomes the text "null" in both the log and the toast.
     */
    override fun onError(e: Throwable) {
        Logger.logError(e.message.toString())
        showToast(e.message.toString())
        ServiceResult.onThrowableException(hostActivity, e)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The file presenter gets the permission results as well, since file actions it handles
        // may have made the request.
        presenterFile.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
