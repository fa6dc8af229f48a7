/*
 * Shows one news update in a RecyclerView under a toolbar, as the view side of a presenter.
 * onCreate injects the presenter and adapter, attaches itself, reads the id from the intent, and
 * lets the presenter set up and clear the view. If the network check passes, it asks the presenter
 * for the detail. The presenter answers through the view callbacks and is detached in onDestroy.
 */
package com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.recyclerview.widget.LinearLayoutManager

import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkChecker

import extensions.applyBackgroundColor
import extensions.applyBackgroundRes

import javax.inject.Inject

import kotlinx.android.synthetic.main.view_recyclerview_toolbar.*

import logging.Logger

import newsupdate2.NewsUpdateAdapter
import newsupdate2.NewsUpdateDetailPresenter
import newsupdate2.NewsUpdateDetailView

class NewsUpdateDetailActivity: BaseMvpActivity(), NewsUpdateDetailView {

    @Inject
    lateinit var presenter: NewsUpdateDetailPresenter

    @Inject
    lateinit var adapter: NewsUpdateAdapter

    /**
     * Set only through setDataManager; because it is lateinit, any read before that call throws,
     * which covers the network check, toolbar setup, alert errors and adapter init.
     */
    private lateinit var mDataManager: DataManager

    /**
     * Stays 0 when the intent has no usable id; readExtras treats 0 as not found.
     */
    var newsUpdateId: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before attachView, since presenter and adapter are lateinit fields filled by
        // this injection.
        activityComponent.inject(this)
        presenter.attachView(this)

        // The id has to be read before checkNetworkAndLoad passes it to the presenter.
        readExtras()
        initViews()
        checkNetworkAndLoad()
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
        // Home still falls through to super, so the back action runs and the default result is
        // returned.
        return super.onOptionsItemSelected(item)
    }

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        toolBar.applyBackgroundColor(mDataManager.headerBackgroundColor)
        rootView.applyBackgroundRes(R.color.white)
    }

    override fun showLoading() {
        setupToolbar(toolBar, "", mDataManager)
    }

    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showEmptyView() {
        emptyView.showLoading()
    }

    override fun hideEmptyView() {
        emptyView.showContent()
    }

    override fun showAlertError(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, mDataManager)
    }

    fun initViews() {
        presenter.initView()
        presenter.clearView()
    }

    fun checkNetworkAndLoad() {
        if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
            presenter.loadDetail(newsUpdateId)
        }
    }

    fun setupRecyclerView() {
        rvItem.layoutManager = LinearLayoutManager(this)
        rvItem.adapter = adapter
    }

    fun readExtras() {
        val extras = intent.extras
        if (extras != null) {
            newsUpdateId = extras.getInt(EXTRA_NEWS_UPDATE_ID)
            // getInt gives 0 for a missing key, so 0 triggers the fallback: content_id "42" gives
            // 42, a missing content_id leaves 0, and a non-numeric one makes toInt throw.
            if (newsUpdateId == 0) {
                // opened from a push notification, the id comes as a string
                newsUpdateId = if (extras.getString("content_id") == null) 0 else extras.getString("content_id")!!.toInt()
            }
        }
    }

    override fun onBackPressed() {
        // The caller started this with request code 999 and gets RESULT_OK however the screen is
        // left.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    fun initAdapter(mNewsUpdate: NewsUpdate) {
        adapter.init(this, mDataManager, mNewsUpdate)
    }

    override fun showNewsUpdate(mNewsUpdate: NewsUpdate) {
        // The adapter is initialised before it is set on the RecyclerView, so the list only sees a
        // filled adapter.
        initAdapter(mNewsUpdate)
        setupRecyclerView()
    }

    companion object Launcher {
        val EXTRA_NEWS_UPDATE_ID = "EXTRAS_NEWS_UPDATE_ID"

        fun start(activity: Activity, newsUpdateId: Int) {
            val i = Intent(activity, NewsUpdateDetailActivity::class.java)
            i.putExtra(EXTRA_NEWS_UPDATE_ID, newsUpdateId)
            activity.startActivityForResult(i, 999)
        }
    }
}
