/*
 * Shows the details of a class or a learning-path event as a RecyclerView list, with either an
 * enroll bar at the bottom or, when opened from a schedule, a previous/next bar for moving through
 * the schedule. newInstance packs the ids, the content type and the schedule path list into
 * arguments. onCreate injects the presenter and adapter, attaches the view and reads those
 * arguments back. onViewCreated finds the bottom-bar views in the host activity and then asks the
 * presenter to load. Data comes back through the ClassDetailView callbacks: onDataManagerReady
 * supplies the DataManager, and onClassesLoaded fills the adapter and configures the list and the
 * bars. Clicks go out to listener interfaces that the host activity must implement.
 */
package app.classes.ui

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.decoration.SpacingItemDecoration
import com.talsazo.bki.R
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
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.CancelClassListener
import com.talsazo.hrd.util.EnrollClickListener
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.TagHelper
import extensions.ViewStyler
import extensions.attachEndlessScroller
import kotlinx.android.synthetic.main.view_recyclerview.*
import logging.Logger
import schedule.ScheduleListener
import java.util.ArrayList
import java.util.HashMap
import javax.inject.Inject

/**
 * @Class Description: การแสดงรายละเอียด
 */
class ClassDetailFragment : BaseFragment(), ClassDetailView, TagHelper.TagListener {

    /**
     * Filled by fragmentComponent.inject in onCreate; the fragment attaches itself as the
     * presenter's view there and detaches in onDestroy.
     */
    @Inject
    lateinit var presenter: ClassDetailPresenter
    /**
     * Injected in onCreate, but it gets its data and listeners only in setupAdapter and is set on
     * rvItem only once onClassesLoaded has run.
     */
    @Inject
    lateinit var adapter: ClassDetailAdapter

    /**
     * Assigned only in onDataManagerReady. loadData, setupAdapter and bindBottomBar all read it,
     * so reaching them before that callback throws UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager
    /**
     * Assigned in onClassesLoaded; onTagClick, bindBottomBar and setupRecyclerView read it, so
     * they are only valid after the data has loaded.
     */
    private lateinit var mClasses: Classes
    private lateinit var mSessionList: List<Curriculum.DateList>
    private var scheduleList: ScheduleList? = null
    private var criteria: Criteria? = null
    private lateinit var enrollListener: EnrollClickListener
    private lateinit var classesCancelListener: CancelClassListener
    private lateinit var baseQrcodeListener: SessionCallbacks
    private lateinit var multiContentListener: MultiContentListener
    private lateinit var addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener
    /**
     * These bar views live in the host activity's layout, not in this fragment's view, and are
     * looked up in initViews.
     */
    private lateinit var layoutBottom: LinearLayout
    private lateinit var btnBottom: ButtonCustom
    private lateinit var tvNameBottom: TextViewCustom

    private lateinit var layoutBottomSchedule: LinearLayout
    private lateinit var tvNameBottomSchedule: TextViewCustom
    private lateinit var iconNextSchedule: ImageView
    private lateinit var iconBackSchedule: ImageView
    private var itemListener: ScheduleListener? = null
    private val tagParams = HashMap<String, Any?>()

    /**
     * The fields from here to learningPathType are set from arguments in readArguments; a missing
     * key leaves 0, false or an empty string.
     */
    private var classesId = 0
    private var contentId = 0
    private var contentSectionId = 0
    private var contentType = ""
    private var eventProgramId = 0
    private var isEnrolled: Boolean = false
    private var isFromSchedule: Boolean = false
    /**
     * Set to true in setupAdapter; nothing in this class sets it back to false.
     */
    private var isNewEvent = false
    private var schedulePathList = arrayListOf<SchedulePath>()
    private var isSelectFromClassProgram = false
    private var learningPathType = 0
    private var items: ArrayList<Any>? = null
    // ----------------------------------------------------------------------------------------------------------
    // initial instance
    // ----------------------------------------------------------------------------------------------------------

    override fun getLayoutResId(): Int {
        return R.layout.view_recyclerview
    }

    /**
     * Each cast throws ClassCastException if the host does not implement that interface, so the
     * activity must implement all six listeners.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.enrollListener = context as EnrollClickListener
        this.classesCancelListener = context as CancelClassListener
        this.baseQrcodeListener = context as SessionCallbacks
        this.itemListener = context as ScheduleListener
        this.multiContentListener = context as MultiContentListener
        this.addToPlaylistListener = context as PlaylistPermissionUtil.OnAddToPlaylistListener
    }

    /**
     * Injection has to come before attachView because presenter is lateinit. Arguments are read
     * here so the ids are in place before onViewCreated calls loadData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
        presenter.attachView(this)

        readArguments()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * The home (up) item triggers back navigation on the host, but the result of super is still
     * returned rather than true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            hostActivity.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * initViews must run first: it finds the bar views and calls passDataManagerToView, and
     * loadData reads mDataManager, which is assigned only in onDataManagerReady.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        loadData()
    }

    // ----------------------------------------------------------------------------------------------------------
    // method implemented
    // ----------------------------------------------------------------------------------------------------------

    override fun onTagClick(tagItem: BaseTagType.TagContent) {
        // Opens the related-material screen for the tapped tag, passing "tag" as the mode and the
        // loaded class id. A tag with no id is sent as 0.
        RelatedMaterialActivity.start(
            hostActivity,
            tagItem.name,
            "tag",
            mClasses.id,
            false,
            tagParams,
            tagItem.id ?: 0
        )
    }

    /**
     * Logs the error, shows it as a toast and then hands the throwable to ServiceResult. Because
     * toString is used, a null message appears as the text "null".
     */
    override fun onError(error: Throwable) {
        Logger.logError(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(hostActivity, error)
    }

    /**
     * Stores the loaded data before building anything. setupAdapter runs before setupRecyclerView
     * because the latter attaches the adapter, and refreshView is called only after both are done.
     */
    override fun onClassesLoaded(
        mClasses: Classes,
        mSessionList: List<Curriculum.DateList>,
        scheduleList: ScheduleList?,
        isEnrolled: Boolean,
        criteria: Criteria?,
        items: ArrayList<Any>?
    ) {
        this.mClasses = mClasses
        this.mSessionList = mSessionList
        this.scheduleList = scheduleList
        this.isEnrolled = isEnrolled
        this.criteria = criteria
        this.items = items

        setupAdapter()
        setupRecyclerView()

        presenter.refreshView()
    }

    /**
     * The empty view shows its loading state here; refreshEmptyView switches it to content.
     */
    override fun showEmptyState() {
        emptyView.showLoading()
    }

    override fun refreshEmptyView() {
        emptyView.showContent()
    }

    override fun showServiceError(errorCode: Int) {
        ServiceResult.onAlertError(hostActivity, errorCode, mDataManager)
    }

    /**
     * Tints btnBottom with the default enroll colour. This works only because initViews finds
     * btnBottom before it calls passDataManagerToView.
     */
    override fun onDataManagerReady(mDataManager: DataManager) {
        this.mDataManager = mDataManager

        ViewStyler.applyEnrollColor(btnBottom, mDataManager.buttonEnrollColor)
    }

    /**
     * The button label is the dictionary text for the enroll condition code, looked up with an
     * empty key when the condition is missing. The colour line uses !! and throws if
     * enroll_condition is null.
     */
    override fun bindBottomBar() {
        tvNameBottom.text = mClasses.name ?: ""
        btnBottom.text = mDataManager.getDict(mClasses.enroll_condition?.code ?: "")
        ViewStyler.applyEnrollColor(btnBottom, mClasses.enroll_condition!!.color)
        btnBottom.setOnClickListener { this.onEnrollButtonClick(it) }
    }


    // ----------------------------------------------------------------------------------------------------------
    // method
    // ----------------------------------------------------------------------------------------------------------

    private fun onEnrollButtonClick(view: View) {
        // Both supported content types call the same listener; for any other content type the
        // button does nothing.
        if (contentType == "event.event") {
            enrollListener.onEnrollClick()
        } else if (contentType == "learning_path.learningpath") {
            enrollListener.onEnrollClick()
        }
    }

    /**
     * index is the current 1-based slot, so schedulePathList[index] is the next entry. If the next
     * entry has sub-type course.coniclex and has_permission is false, the move is blocked; a null
     * has_permission lets it through.
     */
    private fun onNextScheduleClick(index: Int, view: View) {
        if (schedulePathList[index].slot?.content?.content_type?.code_sub == "course.coniclex") {
            val isHasPermission = schedulePathList[index].slot?.content?.has_permission
            if (isHasPermission == false) {
                Logger.log("-")
                return
            }
        }
        itemListener?.onNextSchedule(index)
    }

    /**
     * The previous entry is at index - 2 (slot 3 maps to element 1, which is slot 2). The
     * permission check uses that entry, but the listener still receives the current 1-based index,
     * not indexNew.
     */
    private fun onBackScheduleClick(index: Int, view: View) {
        val indexNew = index - 2
        if (schedulePathList[indexNew].slot?.content?.content_type?.code_sub == "course.coniclex") {
            val isHasPermission = schedulePathList[indexNew].slot?.content?.has_permission
            if (isHasPermission == false) {
                Logger.log("-")
                return
            }
        }
        itemListener?.onBackSchedule(index)
    }

    fun initViews() {
        layoutBottom = hostActivity.findViewById(R.id.layoutBottom)
        tvNameBottom = hostActivity.findViewById(R.id.tvNameBottom)
        btnBottom = hostActivity.findViewById(R.id.btnBottom)
        layoutBottomSchedule = hostActivity.findViewById(R.id.layoutBottomSchedule)
        tvNameBottomSchedule = hostActivity.findViewById(R.id.tvNameBottomSchedule)
        iconNextSchedule = hostActivity.findViewById(R.id.iconNextSchedule)
        iconBackSchedule = hostActivity.findViewById(R.id.iconBackSchedule)


        // Runs after the lookups because onDataManagerReady styles btnBottom.
        presenter.passDataManagerToView()
    }

    /**
     * Keys must match the ones written in newInstance. If arguments are null, every field keeps
     * its default.
     */
    fun readArguments() {
        val arguments = arguments
        if (arguments != null) {
            classesId = arguments.getInt("ARGS_CLASSES_ID")
            contentId = arguments.getInt("ARGS_CONTENT_ID")
            contentSectionId = arguments.getInt("ARGS_CONTENT_SECTION_ID")
            eventProgramId = arguments.getInt("ARGS_EVENT_PROGRAM_ID")
            contentType = arguments.getString("ARGS_CONTENT_TYPE") ?: ""
            isFromSchedule = arguments.getBoolean("ARGS_IS_FROM_SCHEDULE")
            // A missing list becomes empty, so setupRecyclerView later hides the schedule bar,
            // since its size is not greater than 1.
            schedulePathList = arguments.getParcelableArrayList("ARGS_SCHEDULE_PATH_LIST") ?: arrayListOf()
            learningPathType = arguments.getInt("ARGS_LEARNINGPATH_TYPE")
            isSelectFromClassProgram = arguments.getBoolean("ARGS_IS_SELECT_FORM_CLASS_PROGRAM")

        }
    }

    /**
     * Nothing loads when offline or when contentType is neither supported value. For learning
     * paths, a nonzero eventProgramId selects the event-program request and 0 selects the plain
     * event request.
     */
    fun loadData() {
        if (NetworkChecker.checkNetworkConnected(hostActivity, true, mDataManager)) {
            if (contentType == "event.event") {
                presenter.loadClassesDetail(classesId, isFromSchedule, contentId, contentSectionId)
            } else if (contentType == "learning_path.learningpath") {
                if (eventProgramId != 0) {
                    presenter.loadEventProgramDetail(
                        classesId,
                        isFromSchedule,
                        contentId,
                        contentSectionId,
                        learningPathType,
                        eventProgramId
                    )
                } else {
                    presenter.loadEventDetail(classesId, isFromSchedule, contentId, contentSectionId, learningPathType)
                }
            }
        }
    }

    fun setupAdapter() {
        // For example, an event.event opened with contentId 0 and contentSectionId 0 is flagged as
        // a new event for the adapter.
        if (contentType == "event.event" && contentId == 0 && contentSectionId == 0) {
            isNewEvent = true
        }
        adapter.setData(
            hostActivity,
            mDataManager,
            mClasses,
            mSessionList,
            scheduleList,
            items,
            this.isEnrolled,
            isFromSchedule,
            learningPathType,
            contentId,
            contentSectionId,
            criteria,
            isNewEvent,
            isSelectFromClassProgram
        )
        // The fragment itself is passed as the TagListener, so tag taps in the list come back to
        // onTagClick.
        adapter.setListeners(
            enrollListener,
            classesCancelListener,
            this,
            baseQrcodeListener,
            multiContentListener,
            addToPlaylistListener
        )
    }

    fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(hostActivity)
        rvItem.layoutManager = linearLayoutManager
        rvItem.addItemDecoration(SpacingItemDecoration(16))
        rvItem.adapter = adapter

        // From a schedule, the enroll bar is hidden and the navigation bar appears only when there
        // is more than one entry.
        if (isFromSchedule) {
            layoutBottom.visibility = View.GONE

            ContentUtils.tintNavIcons(mDataManager, iconBackSchedule, iconNextSchedule)

            if (schedulePathList.size > 1) {
                layoutBottomSchedule.visibility = View.VISIBLE
                // indexSlot is 1-based: the next item sits at [index], the previous one at [index - 2]
                val index =
                    schedulePathList.firstOrNull {
                        // When eventProgramId is set, an event_program entry matches only on its
                        // content id and never falls back to the code. Every other entry, and
                        // every entry when eventProgramId is 0, matches when its content code
                        // equals mClasses.code.
                        if (eventProgramId != 0) {
                            if (it.slot?.content?.content_type?.code == "event_program.eventprogram") {
                                return@firstOrNull it.slot?.content?.id == eventProgramId
                            }
                        }

                        return@firstOrNull it.slot?.content?.code == mClasses.code
                    }?.indexSlot ?: 0
                // For example, with 5 entries and a current slot of 3, the label reads "3 / 5",
                // both arrows stay visible, next checks element 3 and back checks element 1. If no
                // entry matches, index is 0, the label reads "0 / 5" and the back arrow is hidden.
                tvNameBottomSchedule.text = String.format("%d / %d", index, schedulePathList.size)
                // At slot 1 there is no previous entry, and at the last slot there is no next one.
                // INVISIBLE keeps the arrow's space in the layout.
                if (index <= 1) iconBackSchedule.visibility = View.INVISIBLE
                if (index == schedulePathList.size) iconNextSchedule.visibility = View.INVISIBLE
                // Guards the lookup of the next entry, since at the last slot index equals the
                // size and would be out of range.
                if (index < schedulePathList.size) {
                    if (schedulePathList[index].slot?.content?.content_type?.code_sub == "course.coniclex") {
                        val isHasPermission = schedulePathList[index].slot?.content?.has_permission
                        if (isHasPermission == false) {
                            ViewStyler.applyDisableColor(iconNextSchedule, mDataManager.buttonDisableColor)
                            iconNextSchedule.isClickable = false
                        }
                    }
                }

                // Guards the previous-entry lookup so that index - 2 is never negative.
                if (index > 1) {
                    val indexNew = index - 2
                    if (schedulePathList[indexNew].slot?.content?.content_type?.code_sub == "course.coniclex") {
                        val isHasPermission = schedulePathList[indexNew].slot?.content?.has_permission
                        if (isHasPermission == false) {
                            ViewStyler.applyDisableColor(iconBackSchedule, mDataManager.buttonDisableColor)
                            iconBackSchedule.isClickable = false
                        }
                    }
                }
                // Both click handlers capture the index computed during this setup.
                iconNextSchedule.setOnClickListener {
                    this.onNextScheduleClick(index, it)
                }

                iconBackSchedule.setOnClickListener {
                    this.onBackScheduleClick(index, it)
                }
            } else {
                layoutBottomSchedule.visibility = View.GONE
            }
        } else {
            layoutBottomSchedule.visibility = View.GONE

            // Outside a schedule, the enroll bar is passed to the endless scroller along with
            // whether the class is enrollable. The !! throws if enroll_condition is null.
            rvItem.attachEndlessScroller(
                linearLayoutManager,
                layoutBottom,
                EnrollStatusHelper.isEnrollable(mClasses.enroll_condition!!)
            )
        }
    }

    // ----------------------------------------------------------------------------------------------------------
    // companion
    // ----------------------------------------------------------------------------------------------------------

    companion object {

        /**
         * Writes every value under the same keys readArguments reads, with the schedule path list
         * stored as a parcelable list.
         */
        fun newInstance(
            classesId: Int,
            contentId: Int,
            contentSectionId: Int,
            eventProgramId: Int,
            learningPathType: Int,
            contentType: String,
            isFromSchedule: Boolean,
            mSchedulePathList: ArrayList<SchedulePath>,
            isSelectFromClassProgram: Boolean
        ): ClassDetailFragment {
            /*
             * put arguments using bundle
             */
            val fragment = ClassDetailFragment()
            val args = Bundle()
            args.putInt("ARGS_CLASSES_ID", classesId)
            args.putInt("ARGS_CONTENT_ID", contentId)
            args.putInt("ARGS_CONTENT_SECTION_ID", contentSectionId)
            args.putInt("ARGS_LEARNINGPATH_TYPE", learningPathType)
            args.putInt("ARGS_EVENT_PROGRAM_ID", eventProgramId)
            args.putString("ARGS_CONTENT_TYPE", contentType)
            args.putBoolean("ARGS_IS_FROM_SCHEDULE", isFromSchedule)
            args.putParcelableArrayList("ARGS_SCHEDULE_PATH_LIST", mSchedulePathList)
            args.putBoolean("ARGS_IS_SELECT_FORM_CLASS_PROGRAM", isSelectFromClassProgram)
            fragment.arguments = args
            return fragment
        }
    }
}
