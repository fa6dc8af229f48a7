/*
 * Shows one informative page, fetched by id, as HTML in a WebView. start passes the id. onCreate
 * injects dependencies, attaches the presenter, reads the id and asks for the data manager, then
 * loads the page only when NetworkChecker reports a connection. The showInformative callback
 * stores the page, sets up the WebView, loads the description with an image style prepended, and
 * titles the toolbar from the page. An EmptyView switches between loading and content while the
 * request runs.
 */
package com.talsazo.hrd.ui.main.menu.more.viewholder.menu.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.talsazo.hrd.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.home.Informative
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkChecker
import com.santalu.emptyview.EmptyView
import javax.inject.Inject
import page.PagePresenter
import page.PageView
import extensions.ViewStyler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class PageActivity : BaseMvpActivity(), PageView {

    @Inject
    lateinit var presenter: PagePresenter

    private lateinit var _dataManager: DataManager

    /**
     * This stays 0 when the intent carries no id.
     */
    private var _informativeId: Int = 0
    /**
     * Only showInformative sets this, and setToolbarTitle reads it, so the title can be set only
     * after a page has arrived.
     */
    private lateinit var _informative: Informative

    companion object {

        private const val EXTRAS_INFORMATIVE_ID = "EXTRAS_INFORMATIVE_ID"

        fun start(activity: Activity, informativeId: Int) {
            val intent = Intent(activity, PageActivity::class.java)
            intent.putExtra(EXTRAS_INFORMATIVE_ID, informativeId)

            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return com.talsazo.bki.R.layout.activity_page
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(this)

        readIntentExtras()
        // The order matters here, because checkAndLoad passes _dataManager to the network check
        // and onDataManagerReady must have set it first.
        loadData()
        checkAndLoad()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun showLoading() {
        findViewById<EmptyView>(R.id.empty_view)!!.showLoading()
    }

    override fun hideLoading() {
        // Hiding the loader here means switching the EmptyView to its content.
        findViewById<EmptyView>(R.id.empty_view)!!.showContent()
    }

    override fun showThrowableError(throwable: Throwable) {
        Timber.e(throwable.message.toString())

        showToast2(throwable.message.toString())
        ServiceResult.onThrowableException(this, throwable)
    }

    //region Views Management

    fun loadData() {
        presenter.loadDataManager()
    }

    fun readIntentExtras() {
        val bundle = intent.extras
        if (bundle != null) {
            // getInt returns 0 if the key is missing.
            _informativeId = bundle.getInt(EXTRAS_INFORMATIVE_ID)
        }
    }

    fun checkAndLoad() {
        // With no connection, loadInformative is never called and the page is not requested.
        if (NetworkChecker.instance.checkNetworkConnected(this, true, _dataManager))
            presenter.loadInformative(_informativeId)
    }

    override fun onDataManagerReady(dataManager: DataManager) {
        _dataManager = dataManager

        //region toolbar
        val toolbar = findViewById<Toolbar>(R.id.toolBar)!!
        ViewStyler.applyBackgroundColor(toolbar, _dataManager.headerBackgroundColor)
        //endregion
    }

    override fun showInformative(informative: Informative) {
        _informative = informative

        // Zoom, JavaScript, DOM storage and wide-viewport overview settings are applied each time
        // a page is shown, before its HTML is loaded.
        with(findViewById<WebView>(R.id.web_view)!!) {
            settings.builtInZoomControls = true
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            // the description is emitted on an io thread and rendered on the main thread
            Observable.just(_informative.description).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    loadHtmlContent(it)
                }
        }
        // The title is set at once, while the HTML is delivered later through the scheduler, so
        // the title can appear before the content.
        setToolbarTitle()
    }

    private fun loadHtmlContent(html: String?) {
        // The style scales images down to the view width; for example, a 1200px-wide image in a
        // 400px-wide view renders 400px wide, with its height kept in proportion. A null html is
        // appended as the text "null".
        val htmlContent = "<style>img{display: inline;height: auto;max-width: 100%;}</style>" + html

        // The content is loaded as text/html with UTF-8 encoding.
        findViewById<WebView>(R.id.web_view)!!.loadDataWithBaseURL("", htmlContent, "text/html", "UTF-8", "")
    }

    fun setToolbarTitle() {
        val toolbar = findViewById<Toolbar>(R.id.toolBar)!!
        setupToolbar(toolbar, _informative.title, _dataManager)
    }

    override fun showAlertError(errorType: Int) {
        // The data manager here comes from the presenter, not from _dataManager.
        ServiceResult.onAlertError(this, errorType, presenter.getDataManager())
    }

    //endregion

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow acts as back, and the super call still runs and returns its
        // result.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
