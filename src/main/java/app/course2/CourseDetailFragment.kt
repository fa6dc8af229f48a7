/*
 * Shows one course's detail in a RecyclerView and drives the bottom bars that belong to the host
 * activity. The arguments choose the load path: onboard section, learning-path section or plain
 * course. The presenter then calls showCourse, which stores the results, configures the adapter,
 * sets up the list and bottom bars, and asks the presenter to reload. The host activity must
 * implement four listener interfaces; they are captured in onAttach and handed to the adapter, so
 * enroll, schedule, multi-content and playlist events go back to the activity. dataManager must be
 * set through setDataManager before loadData or any bind method runs.
 */
package app.course2

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.decoration.SpacingItemDecoration
import app.download.FileItemListener
import logging.Logger
import schedule.ScheduleListener
import extensions.EndlessScrollHelper
import extensions.ViewStyler
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.ReviewDialog
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener
import com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.EnrollClickListener
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.TagHelper
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview.*
import app.app.course2.CourseView
class CourseDetailFragment : BaseFragment(), CourseView, ReviewDialog.ReviewListener, FileItemListener,
    TagHelper.TagListener {

    /**
     * These views come from the host activity's layout, not this fragment's. They stay unset until
     * initBottomViews runs in onViewCreated.
     */
    private lateinit var layoutBottom: LinearLayout
    private lateinit var btnBottom: ButtonCustom
    private lateinit var tvNameBottom: TextViewCustom
    private lateinit var layoutBottomSchedule: LinearLayout
    private lateinit var tvNameBottomSchedule: TextViewCustom
    private lateinit var iconNextSchedule: ImageView
    private lateinit var iconBackSchedule: ImageView

    /**
     * Assigned by casting the host in onAttach, so the host activity must implement every listener
     * type cast there.
     */
    private lateinit var enrollListener: EnrollClickListener
    private var itemListener: ScheduleListener? = null

    /**
     * Zero means the argument was absent: Bundle.getInt returns 0 for missing keys, and loadData
     * and bindAdapter branch on these zeros.
     */
    private var courseId = 0
    private var onboardId = 0
    private var onboardSectionId = 0
    private var learningPathId = 0
    private var learningPathSectionId = 0
    private var learningPathType = 0
    private var slotId = 0
    /**
     * Only ever switched to true, in bindAdapter, and never reset.
     */
    private var showPreview = false
    private var isFromSchedule = false
    private var itemList: ArrayList<Any>? = null
    private lateinit var multiContentListener: MultiContentListener

    private lateinit var playlistListener: PlaylistPermissionUtil.OnAddToPlaylistListener

    @Inject
    lateinit var presenter: CoursePresenter

    @Inject
    lateinit var adapter: CourseDetailAdapter

    @Inject
    lateinit var presenterFile: MaterialFileListener

    /**
     * Assigned only through setDataManager. loadData, bindBottomButton, showError and setupContent
     * all read it, so using it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var dataManager: DataManager

    /**
     * Set only in showCourse. onTagClick, bindBottomButton and setupContent read it and need that
     * call to have happened first.
     */
    private lateinit var course: Course
    private var reviewScore: ReviewScore? = null
    private var criteria: Criteria? = null
    private var reviewMessages: ArrayList<ReviewMessage>? = null
    /**
     * Ordered slots of a schedule. Entries carry a 1-based indexSlot that setupContent uses to
     * find neighbours.
     */
    private var schedulePaths: ArrayList<SchedulePath> = arrayListOf()
    /**
     * Passed unchanged to RelatedMaterialActivity when a tag is clicked.
     */
    private var tagMap: HashMap<String,Any?> = hashMapOf()

    override fun getLayoutResId() = R.layout.view_recyclerview

    companion object {
        /**
         * Only the course id goes into the bundle, so readArguments leaves every other id at 0 and
         * loadData falls through to loadCourseDetail.
         */
        fun newInstance(courseId: Int): CourseDetailFragment {
            val fragment = CourseDetailFragment()
            val bundle = Bundle()
            bundle.putInt("ARGS_COURSE_ID", courseId)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * The keys written here must match the ones readArguments reads. If onboardId is non-zero
         * it wins over learningPathId in loadData.
         */
        fun newInstanceFromSchedule(courseId: Int, onboardId: Int, onboardSectionId: Int, slotId: Int, learningPathId: Int, learningPathSectionId: Int, learningPathType: Int, isFromSchedule: Boolean, schedulePathList: ArrayList<SchedulePath>): CourseDetailFragment {
            val fragment = CourseDetailFragment()
            val bundle = Bundle()
            bundle.putInt("ARGS_COURSE_ID", courseId)
            bundle.putInt("ARGS_ONBOARD_ID", onboardId)
            bundle.putInt("ARGS_ONBOARD_SECTION_ID", onboardSectionId)
            bundle.putInt("ARGS_SLOT_ID", slotId)
            bundle.putInt("ARGS_LEARNINGPATH_ID", learningPathId)
            bundle.putInt("ARGS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            bundle.putBoolean("ARGS_IS_FROM_SCHEDULE", isFromSchedule)
            bundle.putParcelableArrayList("ARGS_SCHEDULE_PATH_LIST", schedulePathList)
            bundle.putInt("ARGS_LEARNINGPATH_TYPE", learningPathType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The inject call must come first because presenter and presenterFile are lateinit fields
     * filled by injection. readArguments runs last, before onViewCreated can call loadData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this) // inject everything
        presenter.attachView(this) // attach inteface so we can control the view
        // The file presenter gets the fragment's lifecycle and this fragment as its
        // FileItemListener.
        presenterFile.attach(hostActivity, lifecycle, this)
        readArguments()
    }

    /**
     * Pairs with attachView in onCreate so the presenter drops its reference to this view.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Each cast throws ClassCastException if the host activity lacks that interface, which makes
     * implementing all four a precondition for using this fragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        enrollListener = context as EnrollClickListener
        itemListener = context as ScheduleListener
        multiContentListener = context as MultiContentListener
        playlistListener = context as PlaylistPermissionUtil.OnAddToPlaylistListener
    }

    /**
     * Bottom views are looked up before loadData so they exist by the time presenter callbacks
     * bind them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBottomViews()
        loadData()
    }

    /**
     * Uses hostActivity.findViewById because these views sit outside the fragment's own inflated
     * layout. The final call asks the presenter for the DataManager.
     */
    fun initBottomViews() {
        layoutBottom = hostActivity.findViewById(R.id.layoutBottom)
        tvNameBottom = hostActivity.findViewById(R.id.tvNameBottom)
        btnBottom = hostActivity.findViewById(R.id.btnBottom)
        layoutBottomSchedule = hostActivity.findViewById(R.id.layoutBottomSchedule)
        tvNameBottomSchedule = hostActivity.findViewById(R.id.tvNameBottomSchedule)
        iconNextSchedule = hostActivity.findViewById(R.id.iconNextSchedule)
        iconBackSchedule = hostActivity.findViewById(R.id.iconBackSchedule)
        presenter.provideDataManager()
    }

    /**
     * A null tag id is sent as 0.
     */
    override fun onTagClick(tagItem: BaseTagType.TagContent) {
        RelatedMaterialActivity.start(hostActivity, tagItem.name, "tag", course.id, false, tagMap, tagItem.id ?: 0)
    }

    /**
     * Missing keys give 0 or false. A missing schedule list becomes an empty list, which
     * setupContent treats as a schedule too short for navigation.
     */
    fun readArguments() {
        arguments?.let {
            courseId = it.getInt("ARGS_COURSE_ID")
            onboardId = it.getInt("ARGS_ONBOARD_ID")
            onboardSectionId = it.getInt("ARGS_ONBOARD_SECTION_ID")
            learningPathId = it.getInt("ARGS_LEARNINGPATH_ID")
            learningPathSectionId = it.getInt("ARGS_LEARNINGPATH_SECTION_ID")
            isFromSchedule = it.getBoolean("ARGS_IS_FROM_SCHEDULE")
            schedulePaths = it.getParcelableArrayList("ARGS_SCHEDULE_PATH_LIST") ?: arrayListOf()
            learningPathType = it.getInt("ARGS_LEARNINGPATH_TYPE")
            slotId = it.getInt("ARGS_SLOT_ID")
        }
    }

    /**
     * Up navigation is routed to the activity's back handling, and the item is still passed on to
     * the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            hostActivity.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Forwarded so the file presenter can resume whatever needed the permission.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenterFile.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Nothing loads when the network check fails. Example: onboardId=5 with learningPathId=7 loads
     * the onboard section, because the when takes the first non-zero match.
     */
    fun loadData() {
        if (NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)) {
            when {
                onboardId != 0 ->
                    presenter.loadOnboardSection(onboardId, onboardSectionId, courseId)
                learningPathId != 0 ->
                    presenter.loadLearningPathSection(learningPathId, learningPathSectionId, learningPathType, courseId)
                else -> presenter.loadCourseDetail(courseId)
            }
        }
    }

    override fun setDataManager(mDataManager: DataManager) {
        this.dataManager = mDataManager
    }

    /**
     * The button label is a dictionary lookup keyed by the enroll condition code, with an empty
     * key when there is no condition.
     */
    override fun bindBottomButton() {
        tvNameBottom.text = course.name
        btnBottom.text = dataManager.getDict(course.enroll_condition?.code ?: "")
        // while explore mode is on, only enroll case 24 keeps the button enabled
        if(dataManager.configExploreisEnable && (course.enroll_condition?.case != 24)){
            btnBottom.isEnabled = false
            ViewStyler.tintBackground(btnBottom, dataManager.buttonDisableColor)
        }else {
            ViewStyler.tintBackground(btnBottom, course.enroll_condition!!.color)
            btnBottom.isEnabled = course.enroll_condition?.is_clickable ?: false
        }

        // Enrolment is only sent to the host for courses outside a learning path. With
        // learningPathId set, clicking does nothing here.
        btnBottom.setOnClickListener {
            if (learningPathId == 0) {
                enrollListener.onEnrollClicked()
            }
        }
    }

    /**
     * Fields are stored before bindAdapter and setupContent because both read them. reloadCourse
     * runs only after the list is built.
     */
    override fun showCourse(course: Course, reviewScore: ReviewScore?, reviewMessages: ArrayList<ReviewMessage>?, criteria: Criteria?, itemList: ArrayList<Any>?) {
        this.course = course
        this.reviewScore = reviewScore
        this.reviewMessages = reviewMessages
        this.criteria = criteria
        this.itemList = itemList
        bindAdapter()
        setupContent()
        presenter.reloadCourse()
    }

    override fun onReviewSubmitted(review: String, rating: Int) {
    }

    /**
     * The throwable's message is logged and toasted, then ServiceResult gets the throwable itself.
     */
    override fun onError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(hostActivity, error)
    }

    override fun showError(code: Int) {
        ServiceResult.onAlertError(hostActivity, code, dataManager)
    }

    /**
     * emptyView comes from the synthetic view_recyclerview layout, so this and hideLoading require
     * the fragment's view to exist.
     */
    override fun showLoading() {
        emptyView.showLoading()
    }

    override fun hideLoading() {
        emptyView.showContent()
    }

    /**
     * The download click is turned into file-presenter parameters, adding this fragment's
     * isFromSchedule flag.
     */
    override fun fileDownloadedItemClicked(type: Int, onboardId: Int, onboardSectionId: Int, learningPathId: Int, learningPathSectionId: Int, materialId: Int, materialVersion: Int) {
        presenterFile.setParams(1, type, onboardId, onboardSectionId, learningPathId, learningPathSectionId, materialId, materialVersion, isFromSchedule)
    }

    /**
     * Preview is enabled only when all four onboard and learning-path ids are 0, which is the
     * newInstance case. This fragment serves as three of the adapter's listeners: review, file and
     * tag.
     */
    fun bindAdapter() {
        if (onboardId == 0 && onboardSectionId == 0 && learningPathId == 0 && learningPathSectionId == 0) showPreview = true
        adapter.setData(hostActivity, dataManager, course, reviewScore, reviewMessages, itemList, onboardId, onboardSectionId, learningPathId, learningPathSectionId, learningPathType, isFromSchedule, criteria, showPreview)
        adapter.setListeners(enrollListener, this, this, this, multiContentListener, playlistListener)
    }


    /**
     * Schedule mode hides the standard bottom bar and may show the previous/next bar. Otherwise
     * the standard bar is tied to scrolling.
     */
    fun setupContent() {
        val linearLayoutManager = LinearLayoutManager(hostActivity)
        rvItem.layoutManager = linearLayoutManager
        rvItem.addItemDecoration(SpacingItemDecoration(16))
        rvItem.setAdapter(adapter)

        if (isFromSchedule) {
            layoutBottom.visibility = View.GONE
            ContentUtils.tintNavIcons(dataManager, iconBackSchedule, iconNextSchedule)
            // With one or no slots there is nowhere to move, so the navigation bar stays hidden.
            if (schedulePaths.size > 1) {
                layoutBottomSchedule.visibility = View.VISIBLE
                // indexSlot is 1-based: [index] is the next item, [index - 2] the previous one
                val index = schedulePaths.firstOrNull {
                    it.id == slotId
                }?.indexSlot ?: 0
                // Example: slotId matching indexSlot 2 of 4 paths shows "2 / 4". If no path
                // matches, index is 0 and the label reads "0 / 4".
                tvNameBottomSchedule.text = String.format("%d / %d", index, schedulePaths.size)

                // At the first slot the back arrow is hidden, and at the last the next arrow.
                // Because size exceeds 1 here, both cannot apply at once.
                if (index == 1) {
                    iconBackSchedule.visibility = View.INVISIBLE
                } else if (index == schedulePaths.size) {
                    iconNextSchedule.visibility = View.INVISIBLE
                }
                // The bounds check keeps schedulePaths[index] valid. With index 2 of 4 it inspects
                // schedulePaths[2], the third entry, which is the next slot.
                if (index < schedulePaths.size) {
                    if (schedulePaths[index].slot?.content?.content_type?.code_sub == "course.coniclex") {
                        if (schedulePaths[index].slot?.content?.has_permission == false) {
                            ViewStyler.tintImage(iconNextSchedule,dataManager.buttonDisableColor)
                            iconNextSchedule.isClickable = false
                        }
                    }
                }
                // Example: index 3 inspects schedulePaths[1], the second entry, which is the
                // previous slot.
                if (index > 1) {
                    if (schedulePaths[index - 2].slot?.content?.content_type?.code_sub == "course.coniclex") {
                        if (schedulePaths[index - 2].slot?.content?.has_permission == false) {
                            ViewStyler.tintImage(iconBackSchedule,dataManager.buttonDisableColor)
                            iconBackSchedule.isClickable = false
                        }
                    }
                }
                // This listener runs the same "course.coniclex" permission check as above, so a
                // slot without permission only logs instead of calling onNextSchedule.
                iconNextSchedule.setOnClickListener {
                    if (schedulePaths[index].slot?.content?.content_type?.code_sub == "course.coniclex") {
                        if (schedulePaths[index].slot?.content?.has_permission == false) Logger.debug("-")
                        else {
                            itemListener?.onNextSchedule(index)
                        }
                    } else {

                        itemListener?.onNextSchedule(index)
                    }
                }
                // The early return stops index - 2 from going negative when index is 0 or 1.
                iconBackSchedule.setOnClickListener {
                    if (index < 2) return@setOnClickListener
                    if (schedulePaths[index - 2].slot?.content?.content_type?.code_sub == "course.coniclex") {
                        if (schedulePaths[index - 2].slot?.content?.has_permission == false) Logger.debug("-")
                        else {
                            itemListener?.onPreviousSchedule(index)
                        }
                    } else {

                        itemListener?.onPreviousSchedule(index)
                    }
                }
            } else layoutBottomSchedule.visibility = View.GONE
        } else {
            // Here the bottom layout is bound to list scrolling, with the enrollable state of the
            // course's enroll condition.
            layoutBottomSchedule.visibility = View.GONE
            EndlessScrollHelper.bindBottomLayout(
                rvItem,
                linearLayoutManager,
                layoutBottom,
                EnrollStatusHelper.isEnrollable(course.enroll_condition!!)
            )
        }
    }
}
