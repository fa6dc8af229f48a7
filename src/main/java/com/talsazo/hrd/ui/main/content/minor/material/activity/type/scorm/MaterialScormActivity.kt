/*
 * Shows SCORM material in a WebView for a course or class slot. It is started through the
 * companion methods with request code 999. onCreate injects and attaches the presenter, reads the
 * extras, and asks the presenter for the data manager, which comes back through setDataManager.
 * Then startIdentification either runs IdentificationHelper or goes straight on to loadContent.
 * loadContent chooses a presenter call, and the presenter replies with showMaterialContent. That
 * method sets the session cookies and loads a mobile playlist page. Identification photo results
 * return through onActivityResult and update the helper.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.scorm

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.webkit.CookieManager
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
import logging.Logger
import app.scorm.ScormView
import app.scorm.SlotDetailPresenter
import extensions.ViewStyler
import java.net.URL
import javax.inject.Inject

class MaterialScormActivity : BaseMvpActivity(), ScormView, IdentificationHelper.IdentificationListener {
    // ========== Variables ==========
    @Inject
    lateinit var presenter: SlotDetailPresenter

    // ========== Model ==========
    private lateinit var mDataManager: DataManager
    /**
     * Only one of classes and course is filled from the extras; classes wins when both are
     * present.
     */
    private var classes: Classes? = null
    private var course: Course? = null
    private var slot: Slot? = null

    /**
     * sectionId is used only to decide whether identification runs.
     */
    private var sectionId: Int = 0
    private var onboardId: Int = 0
    private var onboardSectionId: Int = 0
    private var learningPathId: Int = 0
    private var learningPathSectionId: Int = 0
    private var fromSchedule: Boolean = false

    // ========== Manager ==========
    private val identificationHelper: IdentificationHelper = IdentificationHelper(this)

    override fun getLayoutId(): Int {
        return R.layout.activity_material_weblink
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView, because presenter is a lateinit filled by the
        // injector.
        activityComponent.inject(this)
        presenter.attachView(this)

        readExtras()

        // mDataManager is a lateinit assigned only in setDataManager. It must be set before
        // startIdentification and loadContent read it.
        loadInitialData()

        startIdentification()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Home goes through onBackPressed so the RESULT_OK below is also set for the toolbar
            // arrow.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Every back exit reports RESULT_OK to the caller that started this screen with code 999.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    fun loadInitialData() {
        presenter.showDataManager()
        presenter.dismissLoading()
    }

    fun readExtras() {
        val b = intent.extras
        if (b != null) {
            // Missing int or boolean extras read as 0 or false. Ids not sent by the start method
            // therefore count as absent.
            if (b.getParcelable<Parcelable>("EXTRAS_CLASSES") != null) {
                classes =
                    b.getParcelable("EXTRAS_CLASSES")
            } else {
                course = b.getParcelable("EXTRAS_COURSE")
            }
            slot = b.getParcelable("EXTRAS_SLOT")
            sectionId = b.getInt("EXTRAS_SECTION_ID")
            onboardId = b.getInt("EXTRAS_ONBOARD_ID")
            onboardSectionId = b.getInt("EXTRAS_ONBOARD_SECTION_ID")
            learningPathId = b.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId =
                b.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            fromSchedule = b.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
        }
    }

    fun loadContent() {
        if (!NetworkChecker.checkNetworkConnected(this, true, mDataManager)) return

        // For classes the learning-path ids are passed, not the onboard ids. slot must be non-null
        // here.
        if (classes != null) {
            presenter.loadClassesSlotDetail(
                classes!!.id, slot!!.id, fromSchedule,
                learningPathId, learningPathSectionId
            )
        }

        if (course != null) {
            // onboardId is checked before learningPathId, so onboardId=5 with learningPathId=8
            // takes the onboard call.
            if (onboardId == 0 && learningPathId == 0) {
                presenter.loadCourseSlotDetail(course!!.id, slot!!.id)
            } else if (onboardId != 0) {
                presenter.loadOnboardSectionCourseSlotDetail(
                    onboardId,
                    onboardSectionId,
                    course!!.id,
                    slot!!.id
                )
            } else {
                presenter.loadSectionCourseSlotDetail(
                    learningPathId, learningPathSectionId,
                    course!!.id, slot!!.id
                )
            }
        }
    }

    fun startIdentification() {
        showLoading()

        // Identification runs only for a plain course section. A classes start sets no sectionId,
        // so it always goes straight to loading.
        if (this.course != null && sectionId != 0 && slot != null && onboardId == 0
            && learningPathId == 0
        ) {
            identificationHelper.startSection(
                course!!.id,
                sectionId,
                slot!!.id,
                mDataManager,
                lifecycle,
                this
            )
        } else {
            // - normal material , moving on
            onContinueMaterial()
        }
    }

    // ========== Listener ==========
    @SuppressLint("SetJavaScriptEnabled")
    override fun showMaterialContent(mContent: Content, sessionId: String) {
        // JavaScript and DOM storage are turned on for the SCORM player page.
        webView.settings.javaScriptEnabled = true
        webView.settings.builtInZoomControls = true
        webView.settings.domStorageEnabled = true

        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        CookieManager.getInstance().setAcceptCookie(true)
        // Existing cookies are cleared so that only this session's csrftoken and sessionid are
        // sent to the API host.
        // The cookies are set and the page loaded only once the clearing has finished, so the
        // clearing cannot remove them.
        CookieManager.getInstance().removeAllCookies {
            // Cookies are keyed by the host name taken from api_url.
            CookieManager.getInstance().setCookie(
                URL(getString(R.string.api_url)).host,
                java.lang.String.format("csrftoken=%s", mDataManager.csrfToken)
            )

            CookieManager.getInstance().setCookie(
                URL(getString(R.string.api_url)).host,
                java.lang.String.format("sessionid=%s", sessionId)
            )

            val str = getString(R.string.api_url)
            // The page base is api_url with "/api" replaced by "/mobile". For example,
            // "<base>/api/" becomes "<base>/mobile/", giving
            // "<base>/mobile/course/12/playlist/34/". The format adds no slash, so the base must
            // end with one.
            var host = str.replace("/api", "/mobile", false)

            // Only a course loads a page here; with classes alone the WebView stays empty.
            if (course != null) {
                if (onboardId == 0 && learningPathId == 0) {
                    webView.loadUrl(
                        java.lang.String.format(
                            "%scourse/%d/playlist/%d/",
                            host, course!!.id, slot!!.id
                        )
                    )
                } else if (onboardId != 0) {
                    webView.loadUrl(
                        java.lang.String.format(
                            "%scourse/%d/playlist/%d?onboard_id=%d&onboard_sectionid=%d",
                            host,
                            course!!.id,
                            slot!!.id,
                            onboardId,
                            onboardSectionId
                        )
                    )
                } else {
                    webView.loadUrl(
                        java.lang.String.format(
                            "%scourse/%d/playlist/%d?learningpath_id=%d&learningpath_sectionid=%d",
                            host,
                            course!!.id,
                            slot!!.id,
                            learningPathId,
                            learningPathSectionId
                        )
                    )
                }
            }
        }

        // removeAllCookies reports completion through its callback, so the client and the download
        // listener below are normally in place before loadUrl runs.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // This ends the loading state shown in startIdentification.
                hideLoading()
            }
        }

        // Downloads are handed to another app through ACTION_VIEW. Only the URL is used.
        webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }
    }

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        // Besides storing the manager, this colours the toolbar with the header background colour.
        ViewStyler.applyBackgroundColor(toolBar, mDataManager!!.getHeaderBackgroundColor())
    }

    override fun refresh() {
        var title = ""
        // The title stays empty when the slot or its name is null.
        if (slot != null && slot!!.name != null) {
            title = slot!!.name!!
        }
        setupToolbar(toolBar, title, mDataManager)
    }

    override fun onContinueMaterial() {
        loadContent()
    }

    override fun showAlertError(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, mDataManager)
    }

    override fun onError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showLoading() {
        emptyLayout?.showLoading()
    }

    override fun hideLoading() {
        emptyLayout?.showContent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // These extras are read for any request code; a null data Intent makes all three null.
        val onIdenPhotoFinish = data?.getBooleanExtra("onIdenPhotoFinish", false)
        val newIdenStatus = data?.getParcelableExtra<IdentifyStatus>("newIdenStatus")
        val belongIn = data?.getIntExtra("belongIn", 0)
        val logger = Logger
        when (requestCode) {
            999 -> {
                logger.debug("-------------------------- onActivityResult scorm  REQUEST_REFLESH")
                // The status is applied only when the photo flag is true, and newIdenStatus is
                // then required to be non-null.
                if (onIdenPhotoFinish != null && onIdenPhotoFinish) {
                    logger.debug("-------------------------- onActivityResult scorm REQUEST_REFLESH onIdenPhotoFinish")
                    identificationHelper.updateIdentifyStatus(newIdenStatus!!)
                }
            }
        }
    }

    companion object {
        /**
         * No section or onboard ids are sent, so they read as 0 in readExtras.
         */
        fun startWithClasses(
            activity: Activity,
            mClasses: Classes,
            mSlot: Slot,
            fromSchedule: Boolean,
            learningPathId: Int,
            learningPathSectionId: Int,
        ) {
            val intent = Intent(activity, MaterialScormActivity::class.java)
            intent.putExtra("EXTRAS_CLASSES", mClasses)
            intent.putExtra("EXTRAS_SLOT", mSlot)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", fromSchedule)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra(
                "EXTRAS_LEARNINGPATH_SECTION_ID",
                learningPathSectionId,
            )
            activity.startActivityForResult(intent, 999)
        }

        /**
         * Every id is sent, even when 0, so readExtras and the branch checks see exactly what the
         * caller passed.
         */
        fun startWithCourse(
            activity: Activity,
            mCourse: Course,
            mSlot: Slot,
            sectionId: Int,
            onboardId: Int,
            onboardSectionId: Int,
            learningPathId: Int,
            learningPathSectionId: Int,
        ) {
            val intent = Intent(activity, MaterialScormActivity::class.java)
            intent.putExtra("EXTRAS_COURSE", mCourse)
            intent.putExtra("EXTRAS_SLOT", mSlot)
            intent.putExtra("EXTRAS_SECTION_ID", sectionId)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra(
                "EXTRAS_ONBOARD_SECTION_ID",
                onboardSectionId,
            )
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra(
                "EXTRAS_LEARNINGPATH_SECTION_ID",
                learningPathSectionId,
            )
            activity.startActivityForResult(intent, 999)
        }
    }
}
