/*
 * Shows one section of a dynamic form as a question list and passes every answer the user gives on
 * to the host. The fragment is built from arguments holding the section, a description and the
 * current answers. It fills a SurveyFormAdapter with a leading null slot followed by the section's
 * questions, and it acts as the listener for each question type. Each answer callback hands its
 * key and value to the host's AnswerListener and asks it to refresh. File questions take a longer
 * path: a permission check, the image picker, a size check, a multipart upload through the
 * presenter, and then the returned upload id is saved as the answer.
 */
package app.enroll

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.view.dynamic.enroll.checkbox.QuestionViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.datefield.DateFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.datetimefield.DateTimeFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.dropdown.DropdownQuestionViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.numberfield.NumberFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.radio.RadioQuestionViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.textarea.TextAreaViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.textfield.TextFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.textfield.TextFieldViewHolder2
import com.talsazo.hrd.custom.view.dynamic.enroll.timefield.TimeFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.uploadfile.UploadFileViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.base.BaseUpload
import com.talsazo.hrd.data.model.response.success.form.FormList
import com.talsazo.hrd.data.remote.ProgressUploadFile
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ImageEncoder
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PermissionChecker
import app.survey.adapter.SurveyFormAdapter
import app.survey.rating.RatingQuestionHolder
import app.survey.scale.SurveyScaleViewHolder
import kotlinx.android.synthetic.main.view_nest_recyclerview.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import javax.inject.Inject

/**
 * onAttach requires the host context to implement both AnswerListener and UploadStatusListener;
 * any other host fails at the casts there.
 */
class SectionFormFragment : BaseFragment(), SurveyScaleViewHolder.ScaleClickListener,
    TextFieldViewHolder2.TextAnswerListener,
    DateFieldViewHolder.DateFieldChangeListener,
    TimeFieldViewHolder.TimeAnswerListener,
    RadioQuestionViewHolder.RadioClickListener,
    SectionFormView,
    QuestionViewHolder.OnAnswerChangedListener,
    UploadFileViewHolder.UploadFileListener, ProgressUploadFile.UploadCallbacks,
    TextAreaViewHolder.TextAreaChangeListener, TextFieldViewHolder.TextFieldChangeListener, NumberFieldViewHolder.NumberFieldChangeListener, RatingQuestionHolder.RatingClickListener, DropdownQuestionViewHolder.DropdownChangeListener, DateTimeFieldViewHolder.DateTimeFieldChangeListener {

    private lateinit var mSectionForm : FormList.SectionForm

    private var formDescription = ""

    /**
     * Host callbacks taken from the attached context; every answer handler here calls putAnswer
     * and then, except clearUpload, notifyDataChanged.
     */
    private lateinit var updateAnswer : AnswerListener
    private lateinit var uploadStatusListener: UploadStatusListener

    @Inject
    lateinit var presenter: UploadPresenter

    @Inject
    lateinit var adapter: SurveyFormAdapter

    /**
     * Answers passed in at creation, handed to the adapter and read by deleteUploadedFile to find
     * the value stored under a key.
     */
    private lateinit var formAnswer: HashMap<String, String>

    /**
     * Key of the file question currently being uploaded or deleted; saveAnswer via onUploadReady
     * and clearUpload write their answers under this key.
     */
    private var fieldKey = ""
    private lateinit var mDataManager: DataManager

    /**
     * Set to this fragment in cancelUpload, so onActivityResult and onUploadReady route back into
     * onFileRemoved and saveAnswer here; it must be assigned before either runs.
     */
    private lateinit var uploadFileCallBack : UploadFileViewHolder.UploadFileListener

    /**
     * Views of the file question row in use, captured by cancelUpload; saveAnswer, onFileRemoved,
     * onProgressUpdate and onFinish need them set first.
     */
    private lateinit var layoutProgress : RelativeLayout
    private lateinit var uploadProgressBar : ProgressBar
    private lateinit var layoutUpload : RelativeLayout

    private lateinit var mUpload: BaseUpload

    companion object {
        private const val ARGS_SECTION_FORM = "ARGS_SECTION_FORM"
        private const val ARGS_FORM_DESCRIPTION = "ARGS_FORM_DESCRIPTION"
        private const val ARGS_FORM_ANSWER = "ARGS_FORM_ANSWER"
        /**
         * Request code for the storage permission request; image picks use request code 999
         * instead.
         */
        private const val PERMISSION_READ_STATE = 5

        /**
         * Packs the three inputs into the arguments bundle so readArguments can restore them
         * whenever the fragment is created.
         */
        fun newInstance(mSectionForm : FormList.SectionForm, formDescription : String, formAnswer: HashMap<String, Any?>): SectionFormFragment {
            val args = Bundle()
            val fragment = SectionFormFragment()
            args.putParcelable(ARGS_SECTION_FORM, mSectionForm)
            args.putString(ARGS_FORM_DESCRIPTION, formDescription)
            args.putSerializable(ARGS_FORM_ANSWER, formAnswer)
            fragment.arguments = args
            return fragment
        }
    }


    override fun setDataManager(dataManager: DataManager) {
        this.mDataManager = dataManager
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        updateAnswer = context as AnswerListener
        uploadStatusListener = context as UploadStatusListener
    }

    override fun onActivityResult(requestCode : Int, resultCode: Int, data: Intent?) {
        // Handles only the picker launched with code 999; a cancelled pick or any other request
        // code does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 999) {
            val uriPath = ImageEncoder.getFilePath(data!!, getHostActivity())
            val f = File(uriPath)
            // length() is in bytes, so the limit is compared as bytes: with a limit of 5000000, a
            // 4000000-byte file goes on to upload and a 6000000-byte file never reaches it.
            val fileSize = f.length()
            // Only files within the configured size limit are uploaded
            if(fileSize <= mDataManager.limitUploadFileSize)
                // Resolves to this fragment's onFileRemoved, which starts the multipart upload of
                // the chosen path.
                uploadFileCallBack.onFileRemoved(uriPath)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter and adapter are injected here, before onViewCreated and setupViews use
        // them.
        fragmentComponent.inject(this)
        readArguments()
    }

    override fun getLayoutResId(): Int {
        return R.layout.view_nest_recyclerview
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)

        setupViews()
    }

    /**
     * Order matters: notifyDataManager runs first, loadQuestions then reads mDataManager, which is
     * assigned only in setDataManager, and the adapter is filled before it is attached to the
     * list.
     */
    fun setupViews(){
        presenter.notifyDataManager()

        loadQuestions()
        setupRecyclerView()

        // Tells the host to refresh once the section is shown, before any answer has changed.
        updateAnswer.notifyDataChanged()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only the first result, READ_EXTERNAL_STORAGE in the request from cancelUpload, is
            // checked; if granted, the same picker as in cancelUpload opens, and a denial leaves
            // the question unchanged.
            PERMISSION_READ_STATE -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val intent1 = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                startActivityForResult(intent1, 999)
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()

        // Pairs with attachView in onViewCreated.
        presenter.detachView()
    }

    override fun onScaleSelected(key: String?, value: String?) {
        updateAnswer.putAnswer(key, value)
        updateAnswer.notifyDataChanged()
    }

    /**
     * Restores what newInstance packed; without arguments, mSectionForm and formAnswer stay
     * uninitialized and later reads throw.
     */
    fun readArguments(){
        arguments?.let { bundle->
            mSectionForm = bundle.getParcelable(ARGS_SECTION_FORM)!!
            formAnswer = bundle.getSerializable(ARGS_FORM_ANSWER) as HashMap<String, String>
            formDescription = bundle.getString(ARGS_FORM_DESCRIPTION) ?: ""
        }
    }

    fun setupRecyclerView(){
        val layoutManager = LinearLayoutManager(getHostActivity())
        rvQuestionList.layoutManager = layoutManager
        // Nested scrolling is turned off so the list does not scroll on its own inside its
        // scrolling parent.
        rvQuestionList.isNestedScrollingEnabled = false
        rvQuestionList.adapter = adapter
    }

    fun loadQuestions(){
        val questionList = ArrayList<BaseQuestion?>()
        // The null at index 0 reserves the first adapter position ahead of the questions, so each
        // question sits one position after its index in question_list, the offset
        // deleteUploadedFile adds back.
        questionList.add(0, null)
        for(item in mSectionForm.question_list){
            questionList.add(item)
        }
        adapter.updateData(getHostActivity(), mDataManager, questionList as List<BaseQuestion>, formAnswer, null, formDescription)
        // The same fragment is passed for all thirteen listener parameters, as it implements each
        // question type's listener interface.
        adapter.setListeners(this, this,this, this, this, this, this, this,
            this, this, this, this, this )
    }

    override fun onAnswerSelected(key: String, value: String) {
        updateAnswer.putAnswer(key, value)
        updateAnswer.notifyDataChanged()
    }

    override fun onAnswerChanged(key: String, value: String?) {
        updateAnswer.putAnswer(key, value)
        updateAnswer.notifyDataChanged()
    }

    override fun onAnswerChanged2(key: String?, value: String?) {
        updateAnswer.putAnswer(key, value)
        updateAnswer.notifyDataChanged()
    }

    override fun onValueChanged(key: String, value: String?) {
        updateAnswer.putAnswer(key, value)
        updateAnswer.notifyDataChanged()
    }

    override fun onValueChanged2(key: String, value: String?) {
        updateAnswer.putAnswer(key, value)
        updateAnswer.notifyDataChanged()
    }

    override fun onFieldChanged(key: String, value: String) {
        updateAnswer.putAnswer(key, value)
        updateAnswer.notifyDataChanged()
    }

    /**
     * Multi-choice answers keep their list form when passed to the host.
     */
    override fun onAnswerChanged(key: String, value: ArrayList<String>?) {
        updateAnswer.putAnswer(key, value)
        updateAnswer.notifyDataChanged()
    }

    /**
     * Reached through uploadFileCallBack after an upload: hides the progress row, shows the file
     * row only when a value was saved, and stores that value as the answer.
     */
    override fun saveAnswer(key: String, saveAnswer: String?) {
        layoutProgress.visibility = View.GONE
        if (saveAnswer == null) {
            layoutUpload.visibility = View.GONE
        } else {
            layoutUpload.visibility = View.VISIBLE
        }
        updateAnswer.putAnswer(key, saveAnswer)
        updateAnswer.notifyDataChanged()
    }

    fun onCheckboxAnswer(key: String, value: String) {
        updateAnswer.putAnswer(key, value)
        updateAnswer.notifyDataChanged()
    }

    /**
     * Presenter errors are shown through ServiceResult, either from a string resource or from the
     * thrown exception.
     */
    override fun showError(resId: Int) {
        ServiceResult.onAlertError(getHostActivity(), resId, mDataManager)
    }

    override fun showError(error: Throwable) {
        ServiceResult.onThrowableException(getHostActivity(), error)
    }

    override fun onError() {

    }

    override fun onDateTimeChanged(key: String, value: String?) {
        updateAnswer.putAnswer(key, value)
        updateAnswer.notifyDataChanged()
    }

    override fun onRatingSelected(key: String, value: String) {
        updateAnswer.putAnswer(key, value)
        updateAnswer.notifyDataChanged()
    }

    override fun startUpload(
        key: String, upload: UploadFileViewHolder.QuestionUpload,
        layoutProgress: RelativeLayout,
        uploadProgressBar: ProgressBar, layoutUpload: RelativeLayout
    ) {

    }

    override fun cancelUpload(key: String, layoutProgress: RelativeLayout,
                              uploadProgressBar: ProgressBar, layoutUpload: RelativeLayout,
                              tvDesc: TextView) {
        // Routes the picker result and the upload completion back to this fragment.
        setUploadFileCallBack(this)

        // Kept for the asynchronous steps that follow: the picker result, the upload and
        // saveAnswer all act on this key and these views.
        fieldKey = key
        this.layoutProgress = layoutProgress
        this.uploadProgressBar = uploadProgressBar
        this.layoutUpload = layoutUpload

        // Both storage permissions are requested together if either is missing; the picker then
        // opens from onRequestPermissionsResult instead of here.
        if (PermissionChecker.lacksReadStoragePermission(getHostActivity()) || PermissionChecker.lacksWriteStoragePermission(getHostActivity())) {
            requestPermissions(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE),
                PERMISSION_READ_STATE
            )
        }
        else{
            val intent1 = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            startActivityForResult(intent1, 999)
        }
    }

    /**
     * Shows the progress row and hides the file row, wraps the file in ProgressUploadFile so that
     * onProgressUpdate and onFinish receive progress, and builds a "file" part plus a plain-text
     * description part.
     */
    override fun onFileRemoved(uriPath: String) {
        layoutProgress.visibility = View.VISIBLE
        layoutUpload.visibility = View.GONE

        val file = File(uriPath)
        val fileBody = ProgressUploadFile(file, this)
        val filename = MultipartBody.Part.createFormData("file", file.name, fileBody)

        // Here we go to create a part for description
        val description = RequestBody.create("text/plain".toMediaTypeOrNull(), "file")

        // Only when connected does the host hear onUploadStart and the presenter send the parts;
        // otherwise the progress row stays visible and nothing is sent.
        if(NetworkChecker.checkNetworkConnected(getHostActivity(), true, mDataManager)){
            uploadStatusListener.onUploadStart()
            presenter.uploadFile(filename, description)
        }
    }

    /**
     * Unlike the other answer paths, this stores an empty string for fieldKey without calling
     * notifyDataChanged.
     */
    override fun clearUpload() {
        layoutUpload.visibility = View.GONE

        updateAnswer.putAnswer(fieldKey, "")
    }

    /**
     * Receives the server's upload record; its id, as a string, becomes the answer for fieldKey
     * through saveAnswer, and mUpload keeps the latest record.
     */
    override fun onUploadReady(mUpload: BaseUpload) {
        this.mUpload = mUpload
        uploadFileCallBack.saveAnswer(fieldKey, mUpload.id.toString())
    }

    override fun deleteUploadedFile(key: String) {
        if(NetworkChecker.checkNetworkConnected(getHostActivity(), true, mDataManager)) {
            // The answer stored for the key is its upload id. clearUpload then clears that key's
            // answer and hides that question's file row.
            fieldKey = key
            // Position is the question's list index plus one for the leading null slot: with
            // question ids 7 and 12, key "12" has index 1 and adapter position 2. Only that row's
            // layoutUpload is captured, for clearUpload to hide.
            layoutUpload = rvQuestionList.findViewHolderForAdapterPosition(mSectionForm.question_list.indexOfFirst { it?.id.toString() == key } + 1)!!.itemView.findViewById(R.id.layoutUpload)
            // toInt requires the value under key to be a whole number such as "42" before the
            // delete request is made.
            presenter.deleteUpload(formAnswer[key]!!.toInt())
        }
    }

    /**
     * Receives percentages from ProgressUploadFile while the request body is written.
     */
    override fun onProgressUpdate(percentage: Int) {
        uploadProgressBar.progress = percentage
    }

    /**
     * Sets the bar to full when ProgressUploadFile reports completion.
     */
    override fun onFinish() {
        uploadProgressBar.progress = 100
    }

    fun setUploadFileCallBack(callBack : UploadFileViewHolder.UploadFileListener){
        uploadFileCallBack = callBack
    }

    /**
     * Implemented by the host context (see onAttach); putAnswer takes Any? so strings, lists and
     * null keys or answers all pass through as given.
     */
    interface AnswerListener{
        fun putAnswer(key: String?, answer : Any?)
        fun notifyDataChanged()
    }

    /**
     * Lets the host react when an upload is actually sent; it is called just before
     * presenter.uploadFile.
     */
    interface UploadStatusListener{
        fun onUploadStart()
    }
}
