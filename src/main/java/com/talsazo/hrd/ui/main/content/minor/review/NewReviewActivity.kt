/*
 * Shows the reviews for one learning item in a RecyclerView, either fetched page by page through
 * the presenter or, in read-only mode, taken from a list passed in the launch Intent. onCreate
 * reads the extras and then either binds the passed list or calls fetchReviews for page 1.
 * Scrolling to the bottom appends a null placeholder row and fetches the page named by the last
 * response's next field. Success, error and offline paths all reach onNextPageLoaded, which drops
 * the placeholder and clears loadingMore. Submitting a review clears the list and reloads from
 * page 1.
 */
package com.talsazo.hrd.ui.main.content.minor.review

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.dialog.custom.ReviewDialog2
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ConnectionChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import extensions.addOnLoadMoreListener
import extensions.setBackgroundColorRes
import extensions.setHeaderBackgroundColor
import logging.Logger
import org.json.JSONArray
import review2.ReviewAdapter2
import javax.inject.Inject

/**
 * Acts as ReviewDialog2.ReviewListener, registered on the adapter in populateAdapter, so
 * submissions from the review dialog arrive in onReviewSubmitted.
 */
class NewReviewActivity : BaseMvpActivity(), ContentReviewView, ReviewDialog2.ReviewListener {

    override fun getLayoutId() = R.layout.view_recyclerview_toolbar

    @Inject lateinit var presenter: ContentReviewPresenter
    @Inject lateinit var adapter: ReviewAdapter2

    private lateinit var mDataManager: DataManager
    private  lateinit var mDialogProgressCustom: ProgressDialog
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * A null element marks the loading row added by loadPage. readArguments may replace this list
     * object, so populateAdapter has to run after readArguments to hand the adapter the current
     * list.
     */
    private var reviewMessages = arrayListOf<ReviewMessage?>()
    /**
     * Assigned only in the fetchReviews callback. The server branch of populateAdapter and the
     * scroll listener read it, so they need one successful response first; in read-only mode the
     * listener's showOnlyReview check short-circuits before it is touched.
     */
    private lateinit var mBaseResponseList: BaseResponseList
    /**
     * One-based. page == 1 selects the full-screen loading state and the first adapter bind; later
     * pages append instead.
     */
    private var page = 1
    /**
     * Keeps the scroll listener from queuing a second placeholder and request while one page is
     * still outstanding.
     */
    private var loadingMore = false
    private var obviLinType = ""
    private var obviLinId = 0
    private var obviLinTypeVideo = 0
    private var isEnrolled = false
    var showOnlyReview = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before attachView and before any use of adapter.
        activityComponent.inject(this)
        presenter.attachView(this)
        reviewMessages.clear()
        readArguments()
        page = 1
        resetViewState()
        if (showOnlyReview) {
            populateAdapter()
            setupRecyclerView()
        } else {
            fetchReviews()
        }
    }

    override fun setupToolbarTitle() {
        setupToolbar(findViewById(ViewIds.toolBar), mDataManager.getDict("comment_review"), mDataManager)
    }

    override fun initProgressDialog() {
        mDialogProgressCustom = ProgressDialog(this)
    }

    override fun showProgress() {
        mDialogProgressCustom.show()
    }

    override fun hideProgress() {
        mDialogProgressCustom.dismissIfShowing()
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter.detachView()
    }

    fun readArguments() {
        intent.extras?.let {
            obviLinId = it.getInt(ARGS_LEARNING_MATERIAL_ID)
            obviLinType = it.getString(ARGS_LEARNING_MATERIAL_TYPE) ?: ""
            obviLinTypeVideo = it.getInt(ARGS_LEARNING_MATERIAL_TYPE_VIDEO)
            isEnrolled = it.getBoolean(ARGS_IS_ENROLLED)
            // The key is absent when the activity was started through launch(), so the list falls
            // back to empty. The copy gives it the nullable ArrayList type that the placeholder
            // needs.
            reviewMessages = ArrayList(it.getParcelableArrayList(ARGS_RESULT_LIST)?: arrayListOf())
            showOnlyReview = it.getBoolean(ARGS_IS_SHOW_ONLY_REVIEW)
            setReadAll(it.getBoolean(ARGS_IS_READ_ALL))
        }
    }

    fun resetViewState() {
        presenter.showLoginPrompt()
        presenter.showEmpty()
        presenter.showLoading()
    }

    fun onNextPageLoaded() {
        // Drops the placeholder row of a page that arrived or failed, so a later scroll pages on.
        reviewMessages.remove(null)
        adapter.notifyDataSetChanged()
        loadingMore = false
    }

    fun populateAdapter() {
        if (showOnlyReview) {
            Logger.debug("mReviewMessage2 is ${reviewMessages.size}")
            adapter.setData(
                    this,mDataManager,reviewMessages,null, null,showScore = true,
                    scoreEnabled = isEnrolled, listOnly = showOnlyReview, readOnly = true)
        } else {
            adapter.setData(
                    this,
                    mDataManager,
                    reviewMessages,
                    mBaseResponseList.review,
                    mBaseResponseList.user_review,
                    showScore = true,
                    scoreEnabled = isEnrolled, listOnly = showOnlyReview, readOnly = true)
        }
        adapter.setDialogClickListener(this)
    }

    @Suppress("UNUSED_PARAMETER")
    fun setReadAll(isReadAll: Boolean) {
    }

    override fun showPageLoading() {
        // Only the first page uses the full-screen EmptyView; later pages show progress through
        // the placeholder row instead.
        if (page == 1) {
            findViewById<EmptyView>(ViewIds.emptyView).showLoading()
        }
    }

    override fun hidePageLoading() {
        if (page == 1) {
            findViewById<EmptyView>(ViewIds.emptyView).showContent()
        }
    }

    override fun showAlertError(thisCode: Int) {
        ServiceResult.onAlertError(this, thisCode, mDataManager)
        // Clears the placeholder and loadingMore after a failure, so the next scroll to the bottom
        // can retry the same page.
        onNextPageLoaded()
    }

    override fun showThrowableError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
        onNextPageLoaded()
    }

    fun fetchReviews() {
        // When offline, the cleanup is posted to the RecyclerView rather than run directly. This
        // call may come from the scroll listener, and RecyclerView rejects adapter notifications
        // made while it is scrolling or laying out.
        if (ConnectionChecker.checkNetworkConnected(this, true, mDataManager)) {
            presenter.loadReviews(obviLinId, obviLinType, obviLinTypeVideo, page) {
                mBaseResponseList = it
                // New items are appended after the placeholder. For example, [20 reviews, null]
                // plus 10 results becomes 31 entries, and onNextPageLoaded then removes the null,
                // leaving 30 in order.
                reviewMessages.addAll(Gson().fromJson(JSONArray(mBaseResponseList.results).toString(), object : TypeToken<List<ReviewMessage>>() {}.type))
                if (page == 1) {
                    populateAdapter()
                    setupRecyclerView()
                } else {
                    onNextPageLoaded()
                }
            }
        } else findViewById<RecyclerView>(ViewIds.rvItem).post { onNextPageLoaded() }
    }

    /**
     * page here is the value parsed from the previous response's next field.
     */
    fun loadPage(page: Int) {
        this.page = page
        // Placeholder item shown while the next page loads
        reviewMessages.add(null)
        // With 20 reviews, the placeholder takes index 20 and the notification reports item 20. It
        // is posted for the same scroll-callback reason as the offline cleanup.
        findViewById<RecyclerView>(ViewIds.rvItem).post { adapter.notifyItemInserted(reviewMessages.size - 1) }
        reviewMessages.size
        fetchReviews()
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(ViewIds.rvItem).layoutManager = layoutManager
        findViewById<RecyclerView>(ViewIds.rvItem).adapter = adapter

        // This fires once the last item is visible. For example, 21 items with bottom index 20
        // gives 21 <= 21. A null next means there are no more pages, so nothing is loaded.
        findViewById<RecyclerView>(ViewIds.rvItem).addOnLoadMoreListener(layoutManager) { totalItemsCount, bottomVisibleItemIndices ->
            if (!loadingMore) {
                if (totalItemsCount <= bottomVisibleItemIndices + 1 && !showOnlyReview) {
                    mBaseResponseList.next?.let {
                        loadPage(it.toInt())
                        loadingMore = true
                    }
                }
            }
        }
    }

    /**
     * After the server accepts the review, the list restarts at page 1 so the new review shows in
     * a fresh first page. Clearing the list also discards any pending placeholder.
     */
    override fun onReviewSubmitted(dialog: Dialog, message: String, sendReview: Int, isPrivateReview: Boolean) {

        presenter.postReview(obviLinId, obviLinType, obviLinTypeVideo, message, sendReview, isPrivateReview) {
            dialog.dismiss()
            reviewMessages.clear()
            page = 1
            fetchReviews()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a child started with REQUEST_CODE that reports 101 is handled. It forwards 101 to
        // this activity's own caller and finishes, passing the code up the chain. A missing extra
        // defaults to 999, which does not match.
        if (requestCode == Launcher.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val intent = Intent()
            val requestCodeValue = data?.getIntExtra("requestCode", Launcher.REQUEST_CODE)
            if (requestCodeValue == 101) {
                intent.putExtra("requestCode", 101)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * Every back navigation reports RESULT_OK with requestCode 104 to the caller.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("requestCode", 104)
        setResult(RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Sends the toolbar home button through onBackPressed so it also returns the 104 result.
        if (item.itemId == android.R.id.home)
            onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    companion object Launcher {
        const val REQUEST_CODE = 999
        private const val ARGS_RESULT_LIST = "ARGS_RESULT_LIST"
        private const val ARGS_LEARNING_MATERIAL_ID = "ARGS_LEARNING_MATERIAL_ID"
        private const val ARGS_LEARNING_MATERIAL_TYPE = "ARGS_LEARNING_MATERIAL_TYPE"
        private const val ARGS_LEARNING_MATERIAL_TYPE_VIDEO = "ARGS_LEARNING_MATERIAL_TYPE_VIDEO"
        private const val ARGS_IS_ENROLLED = "ARGS_IS_ENROLLED"
        private const val ARGS_IS_SHOW_ONLY_REVIEW = "ARGS_IS_SHOW_ONLY_REVIEW"
        private const val ARGS_IS_READ_ALL = "ARGS_IS_READ_ALL"

        /**
         * Server mode: no result list is passed, so showOnlyReview reads as false and onCreate
         * fetches page 1.
         */
        fun launch(activity: Activity, argsObviLinId: Int, obviLinType: String,
              argsObviLinTypeVideo: Int, argsIsEnrolled: Boolean, isReadAll: Boolean) {
            val intent = Intent(activity, NewReviewActivity::class.java).apply {
                putExtra(ARGS_LEARNING_MATERIAL_ID, argsObviLinId)
                putExtra(ARGS_LEARNING_MATERIAL_TYPE, obviLinType)
                putExtra(ARGS_LEARNING_MATERIAL_TYPE_VIDEO, argsObviLinTypeVideo)
                putExtra(ARGS_IS_ENROLLED, argsIsEnrolled)
                putExtra(ARGS_IS_READ_ALL, isReadAll)
            }

            activity.startActivityForResult(intent, REQUEST_CODE)
        }

        /**
         * Read-only mode: the id and type extras are absent, so they read as 0 and "". No fetch
         * happens and paging stays off.
         */
        fun launchWithResults(activity: Activity, mResultsList: ArrayList<ReviewMessage>, isReadAll: Boolean) {
            val intent = Intent(activity, NewReviewActivity::class.java).apply {
                putExtra(ARGS_RESULT_LIST, mResultsList)
                putExtra(ARGS_IS_SHOW_ONLY_REVIEW, true)
                putExtra(ARGS_IS_READ_ALL, isReadAll)
            }
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    override fun setupTheme(mDataManager: DataManager) {
        // mDataManager is assigned only here, so every method that reads it depends on this having
        // run first.
        this.mDataManager = mDataManager
        findViewById<Toolbar>(ViewIds.toolBar).setHeaderBackgroundColor(mDataManager.getHeaderBackgroundColor())
        findViewById<LinearLayout>(ViewIds.rootView).setBackgroundColorRes(R.color.background)
    }
}
