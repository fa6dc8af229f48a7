/*
 * Shows the questions of one request form in a RecyclerView and forwards every answer its view
 * holders report to the host activity through AnswerListener.setAnswer. Arguments packed by
 * newInstance are read in onCreate, then onViewCreated attaches the presenter, sets up the adapter
 * with this fragment as every listener, and installs the list. For a file question, cancelUpload
 * stores the question key and row views, gets storage permission, and opens a picker. The picked
 * file goes to onFileRemoved, which sends it as multipart through the presenter; onUploadComplete
 * then records the result. Learner answers come back from LearnerActivity through
 * onActivityResult.
 */
package app.learning.upload

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.DeleteCommentDialog
import com.talsazo.hrd.custom.view.dynamic.enroll.checkbox.QuestionViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.datefield.DateFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.datetimefield.DateTimeFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.dropdown.DropdownQuestionViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.exchangerate.ExchangeRateFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.learner.LearnerViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.learningdate.LearningDateViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.location.LocationFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.numberfield.NumberFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.price.PriceFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.radio.RadioQuestionViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.textarea.TextAreaViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.textfield.TextFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.textfield.TextFieldViewHolder2
import com.talsazo.hrd.custom.view.dynamic.enroll.timefield.TimeFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.uploadfile.UploadFileViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.vat.VatViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.base.BaseUpload
import com.talsazo.hrd.data.model.response.success.publicrequest.Learner
import com.talsazo.hrd.data.model.response.success.publicrequest.Location
import com.talsazo.hrd.data.remote.ProgressUploadFile
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.publicrequest.form.question.learner.LearnerActivity
import com.talsazo.hrd.ui.main.content.minor.attachment.DownloadFileListener
import com.talsazo.hrd.util.FilePathResolver
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PermissionChecker
import kotlinx.android.synthetic.main.view_nest_recyclerview.*
import learner.LearnerAdapter
import logging.Logger
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import javax.inject.Inject

/**
 * The host activity must implement both AnswerListener and UploadStatusListener, because onAttach
 * casts the context to each.
 */
class QuestionFragment : BaseFragment(),
    UploadMvpView,
    RadioQuestionViewHolder.RadioClickListener,
    QuestionViewHolder.OnAnswerChangedListener,
    TextAreaViewHolder.TextAreaChangeListener,
    TextFieldViewHolder2.TextAnswerListener,
    TextFieldViewHolder.TextFieldChangeListener,
    NumberFieldViewHolder.NumberFieldChangeListener,
    DropdownQuestionViewHolder.DropdownChangeListener,
    DateTimeFieldViewHolder.DateTimeFieldChangeListener,
    DateFieldViewHolder.DateFieldChangeListener,
    TimeFieldViewHolder.TimeAnswerListener,
    UploadFileViewHolder.UploadFileListener,
    ProgressUploadFile.UploadCallbacks,
    PriceFieldViewHolder.PriceChangeListener,
    LearnerViewHolder.LearnerChangeListener,
    LearnerAdapter.LearnerAdapterListener,
    LearningDateViewHolder.LearningDateChangeListener,
    LocationFieldViewHolder.LocationFieldChangedListener,
    VatViewHolder.VatChangedListener,
    ExchangeRateFieldViewHolder.ExchangeRateFieldChangeListener,
    DeleteCommentDialog.DeleteListener,
    UploadFileViewHolder.FileNameListener {

    /**
     * The upload row views are lateinit and set only by cancelUpload or startUpload; progress and
     * visibility callbacks that run before either of them throw.
     */
    private lateinit var layoutProgress: RelativeLayout
    private lateinit var uploadProgressBar: ProgressBar
    private lateinit var layoutUpload: RelativeLayout
    private lateinit var uploadStatusListener: UploadStatusListener
    /**
     * Set only by cancelUpload, and read by onFileRemoved to show the chosen file's name.
     */
    private lateinit var tvImageName: TextView

    // ---- args ----
    private lateinit var formAnswer: HashMap<String, Any?>
    /**
     * Key of the file question being worked on, set by cancelUpload and deleteUploadedFile and
     * read by onUploadComplete and clearUpload, which receive no key of their own.
     */
    private var currentKey: String = ""
    private var requestFormId: Int = 0
    private var requestNumber: Int = 1
    /**
     * Replaced by the learner result in onActivityResult and shrunk by onDeleteConfirmed; the
     * adapter is given this list again after each change.
     */
    private var learners = ArrayList<Learner>()
    private var locationDomestic = ArrayList<Location>()
    private var locationOverseas = ArrayList<Location>()
    /**
     * Held between openLearnerDialog and onDeleteConfirmed so the confirmed delete knows which
     * learner to remove.
     */
    private var selectedLearner: Learner? = null

    private var isEditor: Boolean = true

    @Inject
    lateinit var presenter: UploadPresenter

    @Inject
    lateinit var adapter: QuestionAdapter

    @Inject
    lateinit var presenterFile: DownloadFileListener

    private lateinit var mDataManager: DataManager
    private lateinit var mUpload: BaseUpload
    /**
     * An empty string means no uploaded file is known, and deleteUploadedFile then does nothing.
     */
    private var uploadId: String = ""
    /**
     * Filled from the arguments in readArguments; the !! there throws if no question was passed.
     */
    private lateinit var mQuestion: BaseQuestion

    /**
     * The receiver of onFileRemoved and saveAnswer; cancelUpload and startUpload point it back at
     * this fragment, so setUploadCallback's value holds only until one of them runs.
     */
    private lateinit var uploadFileCallBack: UploadFileViewHolder.UploadFileListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both casts throw ClassCastException if the activity lacks the interface.
        updateAnswer = context as AnswerListener

        uploadStatusListener = context as UploadStatusListener
    }

    private lateinit var updateAnswer: AnswerListener

    interface AnswerListener {
        fun setAnswer(key: String, value: Any?)
    }

    interface UploadStatusListener {
        fun onUploadStarted()
        fun onUploadStateChanged()
    }

    companion object {
        private const val ARGS_REQUEST_FORM_ID = "ARGS_REQUEST_FORM_ID"
        private const val ARGS_REQUEST_NUMBER = "ARGS_REQUEST_NUMBER"
        private const val ARGS_QUESTION = "ARGS_QUESTION"
        private const val ARGS_IS_EDITOR = "ARGS_IS_EDITOR"
        private const val ARGS_FORM_ANSWER = "ARGS_FORM_ANSWER"
        private const val ARGS_LOCATION_DOMESTIC = "ARGS_LOCATION_DOMESTIC"
        private const val ARGS_LOCATION_OVERSEAS = "ARGS_LOCATION_OVERSEAS"
        /**
         * These two codes pair each request with its result: REQUEST_EXTERNAL in
         * onRequestPermissionsResult and REQUEST_PICK_FILE in onActivityResult.
         */
        private const val REQUEST_EXTERNAL = 5
        private const val REQUEST_PICK_FILE = 877

        fun newInstance(
            requestFormId: Int,
            requestNumber: Int,
            mQuestion: BaseQuestion,
            isEditor: Boolean,
            formAnswer: HashMap<String, Any?>,
            mLocationDomestic: ArrayList<Location>,
            mLocationOverseas: ArrayList<Location>
        ): QuestionFragment {
            // Every value goes into the arguments Bundle so it can be read back in readArguments.
            val f = QuestionFragment()
            val b = Bundle()
            b.putInt(ARGS_REQUEST_FORM_ID, requestFormId)
            b.putInt(ARGS_REQUEST_NUMBER, requestNumber)
            b.putParcelable(ARGS_QUESTION, mQuestion)
            b.putBoolean(ARGS_IS_EDITOR, isEditor)
            b.putSerializable(ARGS_FORM_ANSWER, formAnswer)
            b.putParcelableArrayList(ARGS_LOCATION_DOMESTIC, mLocationDomestic)
            b.putParcelableArrayList(ARGS_LOCATION_OVERSEAS, mLocationOverseas)
            f.arguments = b
            return f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, since presenterFile, presenter and adapter are lateinit
        // injected fields used just after and in onViewCreated.
        fragmentComponent.inject(this)
        presenterFile.attach(hostActivity, lifecycle, this, 3)
        // Reading arguments here means mQuestion, formAnswer and the location lists are set before
        // onViewCreated builds the adapter.
        readArguments()
    }

    override fun getLayoutResId(): Int = R.layout.view_nest_recyclerview

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching here keeps the presenter from calling back into a view whose list is gone.
        presenter.detachView()
    }

    fun loadData() {
        // initAdapter reads mDataManager, which is set only in setDataManager, so that call must
        // have happened by now or the lateinit read throws.
        presenter.loadData()
        initAdapter()
        setupRecyclerView()
    }

    /**
     * Retrieves the incoming parameters
     */
    fun readArguments() {
        val args = arguments
        args?.apply {
            requestFormId = getInt(ARGS_REQUEST_FORM_ID)
            requestNumber = getInt(ARGS_REQUEST_NUMBER)
            mQuestion = getParcelable(ARGS_QUESTION)!!
            // An unchecked cast: the map comes back as whatever type was stored, and a missing key
            // throws on the non-null cast.
            formAnswer = getSerializable(ARGS_FORM_ANSWER) as HashMap<String, Any?>
            locationDomestic =
                getParcelableArrayList<Location>(ARGS_LOCATION_DOMESTIC) ?: ArrayList()
            locationOverseas =
                getParcelableArrayList<Location>(ARGS_LOCATION_OVERSEAS) ?: ArrayList()
            isEditor = getBoolean(ARGS_IS_EDITOR)
        }
    }

    /**
     * Initializes the adapter needed for displaying the list
     */
    fun initAdapter() {
        // formAnswer is cast to a map with non-null values here, though entries may hold null; the
        // cast is unchecked, so it does not fail at this point.
        adapter.setup(
            hostActivity,
            mDataManager,
            requestNumber,
            mQuestion,
            learners,
            isEditor,
            formAnswer as HashMap<String, Any>,
            locationDomestic,
            locationOverseas
        )
        // The fragment itself fills each of the nineteen listener slots, so every view holder
        // event lands in one of the overrides below.
        adapter.setListeners(
            this,
            this,
            this,
            this,
            this,
            this,
            this,
            this,
            this,
            this,
            this,
            this,
            this,
            this,
            this,
            this,
            this,
            this,
            this
        )
    }

    /**
     * Sets up the RecyclerView item list
     */
    fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(hostActivity)
        // Nested scrolling is off so the list scrolls with its outer container rather than on its
        // own.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
    }

    fun setUploadCallback(listener: UploadFileViewHolder.UploadFileListener) {
        uploadFileCallBack = listener
    }

    /**
     * Radio button
     */
    override fun onAnswerSelected(key: String, value: String) {
        // Like the other answer callbacks below, this passes the pair to the host unchanged and
        // keeps no copy in the fragment.
        updateAnswer.setAnswer(key, value)
    }

    /**
     * Checkbox
     */
    fun saveCheckboxAnswer(key: String, value: String?) {
        updateAnswer.setAnswer(key, value)
    }

    /**
     * Text area
     */
    override fun onAnswerChanged2(key: String?, value: String?) {
        // The !! throws if a text area reports a null key.
        updateAnswer.setAnswer(key!!, value)
    }

    /**
     * Text dynamic input
     */
    override fun onValueChanged2(key: String, value: String?) {
        updateAnswer.setAnswer(key, value)
    }

    /**
     * Text fixed input
     */
    fun saveInputAnswer(key: String, value: String) {
        updateAnswer.setAnswer(key, value)
    }

    /**
     * Number input
     */
    override fun onValueChanged(key: String, value: String?) {
        updateAnswer.setAnswer(key, value)
    }

    /**
     * Dropdown
     */
    override fun onFieldChanged(key: String, value: String) {
        updateAnswer.setAnswer(key, value)
    }

    /**
     * Date and Time
     */
    override fun onDateTimeChanged(key: String, value: String?) {
        updateAnswer.setAnswer(key, value)
    }

    /**
     * Time
     */
    override fun onAnswerChanged(key: String, value: String?) {
        updateAnswer.setAnswer(key, value)
    }

    override fun cancelUpload(
        key: String,
        layoutProgress: RelativeLayout,
        uploadProgress: ProgressBar,
        layoutUpload: RelativeLayout,
        tvImageName: TextView
    ) {
        // Despite its name, this call starts choosing a new file: it records the key and row views
        // that later callbacks use, then opens the picker directly or after asking for storage
        // permission.
        uploadFileCallBack = this@QuestionFragment
        currentKey = key
        this.layoutProgress = layoutProgress
        this.uploadProgressBar = uploadProgress
        this.layoutUpload = layoutUpload
        this.tvImageName = tvImageName
        // read & write permission of the external storage
        val readExtStoragePermission =
            !PermissionChecker.lacksReadStoragePermission(hostActivity)
        val writeExtStoragePermission =
            !PermissionChecker.lacksWriteStoragePermission(hostActivity)
        // Both permissions are asked for when either one is missing.
        if (!readExtStoragePermission || !writeExtStoragePermission) {
            // storage permission not yet granted; request it
            requestPermissions(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                REQUEST_EXTERNAL
            )
        } else {
            launchFilePicker()
        }
    }

    override fun onProgressUpdate(percentage: Int) {
        // Called by ProgressUploadFile while the request body is written.
        uploadProgressBar.progress = percentage
    }

    override fun onFinish() {
        // Forces the bar full in case the last reported percentage was below 100.
        uploadProgressBar.progress = 100
    }

    override fun onError() {

    }

    override fun onFileRemoved(imagePath: String) {
        // The progress row replaces the upload row before the request is built.
        layoutProgress.visibility = View.VISIBLE
        layoutUpload.visibility = View.GONE
        // file to be uploaded
        val file = File(imagePath)
        // progress listener
        val fileBody = ProgressUploadFile(file, this)
        // MultipartBody.Part is used to send also the actual file name
        val body = MultipartBody.Part.createFormData("file", file.name, fileBody)
        // add another part within the multipart request
        val description = RequestBody.create("text/plain".toMediaTypeOrNull(), "file")
        tvImageName.text = file.name
        // Only when a connection is found are the host told the upload started and the presenter
        // asked to send it.
        if (NetworkChecker.checkNetworkConnected(hostActivity, true, mDataManager)) {
            uploadStatusListener.onUploadStarted()
            presenter.uploadForm(body, description)
        }

    }

    override fun showAlertError(code: Int) {
        ServiceResult.onAlertError(hostActivity, code, mDataManager)
    }

    override fun onError(error: Throwable) {
        ServiceResult.onThrowableException(hostActivity, error)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PICK_FILE) {
                data?.apply {
                    this.data?.apply {
                        // path of the selected file
                        val imagePath = FilePathResolver.getFilePath(hostActivity, this)!!
                        val fileSizeInBytes: Long = File(imagePath).length()
                        // Files over the limit are dropped without a message; with a limit of
                        // 5,000,000 bytes, a 6,000,000-byte file never reaches onFileRemoved.
                        if (fileSizeInBytes <= mDataManager.limitUploadFileSize)
                            // Goes through the callback field, which cancelUpload pointed at this
                            // fragment, so this normally lands in onFileRemoved.
                            uploadFileCallBack.onFileRemoved(imagePath)
                    }
                }
            } else if (requestCode == 891) {
                val learnerList: ArrayList<Learner>? = data?.getParcelableArrayListExtra("learner")
                // The !! throws if the result has no learner extra.
                this.learners = learnerList!!
                adapter.setLearnerList(learners)
                // The picked learners are this question's answer.
                onLearnerChanged(mQuestion.id.toString(), learners)
            }
        }
    }

    override fun onAddLearner() {
        // The current list and the question's max_select go to the picker, whose result arrives in
        // onActivityResult under request code 891.
        LearnerActivity.start(hostActivity, this, requestFormId, learners, mQuestion.max_select)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Logger.log("requestCode is $requestCode")
        when (requestCode) {
            REQUEST_EXTERNAL -> {
                // Only the first result, the read permission, is checked before opening the
                // picker.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchFilePicker()
                }
            }
            // Request code 9 is handed to presenterFile, which handles its own permission request.
            9 -> { presenterFile.onRequestPermissionsResult(requestCode, permissions, grantResults)}
        }
    }

    override fun setDataManager(dataManager: DataManager) {
        mDataManager = dataManager
    }

    override fun onLearnerChanged(key: String, value: ArrayList<Learner>) {
        // The whole learner list is the answer, not a single learner.
        updateAnswer.setAnswer(key, value)
    }

    override fun onAnswerChanged(key: String, value: ArrayList<String>?) {
        updateAnswer.setAnswer(key, value)
    }

    override fun openLearnerDialog(mLearner: Learner) {
        selectedLearner = mLearner
        // The removal waits until the dialog calls onDeleteConfirmed.
        val mDeleteCommentDialog = DeleteCommentDialog(hostActivity, mDataManager)
        mDeleteCommentDialog.show(1, this)
    }

    override fun onDeleteConfirmed() {
        // Removes the first entry equal to the held learner, and the adapter gets the list again;
        // no answer is sent from here.
        learners.remove(selectedLearner)
        adapter.setLearnerList(learners)
    }

    override fun onLocationChanged(
        key: String,
        value: LocationFieldViewHolder.QuestionLocation
    ) {
        updateAnswer.setAnswer(key, value)
    }

    fun saveValueAnswer(key: String, value: String) {
        updateAnswer.setAnswer(key, value)
    }

    override fun onExchangeRatesChanged(
        key: String,
        value: ArrayList<ExchangeRateFieldViewHolder.QuestionExchangeRate>?
    ) {
        updateAnswer.setAnswer(key, value)
    }

    override fun onPriceChanged(key: String, value: PriceFieldViewHolder.QuestionPrice) {
        updateAnswer.setAnswer(key, value)
    }

    override fun onUploadComplete(mUpload: BaseUpload) {
        this.mUpload = mUpload
        // The id is changed to a Double for QuestionUpload, and updateUploadStatus stores its
        // string form in uploadId.
        val question = UploadFileViewHolder.QuestionUpload(mUpload.file, mUpload.id.toDouble())
        // currentKey supplies the key because this result carries none.
        updateUploadStatus(currentKey, question)
    }

    override fun saveAnswer(key: String, value: String?) {
        layoutProgress.visibility = View.GONE
        // A null value hides the upload row and clears uploadId, marking the question as having no
        // file.
        layoutUpload.visibility = if (value == null) View.GONE else View.VISIBLE
        uploadId = value ?: ""
        updateAnswer.setAnswer(key, value)
        uploadStatusListener.onUploadStateChanged()
    }

    override fun startUpload(
        key: String,
        value: UploadFileViewHolder.QuestionUpload,
        layoutProgress: RelativeLayout,
        uploadProgress: ProgressBar,
        layoutUpload: RelativeLayout
    ) {
        uploadFileCallBack = this@QuestionFragment
        this.layoutProgress = layoutProgress
        this.uploadProgressBar = uploadProgress
        this.layoutUpload = layoutUpload
        // uploadId is taken from the given value, so a later deleteUploadedFile targets this file.
        uploadId = if (value == null) "" else value.id.toString()
        updateAnswer.setAnswer(key, value)
    }

    override fun clearUpload() {
        layoutUpload.visibility = View.GONE
        uploadId = ""
        // The answer is cleared for the stored key, not one passed in.
        updateAnswer.setAnswer(currentKey, null)
        // When the callback is this fragment, saveAnswer hides the progress row, sets the same
        // null answer again and notifies the host that upload state changed.
        uploadFileCallBack.saveAnswer(currentKey, null)
    }

    override fun deleteUploadedFile(key: String) {
        currentKey = key
        if (uploadId.isNotEmpty()) {
            if (NetworkChecker.checkNetworkConnected(hostActivity, true, mDataManager))
                presenter.deleteUpload(uploadId.toDouble().toInt())
        }
    }

    override fun onFileNameEntered(fileId: Int, fileName: String) {
        // A fileId of 0 falls back to the last upload's id, which needs onUploadComplete to have
        // run or the lateinit mUpload throws.
        presenterFile.download(fileName = fileName, fileId = if (fileId != 0) fileId else mUpload.id)
    }

    private fun launchFilePicker() {
        // Any openable type is allowed, and the pick returns to onActivityResult under
        // REQUEST_PICK_FILE.
        val mIntent = Intent(Intent.ACTION_GET_CONTENT)
        mIntent.addCategory(Intent.CATEGORY_OPENABLE)
        mIntent.type = "*/*"
        startActivityForResult(mIntent, REQUEST_PICK_FILE)
    }

    private fun updateUploadStatus(key: String, value: UploadFileViewHolder.QuestionUpload?) {
        // Same steps as saveAnswer, but the stored answer is the QuestionUpload object rather than
        // a string id.
        layoutProgress.visibility = View.GONE
        layoutUpload.visibility = if (value == null) View.GONE else View.VISIBLE
        uploadId = if (value == null) "" else value.id.toString()
        updateAnswer.setAnswer(key, value)
        uploadStatusListener.onUploadStateChanged()
    }

}
