/*
 * Shows a paged list of inbox messages for the classes id passed in by start. onCreate injects the
 * presenter and adapter, reads the extras, lets the presenter call back to store the DataManager
 * and fill the toolbar and empty text, then requests page 1. Results come back through the
 * InboxView callbacks. showInbox appends them to inboxList, which the adapter holds by reference,
 * and the first result also sets up the RecyclerView. Scrolling to the end adds a null placeholder
 * row and fetches the page named by the last response's next; the placeholder is removed when that
 * page or an error arrives.
 */
package com.talsazo.hrd.ui.main.content.minor.inbox

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.inbox.Inbox
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.applyBackgroundColor
import extensions.attach
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_inbox.*
import org.json.JSONArray
import timber.log.Timber

class InboxActivity : BaseMvpActivity(), InboxView {

    companion object {
        private val EXTRA_TYPE_KEY = "EXTRAS_TYPE"
        private val EXTRA_CLASSES_ID_KEY = "EXTRAS_CLASSES_ID"

        fun start(activity: Activity, classesId: Int) {
            val intent = Intent(activity, InboxActivity::class.java)
            intent.putExtra(EXTRA_CLASSES_ID_KEY, classesId)
            activity.startActivity(intent)
        }
    }

    @Inject lateinit var presenter: InboxPresenter
    @Inject lateinit var adapter: InboxAdapter
    private lateinit var mDataManager: DataManager
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var mBaseResponseList: BaseResponseList
    /**
     * After the first load the adapter holds this same list, and a null entry marks the loading
     * row added by loadNextPage.
     */
    private val inboxList = ArrayList<Inbox?>()
    /**
     * Set when a next page is requested and cleared in removeLoadingItem, so a second request
     * can't start while one is in flight.
     */
    private var loadingMore = false
    /**
     * Once true, the full-screen emptyView is left alone and paging shows progress through the
     * placeholder row instead.
     */
    private var isLoaded = false
    private var page = 1
    /**
     * One past the placeholder's index, or -1 when no placeholder is pending.
     */
    private var pendingPosition = -1

    var classesId = 0

    var type: String = ""

    override fun showLoading() {
        if (!isLoaded) {
            emptyView.showLoading()
        }
    }

    override fun hideLoading() {
        if (!isLoaded) {
            emptyView.showContent()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_inbox
    }

    /**
     * applyHeaderColor must run first because it stores mDataManager, which the other two
     * callbacks read.
     */
    override fun initViews() {
        presenter.applyHeaderColor()
        presenter.showNoMessages()
        presenter.setupToolbar()
    }

    fun updateAdapterList() {
        adapter.setInboxList(this, inboxList)
    }

    /**
     * Later pages were already appended by bindResults, so only the placeholder row needs
     * removing.
     */
    override fun showInbox(mBaseResponseList: BaseResponseList) {
        bindResults(mBaseResponseList)
        if (!isLoaded) {
            isLoaded = true
            updateAdapterList()
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }
    }

    fun readIntentExtras() {
        val intent = intent
        val bundle = intent.extras

        if (bundle != null) {
            classesId = bundle.getInt(EXTRA_CLASSES_ID_KEY)
            type = bundle.getString(EXTRA_TYPE_KEY) ?: ""
        }
    }

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        toolBar.applyBackgroundColor(mDataManager.headerBackgroundColor)
    }

    override fun loadInbox() {
        // Offline, no request is made and any pending placeholder is dropped on the next frame.
        if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
            presenter.fetchInbox(classesId, page)
        } else {
            rvItem.post { removeLoadingItem() }
        }
    }

    override fun showProgress() {
        setupToolbar(toolBar, mDataManager.getDict("inbox"), mDataManager)
    }

    override fun loadNextPage(pageNumber: Int) {
        page = pageNumber
        // a null entry stands for the loading row at the end of the list
        inboxList.add(null)

        rvItem.post {
            adapter.notifyItemInserted(inboxList.size - 1)
        }

        // Example: with 10 items the null goes to index 10, size becomes 11 and pendingPosition is
        // 11, so removeAt(10) still hits the placeholder after the new page is appended behind it.
        pendingPosition = inboxList.size
        loadInbox()
    }

    /**
     * Runs after a later page arrives, on errors and when offline; with no placeholder pending it
     * only clears loadingMore.
     */
    override fun removeLoadingItem() {
        if (pendingPosition == -1) {
            loadingMore = false
            pendingPosition = -1
        } else {
            inboxList.removeAt(pendingPosition - 1)
            adapter.updateList(inboxList)
            loadingMore = false
            pendingPosition = -1
        }
    }

    override fun hideProgress() {
        txtEmpty1.text = mDataManager.getDict("no_messages")
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(this)
        rvItem.layoutManager = layoutManager
        rvItem.adapter = adapter

        // E.g. 20 items with position 19 visible gives 20 <= 20, so the next page is requested if
        // the last response has a next value.
        rvItem.attach(layoutManager, { totalItemCount, lastVisibleItem ->
            if (!loadingMore && totalItemCount <= lastVisibleItem + 1) {
                mBaseResponseList.next?.let {
                    loadingMore = true
                    loadNextPage(it)
                }
            }
        })
    }

    fun bindResults(mBaseResponseList: BaseResponseList) {
        // Kept so the scroll listener can read the next page number.
        this.mBaseResponseList = mBaseResponseList

        val type = object : TypeToken<ArrayList<Inbox>>() {}.type
        // results is written out as a JSON array string and parsed back with Gson into Inbox
        // objects, which are appended rather than replacing the list.
        val jsonString = JSONArray(mBaseResponseList.results).toString()
        inboxList.addAll(Gson().fromJson<ArrayList<Inbox>>(jsonString, type))

        if (inboxList.size == 0) {
            btDoesntExist.visibility = View.VISIBLE
        }
    }

    override fun showAlertError(code: Int) {
        removeLoadingItem()
        ServiceResult.onAlertError(this, code, mDataManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initViews calls into the presenter, which calls back into this view, so injection and
        // attachView must come first.
        activityComponent.inject(this)
        presenter.attachView(this)
        readIntentExtras()
        initViews()

        loadInbox()
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            supportFinishAfterTransition()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun showEmptyState() {
        btDoesntExist!!.visibility = View.VISIBLE
    }

    /**
     * Clears the placeholder, logs the message, shows it in a toast and passes the error on to
     * ServiceResult.
     */
    override fun onThrowable(error: Throwable) {
        removeLoadingItem()
        Timber.e(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }
}
