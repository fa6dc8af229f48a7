/*
 * Shows a paged, searchable list of content provider summaries, either through the account request
 * or through the team dashboard request for an account id passed in the arguments. Requests go
 * through the injected presenter, which hands each page back to showContentProviders. Each page is
 * appended to one shared list that the adapter displays. The first page after a start or a new
 * search also shows the list or the no-result panel and wires up the recycler view. Later pages
 * only drop the loading placeholder, a null entry that scrolling to the end adds before asking for
 * the next page.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary

import android.os.Bundle
import android.text.Html
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.R
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.contentprovidersummary.ContentProviderSummary
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import app.decoration.PluralFormatter
import logging.Logger
import org.json.JSONArray
import extensions.EndlessScrollHelper
import extensions.ViewStyler
import javax.inject.Inject

class ContentProviderSummaryFragment : BaseFragment(), ContentProviderSummaryView {

    @Inject
    lateinit var adapter: ContentProviderSummaryAdapter

    @Inject
    lateinit var presenter: ContentProviderSummaryPresenter

    /**
     * Trimmed search text, or null when there is no filter; a blank query is stored as null so the
     * request runs unfiltered.
     */
    private var searchQuery: String? = null
    private var isTeamDashboard = false
    private var showToolsBar = true
    private var accountIdTeamDashboard: Int = 0
    private lateinit var dataManager: DataManager
    /**
     * Next page number taken from the last response; null means there are no more pages, so
     * endless scroll stops asking.
     */
    private var nextPage: Int? = null
    /**
     * Stays true while a next page is in flight so repeated scroll callbacks do not start a second
     * request; removePendingItem clears it.
     */
    private var isLoadingMore = false
    /**
     * Holds every loaded item plus, while a next page is loading, one trailing null placeholder.
     */
    private var contentProviderSummaries: ArrayList<ContentProviderSummary?> =
        ArrayList()
    private var page = 1
    /**
     * One-based position of the null placeholder, which is the list size right after it was added;
     * -1 means no placeholder is pending.
     */
    private var removePosition = -1

    companion object Factory {

        /**
         * The bundle keys here must match the ones readArguments reads back; showToolsBar defaults
         * to true.
         */
        fun newInstance(
            isTeamDashboard: Boolean,
            accountId: Int,
            showToolsBar: Boolean = true
        ) =
            ContentProviderSummaryFragment().apply {
                run {
                    val args = Bundle().apply {
                        putBoolean("ARGS_IS_TEAM_DASHBOARD", isTeamDashboard)
                        putBoolean("ARGS_IS_SHOW_TOOLS_BAR", showToolsBar)
                        putInt("ARGS_ACCOUNT_ID_TEAM_DASHBOARD", accountId)
                    }
                    arguments = args
                }
            }
    }

    override fun showError(error: Throwable) {
        Logger.logError(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(hostActivity, error)
    }

    override fun showAlertError(errorMsg: Int) {
        ServiceResult.onAlertError(hostActivity, errorMsg, dataManager)
    }

    /**
     * The layout comes from the com.talsazo.bki R class, not from the R imported above.
     */
    override fun getLayoutResId() = com.talsazo.bki.R.layout.fragment_content_provider_summary_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must run first so that the adapter and the presenter exist before any view
        // callback uses them.
        fragmentComponent.inject(this)
        readArguments()
        dataManager = dataManagerUtils.getDataManager()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated, so the presenter is bound only while this
        // fragment has a view.
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            hostActivity.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view is attached before loadPage so the presenter has somewhere to deliver the first
        // page.
        presenter.attachView(this)
        loadPage()
        setupViews()
    }

    /**
     * Read arguments
     */
    private fun readArguments() {
        // Without arguments the fields keep their defaults: not a team dashboard, toolbar shown,
        // account id 0.
        arguments?.let { arg ->
            isTeamDashboard = arg.getBoolean("ARGS_IS_TEAM_DASHBOARD")
            showToolsBar = arg.getBoolean("ARGS_IS_SHOW_TOOLS_BAR")
            accountIdTeamDashboard = arg.getInt("ARGS_ACCOUNT_ID_TEAM_DASHBOARD")
        }
    }

    private fun toggleKeyboard(open: Boolean) {
        val editText = view!!.findViewById<EditTextCustom>(R.id.editTextSearch)
        // Puts the cursor at the end of the text before the keyboard is shown or hidden.
        editText.setSelection(editText.text.length)
        if (open) KeyboardUtil.showKeyboard(hostActivity)
        else KeyboardUtil.hideKeyboard(hostActivity, editText)
    }

    private fun resetSearch() {
        // Clearing the visible flag makes the next response rebuild the list views, as on first
        // load, instead of just removing a placeholder.
        setVisibleFlag(false)
        page = 1
        removePosition = -1
        isLoadingMore = false
        contentProviderSummaries.clear()
        loadPage()
        toggleKeyboard(false)
    }

    /**
     * Update adapter with a copy of the current list
     */
    private fun updateAdapter() {
        // Hands the adapter a new list, so changes made later to the shared list are not seen
        // until the next update.
        @Suppress("UNCHECKED_CAST")
        adapter.setContentProviderSummaryList(ArrayList(contentProviderSummaries) as ArrayList<ContentProviderSummary>)
    }

    override fun showContentProviders(baseResponseList: BaseResponseList) {
        val gson = Gson()
        val type = object : TypeToken<ArrayList<ContentProviderSummary>>() {}.type
        // The raw results are serialized to JSON and parsed again with Gson to get typed
        // ContentProviderSummary objects.
        val contentProviders: ArrayList<ContentProviderSummary> =
            gson.fromJson(JSONArray(baseResponseList.results).toString(), type)

        // When a placeholder is pending, the new items land after it, so it stays at index
        // removePosition - 1 for removePendingItem.
        contentProviderSummaries.addAll(contentProviders)
        nextPage = baseResponseList.next

        if (!searchQuery.isNullOrEmpty()) {
            // Uses the response's count, which defaults to 0 when missing; the total line below
            // uses total instead.
            view!!.findViewById<TextViewCustom>(R.id.search_result).text =
                Html.fromHtml(
                    "<b>${dataManager.getDict("result")}</b> ${
                        PluralFormatter.formatChoice(
                            dataManager.getDict("content_providers"),
                            baseResponseList.count ?: 0
                        )
                    }"
                )
            view!!.findViewById<TextViewCustom>(R.id.search_result).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextViewCustom>(R.id.search_result).visibility = View.GONE
        }
        view!!.findViewById<TextViewCustom>(R.id.tvTotalBooks).visibility = View.VISIBLE
        view!!.findViewById<TextViewCustom>(R.id.tvTotalBooks).text = String.format(
            "%s %s",
            dataManager.getDict("total"),
            PluralFormatter.formatChoice(
                dataManager.getDict("content_providers"),
                baseResponseList.total ?: 0
            )
        )

        // Example: with 10 items loaded, loadNextPage makes the list 11 long and sets
        // removePosition to 11. The next page of 10 makes it 21, and removePendingItem then
        // removes index 10, the null.
        if (!visibleFlag) {
            setVisibleFlag(true)
            if (contentProviderSummaries.isEmpty()) {
                view!!.findViewById<RecyclerView>(R.id.rvItemContentProviderSummary).visibility = View.GONE
                view!!.findViewById<ConstraintLayout>(R.id.layoutEditTextSearch).visibility =
                    View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.llNoResult).visibility = View.VISIBLE
            } else {
                view!!.findViewById<RecyclerView>(R.id.rvItemContentProviderSummary).visibility = View.VISIBLE
                view!!.findViewById<ConstraintLayout>(R.id.layoutEditTextSearch).visibility =
                    View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.llNoResult).visibility = View.GONE
                refreshAdapter()
                setupRecyclerView()
            }
        } else {
            removePendingItem()
        }
    }

    /**
     * Initialize adapter for recycler view
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun refreshAdapter() {
        @Suppress("UNCHECKED_CAST")
        adapter.initialize(hostActivity, dataManager, contentProviderSummaries as ArrayList<ContentProviderSummary>)
    }

    /**
     * Before the first page is visible, this puts the empty view into its loading state.
     */
    override fun hideEmptyView() {
        if (!visibleFlag) {
            view?.findViewById<EmptyView>(R.id.empty_view)?.showLoading()
        }
    }

    override fun showEmptyView() {
        // Before the first page is visible, this switches the empty view to its content.
        if (!visibleFlag) {
            view?.findViewById<EmptyView>(R.id.empty_view)?.showContent()
        }
    }

    /**
     * Bind all required views
     */
    override fun setupViews() {
        if (showToolsBar) {
            setupBackToolbar(
                view!!.findViewById<Toolbar>(R.id.toolBar),
                dataManager.getDict("content_provider_summary"),
                dataManager
            )
            ViewStyler.applyBackgroundColor(
                view!!.findViewById<View>(R.id.toolBar),
                dataManager.headerBackgroundColor
            )
        } else {
            // With showToolsBar false the toolbar is hidden and never set up as a back toolbar.
            view!!.findViewById<Toolbar>(R.id.toolBar).visibility = View.GONE
        }
        view!!.findViewById<TextViewCustom>(R.id.tv_navigation_title_inner_blue).text =
            dataManager.getDict("content_provider_summary")
        view!!.findViewById<TextViewCustom>(R.id.tv_lbl_no_result_suggest).text =
            dataManager.getDict("no_results_suggest")
        ViewStyler.applyStrokeBackground(
            view!!.findViewById<View>(R.id.layoutEditTextSearch),
            2,
            com.talsazo.bki.R.color.dark_gray,
            com.talsazo.bki.R.color.white
        )
        val editText = view!!.findViewById<EditTextCustom>(R.id.editTextSearch)
        editText.hint = dataManager.getDict("search")
        // The search field gets focus while the keyboard is kept closed.
        editText.requestFocus()
        toggleKeyboard(false)
        bindListeners()
    }

    /**
     * Bind all required listeners
     */
    fun bindListeners() {
        view!!.findViewById<EditTextCustom>(R.id.editTextSearch).setOnEditorActionListener { v, actionId, event ->
            onSearchAction(v, actionId, event)
        }
        view!!.findViewById<ImageView>(R.id.clear_search).setOnClickListener { v ->
            onClearSearchClick(v)
        }
    }

    /**
     * Runs a new search with the trimmed query when the search action is pressed
     */
    private fun onSearchAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchQuery =
                this.view!!.findViewById<EditTextCustom>(R.id.editTextSearch).text.toString().trim()
            // An all-space query trims to "" and is treated as no query.
            if (searchQuery == "") searchQuery = null
            resetSearch()
            this.view!!.findViewById<TextViewCustom>(R.id.tv_search_title).text =
                if (searchQuery == null) "" else String.format("\"%s\"", searchQuery)
        }
        // Returning false leaves the editor action unconsumed, so the widget's own handling of the
        // action still runs.
        return false
    }

    /**
     * On clear search click to reset the searched item
     */
    private fun onClearSearchClick(v: View?) {
        // The query is dropped and the list reloads from page 1 unfiltered; the formatted title
        // comes out empty.
        this.view!!.findViewById<EditTextCustom>(R.id.editTextSearch).text.clear()
        searchQuery = null
        resetSearch()
        this.view!!.findViewById<TextViewCustom>(R.id.tv_search_title).text =
            String.format("", searchQuery)
    }

    /**
     * Load the current page if the network is connected
     */
    override fun loadPage() {
        // When there is no connection nothing is requested, and any loading row is dropped again.
        val isConnected = NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)
        if (isConnected) {
            if (isTeamDashboard) {
                presenter.loadTeamDashboardContentProvider(accountIdTeamDashboard, page, searchQuery)
            } else {
                presenter.loadAccountContentProvider(page, searchQuery)
            }
        } else if (page > 1) {
            // The placeholder is removed in a post on the recycler view, and isLoadingMore is
            // released so scrolling can try again.
            view?.findViewById<RecyclerView>(R.id.rvItemContentProviderSummary)?.post { removePendingItem() }
        }
    }

    fun loadNextPage() {
        // Only called when nextPage is non-null; the endless scroll callback checks this.
        page = nextPage!!
        // The null placeholder stands for the loading row at the end of the list.
        contentProviderSummaries.add(null)
        view!!.findViewById<RecyclerView>(R.id.rvItemContentProviderSummary).post { updateAdapter() }
        // Set after the add, so the value is the placeholder's one-based position.
        removePosition = contentProviderSummaries.size
        loadPage()
    }

    fun removePendingItem() {
        if (removePosition != -1) {
            // This index is valid only while the placeholder is still at removePosition - 1, which
            // holds because pages are only appended after it.
            contentProviderSummaries.removeAt(removePosition - 1)
            @Suppress("UNCHECKED_CAST")
            adapter.setContentProviderSummaryList(contentProviderSummaries as ArrayList<ContentProviderSummary>)
            isLoadingMore = false
            removePosition = -1
        }
    }

    /**
     * Setup list view
     */
    fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(hostActivity)
        view!!.findViewById<RecyclerView>(R.id.rvItemContentProviderSummary).apply {
            layoutManager = linearLayoutManager
            adapter = this@ContentProviderSummaryFragment.adapter
        }
        // EndlessScrollHelper setting
        EndlessScrollHelper.attachEndlessScroll(
            view!!.findViewById<RecyclerView>(R.id.rvItemContentProviderSummary),
            linearLayoutManager
        ) { totalItemCount, lastVisibleItem ->
            if (!isLoadingMore && totalItemCount <= lastVisibleItem + 1 && totalItemCount != 0 && lastVisibleItem != -1) {
                if (nextPage != null) {
                    nextPage!!.toInt()
                    loadNextPage()
                    // The flag is set after loadNextPage. It blocks new triggers until
                    // removePendingItem resets it, either on the next response or when there is no
                    // connection.
                    isLoadingMore = true
                }
            }
        }
    }
}
