/*
 * Shows a paged list of public requests for one request type ("inquiry" or "kms"), which comes
 * from the fragment arguments. Pages are requested through the injected presenter, and results
 * come back through the InquiryView callbacks. A page number, a shared items list and the
 * loading/loadingIndex pair drive paging: scrolling to the end appends a null placeholder row and
 * fetches the next page, and the result callback removes that row and appends the new items. A
 * first-page result clears the list and rebinds the adapter and scroll listener. Filter results
 * and note dialog confirmations also lead back into the presenter.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.list.inquiry

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.NoteDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.publicrequest.Location
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.publicrequest.Status
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.publicrequest.approvalresult.ApprovalResultActivity
import com.talsazo.hrd.ui.main.content.main.publicrequest.form.RequestFormActivity
import com.talsazo.hrd.ui.main.content.main.publicrequest.list.PublicRequestListActivity
import com.talsazo.hrd.ui.main.filter.NewFilterActivity
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.e
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview_match_swipe.*
import org.json.JSONArray
import timber.log.Timber

class InquiryListFragment : BaseFragment(), InquiryView, InquiryAdapter.OnInquiryClickListener, NoteDialog.OnNoteConfirmListener {

    companion object {
        /**
         * The "ARGS_TYPE" value becomes requestType in initFilter; only "inquiry" and "kms" lead
         * to fetching or to a filter screen.
         */
        fun newInstance(type: String): InquiryListFragment {
            val fragment = InquiryListFragment()
            val b = Bundle()
            b.putString("ARGS_TYPE", type)
            fragment.arguments = b
            return fragment
        }
    }

    @Inject
    lateinit var presenter: InquiryListPresenter

    @Inject
    lateinit var adapter: InquiryAdapter

    /**
     * Set in onCreate and used for dictionary strings through getDict, for network checks and for
     * the note dialogs.
     */
    private lateinit var dataManager: DataManager
    /**
     * Assigned by each list result before setupRecyclerView runs; its next value decides whether
     * scrolling loads another page.
     */
    private lateinit var responseList: BaseResponseList
    private lateinit var layoutManager: LinearLayoutManager

    private lateinit var progressDialog: ProgressDialog

    /**
     * Assigned only in showInquiryList, which is also the only caller of updateInquiryCount, so
     * the count is never read before it is set.
     */
    private lateinit var status: Status

    /**
     * Sent with every page request and replaced as a whole by the map returned from the filter
     * screen.
     */
    private var filterParams = hashMapOf<String, Any?>()
    /**
     * The same list is handed to the adapter in bindAdapter; a null entry is the loading row shown
     * while the next page is fetched.
     */
    private val items = arrayListOf<PublicRequest?>()
    private var filter = Filter()

    /**
     * True while a next page is in flight, so the scroll listener does not start another; cleared
     * by removeLoadingItem or a swipe refresh.
     */
    private var loading = false

    private var page = 1
    /**
     * One past the placeholder's index (items.size right after adding it), or -1 when there is no
     * placeholder.
     */
    private var loadingIndex = -1

    private var requestType = ""

    override fun getLayoutResId(): Int
         = R.layout.view_recyclerview_match_swipe

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> {
                // A successful result restarts paging: page 1, an emptied list, the returned
                // "filter_data" map as filterParams, then a new fetch.
                if (resultCode == Activity.RESULT_OK) {
                    setVisibleFlag(false)
                    page = 1
                    items.clear()
                    adapter.notifyDataSetChanged()
                    filterParams = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>
                    fetchData()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must finish here, before onViewCreated uses presenter and adapter.
        fragmentComponent.inject(this)

        dataManager = dataManagerUtils.dataManager()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated, so each created view is attached once and
        // detached once.
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_filter -> {
                // This only asks for content types; the filter screen opens later, from
                // showContentTypes.
                presenter.loadContentTypes()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)

        // Order matters: initFilter sets requestType, which fetchData reads to choose the request.
        initFilter()
        loadInitialData()
        fetchData()
    }

    override fun onInquiryClick(position: Int) {
        ApprovalResultActivity.start(hostActivity, position, 0)
    }

    override fun onDetailClick(position: Int, contentCode: String) {
        val dialog = NoteDialog(hostActivity, dataManager)
        // Dialog mode 0 comes back to onConfirm and becomes step action 30; mode 1 from
        // onEditClick becomes -3.
        dialog.show(0, position, contentCode, this)
    }

    override fun onEditClick(position: Int, contentCode: String) {
        val dialog = NoteDialog(hostActivity, dataManager)
        dialog.show(1, position, contentCode, this)
    }

    override fun onRequestFormClick(docSerial: Int, classification: Int, formId: Int) {
        presenter.loadLocations(docSerial, classification, formId)
    }

    /**
     * Builds one "approve_type" category with two options, learning content (0) and create
     * material (1), labelled from the dictionary. With no arguments, requestType stays "" and
     * filter keeps its default.
     */
    fun initFilter() {
        arguments?.let {
            requestType = it.getString("ARGS_TYPE") ?: ""

            val approveType = dataManager.getDict("approve_type")
            val learningContent = dataManager.getDict("request_for_learning_content")
            val createMaterial = dataManager.getDict("request_for_create_material")

            val options = arrayOf(
                Filter.Option(0, 0, learningContent),
                Filter.Option(1, 1, createMaterial)
            )

            filter = Filter(
                categoryName = "approve_type",
                description = approveType,
                actionList = options.asList()
            )
        }
    }

    fun loadInitialData() {
        presenter.hideEmptyView()
        presenter.showEmptyView()
        presenter.showFilterDialog()
    }

    fun fetchData() {
        // Stops the swipe spinner, then requests the current page with the current filterParams;
        // any other requestType fetches nothing. When offline on a later page, the placeholder is
        // removed after the current layout pass, so loading clears and scrolling can try again.
        swipe_refresh_layout.isRefreshing = false

        if (NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)) {
            if (requestType == "inquiry") {
                presenter.loadInquiryList(page, filterParams)
            } else if (requestType == "kms") {
                presenter.loadKmsContent(page, filterParams)
            }
        } else if (page > 1) {
            rvItem.post { removeLoadingItem() }
        }
    }

    /**
     * With 20 items, the placeholder goes to index 20, items.size becomes 21 and loadingIndex 21,
     * so removeLoadingItem later removes index 20. The insert notice is posted because this runs
     * from the scroll callback.
     */
    fun loadNextPage(nextPage: Int) {
        page = nextPage
        // Placeholder item for the loading row at the end of the list
        items.add(null)
        rvItem.post {
            adapter.notifyItemInserted(items.size - 1)
        }

        loadingIndex = items.size
        fetchData()
    }

    /**
     * Removing index loadingIndex - 1 works because new page items are appended after the
     * placeholder, leaving its index unchanged. Both branches clear loading.
     */
    fun removeLoadingItem() {
        if (loadingIndex != -1) {
            items.removeAt(loadingIndex - 1)
            adapter.setInquiryList(items)
            loading = false
            loadingIndex = -1
        } else {
            loading = false
            loadingIndex = -1
        }
    }

    private fun updateEmptyView() {
        // The "no_contents" text is overwritten right away by the "no_xx" format filled with the
        // lowercased "form" word, so the latter is what shows.
        if (items.isEmpty()) {
            empty_view_text_view.text = dataManager.getDict("no_contents")
            empty_layout.isVisible = true

            val noXX = dataManager.getDict("no_xx")
            val form = dataManager.getDict("form").toLowerCase()
            empty_view_text_view.text = String.format(noXX, form)
        } else {
            empty_layout.isVisible = false
        }
    }

    private fun updateInquiryCount() {
        // The badge is only updated when the host is a PublicRequestListActivity, using the
        // inquiry count from the latest status.
        if (hostActivity is PublicRequestListActivity) {
            (hostActivity as PublicRequestListActivity).setBadgeCount(status.count_inquiry)
        }
    }

    /**
     * Runs on every first-page result, so the layout manager, adapter and scroll listener are set
     * again on each refresh. The listener fires when the last visible position reaches the end (20
     * items, last visible 19). It skips an empty list or no visible item and loads only when the
     * response has a next page.
     */
    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(hostActivity)

        rvItem.layoutManager = layoutManager
        rvItem.adapter = adapter

        rvItem.e(layoutManager) { totalItemCount, lastVisibleItemPosition ->
            if (!loading && (totalItemCount <= lastVisibleItemPosition + 1)) {
                if ((totalItemCount != 0) && (lastVisibleItemPosition != -1)) {
                    responseList.next?.let {
                        loadNextPage(it)
                        loading = true
                    }
                }
            }
        }
    }

    fun bindAdapter() {
        // The adapter shares this items list, so later changes to items show after a notify call.
        adapter.setup(hostActivity, dataManager, items, requestType)
        adapter.setClickListener(this)
    }

    /*** Inquiry View **/

    override fun showProgress() {
        progressDialog = ProgressDialog(hostActivity)
    }

    override fun hideProgress() {
        progressDialog.show()
    }

    override fun showError() {
        progressDialog.dismissIfShowing()
    }

    override fun hideError() {
    }

    override fun showEmptyState() {
        // Resets to page 1 and refetches, but leaves loadingIndex unchanged.
        page = 1
        items.clear()
        adapter.notifyDataSetChanged()
        loading = false
        fetchData()
    }

    override fun showLoading() {
        // The full-screen loader is used only on the first page; later pages use the placeholder
        // row.
        if (page == 1) {
            empty_view.showLoading()
        }
    }

    override fun hideLoading() {
        if (page == 1) {
            empty_view.showContent()
        }
    }

    override fun showInquiryList(mBaseResponseList: BaseResponseList, mStatus: Status) {
        responseList = mBaseResponseList
        this.status = mStatus
        updateInquiryCount()

        // Page 1 replaces the list and later pages append to it. The results are turned into JSON
        // text through JSONArray and then parsed by Gson into PublicRequest entries.
        if (page == 1) items.clear()

        val type = object : TypeToken<ArrayList<PublicRequest?>>(){}.type
        val searchList = Gson().fromJson<ArrayList<PublicRequest?>>(JSONArray(mBaseResponseList.results).toString(), type)

        items.addAll(searchList)
        updateEmptyView()

        if (page == 1) {
            bindAdapter()
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }
    }

    override fun showInquiryDetail(mBaseResponseList: BaseResponseList) {
        // Follows the same flow as showInquiryList but sets no status and no badge.
        responseList = mBaseResponseList

        if (page == 1) items.clear()

        val type = object : TypeToken<ArrayList<PublicRequest?>>(){}.type
        val inquiryList = Gson().fromJson<ArrayList<PublicRequest?>>(JSONArray(mBaseResponseList.results).toString(), type)

        items.addAll(inquiryList)
        updateEmptyView()

        if (page == 1) {
            bindAdapter()
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }
    }

    override fun showContentTypes(filterContentList: ArrayList<BaseContentType>) {
        // "inquiry" passes the approve_type filter and all content types; "kms" passes no extra
        // category and keeps only types with a non-empty learning_content_list. Any other type
        // opens nothing.
        when(requestType) {
            "inquiry" -> {
                NewFilterActivity.startForResult(8, hostActivity, this, arrayListOf(filter), filterParams, filterContentList)
            }
            "kms" -> {
                val filteredContentList = arrayListOf<BaseContentType>()

                filterContentList.forEach { baseContentType ->
                    if (!baseContentType.learning_content_list.isNullOrEmpty()) {
                        filteredContentList.add(baseContentType)
                    }
                }
                NewFilterActivity.startForResult(7, hostActivity, this, arrayListOf(), filterParams, filteredContentList)
            }
        }
    }

    override fun showLocations(docSerial: Int, classification: Int, formId: Int, mLocationDomestic: ArrayList<Location>, mLocationOverseas: ArrayList<Location>) {
        RequestFormActivity.start(hostActivity, docSerial, classification, formId, mLocationDomestic, mLocationOverseas)
    }

    override fun showRetry() {
        // Arms swipe-to-refresh: a pull resets all paging state, hides the empty layout and
        // fetches page 1.
        swipe_refresh_layout.setOnRefreshListener {
            page = 1
            items.clear()
            adapter.notifyDataSetChanged()

            loading = false
            loadingIndex = -1

            empty_layout.isVisible = false

            fetchData()
        }
    }

    /*** Confirm Dialog **/

    override fun onConfirm(type: Int, position: Int, message: String) {
        // Dialog mode 0 (detail) submits action 30 and mode 1 (edit) submits -3; any other type is
        // ignored.
        when (type) {
            0 -> {
                presenter.submitStepAction(position, 30, message)
            }
            1 -> {
                presenter.submitStepAction(position, -3, message)
            }
        }
    }

    /*** Handle error **/

    override fun onServiceError(code: Int) {
        // After the alert, clearing the placeholder resets loading so the next scroll can retry.
        ServiceResult.onAlertError(hostActivity, code, dataManager)
        removeLoadingItem()
    }

    override fun onThrowable(error: Throwable) {
        // The error is logged, shown as a toast and forwarded, then paging state is cleared as in
        // onServiceError.
        Timber.e(error.message.toString())
        showToast("${error.message}")
        ServiceResult.onThrowableException(hostActivity, error)
        removeLoadingItem()
    }

}
