/*
 * Drives the learning result form as a list with one row per entry in the result's answer list,
 * plus a final submit row. Each row's holder binds itself in its constructor, so onBindViewHolder
 * does nothing and the adapter keeps a reference to the last holder created of each type. setData
 * and setListeners must both run before the list creates any holder, because onCreateViewHolder
 * reads the lateinit fields. The adapter also acts as the submit and attachment listener for its
 * holders. It gathers status, instructor and comment from them on submit and passes attachment
 * count changes to the comment and submit rows.
 */
package app.learning.holder

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.files.AttachmentAdapter
import app.files.AttachmentAdapter.AttachmentListener
import app.learning.holder.AttachmentSubmitHolder.SubmitListener
import app.learning.holder.LearningResultViewHolder.TextChangeListener
import app.learning.holder.LearningResultViewHolder.UploadFileListener
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.solvofen.LearningResult
import extensions.ViewInflater

class LearningResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SubmitListener, AttachmentListener {

    companion object {
        private const val TYPE_RADIO = 0
        private const val TYPE_INSTRUCTOR = 1
        private const val TYPE_ATTACHMENT = 2
        private const val TYPE_COMMENT = 3
        private const val TYPE_SUBMIT = 4
    }

    private lateinit var dataManager: DataManager
    private lateinit var learningResult: LearningResult
    private lateinit var formInfo: HashMap<String, Any>
    private lateinit var attachmentAdapter: AttachmentAdapter
    private lateinit var textChangeListener: TextChangeListener
    private lateinit var uploadFileListener: UploadFileListener
    private lateinit var attachmentClickListener: AttachmentAdapter.AttachmentClickListener

    /**
     * Only one holder is kept per type, so if two rows share a type, the later one replaces the
     * earlier.
     */
    private var radioHolder: LearningStatusHolder? = null
    private var instructorHolder: InstructorViewHolder? = null
    private var noteHolder: LearningCommentHolder? = null
    private var attachmentHolder: AttachmentViewHolder? = null
    private var submitHolder: AttachmentSubmitHolder? = null

    /**
     * Passed to the submit holder only when that holder is created.
     */
    private var submitEnabled: Boolean = false
    private var itemCount: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_RADIO -> ViewInflater.inflate(parent, R.layout.vh_public_request_learning_result_radio)
            .let { view -> LearningStatusHolder(parent.context, view, dataManager, learningResult, formInfo, uploadFileListener) }
            .also { holder -> radioHolder = holder }
        TYPE_INSTRUCTOR -> ViewInflater.inflate(parent, R.layout.vh_public_request_learning_instructor)
            .let { view -> InstructorViewHolder(parent.context, view, dataManager, learningResult, formInfo, textChangeListener) }
            .also { holder -> instructorHolder = holder }
        TYPE_ATTACHMENT -> ViewInflater.inflate(parent, R.layout.vh_public_request_learning_result_attachment)
            .let { view -> AttachmentViewHolder(parent.context, view, dataManager, learningResult, formInfo, attachmentAdapter, uploadFileListener, this, attachmentClickListener) }
            .also { holder -> attachmentHolder = holder }
        TYPE_COMMENT -> ViewInflater.inflate(parent, R.layout.vh_public_request_learning_result_note)
            .let { view -> LearningCommentHolder(parent.context, view, dataManager, learningResult, formInfo, textChangeListener) }
            .also { holder -> noteHolder = holder }
        else -> ViewInflater.inflate(parent, R.layout.vh_public_request_learning_result_submit)
            .let { view -> AttachmentSubmitHolder(parent.context, view, dataManager, learningResult, formInfo, uploadFileListener, this, submitEnabled) }
            .also { holder -> submitHolder = holder }
    }

    /**
     * Left empty because holders bind in their constructors, so a reused holder keeps the content
     * it was built with.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit

    fun setData(context: Context, dataManager: DataManager, learningResult: LearningResult, formInfo: HashMap<String, Any>, attachmentAdapter: AttachmentAdapter, submitEnabled: Boolean) {
        val activity = context as Activity
        this.dataManager = dataManager
        this.learningResult = learningResult
        this.formInfo = formInfo
        this.attachmentAdapter = attachmentAdapter
        this.submitEnabled = submitEnabled
        // One row per answer field plus the trailing submit row
        this.itemCount = learningResult.answer_list.size + 1
    }

    fun setListeners(textChangeListener: TextChangeListener, uploadFileListener: UploadFileListener, attachmentClickListener: AttachmentAdapter.AttachmentClickListener) {
        this.textChangeListener = textChangeListener
        this.uploadFileListener = uploadFileListener
        this.attachmentClickListener = attachmentClickListener
    }

    /**
     * Called back through this adapter in its listener role, and clears the attachment row's
     * too-large message.
     */
    override fun onClear() {
        attachmentHolder?.hideLimitMessage()
    }

    /**
     * When attachments are present, the comment container is shown and the submit buttons are
     * enabled. With none, they are hidden and disabled.
     */
    override fun onAttachmentCountChanged(hasItems: Boolean) {
        noteHolder?.setContainerVisible(hasItems)
        submitHolder?.setButtonsEnabled(hasItems)
    }

    override fun onSubmit() {
        attachmentHolder?.hideLimitMessage()
        // Missing rows fall back to status 0 and empty texts, so submit still goes through when a
        // field is absent from the answer list.
        val status = radioHolder?.getLearningStatus() ?: 0
        val instructor = instructorHolder?.getInstructorText() ?: ""
        val comment = noteHolder?.getCommentText() ?: ""
        uploadFileListener.onFileSelected(status, instructor, comment)
    }

    override fun getItemViewType(position: Int): Int {
        // This is checked first because the submit position is one past the last answer index. For
        // example, 3 answers give 4 rows, and position 3 is the submit row.
        if (position == itemCount - 1) return TYPE_SUBMIT

        // Any key other than the three listed, including an unknown one, becomes a radio status
        // row.
        return when (learningResult.answer_list[position]) {
            "learning_result_comment" -> TYPE_COMMENT
            "learning_result_instructor" -> TYPE_INSTRUCTOR
            "learning_result_attachment" -> TYPE_ATTACHMENT
            else -> TYPE_RADIO
        }
    }

    override fun getItemCount(): Int = itemCount
}
