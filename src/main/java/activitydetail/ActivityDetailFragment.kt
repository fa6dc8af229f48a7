/*
 * Shows one activity's details, its checklists and a bottom bar inside a fragment, and picks which
 * presenter call loads it from the course, onboard and learning path ids in its arguments.
 * onCreate injects, attaches the presenter and reads the arguments. onViewCreated binds the host
 * views, then calls loadContent. The presenter answers through onActivityLoaded, which stores the
 * models, fills the adapter and builds either the schedule navigation bar or the endless-scroll
 * bar. Checking in on a checklist fetches a QR code shown in a dialog, and saving that dialog
 * shares the image, asking for storage permission first with request code 5 if needed.
 */
package activitydetail

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.checklist2.ChecklistItemViewHolder
import app.holder.ContentHolder
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.CancelConfirmDialog
import com.talsazo.hrd.custom.dialog.custom.CustomProgressDialog
import com.talsazo.hrd.custom.dialog.custom.QrCodeDialog
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.CancelContentRequest
import com.talsazo.hrd.data.model.response.base.BaseCheckList
import com.talsazo.hrd.data.model.response.base.BaseQrCode
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.activity.CheckList
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.onboard.Information
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.activity.checklist.CheckListDetailActivity
import com.talsazo.hrd.ui.main.content.main.activity.inspector.InspectorListActivity
import com.talsazo.hrd.ui.main.content.minor.prerequisite.PrerequisiteActivity
import com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.FileUtils
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PermissionUtil
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.TagHelper
import com.santalu.emptyview.EmptyView
import schedule.ScheduleListener
import extensions.EndlessScrollHelper
import extensions.ViewStyler
import logging.Logger
import javax.inject.Inject

class ActivityDetailFragment : BaseFragment(), ActivityView, ContentHolder.ActionListener,
    ChecklistItemViewHolder.ChecklistActionListener, QrCodeDialog.SaveListener,
    TagHelper.TagListener, CancelConfirmDialog.ClickListener {

    /**
     * Each container id defaults to 0, meaning the activity is not opened inside that container;
     * loadContent, onCheckInClicked and bindData branch on which of them are non-zero.
     */
    private var activityId = 0
    private var courseId = 0
    private var courseSectionId = 0
    private var onboardId = 0
    private var onboardSectionId = 0
    private var learningPathId = 0
    private var learningPathSectionId = 0
    private var learningPathType = 0
    private var slotId = 0
    /**
     * Switches setupScheduleBar between the previous/next schedule bar and the endless-scroll
     * enrol bar.
     */
    private var isFromSchedule = false
    /**
     * Set to true only in bindData, when all six container ids are zero, and never set back to
     * false.
     */
    private var isStandalone = false

    /**
     * Falls back to an empty list when the argument is absent; each entry's indexSlot is read as a
     * 1-based position, as the "%d / %d" label shows.
     */
    private var scheduleList: ArrayList<SchedulePath> = arrayListOf()
    /**
     * Extra parameters handed unchanged to RelatedMaterialActivity when a tag is clicked.
     */
    private var relatedParams: HashMap<String, Any?> = hashMapOf()

    @Inject
    lateinit var presenter: ActivityDetailPresenter

    @Inject
    lateinit var adapter: CourseEnrollAdapter

    private lateinit var dataManager: DataManager
    /**
     * These models are assigned in onActivityLoaded; handlers that read them before the load
     * finishes throw UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity
    private lateinit var baseCheckList: BaseCheckList
    private lateinit var information: Information
    /**
     * Kept only when neither an onboard nor a learning path id is set; otherwise it stays null.
     */
    private var publicRequest: PublicRequest? = null
    private var criteria: Criteria? = null
    /**
     * qrCode is set in showQrCode and qrCodeBitmap in onSave; shareQrCode reads both, so it can
     * only run after both.
     */
    private lateinit var qrCode: BaseQrCode
    private lateinit var progressDialog: CustomProgressDialog
    private lateinit var qrCodeBitmap: Bitmap
    private lateinit var playlistListener: PlaylistPermissionUtil.OnAddToPlaylistListener

    /**
     * These bottom bar views are looked up on the host activity, not on the fragment's own view.
     */
    private lateinit var layoutBottom: LinearLayout
    private lateinit var textViewBottomName: TextViewCustom
    private lateinit var buttonBottom: ButtonCustom
    private lateinit var layoutBottomSchedule: LinearLayout
    private lateinit var textViewScheduleName: TextViewCustom
    private lateinit var iconNextSchedule: ImageView
    private lateinit var iconBackSchedule: ImageView
    private var listener: ScheduleListener? = null

    override fun getLayoutResId(): Int {
        return R.layout.view_recyclerview_match
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The as casts throw ClassCastException unless the host implements both ScheduleListener
        // and OnAddToPlaylistListener.
        listener = context as ScheduleListener
        playlistListener = context as PlaylistPermissionUtil.OnAddToPlaylistListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before attachView because the presenter is an injected field.
        // readArguments must run before onViewCreated, since loadContent uses the ids.
        fragmentComponent.inject(this)
        presenter.attachView(this)
        readArguments()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViews()
        // bindViews runs first because loadContent passes dataManager to the network check, and
        // dataManager is only assigned through passDataManager.
        loadContent()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here keeps the presenter from calling back into a destroyed fragment.
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar home arrow is handled by the host's back handling. The call still falls
            // through to super, and its result is returned.
            android.R.id.home -> hostActivity.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Code 5 matches the request made in onSave. Only the first result is checked, which is
        // the read-storage permission. If it is denied, nothing is shared.
        if (requestCode == 5 && grantResults.isNotEmpty() &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            shareQrCode()
        }
    }

    override fun bindViews() {
        layoutBottom = hostActivity.findViewById(R.id.layoutBottom)
        textViewBottomName = hostActivity.findViewById(R.id.tvNameBottom)
        buttonBottom = hostActivity.findViewById(R.id.btnBottom)
        layoutBottomSchedule = hostActivity.findViewById(R.id.layoutBottomSchedule)
        textViewScheduleName = hostActivity.findViewById(R.id.tvNameBottomSchedule)
        iconNextSchedule = hostActivity.findViewById(R.id.iconNextSchedule)
        iconBackSchedule = hostActivity.findViewById(R.id.iconBackSchedule)
        // Asks the presenter to hand over the DataManager that loadContent and the other handlers
        // rely on.
        presenter.passDataManagerToView()
        presenter.onViewPaused()
    }

    fun readArguments() {

        // The keys must match the Factory methods. A fragment made by newInstance has only the
        // activity id, so every other field reads as 0, false or an empty list.
        arguments?.let {

            activityId = it.getInt("ARGS_ACTIVITY_ID")
            courseId = it.getInt("ARGS_COURSE_ID")
            courseSectionId = it.getInt("ARGS_COURSE_SECTION_ID")
            onboardId = it.getInt("ARGS_ONBOARD_ID")
            onboardSectionId = it.getInt("ARGS_ONBOARD_SECTION_ID")
            learningPathId = it.getInt("ARGS_LEARNINGPATH_ID")
            learningPathSectionId = it.getInt("ARGS_LEARNINGPATH_SECTION_ID")
            isFromSchedule = it.getBoolean("ARGS_IS_FROM_SCHEDULE")
            scheduleList = it.getParcelableArrayList("ARGS_SCHEDULE_PATH_LIST") ?: arrayListOf()
            learningPathType = it.getInt("ARGS_LEARNINGPATH_TYPE")
            slotId = it.getInt("ARGS_SLOT_ID")
        }
    }

    override fun loadContent() {

        // If the network check fails, nothing is requested. The onboard branches are tested before
        // the learning path ones, so when both ids are non-zero the onboard call wins. Example:
        // onboardId 3 with courseId 7 loads onboard+course; onboardId 3 with courseId 0 loads the
        // onboard section; courseId 7 alone reaches the final course-section call.
        if (NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager))
            if (courseId == 0 && onboardId == 0 && learningPathId == 0)
                presenter.loadActivityDetail(activityId)
            else if (onboardId != 0 && courseId != 0)
                presenter.loadOnboardSectionCourseSectionActivityDetail(onboardId,
                        onboardSectionId, courseId, courseSectionId, slotId, activityId)
            else if (onboardId != 0 && courseId == 0)
                presenter.loadOnboardSectionActivityDetail(onboardId, onboardSectionId, slotId,
                        activityId)
            else if (learningPathId != 0 && courseId != 0)
                presenter.loadLearningPathCourseSectionActivityDetail(learningPathId,
                        learningPathSectionId, learningPathType, courseId, courseSectionId,
                        slotId, activityId)
            else if (learningPathId != 0 && courseId == 0)
                presenter.loadLearningPathSectionActivityDetail(learningPathId,
                        learningPathSectionId, learningPathType, slotId, activityId)
            else
                presenter.loadCourseSectionActivityDetail(courseId, courseSectionId, slotId,
                        activityId)
    }

    override fun passDataManager(mDataManager: DataManager) {
        this.dataManager = mDataManager
    }

    override fun initProgressDialog() {
        progressDialog = CustomProgressDialog(hostActivity)
    }

    override fun showProgress() {
        progressDialog.show()
    }

    override fun hideProgress() {
        progressDialog.dismissIfShowing()
    }

    override fun onError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(hostActivity, error)
    }

    override fun showAlertError(code: Int) {
        ServiceResult.onAlertError(hostActivity, code, dataManager)
    }

    override fun showEmptyState() {
        view?.findViewById<EmptyView>(ViewIds.emptyView)?.showLoading()
    }

    override fun hideEmptyState() {
        view?.findViewById<EmptyView>(ViewIds.emptyView)?.showContent()
    }

    override fun onEnrollClick() {
        // Inside a learning path, the prerequisite screen gets the full path, slot and schedule
        // context; otherwise it gets only the activity id and content type.
        if (learningPathId != 0)
            PrerequisiteActivity.launch(hostActivity, learningPathId,
                    learningPathSectionId, activityId, learningPathType = learningPathType,
                    contentType = "activity.activity", slotId = slotId,
                    schedulePathList = scheduleList)
        else
            PrerequisiteActivity.launchForContent(hostActivity, activityId,
                    "activity.activity")
    }

    override fun onDetailClicked(checklistId: Int) {
        // All container ids are forwarded so the checklist screen can load the checklist in the
        // same context. This needs activity to be loaded already.
        CheckListDetailActivity.LAUNCHER.start(hostActivity, activity, checklistId, activityId,
                courseId, courseSectionId, slotId, onboardId, onboardSectionId, learningPathId,
                learningPathSectionId, learningPathType)
    }

    override fun onInspectorClicked(mChecklist: CheckList) {
        InspectorListActivity.start(hostActivity, activityId, mChecklist.id, slotId)
    }

    override fun onCheckInClicked(mChecklist: CheckList) {
        // Uses the same branch order as loadContent, so a check-in asks for the QR code through
        // the same container chain the detail came from.
        if (NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)) {
            if (courseId == 0 && onboardId == 0 && learningPathId == 0)
                presenter.loadActivityChecklistQrCode(activityId, mChecklist.id)
            else if (onboardId != 0 && courseId != 0)
                presenter.loadOnboardSectionCourseSectionActivityChecklistQrCode(
                        onboardId, onboardSectionId, courseId,
                        courseSectionId, slotId, activityId, mChecklist.id)
            else if (onboardId != 0 && courseId == 0)
                presenter.loadOnboardSectionActivityChecklistQrCode(
                        onboardId, onboardSectionId, slotId, activityId, mChecklist.id)
            else if (learningPathId != 0 && courseId != 0)
                presenter.loadLearningPathCourseSectionActivityChecklistQrCode(
                        learningPathId, learningPathSectionId, learningPathType, courseId,
                        courseSectionId, slotId, activityId, mChecklist.id)
            else if (learningPathId != 0 && courseId == 0)
                presenter.loadLearningPathActivityChecklistQrCode(
                        learningPathId, learningPathSectionId, learningPathType, slotId,
                        activityId, mChecklist.id)
            else
                presenter.loadCourseSectionActivityChecklistQrCode(
                        courseId, courseSectionId, activityId, slotId, mChecklist.id)
        }
    }

    override fun onLockedClick() {
        // Does nothing if the enroll condition or its checklist id is null. Otherwise it opens
        // that checklist as if its detail had been clicked.
        activity.enroll_condition?.checklist_id?.toInt()?.let { onDetailClicked(it) }
    }

    override fun onCancelClick() {
        context?.let {
            // A null activity name is shown as an empty string in the confirmation dialog.
            CancelConfirmDialog(it, dataManager, activity.name ?: "").show(this)
        }
    }

    override fun onConfirm(message: String) {
        // A missing content type id or transaction id is sent as 0.
        val cancelContentRequest = CancelContentRequest(message, activity.id,
                activity.content_type?.id ?: 0, activity.transaction?.id ?: 0)
        presenter.cancelContent(activity.id, cancelContentRequest)
        // The host is finished and the detail screen is reopened right after cancelContent is
        // fired, without waiting for its result. Only onboard or learning path contexts restart
        // with the full set of ids; a course-only context restarts with just the activity id.
        hostActivity.finish()
        if (onboardId != 0 || learningPathId != 0)
            ActivityDetailActivity.start(
                    hostActivity, activityId, courseId, courseSectionId, onboardId,
                    onboardSectionId, learningPathId, learningPathSectionId, learningPathType,
                    isFromSchedule)
        else
            ActivityDetailActivity.startWithFragment(hostActivity, activityId)
    }

    fun setupScheduleBar() {
        val linearLayoutManager = LinearLayoutManager(hostActivity)
        // The !! throws if the fragment's view or the recycler is missing, so this must run after
        // the view exists.
        view?.findViewById<RecyclerView>(ViewIds.rvItem)!!.layoutManager = linearLayoutManager
        view?.findViewById<RecyclerView>(ViewIds.rvItem)!!.adapter = adapter

        if (isFromSchedule) {
            layoutBottom.visibility = View.GONE
            ContentUtils.tintNavIcons(dataManager, iconBackSchedule, iconNextSchedule)
            if (scheduleList.size > 1) {
                layoutBottomSchedule.visibility = View.VISIBLE
                // Finds the current entry by slot id when the enroll condition has one, and
                // otherwise by content id. If nothing matches, the index is 0. Example: five
                // entries, match at indexSlot 3 gives the label "3 / 5".
                val schedIndex = scheduleList.firstOrNull {
                    if (activity.enroll_condition?.slot_id != null)
                        it.slot?.id == activity.enroll_condition?.slot_id
                    else
                        it.slot?.content?.id == activity.id
                }?.indexSlot ?: 0
                textViewScheduleName.text = String.format("%d / %d",
                        schedIndex, scheduleList.size)
                // The back icon is hidden at position 1, or at 0 when nothing matched. The next
                // icon is hidden at the last position; for example, 5 of 5.
                if (schedIndex <= 1)
                    iconBackSchedule.visibility = View.INVISIBLE
                else if (schedIndex == scheduleList.size)
                    iconNextSchedule.visibility = View.INVISIBLE

                // Disable navigation towards a neighbouring course the user has no permission for
                if (schedIndex < scheduleList.size) {
                    // Because schedIndex is 1-based, scheduleList[schedIndex] is the following
                    // entry. With 3 of 5 it reads element 3, the fourth slot.
                    val nextContent = scheduleList[schedIndex].slot?.content?.content_type?.code_sub
                    if (nextContent == "course.coniclex")
                        if (scheduleList[schedIndex].slot?.content?.has_permission == false) {
                            ViewStyler.applyTint(iconNextSchedule, dataManager.buttonDisableColor)
                            iconNextSchedule.isClickable = false
                        }
                }

                if (schedIndex > 1) {
                    // schedIndex - 2 is the entry before the current one; for position 3 that is
                    // element 1. The guard above keeps the index from going below 0.
                    val previousContent = scheduleList[schedIndex - 2]
                            .slot?.content?.content_type?.code_sub
                    if (previousContent == "course.coniclex")
                        if (scheduleList[schedIndex - 2].slot?.content?.has_permission == false) {
                            ViewStyler.applyTint(iconBackSchedule, dataManager.buttonDisableColor)
                            iconBackSchedule.isClickable = false
                        }
                }

                // The permission check is repeated on click, so a locked neighbouring course is
                // still not opened even if the icon gets a click. The listener receives the
                // current 1-based index, not the target index.
                iconNextSchedule.setOnClickListener {
                    if (scheduleList[schedIndex]
                                    .slot?.content?.content_type?.code_sub == "course.coniclex")
                        if (scheduleList[schedIndex].slot?.content?.has_permission == false) {
                            Logger.info("-")
                        } else
                            listener?.onNextMaterial(schedIndex)
                    else
                        listener?.onNextMaterial(schedIndex)
                }

                // This reads schedIndex - 2, which is only valid from position 2 upward. At lower
                // positions the icon is invisible and gets no clicks.
                iconBackSchedule.setOnClickListener {
                    if (scheduleList[schedIndex - 2]
                                    .slot?.content?.content_type?.code_sub == "course.coniclex")
                        if (scheduleList[schedIndex - 2].slot?.content?.has_permission == false) {
                            Logger.info("-")
                        } else
                            listener?.onPreviousMaterial(schedIndex)
                    else
                        listener?.onPreviousMaterial(schedIndex)
                }
            } else
                layoutBottomSchedule.visibility = View.GONE
        } else {
            layoutBottomSchedule.visibility = View.GONE
            val recyclerView = view?.findViewById<RecyclerView>(ViewIds.rvItem)!!
            // The !! throws if the loaded activity has no enroll_condition. The enrollable flag
            // decides how the bottom layout behaves while the list scrolls.
            EndlessScrollHelper.setup(recyclerView, linearLayoutManager, layoutBottom,
                    EnrollStatusHelper.isEnrollable(activity.enroll_condition!!))
        }
    }

    fun bindData() {
        // Content opened outside any course, onboard or learning path
        if (courseId == 0 && courseSectionId == 0 && onboardId == 0 && onboardSectionId == 0 &&
                learningPathId == 0 && learningPathSectionId == 0)
            isStandalone = true

        // The adapter receives every model and context id. It stores them for the rows it builds,
        // which is why bindData must run after the models are assigned.
        adapter.setData(hostActivity, dataManager, activity, baseCheckList, information,
            publicRequest, courseId, courseSectionId, onboardId, onboardSectionId, learningPathId,
            learningPathSectionId, learningPathType, criteria, isFromSchedule, isStandalone, slotId)
        // This fragment serves as the content, checklist and tag listener. The playlist listener
        // is the host captured in onAttach.
        adapter.setClickListeners(this, this, this, playlistListener)
    }

    override fun bindBottomBar() {
        // Fills the bottom name and button from the loaded activity, with this fragment handling
        // the button's clicks.
        bindBottomButton(textViewBottomName, buttonBottom, activity, dataManager, this)
    }

    override fun onActivityLoaded(mActivity: Activity, mBaseCheckList: BaseCheckList,
                                  mInformation: Information, request: PublicRequest?,
                                  criteria: Criteria?) {
        this.activity = mActivity
        this.baseCheckList = mBaseCheckList
        this.information = mInformation
        this.criteria = criteria

        // The public request is kept only outside onboard and learning path contexts.
        if (onboardId == 0 && learningPathId == 0)
            this.publicRequest = request

        // Must run after the fields above are set, because setupScheduleBar reads
        // activity.enroll_condition and both methods read the models.
        bindData()
        setupScheduleBar()
        presenter.onViewResumed()
    }

    override fun showQrCode(mQrcode: BaseQrCode) {
        qrCode = mQrcode
        // The dialog is given this fragment as its SaveListener, so saving returns the bitmap
        // through onSave.
        QrCodeDialog(hostActivity, dataManager, mQrcode).show(this)
    }

    override fun onSave(bitmap: Bitmap) {
        qrCodeBitmap = bitmap
        // Without storage permission, a request is made with code 5. Sharing then resumes from
        // onRequestPermissionsResult, using the bitmap stored just above.
        if (!PermissionUtil.hasStoragePermission(hostActivity))
            requestPermissions(arrayOf("android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"), 5)
        else
            shareQrCode()
    }

    fun shareQrCode() {
        // The QR code string from the server is parsed as a URI and passed together with the
        // rendered bitmap.
        val imageUri: Uri = Uri.parse(qrCode.qr_code)
        FileUtils.shareImage(hostActivity, qrCodeBitmap, imageUri)
    }

    override fun onTagClick(tagItem: BaseTagType.TagContent) {
        // A null tag id is sent as 0.
        RelatedMaterialActivity.start(hostActivity, tagItem.name, "tag", activity.id,
                false, relatedParams, tagItem.id ?: 0)
    }

    /**
     * newInstance stores only the activity id, which produces the standalone flow.
     * newInstanceFromSchedule writes every key that readArguments reads.
     */
    companion object Factory {

        fun newInstance(activityId: Int): ActivityDetailFragment =
            ActivityDetailFragment().apply {
                arguments = Bundle().apply {
                    putInt("ARGS_ACTIVITY_ID", activityId)
                }
            }

        fun newInstanceFromSchedule(activityId: Int, courseId: Int, courseSectionId: Int,
                                    onboardId: Int, onboardSectionId: Int, learningPathId: Int,
                                    learningPathSectionId: Int, learningPathType: Int, slotId: Int,
                                    isFromSchedule: Boolean,
                                    schedulePathList: ArrayList<SchedulePath>): ActivityDetailFragment =
            ActivityDetailFragment().apply {
                arguments = Bundle().apply {
                    putInt("ARGS_ACTIVITY_ID", activityId)
                    putInt("ARGS_COURSE_ID", courseId)
                    putInt("ARGS_COURSE_SECTION_ID", courseSectionId)
                    putInt("ARGS_ONBOARD_ID", onboardId)
                    putInt("ARGS_ONBOARD_SECTION_ID", onboardSectionId)
                    putInt("ARGS_SLOT_ID", slotId)
                    putInt("ARGS_LEARNINGPATH_ID", learningPathId)
                    putInt("ARGS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
                    putInt("ARGS_LEARNINGPATH_TYPE", learningPathType)
                    putBoolean("ARGS_IS_FROM_SCHEDULE", isFromSchedule)
                    putParcelableArrayList("ARGS_SCHEDULE_PATH_LIST", schedulePathList)
                }
            }
    }
}
