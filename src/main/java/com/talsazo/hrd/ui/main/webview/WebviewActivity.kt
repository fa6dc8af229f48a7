/*
 * Shows a web page inside the app and can hand a login or validation token back to the caller.
 * start packs the URL, a page type and a title into the intent, and picks the request code from
 * the type. onCreate reads these extras and drives the presenter, which calls back into
 * updateToolbar, the loading views and setupWebView. Every navigation the WebView reports goes
 * through checkResultUrl, which for types 1 and 2 finishes the screen with RESULT_OK once the URL
 * matches the expected prefix.
 */
package com.talsazo.hrd.ui.main.webview

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.santalu.emptyview.EmptyView
import extensions.applyTheme
import javax.inject.Inject
import logging.Logger
import webview.WebViewPresenter
import webview.WebViewView
class WebviewActivity : BaseMvpActivity(), WebViewView {

    @Inject lateinit var presenter: WebViewPresenter
    private lateinit var mDataManager: DataManager

    /**
     * 0 is a plain page; only types 1 and 2 are checked for a returned token.
     */
    var pageType = 0
    var url = ""
    private var title = ""

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager

        findViewById<Toolbar>(ViewIds.toolBar).applyTheme(mDataManager.getHeaderBackgroundColor())
    }

    /**
     * Each prefix is the root of api_url (less a trailing "api/") and a page path. The token is the loaded
     * URL with the prefix text removed. On a match, RESULT_OK carries it under "token" and the
     * screen finishes.
     */
    private fun checkResultUrl(url: String) {
        // Type 1: the SAML success page carries the token after its prefix
        if(pageType == 1) {
            // For example, an api_url of "X/api/" gives the prefix "X/login/saml/success?data=".
            // If api_url does not end in "api/", it is used whole.
            val sonUrl = getString(R.string.api_url).removeSuffix("api/") + "login/saml/success?data="
            if(pageType == 1 && url.startsWith(sonUrl)) {
                // Hand the token back to the caller
                val token = url.replace(sonUrl, "")
                Intent().apply {
                    putExtra("token", token)
                    setResult(Activity.RESULT_OK, this)
                    finish()
                }
            }
        }

        // Type 2: the account validation page carries the code after its prefix
        if(pageType == 2) {
            val sonUrl = getString(R.string.api_url).removeSuffix("api/") + "account/validate/?code="
            if(pageType == 2 && url.startsWith(sonUrl)) {
                // A "#_=_" suffix is stripped as well, so the prefix followed by "abc#_=_" yields
                // "abc".
                val token = url
                    .replace(sonUrl, "")
                    .replace("#_=_", "")
                Intent().apply {
                    putExtra("token", token)
                    setResult(Activity.RESULT_OK, this)
                    finish()
                }
            }
        }
    }

    override fun updateToolbar() {
        setupToolbar(findViewById<Toolbar>(ViewIds.toolBar), title, mDataManager)
    }

    override fun showLoading() {
        findViewById<EmptyView>(ViewIds.emptyView)?.showLoading()
    }

    override fun hideLoading() {
        findViewById<EmptyView>(ViewIds.emptyView)?.showContent()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun setupWebView() {

        findViewById<WebView>(ViewIds.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(ViewIds.webView).settings.apply {
            domStorageEnabled = true

            useWideViewPort = true
            loadWithOverviewMode = true

            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false

            pluginState = WebSettings.PluginState.ON
        }

        //CLEAR COOKIE
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            removeAllCookies(null)
        }

        // PDFs are shown through the Google Docs viewer
        if(url.contains(".pdf")){
            url = "http://docs.google.com/gview?embedded=true&url="+url
        }

        findViewById<WebView>(ViewIds.webView).loadUrl(url)

        findViewById<WebView>(ViewIds.webView).webViewClient = object: WebViewClient() {


            // Returning false lets the WebView load the URL itself, while checkResultUrl may
            // finish the activity during that load. This overload serves older API levels, and the
            // WebResourceRequest one below serves Android N and later.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Query and fragment may carry login tokens, so they stay out of the log
                Logger.d("url2 is ${url?.substringBefore('?')?.substringBefore('#')}")

                url?.let { checkResultUrl(it) }

                return false
            }

            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                Logger.d("url1 is ${request?.url?.toString()?.substringBefore('?')?.substringBefore('#')}")

                request?.url?.toString()?.let { checkResultUrl(it) }

                return false
            }


            // The loading view is hidden after every finished page load.
            override fun onPageFinished(view: WebView, url: String) {
                hideLoading()
            }
        }
    }

    /**
     * title must already be read from the extras, because updateToolbar uses it. updateToolbar
     * also reads mDataManager, which throws if setDataManager has not run yet.
     */
    fun loadData() {
        presenter.loadPage()
        updateToolbar()
        presenter.showLoading()

        showLoading()

        presenter.loadWebView()
    }



    /**
     * The result is RESULT_OK with no data. A caller must therefore look for the "token" extra,
     * not the result code, to know whether a token came back.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    fun readIntentExtras() {
        intent.extras?.let { bundle ->
            url = bundle.getString("EXTRAS_URL") ?: ""

            pageType = bundle.getInt("EXTRAS_TYPE")

            title = bundle.getString("EXTRAS_TITLE", "")

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(this)
        readIntentExtras()

        loadData()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button acts like back and then still falls through to the default handling.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getLayoutId() = R.layout.activity_material_weblink

    companion object {

        fun start(activity: Activity, url: String, type: Int = 0,
                  titleName: String = "", isForResult: Boolean = true) {
            Intent(activity, WebviewActivity::class.java).apply {
                putExtra("EXTRAS_URL", url)
                putExtra("EXTRAS_TYPE", type)
                putExtra("EXTRAS_TITLE", titleName)
            }.let { intent ->
                when (type) {
                    1 -> activity.startActivityForResult(
                        intent,
                        887
                    )
                    2 -> activity.startActivityForResult(
                        intent,
                        886
                    )
                    else -> {
                        if(isForResult) {
                            activity.startActivityForResult(intent, 999)
                        } else {
                            activity.startActivity(intent)
                        }
                    }
                }
            }
        }
    }
}
