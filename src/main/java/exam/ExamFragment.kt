/*
 * Shows the detail screen for one exam inside a host activity, loading it through a presenter and
 * picking the request that fits the content type and parent ids passed in its arguments. The flow
 * is readArguments in onCreate, then bindViews and loadExamData in onViewCreated. The presenter
 * then calls back showExam, which fills the adapter and the bottom bar, while setDataManager,
 * showLoading and hideProgress style and label the views. The bottom button and the passcode
 * dialog both lead to either the testing screen or the prerequisite screen. When opened from a
 * schedule, back and next icons move between schedule entries through the host's ScheduleListener.
 */
package exam

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.PasscodeDialog
import com.talsazo.hrd.custom.dialog.custom.PasscodeDialog.PasscodeListener
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.exam.testing.TestingActivity
import com.talsazo.hrd.ui.main.content.minor.prerequisite.PrerequisiteActivity
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PlaylistPermissionUtil.OnAddToPlaylistListener
import com.santalu.emptyview.EmptyView

import javax.inject.Inject

import app.decoration.SpacingItemDecoration
import extensions.attachBottomLayout
import extensions.setButtonColor
import extensions.setTintColor
import logging.Logger
import schedule.ScheduleListener
import app.adapter.ExamViewHolder

/**
 * Acts as the presenter's view, as the adapter's start-test listener and as the passcode dialog's
 * listener, so clicks in the list, the bottom button and the dialog all end up in onLocked,
 * onStartTest or onPasscodeSubmitted.
 */
class ExamFragment : BaseFragment(), ExamView, ExamViewHolder.StartTestClickListener, PasscodeListener {
    /**
     * Assigned only in showExam; hideProgress, handleBottomClick, onLocked and setupContent read
     * it, so any of them running before the first showExam throws for an uninitialized lateinit.
     */
    private lateinit var myExam : Exam
    @Inject
    lateinit var presenter: ExamDetailPresenter
    @Inject
    lateinit var adapter: ExamDetailAdapter
    /**
     * Assigned only in setDataManager; loadExamData, the dialogs and the colour helpers read it,
     * so setDataManager has to have run before any of them.
     */
    private lateinit var dataManager: DataManager
    /**
     * These bottom-bar views belong to the host activity's layout, not this fragment's, and are
     * looked up in bindViews.
     */
    private lateinit var layoutBottom : LinearLayout
    private lateinit var tvNameBottom : TextViewCustom
    private lateinit var btnBottom : ButtonCustom
    private lateinit var imgIconBottom : ImageView
    private lateinit var addToPlaylistListener: OnAddToPlaylistListener

    /**
     * Schedule navigation bar, shown only when fromSchedule is set and there is more than one
     * schedule path.
     */
    private lateinit var layoutBottomSchedule : LinearLayout
    private lateinit var tvNameBottomSchedule : TextViewCustom
    private lateinit var iconNextSchedule : ImageView
    private lateinit var iconBackSchedule : ImageView

    private var scheduleListener: ScheduleListener? = null

    /**
     * Ids left out of the arguments read back as 0, and loadExamData and onPasscodeSubmitted treat
     * 0 as "no such parent".
     */
    private var examId : Int = 0
    private var onboardId : Int = 0
    private var onboardSectionId : Int = 0
    private var learningPathId : Int = 0
    private var learningPathSectionId : Int = 0
    private var learningPathType : Int = 0
    private var courseId : Int = 0
    private var courseSectionId : Int = 0
    private var classesId : Int = 0
    private var slotId : Int = 0
    private var contentType: String = ""
    private var fromSchedule: Boolean = false
    /**
     * Ordered schedule entries whose indexSlot is treated as a 1-based position when building the
     * "n / total" label and the neighbour lookups.
     */
    private var schedulePaths: ArrayList<SchedulePath> = arrayListOf()
    private var criteria: Criteria? = null
    /**
     * Only ever switched to true, in bindAdapter, when contentType is "exam.exam".
     */
    private var isExamContent: Boolean = false

    companion object {
        private const val ARGS_EXAM_ID = "ARGS_EXAM_ID"
        private const val ARGS_ONBOARD_ID = "ARGS_ONBOARD_ID"
        private const val ARGS_ONBOARD_SECTION_ID = "ARGS_ONBOARD_SECTION_ID"
        private const val ARGS_LEARNINGPATH_ID = "ARGS_LEARNINGPATH_ID"
        private const val ARGS_LEARNINGPATH_SECTION_ID = "ARGS_LEARNINGPATH_SECTION_ID"
        private const val ARGS_LEARNINGPATH_TYPE = "ARGS_LEARNINGPATH_TYPE"
        private const val ARGS_COURSE_ID = "ARGS_COURSE_ID"
        private const val ARGS_COURSE_SECTION_ID = "ARGS_COURSE_SECTION_ID"
        private const val ARGS_CLASSES_ID = "ARGS_CLASSES_ID"
        private const val ARGS_SLOT_ID = "ARGS_SLOT_ID"
        private const val ARGS_CONTENT_TYPE = "ARGS_CONTENT_TYPE"
        private const val ARGS_IS_FROM_SCHEDULE = "ARGS_IS_FROM_SCHEDULE"
        private const val ARGS_SCHEDULE_PATH_LIST = "ARGS_SCHEDULE_PATH_LIST"

        /**
         * Packs every id, the content type, the schedule flag and the schedule path list into the
         * arguments Bundle so that readArguments can rebuild the same state.
         */
        fun newInstance(
            examId                  : Int,
            onboardId               : Int,
            onboardSectionId        : Int,
            learningPathId          : Int,
            learningPathSectionId   : Int,
            learningPathType        : Int,
            courseId                : Int,
            courseSectionId         : Int,
            classesId               : Int,
            slotId                  : Int,
            contentType             : String,
            fromSchedule            : Boolean,
            schedulePathList        : ArrayList<SchedulePath>
        ): ExamFragment {
            return ExamFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARGS_EXAM_ID, examId)
                    putInt(ARGS_COURSE_ID, courseId)
                    putInt(ARGS_COURSE_SECTION_ID, courseSectionId)
                    putInt(ARGS_LEARNINGPATH_ID, learningPathId)
                    putInt(ARGS_LEARNINGPATH_SECTION_ID, learningPathSectionId)
                    putInt(ARGS_ONBOARD_ID, onboardId)
                    putInt(ARGS_ONBOARD_SECTION_ID, onboardSectionId)
                    putInt(ARGS_CLASSES_ID, classesId)
                    putInt(ARGS_SLOT_ID, slotId)
                    putString(ARGS_CONTENT_TYPE, contentType)
                    putBoolean(ARGS_IS_FROM_SCHEDULE, fromSchedule)
                    putParcelableArrayList(ARGS_SCHEDULE_PATH_LIST, schedulePathList)
                    putInt(ARGS_LEARNINGPATH_TYPE, learningPathType)
                }
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.view_recyclerview_match
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement both ScheduleListener and OnAddToPlaylistListener; otherwise
        // these casts throw ClassCastException during attach.
        scheduleListener = context as ScheduleListener
        addToPlaylistListener = context as OnAddToPlaylistListener
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before attachView because presenter and adapter are injected
        // lateinit fields.
        fragmentComponent.inject(this)
        presenter.attachView(this)

        readArguments()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches in onDestroy, the counterpart of attachView in onCreate, so presenter callbacks
        // after destruction are not sent to this fragment.
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindViews comes before loadExamData because the presenter callbacks write into the
        // bottom-bar views it looks up.
        bindViews()
        loadExamData()
    }

    /**
     * Opens the testing screen directly with the loaded exam and the full parent context; this is
     * the path used when the exam is not flagged as a dependency.
     */
    override fun onLocked() {
        val testingActivityLauncher = TestingActivity.Launcher
        testingActivityLauncher.startCompact(
            hostActivity,
            myExam,
            onboardId,
            onboardSectionId,
            learningPathId,
            learningPathSectionId,
            learningPathType,
            courseId,
            courseSectionId,
            classesId,
            contentType,
            0,
            slotId,
            fromSchedule
        )
    }

    override fun onPasscodeRequired() {
        // Shown with false here and with true from setRefreshing; in both cases the entered code
        // comes back through onPasscodeSubmitted.
        PasscodeDialog(hostActivity, dataManager).show(false, this)
    }

    override fun onStartTest() {
        // Learning path content carries its path, section, type, slot and schedule list to the
        // prerequisite screen; every other content type opens it with only the exam id. Both pass
        // "exam.exam" as the content type.
        if (contentType == "learning_path.learningpath") {
            PrerequisiteActivity.launch(
                hostActivity,
                learningPathId,
                learningPathSectionId,
                examId,
                learningPathType = learningPathType,
                contentType = "exam.exam",
                slotId = slotId,
                schedulePathList = schedulePaths
            )
        } else {
            PrerequisiteActivity.launchForContent(
                hostActivity,
                examId,
                "exam.exam"
            )
        }
    }

    /**
     * A true status skips straight to the testing screen, while false reopens the passcode dialog
     * with its flag set to true.
     */
    override fun setRefreshing(status: Boolean) {
        if (status) {
            onLocked()
        } else {
            PasscodeDialog(hostActivity, dataManager).show(true, this)
        }
    }

    fun readArguments() {
        // With no arguments Bundle every field keeps its default of 0, "" or an empty list; a
        // missing content type also falls back to "".
        arguments?.apply {
            this@ExamFragment.examId = getInt(ARGS_EXAM_ID)
            this@ExamFragment.onboardId = getInt(ARGS_ONBOARD_ID)
            this@ExamFragment.onboardSectionId = getInt(ARGS_ONBOARD_SECTION_ID)
            this@ExamFragment.learningPathId = getInt(ARGS_LEARNINGPATH_ID)
            this@ExamFragment.learningPathSectionId = getInt(ARGS_LEARNINGPATH_SECTION_ID)
            this@ExamFragment.courseId = getInt(ARGS_COURSE_ID)
            this@ExamFragment.courseSectionId = getInt(ARGS_COURSE_SECTION_ID)
            this@ExamFragment.classesId = getInt(ARGS_CLASSES_ID)
            this@ExamFragment.slotId = getInt(ARGS_SLOT_ID)
            this@ExamFragment.contentType = getString(ARGS_CONTENT_TYPE) ?: ""
            this@ExamFragment.fromSchedule = getBoolean(ARGS_IS_FROM_SCHEDULE)
            this@ExamFragment.schedulePaths = getParcelableArrayList(ARGS_SCHEDULE_PATH_LIST) ?: arrayListOf()
            this@ExamFragment.learningPathType = getInt(ARGS_LEARNINGPATH_TYPE)
        }
    }

    fun bindViews() {
        layoutBottom    = hostActivity.findViewById(R.id.layoutBottom)
        imgIconBottom   = hostActivity.findViewById(R.id.imgIconBottom)
        tvNameBottom    = hostActivity.findViewById(R.id.tvNameBottom)
        btnBottom       = hostActivity.findViewById(R.id.btnBottom)

        layoutBottomSchedule  = hostActivity.findViewById(R.id.layoutBottomSchedule)
        tvNameBottomSchedule  = hostActivity.findViewById(R.id.tvNameBottomSchedule)
        iconNextSchedule      = hostActivity.findViewById(R.id.iconNextSchedule)
        iconBackSchedule      = hostActivity.findViewById(R.id.iconBackSchedule)

        // Asks the presenter for the data manager; the result arrives through setDataManager,
        // which loadExamData and later steps depend on.
        presenter.loadDataManager()
    }

    fun loadExamData() {
        // Returns without requesting anything when there is no connection, so the screen remains
        // as it is.
        val isConnected = NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)
        if (!isConnected) return

        // Picks the presenter request by content type; an unrecognised type sends no request and
        // showExam is never called.
        when (contentType) {
            "event.event"                -> presenter.getExamDetailFromEvent(classesId, slotId, examId, fromSchedule, learningPathId, learningPathSectionId)
            "exam.exam"                  -> presenter.getExamDetailFromExam(examId)
            "onboard.onboard"            -> presenter.getExamDetailFromOnboard(onboardId, onboardSectionId, slotId, examId)
            "course.course"              ->  {
                // For course content the parent ids are checked in order: neither set gives a
                // plain course request, a non-zero onboardId wins next even if learningPathId is
                // also set, and only otherwise is the learning path used. For example onboardId 4
                // and learningPathId 9 goes to the course-and-onboard request.
                if (onboardId == 0 && learningPathId == 0) {
                    presenter.getExamDetailFromCourse(courseId, courseSectionId, slotId, examId)
                } else if (onboardId != 0) {
                    presenter.getExamDetailFromCourseAndOnboard(onboardId, onboardSectionId, courseId, courseSectionId, slotId, examId)
                } else {
                    presenter.getExamDetailFromCourseAndLearningPath(learningPathId, learningPathSectionId, learningPathType, courseId, courseSectionId, slotId, examId)
                }

            }
            "learning_path.learningpath" -> presenter.getExamDetailFromLearningPath(learningPathId, learningPathSectionId, learningPathType, slotId, examId)
        }
    }

    override fun showExam(exam: Exam, criteria: Criteria?) {
        // Exam and criteria have to be stored before bindAdapter and setupContent, which both read
        // them.
        myExam = exam
        this.criteria = criteria

        presenter.getSession()

        bindAdapter()
        setupContent()
    }

    fun setupContent() {
        val layoutManager = LinearLayoutManager(hostActivity)
        // The recycler view is looked up again on every access through the getter below.
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(SpacingItemDecoration(16))
        recyclerView.adapter = adapter

        // From a schedule the normal bottom bar is hidden and replaced by schedule navigation;
        // otherwise the schedule bar is hidden and the normal bar is attached to the list.
        if (fromSchedule) {
            layoutBottom.visibility = View.GONE

            ContentUtils.tintNavIcons(dataManager, iconBackSchedule, iconNextSchedule)

            if (schedulePaths.size > 1) {
                layoutBottomSchedule.visibility = View.VISIBLE

                // The position is the indexSlot of the schedule entry whose slot id matches the
                // exam's slot, or 0 when nothing matches. With 5 paths and a match at indexSlot 3
                // the label reads "3 / 5".
                val indexSchedule = schedulePaths.find { it.slot?.id == myExam.slot?.id }?.indexSlot ?:0
                tvNameBottomSchedule.text = String.format("%d / %d", indexSchedule, schedulePaths.size)

                // Back is hidden at position 1 or below, next is hidden at the last position.
                // Because of the else-if, a position of 1 or less never hides next.
                if (indexSchedule <= 1) {
                    iconBackSchedule.visibility = View.INVISIBLE

                } else if (indexSchedule == schedulePaths.size) {
                    iconNextSchedule.visibility = View.INVISIBLE
                }

                // Treating the position as 1-based, schedulePaths[indexSchedule] is the following
                // entry. With position 3 of 5 that is element 3, the fourth entry. The next icon
                // is greyed out and made unclickable only when that entry is "course.coniclex" and
                // explicitly lacks permission; a null permission counts as allowed.
                if (indexSchedule < schedulePaths.size) {
                    val schedulePath = schedulePaths[indexSchedule]
                    if (schedulePath.slot?.content?.content_type?.code_sub == "course.coniclex") {
                        val hasPermission = schedulePaths[indexSchedule].slot?.content?.has_permission ?: true
                        if (!hasPermission) {
                            setTintColor(iconNextSchedule, dataManager.buttonDisableColor)
                            iconNextSchedule.isClickable = false
                        }
                    }
                }

                // In the same way the previous entry is at indexSchedule - 2, so position 3 checks
                // element 1, the second entry.
                if (indexSchedule > 1) {
                    val schedulePath = schedulePaths[indexSchedule-2]
                    if (schedulePath.slot?.content?.content_type?.code_sub == "course.coniclex") {
                        val hasPermission = schedulePaths[indexSchedule-2].slot?.content?.has_permission ?: true
                        if (!hasPermission) {
                            setTintColor(iconBackSchedule, dataManager.buttonDisableColor)
                            iconBackSchedule.isClickable = false
                        }
                    }
                }

                // Both handlers capture the position computed above and repeat the permission
                // check before calling the listener, which also covers taps that isClickable =
                // false does not block.
                iconNextSchedule.setOnClickListener { v ->
                    onNextScheduleClick(indexSchedule, v)
                }

                iconBackSchedule.setOnClickListener { v ->
                    onBackScheduleClick(indexSchedule, v)
                }
            }
            else {
                layoutBottomSchedule.visibility = View.GONE
            }

        }else {
            layoutBottomSchedule.visibility = View.GONE

            // The test is enabled only when progress allows it and the enrol status code returned
            // by EnrollStatusHelper is neither 10 nor 17. This flag is passed on to
            // attachBottomLayout.
            val anyRequiredEnableTest =  myExam.progress.is_allow_test &&
                    EnrollStatusHelper.getEnrollStatusCode(myExam) != 10 &&
                    EnrollStatusHelper.getEnrollStatusCode(myExam) != 17


            recyclerView.attachBottomLayout(
                layoutManager,
                layoutBottom,
                anyRequiredEnableTest
            )
        }
    }

    fun bindAdapter() {
        if (contentType == "exam.exam") {
            isExamContent = true
        }

        adapter.let {
            // The adapter is given the same exam, criteria and classesId as the fragment, and uses
            // this fragment for start-test clicks and the host for playlist actions.
            it.init(hostActivity, dataManager, myExam, classesId, criteria, isExamContent)
            it.setListeners(this, addToPlaylistListener)
        }
    }

    override fun setDataManager(dataManager: DataManager) {
        this.dataManager = dataManager
        // The primary colour is parsed with Color.parseColor, which throws
        // IllegalArgumentException if the string cannot be parsed.
        imgIconBottom.setColorFilter(Color.parseColor(dataManager.primaryColor), PorterDuff.Mode.SRC_IN)

        btnBottom.setButtonColor(dataManager.primaryColor)
    }

    /**
     * Both getters use requireView, so they throw if they are read before onViewCreated or after
     * the view is destroyed.
     */
    private val recyclerView: RecyclerView
        get() = requireView().findViewById(R.id.rvItem) as RecyclerView

    override fun showLoading() {
        (requireView().findViewById(R.id.vEmpty) as EmptyView).showLoading()
    }

    private val emptyView: EmptyView
        get() = requireView().findViewById(R.id.vEmpty) as EmptyView

    override fun hideLoading() {
        emptyView.showContent()
    }

    /**
     * Fills the bottom bar after loading, which means myExam must already be set by showExam.
     */
    override fun hideProgress() {
        imgIconBottom.visibility = View.VISIBLE
        imgIconBottom.setImageResource(R.drawable.ic_v2_total_time)

        // A test_time type of 0 shows the localized "unlimited" text; any other type formats the
        // duration, truncated to Int, as a localized time. For example a duration of 90.0 is
        // passed on as 90.
        val testTime = if (myExam.condition.test_time.type == 0) {
            dataManager.getDict("unlimited")
        } else {
            DateTimeHelper.formatLocalizedDuration(
                dataManager,
                myExam.condition.test_time.duration.toInt()
            )
        }

        tvNameBottom.text = testTime

        // The button label is the status_label value looked up as a dictionary key.
        btnBottom.text = dataManager.getDict(myExam.progress.status_label ?: "")
        btnBottom.setOnClickListener { v -> handleBottomClick(v) }
    }

    override fun showAlertError(code: Int) {
        ServiceResult.onAlertError(hostActivity, code, dataManager)
    }

    override fun onError(error: Throwable) {
        // The error message is logged and shown as a toast before ServiceResult handles the
        // throwable; a null message appears as the text "null".
        Logger.e(error.message.toString())
        showToast(error.message.toString())

        ServiceResult.onThrowableException(hostActivity, error)
    }

    /**
     * With is_dependency equal to false, the button opens the testing screen, or first asks for a
     * passcode. With is_dependency true or null, it opens the prerequisite screen through
     * onStartTest, or first asks for a passcode.
     */
    private fun handleBottomClick(v:View) {
        if (myExam.is_dependency == false) {
            // A passcode is requested only when the exam is passcode protected and either there is
            // no exam progress yet, or tests are allowed and result_status is 0. For example
            // is_passcode true, is_allow_test true and result_status 1 skips the dialog and goes
            // straight on.
            if (myExam.progress.progress_exam == null) {
                if (myExam.is_passcode) {
                    onPasscodeRequired()
                } else {
                    onLocked()
                }
            } else {
                if (myExam.progress.is_allow_test) {
                    if (myExam.progress.result_status == 0) {
                        if (myExam.is_passcode) {
                            onPasscodeRequired()
                        } else {
                            onLocked()
                        }
                    } else {
                        onLocked()
                    }
                } else {
                    onLocked()
                }
            }
        } else {
            if (myExam.progress.progress_exam == null) {
                if (myExam.is_passcode) {
                    onPasscodeRequired()
                } else {
                    onStartTest()
                }
            } else {
                if (myExam.progress.is_allow_test) {
                    if (myExam.progress.result_status == 0) {
                        if (myExam.is_passcode) {
                            onPasscodeRequired()
                        } else {
                            onStartTest()
                        }
                    } else {
                        onStartTest()
                    }
                } else {
                    onStartTest()
                }
            }
        }
    }

    /**
     * Sends the same request as loadExamData but with the passcode, and repeats the connectivity
     * check first.
     */
    override fun onPasscodeSubmitted(passcode: String) {
        val isConnected = NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)
        if (!isConnected) return

        when (contentType) {
            "event.event" -> {
                // Event content with a non-zero learningPathId uses the pre-assessment evaluation
                // request; loadExamData instead passes learningPathId to a single event request.
                if (learningPathId == 0) {
                    presenter.getExamDetailPasscodeFromEvent(classesId, slotId, examId, passcode)
                } else {
                    presenter.getExamDetailPasscodeFromPreassessmentEvaluation(learningPathId, learningPathSectionId, classesId, slotId, examId, passcode)
                }
            }
            "exam.exam" -> presenter.getExamDetailPasscodeFromExam(examId, passcode)
            "onboard.onboard" -> presenter.getExamDetailPasscodeFromOnboard(onboardId, onboardSectionId, slotId, examId, passcode)
            "course.course" ->  {
                if (onboardId == 0 && learningPathId == 0) {
                    presenter.getExamDetailPasscodeFromCourse(courseId, courseSectionId, slotId, examId, passcode)
                } else if (onboardId != 0) {
                    presenter.getExamDetailPasscodeFromCourseAndOnboard(onboardId, onboardSectionId, courseId, courseSectionId, slotId, examId, passcode)
                } else {
                    // The passcode requests for course-and-learning-path and for learning path
                    // take no learningPathType, unlike the matching requests in loadExamData.
                    presenter.getExamDetailPasscodeFromCourseAndLearningPath(learningPathId, learningPathSectionId, courseId, courseSectionId, slotId, examId, passcode)
                }

            }
            "learning_path.learningpath" -> {
                presenter.getExamDetailPasscodeFromLearningPath(learningPathId, learningPathSectionId, slotId, examId, passcode)
            }
        }
    }

    private fun onNextScheduleClick(index: Int, v: View) {
        // index is the 1-based position, so schedulePaths[index] is the next entry. The check
        // blocks the move when that entry is "course.coniclex" and explicitly lacks permission.
        if (schedulePaths[index].slot?.content?.content_type?.code_sub == "course.coniclex") {
            val hasPermission = schedulePaths[index].slot?.content?.has_permission ?: true
            if (!hasPermission) {
                Logger.d("-")
                return
            }
        }

        // The listener receives the current position, not the target position.
        scheduleListener?.onNextSchedule(index)
    }

    private fun onBackScheduleClick(index: Int, v: View) {
        // Here index - 2 is the previous entry, so a position of 1 or 0 would index out of range;
        // setupContent hides the back icon in those cases.
        if (schedulePaths[index-2].slot?.content?.content_type?.code_sub == "course.coniclex") {
            val hasPermission = schedulePaths[index-2].slot?.content?.has_permission ?: true
            if (!hasPermission) {
                Logger.d("-")
                return
            }
        }

        // The back move also passes the current position to the listener, which works out the
        // target itself.
        scheduleListener?.onBackSchedule(index)
    }
}
