/*
 * Shows the user's learning history as a paged list that loads more entries as the user scrolls.
 * It asks LearningHistoryPresenter for pages, and the presenter calls back into this fragment.
 * First pages land in showHistory and bindResponse, and a page that fails lands in showError or
 * showErrorAlert. Entries from every page collect in historyItems, and the adapter is given that
 * same list. While a later page loads, a null placeholder row sits at the end of the list.
 * pendingPosition and isLoading track that row so that only one extra page loads at a time.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.history

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.LearningHistoryDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.learninghistory.LearningHistory
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import extensions.EndlessScrollHelper
import logging.Logger
import org.json.JSONArray
import javax.inject.Inject

class LearningHistoryFragment : BaseFragment(), HistoryView, LearningHistoryAdapter.ClickListener {

    @Inject
    lateinit var presenter: LearningHistoryPresenter

    @Inject
    lateinit var adapter: LearningHistoryAdapter

    private lateinit var progressDialog: ProgressDialog

    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var dataManager: DataManager

    /**
     * Items from each page are appended in order, and the adapter is given this same list in
     * initAdapter; a null entry is the loading row.
     */
    private val historyItems = arrayListOf<LearningHistory?>()
    private lateinit var responseList: BaseResponseList

    private var isLoading = false

    private var page = 1
    /**
     * Holds one more than the index of the loading row, or -1 when there is no loading row.
     */
    private var pendingPosition = -1

    companion object {
        fun newInstance() = LearningHistoryFragment().apply { arguments = Bundle() }
    }

    override fun getLayoutResId(): Int {
        return R.layout.vh_my_library_learning_history
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        // initData has to run before loadCurrentPage, because it sets the dataManager used for the
        // network check and creates the dialog that showLoading uses for later pages.
        initData()
        loadCurrentPage()
    }

    fun initData() {
        presenter.updateTitle()
        presenter.createProgressDialog()
    }

    override fun setDataManager(mDataManager: DataManager) {
        dataManager = mDataManager
        requireView().findViewById<TextViewCustom>(ViewIds.tvTitle).text = dataManager.getDict("my_history")
    }

    override fun showEmpty() {
        // This only builds the dialog, so showLoading and hideLoading rely on createProgressDialog
        // having run first.
        progressDialog = ProgressDialog(hostActivity)
    }

    override fun showEmptyLoading() {
        view?.findViewById<EmptyView>(ViewIds.emptyView)?.showLoading()
    }

    override fun hideEmptyLoading() {
        view?.findViewById<EmptyView>(ViewIds.emptyView)?.showContent()
    }

    override fun showLoading() {
        progressDialog.show()
    }

    override fun hideLoading() {
        progressDialog.dismissIfShowing()
    }

    override fun showErrorAlert(responseCode: Int) {
        removeLoadingItem()
        ServiceResult.onAlertError(hostActivity, responseCode, dataManager)
    }

    fun loadCurrentPage() {
        if (NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager))
            presenter.loadPage(page)
        else if (page > 1) requireView().findViewById<RecyclerView>(ViewIds.rvItem).post { removeLoadingItem() }
    }

    override fun showHistory(mBaseResponseList: BaseResponseList) {
        responseList = mBaseResponseList
        bindResponse(mBaseResponseList)

        // The adapter and RecyclerView are set up once, on the first page; later pages only drop
        // the loading row, and setLearningHistoryList refreshes the adapter.
        if (page == 1) {
            initAdapter()
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }
    }

    fun loadNextPage(page: Int) {
        this.page = page
        // A null entry stands for the loading row at the end of the list
        historyItems.add(null)
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).post { scrollToLastItem() }
        // For example, with 10 items the null goes to index 10, the size becomes 11 and
        // pendingPosition is 11.
        pendingPosition = historyItems.size
        loadCurrentPage()
    }

    private fun scrollToLastItem() {
        adapter.notifyItemInserted(historyItems.size - 1)
    }

    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        removeLoadingItem()
        showToast(error.message.toString())
        ServiceResult.onThrowableException(hostActivity, error)
    }

    fun removeLoadingItem() {
        if (pendingPosition != -1) {
            // When a page arrived, bindResponse has already appended it after the null. That is why
            // the null is removed by its recorded index and not as the last element.
            historyItems.removeAt(pendingPosition - 1)
            adapter.setLearningHistoryList(historyItems)
            isLoading = false
            pendingPosition = -1
        } else {
            isLoading = false
            pendingPosition = -1
        }
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(hostActivity)
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).adapter = adapter
        EndlessScrollHelper.addOnLoadMoreListener(requireView().findViewById<RecyclerView>(ViewIds.rvItem), layoutManager) { firstVisibleItem: Int, lastVisibleItem: Int ->
            if (!isLoading) {
                if (firstVisibleItem <= lastVisibleItem + 1 && firstVisibleItem != 0 && lastVisibleItem != -1) {
                    // next is parsed as the number of the next page, and when it is null no
                    // further page is requested.
                    if (responseList.next != null) {
                        loadNextPage(responseList.next!!.toInt())
                        // Blocks repeat triggers until removeLoadingItem clears the flag after the
                        // next page arrives or the request fails.
                        isLoading = true
                    }
                }
            }
        }
    }

    fun bindResponse(mBaseResponseList: BaseResponseList) {
        responseList = mBaseResponseList
        val jsonArray = mBaseResponseList.results
        val sieveType = object : TypeToken<ArrayList<LearningHistory>>() {}.type
        // The results are turned back into JSON text and parsed by Gson into LearningHistory
        // objects, which are then appended after the earlier pages.
        val resultBooks: ArrayList<LearningHistory> = Gson().fromJson(JSONArray(jsonArray).toString(), sieveType)
        historyItems.addAll(resultBooks)

        // The title shows the total from the response, for example the label followed by (42);
        // dataManager must already be set.
        requireView().findViewById<TextViewCustom>(ViewIds.tvTitle).text = String.format("%s (%d)", dataManager.getDict("my_history"), mBaseResponseList.count)
    }

    fun initAdapter() {
        adapter.init(hostActivity, dataManager, historyItems)
        adapter.setClickListener(this)
    }

    override fun onHistoryClick(mLearningHistory: LearningHistory) {
        // Tapping a row opens a dialog built from that entry.
        LearningHistoryDialog(
            hostActivity,
            dataManager,
            mLearningHistory
        ).show()
    }
}
