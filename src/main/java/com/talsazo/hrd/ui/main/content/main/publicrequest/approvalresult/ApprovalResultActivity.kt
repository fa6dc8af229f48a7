/*
 * Shows one public request's approval progress in a list, lets the user approve, reject or cancel
 * it, and opens a paged list of approvers for a step in a dialog. Launcher starts it for a result
 * with the request id and type as extras. onCreate injects, attaches the presenter, reads those
 * extras and asks for the request. The presenter answers through the PublicRequestView callbacks,
 * and onPublicRequestLoaded builds the adapter and list. Adapter and dialog clicks come back
 * through the listener interfaces and become presenter calls.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.approvalresult

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import app.approval.ApprovalResultAdapter
import app.decoration.SpacingItemDecoration
import app.request.holder.RequestDetailHolder
import app.request.holder.RequestStatusHolder
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ApproverListDialog
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.NoteDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.publicrequest.Location
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinFlashCardPreviewActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.list.ObviLinListFragment
import com.talsazo.hrd.ui.main.content.main.publicrequest.form.RequestFormActivity
import com.talsazo.hrd.ui.main.videopreview.PreviewMaterialActivity
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.applyBackgroundColor
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview_toolbar_materiallist.*
import logging.Logger
import org.json.JSONArray
import publicrequest.PublicRequestAdapter
import publicrequest.PublicRequestPresenter
import publicrequest.PublicRequestView
class ApprovalResultActivity : BaseMvpActivity(), PublicRequestView, ApprovalResultAdapter.ApprovalClickListener,
    NoteDialog.OnNoteConfirmListener, ApproverListDialog.LoadMoreListener, RequestStatusHolder.StatusClickListener,
    RequestDetailHolder.DetailClickListener, ConfirmDialog2.ConfirmClickListener {


    /**
     * The key getters let callers read the same extras that start writes.
     */
    companion object Launcher {
        private val publicRequestIdExtraKey = "EXTRAS_PUBLIC_REQUEST_ID"
        private val typeExtraKey = "EXTRAS_TYPE"

        fun publicRequestIdKey(): String {
            return publicRequestIdExtraKey
        }

        fun typeKey() : String {
            return typeExtraKey
        }


        /**
         * The request code 999 is what the calling activity receives in onActivityResult.
         */
        fun start(activity: Activity, id: Int, type: Int) {
            val intent = Intent(activity, ApprovalResultActivity::class.java)
            intent.putExtra(publicRequestIdKey(), id)
            intent.putExtra(typeKey(), type)
            activity.startActivityForResult(intent, 999)
        }
    }

    /**
     * Page 1 means a fresh approver load that clears the list and shows the dialog. Higher pages
     * append to the list already in the open dialog.
     */
    private var page = 1
    private var type = 0
    private var publicRequestId = 0
    /**
     * Holds approver profiles across all pages loaded for the current dialog.
     */
    private val approvers = arrayListOf<Profile?>()

    @Inject
    lateinit var presenter: PublicRequestPresenter
    @Inject
    lateinit var adapter: PublicRequestAdapter
    /**
     * These lateinit fields throw if they are read before assignment. dataManager comes from
     * onDataManagerReady, publicRequest from onPublicRequestLoaded, and baseResponseList from
     * onApproversLoaded.
     */
    private lateinit var dataManager: DataManager
    private lateinit var publicRequest: PublicRequest
    private lateinit var baseResponseList: BaseResponseList


    private lateinit var progressDialog: ProgressDialog
    private lateinit var approversDialog: ApproverListDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView because the presenter is an injected field.
        // readIntentExtras must run before the load, or publicRequestId is still 0.
        activityComponent.inject(this)
        presenter.attachView(this)
        readIntentExtras()
        initPresenterData()
        // Reads dataManager, so onDataManagerReady must already have run by this point.
        loadApprovalResult()
    }

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar_materiallist
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    fun readIntentExtras() {
        // If there are no extras, both values stay 0. getInt also returns 0 for a missing key.
        intent.extras?.let {
            publicRequestId = it.getInt(publicRequestIdExtraKey)
            type = it.getInt(typeExtraKey)
        }
    }

    override fun onDataManagerReady(mDataManager: DataManager) {
        this.dataManager = mDataManager
        toolBar.applyBackgroundColor(mDataManager.headerBackgroundColor)
    }

    override fun createProgressDialog() {
        progressDialog = ProgressDialog(this)
    }

    override fun setupToolbarTitle() {
        val dict = dataManager.getDict("approval_result")
        setupToolbar(toolBar, dict, dataManager)
    }

    override fun showProgress() {
        progressDialog.show()
    }

    override fun hideProgress() {
        progressDialog.dismissIfShowing()
    }

    override fun onThrowable(error: Throwable) {
        // A null message becomes the text "null" through toString.
        Logger.log(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun onOptionSelected(option: Int) {
        // 5 is the option passed when confirming a request cancellation
        if (option == 5) {
            presenter.cancelRequest(publicRequestId)
        }
    }

    override fun onConfirm2() {
    }

    override fun initPresenterData() {
        presenter.showLocationPicker()
        presenter.showList()
        presenter.showForm()
    }

    fun initAdapter() {
        // Reads publicRequest, so it is only valid after onPublicRequestLoaded has assigned it.
        adapter.setup(this, dataManager, publicRequest, type)
        adapter.setClickListeners(this, this, this)
    }

    override fun showServiceError(error: Int) {
        ServiceResult.onAlertError(this, error, dataManager)
    }

    override fun loadApprovalResult() {
        // If the check fails, no request is sent and the screen keeps its current state.
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            presenter.loadPublicRequest(publicRequestId)
        }
    }

    override fun onPublicRequestLoaded(mPublicRequest: PublicRequest) {
        // The assignment must come before initAdapter, because the adapter setup reads
        // publicRequest.
        this.publicRequest = mPublicRequest
        initAdapter()
        setupRecyclerView()
    }

    override fun onApprove(stepId: Int, contentCode: String) {
        // The 0 here and the 1 in onReject come back as the choice in onConfirm.
        NoteDialog(this, dataManager).show(0, stepId, contentCode, this)
    }

    override fun onReject(stepId: Int, contentCode: String) {
        NoteDialog(this, dataManager).show(1, stepId, contentCode, this)
    }

    override fun onCancelRequest() {
        ConfirmDialog2(this, dataManager).show(5, this)
    }

    override fun onRetry() {
        // This runs the same network check and load as onCreate.
        loadApprovalResult()
    }

    override fun onApproversLoaded(mBaseResponseList: BaseResponseList, index: Int) {
        this.baseResponseList = mBaseResponseList

        // Load the data!
        if (page == 1) {
            approvers.clear()
        }
        // Results arrive as plain objects; round-trip them through JSON into profiles
        val gson = Gson()
        // The TypeToken keeps the generic ArrayList<Profile> type, which erasure would otherwise
        // lose, so Gson builds Profile objects.
        val listType = object : TypeToken<ArrayList<Profile>>() {}.type
        // The results are turned into JSON text so that Gson can map each entry onto a Profile.
        val jsonString = JSONArray(mBaseResponseList.results).toString()
        val profiles: ArrayList<Profile> = gson.fromJson(jsonString, listType)
        approvers.addAll(profiles)


        // Show the dialog! (For the first load only)
        if (page == 1) {
            approversDialog.showList(approvers, mBaseResponseList)
            approversDialog.setupRecyclerView()
            approversDialog.show()
        } else {
            // Passes the whole accumulated list, not just the newest page.
            approversDialog.onDataLoaded(approvers, baseResponseList)
        }
    }

    override fun onStepDetailClick(approvalType: Int) {
        // Resetting page makes the reply count as a first load. A new dialog is built on every
        // click, and it must exist before onApproversLoaded uses it.
        page = 1
        approversDialog = ApproverListDialog(this, dataManager, approvalType, this)
        presenter.loadProgressSteps(publicRequestId, approvalType, page)
    }

    override fun onConfirm(choice: Int, stepId: Int, message: String) {
        // 0: approve, 1: reject
        when(choice) {
            0 -> {
                // Choice 0 sends 30 and choice 1 sends -3 as the step action. Any other choice
                // sends nothing.
                presenter.submitStepAction(stepId, 30, message)
            }
            1 -> {
                presenter.submitStepAction(stepId, -3, message)
            }
        }
    }

    override fun onLoadMore(pageNumber: Int, approvalType: Int) {
        // page is set before the request so that the reply appends instead of clearing.
        page = pageNumber
        presenter.loadProgressSteps(publicRequestId, approvalType, pageNumber)
    }

    fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        recyclerViewMain.layoutManager = layoutManager
        // The guard stops repeated loads, such as through onRetry, from stacking spacing
        // decorations.
        if (recyclerViewMain.itemDecorationCount == 0) recyclerViewMain.addItemDecoration(SpacingItemDecoration(16))
        recyclerViewMain.adapter = adapter
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Home acts like back, and the event still goes on to the superclass.
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun openRequestForm(locationId: Int, parentId: Int, level: Int) {
        // This override only forwards the location filter values to the presenter.
        presenter.loadFilteredLocations(locationId, parentId, level)
    }

    override fun openMaterial(target: Int) {
        if (target == 1) {
            // A missing content id falls back to 0 and a missing type code to an empty string.
            ObviLinDetailActivity.start(this, publicRequest.content?.id ?: 0, publicRequest.content?.content_type?.code ?: "", 1)
        } else {
            val dict = dataManager.getDict("my_material")
            // Otherwise the toolbar is retitled and frameLayout is replaced with the material list
            // fragment.
            setupToolbar(toolBar, dict, dataManager)

            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.frameLayout, ObviLinListFragment.newInstance())
            // commitAllowingStateLoss avoids an exception if this runs after the activity state
            // has been saved.
            transaction.commitAllowingStateLoss()
        }
    }

    fun openRequestForm(contentRequestId: Int, requestFormId: Int, sectionId: Int, mLocationDomestic: ArrayList<Location>, mLocationOverseas: ArrayList<Location>) {
        RequestFormActivity.start(this, contentRequestId, requestFormId, sectionId, mLocationDomestic, mLocationOverseas)
    }

    override fun openPreview() {
        // Audio and video codes open a preview with the image and url, and the flashcard code
        // opens the flashcard preview. Any other code, or null, does nothing.
        when (publicRequest.content?.content_type?.code) {
            "audio.audio", "video.video" -> {
                PreviewMaterialActivity.start(this, publicRequest.content?.image ?: "", publicRequest.content?.url ?: "")
            }
            "flashcard.flashcard" -> {
                ObviLinFlashCardPreviewActivity.startPreview(this, publicRequest.content?.id ?: 0, true)
            }
        }
    }

    override fun showEmptyState() {
        // Despite the method name, this switches the empty view into its loading display.
        emptyView?.showLoading()
    }

    override fun hideEmptyState() {
        emptyView?.showContent()
    }
}
