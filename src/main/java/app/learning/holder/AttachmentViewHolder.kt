/*
 * Builds the attachment row of a learning result form. On construction it either collapses the row
 * to zero height or styles it and fills it with texts and colours from the data manager. When the
 * row is shown, the shared attachment adapter is set up with the result's upload list and placed
 * in the inner list. The upload button sends clicks to the upload listener along with the shared
 * form map. Whether the result shows a submit button decides whether the upload button appears and
 * which mode value the adapter gets.
 */
package app.learning.holder

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.files.AttachmentAdapter
import app.files.AttachmentAdapter.AttachmentListener
import app.learning.holder.LearningResultViewHolder.UploadFileListener
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.solvofen.LearningResult
import extensions.ViewStyler
import java.util.Locale

class AttachmentViewHolder(
    context: Context,
    itemView: View,
    val dataManager: DataManager,
    val learningResult: LearningResult,
    val formInfo: HashMap<String, Any>,
    val attachmentAdapter: AttachmentAdapter,
    val uploadFileListener: UploadFileListener,
    val attachmentListener: AttachmentListener,
    val attachmentClickListener: AttachmentAdapter.AttachmentClickListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Binding happens only here, so the row shows the learning result as it was when the holder
     * was created.
     */
    init {
        initVisibility()
    }

    fun initVisibility() {
        // Collapse the row when the form has no attachment field
        if (learningResult.answer_list.filter { it == "learning_result_attachment" }.isEmpty()) {
            // A zero height keeps the row in the list but lets it take no space, and nothing is
            // bound in this case.
            itemView.rootView.layoutParams.height = 0
        } else {
            bindViews()
        }
    }

    private fun isSubmitHidden(): Boolean = !learningResult.is_show_submit_button

    fun hideLimitMessage() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvLimited).visibility = View.GONE
    }

    /**
     * Styles the upload button, its label and its icon with the primary colour, then sets the
     * texts. The size limit shown is the literal "10 MB" text and is not checked here.
     */
    fun bindViews() {
        val root = itemView

        root.findViewById<LinearLayout>(ViewIds.btnUpload).apply {
            ViewStyler.setStroke(this, 2, dataManager.getPrimaryColor())
        }
        root.findViewById<TextViewCustom>(ViewIds.tvUpload).setTextColor(Color.parseColor(dataManager.getPrimaryColor()))
        root.findViewById<ImageView>(ViewIds.imgUpload).apply {
            ViewStyler.setTint(this, dataManager.getPrimaryColor())
        }
        root.findViewById<TextViewCustom>(ViewIds.tvMaxFileSize).text = "%s : %s".format(dataManager.getDict("maximum_upload_file_size"), "10 MB")
        root.findViewById<TextViewCustom>(ViewIds.tvLimited).text = dataManager.getDict("upload_file_is_too_large")
        root.findViewById<TextViewCustom>(ViewIds.tvAttachmentTitle).text = dataManager.getDict("learning_result_attachment").uppercase(Locale.getDefault())

        val hasAnswerKey = learningResult.answer_list.filter { it == "learning_result_attachment" }.isNotEmpty()

        // A required field gets a red star appended after the uppercased title.
        if (learningResult.require_answer_list.filter { it == "learning_result_attachment" }.isNotEmpty()) {
            val star = SpannableString("*")
            star.setSpan(ForegroundColorSpan(Color.parseColor(dataManager.getRedColor())), 0, star.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            root.findViewById<TextViewCustom>(ViewIds.tvAttachmentTitle).append(star)
        }

        // When bindViews is called from initVisibility the key is always present, so this branch
        // only matters if other code calls bindViews.
        if (!hasAnswerKey) {
            root.findViewById<ImageView>(ViewIds.imgAttachmentIcon).visibility = View.GONE
            root.findViewById<LinearLayout>(ViewIds.btnUpload).visibility = View.GONE
            root.findViewById<TextViewCustom>(ViewIds.tvMaxFileSize).visibility = View.GONE
            root.findViewById<RecyclerView>(ViewIds.rvAttachment).visibility = View.GONE
        } else {
            bindUploadList()
            setupRecyclerView()
        }

        // This runs after the visibility branch, so a hidden submit button also hides the upload
        // button even when the answer key is present.
        if (isSubmitHidden()) {
            root.findViewById<LinearLayout>(ViewIds.btnUpload).visibility = View.GONE
        }

        // The warning is hidden before each request. The listener then receives that same warning
        // view together with the form map.
        root.findViewById<LinearLayout>(ViewIds.btnUpload).setOnClickListener {
            root.findViewById<TextViewCustom>(ViewIds.tvLimited).visibility = View.GONE
            uploadFileListener.onUploadRequested(root.findViewById<TextViewCustom>(ViewIds.tvLimited), formInfo)
        }
    }

    private fun bindUploadList() {
        val root = itemView
        if (isSubmitHidden()) {
            // Passes mode 0 when submit is hidden and 1 otherwise. The listeners are attached
            // after setup.
            attachmentAdapter.setup(root.context, dataManager, learningResult.upload_list, 0)
        } else {
            attachmentAdapter.setup(root.context, dataManager, learningResult.upload_list, 1)
        }
        attachmentAdapter.setListeners(attachmentClickListener, attachmentListener)
    }

    private fun setupRecyclerView() {
        val root = itemView
        root.findViewById<RecyclerView>(ViewIds.rvAttachment).apply {
            layoutManager = LinearLayoutManager(root.context)
            adapter = attachmentAdapter
            // With nested scrolling off, the inner list does not scroll on its own inside the
            // outer list.
            isNestedScrollingEnabled = false
        }
    }
}
