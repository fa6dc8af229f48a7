/*
 * Shows one exam's details in a list and drives two bars that belong to the host activity: an
 * enroll bar showing the test time, and a schedule bar for stepping between slots. In onCreate it
 * injects its dependencies, attaches the presenter and reads its arguments. Once the view exists
 * it binds the host's bar views, lets the presenter set them up, and requests the exam according
 * to the content type. The presenter replies through onExamLoaded, which fills the adapter and
 * wires the list and the bars. The host must implement EnrollListener, ScheduleListener and the
 * playlist listener, because onAttach casts the context to each of them.
 */
package app.exam4

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.decoration.SpacingItemDecoration
import app.exam.header.ExamViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.prerequisite.PrerequisiteActivity
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.santalu.emptyview.EmptyView
import javax.inject.Inject
import logging.Logger
import schedule.ScheduleListener
import extensions.EndlessScrollHelper
import extensions.ViewStyler

class ExamFragment : BaseFragment(), ExamView, ExamViewHolder.TestClickListener {
    /**
     * Implemented by the host activity. The bottom Enroll button and onStartTest both report the
     * loaded exam's id through it.
     */
    interface EnrollListener {
        fun onEnroll(examId: Int)
    }

    private lateinit var enrollListener: EnrollListener
    private lateinit var onAddToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener
    private var scheduleListener: ScheduleListener? = null
    private lateinit var bottomLayout: LinearLayout
    private lateinit var bottomIcon: ImageView
    private lateinit var bottomNameTextView: TextViewCustom
    private lateinit var bottomButton: ButtonCustom

    @Inject
    lateinit var adapter: ExamAdapter
    private var examId: Int = 0
    private var slotId: Int = 0
    private var learningPathId: Int = 0
    private var learningPathSectionId: Int = 0
    private var learningPathType: Int = 0
    /**
     * Chooses which presenter request loadData makes. Any value other than the two codes checked
     * there loads nothing.
     */
    private var contentType: String = ""
    private var isFromSchedule: Boolean = false
    private var schedulePathList: ArrayList<SchedulePath> = ArrayList()
    private var isExamContent: Boolean = false

    private lateinit var scheduleLayout: LinearLayout
    private lateinit var tvNameBottomSchedule: TextViewCustom
    private lateinit var iconNextSchedule: ImageView
    private lateinit var iconBackSchedule: ImageView

    /**
     * Assigned only in applyTheme. loadData, setupAdapter and the bar code read it, so applyTheme
     * must run before onViewCreated calls loadData.
     */
    private lateinit var dataManager: DataManager
    /**
     * Assigned only in onExamLoaded. setupAdapter, showBottomBar and the enroll handlers read it,
     * and reading it before the exam arrives throws UninitializedPropertyAccessException.
     */
    private lateinit var exam: Exam
    private var criteria: Criteria? = null

    @Inject
    lateinit var presenter: ExamPresenter

    companion object ArgsFactory {
        fun newInstance(
                examId: Int,
                slotId: Int,
                learningPathId: Int,
                learningPathSectionId: Int,
                learningPathType: Int,
                contentType: String,
                isFromSchedule: Boolean,
                mSchedulePathList: ArrayList<SchedulePath>
        ): ExamFragment {
            // The values go into the arguments Bundle rather than fields, so readArguments can
            // read them back after the system recreates the fragment.
            val fragment = ExamFragment()
            val args = Bundle()
            args.putInt("ARGS_EXAM_ID", examId)
            args.putInt("ARGS_LEARNINGPATH_ID", learningPathId)
            args.putInt("ARGS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            args.putString("ARGS_CONTENT_TYPE", contentType)
            args.putBoolean("ARGS_IS_FROM_SCHEDULE", isFromSchedule)
            args.putParcelableArrayList("ARGS_SCHEDULE_PATH_LIST", mSchedulePathList)
            args.putInt("ARGS_LEARNINGPATH_TYPE", learningPathType)
            args.putInt("ARGS_SLOT_ID", slotId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * A missing key leaves ints at 0 and the flag false, and a null string or list becomes empty.
     * For example, an absent slot id gives 0, which matches no schedule entry.
     */
    fun readArguments() {
        val args = this.arguments
        if (args != null) {
            examId = args.getInt("ARGS_EXAM_ID")
            slotId = args.getInt("ARGS_SLOT_ID")
            learningPathId = args.getInt("ARGS_LEARNINGPATH_ID")
            learningPathSectionId = args.getInt("ARGS_LEARNINGPATH_SECTION_ID")
            contentType = args.getString("ARGS_CONTENT_TYPE") ?: ""
            isFromSchedule = args.getBoolean("ARGS_IS_FROM_SCHEDULE")
            schedulePathList = args.getParcelableArrayList<SchedulePath>("ARGS_SCHEDULE_PATH_LIST") ?: ArrayList()
            learningPathType = args.getInt("ARGS_LEARNINGPATH_TYPE")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        loadData()
    }

    override fun applyTheme(mDataManager: DataManager) {
        this.dataManager = mDataManager
        bottomIcon.setColorFilter(Color.parseColor(mDataManager.primaryColor), PorterDuff.Mode.SRC_IN)
        ViewStyler.tintButton(bottomButton, mDataManager.primaryColor)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each cast throws ClassCastException if the host does not implement that interface.
        enrollListener = context as EnrollListener
        scheduleListener = context as ScheduleListener
        onAddToPlaylistListener = context as PlaylistPermissionUtil.OnAddToPlaylistListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first because presenter is an injected field. Arguments are read
        // last, and they are only used once the view exists.
        fragmentComponent.inject(this)
        presenter.attachView(this)
        readArguments()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the attachView in onCreate, so the presenter holds this view for the fragment's
        // whole lifetime, not just the view's.
        presenter.detachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The Enroll and schedule bars are the host's: they leave with this page (an enrolled exam's page has its own).
        bottomLayout.visibility = View.GONE
        scheduleLayout.visibility = View.GONE
    }

    fun bindViews() {
        // These views are looked up in the host activity, not in this fragment's layout, so they
        // are shared with whatever page the host shows next.
        bottomLayout = hostActivity.findViewById(R.id.layoutBottom)
        bottomIcon = hostActivity.findViewById(R.id.imgIconBottom)
        bottomNameTextView = hostActivity.findViewById(R.id.tvNameBottom)
        bottomButton = hostActivity.findViewById(R.id.btnBottom)

        scheduleLayout = hostActivity.findViewById<LinearLayout>(R.id.layoutBottomSchedule)
        tvNameBottomSchedule = hostActivity.findViewById(R.id.tvNameBottomSchedule)
        iconNextSchedule = hostActivity.findViewById(R.id.iconNextSchedule)
        iconBackSchedule = hostActivity.findViewById(R.id.iconBackSchedule)
        presenter.initView()
    }

    fun loadData() {
        // If there is no connection, no request is sent and the list stays empty.
        if (!NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)) {
            return
        }

        if (contentType == "exam.exam") {
            presenter.loadExamDetail(examId)
        } else if (contentType == "learning_path.learningpath") {
            presenter.loadLearningPathSectionExam(learningPathId, learningPathSectionId, learningPathType, slotId, examId)
        }
    }

    /**
     * criteria may be null and is handed to the adapter unchanged.
     */
    override fun onExamLoaded(mExam: Exam, criteria: Criteria?) {
        this.exam = mExam
        this.criteria = criteria

        presenter.hideProgress()

        setupAdapter()
        setupRecyclerView()
    }

    fun setupAdapter() {
        // Only "exam.exam" marks this as standalone exam content. Learning-path exams leave the
        // flag false.
        if (contentType == "exam.exam") {
            isExamContent = true
        }

        adapter.setup(hostActivity, dataManager, exam, criteria, isExamContent)
        adapter.setListeners(this, onAddToPlaylistListener)
    }

    fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(hostActivity)
        // Requires the fragment's view to still exist; view!! throws if the result arrives after
        // onDestroyView.
        view!!.findViewById<RecyclerView>(ViewIds.rvItem).layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(ViewIds.rvItem).addItemDecoration(SpacingItemDecoration(16))
        view!!.findViewById<RecyclerView>(ViewIds.rvItem).adapter = adapter

        // In schedule mode the enroll bar is hidden and only the slot navigator can appear.
        if (isFromSchedule) {
            Logger.debug("mSchedule slotId" + slotId)
            bottomLayout.visibility = View.GONE
            ContentUtils.tintNavIcons(dataManager, iconBackSchedule, iconNextSchedule)
            // A single slot has nowhere to step to, so the navigator is shown only for two or more
            // slots.
            if (schedulePathList.size > 1) {
                scheduleLayout.visibility = View.VISIBLE
                val mSchedule = schedulePathList.firstOrNull { it.id == slotId }
                // indexSlot is used as a 1-based position. With 4 slots and this slot at 3, the
                // label reads "3 / 4", the next slot is schedulePathList[3] and the previous one
                // is [1]. If slotId matches no entry, it falls back to 0.
                val indexSlot = mSchedule?.indexSlot ?: 0
                Logger.debug("mScheduleUn" + schedulePathList.getOrNull(indexSlot)?.id + " slotId" + slotId)
                tvNameBottomSchedule.text = String.format("%d / %d", indexSlot, schedulePathList.size)

                iconBackSchedule.visibility = View.VISIBLE
                iconNextSchedule.visibility = View.VISIBLE
                // The first slot hides Back and the last slot hides Next. Because the list has at
                // least two entries, both cases cannot apply at once.
                if (indexSlot == 1) {
                    iconBackSchedule.visibility = View.INVISIBLE
                } else if (indexSlot == schedulePathList.size) {
                    iconNextSchedule.visibility = View.INVISIBLE
                }

                // The bound check keeps the last slot from indexing past the end when it looks up
                // a next slot.
                if (indexSlot < schedulePathList.size && schedulePathList[indexSlot].slot?.content?.content_type?.code_sub == "course.coniclex") {
                    if (schedulePathList[indexSlot].slot?.content?.has_permission == false) {
                        ViewStyler.tintImage(iconNextSchedule, dataManager.buttonDisableColor)
                        iconNextSchedule.isClickable = false
                    }
                }

                // indexSlot - 2 is the 0-based index of the previous slot, so it exists only when
                // indexSlot is above 1.
                if (indexSlot > 1 && schedulePathList[indexSlot - 2].slot?.content?.content_type?.code_sub == "course.coniclex") {
                    if (schedulePathList[indexSlot - 2].slot?.content?.has_permission == false) {
                        ViewStyler.tintImage(iconBackSchedule, dataManager.buttonDisableColor)
                        iconBackSchedule.isClickable = false
                    }
                }

                iconNextSchedule.setOnClickListener {
                    // Setting a click listener makes a view clickable again, which undoes the
                    // isClickable = false above. That is why the permission test is repeated
                    // inside the handler.
                    if (schedulePathList[indexSlot].slot?.content?.content_type?.code_sub == "course.coniclex" && schedulePathList[indexSlot].slot?.content?.has_permission == false) {
                        Logger.debug("-")
                    } else {
                        // Passes the current 1-based position; the host resolves which slot comes
                        // next.
                        scheduleListener?.onNextSchedule(indexSlot)
                    }
                }

                iconBackSchedule.setOnClickListener {
                    // indexSlot < 2 also covers the first slot and an unmatched slot id, where no
                    // previous entry exists.
                    if (indexSlot < 2 || (schedulePathList[indexSlot - 2].slot?.content?.content_type?.code_sub == "course.coniclex" && schedulePathList[indexSlot - 2].slot?.content?.has_permission == false)) {
                        Logger.debug("-")
                    } else {
                        scheduleListener?.onPreviousSchedule(indexSlot)
                    }
                }
            } else {
                scheduleLayout.visibility = View.GONE
            }
        } else {
            scheduleLayout.visibility = View.GONE

            // Outside schedule mode, the enroll bar goes to the scroll helper together with
            // whether the exam allows enrolling.
            val rvItem = view?.findViewById<RecyclerView>(ViewIds.rvItem)!!
            EndlessScrollHelper.attach(rvItem, layoutManager, bottomLayout, exam.is_allow_enroll)
        }
    }

    override fun showBottomBar() {
        bottomIcon.visibility = View.VISIBLE
        bottomIcon.setImageResource(R.drawable.ic_v2_total_time)

        // A test-time type of 0 shows the localized "unlimited" text. Any other type formats the
        // duration after truncating it to Int, so 90.7 is passed as 90.
        val time = when(exam.condition.test_time.type) {
            0 -> dataManager.getDict("unlimited")
            else -> {
                val duration = exam.condition.test_time.duration.toInt()

                DateTimeHelper.formatLocalizedDuration(dataManager, duration)
            }
        }

        bottomNameTextView.text = time
        bottomButton.text = dataManager.getDict("enroll")
        // Set on every call, so it replaces any earlier listener on the shared host button.
        bottomButton.setOnClickListener { v -> onEnrollClick(v) }
    }

    private fun onEnrollClick(v: View) {
        // Reports the loaded exam's id, not the examId argument.
        enrollListener.onEnroll(exam.id)
    }

    override fun onStartTest() {
        enrollListener.onEnroll(exam.id)
    }

    override fun onEnrollStart() {
        // Opens the prerequisite screen for the argument examId, always with type "exam.exam",
        // whatever contentType this page was opened with.
        PrerequisiteActivity.launchForContent(hostActivity, examId, "exam.exam")
    }

    override fun showLoading() {
        view?.findViewById<EmptyView>(ViewIds.emptyView)?.showLoading()
    }

    override fun getLayoutResId(): Int
         = R.layout.view_recyclerview

    override fun showEmptyState() {
        view?.findViewById<EmptyView>(ViewIds.emptyView)?.showContent()
    }

    override fun showServiceError(errorCode: Int) {
        ServiceResult.onAlertError(hostActivity, errorCode, dataManager)
    }

    /**
     * Logs the message, shows it as a toast, then passes the throwable to ServiceResult for its
     * own handling.
     */
    override fun onError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(hostActivity, error)
    }
}
