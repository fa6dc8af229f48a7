/*
 * Shows a slot's PDF material, lets the user download it when allowed, and reports the page being
 * read as progress. onCreate injects the presenters, copies the launch extras into the id fields
 * and calls loadData, which either starts identification or goes straight to loadMaterial.
 * loadMaterial chooses the presenter request from type, onboardId and learningPathId. The view
 * callback showObviLin receives the document and its stream, then wires the download button, seek
 * bar and PDF view. Page moves from the PDF view or the seek bar update currentPage and call
 * checkStamp, and results with request code 999 pass a new identification status to the helper.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import app.learning.ObviLinPresenter
import app.learning.ObviLinView
import com.talsazo.hrd.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.attachment.DownloadFileListener
import com.talsazo.hrd.ui.main.content.minor.identification.IdentificationHelper
import com.talsazo.hrd.util.NetworkChecker
import com.github.barteksc.pdfviewer.PDFView
import extensions.ViewStyler
import logging.Logger
import java.io.InputStream
import javax.inject.Inject

class NewMaterialDocActivity : BaseMvpActivity(), ObviLinView, IdentificationHelper.IdentificationListener, SeekBar.OnSeekBarChangeListener {

    companion object MaterialDocLauncher {

        /**
         * Launches for a result with request code 999, the same code onActivityResult handles; the
         * classes id and schedule flag are not set here, so readExtras reads them as 0 and false.
         */
        fun start(activity: Activity, courseId: Int, slotId: Int, sectionId: Int, onboardId: Int, onboardSectionId: Int, learningPathId: Int, learningPathSectionId: Int, learningPathType: Int, type: Int) {

            val intent = Intent(activity, NewMaterialDocActivity::class.java).apply {

                putExtra("EXTRAS_COURSE_ID", courseId)
                putExtra("EXTRAS_SLOT_ID", slotId)
                putExtra("EXTRAS_SECTION_ID", sectionId)
                putExtra("EXTRAS_ONBOARD_ID", onboardId)
                putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
                putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
                putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
                putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
                putExtra("EXTRAS_TYPE", type)


            }
            activity.startActivityForResult(intent, 999)
        }

        /**
         * Course, section and onboard ids are not set here, so they read back as 0 and
         * checkIdentification skips the helper and loads the material at once.
         */
        fun startFromSchedule(activity: Activity, classesId: Int, slotId: Int, type: Int, isFromSchedule: Boolean, learningPathId: Int, learningPathSectionId: Int) {

            val intent = Intent(activity, NewMaterialDocActivity::class.java).apply {

                putExtra("EXTRAS_CLASSES_ID", classesId)
                putExtra("EXTRAS_SLOT_ID", slotId)
                putExtra("EXTRAS_TYPE", type)
                putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
                putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
                putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)


            }
            activity.startActivityForResult(intent, 999)
        }

    }

    private val identificationHelper = IdentificationHelper(this)
    /**
     * currentPage is one-based and is what checkStamp reports; the other fields keep these
     * defaults only until readExtras overwrites them.
     */
    private var currentPage = 1; private var classesId = 0; private var courseId = 0; private var onboardId = 0; private var onboardSectionId = 0; private var learningPathId = 0; private var learningPathSectionId = 0; private var learningPathType = 0; private var slotId = 0; private var isFromSchedule = false; private var type = 1; private var sectionId = 0
    override fun getLayoutId(): Int = com.talsazo.bki.R.layout.activity_material_doc_new

//    ------------------------------------        +inject ------------------------------------

    @Inject
    lateinit var presenter: ObviLinPresenter

    @Inject
    lateinit var presenterFile: DownloadFileListener

    /**
     * Set only through setDataManager; loadMaterial, checkIdentification and showObviLin read it,
     * so reaching them before it is set throws.
     */
    private lateinit var mDataManager: DataManager


    fun loadData() {
        presenter.onStartupWithData()
        presenter.onStartup()
        checkIdentification()
    }

    /**
     * Reports the current page of a course material as its progress.
     */
    fun checkStamp() {
        // Only course slots (type 2) send a stamp; class slots report nothing.
        if (type == 2) {
            val params = HashMap<String, Any>()
            params["action"] = 10
            // A page of 0 is reported as 1, so the server never gets a zero page.
            params["current_page"] = if (currentPage == 0) 1 else currentPage

            // Onboard wins over learning path when both are set, e.g. onboardId 5 and
            // learningPathId 3 call checkOnboardSlotStamp; with both 0 the plain course slot stamp
            // is sent.
            if (onboardId != 0 || learningPathId != 0) { if (onboardId != 0) { presenter.checkOnboardSlotStamp(onboardId, onboardSectionId, courseId, slotId, params) } else { presenter.checkLearningPathSlotStamp(learningPathId, learningPathSectionId, learningPathType, courseId, slotId, params) } } else {
                presenter.checkSlotStamp(courseId, slotId, params)
            }
        }
    }

    fun readExtras() {
        // Missing keys read as 0 or false, and when there are no extras at all every field keeps
        // its default.
        intent.extras?.let {
            classesId = it.getInt("EXTRAS_CLASSES_ID")
            courseId = it.getInt("EXTRAS_COURSE_ID")
            slotId = it.getInt("EXTRAS_SLOT_ID")
            sectionId = it.getInt("EXTRAS_SECTION_ID")
            onboardId = it.getInt("EXTRAS_ONBOARD_ID", 0)
            onboardSectionId = it.getInt("EXTRAS_ONBOARD_SECTION_ID", 0)
            learningPathId = it.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = it.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            learningPathType = it.getInt("EXTRAS_LEARNINGPATH_TYPE")
            it.getString("EXTRAS_FILENAME")

            // Any value other than 1 or 2 makes loadMaterial request nothing and checkStamp send
            // nothing.
            type = it.getInt("EXTRAS_TYPE")
            isFromSchedule = it.getBoolean("EXTRAS_IS_FROM_SCHEDULE")

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(this)
        presenterFile.attach(this, lifecycle, downloadType = 2)
        // readExtras must run before loadData, because checkIdentification and loadMaterial decide
        // from the ids it fills.
        readExtras()
        loadData()
    }

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
    }

    fun loadMaterial() {
        // When there is no connection nothing is requested and the screen stays empty.
        if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
            // 1: class slot, 2: course slot
            when (type) {
                1 -> {
                    presenter.loadSlotDetail(classesId, slotId, isFromSchedule, learningPathId, learningPathSectionId)
                }
                2 -> {
                    // Same precedence as checkStamp: onboard detail first, then learning path
                    // detail, else the plain course slot.
                    if (onboardId != 0 || learningPathId != 0) { if (onboardId != 0) { presenter.loadOnboardSlotDetail(onboardId, onboardSectionId, courseId, slotId) } else { presenter.loadLearningPathSlotDetail(learningPathId, learningPathSectionId, courseId, slotId) } } else {
                        presenter.loadCourseSlotDetail(courseId, slotId)
                    }
                }
            }
        }
    }
    /**
     * Identification listener callback; loading only starts once identification lets the user
     * continue.
     */
    override fun onContinueMaterial() {
        loadMaterial()
    }

    override fun onCancelled() {
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onBackPressed() {
        // Always returns RESULT_OK, so the launching screen sees OK whether or not a page was
        // read.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun showLoading() { }

    /**
     * for identification purpose
     */
    fun checkIdentification() {
        showLoading()
        // Identification is needed only when course, section and slot ids are all nonzero and the
        // slot is outside onboarding and learning paths, e.g. 4, 2, 7 with onboardId 0 and
        // learningPathId 0 starts the helper; any zero id loads directly.
        courseId.let { cid->
            sectionId.let { sid->
                slotId.let { slid->
                    if (cid != 0 && sid != 0 && slid != 0 && onboardId == 0 && learningPathId == 0)
                        identificationHelper.startSection(cid, sid, slid, mDataManager, lifecycle, this); else
                        onContinueMaterial()
                }
            }
        }
    }
    override fun onAlertError(requestCode: Int) {
        com.talsazo.hrd.data.remote.ServiceResult.onAlertError(this, requestCode, mDataManager)
    }
    /**
     * Passes the new identification status to the identification helper once the identification photo is finished
     * @param data<Intent?>
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // value is null when no data came back, so the value == true check below then fails and
        // nothing is updated.
        val value = data?.getBooleanExtra("onIdenPhotoFinish", false)
        val newStatus = data?.getParcelableExtra<IdentifyStatus>("newIdenStatus")

        data?.getIntExtra("belongIn", 0)

        when (requestCode) {
            999 -> {

                Logger.debug("-------------------------- onActivityResult MaterialDOC REQUEST_REFLESH")

                if (value == true) {
                    Logger.debug("-------------------------- onActivityResult MaterialDOC REQUEST_REFLESH")
                    Logger.debug("-------------------------- onActivityResult MaterialDOC REQUEST_REFLESH$newStatus")
                    // Throws if the finish flag is true but no newIdenStatus extra was sent.
                    identificationHelper.updateIdentifyStatus(newStatus!!)
                }

            }


        }

    }

    override fun showObviLin(obviLin: ObviLin, inputStream: InputStream) {

        findViewById<TextViewCustom>(R.id.tvDownloadName).text = mDataManager.getDict("download")

        // Only an explicit false greys the button out; the click handler below also requires true,
        // so a null flag looks enabled but downloads nothing.
        if (obviLin.is_allow_download == false) {
            findViewById<LinearLayout>(R.id.btnDownloadDoc).isClickable = false
            ViewStyler.tint(findViewById<ImageView>(R.id.imgDownload), mDataManager.buttonDisableColor)
            ViewStyler.setTextColor(findViewById<TextViewCustom>(R.id.tvDownloadName), mDataManager.buttonDisableColor)
        }

        findViewById<LinearLayout>(R.id.btnDownloadDoc).setOnClickListener {
            if (obviLin.is_allow_download == true) {
                // Falls back to a fixed file name when the material has no name.
                val title = String.format("%s", obviLin.name ?: "download.pdf")
                presenterFile.download(fileName = title, urlFile = obviLin.url ?: "")
            }
        }

        findViewById<ConstraintLayout>(R.id.btnBack).setOnClickListener {
            onBackPressed()
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }

        findViewById<SeekBar>(R.id.seekPDF).setOnSeekBarChangeListener(this)
        // Documents under 3 pages hide the seek bar; otherwise max is page-1, so a 10-page file
        // gives progress 0..9, matching zero-based page indexes; a null page count throws here.
        if (obviLin.page!! < 3) {
            findViewById<SeekBar>(R.id.seekPDF).visibility = View.INVISIBLE
        } else findViewById<SeekBar>(R.id.seekPDF).max = obviLin.page!!-1

        // Resumes from saved progress, or from page 1 when there is none, and reports that page
        // immediately.
        currentPage = obviLin.progress?.current_page ?: 1
        checkStamp()
        findViewById<SeekBar>(R.id.seekPDF).progress = currentPage
        // defaultPage takes a zero-based index, hence currentPage-1; in onPageChange page is
        // zero-based, so page 4 of 10 shows "5/10", sets currentPage to 5 and sends a stamp.
        findViewById<PDFView>(R.id.pdfView).fromStream(inputStream).enableSwipe(true).enableDoubletap(true).defaultPage(currentPage-1).onPageChange { page, _ ->
            findViewById<SeekBar>(R.id.seekPDF).progress = page
            findViewById<TextViewCustom>(R.id.tvPageCount).text = String.format("%s/%s", (page+1), obviLin.page)
            currentPage = page+1
            checkStamp()
        }.load()
        invalidateOptionsMenu()
    }

    /**
     * Logs the error, shows its message, then hands it to the shared service error handling.
     */
    override fun onThrowable(error: Throwable) {
        Logger.error(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun onStartTrackingTouch(bar: SeekBar?) { }
    override fun onStopTrackingTouch(bar: SeekBar?) { }
    /**
     * Only user drags move the PDF; progress set from onPageChange arrives with fromUser false,
     * which keeps the two views from driving each other in a loop.
     */
    override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            bar?.progress?.let { findViewById<PDFView>(R.id.pdfView).jumpTo(it) }
            checkStamp()
        }
    }
    override fun updateToolbar() {}
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
