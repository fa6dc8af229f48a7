package com.talsazo.hrd.ui.main.content.minor.material.activity.type.weblink

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.identification.IdentificationHelper
import com.talsazo.hrd.util.NetworkChecker

import kotlinx.android.synthetic.main.activity_material_weblink.*

import app.slot.CourseSlotPresenter
import app.slot.CourseSlotView
import extensions.ViewStyler

import logging.Logger

import java.net.URISyntaxException

import javax.inject.Inject

/**
 * Serves as the presenter's CourseSlotView and as IdentificationHelper's listener, so both call
 * back into this activity.
 */
class MaterialWeblinkActivity : BaseMvpActivity(), CourseSlotView, IdentificationHelper.IdentificationListener {
    private var slot: Slot? = null
    private var content: Content? = null
    /**
     * These ids stay 0 when an extra is absent, because getInt defaults to 0; loadContent and
     * checkIdentification read 0 as "not given".
     */
    private var sectionId: Int = 0
    private var onboardId: Int = 0
    private var onboardSectionId: Int = 0
    private var learningPathId: Int = 0
    private var learningPathSectionId: Int = 0
    private var isFromSchedule: Boolean = false
    @Inject
    lateinit var presenter: CourseSlotPresenter
    /**
     * Assigned only in setDataManager, so that callback must run before setToolbarTitle,
     * loadContent, checkIdentification or loadWebContent reads it.
     */
    private lateinit var mDataManager: DataManager

    override fun getLayoutId(): Int = R.layout.activity_material_weblink
    override fun showLoading() {
        emptyView.showLoading()
    }

    override fun hideLoading() {
        emptyView.showContent()
    }

    private val identificationHelper = IdentificationHelper(this)
    private var classes: Classes? = null
    private var course: Course? = null

    override fun initPresenter() {
        presenter.showSlotDetailsWithManager()
        setToolbarTitle()
    }

    fun readIntentExtras() {
        val extras = intent.extras
        if (extras != null) {
            // Classes takes priority: when the classes extra is present, course stays null, so at
            // most one of the two is set. startWithContent sets neither.
            if(extras.getParcelable<Classes>("EXTRAS_CLASSES") != null) {
                classes = extras.getParcelable("EXTRAS_CLASSES")
            } else {
                course = extras.getParcelable("EXTRAS_COURSE")
            }
            slot = extras.getParcelable("EXTRAS_SLOT")
            sectionId = extras.getInt("EXTRAS_SECTION_ID")
            onboardId = extras.getInt("EXTRAS_ONBOARD_ID")
            onboardSectionId = extras.getInt("EXTRAS_ONBOARD_SECTION_ID")
            learningPathId = extras.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = extras.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            content = extras.getParcelable("EXTRAS_CONTENT")
            isFromSchedule = extras.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
        }
    }

    override fun loadContent() {
        if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
            classes?.let {
                // Relies on the slot extra, which startWithClasses always supplies alongside
                // classes.
                presenter.loadClassesSlotDetail(it.id, slot!!.id
                    , isFromSchedule
                    , learningPathId
                    , learningPathSectionId
                )
            }
            course?.let {
                // Onboard wins over learning path: with onboardId 5 and learningPathId 3, the
                // onboard call is made. Only when both are 0 is the plain course call used.
                if(onboardId == 0 && learningPathId == 0) {
                    presenter.loadCourseSlotDetail(it.id, slot!!.id)
                } else if(onboardId != 0) {
                    presenter.loadOnboardSectionCourseSlotDetail(onboardId
                        , onboardSectionId
                        , it.id
                        , slot!!.id
                    )
                } else {
                    presenter.loadLearningPathSectionCourseSlotDetail(learningPathId
                        , learningPathSectionId
                        , it.id
                        , slot!!.id
                    )
                }
            }
            // Set only by startWithContent, which passes no classes, course or slot, so this is
            // the only load in that path.
            content?.let {
                presenter.showContent(it)
            }
        }
    }

    override fun checkIdentification() {
        showLoading()

        // Identification runs only for a plain course opened with a section and no onboard or
        // learning-path id. For example, a startWithClasses launch has course null and goes
        // straight to onContinueMaterial.
        if (course != null && sectionId != 0 && slot?.id != null && onboardId == 0 && learningPathId == 0) {
            identificationHelper.startSection(course!!.id, sectionId, slot!!.id, mDataManager, lifecycle, this)
        } else {
            onContinueMaterial()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun loadWebContent(mContent: Content, sessionId: String) {
        val verifyUrl: String

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)

        val apiUrl = getString(R.string.api_url)
        verifyUrl = apiUrl.replace(oldValue = "api/", newValue = "", ignoreCase = false)

        // Old cookies are cleared first, and both the cookie setup and the page load run inside
        // the completion callback. This keeps the page from loading with stale cookies.
        cookieManager.removeAllCookies {
            // Pages served from the API host share the app's session
            if (mContent.url?.contains(other = verifyUrl) == true) {
                // Session id and CSRF token come from DataManager, so a page on the API host is
                // requested as the signed-in user.
                val sessionIdCookie = String.format("sessionid=%s", mDataManager.sessionId)
                val csrftokenCookie = String.format("csrftoken=%s", mDataManager.getCSRFToken())
                cookieManager.setCookie(verifyUrl, sessionIdCookie)
                cookieManager.setCookie(verifyUrl, csrftokenCookie)
            }

            mContent.url?.let {
                webView.loadUrl(it)
            }
        }

        webView.webViewClient = object : WebViewClient() {
            // Fires for every finished page, including redirects and fallback loads, to swap the
            // loading view for content.
            override fun onPageFinished(view: WebView, url: String) {
                hideLoading()
            }

            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                Logger.debug("url1 is " + request?.url)
                val url: String? = request?.url?.toString()
                return if (url?.startsWith("intent://") == true) {
                    try {
                        val context = view!!.context
                        // Parses the whole link as an Android intent URI. A malformed link throws
                        // URISyntaxException and reaches the catch.
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        // Clearing component and selector makes resolution rely on action, data
                        // and categories, not on an explicit target written into the link.
                        intent.component = null
                        intent.selector = null
                        when {
                            intent != null -> {
                                view.stopLoading()
                                val packageManager = context.packageManager
                                val info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                                if (info != null) {
                                    context.startActivity(intent)
                                } else {
                                    val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                                    fallbackUrl?.let { url -> view.loadUrl(url) }
                                }
                                true
                            }
                            else -> false
                        }
                    } catch (e: URISyntaxException) {
                        // Returning false lets the WebView handle the unparseable URL on its own.
                        Logger.debug("Can't resolve intent://", e)
                        false
                    }
                } else false
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Logger.debug("url2 is $url")
                return if (url?.startsWith("intent://") == true) {
                    try {
                        val context = view!!.context
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        when {
                            intent != null -> {
                                view.stopLoading()
                                val packageManager = context.packageManager
                                val info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                                if (info != null) {
                                    context.startActivity(intent)
                                } else {
                                    val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                                    fallbackUrl?.let { url -> view.loadUrl(url) }
                                }
                                true
                            }
                            else -> false
                        }
                    } catch (e: URISyntaxException) {
                        Logger.debug("Can't resolve intent://", e)
                        false
                    }
                } else false
            }
        }
    }

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager

        // Also tints the toolbar with the configured header color as soon as the manager arrives.
        ViewStyler.applyBackground(toolBar, mDataManager.headerBackgroundColor)
    }

    override fun setToolbarTitle() {
        // Slot name is preferred, then content name, else an empty title. A content-only launch
        // has no slot, so it shows the content name.
        val title: String = when {
            slot?.name != null -> slot?.name ?: ""
            content?.name != null -> content?.name ?: ""
            else -> ""
        }

        setupToolbar(toolBar, title, mDataManager)
    }

    /**
     * Called by checkIdentification when no identification is needed, and by IdentificationHelper
     * through the listener.
     */
    override fun onContinueMaterial() {
        loadContent()
    }

    override fun showErrorAlert(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, mDataManager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val isIdenPhotoFinish = data?.getBooleanExtra("onIdenPhotoFinish", false)
        val newStatus = data?.getParcelableExtra<IdentifyStatus>("newIdenStatus")
        val belongIn = data?.getIntExtra("belongIn",0)

        // 999 is the request code used with this result. Only when the returned data flags
        // onIdenPhotoFinish is the new status passed to the helper; other results are ignored.
        if (requestCode == 999) {
            Logger.debug("-------------------------- onActivityResult weblink REQUEST_REFLESH")

            if (isIdenPhotoFinish == true) {
                Logger.debug("-------------------------- onActivityResult weblink REQUEST_REFLESH isIdenBackPressed")
                Logger.debug("-------------------------- onActivityResult weblink REQUEST_REFLESH newStatus$newStatus")
                // Expects the newIdenStatus extra whenever onIdenPhotoFinish is true.
                identificationHelper.updateIdentifyStatus(newStatus!!)
            }
        }
    }

    override fun onBackPressed() {
        // RESULT_OK is set before finishing, so the caller that launched with request code 999
        // receives OK.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Order matters: the presenter must be injected before attachView, and the extras must be
        // read before initPresenter because setToolbarTitle reads slot and content.
        getActivityComponent().inject(this)
        presenter.attachView(this)
        readIntentExtras()
        initPresenter()
        checkIdentification()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches after super so the presenter stops calling back into a destroyed activity.
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button goes through onBackPressed so the OK result is also set on that
        // path.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Logs and toasts the raw message, then lets ServiceResult handle the throwable.
     */
    override fun onError(error: Throwable) {
        Logger.logError(error.message.toString())
        showToast2(error.message.toString())

        ServiceResult.onThrowableException(this, error)
    }

    companion object {
        fun startWithClasses(activity: Activity, mClasses: Classes, mSlot: Slot, isFromSchedule: Boolean
                             , learningPathId: Int, learningPathSectionId: Int
        ) {
            val intent = Intent(activity, MaterialWeblinkActivity::class.java)
            intent.putExtra("EXTRAS_CLASSES", mClasses)
            intent.putExtra("EXTRAS_SLOT", mSlot)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            // Request code 999 is the same value onActivityResult and the calling screen can match
            // on.
            activity.startActivityForResult(intent, 999)
        }

        fun startWithCourse(activity: Activity, mCourse: Course, mSlot: Slot, sectionId: Int
                            , onboardId: Int, onboardSectionId: Int
                            , learningPathId: Int, learningPathSectionId: Int
        ) {
            // Passes every routing id, including zeros, so loadContent can choose between the
            // plain, onboard and learning-path loads.
            val intent = Intent(activity, MaterialWeblinkActivity::class.java)
            intent.putExtra("EXTRAS_COURSE", mCourse)
            intent.putExtra("EXTRAS_SLOT", mSlot)
            intent.putExtra("EXTRAS_SECTION_ID", sectionId)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            activity.startActivityForResult(intent, 999)
        }

        fun startWithContent(activity: Activity, mContent: Content) {
            val intent = Intent(activity, MaterialWeblinkActivity::class.java)
            intent.putExtra("EXTRAS_CONTENT", mContent)
            // Started without a request code, so no RESULT_OK reaches the caller on this path.
            activity.startActivity(intent)
        }
    }
}
