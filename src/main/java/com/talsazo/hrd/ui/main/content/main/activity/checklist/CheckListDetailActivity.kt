/*
 * Shows one checklist of an activity and lets the user check in, upload, remove, clear and submit
 * files, download attachments and save a QR code. LAUNCHER.start packs a set of ids into the
 * Intent, readIntentExtras restores them, and every network action picks one of five presenter
 * call families from which of courseId, onboardId and learningPathId are nonzero. The presenter
 * answers through the CheckListView callbacks, which rebuild or update the checklist and
 * attachment adapters. An upload runs through a storage permission check, the system file picker,
 * a size check against the data manager's limit, and then a single-chunk multipart request.
 */
package com.talsazo.hrd.ui.main.content.main.activity.checklist

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.CustomProgressDialog
import com.talsazo.hrd.custom.dialog.custom.ExamConfirmDialog
import com.talsazo.hrd.custom.dialog.custom.QrCodeDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseAttachment
import com.talsazo.hrd.data.model.response.base.BaseQrCode
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.activity.CheckList
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.activity.inspector.InspectorListActivity
import com.talsazo.hrd.ui.main.content.minor.attachment.download.DownloadFileListener
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.FilePathResolver
import com.talsazo.hrd.util.ImageEncoder
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PermissionChecker
import com.talsazo.hrd.util.copyUriToFile
import app.checklist.CheckListAdapter
import app.checklist.CheckListPresenter
import app.checklist.CheckListView
import app.checklist2.ChecklistItemViewHolder
import app.checklist2.UploadViewHolder
import app.upload.UploadAdapter
import files.FileDigest
import extensions.ViewStyler
import kotlinx.android.synthetic.main.view_recyclerview_toolbar_bottom_click.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import logging.Logger
import java.io.File
import javax.inject.Inject

class CheckListDetailActivity : BaseMvpActivity(),
    CheckListView, UploadViewHolder.UploadListener,
    ChecklistItemViewHolder.ChecklistActionListener, QrCodeDialog.SaveListener, ConfirmDialog2.ConfirmClickListener,
    UploadAdapter.UploadClickListener, ExamConfirmDialog.SubmitListener {

    /**
     * Lateinit and set only in onDataManagerReady. Nearly every action reads it through
     * NetworkChecker, so that callback must have run before loadAttachments or any click handler.
     */
    private lateinit var mDataManager: DataManager
    /**
     * Parcelable read in readIntentExtras. Its enroll_condition is force-unwrapped in
     * initPresenterData and showEmptyState, so the extra must carry a non-null value.
     */
    private lateinit var mActivity: Activity
    /**
     * Set by showQrCode, together with mQrCodeBitmap from onSave. shareQrCode needs both to be
     * set.
     */
    private lateinit var mQrcode: BaseQrCode
    private lateinit var mQrCodeBitmap: Bitmap

    private lateinit var mDialogProgressCustom: CustomProgressDialog

    private lateinit var adapterAttachment: UploadAdapter
    /**
     * Replaced on every showCheckList, and read later by onSubmitRequested for its upload_list.
     */
    private lateinit var mCheckList: CheckList

    /**
     * Each id below defaults to 0, and 0 means absent. The branch chains treat a nonzero courseId,
     * onboardId or learningPathId as the sign of the context this checklist belongs to.
     */
    private var checklistId: Int = 0
    private var activityId3: Int = 0
    private var courseId: Int = 0
    private var courseSectionId: Int = 0
    private var onboardId: Int = 0
    private var onboardSectionId: Int = 0
    private var learningPathId: Int = 0
    private var learningPathSectionId: Int = 0
    private var learningPathType: Int = 0

    private var slotId: Int = 0

    /**
     * Kept between onSubmitRequested and onSubmit, because the confirm dialog sits between the
     * user entering the note and the request that sends it.
     */
    private var note: String = ""

    @Inject
    lateinit var presenter: CheckListPresenter

    @Inject
    lateinit var adapter: CheckListAdapter

    @Inject
    lateinit var presenterFile: DownloadFileListener

    /**
     * Receives the local path of a picked file once it passes the size check in onActivityResult.
     */
    private var uploadFileCallBack: UploadViewHolder.UploadListener = this
    /**
     * Supplied by the upload view holder in onLimitDismissed. It stays null until then, so every
     * use goes through a safe call.
     */
    private var tvLimited: TextView? = null

    /**
     * Passed into each get*CheckList call. showAttachment sets it to true just before reloading,
     * and showCheckList resets it to false once data arrives.
     */
    private var hasUploaded = false


    /**
     * Creates a fresh UploadAdapter on each call. The checklist adapter is therefore
     * re-initialized with the latest mCheckList, and any file list held by the previous attachment
     * adapter is dropped.
     */
    fun initAdapter() {
        adapterAttachment = UploadAdapter()

        adapter.initialize(
            this, mDataManager, mActivity, mCheckList,
            adapterAttachment, lifecycle
        )

        // This activity serves as all three listeners, so every click in the list ends up in one
        // of the override handlers below.
        adapter.setListeners(this, this, this)
    }

    override fun setupToolbar() {
        setupPinnedToolbar(toolBar, "", mDataManager)
    }

    override fun showLoading() {
        // Loading is driven by a fresh fetch, so a request to show loading triggers a full reload
        // of the checklist for the current context.
        loadAttachments()
    }

    override fun showProgress() {
        mDialogProgressCustom.show()
    }

    override fun hideProgress() {
        // Dismisses only when the dialog is showing, so hideProgress is harmless if showProgress
        // never ran.
        mDialogProgressCustom.dismissIfShowing()
    }

    override fun initProgressDialog() {
        mDialogProgressCustom = CustomProgressDialog(this)
    }

    override fun handleError(error: Throwable) {
        Logger.log(error.message.toString())
        // The message is shown as text, so a Throwable without a message appears as "null" in both
        // the log and the toast.
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * Called by the presenter with loaded data. The adapter is built here rather than in onCreate
     * because initAdapter needs mCheckList, which does not exist until the first load finishes.
     */
    override fun showCheckList(mCheckList: CheckList) {
        hasUploaded = false
        this.mCheckList = mCheckList

        initAdapter()
        setupRecyclerView()
    }

    fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // The listener returns false, so touches still reach the list for scrolling and item
        // clicks after the keyboard is hidden.
        recyclerView.setOnTouchListener { v, event ->
            hideKeyboardOnTouch(v, event)
        }
    }

    override fun onOptionSelected(position: Int) {
        when (position) {
            // Hands requestCode 101 back to the caller and closes, the same way a 101 result
            // arriving on request 999 is passed upward in onActivityResult.
            1 -> {
                val intent = Intent()
                intent.putExtra("requestCode", 101)
                setResult(RESULT_OK, intent)
                finish()
            }
            // 4 is the value onClearRequested passes to ConfirmDialog2.show, so this branch runs
            // the clear that the user confirmed.
            4 -> {
                if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
                    // Same dispatch as every network action here. Onboard is tested before
                    // learning path. For onboardId=3, courseId=0, learningPathId=7 the
                    // onboard-only branch wins, and for courseId=5 with the other two 0 the final
                    // else picks the course call.
                    if (courseId == 0 && onboardId == 0 && learningPathId == 0)
                        presenter.clearFiles(activityId3, checklistId)
                    else {
                        if (onboardId != 0 && courseId == 0) {
                            presenter.clearOnboardFiles(onboardId, onboardSectionId, slotId, activityId3, checklistId)
                        }
                        else if (onboardId != 0 && courseId != 0) {
                            presenter.clearOnboardCourseFiles(onboardId, onboardSectionId, courseId, courseSectionId, slotId, activityId3, checklistId)
                        }
                        else if (learningPathId != 0 && courseId != 0) {
                            presenter.clearLearningPathCourseFiles(learningPathId, learningPathSectionId, learningPathType, courseId, courseSectionId, slotId, activityId3, checklistId)
                        }
                        else if (learningPathId != 0 && courseId == 0) {
                            presenter.clearLearningPathFiles(learningPathId, learningPathSectionId, learningPathType, slotId, activityId3, checklistId)
                        }
                        else {
                            presenter.clearCourseFiles(courseId, courseSectionId, slotId, activityId3, checklistId)
                        }
                    }
                }
            }
        }
    }

    override fun showEmpty() {
        emptyView?.showLoading()
    }

    override fun showEmptyState() {
        // The bottom bar is bound only when enrollment is blocked. Otherwise the empty state
        // leaves the layout as it is.
        if (EnrollStatusHelper.isEnrollBlocked(mActivity.enroll_condition!!))
            bindActivityBottomWithListener(layoutBottom, tvNameBottom, btnBottom, mActivity, mDataManager, this)
    }

    override fun showAlertError(code: Int) {
        ServiceResult.onAlertError(this, code, mDataManager)
    }

    override fun showItemChecked(checkedPos: Int) {
        // Removes only the local row at checkedPos and does not reload the list.
        adapterAttachment.removeFile(checkedPos)
    }

    override fun showContent() {
        emptyView?.showContent()
    }

    override fun showAttachment(file: BaseAttachment) {
        // Marks that a file went up, then refetches, so the reload runs with hasUploaded set to
        // true.
        hasUploaded = true
        loadAttachments()
    }

    override fun hideEmptyState() {
        // Clears the attachment rows. Because initAdapter replaces adapterAttachment, this acts on
        // the adapter from the latest showCheckList.
        adapterAttachment.clearFiles()
    }

    override fun getLayoutId(): Int =
        R.layout.view_recyclerview_toolbar_bottom_click

    fun readIntentExtras() {
        // With no extras at all, every id stays 0 and mActivity stays uninitialized. Later reads
        // of mActivity would then throw.
        intent.extras?.let {
            // The keys here must match the putExtra keys in LAUNCHER.start exactly. getInt returns
            // 0 for a missing key, which the dispatch reads as "context absent".
            mActivity = it.getParcelable("EXTRAS_ACTIVITY")!!
            checklistId = it.getInt("EXTRAS_CHECKLIST_ID")
            activityId3 = it.getInt("EXTRAS_ACTIVITY_ID")
            courseId = it.getInt("EXTRAS_COURSE_ID")
            courseSectionId = it.getInt("EXTRAS_COURSE_SECTION_ID")
            onboardId = it.getInt("EXTRAS_ONBOARD_ID")
            onboardSectionId = it.getInt("EXTRAS_ONBOARD_SECTION_ID")
            learningPathId = it.getInt("EXTRAS_LEARNING_PATH_ID")
            learningPathSectionId = it.getInt("EXTRAS_LEARNING_PATH_SECTION_ID")
            learningPathType = it.getInt("EXTRAS_LEARNING_PATH_TYPE")

            slotId = it.getInt("EXTRAS_SLOT_ID")
        }
    }

    /**
     * Asks the presenter for the data manager, toolbar and progress dialog. The enroll condition
     * is loaded only when mActivity reports a blocked enrollment, so readIntentExtras has to run
     * first.
     */
    fun initPresenterData() {
        presenter.loadDataManager()
        presenter.loadToolbar()
        presenter.loadProgressDialog()
        if (EnrollStatusHelper.isEnrollBlocked(mActivity.enroll_condition!!))
            presenter.loadEnrollCondition()
    }

    /**
     * Does nothing when NetworkChecker reports no connection. The flag passed to it appears to let
     * that check give its own feedback.
     */
    fun loadAttachments() {
        if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
            if (courseId == 0 && onboardId == 0 && learningPathId == 0)
                presenter.getCheckList(activityId3, checklistId, hasUploaded)
            else {
                if (onboardId != 0 && courseId == 0) {
                    presenter.getOnboardCheckList(onboardId, onboardSectionId, slotId, activityId3, checklistId, hasUploaded)
                }
                else if (onboardId != 0 && courseId != 0) {
                    presenter.getOnboardCourseCheckList(onboardId, onboardSectionId, courseId, courseSectionId, slotId, activityId3, checklistId, hasUploaded)
                }
                else if (learningPathId != 0 && courseId != 0) {
                    presenter.getLearningPathCourseCheckList(learningPathId, learningPathSectionId, learningPathType, courseId, courseSectionId, slotId, activityId3, checklistId, hasUploaded)
                }
                else if (learningPathId != 0 && courseId == 0) {
                    presenter.getLearningPathCheckList(learningPathId, learningPathSectionId, learningPathType, slotId, activityId3, checklistId, hasUploaded)
                }
                else {
                    presenter.getCourseCheckList(courseId, courseSectionId, slotId, activityId3, checklistId, hasUploaded)
                }
            }
        }

    }

    /**
     * Asks for any openable document of any MIME type. The chosen Uri arrives in onActivityResult
     * under request code 877.
     */
    private fun openFilePicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
        }

        // 877: result of the file picker, handled in onActivityResult
        startActivityForResult(intent, 877)
    }

    /**
     * Writes the bitmap from QrCodeDialog to a location parsed from the QR code's qr_code string.
     * It is reached only after storage permission is present or granted under request 11.
     */
    private fun shareQrCode() {
        ImageEncoder.saveBitmap(
            this, mQrCodeBitmap, Uri.parse(mQrcode.qr_code)
        )
    }

    override fun showQrCode(qrCode: BaseQrCode) {
        this.mQrcode = qrCode
        // The dialog calls back into onSave with the rendered bitmap, which is where saving
        // begins.
        QrCodeDialog(this, mDataManager, qrCode).show(this)
    }

    /**
     * Uses the id of the checklist passed in from the row rather than the checklistId extra.
     * Otherwise the dispatch by context ids is the same as everywhere else.
     */
    override fun onCheckInClicked(mChecklist: CheckList) {
        if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
            if (courseId == 0 && onboardId == 0 && learningPathId == 0)
                presenter.checkIn(activityId3, mChecklist.id)
            else {
                if (onboardId != 0 && courseId == 0) {
                    presenter.checkInOnboard(onboardId, onboardSectionId, slotId, activityId3, mChecklist.id)
                }
                else if (onboardId != 0 && courseId != 0) {
                    presenter.checkInOnboardCourse(onboardId, onboardSectionId, courseId, courseSectionId, slotId, activityId3, mChecklist.id)
                }
                else if (learningPathId != 0 && courseId != 0) {
                    presenter.checkInLearningPathCourse(learningPathId, learningPathSectionId, learningPathType, courseId, courseSectionId, slotId, activityId3, mChecklist.id)
                }
                else if (learningPathId != 0 && courseId == 0) {
                    presenter.checkInLearningPath(learningPathId, learningPathSectionId, learningPathType, slotId, activityId3, mChecklist.id)
                }
                else {
                    presenter.checkInCourse(courseId, courseSectionId, slotId, activityId3, mChecklist.id)
                }
            }
        }
    }

    /**
     * The download presenter receives the context ids under its own parameter names: checklistId
     * goes as startMonth and activityId3 as startYear in every branch. Which extra pairs are added
     * depends on the same five-way context test.
     */
    override fun onFileClick(position: Int, name: String) {
        if (courseId == 0 && onboardId == 0 && learningPathId == 0)
            presenterFile.download(fileId = position, fileName = name, startMonth = checklistId, startYear = activityId3)
        else {
            if (onboardId != 0 && courseId == 0) {
                presenterFile.download(fileId = position, fileName = name, startMonth = checklistId, startYear = activityId3, courseId = onboardId, categoryId = onboardSectionId)
            }
            else if (onboardId != 0 && courseId != 0) {
                presenterFile.download(fileId = position, fileName = name, startMonth = checklistId, startYear = activityId3, departmentId = courseId, teamId = courseSectionId, courseId = onboardId, categoryId = onboardSectionId)
            }
            else if (learningPathId != 0 && courseId != 0) {
                presenterFile.download(fileId = position, fileName = name, startMonth = checklistId, startYear = activityId3, departmentId = courseId, teamId = courseSectionId, reportType = learningPathId, reportSubtype = learningPathSectionId, reportOption = learningPathType)
            }
            else if (learningPathId != 0 && courseId == 0) {
                presenterFile.download(fileId = position, fileName = name, startMonth = checklistId, startYear = activityId3, reportType = learningPathId, reportSubtype = learningPathSectionId, reportOption = learningPathType)
            }
            else {
                presenterFile.download(fileId = position, fileName = name, startMonth = checklistId, startYear = activityId3, departmentId = courseId, teamId = courseSectionId)
            }
        }
    }

    override fun onInspectorClicked(mChecklist: CheckList) {
        // Opens the inspector list with activityId3, the row's checklist id and slotId. None of
        // the course, onboard or learning path ids are passed.
        InspectorListActivity.start(this, activityId3, mChecklist.id, slotId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // 999 is the request code LAUNCHER.start uses, so this catches results from nested
            // checklist screens. Only a 101 extra is passed on, and any other code is ignored.
            999 -> {
                if (resultCode == RESULT_OK) {
                    val intent = Intent()
                    // Defaults to 999 when the extra is missing, which falls through the 101 test
                    // and keeps this screen open.
                    val code = data?.getIntExtra("requestCode", 999)
                    code?.let {
                        if (it == 101) {
                            intent.putExtra("requestCode", 101)
                            setResult(RESULT_OK, intent)
                            finish()
                        }
                    }
                }
            }
            877 -> {
                if (resultCode == RESULT_OK) {
                    data?.data?.let { uri ->
                        val file: File = copyUriToFile(uri, this, true)!!
                        // Compared in bytes with limitUploadFileSize, and a file of exactly the
                        // limit passes. With a limit of 1048576, a 1048576-byte file uploads,
                        // while a 1048577-byte file only shows the limit message.
                        val fileSize: Long = file.length()

                        // A screen recreated while the picker was open has no size message yet.
                        if (fileSize <= mDataManager.limitUploadFileSize) {
                            tvLimited?.visibility = View.GONE
                            uploadFileCallBack.onUploadRequested(file.path)
                        } else {
                            tvLimited?.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }


    override fun onBackPressed() {
        // Always reports RESULT_OK with no extras, so the caller can tell a plain back from a
        // close-all by the missing 101 code.
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    override fun onDataManagerReady(dataManager: DataManager) {
        mDataManager = dataManager
        // Styles the toolbar as soon as the data manager arrives, using its header colour.
        ViewStyler.applyBackgroundColor(toolBar, dataManager.headerBackgroundColor)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to come before presenter.inject and presenterFile.attach, because both are
        // lateinit @Inject fields until then.
        activityComponent.inject(this)

        presenter.inject(this)

        // Ties the download presenter to this activity's lifecycle. Its permission results come
        // back under request code 9.
        presenterFile.attach(this, lifecycle, downloadType = 0)

        readIntentExtras()

        initPresenterData()

        // The first fetch of the checklist. It needs the extras from readIntentExtras and a
        // mDataManager already set through onDataManagerReady.
        loadAttachments()
    }

    /**
     * 9 belongs to downloads, 10 to the file picker and 11 to the QR save. For 10 and 11 only the
     * first grant result is checked, and that is the READ_EXTERNAL_STORAGE entry in the arrays
     * built below.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            9 -> {
                presenterFile.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
            10 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openFilePicker()
                }
            }
            11 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareQrCode()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so the presenter stays attached until the base class has
        // finished its own teardown.
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var id = item.itemId

        // The toolbar home arrow goes through onBackPressed, so it also returns RESULT_OK. The
        // item is still passed to super afterwards.
        if (id == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onSave(bitmap: Bitmap) {
        // Stored before any permission request, because shareQrCode may run later from
        // onRequestPermissionsResult and reads this field.
        mQrCodeBitmap = bitmap

        if (!PermissionChecker.hasStoragePermissions(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val permissions = arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

                requestPermissions(permissions, 11)
            }
        } else {
            shareQrCode()
        }
    }

    override fun onLimitDismissed(tvLimited: TextView) {
        // Keeps the limit TextView so onActivityResult can show or hide it after the picker
        // returns.
        this.tvLimited = tvLimited

        setUploadFileCallBack(this)

        // Both storage permissions are required. If either one is missing, both are requested
        // together under code 10, and the picker opens only once they are granted.
        if (PermissionChecker.lacksReadStoragePermission(this) || PermissionChecker.lacksWriteStoragePermission(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val permissions = arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

                requestPermissions(permissions, 10)
            }
        } else {
            openFilePicker()
        }
    }

    override fun onDetailClicked(position: Int) {

    }

    override fun onConfirm2() {

    }

    override fun onRemoveClick(position: Int) {
        if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
            if (courseId == 0 && onboardId == 0 && learningPathId == 0)
                presenter.removeFile(activityId3, checklistId, position)
            else {
                if (onboardId != 0 && courseId == 0) {
                    presenter.removeOnboardFile(onboardId, onboardSectionId, slotId, activityId3, checklistId, position)
                }
                else if (onboardId != 0 && courseId != 0) {
                    presenter.removeOnboardCourseFile(onboardId, onboardSectionId, courseId, courseSectionId, slotId, activityId3, checklistId, position)
                }
                else if (learningPathId != 0 && courseId != 0) {
                    presenter.removeLearningPathCourseFile(learningPathId, learningPathSectionId, learningPathType, courseId, courseSectionId, slotId, activityId3, checklistId, position)
                }
                else if (learningPathId != 0 && courseId == 0) {
                    presenter.removeLearningPathFile(learningPathId, learningPathSectionId, learningPathType, slotId, activityId3, checklistId, position)
                } else {
                    presenter.removeCourseFile(courseId, courseSectionId, slotId, activityId3, checklistId, position)
                }
            }
        }
    }

    override fun onClearRequested() {
        // Passes 4 so that a confirmation arrives at onOptionSelected(4), which performs the
        // clear.
        ConfirmDialog2(this, mDataManager, "").show(4, this)
    }

    override fun onUploadRequested(uri: String) {
        val file = File(uri)

        // The whole file is sent as one part named "file" with a wildcard media type. The actual
        // MIME type goes separately in resumableType.
        val fileToUpload = MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("*/*".toMediaTypeOrNull()))
        val metaData: HashMap<String, RequestBody> = HashMap()

        // The metadata describes a single chunk: chunk number 1 of 1 total chunks, with current
        // and total size both equal to the file length. The chunk size field is fixed at 1048576
        // whatever the file size is.
        metaData["resumableChunkNumber"] = createTextBody(1.toString())
        metaData["resumableChunkSize"] = createTextBody(1048576.toString())
        metaData["resumableCurrentChunkSize"] = createTextBody(file.length().toString())
        metaData["resumableTotalSize"] = createTextBody(file.length().toString())
        metaData["resumableType"] = createTextBody(FilePathResolver.getMimeTypeFromFile(file))
        // The identifier is the byte length, a dash and the file's FileDigest digest. A 2048-byte
        // file gives "2048-" followed by its digest.
        val resumableIdentifier = String.format("%s-%s", file.length().toString(), FileDigest.digest(file))
        metaData["resumableIdentifier"] = createTextBody(resumableIdentifier)
        metaData["resumableFilename"] = createTextBody(file.name)
        metaData["resumableRelativePath"] = createTextBody(file.name)
        metaData["resumableTotalChunks"] = createTextBody(1.toString())

        // The multipart body and the digest are built before the connectivity check, so with no
        // network the file is still read in full and then nothing is sent.
        if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
            if (courseId == 0 && onboardId == 0 && learningPathId == 0)
                presenter.uploadFile(activityId3, checklistId, file.name, fileToUpload, metaData)
            else {
                if (onboardId != 0 && courseId == 0) {
                    presenter.uploadOnboardFile(onboardId, onboardSectionId, slotId, activityId3, checklistId, file.name, fileToUpload, metaData)
                }
                else if (onboardId != 0 && courseId != 0) {
                    presenter.uploadOnboardCourseFile(onboardId, onboardSectionId, courseId, courseSectionId, slotId, activityId3, checklistId, file.name, fileToUpload, metaData)
                }
                else if (learningPathId != 0 && courseId != 0) {
                    presenter.uploadLearningPathCourseFile(learningPathId, learningPathSectionId, learningPathType, courseId, courseSectionId, slotId, activityId3, checklistId, file.name, fileToUpload, metaData)
                }
                else if (learningPathId != 0 && courseId == 0) {
                    presenter.uploadLearningPathFile(learningPathId, learningPathSectionId, learningPathType, slotId, activityId3, checklistId, file.name, fileToUpload, metaData)
                } else {
                    presenter.uploadCourseFile(courseId, courseSectionId, slotId, activityId3, checklistId, file.name, fileToUpload, metaData)
                }
            }
        }
    }

    /**
     * Every metadata value is sent as a plain string part with the multipart/form-data media type.
     */
    fun createTextBody(text: String): RequestBody =
        RequestBody.create("multipart/form-data".toMediaTypeOrNull(), text)

    fun setUploadFileCallBack(uploadCallBack: UploadViewHolder.UploadListener) {
        uploadFileCallBack = uploadCallBack
    }

    override fun onSubmitRequested(note: String) {
        this.note = note
        // Shows a confirmation over the current upload_list, which is force-unwrapped. Submission
        // itself waits until the dialog calls onSubmit.
        ExamConfirmDialog(this, mDataManager).show(this, mCheckList.upload_list!!)
    }

    /**
     * Sends the note saved by onSubmitRequested. Uses the same five-way context dispatch and the
     * same connectivity check as the other actions.
     */
    override fun onSubmit() {
        if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
            if (courseId == 0 && onboardId == 0 && learningPathId == 0)
            presenter.submitCheckList(activityId3, checklistId, note)
            else {
                if (onboardId != 0 && courseId == 0) {
                    presenter.submitOnboardCheckList(onboardId, onboardSectionId, slotId, activityId3, checklistId, note)
                }
                else if (onboardId != 0 && courseId != 0) {
                    presenter.submitOnboardCourseCheckList(onboardId, onboardSectionId, courseId, courseSectionId, slotId, activityId3, checklistId, note)
                }
                else if (learningPathId != 0 && courseId != 0) {
                    presenter.submitLearningPathCourseCheckList(learningPathId, learningPathSectionId, learningPathType, courseId, courseSectionId, slotId, activityId3, checklistId, note)
                }
                else if (learningPathId != 0 && courseId == 0) {
                    presenter.submitLearningPathCheckList(learningPathId, learningPathSectionId, learningPathType, slotId, activityId3, checklistId, note)
                } else {
                    presenter.submitCourseCheckList(courseId, courseSectionId, slotId, activityId3, checklistId, note)
                }
            }
        }
    }

    private fun hideKeyboardOnTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Hides the keyboard only when the finger lifts, so a drag or scroll that is still in
            // progress keeps it open.
            KeyboardUtil.hideKeyboard(this, rootView)
        }

        // Returning false leaves the event unconsumed, so the RecyclerView still processes it.
        return false
    }

    companion object LAUNCHER {

        /**
         * Callers pass 0 for every id outside their context. Since the activity picks its call
         * family from which ids are nonzero, a stray nonzero courseId, onboardId or learningPathId
         * changes the endpoint family.
         */
        fun start(activity: android.app.Activity, mActivity: Activity, checklistId: Int, activityId: Int, courseId: Int, courseSectionId: Int, slotId: Int, onboardId: Int, onboardSectionId: Int, learningPathId: Int, learningPathSectionId: Int, learningPathType: Int) {
            val intent = Intent(activity, CheckListDetailActivity::class.java)
            intent.putExtra("EXTRAS_ACTIVITY", mActivity)
            intent.putExtra("EXTRAS_CHECKLIST_ID", checklistId)
            intent.putExtra("EXTRAS_ACTIVITY_ID", activityId)
            intent.putExtra("EXTRAS_COURSE_ID", courseId)
            intent.putExtra("EXTRAS_COURSE_SECTION_ID", courseSectionId)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
            intent.putExtra("EXTRAS_LEARNING_PATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNING_PATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_LEARNING_PATH_TYPE", learningPathType)
            intent.putExtra("EXTRAS_SLOT_ID", slotId)
            // Started for result with 999, the code onActivityResult checks, so a 101 result from
            // a nested screen travels back up through each one.
            activity.startActivityForResult(intent, 999)
        }

    }
}
