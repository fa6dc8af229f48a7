/*
 * Shows a paginated progress log for one content item, chosen by a content type and id passed as
 * intent extras by launch. onCreate reads the extras, sets up the views through the presenter and
 * requests page 1. onProgressLogLoaded appends each page to progressList, the same list instance
 * the adapter holds, so the adapter sees each append. Scrolling near the end adds a null
 * placeholder row and requests the next page; new data, errors and offline retries each remove
 * that placeholder and clear isLoadingMore.
 */
package com.talsazo.hrd.ui.main.progresslog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.progresslog.ProgressLog
import com.talsazo.hrd.data.model.response.success.progresslog.ProgressResult
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import extensions.EndlessScrollHelper
import extensions.ViewStyler
import javax.inject.Inject
import logging.Logger
import org.json.JSONArray

class ProgressLogDetailActivity : BaseMvpActivity(), ProgressLogView {

    @Inject
    lateinit var presenter: ProgressLogPresenter
    @Inject
    lateinit var adapter: ProgressLogAdapter

    private lateinit var dataManager: DataManager
    private lateinit var layoutManager: LinearLayoutManager

    // Progresslog variables
    private var progressLog: ProgressLog? = null
    private var progressList: ArrayList<ProgressResult?> = ArrayList()
    /**
     * Page number sent with each request. While it is still 1, the request is the first load,
     * which builds the adapter and drives the full-screen loading view.
     */
    private var page: Int = 1
    private var isLoadingMore: Boolean = false
    /**
     * Size of progressList just after the placeholder is appended, so the placeholder sits at
     * loadingPosition - 1; -1 means no placeholder is pending.
     */
    private var loadingPosition: Int = - 1

    private var contentType: String = ""
    private var contentId: Int = 0

    companion object {
        fun launch(activity: Activity, contentType: String, contentId: Int) {
            val intent = Intent(activity, ProgressLogDetailActivity::class.java)
            intent.putExtra("EXTRAS_CONTENT_TYPE", contentType)
            intent.putExtra("EXTRAS_CONTENT_ID", contentId)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar_backtop
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, because presenter and adapter are lateinit fields set by the
        // component.
        activityComponent.inject(this)
        presenter.attachView(this)

        readIntentExtras()
        initViews()
        loadContent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Reports RESULT_OK to the caller on every back navigation, including the toolbar home
        // button, which routes here.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onError(throwable: Throwable) {
        Logger.error(throwable.message.toString())
        // Drops a pending placeholder row so that a failed page load does not leave a loading row
        // at the end of the list.
        if (loadingPosition != -1) removeLoadingItem()
        showToast2(throwable.message.toString())
        ServiceResult.onThrowableException(this@ProgressLogDetailActivity, throwable)
    }

    override fun setDataManager(mDataManager: DataManager) {
        dataManager = mDataManager

        val toolbar: Toolbar = findViewById(ViewIds.toolBar)
        ViewStyler.setToolbarColor(toolbar, dataManager.headerBackgroundColor)

        val rlContainer: ImageView = findViewById(ViewIds.btnBacktop)
        ViewStyler.setImageColor(rlContainer, dataManager.headerBackgroundColor)

    }
    override fun initToolbar() {
        val toolbar: Toolbar = findViewById(ViewIds.toolBar)
        // Reads dataManager, which is assigned only in setDataManager, so the data manager has to
        // be delivered before the toolbar is set up.
        setupToolbar(toolbar, " ", dataManager)
    }

    override fun initViews() {
        presenter.fetchDataManager()
        presenter.setupToolbar()

        findViewById<ImageView>(ViewIds.btnBacktop).setOnClickListener {
            findViewById<RecyclerView>(ViewIds.rvItem).smoothScrollToPosition(0)
        }
    }

    override fun showLoading() {
        // Only the first page toggles the full-screen empty view; later pages show progress
        // through the placeholder row.
        if (page == 1) {
            if (findViewById<View>(ViewIds.emptyView) != null) {
                (findViewById<View>(ViewIds.emptyView) as EmptyView).showLoading()
            }
        }
    }

    override fun hideLoading() {
        if (page == 1) {
            if (findViewById<View>(ViewIds.emptyView) != null) {
                (findViewById<View>(ViewIds.emptyView) as EmptyView).showContent()
            }
        }
    }

    override fun showServiceError(statusCode: Int) {
        if (loadingPosition != -1) removeLoadingItem()
        ServiceResult.onAlertError(this@ProgressLogDetailActivity, statusCode, dataManager)
    }

    fun readIntentExtras() {
        val extras = intent.extras
        if (extras != null) {

            contentType = extras.getString("EXTRAS_CONTENT_TYPE").orEmpty()
            // Bundle.getInt returns 0 when the extra is absent, and a missing type becomes an
            // empty string, which matches no branch in loadContent.
            contentId = extras.getInt("EXTRAS_CONTENT_ID")
        }
    }

    fun loadContent() {
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            // Each content type maps to its own presenter request for the same id and page; an
            // unrecognised type sends no request.
            when (contentType) {
                "material.pdf" -> presenter.getPdfProgressLog(contentId, page)
                "material.article" -> presenter.getArticleProgressLog(contentId, page)
                "event.event" -> presenter.getEventProgressLog(contentId, page)
                "audio.audio" -> presenter.getAudioProgressLog(contentId, page)
                "video.video" -> presenter.getVideoProgressLog(contentId, page)
                "onboard.onboard" -> presenter.getOnboardProgressLog(contentId, page)
                "course.course" -> presenter.getCourseProgressLog(contentId, page)
                "live.live" -> presenter.getLiveProgressLog(contentId, page)
                "learning_path.learningpath" -> presenter.getLearningPathProgressLog(contentId, page)
                "activity.activity" -> presenter.getActivityProgressLog(contentId, page)
                else -> {
                }
            }
        } else if (loadingPosition != -1) {
            // When offline with a placeholder pending, the removal is posted to the RecyclerView's
            // queue rather than run at once.
            findViewById<RecyclerView>(ViewIds.rvItem).post { removeLoadingItem() }
        }

    }

    override fun onProgressLogLoaded(mProgressLog: ProgressLog) {
        applyProgressLog(mProgressLog)
        if (page == 1) {
            initAdapter()
            initRecyclerView()
        } else {
            // The new results were appended after the placeholder, so its index is unchanged. For
            // example, 20 results plus the placeholder give loadingPosition 21; the page adds 20
            // more, and removeAt(20) still removes the null.
            removeLoadingItem()
        }
    }

    fun applyProgressLog(mProgressLog: ProgressLog?) {
        progressLog = mProgressLog
        Logger.debug("mProgressLogh" + progressLog?.results)
        // The results are wrapped in an org.json JSONArray and serialised back to text, so that
        // Gson can parse them into a typed ProgressResult list via TypeToken. They are appended to
        // the list and never replace earlier pages.
        progressList.addAll(Gson().fromJson<ArrayList<ProgressResult>>(JSONArray(progressLog!!.results).toString(),
                object : TypeToken<ArrayList<ProgressResult>>() {

                }.type))
    }

    fun initAdapter() {
        adapter.bindAdapter(this, progressList, dataManager)
    }

    fun loadNextPage(nextPage: Int) {
        page = nextPage
        // Add loading item
        progressList.add(null)
        findViewById<RecyclerView>(ViewIds.rvItem).post {
            adapter.notifyItemInserted(progressList.size - 1)
        }
        loadingPosition = progressList.size
        // Load data of next page
        loadContent()
    }

    fun removeLoadingItem() {
        // Removes the null placeholder and hands the list back to the adapter, which refreshes all
        // rows.
        progressList.removeAt(loadingPosition - 1)
        adapter.setProgressList(progressList)
        isLoadingMore = false
        loadingPosition = -1
    }

    fun initRecyclerView() {
        layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rvItem).let {
            it.layoutManager = layoutManager
            it.adapter = adapter
            it.setBackgroundResource(R.color.white)

            // Shows the back-to-top button and requests the next page near the end of the list
            EndlessScrollHelper.addScrollListener(it, layoutManager) { topPosition, limitFirstVisibleItemPosition ->
                if (limitFirstVisibleItemPosition > 3) {
                    findViewById<ImageView>(ViewIds.btnBacktop).visibility = View.VISIBLE
                }
                // A request starts only when none is in flight, the listener's first value is
                // non-zero and at most one past the second, and the second is a real position.
                if (!isLoadingMore && topPosition <= (limitFirstVisibleItemPosition + 1) && topPosition != 0 && limitFirstVisibleItemPosition != RecyclerView.NO_POSITION) {
                    // A null next value means there is no further page, so nothing is requested.
                    // isLoadingMore is set after loadNextPage and reset by removeLoadingItem.
                    progressLog!!.next?.let { nextPage ->

                        loadNextPage(nextPage.toInt())
                        isLoadingMore = true
                    }
                }
            }
        }
    }
}
