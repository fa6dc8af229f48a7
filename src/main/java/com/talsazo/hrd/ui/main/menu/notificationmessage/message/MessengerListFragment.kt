/*
 * Shows a searchable, filterable list of messenger rooms and opens the chat screen for a tapped
 * room. The presenter drives it through the MessengerView callbacks: setupSearchView has it supply
 * the data manager, dialogs and texts, and each loadMessengers result arrives in
 * showMessengerList. The first result after creation or after resetList builds the adapter and
 * RecyclerView, and later results replace messengerList in place. Paging re-requests the whole
 * list with a larger pageSize rather than an offset, and a search or filter change puts pageSize
 * back to 30 and rebuilds the list.
 */
package com.talsazo.hrd.ui.main.menu.notificationmessage.message

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.MessageFilterDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.messenger.Filter
import com.talsazo.hrd.data.model.response.success.messenger.Messenger
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.menu.notificationmessage.message.chat.MessageChatActivity
import com.talsazo.hrd.util.NetworkChecker
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_message.*
import logging.Logger
import extensions.EndlessScrollHelper

class MessengerListFragment : BaseFragment(), MessengerView,
    NotificationMessageAdapter.RoomClickListener, FilterSectionAdapter.FilterSelectionListener {

    /**
     * Set in onPause so that onResume reloads only after a real pause; if the view is recreated
     * while paused, onViewCreated skips its own load because onResume will load.
     */
    private var isPaused: Boolean = false
    private var selectedFilterIndex: Int = 0
    private var isLoadingMore:Boolean = false
    /**
     * Number of rooms requested. It starts at 30, grows by 15 per load-more and returns to 30 on a
     * search or filter change, and it is compared with messengerList.size to tell whether the last
     * page came back full.
     */
    private var pageSize:Int = 30
    /**
     * Filter query built in onFilterSelected and sent with every load; it stays empty until a
     * filter is picked.
     */
    private var queryParams:HashMap<String,String> = HashMap()
    private lateinit var messengerList: ArrayList<Messenger>
    private lateinit var filterList:ArrayList<Filter>

    private lateinit var dataManager: DataManager
    private lateinit var layoutManager: LinearLayoutManager
    private var itemDecoration: DividerItemDecoration? = null

    private var searchKeyword:String = ""
    /**
     * Size of messengerList just after the placeholder row was appended, so the placeholder sits
     * at insertPosition - 1; -1 means no placeholder is pending.
     */
    private var insertPosition: Int = -1

    @Inject
    lateinit var presenter: MessengerPresenter
    private lateinit var progressDialog: ProgressDialog
    private lateinit var filterDialog: MessageFilterDialog

    @Inject
    lateinit var adapter : NotificationMessageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        setupSearchView()
        etSearch.requestFocus()
        if (!isPaused) {

            requestMessengers()

        }

    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_message
    }

    /**
     * Called only when showMessengerList receives its first result, so messengerList and
     * dataManager are already assigned.
     */
    fun setupAdapter() {

        adapter.init(hostActivity, dataManager, messengerList)
        adapter.setClickListener(this)

    }

    fun setupRecyclerView() {

        layoutManager = LinearLayoutManager(hostActivity)
        rvItem.setLayoutManager(layoutManager)
        // A new divider is added on every rebuild; resetList removes the previous one so dividers
        // do not stack.
        val decoration = DividerItemDecoration(hostActivity, DividerItemDecoration.VERTICAL)
        itemDecoration = decoration
        rvItem.addItemDecoration(decoration)
        rvItem.setAdapter(adapter)
        EndlessScrollHelper.onLoadMore(rvItem, layoutManager) { firstVisible, lastVisible ->

            // Only ask for the next page when the previous one came back full
            if (!isLoadingMore && firstVisible <= lastVisible + 1 && pageSize == messengerList.size) {

                // Example: 30 rooms come back for pageSize 30, so scrolling lands here, pageSize
                // becomes 45 and all 45 are requested again.
                loadMoreMessengers(pageSize)
                isLoadingMore = true

            }

        }

    }

    override fun onRoomClick(roomId: Int, groupName: String) {

        MessageChatActivity.start(hostActivity, roomId, groupName)

    }

    override fun onPause() {

        super.onPause()
        isPaused = true
        // Cancelling here keeps responses from reaching the view while the fragment is paused.
        presenter.cancelRequests()

    }

    override fun onResume() {

        super.onResume()
        if(isPaused) {

            isPaused = false
            // Any request still pending is dropped before the fresh load so two results cannot
            // race into showMessengerList.
            presenter.cancelRequests()
            requestMessengers()

        }

    }

    override fun onDestroyView() {

        super.onDestroyView()
        presenter.detachView()

    }

    override fun setDataManager(dataManager: DataManager) {

        this.dataManager = dataManager

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {

        super.setUserVisibleHint(isVisibleToUser)
        if(!isVisibleToUser) {

            // setUserVisibleHint can run before onCreate injects the presenter, and reading an
            // unset lateinit would throw.
            if(::presenter.isInitialized) {

                presenter.cancelRequests()

            }

        }

    }

    fun requestMessengers() {

        searchKeyword = etSearch.text.toString()
        if (NetworkChecker.checkNetworkConnected(
                hostActivity,
                true,
                dataManager
            )
        ) {

            // When NetworkChecker reports no connection, the presenter is not asked to load at
            // all.
            presenter.loadMessengers(pageSize, queryParams, searchKeyword, false)

        }

    }

    fun loadMoreMessengers(position: Int) {

        pageSize = pageSize + 15
        // Appends an empty placeholder row (first argument 0, the rest null) at the end;
        // removeLastPlaceholder takes it out when the next result arrives.
        messengerList.add(Messenger(0, null, null, null, null, null, null, null))
        // Posting moves the insert notification out of the scroll callback, where RecyclerView
        // does not accept adapter change notifications.
        rvItem.post {

            adapter.notifyItemInserted(messengerList.size - 1)

        }
        // With 30 rows plus the placeholder this is 31, so the placeholder is at index 30.
        insertPosition = messengerList.size
        presenter.cancelRequests()
        requestMessengers()

    }

    override fun showProgress() {

        progressDialog.show()

    }

    override fun initProgressDialog() {

        progressDialog = ProgressDialog(hostActivity)

    }

    override fun hideProgress() {

        progressDialog.dismissIfShowing()

    }

    override fun showAlertError(errorCode: Int) {

        ServiceResult.onAlertError(hostActivity, errorCode, dataManager)

    }

    override fun onError(error: Throwable) {

        Logger.log("${error.message}")
        showToast("${error.message}")
        ServiceResult.onThrowableException(hostActivity, error)

    }

    override fun showNoResults() {

        tvNoResultsSuggest.text = dataManager.getDict("no_results_suggest")

    }

    override fun showMessengerList(newMessengers : ArrayList<Messenger>) {

        // visibleFlag is false on the first load and after resetList, which is when the adapter
        // and RecyclerView must be built from this result.
        if(!visibleFlag) {

            visibleFlag = true
            messengerList = newMessengers
            setupAdapter()
            setupRecyclerView()
            ivFilter.setOnClickListener {

                presenter.loadFilters()

            }

        }
        else {

            if(isLoadingMore) {

                // A load-more result first drops the placeholder and resets the paging flags
                // before the rows are replaced.
                removeLastPlaceholder()
                messengerList.clear()
                messengerList.addAll(newMessengers)

            }
            else {

                messengerList.clear()
                messengerList.addAll(newMessengers)

            }

            adapter.notifyDataSetChanged()

        }

        // An empty result shows the no-results panel; any other size hides it.
        if(messengerList.size == 0) {

            llNoResults.visibility = View.VISIBLE

        }
        else llNoResults.visibility = View.GONE

    }

    fun removeLastPlaceholder() {

        // No placeholder was appended, so only the paging state is reset.
        if(insertPosition == -1) {

            isLoadingMore = false
            insertPosition = -1

        }
        else {

            messengerList.removeAt(insertPosition-1)
            messengerList.clear()
            adapter.updateList(messengerList)
            isLoadingMore = false
            insertPosition = -1

        }

    }

    override fun showEmptyState() {

        // The loading view is shown only while no list is bound, so later reloads keep the current
        // rows visible.
        if(!visibleFlag) {

            messageEmptyView.showLoading()

        }

    }

    override fun hideEmptyState() {

        if(!visibleFlag) {

            messageEmptyView.showContent()

        }

    }

    override fun showFilters(filters: ArrayList<Filter>) {

        filterList = filters
        filterDialog.show(filterList, this, selectedFilterIndex)

    }

    override fun createFilterDialog() {

        filterDialog = MessageFilterDialog(hostActivity, dataManager)

    }

    fun setupSearchView() {

        // These presenter calls must come first: the next line reads dataManager, and showProgress
        // and showFilters need the dialogs they create.
        presenter.loadDataManager()
        presenter.initProgressDialog()
        presenter.initFilterDialog()
        presenter.initTexts()
        etSearch.hint = dataManager.getDict("search")
        etSearch.setOnEditorActionListener { _, actionId, _ ->

            if(actionId == EditorInfo.IME_ACTION_SEARCH) {

                presenter.search(etSearch.text.toString())

            }
            // Returning false leaves the editor action unconsumed, so the keyboard keeps its
            // default handling.
            false

        }
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int)  = Unit
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
            override fun afterTextChanged(p0: Editable?) {

                // The clear button is shown only while the field has text.
                if(etSearch.text.toString().isNotEmpty()) {

                    ivSearchClear.visibility = View.VISIBLE

                }
                else ivSearchClear.visibility = View.GONE

            }
        })
        ivSearchClear.setOnClickListener {

            // Clearing fires afterTextChanged, which hides the clear button; no reload is started
            // here.
            etSearch.setText("")

        }

    }

    /**
     * The presenter calls this after presenter.search, and the list is rebuilt from the first page
     * for the new keyword.
     */
    override fun onSearch(search: String) {

        searchKeyword = search
        resetList()
        pageSize = 30
        presenter.loadMessengers(pageSize, queryParams, searchKeyword, true)

    }

    override fun onFilterSelected(filter: Filter.Params, position: Int) {

        searchKeyword = etSearch.text.toString()
        // Clearing first stops keys from the previous filter lingering; for example, a filter with
        // only type set sends just the type key.
        queryParams.clear()
        if(filter.type.isNotEmpty()) {

            queryParams["type"] = filter.type

        }
        if(filter.content_type_id.isNotEmpty()) {

            queryParams["content_type_id"] = filter.content_type_id

        }
        if(filter.content_id.isNotEmpty()) {

            queryParams["content_id"] = filter.content_id

        }
        if(filter.content_type_code.isNotEmpty()) {

            queryParams["content_type_code"] = filter.content_type_code

        }
        // Stored so the next filterDialog.show preselects this entry.
        selectedFilterIndex = position
        filterDialog.dismiss2()
        resetList()
        pageSize = 30
        presenter.loadMessengers(pageSize, queryParams, searchKeyword, true)

    }

    fun resetList() {

        presenter.cancelRequests()
        // Clearing visibleFlag makes the next showMessengerList rebuild the adapter and
        // RecyclerView and lets showEmptyState show the loading view.
        visibleFlag = false
        itemDecoration?.let { rvItem.removeItemDecoration(it) }

    }

     fun refresh() {

         // refresh may be called before onCreate has injected the presenter, so it does nothing
         // until then.
         if(::presenter.isInitialized) {

             resetList()
             requestMessengers()

         }

     }

    companion object {

        /**
         * The arguments bundle is attached empty; nothing in this class reads it.
         */
        fun newInstance(): MessengerListFragment {

            val fragment = MessengerListFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment

        }

    }

}
