/*
 * Shows a web page in a WebView and sends supported content links on the API host to native detail
 * screens instead. onViewCreated injects dependencies and reads the url and title that create
 * stored. setupView then sets up the toolbar, shows the loading view and calls loadWebView.
 * loadWebView clears stored web data and cookies, sets session cookies for relative urls, loads
 * the page and installs a client that hides loading, redirects content links and retries one
 * main-frame error. Back navigation steps through WebView history before leaving the screen.
 */
package webview

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinArticleDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.content.main.onboard.OnboardActivity
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.santalu.emptyview.EmptyView
import extensions.ViewStyler
import contenttype.ContentTypeRegistry
import java.net.URL

class WebViewFragment : BaseFragment() {

    private var url: String = ""
    /**
     * Dictionary key for the toolbar title; empty hides the toolbar.
     */
    private var title: String = ""
    /**
     * Set in onViewCreated before setupView, which reads it; reading it earlier throws.
     */
    private lateinit var dataManager: DataManager

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebView() {
        // Clears web storage and cookies before every load so no earlier site data carries into
        // this page. The session cookies below are set, and the page loaded, once this clear has
        // finished.
        WebStorage.getInstance().deleteAllData()
        // The fragment's view must already exist here, or the !! throws.
        val webSettings = view?.findViewById<WebView>(ViewIds.webView)!!.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        val targetUrl = if (url.startsWith("https://")) {
            url
        } else {
            getString(R.string.api_url).replace("/api/", url)
        }
        // Setting cookies and loading inside the removal callback keeps the asynchronous removal
        // from wiping the new cookies, and the first request already carries them.
        cookieManager.removeAllCookies {
            // Absolute https urls get no session cookies; only paths resolved against the API base
            // do.
            if (!url.startsWith("https://")) {
                // set session and CSRF cookies
                val session = String.format("sessionid=%s", dataManager.getSessionId())
                val token = String.format("csrftoken=%s", dataManager.getCSRFToken())
                // Both cookies are stored for the API host alone, taken from the base url.
                cookieManager.setCookie(URL(getString(R.string.api_url)).host, session)
                cookieManager.setCookie(URL(getString(R.string.api_url)).host, token)
            }
            view?.findViewById<WebView>(ViewIds.webView)?.loadUrl(targetUrl)
        }
        view?.findViewById<WebView>(ViewIds.webView)?.webViewClient = object : WebViewClient() {
            override fun onLoadResource(view: WebView?, url: String?) {
                // open supported content links of the API host in their native screens
                if (url != null && context?.getString(R.string.api_url)?.let { url.startsWith(it) } == true) {
                    // With the base prefix removed, base + "course/12/" parses to segments
                    // ["course", "12"]: type "course", id 12.
                    val parsedUrl = Uri.parse(url.removePrefix(getString(R.string.api_url)))
                    val type = parsedUrl.getPathSegments().getOrNull(0)
                    val id = parsedUrl.getPathSegments().getOrNull(1)?.toIntOrNull()
                    // Needs a registered type, a numeric second segment and no fourth segment, so
                    // "course/12/x/y" is ignored while "course/12/x" still matches.
                    if ((type != null) && ContentTypeRegistry.getContentTypes().contains(type) && id!= null && parsedUrl.getPathSegments().getOrNull(3) == null){
                        this@WebViewFragment.view?.findViewById<WebView>(ViewIds.webView)?.goBack()
                        // Runs goBack and then opens the screen for the type; a registered type
                        // missing from this when only triggers goBack. For learning-path, an
                        // is_schedule query value starting with "true" passes 1, any other value
                        // or none passes 0.
                        when (type) {
                            "test" -> ExamDetailActivity.startExamDetail(getHostActivity(), id, "exam.exam")
                            "article" -> ObviLinArticleDetailActivity.startMaterial(getHostActivity(), id)
                            "course" -> CourseDetailActivity.start(getHostActivity(), id)
                            "document" -> ObviLinDetailActivity.start(
                                getHostActivity(),
                                id,
                                "material.pdf",
                                1
                            )
                            "video" -> ObviLinDetailActivity.start(
                                getHostActivity(),
                                id,
                                "video.video",
                                1
                            )
                            "audio" -> ObviLinDetailActivity.start(
                                getHostActivity(),
                                id,
                                "audio.audio",
                                1
                            )
                            "flash-card" -> ObviLinDetailActivity.start(
                                getHostActivity(),
                                id,
                                "flashcard.flashcard",
                                1
                            )
                            "survey" -> SurveyDetailActivity.launchForSurvey(
                                getHostActivity(),
                                id,
                                "survey.survey"
                            )
                            "external-video" -> ObviLinDetailActivity.start(
                                getHostActivity(),
                                id,
                                "video.video",
                                2
                            )
                            "class" -> ClassesDetailActivity.startWithContentType(getHostActivity(), id)
                            "onboard"-> OnboardActivity.start(getHostActivity(), id)
                            "learning-path" -> LearningPathScheduleDetailActivity.launchWithSchedule(getHostActivity(), id, if (parsedUrl.getQueryParameter("is_schedule")?.startsWith("true") == true) 1 else 0)
                            "activity" -> ActivityDetailActivity.startWithFragment(getHostActivity(), id)
                        }
                    }
                }
                // Default handling runs for every resource, matched or not.
                super.onLoadResource(view, url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                // Ends the loading view that setupView showed before the load.
                hideLoading()
            }

            // Belongs to this client instance; each loadWebView call installs a new client, so
            // each load gets one retry.
            private var retried = false

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // A main-frame error reloads the starting URL in this fragment's WebView, once.
                if (request?.isForMainFrame == true && !retried) {
                    retried = true
                    // Reloads targetUrl, the url computed for this load, not the url of the failed
                    // request.
                    this@WebViewFragment.view?.findViewById<WebView>(ViewIds.webView)!!.loadUrl(targetUrl)
                }
                super.onReceivedError(view, request, error)
            }
        }
        // Returns true for Enter key-up, consuming it so the WebView never receives it; Enter
        // key-down and other keys pass through.
        view?.findViewById<WebView>(ViewIds.webView)?.setOnKeyListener { v, keyCode, event ->
            isEnterKeyUp(v, keyCode, event)
        }
    }


    /**
     * Missing keys default to ""; with no arguments at all both fields keep their empty values.
     */
    private fun readArguments() {
        val args = arguments
        if (args != null) {
            url = args.getString(URL_LINK_ARG, "")
            title = args.getString(TITLE_ARG, "")
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_web_view
    }

    /**
     * Swaps the loading indicator for the content; called from onPageFinished.
     */
    fun hideLoading() {
        view?.findViewById<EmptyView>(ViewIds.emptyView)?.showContent()
    }

    fun showLoading() {
        view?.findViewById<EmptyView>(ViewIds.emptyView)?.showLoading()
    }

    /**
     * Steps back through WebView history first and leaves the screen through the host activity
     * only when there is no history left.
     */
    fun goBack2() {
        if (view?.findViewById<WebView>(ViewIds.webView)?.canGoBack() == true) {
            view?.findViewById<WebView>(ViewIds.webView)!!.goBack()
        } else {
            getHostActivity().onBackPressed()
        }
    }

    fun setupView() {
        // A non-empty title shows the toolbar with the text that getDict returns for the title,
        // and the header background color; an empty one hides it.
        if (title != "") {
            view?.findViewById<Toolbar>(ViewIds.toolBar)!!.setVisibility(View.VISIBLE)
            setupBackToolbar(view?.findViewById<Toolbar>(ViewIds.toolBar)!!, dataManager.getDict(title), dataManager)
            ViewStyler.applyBackground(view?.findViewById<View>(ViewIds.toolBar)!!, dataManager.getHeaderBackgroundColor())
        } else {
            view?.findViewById<Toolbar>(ViewIds.toolBar)!!.setVisibility(View.GONE)
        }
        // Loading is shown before the load starts; onPageFinished hides it.
        showLoading()
        loadWebView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection runs before dataManagerUtils is read on the next line.
        getFragmentComponent().inject(this)
        dataManager = dataManagerUtils.provideDataManager()
        // The arguments must be read before setupView, which uses title and url.
        readArguments()
        setupView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Only the key code and action decide the result; the view is not used.
     */
    private fun isEnterKeyUp(view: View, keyCode: Int, event: KeyEvent): Boolean {
        return keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP
    }

    /**
     * The home button goes back through goBack2, yet the base class result is still returned for
     * every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> goBack2()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object WebViewFactory {
        private val URL_LINK_ARG: String = "ARG_URL_LINK"
        private val TITLE_ARG: String = "ARG_TITLE"

        /**
         * Stores url and title under the keys readArguments reads back; the default empty title
         * makes setupView hide the toolbar.
         */
        fun create(url: String, title: String = ""): WebViewFragment {
            val fragment = WebViewFragment()
            val args = Bundle()
            args.putString(URL_LINK_ARG, url)
            args.putString(TITLE_ARG, title)
            fragment.setArguments(args)
            return fragment
        }
    }

}
