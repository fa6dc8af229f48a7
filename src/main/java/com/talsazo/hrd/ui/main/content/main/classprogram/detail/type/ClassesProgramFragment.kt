/*
 * Shows the classes of one class program, page by page, using the adapter above. Type 0 fetches
 * all classes and type 1 fetches upcoming ones. The presenter returns each page to showList, which
 * appends the parsed results to classesList. The first page builds the adapter and RecyclerView.
 * Scrolling then calls requestPage for the next page, which appends a null placeholder that
 * removeLoadingItem takes out once a response, error or offline check arrives. classesList is
 * shared with the adapter, and isLoading together with loadingPosition track the single pending
 * page.
 */
package com.talsazo.hrd.ui.main.content.main.classprogram.detail.type

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.classes.ClassesProgram
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import extensions.setOnLoadMoreListener
import java.lang.reflect.Type
import javax.inject.Inject
import logging.Logger
import org.json.JSONArray

class ClassesProgramFragment : BaseFragment(), ClassProgramDetailTypeView,
    ClassesProgramAdapter.ClassesProgramClickListener {

    @Inject
    lateinit var presenter: ClassProgramDetailTypePresenter

    @Inject
    lateinit var adapter: ClassesProgramAdapter
    private lateinit var dataManager: DataManager
    private lateinit var baseResponseList: BaseResponseList
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * This is set once a next page is requested and cleared by removeLoadingItem, so scrolling
     * cannot start a second request while one is pending.
     */
    private var isLoading = false
    private val classesList = ArrayList<ClassesProgram?>()
    /**
     * Page 1 drives the full-screen loading state and the adapter setup. Higher pages use the
     * placeholder row instead.
     */
    private var page = 1
    private var totalCount = 0
    /**
     * This is the adapter position of the placeholder row, or -1 when there is none. Because of
     * the header offset, it equals the list size right after the null is added.
     */
    private var loadingPosition = -1
    /**
     * Any value other than 0 or 1 fetches nothing.
     */
    private var type = 0
    private var classProgramId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen here because onViewCreated uses the presenter and adapter.
        fragmentComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        readArguments()
        loadTitles()
        // A list that already holds entries, as when the view is recreated, is shown again without
        // fetching.
        if (classesList.isEmpty()) {
            fetchClassesProgram()
        } else {
            setupAdapter()
            setupRecyclerView()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun getLayoutResId(): Int {
        return R.layout.view_recyclerview
    }

    override fun showLoading() {
        if (page == 1){
            val emptyView: EmptyView? = view?.findViewById(ViewIds.emptyView)
            emptyView?.showLoading()
        }
    }

    override fun hideLoading() {
        if (page == 1){
            val emptyView: EmptyView? = view?.findViewById(ViewIds.emptyView)
            emptyView?.showContent()
        }
    }

    private fun loadTitles() {
        presenter.loadTitles()
    }

    private fun readArguments() {
        if (arguments != null) {
            // The keys match those written by newInstance. A missing key reads as 0.
            classProgramId = requireArguments().getInt("ARGS_CLASS_PROGRAM_ID")
            type = requireArguments().getInt("ARGS_TYPE")
        }
    }

    fun fetchClassesProgram() {
        // dataManager must already be set by onDataManagerReady, as it is a lateinit field.
        if (NetworkChecker.instance.checkNetworkConnected(
                hostActivity, true, dataManager
            )
        ) {
            if (type == 0) {
                presenter.fetchAll(classProgramId, page)
            } else if (type == 1) {
                presenter.fetchUpcoming(classProgramId, page)
            }
        } else {
            // Runs after the loading row is posted, so the entry is present when it is removed.
            view?.post { removeLoadingItem() }
        }
    }

    /**
     * This appends the null placeholder, then posts the adapter refresh so it runs on the
     * RecyclerView's next frame. fetchClassesProgram starts right away.
     */
    fun requestPage(page: Int) {
        this.page = page
        classesList.add(null)
        (view?.findViewById<View>(ViewIds.rvItem) as RecyclerView).post {
            adapter.updateList(classesList)
            adapter.notifyItemRangeChanged(0, classesList.size)
            adapter.notifyItemInserted(classesList.size)
        }
        // Example: with 10 entries, adding the null makes the size 11. The placeholder sits at
        // index 10 and adapter position 11.
        loadingPosition = classesList.size
        fetchClassesProgram()
    }

    private fun removeLoadingItem() {
        // When no placeholder is pending, as on page 1, only the loading flag is cleared.
        if (loadingPosition == -1) {
            isLoading = false
            loadingPosition = -1
        } else {
            // The next page's results are appended after the placeholder, so index loadingPosition
            // - 1 still holds the null. Removing it leaves the new entries in order.
            classesList.removeAt(loadingPosition - 1)
            adapter.updateList(classesList)
            isLoading = false
            loadingPosition = -1
        }
    }

    override fun onClassClick(id: Int) {
        ClassesDetailActivity.launcher.startWithContentType(hostActivity, id)
    }

    private fun setupAdapter() {
        adapter.setup(hostActivity, dataManager, classesList, totalCount)
        adapter.setClickListener(this)
    }

    private fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(hostActivity)
        (view?.findViewById<View>(ViewIds.rvItem) as RecyclerView).layoutManager = layoutManager
        (view?.findViewById<View>(ViewIds.rvItem) as RecyclerView).adapter = adapter

        val rvItem: RecyclerView = view?.findViewById<View>(ViewIds.rvItem) as RecyclerView
        rvItem.setOnLoadMoreListener(layoutManager) { firstVisibleItemPosition: Int, visibleItemCount: Int ->
            if (!isLoading) {
                // A page is requested only when no request is pending, these position checks pass,
                // and the last response names a next page. A null next stops further loading.
                if (firstVisibleItemPosition <= visibleItemCount + 1 && firstVisibleItemPosition != 0 && visibleItemCount != RecyclerView.NO_POSITION) {
                    val next: Int? = baseResponseList.next
                    if (next != null) {
                        requestPage(next)
                        isLoading = true
                    }
                }
            }
        }
    }

    override fun onDataManagerReady(mDataManager: DataManager) {
        dataManager = mDataManager
    }

    /**
     * The results are serialised back to a JSON array string and read by Gson as a list of
     * ClassesProgram. The entries are then appended, not replacing the earlier ones.
     */
    fun parseResponse(mBaseResponseList: BaseResponseList) {
        baseResponseList = mBaseResponseList
        val resultsResponse = mBaseResponseList.results
        val gson: Gson = Gson()
        val type: Type = object : TypeToken<ArrayList<ClassesProgram?>?>() {}.type
        val jArray = JSONArray(resultsResponse).toString()
        val classes: ArrayList<ClassesProgram?> = gson.fromJson(jArray, type)
        classesList.addAll(classes)
        // A null count throws here.
        totalCount = baseResponseList.count!!
    }

    private fun onResponseHandled() {
    }

    override fun showList(mBaseResponseList: BaseResponseList) {
        parseResponse(mBaseResponseList)
        onResponseHandled()
        // The first page builds the adapter and list. Later pages only drop the placeholder, and
        // the appended entries reach the adapter through updateList.
        if (page == 1) {
            setupAdapter()
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }
    }

    override fun onServiceError(statusCode: Int) {
        // The placeholder is removed and isLoading cleared before the alert, so scrolling can
        // request the page again.
        removeLoadingItem()
        ServiceResult.onAlertError(
            hostActivity,
            statusCode,
            dataManager
        )
    }

    override fun onError(error: Throwable) {
        // The error path resets the placeholder and loading flag the same way as onServiceError.
        removeLoadingItem()
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(hostActivity, error)
    }

    companion object {
        /**
         * The argument keys here must match those read by readArguments.
         */
        fun newInstance(classProgramId: Int, type: Int): ClassesProgramFragment {
            val programsFragment = ClassesProgramFragment()
            val bundle = Bundle()
            bundle.putInt("ARGS_TYPE", type)
            bundle.putInt("ARGS_CLASS_PROGRAM_ID", classProgramId)
            programsFragment.arguments = bundle
            return programsFragment
        }
    }
}
