/*
 * Shows a themed list screen driven by MessageListPresenter. onCreate injects dependencies and
 * attaches the activity to the presenter. setupData then asks the presenter to load and refresh
 * the list before it configures the adapter and the RecyclerView. The toolbar background and the
 * search menu icons take their colours from the DataManager captured in applyTheme.
 */
package com.talsazo.hrd.ui.main.menu.notificationmessage.message.list

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import messagelist.MessageListAdapter
import messagelist.MessageListPresenter

import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import kotlinx.android.synthetic.main.view_recyclerview_toolbar.*
import extensions.ViewStyler

class MessageListActivity : BaseMvpActivity(),
        MessageListView {

    companion object {}
    lateinit var presenter: MessageListPresenter
    lateinit var adapter: MessageListAdapter
    private lateinit var mDataManager: DataManager
    private lateinit var layoutManager: LinearLayoutManager

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // activity component
        activityComponent.inject(this)

        // attach view
        presenter.apply {
            attachView(this@MessageListActivity)
        }

        setupData()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)

        // The !! throws if a null menu is passed in; with zero items the loop below is skipped.
        val size = menu?.size()!!
        if (size > 0) {

            for (idx in 0 until size) {

                val item = menu.getItem(idx)
                val drawable = item.icon
                drawable.apply {
                    // mutate gives this icon its own drawable state, so the colour filter does not
                    // tint other places sharing the same drawable.
                    mutate()
                    // parseColor accepts strings such as "#FFFFFF" and throws
                    // IllegalArgumentException for a header text colour it cannot parse.
                    setColorFilter(Color.parseColor(mDataManager.getHeaderTextColor()), PorterDuff.Mode.SRC_ATOP)
                }
            }
        }

        // Returning true makes the inflated menu display.
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            supportFinishAfterTransition()
        }
        return super.onOptionsItemSelected(item)
    }

    fun initAdapter() {
        adapter.also {
            it.setup(this, mDataManager)
        }
    }

    /**
     * setupToolbar, initAdapter and the menu tint all read this lateinit field, so it must be set
     * before any of them runs.
     */
    override fun applyTheme(mDataManager: DataManager) {
        this.mDataManager = mDataManager

        toolBar.also {
            ViewStyler.applyBackground(it, mDataManager.getHeaderBackgroundColor())
        }
    }

    override fun setupToolbar() {
        setupToolbar(toolBar, mDataManager.getDict("new_message"), mDataManager)
    }

    fun setupData() {
        // Both presenter calls run before initAdapter and setupRecyclerView, so the adapter is
        // configured only after the list is requested.
        with(presenter) {
            loadList()
            refreshList()
        }

        initAdapter()
        setupRecyclerView()
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(this)

        recyclerView.also {
            it.layoutManager = layoutManager
            it.adapter = adapter
        }
    }
}
