/*
 * Shows one fixed, six-row detail screen for a single request, with one row each for a header,
 * progress, learning result, survey entry, information and approval result. The host must call
 * init and setListeners before the list creates any rows. onCreateViewHolder builds each row's
 * holder from the stored fields as they stand at that moment. Only the learning-result row is
 * refilled later: refreshData swaps in new data and asks position 2 to rebind. getItemViewType
 * maps each position to its own view type, so every row is created once with its own layout.
 */
package app.cydaro

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.files.AttachmentAdapter
import app.info.InfoViewHolder
import app.learning.holder.LearningResultViewHolder
import app.valdavan.ApprovalResultViewHolder
import app.valdavan.ContentInfoViewHolder
import app.survey5.SurveyEntryViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.solvofen.LearningResult
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.survey.SurveyList
import extensions.inflate
import progress.ProgressViewHolder

class SolvoFenAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var mDataManager: DataManager
    private lateinit var attachmentAdapter: AttachmentAdapter
    /**
     * Nullable, unlike the other data fields; the survey row accepts it as it is, null included.
     */
    private var surveyList: SurveyList? = null
    private lateinit var mPublicRequest: PublicRequest
    private lateinit var mLearningResult: LearningResult
    /**
     * Form values handed unchanged to the learning-result row on each bind, together with
     * formEditable.
     */
    private lateinit var formInfo: HashMap<String, Any>
    private var formEditable = false
    private lateinit var uploadFileListener: LearningResultViewHolder.UploadFileListener
    private lateinit var attachmentListener: AttachmentAdapter.AttachmentClickListener
    private lateinit var learningResultTextListener: LearningResultViewHolder.TextChangeListener
    /**
     * The row count is fixed, so positions 0 to 5 are the only ones getItemViewType ever receives.
     */
    private val itemCount = 6

    fun setActivity(activity: Activity) {
        // Nothing is stored.
    }

    fun setContext(context: Context) {
        // Nothing is stored.
    }

    /**
     * Must run before the adapter is first laid out, because onCreateViewHolder reads the lateinit
     * fields set here and throws UninitializedPropertyAccessException if they are unset.
     */
    fun init(
        context: Context,
        mDataManager: DataManager,
        attachmentAdapter: AttachmentAdapter,
        mLearningResult: LearningResult,
        mPublicRequest: PublicRequest,
        mSurveyList: SurveyList?,
        mformInfo: HashMap<String, Any>,
        mFormEditable: Boolean
    ) {
        setContext(context)
        // The cast throws ClassCastException when the context passed in is not an Activity.
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.attachmentAdapter = attachmentAdapter
        this.mLearningResult = mLearningResult
        this.mPublicRequest = mPublicRequest
        surveyList = mSurveyList
        formInfo = mformInfo
        formEditable = mFormEditable
    }

    /**
     * Replaces the same data as init except the DataManager, then redraws only the learning-result
     * row; the other rows keep what they got when they were created.
     */
    fun refreshData(
        attachmentAdapter: AttachmentAdapter,
        mLearningResult: LearningResult,
        mPublicRequest: PublicRequest,
        mSurveyList: SurveyList?,
        mformInfo: HashMap<String, Any>,
        mFormEditable: Boolean
    ) {
        this.attachmentAdapter = attachmentAdapter
        this.mLearningResult = mLearningResult
        this.mPublicRequest = mPublicRequest
        surveyList = mSurveyList
        formInfo = mformInfo
        formEditable = mFormEditable
        // Position 2 maps to TYPE_LEARNING_RESULT, so this rebind hands the new attachmentAdapter,
        // learning result, form values and editable flag to that row's bind.
        notifyItemChanged(2)
    }

    /**
     * Must be called before position 2 is created, because the learning-result holder receives all
     * three listeners in its constructor.
     */
    fun setListeners(
        uploadFileListener: LearningResultViewHolder.UploadFileListener,
        attachmentListener: AttachmentAdapter.AttachmentClickListener,
        learningResultTextListener: LearningResultViewHolder.TextChangeListener
    ) {
        this.uploadFileListener = uploadFileListener
        this.attachmentListener = attachmentListener
        this.learningResultTextListener = learningResultTextListener
    }

    /**
     * Each holder takes its data and listeners at construction, so a later change to these fields
     * reaches a row only if that row is created again or, for the learning-result row, rebound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                val v: View =
                    parent.inflate(R.layout.vh_public_request_header)
                ContentInfoViewHolder(parent.context, v, mDataManager, mPublicRequest)
            }
            TYPE_PROGRESS -> {
                val v: View =
                    parent.inflate(R.layout.vh_enroll_progress)
                ProgressViewHolder(parent.context, v, mDataManager, learningResult = mLearningResult)
            }
            TYPE_LEARNING_RESULT -> {
                val v: View =
                    parent.inflate(R.layout.vh_information_recyclerview)
                LearningResultViewHolder(
                    parent.context,
                    v,
                    mDataManager,
                    uploadFileListener,
                    attachmentListener,
                    learningResultTextListener
                )
            }
            TYPE_TEST -> {
                val v: View =
                    parent.inflate(R.layout.vh_enroll_footer)
                // The survey row gets the nullable survey list, with the four following arguments
                // always null.
                SurveyEntryViewHolder(parent.context,v,mDataManager,surveyList,null,null,null,null,mPublicRequest,mLearningResult)
            }
            TYPE_INFORMATION -> {
                val v: View =
                    parent.inflate(R.layout.vh_enroll_footer)
                InfoViewHolder(parent.context,v,mDataManager, publicRequest = mPublicRequest)
            }
            TYPE_APPROVAL -> {
                val v: View =
                    parent.inflate(R.layout.vh_enroll_footer)
                ApprovalResultViewHolder(parent.context,v,mDataManager, request = mPublicRequest)
            }
            else -> {
                val v: View =
                    parent.inflate(R.layout.vh_enroll_footer)
                ApprovalResultViewHolder(parent.context,v,mDataManager, request = mPublicRequest)
            }
        }
    }

    /**
     * Only the learning-result row is filled on bind; every other holder type has already taken
     * its data in onCreateViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is LearningResultViewHolder -> {
                holder.bind(attachmentAdapter, mLearningResult, formInfo, formEditable)
            }
        }
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> {
                TYPE_HEADER
            }
            1 -> {
                TYPE_PROGRESS
            }
            2 -> {
                TYPE_LEARNING_RESULT
            }
            3 -> {
                TYPE_TEST
            }
            4 -> {
                TYPE_INFORMATION
            }
            5 -> {
                TYPE_APPROVAL
            }
            else -> {
                TYPE_HEADER
            }
        }
    }

    /**
     * View-type keys shared by getItemViewType and onCreateViewHolder; a new row type needs a
     * distinct value handled in both.
     */
    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_PROGRESS = 1
        const val TYPE_LEARNING_RESULT = 2
        const val TYPE_TEST = 4
        const val TYPE_INFORMATION = 5
        const val TYPE_APPROVAL = 6
    }
}
