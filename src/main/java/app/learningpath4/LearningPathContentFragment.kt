/*
 * Shows one of five kinds of learning-path content in a single RecyclerView, picked by the
 * ARGS_TYPE argument: materials with schedule (0), surveys (1), criteria (2), Obsaren data (3) or
 * a public request (4). create packs the arguments, onCreate injects the presenter and adapter and
 * reads them, and onViewCreated runs initViews, which calls loadData to ask the presenter for the
 * matching data. The presenter answers through ContentView callbacks that store the data in fields
 * and then call showContent and setupRecyclerView. Approver, note and cancel dialogs report back
 * through listener methods here, which forward the chosen action to the presenter.
 */
package app.learningpath4

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.approval.ApprovalResultAdapter
import app.evredex.ObsarenViewHolder
import app.learningpath.ui.MaterialScheduleTabs
import app.request.holder.RequestDetailHolder
import app.request.holder.RequestStatusHolder
import app.survey4.SurveySlotViewHolder
import app.viewholder.LearningPathViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.ApproverListDialog
import com.talsazo.hrd.custom.dialog.custom.CancelConfirmDialog
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.NoteDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.CancelContentRequest
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.obsaren.Obsaren
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.publicrequest.Location
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.survey.SurveyList
import com.talsazo.hrd.data.model.response.success.survey.SurveySlot
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.content.main.publicrequest.form.RequestFormActivity
import com.talsazo.hrd.ui.main.content.minor.form.survey.SurveyFormActivity
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.ImageEncoder
import com.talsazo.hrd.util.ListenerUtils
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PermissionChecker
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.TagHelper
import com.google.gson.Gson
import com.santalu.emptyview.EmptyView
import extensions.IconBinder
import extensions.ImageLoader
import extensions.ViewStyler
import logging.Logger
import org.json.JSONArray
import javax.inject.Inject

class LearningPathContentFragment : BaseFragment(), ContentView,
    MaterialScheduleTabs.MaterialScheduleTabClickListener,
    ObsarenViewHolder.ObsarenClickListener, SurveySlotViewHolder.SurveySlotListener,
    ApprovalResultAdapter.ApprovalClickListener, RequestDetailHolder.DetailClickListener,
    RequestStatusHolder.StatusClickListener, ConfirmDialog2.ConfirmClickListener,
    ApproverListDialog.LoadMoreListener, NoteDialog.OnNoteConfirmListener, TagHelper.TagListener,
    LearningPathViewHolder.LearningPathCancelListener, CancelConfirmDialog.ClickListener {
    private var learningPathId: Int = 0
    private var argsType: Int = 0
    private var learningPathType: Int = 0
    /**
     * Set by onTabSelected; 0 selects the overview background in onLearningPathLoaded, and 1 is
     * the only tab where updateStyleButton can show the style button.
     */
    private var tabIndex: Int = 0
    private var contentRequestId: Int = 0
    /**
     * Taken from criteria.current_point in onLearningPathLoaded but from criteria.total_point in
     * onCriteriaLoaded, then handed to the adapter for type 0.
     */
    private var currentPoint: Int = 0
    /**
     * 0 is the card layout and 1 is the grid layout, as set by onCardViewClick and
     * onGridViewClick; it is also overwritten by the value the presenter passes to
     * onLearningPathLoaded.
     */
    private var layoutStyle: Int = 0
    private var activityCallback: ListenerUtils.LearningPathChangeTabView? = null
    private var changeStyleButton: ImageView? = null

    private val relatedFilters = HashMap<String, Any?>()

    private lateinit var mDialogProgressCustom: ProgressDialog
    private lateinit var addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener

    private lateinit var mDialogApproversCustom: ApproverListDialog
    private lateinit var mBaseResponseList: BaseResponseList

    @Inject
    lateinit var presenter: LearningPathPresenter
    @Inject
    lateinit var adapter: LearningPathAdapter

    private lateinit var mDataManager: DataManager

    /**
     * Assigned only in onLearningPathLoaded or onCriteriaLoaded, so onCancel, onConfirm(message),
     * onTagClick and updateStyleButton need one of those to have run first.
     */
    private lateinit var mLearningPath: LearningPath
    private var criteria: Criteria? = null
    private lateinit var mSection: ArrayList<Material>
    private lateinit var mSchedulePathList: ArrayList<SchedulePath>
    /**
     * Subset of mSchedulePathList whose type is "slot", rebuilt from scratch on each
     * onLearningPathLoaded.
     */
    private val slotPaths = ArrayList<SchedulePath>()
    private var obsaren: Obsaren? = null
    private var obsarenBitmap: Bitmap? = null
    private var publicRequest: PublicRequest? = null
    private lateinit var mSurveyList: ArrayList<SurveySlot>
    /**
     * Approver profiles gathered across pages for the approver dialog; cleared only when a page-1
     * result arrives.
     */
    private val profiles = ArrayList<Profile?>()
    /**
     * Approver page currently requested; 1 means a fresh list and a new dialog, any higher value
     * means append.
     */
    private var page = 1


    companion object {
        /**
         * The Bundle keys must match the ones readArguments reads; for example
         * create(learningPathType = 2, argsType = 4) leaves learningPathId and contentRequestId at
         * 0.
         */
        fun create(learningPathId: Int = 0, learningPathType: Int, contentRequestId: Int = 0, argsType: Int): LearningPathContentFragment {
            val fragment = LearningPathContentFragment()
            val args = Bundle()
            args.putInt("ARGS_LEARNINGPATH_ID", learningPathId)
            args.putInt("ARGS_CONTENT_REQUEST_ID", contentRequestId)
            args.putInt("ARGS_TYPE", argsType)
            args.putInt("ARGS_LEARNINGPATH_TYPE", learningPathType)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The layout must hold the views looked up later by ViewIds.recyclerView, ViewIds.emptyView
     * and ViewIds.rootView.
     */
    override fun getLayoutResId(): Int  = R.layout.view_recyclerview

    /**
     * Saves the card choice through the presenter and locally; the button's icon and handler
     * change only on the next updateStyleButton, which showContent runs for type 0.
     */
    private fun onCardViewClick(view: View?) {
        presenter.updateLearningPathViewType(0)
        layoutStyle = 0
    }

    private fun onGridViewClick(view: View?) {
        presenter.updateLearningPathViewType(1)
        layoutStyle = 1
    }

    /**
     * Picks the adapter data setter by argsType, the same values loadData uses. Types 3 and 4
     * force-unwrap obsaren and publicRequest, so they rely on onObsarenLoaded or
     * onPublicRequestLoaded having stored them, and type 1 needs mSurveyList. Only type 0
     * refreshes the style button. Listeners are set again on every call: this fragment fills seven
     * listener roles and the host activity supplies the playlist listener.
     */
    fun showContent() {
        when (argsType) {
            0 -> {
                adapter.setLearningPathMaterials(
                    hostActivity,
                    mDataManager,
                    mLearningPath,
                    mSection,
                    slotPaths,
                    mSchedulePathList,
                    tabIndex,
                    currentPoint,
                    layoutStyle
                )

                updateStyleButton()
            }
            1 -> adapter.setSurveyData(
                hostActivity,
                mDataManager,
                mSurveyList
            )
            2 -> adapter.setCriteriaData(
                hostActivity,
                mDataManager,
                mLearningPath,
                criteria
            )
            3 -> adapter.setObsarenData(
                hostActivity,
                mDataManager,
                obsaren!!,
                obsarenBitmap
            )
            4 -> adapter.setPublicRequestData(
                hostActivity,
                mDataManager,
                publicRequest!!
            )
        }

        adapter.setListeners(
            this,
            this,
            this,
            this,
            this,
            this,
            this,
            addToPlaylistListener,
            this
        )
    }


    override fun hideEmptyView() {
        val emptyView = view?.findViewById<EmptyView>(ViewIds.emptyView)

        emptyView?.showLoading()
    }

    /**
     * Reached from the presenter after openRequestForm asked it for filtered locations, and passes
     * both location lists on to the request form screen.
     */
    override fun showRequestForm(
        contentRequestId: Int,
        requestFormId: Int,
        sectionId: Int,
        domesticLocations: ArrayList<Location>,
        overseasLocations: ArrayList<Location>
    ) {
        RequestFormActivity.start(
            hostActivity,
            contentRequestId,
            requestFormId,
            sectionId,
            domesticLocations,
            overseasLocations
        )
    }

    /**
     * Hides the style button before reloading; for type 0 it reappears only if the reloaded data
     * passes the check in updateStyleButton.
     */
    override fun refreshAfterResult() {
        loadData()
        changeStyleButton?.visibility = View.GONE
    }

    /**
     * The page field, not pageNumber, decides the branch. On page 1 the list is cleared and the
     * dialog is built and shown; on later pages the new profiles are appended and handed to the
     * open dialog. For example, a page-1 result of 10 profiles shows 10, then onLoadMore(2, …)
     * followed by 10 more gives the dialog 20.
     */
    override fun onProfilesLoaded(mBaseResponseList: BaseResponseList, pageNumber: Int) {
        this.mBaseResponseList = mBaseResponseList

        if (page == 1) {
            profiles.clear()
        }

        // The raw results are written back to a JSON string through JSONArray so Gson can parse
        // them with the generic type from ProfileListToken.
        profiles.addAll(
            Gson().fromJson<Collection<Profile>>(
                JSONArray(mBaseResponseList.results).toString(),
                ProfileListToken().type
            )
        )

        if (page == 1) {
            mDialogApproversCustom.showList(profiles, mBaseResponseList)
            mDialogApproversCustom.setupRecyclerView()
            mDialogApproversCustom.show()
        } else {
            mDialogApproversCustom.onDataLoaded(profiles, this.mBaseResponseList)
        }
    }

    /**
     * The style button is looked up in the host activity, not in this fragment's view, so it stays
     * null when the activity lacks that view, and every use of it is null-safe.
     */
    override fun initViews() {
        presenter.onViewReady()

        presenter.handleBack()

        changeStyleButton = hostActivity.findViewById(R.id.floatBtnChangePathStyle)
        loadData()
    }

    override fun onPublicRequestLoaded(mPublicRequest: PublicRequest) {
        publicRequest = mPublicRequest
        showContent()
        setupRecyclerView()
    }


    /**
     * A new dialog is made and page reset to 1 so that onProfilesLoaded takes its first-page
     * branch and shows this dialog; approvalType goes in the argument slot that onLoadMore fills
     * with itemCount.
     */
    override fun onStepDetailClick(approvalType: Int) {
        page = 1
        mDialogApproversCustom = ApproverListDialog(hostActivity, mDataManager, approvalType, this)
        presenter.updateContentProgress(contentRequestId, approvalType, page)
    }

    override fun openRequestForm(
        contentRequestId: Int,
        requestFormId: Int,
        sectionId: Int
    ) {
        presenter.requestFilteredLocations(contentRequestId, requestFormId, sectionId)
    }

    /**
     * The page is stored before the request so that onProfilesLoaded appends to the list instead
     * of resetting it.
     */
    override fun onLoadMore(page: Int, itemCount: Int) {
        this.page = page
        presenter.updateContentProgress(contentRequestId, itemCount, page)
    }

    override fun onOptionSelected(option: Int) {
        // Option 5 comes from the confirm dialog opened in onCancelRequestClick
        if (option == 5) {
            presenter.requestCancelContent(contentRequestId)
        }
    }

    /**
     * getInt gives 0 for any missing key, and null arguments leave all four fields at their
     * default 0, which loadData and showContent treat as type 0.
     */
    fun readArguments() {
        val args = arguments
        if (args != null) {
            learningPathId = args.getInt("ARGS_LEARNINGPATH_ID")
            learningPathType = args.getInt("ARGS_LEARNINGPATH_TYPE")
            contentRequestId = args.getInt("ARGS_CONTENT_REQUEST_ID")
            argsType = args.getInt("ARGS_TYPE")
        }
    }

    /**
     * Tells the parent fragment about the tab first, then reloads the detail with the flag set to
     * true, where loadData passes false.
     */
    override fun onTabSelected(index: Int) {
        tabIndex = index

        activityCallback?.onTabChanged(index)

        if (NetworkChecker.checkNetworkConnected(hostActivity, true, mDataManager)) {
            presenter.requestLearningPathDetail(learningPathId, learningPathType, true)
        }
    }

    override fun showEmptyView() {
        val emptyView = view?.findViewById<EmptyView>(ViewIds.emptyView)

        emptyView?.showContent()
    }

    /**
     * Nothing is requested when the network check fails. Type 4 loads by contentRequestId; every
     * other type uses learningPathId and learningPathType, and values outside 0–4 request nothing.
     */
    override fun loadData() {
        if (NetworkChecker.checkNetworkConnected(hostActivity, true, mDataManager)) {
            when (argsType) {
                0 -> presenter.requestLearningPathDetail(
                    learningPathId,
                    learningPathType,
                    false
                )
                1 -> presenter.requestSurveyList(
                    learningPathId,
                    learningPathType
                )
                2 -> presenter.requestScheduleDetail(
                    learningPathId,
                    learningPathType
                )
                3 -> presenter.requestObsaren(
                    learningPathId,
                    learningPathType
                )
                4 -> presenter.requestContentDetail(contentRequestId)
            }
        }
    }

    /**
     * Uses an empty name when the learning path has none; the dialog reports back through
     * onConfirm(message), and nothing opens when the fragment has no context.
     */
    override fun onCancel() {
        context?.let {
            var learningPathName = ""
            if (!mLearningPath.name.isNullOrEmpty()) {
                learningPathName = mLearningPath.name!!
            }
            CancelConfirmDialog(it, mDataManager, learningPathName).show(this)
        }
    }

    /**
     * Asks for both storage permissions under request code 5, which onRequestPermissionsResult
     * matches before sharing; when both are already held it shares at once.
     */
    override fun onDownload() {
        if (PermissionChecker.lacksReadStoragePermission(hostActivity) || PermissionChecker.lacksWriteStoragePermission(
                hostActivity
            )
        ) {
            requestPermissions(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), 5
            )

        } else {
            shareImage()
        }
    }

    /**
     * The button shows only on tab 1 while the transaction is pending or cancelled, and it always
     * offers the other layout: in grid (1) it shows the card icon and switches to card, in card
     * (0) it shows the grid icon and switches to grid.
     */
    fun updateStyleButton() {
        if (tabIndex == 1 &&
            EnrollStatusHelper.isPendingOrCancelled(mLearningPath.transaction)
        ) {
            changeStyleButton?.visibility = View.VISIBLE
            if (layoutStyle == 1) {
                changeStyleButton?.let {
                    IconBinder.bindIcon(
                        it,
                        R.drawable.ic_v2_learning_path_card_view
                    )
                }
                changeStyleButton?.setOnClickListener { v -> onCardViewClick(v) }
            } else {
                changeStyleButton?.let { IconBinder.bindIcon(it, R.drawable.ic_v2_grid) }
                changeStyleButton?.setOnClickListener { v -> onGridViewClick(v) }
            }
        } else {
            changeStyleButton?.visibility = View.GONE
        }
    }

    /**
     * Logs the message, shows it as a toast, then passes the error to ServiceResult for its own
     * handling.
     */
    override fun onError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(hostActivity, error)
    }

    /**
     * Missing content type or transaction ids become 0 in the request. The cancel call is sent
     * without waiting for its result, and the host is finished before the schedule detail screen
     * is launched for the same learning path.
     */
    override fun onConfirm(message: String) {
        val cancelData = CancelContentRequest(
            message,
            mLearningPath.id,
            mLearningPath.content_type?.id ?: 0,
            mLearningPath.transaction?.id ?: 0
        )

        presenter.cancelContent(mLearningPath.id, learningPathType, cancelData)

        // Navigate to learning path detail
        hostActivity.finish()
        LearningPathScheduleDetailActivity.launcher
            .launch(hostActivity, learningPathId, learningPathType)
    }

    /**
     * The bitmap may be null, in which case shareImage later does nothing.
     */
    override fun onObsarenLoaded(mObsaren: Obsaren, bitmap: Bitmap?) {
        obsaren = mObsaren
        obsarenBitmap = bitmap
        showContent()
        setupRecyclerView()
    }


    override fun onConfirm2() {
    }

    override fun openMaterial(position: Int) {
    }

    override fun openPreview() {
    }

    /**
     * Option 5 here is the value onOptionSelected checks before cancelling the content request.
     */
    override fun onCancelRequest() {
        ConfirmDialog2(hostActivity, mDataManager).show(5, this)
    }

    /**
     * Reached from NoteDialog: onApprove opens it with mode 0 and onReject with mode 1, and each
     * maps to the step action code passed to the presenter; any other actionType is ignored.
     */
    override fun onConfirm(actionType: Int, contentRequestId: Int, message: String) {
        when (actionType) {
            0 -> presenter.requestContentStepAction(
                contentRequestId,
                30,
                message
            )
            1 -> presenter.requestContentStepAction(
                contentRequestId,
                -3,
                message
            )
        }
    }

    /**
     * Saves the bitmap through ImageEncoder, attaches the result as EXTRA_STREAM with an image
     * MIME type and lets the user pick a target from a chooser.
     */
    fun shareImage() {
        if (obsarenBitmap != null) {
            val file = ImageEncoder.saveBitmapToFile(hostActivity, obsarenBitmap!!)

            val share = Intent(Intent.ACTION_SEND)
            share.putExtra(Intent.EXTRA_STREAM, file)
            share.type = "image/*"

            startActivity(Intent.createChooser(share, "Share image..."))
        }
    }

    /**
     * Runs after every content load, so a new LinearLayoutManager is attached each time; it does
     * nothing when the fragment has no view.
     */
    fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(hostActivity)

        val recyclerView = view?.findViewById<RecyclerView>(ViewIds.recyclerView)

        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
    }

    /**
     * Mode 1 makes NoteDialog return through onConfirm(actionType, …) with actionType 1.
     */
    override fun onReject(stepId: Int, contentCode: String) {
        NoteDialog(hostActivity, mDataManager).show(
            1,
            stepId,
            contentCode,
            this
        )
    }

    /**
     * Opens related material in "tag" mode, with the tag's name as the title value, the learning
     * path id as the schedule id and the shared filter map; a missing tag id becomes 0.
     */
    override fun onTagClick(tagItem: BaseTagType.TagContent) {
        val learningPathName = tagItem.name

        val scheduleId = mLearningPath.id
        val tagId = tagItem.id ?: 0

        RelatedMaterialActivity.start(
            hostActivity,
            learningPathName,
            "tag",
            scheduleId,
            false,
            relatedFilters,
            tagId
        )
    }

    /**
     * Mode 0 makes NoteDialog return through onConfirm(actionType, …) with actionType 0.
     */
    override fun onApprove(stepId: Int, contentCode: String) {
        NoteDialog(hostActivity, mDataManager).show(
            0,
            stepId,
            contentCode,
            this
        )
    }


    /**
     * Stores all type 0 data, takes currentPoint from current_point when criteria are present
     * (that value must then be non-null) and styles the root view before showing content. Tab 0
     * uses overview_background_color; other tabs use background_image when set, else
     * background_color. A missing theme config passes an empty string, and requireView throws if
     * the view does not exist yet.
     */
    override fun onLearningPathLoaded(
        mLearningPath: LearningPath,
        mSection: ArrayList<Material>,
        mSchedulePathList: ArrayList<SchedulePath>,
        criteria: Criteria?,
        layoutStyleValue: Int
    ) {
        this.mLearningPath = mLearningPath
        this.mSection = mSection
        this.mSchedulePathList = mSchedulePathList
        this.criteria = criteria
        this.layoutStyle = layoutStyleValue

        if (criteria != null) {
            currentPoint = criteria.current_point!!.toInt()
        }

        // Convert slot path
        slotPaths.clear()
        this.mSchedulePathList
            .filter { it.type == "slot" }
            .forEach { it ->
                slotPaths.add(it)
            }

        // Background config
        val themeConfig = mLearningPath.theme_config

        if (tabIndex == 0) {
            ViewStyler.applyBackgroundColor(
                requireView().findViewById(ViewIds.rootView),
                themeConfig?.config?.overview_background_color ?: ""
            )
        } else {
            if (themeConfig?.config?.background_image.isNullOrEmpty()) {
                ViewStyler.applyBackgroundColor(
                    requireView().findViewById(ViewIds.rootView),
                    themeConfig?.config?.background_color ?: ""
                )
            } else {
                ImageLoader.loadBackgroundImage(
                    requireView().findViewById(ViewIds.rootView),
                    themeConfig?.config?.background_image ?: ""
                )
            }
        }

        showContent()
        setupRecyclerView()
    }

    /**
     * Unlike onLearningPathLoaded, this takes currentPoint from total_point, which must be
     * non-null when criteria are present.
     */
    override fun onCriteriaLoaded(mLearningPath: LearningPath, criteria: Criteria?) {
        this.mLearningPath = mLearningPath
        this.criteria = criteria

        if (criteria != null) {
            currentPoint = criteria.total_point!!.toInt()
        }

        showContent()
        setupRecyclerView()
    }

    /**
     * The host activity must implement the playlist listener and the parent fragment must
     * implement the tab-change interface, because both casts fail at attach time otherwise.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        addToPlaylistListener = context as PlaylistPermissionUtil.OnAddToPlaylistListener

        activityCallback = parentFragment as ListenerUtils.LearningPathChangeTabView
    }


    /**
     * Injection must come before attachView, and the arguments are read here, before the view
     * exists, so the loadData call from initViews already sees argsType.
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
     * mDataManager must be set before loadData or showContent use it; onActivityResult checks
     * isInitialized before reloading for this reason.
     */
    override fun applyDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
    }

    override fun onSurveyListLoaded(mSurveyList: SurveyList) {
        this.mSurveyList = mSurveyList.survey_list
        showContent()
        setupRecyclerView()
    }

    /**
     * Must run before showProgressDialog or hideProgressDialog, which use the lateinit dialog.
     */
    override fun initProgressDialog() {
        mDialogProgressCustom = ProgressDialog(hostActivity)
    }

    override fun showProgressDialog() {
        mDialogProgressCustom.show()
    }

    override fun hideProgressDialog() {
        mDialogProgressCustom.dismissIfShowing()
    }

    /**
     * Home goes back through the host, and the item is still passed to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            hostActivity.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onServiceError(errorCode: Int) {
        ServiceResult.onAlertError(hostActivity, errorCode, mDataManager)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Other request codes are ignored here.
        when (requestCode) {
            5 -> {
                // Sharing waits until both storage permissions are granted.
                if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    shareImage()
                }
            }
        }
    }

    /**
     * Handles only slots whose section content type code is "learning_path.learningpath"; other
     * codes do nothing, and a null section_content_type throws.
     */
    override fun onEditSurvey(mSurveySlot: SurveySlot) {
        when (mSurveySlot.section_content_type!!.code) {
            "learning_path.learningpath" -> {
                SurveyFormActivity.startForContentSection(
                    context as Activity,
                    mSurveySlot.content.id,
                    learningPathId,
                    contentSectionId = 0,
                    sessionId = mSurveySlot.section_content_id,
                    learningPathId = 0,
                    learningPathSectionId = 0,
                    learningPathType = learningPathType,
                    contentType = "learning_path.learningpath",
                    slotId = mSurveySlot.id,
                    fromSchedule = false
                )
            }
        }
    }

    /**
     * Same content-type rule as onEditSurvey, but opens the survey detail screen instead of the
     * form.
     */
    override fun onOpenSurvey(mSurveySlot: SurveySlot) {
        when (mSurveySlot.section_content_type!!.code) {
            "learning_path.learningpath" -> {
                SurveyDetailActivity.launchFromSchedule(
                    context as Activity,
                    mSurveySlot.content.id,
                    learningPathId,
                    sectionId = 0,
                    sessionId = mSurveySlot.section_content_id,
                    learningPathId = 0,
                    learningPathSectionId = 0,
                    learningPathType = learningPathType,
                    contentType = "learning_path.learningpath",
                    isFromSchedule = false,
                    slotId = mSurveySlot.id,
                    isFormAdditional = false
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    /**
     * Reloads only for request codes 103 or 999 with RESULT_OK, and only once the DataManager has
     * been supplied.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 103 || requestCode == 999) {
            if (resultCode == Activity.RESULT_OK) {
                if (::mDataManager.isInitialized) {
                    refreshAfterResult()
                }
            }
        }
    }
}
