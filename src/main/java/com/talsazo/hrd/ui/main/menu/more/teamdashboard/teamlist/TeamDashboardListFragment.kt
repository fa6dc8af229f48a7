/*
 * Shows a paged, searchable and filterable list of team accounts, with the presenter fetching each
 * page and the fragment appending the results to one shared list that the adapter also holds.
 * Scrolling to the end adds a null loading row and asks for `nextPage`. The loading row is dropped
 * when that page arrives, when the request fails, or when the device is offline. A search or a
 * confirmed filter result clears the list, sets `page` back to 1 and resets `visibleFlag`, so the
 * next response is handled as a first page. `onCreate` must inject before `onViewCreated` attaches
 * the presenter and starts loading.
 */
package com.talsazo.hrd.ui.main.menu.more.teamdashboard.teamlist

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.LoadingDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.filter.Department
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.learningplaylist.TeamDashboard
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.filter.NewFilterActivity
import com.talsazo.hrd.ui.main.menu.mylibrary.TeamDashboardLibraryActivity
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.addEndlessScrollListener
import extensions.strokeRoundRect
import app.decoration.PluralFormatter
import kotlinx.android.synthetic.main.layout_team_dashboard_list.*
import logging.Logger
import org.json.JSONArray
import javax.inject.Inject

class TeamDashboardListFragment : BaseFragment(), TeamListView,
    TeamDashboardAdapter.TeamDashboardListener {
    /**
     * Next page number from the last response; null means the last page is loaded, so the scroll
     * listener stops asking for more.
     */
    private var nextPage: Int? = null
    private var loadingMore: Boolean = false
    private var searchKeyword: String? = null
    private var hasLoaded: Boolean = false
    private lateinit var dataManager: DataManager
    private var filters: HashMap<String, Any?> = HashMap()
    private var page = 1
    /**
     * List size just after the loading null was appended, so that row sits at `loadingIndex - 1`;
     * -1 means no loading row is present.
     */
    private var loadingIndex: Int = -1
    private var totalCount: Int = 0
    /**
     * Passed to the adapter in `setupAdapter`; a null entry stands for the loading row.
     */
    private val teamDashboards = ArrayList<TeamDashboard?>()

    @Inject
    lateinit var presenter: TeamDashboardListPresenter

    @Inject
    lateinit var adapter: TeamDashboardAdapter

    private var progressDialog: LoadingDialog? = null

    override fun getLayoutResId(): Int {
        return R.layout.layout_team_dashboard_list
    }

    override fun hideProgress() {
        progressDialog?.dismissIfShowing()
    }

    private fun toggleKeyboard(hide: Boolean) {
        editTextSearch.setSelection(editTextSearch.text.length)
        if (hide) KeyboardUtil.hideKeyboard(hostActivity) else KeyboardUtil.showKeyboard(hostActivity, editTextSearch)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
        progressDialog = LoadingDialog(hostActivity)
        dataManager = dataManagerUtils.dataManager()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    fun setupAdapter() {
        adapter.setData(hostActivity, dataManager, teamDashboards)
        adapter.setListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        // Loads and sets up the views only the first time a view is created for this fragment
        // instance.
        if (!hasLoaded) {
            hasLoaded = true
            loadData()
            initViews()
        }
    }

    override fun showLoading() {
        // `visibleFlag` is false until a first page has been shown, so only the initial load uses
        // the full-screen loader and later pages use the loading row.
        if (!visibleFlag) emptyLayout.showLoading()
    }


    override fun showTeamList(data: BaseResponseList) {
        val itemType = object : TypeToken<ArrayList<TeamDashboard>>() {}.type
        // Turns the raw results back into JSON text and parses that text into typed
        // `TeamDashboard` objects.
        val list: ArrayList<TeamDashboard> = Gson().fromJson(JSONArray(data.results).toString(), itemType)
        teamDashboards.addAll(list)
        nextPage = data.next
        totalCount = data.count ?: 0
        tvTotal.visibility = View.VISIBLE
        tvTotal.text = String.format(
            "%s %s",
            dataManager.getDict("total"),
            PluralFormatter.formatChoice(dataManager.getDict("users"), totalCount)
        )

        // Items are appended before `removeLoadingItem` runs, so the null stays at `loadingIndex -
        // 1`. For example, 10 items plus a null make `loadingIndex` 11; the next 10 items land at
        // 11 to 20, and `removeAt(10)` drops the null.
        if (!visibleFlag) {
            visibleFlag = true
            if (teamDashboards.isEmpty()) {
                layoutTeamList.visibility = View.GONE
                emptyState.visibility = View.VISIBLE
            } else {
                layoutTeamList.visibility = View.VISIBLE
                emptyState.visibility = View.GONE
                setupAdapter()
                setupRecyclerView()
            }
        } else {
            removeLoadingItem()
        }

    }

    override fun hideLoading() {
        if (!visibleFlag) emptyLayout.showContent()
    }


    fun initViews() {
        tvNoData.text = dataManager.getDict("no_content_added")
        layoutEditTextSearch.strokeRoundRect(2, R.color.dark_gray, R.color.white)
        btnFilter.strokeRoundRect(2, R.color.dark_gray, R.color.white)

        tvFilter.text = dataManager.getDict("filter")
        editTextSearch.hint = dataManager.getDict("search")
        editTextSearch.requestFocus()
        toggleKeyboard(false)

        setupListeners()
    }

    fun loadData() {
        if (NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)) {
            presenter.loadTeamList(page, searchKeyword, filters)
        } else if (page > 1) {
            // Posting queues this removal after the `post` in `loadNextPage`, so the loading row
            // is shown first and then taken out again.
            rvItemTeamDashboard.post { removeLoadingItem() }
        }
    }

    fun loadNextPage() {
        // Called only from inside `nextPage?.let`, so `nextPage` is not null here.
        page = nextPage!!
        // a null entry acts as the loading row
        teamDashboards.add(null)
        rvItemTeamDashboard.post {
            // Hands the adapter a copy that includes the loading null, on the view's message queue
            // rather than inside the scroll callback.
            adapter.setTeamList(ArrayList(teamDashboards))
        }
        loadingIndex = teamDashboards.size
        loadData()
    }

    fun removeLoadingItem() {
        if (loadingIndex != -1) {
            // Removes the null and pushes the current list, including any newly appended items, to
            // the adapter. It also re-enables paging.
            teamDashboards.removeAt(loadingIndex - 1)
            adapter.setTeamList(teamDashboards)
            loadingMore = false
            loadingIndex = -1
        }
    }

    fun setupListeners() {
        editTextSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchKeyword = editTextSearch.text.toString().trim()
                // An empty search box means no keyword rather than an empty one.
                if (searchKeyword == "") searchKeyword = null
                // Resets all paging state so the response is treated as a fresh first page.
                visibleFlag = false
                page = 1
                loadingMore = false
                loadingIndex = -1
                teamDashboards.clear()
                presenter.loadTeamList(page, searchKeyword, filters)
                toggleKeyboard(true)
            }
            // Returning false leaves the editor action to its default handling as well.
            return@setOnEditorActionListener false
        }
        btnFilter.setOnClickListener {
            showProgress()
            presenter.loadFilters()
        }
    }

    override fun showProgress() {
        progressDialog?.show()
    }

    fun setupRecyclerView() {
        val mLayoutManager = LinearLayoutManager(hostActivity)
        rvItemTeamDashboard.layoutManager = mLayoutManager
        rvItemTeamDashboard.adapter = adapter
        // Drops earlier listeners, because this runs again after every search or filter reset and
        // would otherwise stack listeners.
        rvItemTeamDashboard.clearOnScrollListeners()
        // load the next page once the end of the list is reached
        rvItemTeamDashboard.addEndlessScrollListener(mLayoutManager) { totalItemCount, lastVisibleItem ->
            if (!loadingMore &&
                totalItemCount <= lastVisibleItem + 1 &&
                totalItemCount != 0 &&
                lastVisibleItem != -1
            ) {
                // The listener fires only when the last visible position reaches the final item of
                // a non-empty list; `loadingMore` blocks repeat triggers until `removeLoadingItem`
                // clears it.
                nextPage?.let {
                    loadNextPage()
                    loadingMore = true
                }
            }
        }
    }


    companion object {
        fun newInstance(): TeamDashboardListFragment {
            val fragment = TeamDashboardListFragment()
            val arguments = Bundle()
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onTeamSelected(teamDashboard: TeamDashboard) {
        TeamDashboardLibraryActivity.start(hostActivity, teamDashboard.account.id)
    }

    override fun onServiceError(code: Int) {
        ServiceResult.onAlertError(hostActivity, code, dataManager)
    }

    override fun showFilters(filterList: ArrayList<Filter>, departmentList: ArrayList<Department>) {
        hideProgress()
        // Passes the current `filters` so the filter screen opens with the existing selections.
        NewFilterActivity.startForResult(
            5, hostActivity, this,
            filterList, filters, null, departments = departmentList
        )
    }

    override fun onError(throwable: Throwable) {
        Logger.error(throwable.message.toString())
        // Drops any loading row so a failed page request does not leave a spinner in the list, and
        // lets scrolling try again.
        removeLoadingItem()
        showToast(throwable.message.toString())
        ServiceResult.onThrowableException(hostActivity, throwable)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A confirmed filter result starts over from page 1 using the returned filters.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            visibleFlag = false
            page = 1
            teamDashboards.clear()
            // Replaces the whole map, including any `department-selected-list` entry the presenter
            // relies on.
            filters = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>
            loadData()

        }
    }

}
