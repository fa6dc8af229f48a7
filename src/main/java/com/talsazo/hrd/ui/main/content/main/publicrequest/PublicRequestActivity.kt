/*
 * Shows one public request with its learning-result form in a RecyclerView and lets the user
 * attach files and submit answers. onCreate injects the presenters, reads the two IDs from the
 * intent and starts the loads. The presenter answers through onDataLoaded, which stores both
 * models, checks the form and then builds or refreshes SolvoFenAdapter. Row callbacks send back
 * the whole formInfo map, which triggers a new check. An upload goes from onUploadRequested
 * through the permission check, the picker and a size check in onActivityResult to uploadFile,
 * then onFileUploaded reloads the learning result. mLearningResult and mPublicRequest exist only
 * after the first onDataLoaded, so form callbacks must not arrive before it.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import files.FileDigest
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ExamConfirmDialog as ChangeFragmentListener
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.CustomProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseAttachment
import com.talsazo.hrd.data.model.response.success.solvofen.LearningResult
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.survey.SurveyList
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.attachment.download.DownloadFileListener
import com.talsazo.hrd.util.FilePathResolver
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PermissionChecker
import com.santalu.emptyview.EmptyView
import app.files.AttachmentAdapter
import java.io.File
import javax.inject.Inject
import app.learning.holder.LearningResultViewHolder
import logging.Logger
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.cydaro.SolvoFenAdapter
import publicrequest.PublicRequestPresenter
import publicrequest.PublicRequestView
import extensions.ViewStyler

/**
 * The activity passes itself as the listener for the attachment adapter, the view holders and both
 * dialogs, so every row and dialog event arrives at one of the overrides below.
 */
class PublicRequestActivity : BaseMvpActivity(), PublicRequestView,
        LearningResultViewHolder.UploadFileListener, AttachmentAdapter.AttachmentClickListener, ConfirmDialog2.ConfirmClickListener, ChangeFragmentListener.SubmitListener, LearningResultViewHolder.TextChangeListener {

    companion object {
        /**
         * Request code for the system file picker; onActivityResult uses it to tell a picked file
         * apart from other results.
         */
        private const val REQUEST_PICK_FILE = 877
        /**
         * When a result arrives with this code and RESULT_OK, the learning result is reloaded.
         */
        private const val REQUEST_PRESENTER = 999

        private const val EXTRAS_PUBLIC_REQUEST_ID = "EXTRAS_PUBLIC_REQUEST_ID"
        private const val EXTRAS_PUBLIC_LEARNING_ID = "EXTRAS_PUBLIC_LEARNING_ID"

        /**
         * The only shown way to pass the IDs in; readIntentExtras reads them back under the same
         * keys.
         */
        fun start(activity: Activity, publicRequestId: Int, solvoFenId: Int) {
            Intent(activity, PublicRequestActivity::class.java).apply {
                putExtra(EXTRAS_PUBLIC_REQUEST_ID, publicRequestId)
                putExtra(EXTRAS_PUBLIC_LEARNING_ID, solvoFenId)
                activity.startActivity(this)
            }
        }
    }


    // Extras
    private var publicRequestId = 0
    /**
     * Sent with every delete, submit, select, upload and download call, so it must be read from
     * the extras before any of these run.
     */
    private var learningId = 0

    // Dependencies
    @Inject
    lateinit var presenter: PublicRequestPresenter

    @Inject
    lateinit var adapter: SolvoFenAdapter

    @Inject
    lateinit var presenterFile: DownloadFileListener
    /**
     * Created in setupAdapter; onAttachmentRemoved and clearAttachments throw
     * UninitializedPropertyAccessException if they are called before the first setup.
     */
    private lateinit var attachmentAdapter: AttachmentAdapter
    /**
     * Assigned only in onDataManagerLoaded; every network check, dialog and toolbar call depends
     * on it.
     */
    private lateinit var mDataManager: DataManager

    // Variables
    private lateinit var mPublicRequest: PublicRequest
    /**
     * Set in onDataLoaded; checkFormState reads its require_answer_list and upload_list.
     */
    private lateinit var mLearningResult: LearningResult

    /**
     * Set to true after an upload and passed to loadLearningResult. The refresh branch of
     * onDataLoaded sets it back to false.
     */
    private var fileUploaded = false
    private var formValid = false
    /**
     * When false, the next checkFormState builds the adapter and the RecyclerView instead of
     * refreshing them.
     */
    private var adapterReady = false
    private lateinit var mDialogProgressCustom: CustomProgressDialog

    private var surveyList: SurveyList? = null
    private var note: String = ""
    private var instructor: String = ""
    /**
     * Replaced, together with note and instructor, in onFileSelected; onSubmit sends all three.
     */
    private var rating: Int = 1
    /**
     * Maps answer keys such as learning_result_comment to the user's input. The adapter callbacks
     * replace the whole map rather than merging into it.
     */
    private var formInfo: HashMap<String, Any> = hashMapOf()
    private var listener: LearningResultViewHolder.UploadFileListener? = null
    /**
     * The row's "file too large" label, kept so that onActivityResult can show or hide it after
     * the picker returns.
     */
    private var tvLimited: TextView? = null

    /**
     * Check if form is completed
     */
    private fun checkFormState() {
        // Lists the keys the server marks as required; only three of them are checked below.
        val requiredAnswerList = mLearningResult.require_answer_list

        // Check attachment required
        val attachment = requiredAnswerList.filter {it == "learning_result_attachment"}
        // True when learning_result_attachment appears at least once in the required list.
        val attachmentRequired = attachment.size != 0

        // Keeps only the instructor, comment and attachment keys; any other required key never
        // affects formValid.
        val requiredData = requiredAnswerList.filter {
            it == "learning_result_instructor" ||
            it == "learning_result_comment" ||
            it == "learning_result_attachment"
        }

        // Check attachment input
        if (attachmentRequired) {
            // Throws if upload_list is null. With at least one upload the key is set to true,
            // otherwise it is stored as null so the loop below counts it as empty; the cast is
            // needed because the map's declared value type does not accept null.
            if (mLearningResult.upload_list!!.isNotEmpty()) {
                formInfo["learning_result_attachment"] = true
            } else {
                (formInfo as HashMap<String, Any?>)["learning_result_attachment"] = null
            }
        } else {
            (formInfo as HashMap<String, Any?>)["learning_result_attachment"] = null
        }

        // Check form valid (stop at first empty field)
        formValid = if (formInfo.isNotEmpty()) {
            // For example, with requiredData [instructor, comment] and formInfo {instructor="A",
            // comment=""}, the loop stops at comment and valid becomes false. An empty
            // requiredData leaves valid true.
            var valid = true
            for (item in requiredData) {
                valid = formInfo[item] != null && formInfo[item] != ""
                if (!valid) {
                    break
                }
            }
            valid
        } else {
            false
        }

        // Refresh data
        if (adapterReady) {
            // Update Data
            adapter.refreshData(attachmentAdapter, mLearningResult, mPublicRequest, surveyList, formInfo, formValid)
        } else {
            // First create
            setupAdapter()
            setupRecyclerView()
        }
    }

    /**
     * Open file picker
     */
    private fun openFilePicker() {
        // Opens any openable document of any MIME type; the choice comes back to onActivityResult
        // with REQUEST_PICK_FILE.
        Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
            startActivityForResult(this, REQUEST_PICK_FILE)
        }
    }

    /**
     * Setup
     */
    fun setupAdapter() {
        // Every setup replaces the attachment adapter, so callbacks after this point act on the
        // new instance.
        attachmentAdapter = AttachmentAdapter()

        adapter.init(this, mDataManager, attachmentAdapter, mLearningResult, mPublicRequest, surveyList,formInfo, formValid)
        // This activity serves as all three listeners the adapter needs.
        adapter.setListeners(this, this, this)

        // Marks the adapter as built, so later checkFormState calls refresh it instead of building
        // it again.
        adapterReady = true
    }

    override fun onDeleteClick(position: Int) {
        // Each network action checks the connection first; when NetworkChecker reports none, the
        // presenter is not called.
        if (NetworkChecker.checkNetworkConnected(this,true, mDataManager)){
            this.presenter.deleteFile(this.learningId ,position)
        }

    }

    override fun onSubmit() {
        if (NetworkChecker.checkNetworkConnected(this,true, mDataManager)){
            // Sends the note, rating and instructor saved in onFileSelected.
            this.presenter.submit(this.learningId, this.note, this.rating, this.instructor)
        }

    }

    override fun hideEmptyView() {
        // Puts the EmptyView into its loading state; showEmptyView switches it back to the
        // content.
        findViewById<EmptyView>(ViewIds.emptyView)?.showLoading()
    }

    override fun onAttachmentRemoved(position: Int) {
        // Removes the entry from the list shown on screen; the server deletion goes through
        // onDeleteClick.
        attachmentAdapter.removeFileById(position)
    }

    /**
     * The label and the map are stored before the picker opens because the result arrives later in
     * onActivityResult. Request code 10 is matched in onRequestPermissionsResult, which opens the
     * picker once permission is granted.
     */
    override fun onUploadRequested(tvLimited: TextView, formInfo: HashMap<String, Any>) {
        this.tvLimited =tvLimited
        this.formInfo = formInfo
        setListener(this)
        if (PermissionChecker.lacksReadStoragePermission(this) || PermissionChecker.lacksWriteStoragePermission(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 10)
            }
        } else {
            // Permission already granted
            openFilePicker()
        }
    }

    /**
     * Saves the entered values and shows the confirmation dialog with the current uploads; its
     * onSubmit callback performs the actual submit.
     */
    override fun onFileSelected(rating: Int, instructor: String, note: String) {
        this.note  = note
        this.instructor = instructor
        this.rating = rating
        val confirmFragmentListener = ChangeFragmentListener(this, mDataManager)
        confirmFragmentListener.show(this,mLearningResult.upload_list!!)
    }

    override fun onOptionSelected(option: Int) {
        if (NetworkChecker.checkNetworkConnected(this,true, mDataManager)){
            // The option argument is not sent; only learningId goes to the presenter.
            this.presenter.selectOption(this.learningId)
        }

    }

    /**
     * The returned attachment is not read. The flag makes the reload report that it follows an
     * upload.
     */
    override fun onFileUploaded(fileUploaded: BaseAttachment) {
        this.fileUploaded = true
        loadLearningResult()
    }

    override fun showEmptyView() {
        findViewById<EmptyView>(ViewIds.emptyView)?.showContent()
    }
    /**
     * The three loads return through the presenter's view callbacks, not as return values.
     */
    fun loadData(){
        // Load data
        presenter.loadPublicRequest()
        presenter.loadSurveyList()
        presenter.loadFormData()
    }

    /**
     * Wraps a plain string as a form-data part, the same conversion uploadFile writes out inline.
     */
    fun createRequestBody(s: String): RequestBody {
        return s.toRequestBody("multipart/form-data".toMediaTypeOrNull())
    }
    /**
     * An extra that is missing leaves its ID at 0, because getInt returns 0 by default.
     */
    fun readIntentExtras() {
        intent.extras?.also { bundle ->
            publicRequestId = bundle.getInt(EXTRAS_PUBLIC_REQUEST_ID)
            learningId = bundle.getInt(EXTRAS_PUBLIC_LEARNING_ID)
        }
    }

    override fun onUploadCancelled() {
        val confirmDialogListener = ConfirmDialog2(this, mDataManager)
        // ConfirmDialog2 calls back onConfirm2, which does nothing in this activity.
        confirmDialogListener.show(4, this)
    }

    override fun onAnswerChanged(formInfo: HashMap<String, Any>) {
        this.formInfo = formInfo
        checkFormState()
    }
    /**
     * fileUploaded lets the presenter treat this load as the one that follows an upload.
     */
    fun loadLearningResult() {
        if (NetworkChecker.checkNetworkConnected(this,true, mDataManager)){
            presenter.loadLearningResult(this.publicRequestId ,this.learningId, fileUploaded)
        }

    }

    /**
     * Upload picked file
     */
    fun uploadFile(filePath: String, uri: Uri) {
        // Handle file to multipart
        val fileCreate = File(filePath)
        // The body streams the whole file, so its size is not limited by the chunk size declared
        // below.
        val fileReqBody = fileCreate.asRequestBody("*/*".toMediaTypeOrNull())
        val partImage = MultipartBody.Part.createFormData("file", fileCreate.name, fileReqBody)


        val fileData = HashMap<String, RequestBody>()
        // The file is described as a single chunk: chunk 1 of 1, with current size equal to total
        // size. A 3,000,000-byte file, for example, sends 3000000 for both sizes even though the
        // declared chunk size is 1048576.
        fileData["resumableChunkNumber"] = "1".toRequestBody("multipart/form-data".toMediaTypeOrNull())
        fileData["resumableChunkSize"] = "1048576".toRequestBody("multipart/form-data".toMediaTypeOrNull())
        fileData["resumableCurrentChunkSize"] = fileCreate.length().toString().toRequestBody("multipart/form-data".toMediaTypeOrNull())
        fileData["resumableTotalSize"] = fileCreate.length().toString().toRequestBody("multipart/form-data".toMediaTypeOrNull())
        // The MIME type is taken from the picked Uri, not from the resolved path.
        fileData["resumableType"] = FilePathResolver.getMimeType(this, uri).toRequestBody("multipart/form-data".toMediaTypeOrNull())
        // The identifier is the byte length joined by a hyphen to the value FileDigest returns for
        // the file.
        fileData["resumableIdentifier"] = String.format("%s-%s", fileCreate.length().toString(), FileDigest.digest(fileCreate)).toRequestBody("multipart/form-data".toMediaTypeOrNull())
        fileData["resumableFilename"] = fileCreate.name.toRequestBody("multipart/form-data".toMediaTypeOrNull())
        fileData["resumableRelativePath"] = fileCreate.name.toRequestBody("multipart/form-data".toMediaTypeOrNull())
        fileData["resumableTotalChunks"] = "1".toRequestBody("multipart/form-data".toMediaTypeOrNull())

        // Upload file
        if (NetworkChecker.checkNetworkConnected(this,true, mDataManager)){
            presenter.uploadFile(this.learningId, fileCreate.name, partImage, fileData)
        }

    }


    /**
     * Must run before any network call or dialog, since those read mDataManager; it also colours
     * the toolbar.
     */
    override fun onDataManagerLoaded(mDataManager: DataManager) {
        this.mDataManager = mDataManager

        // Set header background
        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        ViewStyler.applyBackground(toolbar, mDataManager.headerBackgroundColor)
    }

    override fun setToolbarTitle() {
        // The title is a single space, so the toolbar shows no text.
        val headerTitle = " "
        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        setupToolbar(toolbar, headerTitle, mDataManager)
    }

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar
    }

    fun setupRecyclerView() {
        // Attaches the layout manager before the adapter; both calls do nothing if the layout has
        // no such view.
        findViewById<RecyclerView>(ViewIds.recyclerView)?.layoutManager = LinearLayoutManager(this@PublicRequestActivity)
        findViewById<RecyclerView>(ViewIds.recyclerView)?.adapter = adapter
    }

    /* View callback */
    override fun createProgressDialog() {
        // Must be created before showProgressDialog or hideProgressDialog is called, since both
        // use this lateinit field.
        mDialogProgressCustom = CustomProgressDialog(this@PublicRequestActivity)
    }

    fun setListener(listener: LearningResultViewHolder.UploadFileListener){
        this.listener = listener
    }

    override fun clearAttachments() {
        // Delegates to the attachment adapter, so it needs setupAdapter to have run first.
        attachmentAdapter.filterUploadedFiles()
    }

    override fun hideProgressDialog() {
            mDialogProgressCustom.dismissIfShowing()
    }

    override fun showProgressDialog() {
        mDialogProgressCustom.show()
    }

    /**
     * Logs the error, shows its message and passes it to ServiceResult for further handling.
     */
    override fun onError(error: Throwable) {
        Logger.logError(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun onDataLoaded(mPublicRequest: PublicRequest, mLearningResult: LearningResult, doRefresh: Boolean) {
        this.mLearningResult = mLearningResult
        this.mPublicRequest = mPublicRequest

        // Check form state
        checkFormState()
        // On a refresh the existing adapter gets the new data and the upload flag is cleared;
        // otherwise the adapter and the list are built from scratch.
        if (doRefresh) {
            this.adapter.refreshData(attachmentAdapter,mLearningResult, mPublicRequest, surveyList, formInfo, formValid)
            fileUploaded = false
        } else {
            setupAdapter()
            setupRecyclerView()
        }

    }


    override fun onServiceError(serviceResult: Int) {
        ServiceResult.onAlertError(this, serviceResult, mDataManager)
    }

    override fun onAnswerCleared(formInfo: HashMap<String, Any>) {
        this.formInfo = formInfo
        checkFormState()
    }

    override fun onFileClick(position: Int, fileName: String) {
        // The download presenter asks for its own permissions with request code 9, which
        // onRequestPermissionsResult forwards back to it.
        presenterFile.download(position, fileName, this.learningId)
    }

    override fun onConfirm2() {
    }

    /**
     * Callbacks Get from uploaded file chooser
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_PICK_FILE -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        val file = data.data
                        if (file != null) {
                            // Resolves the content Uri to a file path; throws if FilePathResolver
                            // returns null.
                            val filePath = FilePathResolver.getFilePath(this, file)!!
                            /*
                            Allow upload if file size not exceed limit size
                             */
                            val fileCreate = File(filePath)
                            // Files larger than the limit are never uploaded, and tvLimited is
                            // shown instead. tvLimited is assigned in onUploadRequested, the only
                            // path that opens the picker, but a screen recreated while the picker
                            // was open has none yet.
                            if (fileCreate.length() <= mDataManager.limitUploadFileSize) {
                                tvLimited?.visibility = View.GONE
                                uploadFile(filePath, file)
                            } else {
                                tvLimited?.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }

            // Reloads only when the returning screen reports RESULT_OK.
            REQUEST_PRESENTER-> {
                if (resultCode == Activity.RESULT_OK) {
                    loadLearningResult()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first because the presenters are lateinit. The extras must be read
        // before loadLearningResult, which sends both IDs; otherwise both would still be 0.
        activityComponent.inject(this)

        // Presenter
        presenter.attachView(this)
        presenterFile.attach(this, lifecycle, downloadType = 1)

        // Read extras
        readIntentExtras()

        // Load Data
        loadData()
        // Load learning result
        loadLearningResult()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view so that later presenter callbacks do not reach a destroyed activity.
        presenter.detachView()
    }

    override fun onBackPressed() {
        // Always returns RESULT_OK to the caller, whether or not anything changed.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    /**
     * Permission request result
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Checks only the first grant result, which is the read-storage permission requested
            // in onUploadRequested.
            10 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openFilePicker()
            }
            9 ->{
                // Code 9 belongs to the download presenter, which gets the whole result.
                presenterFile.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }

    }

    override fun onRetry() {
        // Retry reloads only the learning result, not the request, survey or form data.
        loadLearningResult()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {

                // The toolbar's home button goes through onBackPressed, so it also sets RESULT_OK.
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }




}
