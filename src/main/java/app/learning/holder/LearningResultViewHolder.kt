/*
 * Binds one learning-result row: it checks the result's answer_list for any of four section keys,
 * then either collapses the row to zero height or shows it with a title and a nested list. bind
 * must run first, because it fills the lateinit fields that initAdapter reads. initAdapter must
 * then run before setupRecyclerView, which attaches the adapter it builds. The nested
 * LearningResultAdapter gets the result data, the shared form map, the attachment adapter, the
 * read-only flag and the three listeners given to this holder. Answer edits, clears and upload
 * requests inside the row therefore reach the screen through the two interfaces declared here.
 */
package app.learning.holder

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.files.AttachmentAdapter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.solvofen.LearningResult
import com.talsazo.hrd.util.ViewDimens

/**
 * Creating the holder requires a Context that is an Activity, because the activity property casts
 * it at construction and fails otherwise.
 */
class LearningResultViewHolder(private val context: Context, itemView: View, dataManager: DataManager, private val uploadFileListener: UploadFileListener, private val attachmentListener: AttachmentAdapter.AttachmentClickListener, private val textChangeListener: TextChangeListener) : RecyclerView.ViewHolder(itemView) {

    lateinit var adapterAttachment: AttachmentAdapter
    lateinit var learningResult: LearningResult
    lateinit var adapter: LearningResultAdapter
    val dataManager: DataManager
    /**
     * The same map instance is handed on to the nested adapter in initAdapter, so whatever the
     * adapter does to it is seen by the caller that owns it.
     */
    lateinit var formInfo: HashMap<String, Any>
    /**
     * Only stored here and passed to the nested adapter, which decides what read-only means for
     * each item.
     */
    private var readOnly: Boolean = false
    private val activity = context as Activity

    init {
        this.dataManager = dataManager
    }

    fun bind(adapterAttachment: AttachmentAdapter, learningResult: LearningResult, formInfo: HashMap<String, Any>, readOnly: Boolean) {
        this.adapterAttachment = adapterAttachment
        this.learningResult = learningResult
        this.formInfo = formInfo
        this.readOnly = readOnly

        // An empty answer_list leaves all four flags false, so the row collapses.
        val answerList = learningResult.answer_list
        var isAttachmentShow = false
        var isCommentShow = false
        var isInstructorShow = false
        var isLearningStatusShow = false

        // Each of the four loops collects the entries equal to one key, and a non-empty result
        // sets that section's flag, so repeated keys count once. Example:
        // ["learning_result_comment"] sets only isCommentShow, and the row is shown.
        val showAttachmentList: java.util.ArrayList<String> = java.util.ArrayList()
        for (answers in answerList) {
            if (answers == "learning_result_attachment") {
                showAttachmentList.add(answers)
            }
        }
        if (showAttachmentList.size != 0) {
            isAttachmentShow = true
        }

        val showCommentList: java.util.ArrayList<String> = java.util.ArrayList()
        for (answers in answerList) {
            if (answers == "learning_result_comment") {
                showCommentList.add(answers)
            }
        }
        if (showCommentList.size != 0) {
            isCommentShow = true
        }

        val showInstructorList: java.util.ArrayList<String> = java.util.ArrayList()
        for (answers in answerList) {
            if (answers == "learning_result_instructor") {
                showInstructorList.add(answers)
            }
        }
        if (showInstructorList.size != 0) {
            isInstructorShow = true
        }

        val showLearningStatusList: java.util.ArrayList<String> = java.util.ArrayList()
        for (answers in answerList) {
            if (answers == "learning_result_learning_status") {
                showLearningStatusList.add(answers)
            }
        }
        if (showLearningStatusList.size != 0) {
            isLearningStatusShow = true
        }


        // Collapse the row when none of the result sections is configured
        if (!isAttachmentShow && !isCommentShow && !isInstructorShow && !isLearningStatusShow) {
            // The zero height is set on the root view's layout params. The other branch restores
            // a wrap-content height.
            this.itemView.rootView.layoutParams.height = 0
        }else {
            // Holders are reused across rows, so this reset is needed: a holder collapsed for an
            // earlier row would otherwise keep its zero height.
            this.itemView.rootView.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            setupTitle()
            // A fresh adapter is built on every bind, so a reused holder never shows the previous
            // row's items or listeners.
            initAdapter()
            setupRecyclerView()
        }
    }

    fun initAdapter() {
        adapter = LearningResultAdapter()
        // setData is called before setListeners.
        adapter.setData(context, dataManager,learningResult, formInfo, adapterAttachment, readOnly)
        adapter.setListeners(textChangeListener, uploadFileListener, attachmentListener)
    }

    fun setupRecyclerView() {
        // A new LinearLayoutManager is set on each bind along with the new adapter.
        itemView.findViewById<RecyclerView>(ViewIds.rvItem).layoutManager = LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(ViewIds.rvItem).adapter = adapter
    }

    fun setupTitle() {
        // The title text comes from the data manager's dictionary under the key "learning_result".
        itemView.findViewById<TextViewCustom>(ViewIds.tvLearningResultTitle).text = dataManager.getDict("learning_result")
        // Fresh match-parent by wrap-content params are built here and passed with 8, 0, 8, 0 to
        // setMargins2 for the nested list, rather than reusing that view's current params.
        val linearLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        ViewDimens.instance.setMargins2(itemView.context, linearLayoutParams, 8, 0, 8, 0, itemView.findViewById<RecyclerView>(ViewIds.rvItem))
    }

    /**
     * Implemented by the caller and forwarded through initAdapter to the nested adapter; this
     * holder never calls these methods itself.
     */
    interface UploadFileListener {
        fun onUploadRequested(textView: TextView, answers: HashMap<String, Any>)
        fun onFileSelected(requestCode: Int, name: String, path: String)
        fun onUploadCancelled()
    }

    /**
     * Reaches the nested adapter the same way as UploadFileListener; each callback carries the
     * answer map for the affected item.
     */
    interface TextChangeListener {
        fun onAnswerChanged(answers: HashMap<String, Any>)
        fun onAnswerCleared(answers: HashMap<String, Any>)
    }

}
