/*
 * Shows one exam's details in a list and runs the exam's bottom action bar, sending load and
 * passcode requests to the presenter based on the content type the fragment was opened with.
 * newInstance packs ids, a content type string, a schedule flag and a schedule path list into the
 * arguments, and onCreate reads them back into fields. onViewCreated binds bottom views that
 * belong to the host activity, then calls loadContent, which picks one presenter load call. The
 * presenter answers through the ExamView callbacks: onExamLoaded stores the exam, configures the
 * adapter and builds the bottom area. A test starts either through a passcode dialog, whose answer
 * returns to onPasscodeSubmitted, or directly through the testing or prerequisite screen.
 */
package app.exam

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.ExamProgressAdapter
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.PassScoreDialog
import com.talsazo.hrd.custom.dialog.custom.PasscodeDialog
import com.talsazo.hrd.custom.dialog.custom.ResultDialog
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.exam.PassScoreStatus
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.exam.testing.TestingActivity
import com.talsazo.hrd.ui.main.content.minor.prerequisite.PrerequisiteActivity
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.ExamHintHelper
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.ContentUtils
import com.santalu.emptyview.EmptyView
import app.decoration.SpacingItemDecoration
import extensions.attachBottomLayout
import extensions.tintButton
import extensions.tintImage
import logging.Logger
import schedule.ScheduleListener
import app.adapter.ExamViewHolder
import javax.inject.Inject

/**
 * Acts as the presenter's view and as the listener for the adapter's start-test and submit
 * callbacks and for passcode dialogs; bindAdapter registers this instance with the adapter for
 * both adapter roles.
 */
class ExamFragment : BaseFragment(), ExamView, ExamViewHolder.StartTestClickListener,
    ExamProgressAdapter.SubmitClickListener, PasscodeDialog.PasscodeListener {

    /**
     * Injected in onCreate, attached there and detached in onDestroy, so view callbacks only
     * arrive between those two calls.
     */
    @Inject
    lateinit var presenter: ExamPresenter
    @Inject
    lateinit var adapter: ExamDetailAdapter
    /**
     * Assigned only by setDataManager; it is lateinit, so colors, dialogs, dictionary lookups and
     * network checks throw if they run before that call.
     */
    private lateinit var dataManager: DataManager
    /**
     * Chooses the branch in loadContent, onPasscodeSubmitted and onStartTest; it is empty when the
     * argument is absent, which matches no branch, so nothing is loaded or requested.
     */
    private var contentType: String = ""
    /**
     * Set in onExamLoaded; setupContent, showBottomBar, handleBottomClick, onLocked and the score
     * callbacks read it, so they require an exam to have loaded first.
     */
    private lateinit var myExam: Exam
    private var criteria: Criteria? = null
    /**
     * These ids come from Bundle.getInt, which returns 0 for an absent key, so 0 means "not part
     * of this context"; loadContent and onPasscodeSubmitted test onboardId and learningPathId
     * against 0 to pick an endpoint.
     */
    private var learningPathId: Int = 0
    private var learningPathSectionId: Int = 0
    private var onboardId: Int = 0
    private var onboardSectionId: Int = 0
    private var courseId: Int = 0
    private var courseSectionId: Int = 0
    private var learningPathType: Int = 0
    private var examId: Int = 0
    private var classesId: Int = 0
    private var slotId: Int = 0
    /**
     * Switches the bottom area in setupContent between schedule navigation and the exam action
     * bar, and is passed on to the testing screen.
     */
    private var fromSchedule = false
    /**
     * Ordered schedule entries; the indexSlot of the entry matching this exam's slot is treated as
     * a 1-based position into this list.
     */
    private var schedulePathList: ArrayList<SchedulePath> = ArrayList()
    private var scheduleListener: ScheduleListener? = null
    /**
     * Set to true only in bindAdapter, for the "exam.exam" type, and never reset to false.
     */
    private var isExamContent: Boolean = false

    /**
     * Taken from the host activity in onAttach and handed to the adapter in bindAdapter.
     */
    private lateinit var addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener

    // Bottom button
    private lateinit var layoutBottom: LinearLayout
    /**
     * The bottom views are found on the host activity, not on this fragment's layout, so the
     * activity layout must contain all these ids.
     */
    private lateinit var imgIconBottom: ImageView
    private lateinit var tvNameBottom: TextViewCustom
    private lateinit var btnBottom: ButtonCustom

    // Bottom schedule
    private lateinit var layoutBottomSchedule: LinearLayout
    private lateinit var tvNameBottomSchedule: TextViewCustom
    private lateinit var iconNextSchedule: ImageView
    private lateinit var iconBackSchedule: ImageView

    /**
     * This layout must provide the evContent EmptyView and the rvItem RecyclerView that other
     * methods look up through view!!.
     */
    override fun getLayoutResId(): Int = R.layout.view_recyclerview_match

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both casts require the host activity to implement ScheduleListener and
        // OnAddToPlaylistListener; any other host throws ClassCastException at attach time.
        scheduleListener = context as ScheduleListener
        addToPlaylistListener = context as PlaylistPermissionUtil.OnAddToPlaylistListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, because attachView and readArguments run on the injected
        // lateinit presenter and on the filled fields.
        fragmentComponent.inject(this)
        presenter.attachView(this)
        readArguments()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * bindBottomViews runs before loadContent so the bottom fields are assigned before any
     * presenter callback touches them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindBottomViews()
        loadContent()
    }

    /**
     * Writes to imgIconBottom and btnBottom, so bindBottomViews must already have run;
     * Color.parseColor throws IllegalArgumentException if primaryColor is not a parsable color
     * string.
     */
    override fun setDataManager(dataManager: DataManager) {
        this.dataManager = dataManager
        imgIconBottom.setColorFilter(Color.parseColor(dataManager.primaryColor), PorterDuff.Mode.SRC_IN)
        tintButton(btnBottom, dataManager.primaryColor)
    }

    override fun showLoading() {
        // Switches the EmptyView into its loading state; hideLoading switches it back to the
        // content.
        view!!.findViewById<EmptyView>(R.id.evContent).showLoading()
    }

    override fun hideLoading() {
        view!!.findViewById<EmptyView>(R.id.evContent).showContent()
    }

    /**
     * bindAdapter has to run before setupContent, because setupContent attaches the adapter to the
     * RecyclerView; the presenter hears about an allowed test only after the content is built.
     */
    override fun onExamLoaded(exam: Exam, criteria: Criteria?) {
        myExam = exam
        this.criteria = criteria
        bindAdapter()
        setupContent()
        if (myExam.progress.is_allow_test) {
            presenter.onTestAllowed()
        }
    }

    override fun onPasscodeRequired() {
        // The false flag opens the plain passcode entry; the dialog reports the typed code back
        // through onPasscodeSubmitted.
        PasscodeDialog(baseActivity, dataManager).show(false, this)
    }

    override fun confirmStart(isTrue: Boolean) {
        // A true result starts the test through onLocked; a false one reopens the passcode dialog
        // with its flag set to true.
        if (isTrue) onLocked() else PasscodeDialog(baseActivity, dataManager).show(true, this)
    }

    override fun onRefresh() {
        ResultDialog(baseActivity, dataManager).show()
    }

    override fun onError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(baseActivity, error)
    }

    override fun onServiceError(errorCode: Int) {
        ServiceResult.onAlertError(baseActivity, errorCode, dataManager)
    }

    /**
     * Learning path content opens the prerequisite screen with the full path context and schedule
     * list; every other type opens it by exam id alone, with the type fixed to "exam.exam".
     */
    override fun onStartTest() {
        if (contentType == "learning_path.learningpath") {
            PrerequisiteActivity.launch(
                baseActivity,
                learningPathId,
                learningPathSectionId,
                examId,
                learningPathType = learningPathType,
                contentType = "exam.exam",
                slotId = slotId,
                schedulePathList = schedulePathList
            )
        } else {
            PrerequisiteActivity.launchForContent(baseActivity, examId, "exam.exam")
        }
    }

    override fun onLocked() {
        // Starts the test directly; the 0 here is the same argument that onAnswerKeyClick sets to
        // 1, and no submit ids are passed.
        TestingActivity.startCompact(
            baseActivity,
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

    /**
     * Opens the testing screen for one earlier submission, using that submit's section_id and id,
     * with 1 in the slot where onLocked passes 0.
     */
    override fun onAnswerKeyClick(examProgressSubmit: Exam.Progress.Submit) {
        TestingActivity.start(
            baseActivity,
            myExam,
            examProgressSubmit.section_id,
            examProgressSubmit.id,
            onboardId,
            onboardSectionId,
            learningPathId,
            learningPathSectionId,
            learningPathType,
            courseId,
            courseSectionId,
            classesId,
            contentType,
            1,
            slotId,
            fromSchedule
        )
    }

    override fun onScoreAnnouncementClick(sectionId: Int, submitId: Int, modal: Boolean) {
        // Asks the presenter for the pass score status of one submission of this exam; the answer
        // comes back through showProgressDialog.
        presenter.loadPassScoreStatus(myExam.id, sectionId, submitId, modal)
    }

    override fun showProgressDialog(status: PassScoreStatus?, state: Int, modal: Boolean) {
        // Nothing is shown when the status or its progressSectionList is null; otherwise the
        // dialog also receives the exam's max_submit limit.
        status?.progressSectionList?.let {
            PassScoreDialog(baseActivity, dataManager).show(
                state,
                myExam.progress.max_submit,
                status,
                modal,
                it
            )
        }
    }

    override fun onPasscodeSubmitted(passcode: String) {
        // Sends the code only when the network check passes, and picks the endpoint with the same
        // branching as loadContent; a content type outside these five sends nothing.
        if (NetworkChecker.checkNetworkConnected(baseActivity, true, dataManager)) {
            when (contentType) {
                "exam.exam" -> {
                    presenter.requestPasscode(
                        examId,
                        passcode
                    )
                }
                "onboard.onboard" -> {
                    presenter.requestPasscodeOnboardExam(
                        onboardId,
                        onboardSectionId,
                        slotId,
                        examId,
                        passcode
                    )
                }
                "course.course" -> {
                    // With both ids at 0 the plain course endpoint is used; a non-zero onboardId
                    // wins even when learningPathId is also set. Example: onboardId 0 and
                    // learningPathId 7 take the last branch.
                    if (onboardId == 0 && learningPathId == 0) {
                        presenter.requestPasscodeCourseSectionSlot(
                            courseId,
                            courseSectionId,
                            slotId,
                            examId,
                            passcode
                        )
                    } else if (onboardId != 0) {
                        presenter.requestPasscodeLearningPathOnboardExam(
                            onboardId,
                            onboardSectionId,
                            courseId,
                            courseSectionId,
                            slotId,
                            examId,
                            passcode
                        )
                    } else {
                        presenter.requestLearningPathCourseSectionExam(
                            learningPathId,
                            learningPathSectionId,
                            courseId,
                            courseSectionId,
                            slotId,
                            examId,
                            passcode
                        )
                    }
                }
                "learning_path.learningpath" -> {
                    presenter.requestPasscodeLearningPathExam(
                        learningPathId, learningPathSectionId, slotId, examId, passcode
                    )
                }
                "event.event" -> {
                    // Classes without a learning path (id 0) use the classes endpoint; otherwise
                    // the learning path and section ids are sent along.
                    if (learningPathId == 0) {
                        presenter.requestPasscodeClasses(
                            classesId, slotId, examId, passcode
                        )
                    } else {
                        presenter.requestLearningPathClassExam(
                            learningPathId, learningPathSectionId, classesId, slotId, examId, passcode
                        )
                    }
                }
            }
        }
    }

    /**
     * If the fragment has no arguments every field keeps its default: ids 0, empty content type,
     * not from schedule, empty list.
     */
    fun readArguments() {
        arguments?.let {
            examId = it.getInt(ARGS_EXAM_ID)
            onboardId = it.getInt(ARGS_ONBOARD_ID)
            onboardSectionId = it.getInt(ARGS_ONBOARD_SECTION_ID)
            learningPathId = it.getInt(ARGS_LEARNINGPATH_ID)
            learningPathSectionId = it.getInt(ARGS_LEARNINGPATH_SECTION_ID)
            learningPathType = it.getInt(ARGS_LEARNINGPATH_TYPE)
            courseId = it.getInt(ARGS_COURSE_ID)
            courseSectionId = it.getInt(ARGS_COURSE_SECTION_ID)
            classesId = it.getInt(ARGS_CLASSES_ID)
            slotId = it.getInt(ARGS_SLOT_ID)
            contentType = it.getString(ARGS_CONTENT_TYPE) ?: ""
            fromSchedule = it.getBoolean(ARGS_IS_FROM_SCHEDULE)
            // An absent list becomes an empty ArrayList, so schedulePathList is never null.
            schedulePathList =
                it.getParcelableArrayList(ARGS_SCHEDULE_PATH_LIST) ?: ArrayList()
        }
    }

    /**
     * Looks up every bottom view on the activity, then tells the presenter the view is ready, only
     * after all eight fields are assigned.
     */
    override fun bindBottomViews() {
        layoutBottom = baseActivity.findViewById(R.id.layoutBottom)
        imgIconBottom = baseActivity.findViewById(R.id.imgIconBottom)
        tvNameBottom = baseActivity.findViewById(R.id.tvNameBottom)
        btnBottom = baseActivity.findViewById(R.id.btnBottom)
        layoutBottomSchedule = baseActivity.findViewById(R.id.layoutBottomSchedule)
        tvNameBottomSchedule = baseActivity.findViewById(R.id.tvNameBottomSchedule)
        iconNextSchedule = baseActivity.findViewById(R.id.iconNextSchedule)
        iconBackSchedule = baseActivity.findViewById(R.id.iconBackSchedule)
        presenter.notifyViewReady()
    }

    /**
     * Reads dataManager for the network check, so setDataManager must already have run; when the
     * check fails no request is made and the loading state is not changed here.
     */
    override fun loadContent() {
        if (NetworkChecker.checkNetworkConnected(baseActivity, true, dataManager)) {
            when (contentType) {
                "exam.exam" -> presenter.loadExamDetail(examId)
                "onboard.onboard" -> presenter.loadOnboardSectionExamDetail(
                    onboardId, onboardSectionId, slotId, examId
                )
                "course.course" -> {
                    // Same priority as onPasscodeSubmitted: no onboard and no learning path means
                    // a standalone course, then onboard, then learning path. Unlike the passcode
                    // call, the learning path variant also sends learningPathType.
                    if (onboardId == 0 && learningPathId == 0) {
                        presenter.loadCourseExamDetail(
                            courseId, courseSectionId, slotId, examId
                        )
                    } else if (onboardId != 0) {
                        presenter.loadOnboardSectionCourseSectionExamDetail(
                            onboardId, onboardSectionId, courseId, courseSectionId, slotId, examId
                        )
                    } else {
                        presenter.loadLearningPathSectionCourseSectionExamDetail(
                            learningPathId, learningPathSectionId, learningPathType, courseId, courseSectionId, slotId, examId
                        )
                    }
                }
                "learning_path.learningpath" -> {
                    presenter.loadLearningPathSectionExamDetail(
                        learningPathId,
                        learningPathSectionId,
                        learningPathType,
                        slotId,
                        examId
                    )
                }
                "event.event" -> {
                    // Classes send the schedule flag and the learning path ids on every call, and
                    // the presenter receives them whether or not they are 0.
                    presenter.loadClassesExamDetail(
                        classesId, slotId, examId, fromSchedule, learningPathId, learningPathSectionId
                    )
                }
            }
        }
    }

    fun setupContent() {
        val layoutManager = LinearLayoutManager(baseActivity)
        // Every call adds one more SpacingItemDecoration to the same RecyclerView.
        view!!.findViewById<RecyclerView>(R.id.rvItem).layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(R.id.rvItem)
            .addItemDecoration(SpacingItemDecoration(16))
        view!!.findViewById<RecyclerView>(R.id.rvItem).adapter = adapter

        // The label is computed from the submit count, the status and is_allow_test; only its
        // isEnable is used, and only in the non-schedule branch.
        val examHintHelper = ExamHintHelper(baseActivity, dataManager)
        val label = examHintHelper.getExamStatusLabel(
            myExam.progress.count_submit,
            myExam.progress.status,
            myExam.progress.is_allow_test
        )

        if (fromSchedule) {
            layoutBottom.visibility = View.GONE
            ContentUtils.tintNavIcons(dataManager, iconBackSchedule, iconNextSchedule)
            // Matches entries by slot id; when no entry matches, index is 0. Example: five entries
            // with a match at indexSlot 3 show "3 / 5"; the next entry is schedulePathList[3] and
            // the previous one is schedulePathList[1].
            val matchedItem = schedulePathList.firstOrNull { it.slot?.id == myExam.slot?.id }
            val index = matchedItem?.indexSlot ?: 0
            // With zero or one entry there is nowhere to move, so the navigation bar stays hidden.
            if (schedulePathList.size > 1) {
                layoutBottomSchedule.visibility = View.VISIBLE
                tvNameBottomSchedule.text = String.format("%d / %d", index, schedulePathList.size)
                // The first entry, or an exam matching no entry, hides Back and the last hides Next.
                if (index <= 1) {
                    iconBackSchedule.visibility = View.INVISIBLE
                } else if (index == schedulePathList.size) {
                    iconNextSchedule.visibility = View.INVISIBLE
                }
                // Neighbouring Talsazo courses without permission cannot be opened
                if (index < schedulePathList.size
                    && schedulePathList[index].slot?.content?.content_type?.code_sub == "course.coniclex"
                ) {
                    if (schedulePathList[index].slot?.content?.has_permission == false) {
                        tintImage(iconNextSchedule, dataManager.buttonDisableColor)
                        iconNextSchedule.isClickable = false
                    }
                }
                // index > 1 makes sure a previous entry exists at index - 2 before it is read.
                if (index > 1 && schedulePathList[index - 2].slot?.content?.content_type?.code_sub == "course.coniclex") {
                    if (schedulePathList[index - 2].slot?.content?.has_permission == false) {
                        tintImage(iconBackSchedule, dataManager.buttonDisableColor)
                        iconBackSchedule.isClickable = false
                    }
                }
                // View.setOnClickListener makes the view clickable again, which undoes the
                // isClickable = false above, so the permission check is repeated inside the
                // listener.
                iconNextSchedule.setOnClickListener { view: View ->
                    if (schedulePathList[index].slot?.content?.content_type?.code_sub == "course.coniclex") {
                        if (schedulePathList[index].slot?.content?.has_permission == false) {
                            Logger.debug("-")
                            return@setOnClickListener
                        }
                    }
                    // Passes the current 1-based position; the host activity decides which entry
                    // to open.
                    scheduleListener?.onNextSchedule(index)
                }
                iconBackSchedule.setOnClickListener { view: View ->
                    if (schedulePathList[index - 2].slot?.content?.content_type?.code_sub == "course.coniclex") {
                        if (schedulePathList[index - 2].slot?.content?.has_permission == false) {
                            Logger.debug("-")
                            return@setOnClickListener
                        }
                    }
                    // Reached only when the previous entry is not a "course.coniclex" entry whose
                    // has_permission is false.
                    scheduleListener?.onBackSchedule(index)
                }
            } else {
                layoutBottomSchedule.visibility = View.GONE
            }
        } else {
            // Outside a schedule only the exam action bar is used, and attachBottomLayout gets the
            // label's isEnable for it.
            layoutBottomSchedule.visibility = View.GONE
            attachBottomLayout(
                view!!.findViewById<RecyclerView>(R.id.rvItem),
                layoutManager,
                layoutBottom,
                label.isEnable
            )
        }
    }

    /**
     * Both branches apply the same passcode rules and differ only in the fallback. is_dependency
     * == false goes straight to the test; true or null goes through the prerequisite screen.
     * Example: with is_passcode true, progress_exam present, is_allow_test true and result_status
     * 0, the passcode is asked; with result_status 1 the test starts without it.
     */
    private fun handleBottomClick(view: View) {
        // A passcode-protected exam asks for the passcode before it starts
        if (myExam.is_dependency == false) {
            if (myExam.progress.progress_exam == null && myExam.is_passcode) {
                onPasscodeRequired()
            } else if (myExam.progress.is_allow_test && myExam.progress.result_status == 0 && myExam.is_passcode) {
                onPasscodeRequired()
            } else {
                onLocked()
            }
        } else {
            if (myExam.progress.progress_exam == null && myExam.is_passcode) {
                onPasscodeRequired()
            } else if (myExam.progress.is_allow_test && myExam.progress.result_status == 0 && myExam.is_passcode) {
                onPasscodeRequired()
            } else {
                onStartTest()
            }
        }
    }

    fun bindAdapter() {
        // Only "exam.exam" sets the flag, and the adapter gets the current exam, classesId and the
        // criteria, which may be null.
        if (contentType == "exam.exam") isExamContent = true
        adapter.setup(
            baseActivity,
            dataManager,
            myExam,
            classesId,
            criteria,
            isExamContent
        )
        // This fragment is passed twice, once as the start-test listener and once as the submit
        // listener.
        adapter.setListeners(this, this, addToPlaylistListener)
    }

    /**
     * Uses myExam, so it must run after an exam has loaded; it also sets the button's click
     * handler.
     */
    override fun showBottomBar() {
        imgIconBottom.visibility = View.VISIBLE
        imgIconBottom.setImageResource(R.drawable.ic_v2_total_time)
        // A test_time type of 0 shows the "unlimited" text; any other type formats duration,
        // truncated by toInt, as a localized duration.
        tvNameBottom.text = if (myExam.condition.test_time.type == 0) {
            dataManager.getDict("unlimited")
        } else {
            DateTimeHelper.formatLocalizedDuration(
                dataManager,
                myExam.condition.test_time.duration.toInt()
            )
        }
        // The button text is the dictionary entry whose key is the progress status_label.
        btnBottom.text = dataManager.getDict(myExam.progress.status_label)
        btnBottom.setOnClickListener { view: View -> handleBottomClick(view) }
    }

    /**
     * Keys shared by newInstance and readArguments; a key written by one and read by the other
     * must stay the same.
     */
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
         * Every field readArguments reads is written here, so a fragment built through this method
         * never relies on the 0 defaults for an absent key.
         */
        fun newInstance(
            examId: Int,
            onboardId: Int,
            onboardSectionId: Int,
            learningPathId: Int,
            learningPathSectionId: Int,
            learningPathType: Int,
            courseId: Int,
            courseSectionId: Int,
            classesId: Int,
            slotId: Int,
            contentType: String,
            fromSchedule: Boolean,
            schedulePathList: ArrayList<SchedulePath>
        ): ExamFragment {
            val fragment = ExamFragment()
            val args = Bundle()
            args.putInt(ARGS_EXAM_ID, examId)
            args.putInt(ARGS_COURSE_ID, courseId)
            args.putInt(ARGS_COURSE_SECTION_ID, courseSectionId)
            args.putInt(ARGS_LEARNINGPATH_ID, learningPathId)
            args.putInt(ARGS_LEARNINGPATH_SECTION_ID, learningPathSectionId)
            args.putInt(ARGS_LEARNINGPATH_TYPE, learningPathType)
            args.putInt(ARGS_ONBOARD_ID, onboardId)
            args.putInt(ARGS_ONBOARD_SECTION_ID, onboardSectionId)
            args.putInt(ARGS_CLASSES_ID, classesId)
            args.putInt(ARGS_SLOT_ID, slotId)
            args.putString(ARGS_CONTENT_TYPE, contentType)
            args.putBoolean(ARGS_IS_FROM_SCHEDULE, fromSchedule)
            // The schedule list is stored as a parcelable list, so SchedulePath must be
            // Parcelable.
            args.putParcelableArrayList(ARGS_SCHEDULE_PATH_LIST, schedulePathList)
            fragment.arguments = args
            return fragment
        }
    }
}
