/*
 * Renders one file-upload question inside a RecyclerView list, bound either from a form question
 * through bindQuestion or from a survey section through bindSurveySection. Both bind paths set
 * mQuestionForm first, then append the required mark, wire the click handlers and restore the
 * upload state from the shared formAnswer map. The holder does not upload or delete anything
 * itself: it passes the question id and its own views to UploadFileListener, so the listener can
 * toggle progress and file rows. Only bindQuestion sets uploadMode, and mode 1 treats the stored
 * answer as an uploaded-file record.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.uploadfile

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.survey.SurveySection
import com.google.gson.Gson

import extensions.iconView
import extensions.setColorFilter
import extensions.setTextColor

import kotlinx.android.synthetic.main.item_upload_file.view.*
import timber.log.Timber

class UploadFileViewHolder(
    context: Context,
    itemView: View,
    mDataManager: DataManager,
    val formAnswer: HashMap<String, String>,
    val uploadFileListener: UploadFileListener,
    val fileNameListener: FileNameListener? = null
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set by both bind methods. Reading it earlier, for example through a click or
     * bindUploadState, throws UninitializedPropertyAccessException.
     */
    lateinit var mQuestionForm: BaseQuestion
    /**
     * Written only in bindQuestion. The value 1 selects the uploaded-file behaviour in the click
     * handlers and in bindUploadState.
     */
    var uploadMode = 0
        private set
    val dataManager = mDataManager
    /**
     * Holds the stored record's id truncated by toInt, so 12.0 becomes 12. It is sent as the
     * position argument of onFileNameEntered.
     */
    var uploadedId = 0

    companion object

    interface UploadFileListener {
        fun startUpload(
            id: String,
            uploadedQuestion: QuestionUpload,
            layoutNoUpload: RelativeLayout,
            pbUpload: ProgressBar,
            layoutUpload: RelativeLayout
        )

        fun cancelUpload(
            questionId: String,
            layoutNoUpload: RelativeLayout,
            pbUpload: ProgressBar,
            layoutUpload: RelativeLayout,
            tvFileName: TextView
        )

        fun deleteUploadedFile(questionId: String)

        fun onFileRemoved(questionId: String)

        fun saveAnswer(questionId: String, answer: String?)
    }

    interface FileNameListener {
        fun onFileNameEntered(position: Int, name: String)
    }

    @Keep
    data class QuestionUpload(val file: String, val id: Double)

    fun bindQuestion(mQuestionForm: BaseQuestion, mode: Int, number: Int = 1, checkEditable: Boolean = true) {
        this.mQuestionForm = mQuestionForm
        this.uploadMode = mode
        itemView.tvQuestionTitle.text = mQuestionForm.name

        if (mode == 1) {
            itemView.tvQuestionNumber.setTextColor(dataManager.primaryColor)
            // For number 3 this yields the dictionary word for "question" followed by " 3 : ".
            itemView.tvQuestionNumber.text = String.format("%s %d : ", dataManager.getDict("question"), number)
            itemView.tvQuestionNumber.visibility = View.VISIBLE

            itemView.iconImage.iconView(R.drawable.ic_v2_document)
            itemView.iconImage.setColorFilter(dataManager.primaryColor)
            if (mQuestionForm.is_editable == true)
                itemView.btnRemoveDocument.visibility = View.VISIBLE
        }
        /**
         * Runs after the title text is set, because it appends the star to that text.
         */
        appendRequiredMark()

        bindUploadState()
        setClickListeners()

        if (mode == 1) {
            // Controls are hidden when checkEditable is false or when is_editable is explicitly
            // false. A null is_editable leaves them visible.
            if (checkEditable.not() || (checkEditable && mQuestionForm.is_editable == false))
                hideControls()
        }

    }

    fun bindSurveySection(mSurveySection: SurveySection, index: Int) {
        // The !! throws if question_list is null, and index must lie inside the list.
        this.mQuestionForm = mSurveySection.question_list!![index]
        // For index 1 in a five-question section this reads as "question 2/5".
        itemView.tvQuestionTitle.text =
                String.format("%s %d/%d", dataManager.getDict("question"), index + 1, mSurveySection.question_list.size)
        itemView.tvQuestionName.text = mQuestionForm.name
        itemView.tvQuestionName.visibility = View.VISIBLE

        appendRequiredMark()
        setClickListeners()

        bindUploadState()

    }

    private fun hideControls() {
        itemView.btnUpload.visibility = View.GONE
        itemView.layoutUploadStaff.visibility = View.GONE
        itemView.btnRemoveDocument.visibility = View.GONE
    }

    fun setClickListeners() {
        // The button passes its progress, upload and file-name views to cancelUpload so the
        // listener can change their state.
        itemView.btnUpload.setOnClickListener {
            uploadFileListener.cancelUpload(
                mQuestionForm.id.toString(),
                itemView.layoutProgress,
                itemView.uploadProgressBar,
                itemView.layoutUpload,
                itemView.tvImageName
            )
        }

        itemView.btnRemoveDocument.setOnClickListener {
            // In mode 1 deletion is left to the listener. Otherwise the file row is hidden here
            // and the answer is cleared by saving null.
            if (uploadMode == 1) {
                uploadFileListener.deleteUploadedFile(mQuestionForm.id.toString())

            } else {
                itemView.layoutUpload.visibility = View.GONE
                uploadFileListener.saveAnswer(mQuestionForm.id.toString(), null)
            }
        }
        itemView.layoutUpload.setOnClickListener {
            // Tapping the file row reports only in mode 1, sending uploadedId and the displayed
            // file name.
            if (uploadMode == 1) {
                fileNameListener?.onFileNameEntered(uploadedId, itemView.tvImageName.text.toString())
            }
        }
    }

    fun appendRequiredMark() {
        // Only an explicit false adds the star. A null is_optional leaves the title unmarked.
        if (mQuestionForm.is_optional == false) {
            val spannableString = SpannableString("*")
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor(dataManager.redColor)), 0,
                spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            itemView.tvQuestionTitle.append(spannableString)
        }
    }

    fun bindUploadState() {
        itemView.btnUpload.setTextColor(dataManager.primaryColor)
        itemView.tvLimitFileSize.text =
                String.format(
                    "%s %d%s",
                    itemView.context.getString(R.string.limit_at),
                    dataManager.limitUploadFileSize / 1000000,
                    itemView.context.getString(R.string.mega_byte)
                )
        itemView.iconImage.setColorFilter(Color.parseColor(dataManager.primaryColor))

        // Map keys are unique, so at most one entry matches: the one keyed by this question's id
        // with a non-null value.
        for (answer in formAnswer.keys.asSequence().filter { it == mQuestionForm.id.toString() && formAnswer[it] != null }) {
            if (uploadMode == 1) {
                // In mode 1 the stored answer describes an uploaded file
                val json = Gson().toJson(formAnswer[answer])
                Timber.d("json is $json")
                // The stored value is serialized to JSON and then parsed back into QuestionUpload.
                val uploadedQuestion = Gson().fromJson(json, QuestionUpload::class.java)

                // The listener receives the parsed record together with the progress and file
                // views, so it can restore the display.
                uploadFileListener.startUpload(
                    mQuestionForm.id.toString(), uploadedQuestion,
                    itemView.layoutProgress, itemView.uploadProgressBar, itemView.layoutUpload
                )

                itemView.tvImageName.text = uploadedQuestion.file
                uploadedId = uploadedQuestion.id.toInt()

                itemView.layoutUpload.visibility = View.VISIBLE
            } else {
                // Outside mode 1 the file row appears only when the stored answer has non-blank
                // text.
                if (!formAnswer[answer].isNullOrBlank())
                    itemView.layoutUpload.visibility = View.VISIBLE
            }
        }
    }
}
