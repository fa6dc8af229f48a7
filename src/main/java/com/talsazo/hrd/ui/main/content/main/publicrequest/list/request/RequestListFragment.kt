/*
 * Shows a paged list of public requests and lets the user start a new request form. The presenter
 * calls back through the RequestView methods: showRequestList fills publicRequests and, on page 1,
 * rebuilds the adapter and RecyclerView, while later pages are requested from the scroll listener.
 * While a later page loads, a null placeholder row sits at the end of the list, and removeItem
 * drops it when the page arrives or the load fails. loadingMore, page and removePosition are
 * shared by these paging steps, and the swipe-refresh listener resets all three.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.list.request

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.publicrequest.Location
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.publicrequest.RequestForm
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.publicrequest.approvalresult.ApprovalResultActivity
import com.talsazo.hrd.ui.main.content.main.publicrequest.form.RequestFormActivity
import com.talsazo.hrd.util.NetworkChecker
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import extensions.EndlessScrollHelper
import extensions.ViewStyler
import logging.Logger
import org.json.JSONArray
import java.util.Locale
import javax.inject.Inject

/**
 * The floating button asks the presenter for request forms, and showRequestForms either opens the
 * single form directly or lists several in a bottom sheet.
 */
class RequestListFragment : BaseFragment(), RequestView, PublicRequestAdapter.ClickListener {

    @Inject
    lateinit var presenter: PublicRequestListPresenter

    @Inject
    lateinit var adapter: PublicRequestAdapter
    /**
     * Assigned only in showProgress, so showError and hideProgress need that call to have happened
     * first.
     */
    private lateinit var progressDialog: ProgressDialog
    /**
     * Kept so onPause can dismiss an open bottom sheet.
     */
    private var requestFormDialog: BottomSheetDialog? = null

    /**
     * Set when a next-page load starts and cleared by removeItem or by loadNextPage when offline,
     * so scroll events cannot start a second load meanwhile.
     */
    private var loadingMore = false
    private lateinit var layoutManager: LinearLayoutManager
    private var dividerItemDecoration: DividerItemDecoration? = null

    /**
     * Elements are nullable because a null entry is the loading placeholder row for the next page.
     */
    private var publicRequests = ArrayList<PublicRequest?>()
    private var page: Int = 1
    /**
     * List size just after the placeholder was appended, or -1 when no placeholder is pending. For
     * example, 20 rows plus a placeholder gives 21, and the placeholder is at index 20.
     */
    private var removePosition = -1

    /**
     * Assigned by showRequestList. Its next value decides whether scrolling loads another page.
     */
    private lateinit var responseList: BaseResponseList
    /**
     * Assigned only in setDataManager, so that callback must run before loadData, updateEmptyState
     * or the error handlers read it.
     */
    private lateinit var dataManager: DataManager

    override fun getLayoutResId(): Int {
        return R.layout.view_recyclerview_match_floatingbutton
    }

    companion object {

        /**
         * Every instance gets an empty arguments Bundle.
         */
        fun create() = RequestListFragment().apply {
            arguments = Bundle()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here, before onViewCreated uses presenter and adapter.
        fragmentComponent.inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching here keeps later presenter callbacks from reaching a fragment whose view is
        // gone.
        presenter.detachView()
    }

    override fun onPause() {
        super.onPause()
        if (requestFormDialog?.isShowing == true) {
            requestFormDialog?.dismiss()
            requestFormDialog = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attach before initData and loadData, because both go through the presenter and expect
        // callbacks into this view.
        presenter.attachView(this)
        initData()
        loadData()
    }

    private fun updateEmptyState() {
        if (publicRequests.isEmpty()) {
            // When the list is empty, the empty layout is shown with a message built by formatting
            // the "no_xx" dictionary entry with the lowercased "form" entry.
            requireView().findViewById<TextViewCustom>(ViewIds.tvEmptyMessage).text = dataManager.getDict("no_contents")
            requireView().findViewById<LinearLayout>(ViewIds.layoutEmpty).visibility = View.VISIBLE
            requireView().findViewById<TextViewCustom>(ViewIds.tvEmptyMessage).text =
                String.format(dataManager.getDict("no_xx"), dataManager.getDict("form").lowercase(Locale.getDefault()))
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.layoutEmpty).visibility = View.GONE
        }
    }

    private fun showRequestFormDialog(domesticLocations: ArrayList<Location>, overseasLocations: ArrayList<Location>, requestForms: ArrayList<RequestForm>) {
        // Each request form becomes one row in the sheet. Tapping a row tints its name with the
        // primary color and opens that form.
        val bottomSheet = layoutInflater.inflate(R.layout.view_bottom_sheet_mutiple_request_form, null)
        requestFormDialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialogCustom)

        for (requestForm in requestForms) {
            val item = LayoutInflater.from(requireContext()).inflate(R.layout.vh_item_multiple_request_form, null, false)
            item.findViewById<TextViewCustom>(ViewIds.tvRequestFormName).text = requestForm.name
            item.setOnClickListener {
                val textView = item.findViewById<TextViewCustom>(ViewIds.tvRequestFormName)
                ViewStyler.applyTextColor(textView, dataManager.primaryColor)
                RequestFormActivity.start(hostActivity, 0, requestForm.id, requestForm.section_id, domesticLocations, overseasLocations)
            }
            bottomSheet.findViewById<LinearLayout>(ViewIds.layoutRequestForms).addView(item)
        }
        requestFormDialog?.setContentView(bottomSheet)
        requestFormDialog?.setCancelable(true)
        requestFormDialog?.show()
    }

    fun initAdapter() {
        adapter.init(hostActivity, dataManager, publicRequests)
        adapter.setClickListener(this)
    }

    /**
     * Parses results into PublicRequest objects by round-tripping them through JSONArray and Gson.
     * On page 1 the list is cleared first and the adapter and RecyclerView are set up again. On
     * later pages the new rows are appended after the placeholder, so removeItem still finds it at
     * removePosition - 1. For example, 20 rows plus a placeholder plus 20 new rows gives 41
     * entries, and index 20 is removed.
     */
    override fun showRequestList(baseResponseList: BaseResponseList) {
        responseList = baseResponseList
        if (page == 1) {
            publicRequests.clear()
        }
        val gson = Gson()
        val type = object : TypeToken<Collection<PublicRequest>>() {}.type
        publicRequests.addAll(gson.fromJson(JSONArray(baseResponseList.results).toString(), type))
        updateEmptyState()
        if (page == 1) {
            initAdapter()
            setupRecyclerView()
        } else {
            removeItem()
        }
    }

    override fun showLoading() {
        // Only the first page uses the full-screen loading view. Later pages show the placeholder
        // row instead.
        if (page == 1) {
            requireView().findViewById<EmptyView>(ViewIds.emptyView).showLoading()
        }
    }

    override fun onRequestSelected(position: Int) {
        ApprovalResultActivity.start(hostActivity, position, 0)
    }

    override fun showRequestForms(domesticLocations: ArrayList<Location>, overseasLocations: ArrayList<Location>, requestForms: ArrayList<RequestForm>) {
        // An empty form list does nothing. Exactly one form opens immediately without the sheet.
        if (requestForms.isNotEmpty()) {
            if (requestForms.size == 1) {
                RequestFormActivity.start(hostActivity, 0, requestForms.first().id, requestForms.first().section_id, domesticLocations, overseasLocations)
            } else {
                showRequestFormDialog(domesticLocations, overseasLocations, requestForms)
            }
        }
    }

    override fun hideLoading() {
        if (page == 1) {
            requireView().findViewById<EmptyView>(ViewIds.emptyView).showContent()
        }
    }

    fun initData() {
        presenter.showRefreshView()
        presenter.showDataManagerView()
        presenter.showFilterView()
        presenter.showEmptyView()
        presenter.showSearchView()
    }

    fun loadData() {
        // Clears any swipe-refresh spinner before the request. If the network check fails, nothing
        // is loaded.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = false

        if (NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)) {
            presenter.loadContent(page)
        }
    }

    /**
     * Called from the scroll listener with responseList.next as the page number to fetch.
     */
    fun loadNextPage(next: Int) {
        // Offline: no placeholder is added and paging stays open for a later scroll.
        if (!NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)) {
            loadingMore = false
            return
        }
        page = next
        // placeholder row while the next page loads
        publicRequests.add(null)
        // The insert notification is posted to the RecyclerView's queue so it runs after the
        // current call returns, not inside it.
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).post { adapter.notifyItemInserted(publicRequests.size - 1) }
        // Recorded after the null is added, so it equals the placeholder index plus one.
        removePosition = publicRequests.size
        loadData()
    }

    /**
     * Drops the placeholder, if one is pending, and always reopens paging. On a page-1 error
     * removePosition is -1, so only the flags are reset.
     */
    fun removeItem() {
        if (removePosition == -1) {
            loadingMore = false
            removePosition = -1
            return
        }

        publicRequests.removeAt(removePosition - 1)
        // The adapter is given the updated list, which no longer contains the placeholder.
        adapter.setRequestList(publicRequests)
        loadingMore = false
        removePosition = -1
    }

    override fun showEmptyState() {
        requireView().findViewById<FloatingActionButton>(ViewIds.floatForm).setOnClickListener {
            presenter.loadFilterRequestForms()
        }
    }

    override fun setDataManager(dataManager: DataManager) {
        this.dataManager = dataManager
        ViewStyler.applyTint(requireView().findViewById(ViewIds.floatForm), dataManager.primaryColor)
    }

    override fun showProgress() {
        progressDialog = ProgressDialog(hostActivity)
    }

    override fun hideProgress() {
        progressDialog.show()
    }

    override fun showRetry() {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).setOnRefreshListener {
            // A pull to refresh resets all paging state so the next response is handled as a fresh
            // first page.
            page = 1
            publicRequests.clear()
            loadingMore = false
            removePosition = -1
            loadData()
        }
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(hostActivity)
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).layoutManager = layoutManager

        // setupRecyclerView runs on every page-1 response, so the previous divider is removed
        // before a new one is added to avoid stacking dividers.
        dividerItemDecoration?.let { requireView().findViewById<RecyclerView>(ViewIds.rvItem).removeItemDecoration(it) }
        dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).addItemDecoration(dividerItemDecoration!!)

        requireView().findViewById<RecyclerView>(ViewIds.rvItem).adapter = adapter
        // This listener is attached only after showRequestList has assigned responseList. A next
        // page is requested only when no load is running, both reported values pass the checks
        // below, and the response has a non-null next.
        EndlessScrollHelper.attach(requireView().findViewById<RecyclerView>(ViewIds.rvItem), layoutManager) { first, last ->
            if (!loadingMore && first <= last + 1) {
                if (first != 0 && last != -1) {
                    responseList.next?.let {
                        loadingMore = true
                        loadNextPage(it)
                    }
                }
            }
        }
    }

    override fun onServiceError(code: Int) {
        ServiceResult.onAlertError(hostActivity, code, dataManager)
        // Removes a pending placeholder and reopens paging so the user can scroll to retry.
        removeItem()
    }

    override fun onError(t: Throwable) {
        Logger.error(t.message.toString())
        showToast(t.message.toString())
        ServiceResult.onThrowableException(hostActivity, t)
        // Same cleanup as onServiceError, after logging the failure and showing its message.
        removeItem()
    }

    override fun showError() {
        progressDialog.dismissIfShowing()
    }

    override fun hideError() {
    }
}
