package com.talsazo.hrd.ui.main.content.minor.playlist.learnerresult

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.learningplaylist.LearnerResult
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ConnectionChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import extensions.addLoadMoreListener
import extensions.setBackgroundColorRes
import extensions.setIcon
import extensions.setToolbarColor
import javax.inject.Inject
import logging.Logger
import org.json.JSONArray

/**
 * An activity that shows the results of the learners in a specific playlist.
 * This [Activity] requires [EXTRAS_PLAYLIST_ID]'s value in order to retrieve the required data.
 * It is launched through [start].
 * @property [currentPage] The requested page of learners.
 * @property [nextPage] The next page of learners to be loaded.
 * @property [totalCount] The total number of learners.
 * @property [pendingIndex] The list size right after the loading item was added, or -1.
 * @constructor Creates a [LearnerResultActivity] item.
 */
class LearnerResultActivity : BaseMvpActivity(), LearnerResultView {

    companion object {

        /**
         * Builds the intent to start the [LearnerResultActivity].
         * @param [activity] The specified [Activity] that is starting this [LearnerResultActivity].
         * @param [playlistId] The specified playlist id of the learner who is about to be displayed.
         */
        fun start(activity: Activity, playlistId: Int) {
            val intent = Intent(activity, LearnerResultActivity::class.java).apply {
                putExtra(EXTRAS_PLAYLIST_ID, playlistId)
            }

            activity.startActivity(intent)
        }

        /**
         * readExtras reads this with Bundle.getInt, so a missing extra leaves playlistId at 0.
         */
        private const val EXTRAS_PLAYLIST_ID = "EXTRAS_PLAYLIST_ID"
    }

    @Inject
    lateinit var presenter: LearnerResultPresenter

    @Inject
    lateinit var adapter: LearnerResultAdapter

    private var currentPage: Int = 1
    private var loadingMore = false
    private var nextPage: Int? = null
    private var pendingIndex: Int = -1

    private lateinit var dataManager: DataManager

    private var playlistId = 0
    private var totalCount = 0

    private var learnerResults: ArrayList<LearnerResult?> = arrayListOf()

    override fun getLayoutId(): Int = R.layout.view_recyclerview_toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before attachView because presenter is a lateinit injected field.
        activityComponent.inject(this)
        presenter.attachView(this)

        // Must be set before setupToolbar and loadPage, which both read dataManager.
        dataManager = dataManagerUtils.getDataManager()

        readExtras()

        setupToolbar()
        loadPage()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Set after super.onBackPressed so the slide-back animation applies to this activity's
        // exit.
        overridePendingTransition(R.transition.stay, R.transition.slide_back_left)
    }

    /**
     * If found, reads all data within the extras bundle and assigns them to the corresponding local variables.
     */
    private fun readExtras() {
        intent.extras?.let { extras ->
            playlistId = extras.getInt(EXTRAS_PLAYLIST_ID)
        }
    }

    /**
     * Sets up the toolbar UI.
     */
    override fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        toolbar.setToolbarColor(dataManager.headerBackgroundColor)
        setupToolbar(toolbar, dataManager.getDict("learner_list"), dataManager)
        findViewById<LinearLayout>(ViewIds.rootView).setBackgroundColorRes(R.color.white)
    }

    /**
     * Requests the API to load a page of learners.
     */
    fun loadPage() {
        // Sends a request only when a network connection is reported.
        if (ConnectionChecker.checkNetworkConnected(this, true, dataManager)) {
            presenter.loadProgress(playlistId, currentPage)
        } else {
            // Without a request no response arrives, so a pending loading row is taken out.
            findViewById<RecyclerView>(ViewIds.rvItem)?.post { removeLoadingItem() }
        }
    }

    override fun onResultsLoaded(baseResponseList: BaseResponseList) {
        // A null next marks the last page; the scroll listener then stops calling loadMore.
        nextPage = baseResponseList.next

        // A missing total counts as 0.
        totalCount = baseResponseList.total?.toInt() ?: 0

        // Re-serialises the raw results and parses them as LearnerResult, appending them to the
        // accumulated list so earlier pages are kept.
        learnerResults.addAll(
            Gson().fromJson<ArrayList<LearnerResult>>(
                JSONArray(baseResponseList.results)
                    .toString(),
                object : TypeToken<ArrayList<LearnerResult>>() {}.type
            )
        )

        // Only the first response sets up the adapter and recycler view; later pages arrive
        // through removeLoadingItem.
        if (!checkInAllowed) { //if this message is received for the first time
            checkInAllowed = true
            if (learnerResults.isNotEmpty()) { //if results are valid
                loadResults()
                setupRecyclerView()
            } else { //if results are empty
                findViewById<LinearLayout>(ViewIds.layoutEmpty).visibility = View.VISIBLE
                findViewById<ImageView>(ViewIds.imgSearch).setIcon(R.drawable.ic_v2_unable_file_result)
                findViewById<TextViewCustom>(ViewIds.tvEmptyMessage).text = dataManager.getDict("no_results")
            }
        } else { //message not received for the first time
            removeLoadingItem()
        }
    }

    /**
     * Adds the new list of [LearnerResult] to the adapter so that the data can be viewed by the user.
     */
    fun loadResults() {
        adapter.setData(dataManager, totalCount, learnerResults)
    }

    override fun showEmptyState() {
        // The empty view is toggled only before the first response has been handled.
        if (!checkInAllowed) {
            findViewById<EmptyView>(ViewIds.emptyView)?.apply {
                showLoading()
            }
        }
    }

    override fun hideEmptyState() {
        if (!checkInAllowed) {
            findViewById<EmptyView>(ViewIds.emptyView)?.apply {
                showContent()
            }
        }
    }

    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())

        showToast2(error.message.toString())

        findViewById<RecyclerView>(ViewIds.rvItem)?.post { removeLoadingItem() }

        ServiceResult.onThrowableException(this, error)
    }

    override fun showErrorAlert(code: Int) {
        findViewById<RecyclerView>(ViewIds.rvItem)?.post { removeLoadingItem() }
        ServiceResult.onAlertError(this, code, dataManager)
    }

    /**
     * Loads new pages of learners based on the provided [currentPage].
     */
    fun loadMore() {
        // Precondition: nextPage is non-null; the scroll listener checks this before calling.
        currentPage = nextPage!!
        // A null entry stands for the loading row. A copy of the list, with that entry included,
        // is handed over later on the main thread through post.
        learnerResults.add(null)
        findViewById<RecyclerView>(ViewIds.rvItem).post { adapter.setLearnerResults(ArrayList(learnerResults)) }
        // The placeholder sits at pendingIndex - 1. For example, 20 results plus the null give a
        // size of 21, so pendingIndex is 21.
        pendingIndex = learnerResults.size
        loadPage()
    }

    /**
     * Removes the loading item from the list and passes the list to the adapter.
     */
    fun removeLoadingItem() {
        // -1 means no placeholder is pending, so a second call removes nothing.
        if (pendingIndex != -1) {
            // New results are appended after the placeholder, so it is removed by index, not as
            // the last element. For example, 20 results, the null and 20 new ones make 41 entries;
            // removeAt(20) leaves 40.
            learnerResults.removeAt(pendingIndex - 1)
            adapter.setLearnerResults(learnerResults)
            // Clearing loadingMore lets the scroll listener fetch the next page again.
            loadingMore = false
            pendingIndex = -1
        }
    }

    /**
     * Sets up the recycler view and attaches the load-more handler to it.
     */
    fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        val recyclerView = findViewById<RecyclerView>(ViewIds.rvItem)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addLoadMoreListener(layoutManager) { totalItemCount, lastVisibleItemPosition ->
            if (!loadingMore) {
                // Fires once the last item is visible. For example, with 20 items the last visible
                // position 19 gives 20 <= 20.
                if (totalItemCount <= lastVisibleItemPosition + 1)
                    // Skips an empty list, or a layout that reports no visible item (-1).
                    if (totalItemCount != 0 && lastVisibleItemPosition != -1) {
                        if (nextPage != null) {
                            loadMore()
                            // Blocks further triggers until removeLoadingItem clears the flag.
                            loadingMore = true
                        }
                    }
            }
        }
    }
}
