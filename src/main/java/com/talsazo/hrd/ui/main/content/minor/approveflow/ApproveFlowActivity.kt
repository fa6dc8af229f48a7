/*
 * Shows the approval flow of one public request, identified by a content request id and a request
 * type that Starter.start puts into the intent. In onCreate the activity injects its dependencies,
 * attaches the presenter, reads the extras and runs loadAll. loadAll sets up the toolbar and asks
 * the presenter for the request detail when the network is available. The presenter answers
 * through the ApproveFlowView callbacks: setPublicRequest builds the list, and step clicks open an
 * ApproverListDialog whose pages of approvers are merged into one list. Cancelling goes through
 * ConfirmDialog2 option 5, and finishWithResult returns RESULT_OK to the starter.
 */
package com.talsazo.hrd.ui.main.content.minor.approveflow

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.approval.ApprovalResultAdapter
import app.decoration.SpacingItemDecoration
import extensions.ViewStyler
import extensions.bindIcon
import logging.Logger
import app.request.holder.RequestStatusHolder
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ApproverListDialog
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import java.lang.reflect.Type
import javax.inject.Inject
import org.json.JSONArray
import publicrequest2.ApproveFlowView
import publicrequest2.PublicRequestApprovalAdapter
import publicrequest2.PublicRequestPresenter

class ApproveFlowActivity : BaseMvpActivity(), ApproveFlowView, ApprovalResultAdapter.ApprovalClickListener,
    RequestStatusHolder.StatusClickListener, ApproverListDialog.LoadMoreListener,
    ConfirmDialog2.ConfirmClickListener {

    /**
     * Stays 0 when the extra is absent, because Bundle.getInt defaults to 0.
     */
    private var contentRequestId: Int = 0
    private lateinit var dataManager: DataManager
    /**
     * Assigned only in setPublicRequest, and setupAdapter reads it, so the adapter cannot be set
     * up before the detail arrives.
     */
    private lateinit var publicRequest: PublicRequest
    private lateinit var progressDialog: ProgressDialog
    /**
     * Created anew on every step click; onApproversLoaded assumes such a click came first.
     */
    private lateinit var approversDialog: ApproverListDialog
    /**
     * Keeps the latest page response so that later pages can pass it to the dialog.
     */
    private lateinit var listResponse: BaseResponseList

    @Inject
    lateinit var presenter: PublicRequestPresenter

    @Inject
    lateinit var adapter: PublicRequestApprovalAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        // The view is attached before readExtras and initData, so presenter callbacks triggered by
        // loadAll already have a target.
        presenter.attachView(this)

        readExtras()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun getLayoutId() = R.layout.activity_approveflow

    override fun setupToolbar() {
        // Reads dataManager, so applyDataManager must have assigned it before this runs or the
        // lateinit access throws.
        val backText = dataManager.getDict("approval_result")
        setupPinnedToolbar(findViewById(ViewIds.toolBar), backText, dataManager)
    }

    override fun createProgressDialog() {
        progressDialog = ProgressDialog(this)
    }

    override fun initData() {
        loadAll()
    }

    override fun applyDataManager(dataManager: DataManager) {
        this.dataManager = dataManager

        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        ViewStyler.applyHeaderColor(toolbar, dataManager.headerBackgroundColor)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Returns to the previous screen but still falls through to the superclass result.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun loadAll() {
        // setupToolbar on the next line needs dataManager, so this call comes first.
        presenter.onDataManagerReady()
        setupToolbar()

        presenter.hideProgress()
        presenter.onDetailsLoaded()

        presenter.showRetry()
        loadRequest()
    }

    fun readExtras() {
        intent.extras?.apply {
            contentRequestId = this.getInt(Starter.EXTRAS_CONTENT_REQUEST_ID)
            requestType = this.getInt(Starter.EXTRAS_REQUEST_TYPE)
        }
    }

    override fun loadRequest() {
        // The detail is requested only when connected; otherwise nothing loads and the screen
        // stays as it is.
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            presenter.requestDetail(contentRequestId)
        }
    }

    fun setupRecyclerView() {
        findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        // Adds 16 units of spacing between rows.
        findViewById<RecyclerView>(ViewIds.recyclerView).addItemDecoration(SpacingItemDecoration(16))
        findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
    }

    fun setupAdapter() {
        // Must run before setupRecyclerView attaches the adapter, so the adapter has its request
        // and listeners once the list binds.
        adapter.setData(this, dataManager, publicRequest)
        adapter.setListeners(this, this)
    }

    override fun showProgress() {
        progressDialog.show()
    }

    override fun hideProgress() {
        progressDialog.dismissIfShowing()
    }

    override fun showLoading() {
        findViewById<EmptyView>(ViewIds.emptyView)
            ?.showLoading()
    }

    override fun hideLoading() {
        findViewById<EmptyView>(ViewIds.emptyView)
            ?.showContent()
    }

    override fun showError(code: Int) {
        ServiceResult.onAlertError(this, code, dataManager)
    }

    /**
     * Logs the message, shows it as a toast, then lets ServiceResult handle the exception as well.
     */
    override fun showThrowable(error: Throwable) {
        Logger.log(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun updateStatusView() {
        // Type 0 tints the alert icon with the waiting colour, 1 shows the expired icon and 2 the
        // rejected icon; any other value leaves the status views unchanged.
        when (requestType) {
            0 -> {
                findViewById<ImageView>(ViewIds.imgAlert).setColorFilter(Color.parseColor(dataManager.buttonWaitingColor))
                findViewById<TextViewCustom>(ViewIds.tvStatus).text = dataManager.getDict("dialog_waiting_approve")
            }
            1 -> {
                findViewById<ImageView>(ViewIds.imgAlert).bindIcon(R.drawable.ic_remove)
                findViewById<TextViewCustom>(ViewIds.tvStatus).text = dataManager.getDict("dialog_request_expire")
            }
            2 -> {
                findViewById<ImageView>(ViewIds.imgAlert).bindIcon(R.drawable.ic_cancel)
                findViewById<TextViewCustom>(ViewIds.tvStatus).text = dataManager.getDict("dialog_request_reject")
            }
        }
    }

    override fun setPublicRequest(publicRequest: PublicRequest) {
        this.publicRequest = publicRequest
        setupAdapter()
        setupRecyclerView()
    }

    override fun openMaterial(position: Int) {
        //not implemented
    }

    override fun onApprove(position: Int, contentCode: String) {
        //not implemented
    }

    override fun onReject(position: Int, contentCode: String) {
        //not implemented
    }

    override fun onApproversLoaded(response: BaseResponseList, currentPage: Int) {
        listResponse = response
        // Tests the page field rather than currentPage. After a step click page is 1, so this page
        // replaces the list and opens the dialog; after onLoadMore(2, type) page is 2, so results
        // are appended and the dialog gets the whole list.
        if (page == 1) {
            approvers.clear()
        }
        val type: Type = object : TypeToken<ArrayList<Profile>>() {}.type
        // results are serialised to a JSON array string and parsed back into Profile objects with
        // Gson.
        approvers.addAll(Gson().fromJson<ArrayList<Profile>>(JSONArray(response.results).toString(), type))

        if (page == 1) {
            approversDialog.showList(approvers, response)
            approversDialog.setupRecyclerView()
            approversDialog.show()
        } else {
            approversDialog.onDataLoaded(approvers, listResponse)
        }
    }

    override fun onStepDetailClick(approvalType: Int) {
        // Each step click restarts paging for the new approval type.
        page = 1

        approversDialog = ApproverListDialog(this, dataManager, approvalType, this)
        presenter.requestContentProgress(contentRequestId, approvalType, page)
    }

    override fun onLoadMore(page: Int, approvalType: Int) {
        this.page = page
        presenter.requestContentProgress(contentRequestId, approvalType, page)
    }

    override fun onCancelRequest() {
        ConfirmDialog2(this, dataManager).show(5, this)
    }

    override fun onConfirm2() {
        //do nothing
    }

    override fun onOptionSelected(option: Int) {
        // Matches the option 5 passed to ConfirmDialog2 in onCancelRequest; other options are
        // ignored.
        if (option == 5) {
            presenter.cancelContentRequest(contentRequestId)
        }
    }

    /**
     * Set from the intent extra and read only by updateStatusView.
     */
    private var requestType = 0

    /**
     * Page of approvers being requested; 1 means a fresh list.
     */
    private var page = 1

    /**
     * Accumulates approvers across pages for the dialog that is currently open.
     */
    private val approvers = ArrayList<Profile?>()

    companion object Starter {
        private const val EXTRAS_CONTENT_REQUEST_ID = "EXTRAS_CONTENT_REQUEST_ID"
        private const val EXTRAS_REQUEST_TYPE = "EXTRAS_REQUEST_TYPE"

        private const val REQUEST_CODE = 999

        // The extras keys are private, so this method is the only way shown here to pass the id
        // and type; the result comes back under REQUEST_CODE 999.
        fun start(activity: Activity, contentRequestId: Int, requestType: Int) {
            val intent = Intent(activity, ApproveFlowActivity::class.java)
            intent.putExtra(EXTRAS_CONTENT_REQUEST_ID, contentRequestId)
            intent.putExtra(EXTRAS_REQUEST_TYPE, requestType)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
