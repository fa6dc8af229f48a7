/*
 * Shows a learning material as a PDF and lets the user save it from a download menu; the PDF is
 * either a course content item or a content report fetched by request id. onCreate injects
 * dependencies, attaches the presenter and the download listener, and reads the intent extras. It
 * then calls loadData, which restarts the presenter, sets the title and runs the identification
 * check. Once the check passes or is skipped, requestContent chooses a presenter call by the type
 * extra, and the presenter answers through showContentPdf or showPdfFile. Those callbacks and the
 * options menu share the state in content, allowDownload, fileUrl and type.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.learning.ContentPresenter
import app.learning.ContentView
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.attachment.DownloadFileListener
import com.talsazo.hrd.ui.main.content.minor.identification.IdentificationHelper
import com.talsazo.hrd.util.NetworkChecker
import com.github.barteksc.pdfviewer.PDFView
import com.santalu.emptyview.EmptyView
import extensions.ViewStyler
import logging.Logger
import java.io.InputStream
import javax.inject.Inject

class MaterialDocActivity : BaseMvpActivity(), ContentView, IdentificationHelper.Listener {

    companion object Launcher {

        /**
         * Puts the content and type extras. For types 3 and 5, requestContent dereferences content
         * with !!, so a Content must be passed for those types.
         */
        fun startWithContent(activity: Activity, mContent: Content, type: Int) {
            val intent = Intent(activity, MaterialDocActivity::class.java)
            intent.putExtra(
                "EXTRAS_CONTENT",
                mContent
            )
            intent.putExtra(
                "EXTRAS_TYPE",
                type
            )
            activity.startActivity(intent)
        }

        /**
         * Type 4 is the case that uses these extras. requestContent fetches the report by
         * contentRequestId, and the menu saves it as filename plus ".pdf".
         */
        fun startFromRequest(activity: Activity, contentRequestId: Int, filename: String, type: Int) {
            val intent = Intent(activity, MaterialDocActivity::class.java)
            intent.putExtra(
                "EXTRAS_CONTENT_REQUEST_ID",
                contentRequestId
            )
            intent.putExtra(
                "EXTRAS_FILENAME",
                filename
            )
            intent.putExtra(
                "EXTRAS_TYPE",
                type
            )
            activity.startActivity(intent)
        }
    }

    // ===================== Override from base class =====================

    override fun getLayoutId(): Int
         = R.layout.activity_material_doc

    /**
     * checkIdentification calls this before any request is made. hideLoading switches the same
     * EmptyView back to its content state.
     */
    override fun showLoading() {
        findViewById<EmptyView>(R.id.vewEmpty).showLoading()
    }

    override fun hideLoading() {
        findViewById<EmptyView>(R.id.vewEmpty).showContent()
    }


    override fun loadData() {
        // Calling onStop before onStart lets loadData run more than once, restarting the presenter
        // each time. The title is set before checkIdentification, which may go on to request
        // content.
        presenter.onStop()
        presenter.onStart()
        setToolbarTitle()
        checkIdentification()
    }


    /**
     * If the intent has no extras, every field keeps its initial value. Otherwise a missing int
     * becomes 0, so type becomes 0 rather than 1, and a missing filename becomes an empty string.
     */
    fun readIntentExtras() {
        val extras = intent.extras
        extras?.let {

            extras.getParcelable<Classes>("EXTRAS_CLASS")
            course = extras.getParcelable("EXTRAS_COURSE")
            slot = extras.getParcelable("EXTRAS_SLOT")
            sectionId = extras.getInt("EXTRAS_SECTION_ID")

            // These stay 0 unless passed. checkIdentification starts identification only when both
            // are 0.
            onboardId = extras.getInt("EXTRAS_ONBOARD_ID")
            extras.getInt("EXTRAS_ONBOARD_SECTION_ID")

            learningPathId = extras.getInt("EXTRAS_LEARNINGPATH_ID")
            extras.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")

            content = extras.getParcelable("EXTRAS_CONTENT")
            contentRequestId = extras.getInt("EXTRAS_CONTENT_REQUEST_ID")
            filename = extras.getString("EXTRAS_FILENAME") ?: ""
            type = extras.getInt("EXTRAS_TYPE")

        }
    }

    override fun requestContent() {
        // Request content depending on content type
        if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
            // Nothing is requested when the network check fails. Any type other than 3, 4 or 5
            // also sends no request.
            when (type) {

                3 -> {
                    presenter.downloadContent(content!!)
                }

                5 -> {
                    presenter.downloadContent(content!!)
                }

                4 -> {
                    presenter.requestContentReport(contentRequestId)
                }
            }
        }
    }

    // ======================================== Override from MVP view ========================================


    override fun showPdfFile(urlFile: String, inputStream: InputStream) {
        // This is the report path. It always allows download and keeps the URL for the type 4 menu
        // action. invalidateOptionsMenu re-runs onCreateOptionsMenu so the download item becomes
        // visible.
        fileUrl = urlFile
        allowDownload = true
        val pdfView: PDFView = findViewById(R.id.webViewMatDoc)
        pdfView.fromStream(inputStream)
            .enableSwipe(true)
            .load()
        invalidateOptionsMenu()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both values are null when no result Intent came back, so the comparison with true below
        // also covers the null case.
        val onIdenPhotoFinish = data?.getBooleanExtra("onIdenPhotoFinish", false)
        val newIdenStatus = data?.getParcelableExtra<IdentifyStatus>("newIdenStatus")

        // Identification status result
        if (requestCode == 999) {
            Logger.debug("-------------------------- onActivityResult MaterialDoc REQUEST_REFLESH")
            if (onIdenPhotoFinish == true) {
                Logger.debug("-------------------------- onActivityResult MaterialDoc REQUEST_REFLESH onIdenPhotoFinish")
                // Assumes that a result carrying the finish flag also carries the new status; a
                // missing status throws here.
                identificationHelper.updateIdentifyStatus(newIdenStatus!!)

            }
        }
    }

    // -------------------- onBackPressed --------------------

    override fun onBackPressed() {
        // Set before super so the caller gets RESULT_OK whenever the user leaves with back.
        setResult(Activity.RESULT_OK)

        super.onBackPressed()
    }


    // ============================== Override from Base Activity ==============================

    override fun onCreate(bundle: Bundle?) {
        // Order matters. Injection must precede any use of presenter and presenterFile, and
        // readIntentExtras must run before loadData, which reads course, slot, type and content.
        super.onCreate(bundle)

        // Dependency injection
        getActivityComponent().inject(this)

        // Bind presenter
        presenter.attachView(this)

        // Bind download file listener
        presenterFile.attach(
            activity = this,
            lifecycle = lifecycle,
            downloadType = 2
        )

        // Get extras from intent (if have)
        readIntentExtras()

        // Load data
        loadData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_download, menu)
        // Without permission, every item is hidden. The menu is rebuilt after a PDF loads, when
        // allowDownload may have changed.
        if (!allowDownload) {
            val length = menu.size()
            for (i in 0 until length) {
                val item = menu.getItem(i)
                item.isVisible = false
            }
        }

        // Update menu icon color depending on data manager
        val length = menu.size()
        for (i in 0 until length) {
            val item = menu.getItem(i)
            // Every item in menu_download needs an icon or this throws. mutate keeps the tint from
            // reaching other users of the same drawable, and parseColor throws on an unparsable
            // headerTextColor.
            val wrap: Drawable = item.icon!!
            wrap.mutate()
            wrap.setColorFilter(
                Color.parseColor(this.mDataManager.headerTextColor),
                PorterDuff.Mode.SRC_ATOP
            )
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()

        // UnBind presenter
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Back
            android.R.id.home -> onBackPressed()

            R.id.menu_download -> {
                // For a report with filename "report", this saves fileUrl as "report.pdf"; fileUrl
                // stays empty until showPdfFile runs. Otherwise the content URL is saved under the
                // content name, or "download.pdf" when there is no name, and nothing is sent when
                // content or its URL is null.
                if (type == 4) {
                    val filenameFormat = String.format("%s.pdf", filename)
                    presenterFile.download(
                        fileName = filenameFormat,
                        urlFile = fileUrl
                    )
                } else {
                    if (content != null) {
                        val url = content?.url
                        if (url != null) {
                            val filenameContent = content?.name ?: "download"
                            val filenameFormat = String.format("%s.pdf", filenameContent)

                            // Send request download
                            presenterFile.download(
                                fileName = filenameFormat,
                                urlFile = url
                            )
                        }
                    }
                }

            }
        }
        // Every item falls through to super, including the ones handled above.
        return super.onOptionsItemSelected(item)
    }

    // ============================== ContentView ==============================

    override fun setToolbarTitle() {
        // The slot name wins, then the content name, then an empty title.
        val name = slot?.name ?: (content?.name ?: "")
        val toolBar: Toolbar = findViewById(R.id.toolbarHome)
        setupToolbar(toolBar, name, mDataManager)
    }

    /**
     * This is the only place mDataManager is assigned. The toolbar background color is applied
     * here, and the text color is applied later as the menu icon tint.
     */
    override fun applyDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        val toolBar: Toolbar = findViewById(R.id.toolbarHome)
        ViewStyler.updateToolbar(toolBar, mDataManager.headerBackgroundColor)
    }

    override fun showContentPdf(mContent: Content, inputStream: InputStream) {
        content = mContent
        // Download is allowed only when the content says so; a null flag counts as false.
        allowDownload = content?.is_allow_download ?: false
        val pdfView: PDFView = findViewById(R.id.webViewMatDoc)
        pdfView.fromStream(inputStream)
            .enableSwipe(true)
            .load()
        invalidateOptionsMenu()
    }

    override fun onError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast2(error.message.toString())
        // Logs and toasts the message first, then hands the throwable to ServiceResult for
        // app-wide handling.
        ServiceResult.onThrowableException(this, error)
    }

    override fun onContinueMaterial() {
        requestContent()
    }

    override fun checkIdentification() {
        showLoading()
        // Example: with course set, sectionId 12, a slot with an id, and onboardId and
        // learningPathId both 0, identification starts. Any nonzero onboardId skips straight to
        // requestContent.
        if (course != null && sectionId != 0 && slot?.id != null && onboardId == 0 && learningPathId == 0) {
            identificationHelper.startSection(course!!.id, sectionId, slot!!.id, mDataManager, lifecycle, this)
        } else {
            onContinueMaterial()
        }
    }

    private var course: Course? = null
    private var slot: Slot? = null
    private var sectionId = 0
    private var onboardId = 0
    private var learningPathId = 0
    private val identificationHelper = IdentificationHelper(this)
    private var content: Content? = null
    private var contentRequestId = 0
    private var allowDownload = false
    /**
     * Keeps 1 only when the intent carried no extras at all.
     */
    private var type = 1
    private var filename = ""
    /**
     * Assigned only by showPdfFile.
     */
    private var fileUrl = ""

    // ----- Inject -----

    @Inject lateinit var presenter: ContentPresenter

    /**
     * Attached in onCreate with downloadType 2 and this activity's lifecycle.
     */
    @Inject lateinit var presenterFile: DownloadFileListener

    // ----- Properties -----
    private lateinit var mDataManager: DataManager

}
