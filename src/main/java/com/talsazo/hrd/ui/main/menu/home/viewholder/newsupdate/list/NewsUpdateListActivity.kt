package com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.recyclerview.widget.LinearLayoutManager

import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.detail.NewsUpdateDetailActivity
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import extensions.addEndlessScroll
import extensions.applyBackgroundColor

import javax.inject.Inject

import kotlinx.android.synthetic.main.view_recyclerview_toolbar.*

import logging.Logger

import org.json.JSONArray

/**
 * Paged list. Page 1 creates the adapter and layout manager, and later pages append to the same
 * list.
 */
class NewsUpdateListActivity : BaseMvpActivity(), NewsUpdateListView, NewsUpdateListAdapter.NewsUpdateListener {

    @Inject
    lateinit var presenter: NewsUpdatePresenter

    private var page: Int = 1
    private var isLoading = false
    /**
     * This is the size of newsUpdateList right after the loading placeholder was added, so the
     * placeholder sits at loadingIndex - 1. It is -1 when no page is pending.
     */
    private var loadingIndex = -1

    private lateinit var layoutManager: LinearLayoutManager

    /**
     * The adapter holds this same list instance. A null entry is drawn as the loading row.
     */
    private var newsUpdateList: ArrayList<NewsUpdate?> = ArrayList()
    private var pinList: ArrayList<NewsUpdate> = ArrayList()
    private lateinit var mBaseResponseList: BaseResponseList

    @Inject
    lateinit var adapter: NewsUpdateListAdapter

    private lateinit var mDataManager: DataManager

    override fun getLayoutId():Int = R.layout.view_recyclerview_toolbar

    private var countUnread = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityComponent.inject(this)
        presenter.attachView(this)

        if (!checkInAllowed) {
            startPresenter()
            loadNewsUpdatesIfConnected()
        } else if (isLoading) {
            presenter.loadNewsUpdates(page)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        toolBar.applyBackgroundColor(mDataManager.headerBackgroundColor)
    }

    override fun showLoading() {
        // With dictionary text "News" and countUnread 3, the title reads "News (3)".
        val toolbarTitle = String.format("%s (%d)", mDataManager.getDict("news_update"), countUnread)
        setupToolbar(toolBar, toolbarTitle, mDataManager)
    }

    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showEmptyView() {
        // Only page 1 toggles the empty view, so an empty later page leaves the list showing.
        if (page == 1) emptyView.showLoading()
    }

    override fun hideEmptyView() {
        if (page == 1) emptyView.showContent()
    }

    override fun showAlertError(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, mDataManager)
    }

    fun startPresenter() {
        presenter.openNewsUpdates()
        presenter.onRetryRequested()
    }

    fun loadNewsUpdatesIfConnected() {
        if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
            presenter.loadNewsUpdates(page)
        }
    }

    fun loadPage(page: Int) {
        this.page = page
        // a null entry is shown as the loading row
        newsUpdateList.add(null)
        // Posted to the view's queue, so the insert is announced after the current callback
        // returns.
        rvItem.post { adapter.notifyItemInserted(newsUpdateList.size - 1) }
        // With 10 items, the placeholder goes to index 10, the size becomes 11 and loadingIndex
        // becomes 11.
        loadingIndex = newsUpdateList.size
        loadNewsUpdatesIfConnected()
    }

    fun setupLayoutManager() {
        layoutManager = LinearLayoutManager(this)
        rvItem.layoutManager = layoutManager
        rvItem.adapter = adapter

        rvItem.addEndlessScroll(layoutManager) { totalItemCount, lastVisibleItem ->
            if (!isLoading && totalItemCount <= lastVisibleItem + 1) {
                // A null next means there is no further page. handleResponse sets
                // mBaseResponseList before this listener is added.
                val next = mBaseResponseList.next
                if (next != null) {
                    loadPage(next.toInt())
                    // This stays true until removeLoadingItem runs, which blocks repeat page
                    // requests.
                    isLoading = true
                }
            }
        }
    }

    fun setupAdapter() {
        adapter.setup(this, mDataManager, newsUpdateList, pinList)
        adapter.setListener(this)
    }

    fun removeLoadingItem() {
        if (loadingIndex != -1) {
            // New results were appended after the placeholder, so it is still at loadingIndex - 1.
            // With 10 items, a placeholder and 10 new results, index 10 is removed.
            newsUpdateList.removeAt(loadingIndex - 1)
            adapter.setNewsUpdateList(newsUpdateList)
            isLoading = false
            loadingIndex = -1
        } else {
            isLoading = false
            loadingIndex = -1
        }
    }

    fun handleResponse(mBaseResponseList: BaseResponseList) {
        this.mBaseResponseList = mBaseResponseList

        // Results are appended, not replaced. They are turned back into JSON text and parsed into
        // NewsUpdate by Gson.
        newsUpdateList.addAll(Gson().fromJson<Collection<NewsUpdate>>(JSONArray(mBaseResponseList.results).toString(), object : TypeToken<Collection<NewsUpdate>>() {}.type))
        // A missing pin_list becomes an empty list, and a missing count_unread becomes 0.
        pinList = ArrayList(mBaseResponseList.pin_list?: arrayListOf())
        countUnread = mBaseResponseList.count_unread ?: 0
        showLoading()
    }

    override fun showNewsUpdates(mBaseResponseList: BaseResponseList) {
        handleResponse(mBaseResponseList)
        if (page == 1) {
            setupAdapter()
            setupLayoutManager()
        } else {
            removeLoadingItem()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 999 is the request code used by NewsUpdateDetailActivity.launch
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            // Resetting to page 1 makes the next response rebuild the adapter and drive the empty
            // view again.
            page = 1
            newsUpdateList.clear()
            pinList.clear()
            loadNewsUpdatesIfConnected()
        }
    }

    override fun onItemClick(mNewsUpdate: NewsUpdate) {
        NewsUpdateDetailActivity.start(this, mNewsUpdate.id)
    }

    companion object Launcher {
        fun launch(activity: Activity) {
            val launchIntent = Intent(activity, NewsUpdateListActivity::class.java)
            activity.startActivity(launchIntent)
        }
    }
}
