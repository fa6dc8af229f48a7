/*
 * Shows the detail of one class or event in a RecyclerView and drives a bottom bar that lives in
 * the host activity's layout. The flow runs onAttach (host listeners), onCreate (injection,
 * presenter attach, arguments), onViewCreated (view binding, then loading), with the presenter
 * answering through onClassDataLoaded and the other ClassDetailView callbacks. Loaded data is kept
 * in fields so that setupAdapter, setupRecyclerView, updateBottomBar and the click handlers can
 * read it later. When opened from a schedule, the bottom bar becomes a "current / total" navigator
 * over schedulePathList; otherwise it shows the class's own bottom action.
 */
package app.classes4

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.SessionCallbacks
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Curriculum
import com.talsazo.hrd.data.model.response.success.classes.ScheduleList
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.obsaren.Obsaren
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.survey.SurveyList
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.prerequisite.PrerequisiteActivity
import com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.CancelClassListener
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.TagHelper
import com.santalu.emptyview.EmptyView
import app.event.holder.EventViewHolder
import extensions.EndlessScrollHelper
import extensions.ViewStyler
import javax.inject.Inject
import logging.Logger
import schedule.ScheduleListener

/**
 * Acts as the presenter's view, the adapter's event-item listener and its tag listener, so the
 * adapter's clicks come back to this fragment.
 */
class ScheduleFragment : BaseFragment(), ClassDetailView, EventViewHolder.EventItemListener,
    TagHelper.TagListener {
    /**
     * These five listeners are filled in onAttach by casting the host context, so the host
     * activity must implement every one of them.
     */
    private lateinit var baseQrcodeListener: SessionCallbacks
    private lateinit var classesCancelListener: CancelClassListener
    private var scheduleItemListener: ScheduleListener? = null
    /**
     * The bottom-bar views are looked up in the host activity, not in this fragment's own layout.
     */
    private lateinit var layoutBottom: LinearLayout
    private lateinit var btnBottom: ButtonCustom
    private lateinit var tvNameBottom: TextViewCustom

    private lateinit var layoutBottomSchedule: LinearLayout
    private lateinit var tvNameBottomSchedule: TextViewCustom
    private lateinit var iconNextSchedule: ImageView
    private lateinit var iconBackSchedule: ImageView

    /**
     * Filled from the arguments bundle in readArguments; zero means the key was absent.
     */
    private var classesId = 0
    private var contentId = 0
    private var contentSectionId = 0
    private var eventProgramId = 0
    private var learningPathType = 0
    /**
     * Set from the presenter's result. isEventContent below is derived instead from contentType.
     */
    private var isEventSelected = false
    private var isFromSchedule = false
    private var isEventContent = false
    private var slotId = 0
    private var extraList: ArrayList<Any>? = null
    private lateinit var multiContentListener: MultiContentListener
    private lateinit var addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener



    /**
     * Passed to the adapter unchanged; this fragment itself does not act on it.
     */
    private var isSelectFromClassProgram = false

    @Inject
    lateinit var presenter: ClassDetailPresenter

    @Inject
    lateinit var adapter: ClassDetailAdapter

    /**
     * Assigned only through setDataManager. Any method that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager
    private lateinit var mClasses: Classes

    /** The class shown, once loaded (the host opens its sessions and check-in with it). */
    val classes: Classes? get() = if (::mClasses.isInitialized) mClasses else null
    /**
     * Set together with mClasses and the other loaded values in onClassDataLoaded; the adapter
     * receives all of them as one snapshot.
     */
    private lateinit var mSessionList: List<Curriculum.DateList>
    private var publicRequest: PublicRequest? = null
    private var scheduleList: ScheduleList? = null
    private lateinit var mSurveyList: SurveyList
    private var criteria: Criteria? = null
    private var obsaren: Obsaren? = null
    /**
     * Only ever this empty map in the code shown; it is passed unchanged to
     * RelatedMaterialActivity on a tag click.
     */
    private var relatedFilters: HashMap<String, Any?> = HashMap()

    /**
     * Chooses the load route in loadData. The default empty string matches no branch, so nothing
     * is loaded unless an argument or setContentType sets it.
     */
    private var contentType: String = ""


    /**
     * One entry per schedule slot, in order. updateBottomBar treats each entry's indexSlot as a
     * 1-based position within this list.
     */
    private var schedulePathList: ArrayList<SchedulePath> = ArrayList()


    override fun getLayoutResId() = R.layout.view_recyclerview
    /**
     * The views are bound before the presenter binds the data manager because setDataManager tints
     * btnBottom straight away.
     */
    override fun bindViews() {
        with(hostActivity) {
            layoutBottom = findViewById(R.id.layoutBottom)
            tvNameBottom = findViewById(R.id.tvNameBottom)
            btnBottom = findViewById(R.id.btnBottom)
            layoutBottomSchedule = findViewById(R.id.layoutBottomSchedule)
            tvNameBottomSchedule = findViewById(R.id.tvNameBottomSchedule)
            iconNextSchedule = findViewById(R.id.iconNextSchedule)
            iconBackSchedule = findViewById(R.id.iconBackSchedule)
        }
        presenter.bindDataManager()
    }

    /**
     * Keys must match those written in newInstance. A missing int key reads as 0, a missing
     * boolean as false, and a missing list becomes empty.
     */
    fun readArguments() {
        arguments?.also {
            classesId = it.getInt("ARGS_CLASSES_ID")
            setContentId(it.getInt("ARGS_CONTENT_ID"))
            setContentSectionId(it.getInt("ARGS_CONTENT_SECTION_ID"))
            val contentType = it.getString("ARGS_CONTENT_TYPE")
            setContentType(contentType ?: "")
            isFromSchedule = it.getBoolean("ARGS_IS_FROM_SCHEDULE")
            schedulePathList =
                it.getParcelableArrayList<SchedulePath>("ARGS_SCHEDULE_PATH_LIST") ?: arrayListOf()
            eventProgramId = it.getInt("ARGS_EVENT_PROGRAM_ID")
            learningPathType = it.getInt("ARGS_LEARNINGPATH_TYPE")
            slotId = it.getInt("ARGS_SLOT_ID")
            isSelectFromClassProgram = it.getBoolean("ARGS_IS_SELECT_FORM_CLASS_PROGRAM")
        }
    }

    /**
     * Both empty-state methods use the safe call on view, so they do nothing if called before the
     * view exists or after it is gone.
     */
    override fun showEmptyState() {
        view?.findViewById<EmptyView>(ViewIds.emptyView)?.showLoading()
    }

    override fun hideEmptyState() {
        view?.findViewById<EmptyView>(ViewIds.emptyView)?.showContent()
    }

    /**
     * Does nothing when the network check fails (its second argument is true) or when contentType
     * matches neither branch; the presenter is expected to answer through onClassDataLoaded or an
     * error callback.
     */
    override fun loadData() {
        if (NetworkChecker.checkNetworkConnected(hostActivity, true, mDataManager)) {
            when (contentType) {
                "event.event" -> {
                    presenter.loadClassDetail(
                        classesId,
                        isFromSchedule,
                        contentId,
                        contentSectionId
                    )
                }

                "learning_path.learningpath" -> {
                    // A non-zero program id means the learning path item belongs to an event
                    // program, so the program variant is loaded with that id.
                    if (eventProgramId != 0) {
                        presenter.loadProgramEventDetail(
                            classesId,
                            contentId,
                            contentSectionId,
                            learningPathType,
                            eventProgramId,
                            isFromSchedule
                        )
                    } else {
                        presenter.loadEventDetail(
                            classesId,
                            isFromSchedule,
                            contentId,
                            contentSectionId,
                            learningPathType
                        )
                    }
                }
            }
        }
    }

    /**
     * Presenter callback. It stores every value before building the adapter, because setupAdapter
     * and setupRecyclerView read those fields and not the parameters.
     */
    override fun onClassDataLoaded(
        mClasses: Classes,
        mSessionList: List<Curriculum.DateList>,
        list: ScheduleList?,
        obsaren: Obsaren?,
        mSurveyList: SurveyList,
        request: PublicRequest?,
        isEventContent: Boolean,
        criteria: Criteria?,
        extraList: ArrayList<Any>?
    ) {
        this.mClasses = mClasses
        this.mSessionList = mSessionList
        scheduleList = list
        this.obsaren = obsaren
        this.mSurveyList = mSurveyList
        this.publicRequest = request
        this.isEventSelected = isEventContent
        this.criteria = criteria
        this.extraList = extraList

        setupAdapter()
        setupRecyclerView()
        // Runs last so the presenter refreshes the view only after the adapter and list are in
        // place.
        presenter.refreshView()
    }

    fun setupAdapter() {
        // For example, contentType "event.event" sets isEventContent to true, while
        // "learning_path.learningpath" leaves it false.
        if (contentType == "event.event") {
            isEventContent = true
        }
        adapter.setData(
            hostActivity,
            mDataManager,
            mClasses,
            mSessionList,
            scheduleList,
            obsaren,
            mSurveyList,
            extraList,
            publicRequest,
            isEventSelected,
            contentId,
            contentSectionId,
            learningPathType,
            isFromSchedule,
            criteria,
            isEventContent,
            isSelectFromClassProgram
        )
        // The fragment is passed twice, once as the event-item listener and once as the tag
        // listener.
        adapter.setListeners(this, this, baseQrcodeListener, addToPlaylistListener, multiContentListener)
    }

    fun setContentType(contentType: String) {
        this.contentType = contentType
    }

    fun setContentId(contentId: Int) {
        this.contentId = contentId
    }

    fun setContentSectionId(contentSectionId: Int) {
        this.contentSectionId = contentSectionId
    }

    fun setupRecyclerView() {
        val viewLayoutManager = LinearLayoutManager(hostActivity)
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).layoutManager = viewLayoutManager
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).adapter = adapter
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).apply {
            // The check-in flag is used only when the class has a transaction progress. For
            // example, when transaction or progress is null, false is passed whatever
            // is_display_check_in_button says.
            EndlessScrollHelper.attachBottomLayout(
                this, viewLayoutManager, layoutBottom,
                if (mClasses.transaction?.progress != null) mClasses.is_display_check_in_button else false
            )
        }
    }

    /**
     * Besides storing the manager, this colours the check-in button, so btnBottom must already be
     * bound.
     */
    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        ViewStyler.applyBackgroundColor(btnBottom, mDataManager.buttonCheckInColor)
    }

    /**
     * Chooses between the schedule navigator (isFromSchedule) and the class's own bottom action.
     * Only one of the two bottom layouts stays visible.
     */
    override fun updateBottomBar() {
        if (isFromSchedule) {
            layoutBottom.visibility = View.GONE
            ContentUtils.tintNavIcons(mDataManager, iconBackSchedule, iconNextSchedule)
            // A schedule with a single entry gets no navigator at all.
            if (schedulePathList.size > 1) {
                layoutBottomSchedule.visibility = View.VISIBLE
                // The current slot is found by content id. It matches eventProgramId when a
                // program id is set and the slot is an event program, and classesId in every other
                // case.
                val currentItem = schedulePathList.firstOrNull { scheduleItem ->
                    val contentTypeEvent =
                        scheduleItem.slot?.content?.content_type?.code
                    // check isEventProgram
                    if (eventProgramId != 0 && contentTypeEvent == "event_program.eventprogram") {
                        scheduleItem.slot?.content?.id == eventProgramId
                    } else {
                        scheduleItem.slot?.content?.id == classesId
                    }
                }

                // A position of 0 means no slot matched. For example, a match with indexSlot 2 in
                // a list of 4 shows "2 / 4".
                val currentIndex: Int = currentItem?.indexSlot ?: 0
                tvNameBottomSchedule.text =
                    String.format("%d / %d", currentIndex, schedulePathList.size)

                // hide the arrow at either end of the schedule
                if (currentIndex == 1) {
                    iconBackSchedule.visibility = View.INVISIBLE
                } else if (currentIndex == schedulePathList.size) {
                    iconNextSchedule.visibility = View.INVISIBLE
                }

                // update permission item next course
                if (currentIndex < schedulePathList.size && schedulePathList[currentIndex].slot?.content?.content_type?.code_sub == "course.coniclex") {
                    // Because positions are 1-based, the next slot sits at list index
                    // currentIndex. For example, position 2 of 4 checks schedulePathList[2].
                    if (schedulePathList[currentIndex].slot?.content?.has_permission == false) {
                        ViewStyler.applyTint(
                            iconNextSchedule,
                            mDataManager.buttonDisableColor
                        )
                        iconNextSchedule.isClickable = false
                    }
                }
                // update permission item back course
                if (currentIndex > 1 && schedulePathList[currentIndex - 2].slot?.content?.content_type?.code_sub == "course.coniclex") {
                    // The previous slot sits at list index currentIndex - 2. For example, position
                    // 3 checks schedulePathList[1].
                    if (schedulePathList[currentIndex - 2].slot?.content?.has_permission == false) {
                        ViewStyler.applyTint(
                            iconBackSchedule,
                            mDataManager.buttonDisableColor
                        )
                        iconBackSchedule.isClickable = false
                    }
                }

                // The listeners repeat the permission check so that a blocked neighbour only logs,
                // even though the icon stays in the layout. The click passes the 1-based position
                // and leaves it to the host to move.
                iconNextSchedule.setOnClickListener {
                    if (schedulePathList[currentIndex].slot?.content?.content_type?.code_sub == "course.coniclex" && schedulePathList[currentIndex].slot?.content?.has_permission == false) {
                        Logger.debug("-")
                    } else {
                        scheduleItemListener?.onNextSchedule(currentIndex)
                    }
                }
                // Positions below 2 have no previous slot, so a click there only logs.
                iconBackSchedule.setOnClickListener {
                    if (currentIndex < 2 || (schedulePathList[currentIndex - 2].slot?.content?.content_type?.code_sub == "course.coniclex" && schedulePathList[currentIndex - 2].slot?.content?.has_permission == false)) {
                        Logger.debug("-")
                    } else {
                        scheduleItemListener?.onBackSchedule(currentIndex)
                    }
                }

            } else {
                layoutBottomSchedule.visibility = View.GONE
            }
        } else {
            layoutBottomSchedule.visibility = View.GONE
            // Outside a schedule, the class bottom bar is filled from the loaded class, so
            // mClasses and mDataManager must both be set by this point.
            bindClassBottom(
                layoutBottom, tvNameBottom, btnBottom, mClasses, mDataManager, isFromSchedule,
                contentId, contentSectionId
            )
        }
    }

    override fun onServiceError(code: Int) {
        ServiceResult.onAlertError(hostActivity, code, mDataManager)
    }

    override fun onCancelClick() {
        classesCancelListener.onClassesCancel()
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each cast throws ClassCastException if the host does not implement that interface.
        classesCancelListener = context as CancelClassListener
        baseQrcodeListener = context as SessionCallbacks
        scheduleItemListener = context as ScheduleListener
        multiContentListener = context as MultiContentListener
        addToPlaylistListener = context as PlaylistPermissionUtil.OnAddToPlaylistListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView and before any other use of presenter or adapter.
        fragmentComponent.inject(this)
        presenter.attachView(this)
        // Arguments are read here, before onViewCreated triggers loadData, which depends on them.
        readArguments()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            hostActivity.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding first runs presenter.bindDataManager, which loadData needs for the network
        // check.
        bindViews()
        loadData()
    }

    override fun onDependencyClick() {
        // With a section id, the prerequisite screen gets the full path context. Without one, it
        // gets only the class id. Both routes pass the "event.event" type.
        if (contentSectionId != 0) {
            PrerequisiteActivity.launch(
                hostActivity,
                contentId,
                contentSectionId,
                classesId,
                eventProgramId,
                learningPathType,
                "event.event",
                slotId,
                schedulePathList
            )
        } else {
            PrerequisiteActivity.launchForContent(
                hostActivity,
                classesId,
                "event.event"
            )
        }
    }

    override fun onTagClick(tagItem: BaseTagType.TagContent) {
        // A tag with a null id is sent as 0.
        RelatedMaterialActivity.start(
            hostActivity,
            tagItem.name,
            "tag",
            mClasses.id,
            false,
            relatedFilters,
            tagItem.id ?: 0
        )
    }

    /**
     * The error is logged, shown as a toast, and then handed to ServiceResult for the host
     * activity.
     */
    override fun onError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(hostActivity, error)
    }

    companion object Factory {
        /**
         * Writes every argument under the same keys that readArguments reads. Adding an argument
         * needs both sides changed.
         */
        fun newInstance(
            classesId: Int, contentId: Int, contentSectionId: Int,
            eventProgramId: Int, learningPathType: Int,
            contentType: String,
            isFromSchedule: Boolean, slotId: Int,
            schedulePathList: ArrayList<SchedulePath>,
            isSelectFromClassProgram: Boolean
        ): ScheduleFragment {
            return ScheduleFragment().apply {
                arguments = Bundle().apply {
                    putInt("ARGS_CLASSES_ID", classesId)
                    putInt("ARGS_CONTENT_ID", contentId)
                    putInt("ARGS_CONTENT_SECTION_ID", contentSectionId)
                    putString("ARGS_CONTENT_TYPE", contentType)
                    putBoolean("ARGS_IS_FROM_SCHEDULE", isFromSchedule)
                    putParcelableArrayList("ARGS_SCHEDULE_PATH_LIST", schedulePathList)
                    putInt("ARGS_EVENT_PROGRAM_ID", eventProgramId)
                    putInt("ARGS_LEARNINGPATH_TYPE", learningPathType)
                    putInt("ARGS_SLOT_ID", slotId)
                    putBoolean("ARGS_IS_SELECT_FORM_CLASS_PROGRAM", isSelectFromClassProgram)
                }
            }
        }

    }
}
