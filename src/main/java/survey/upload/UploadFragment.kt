/*
 * Builds a RecyclerView page from one survey section and sends each question's answer outward.
 * newInstance packs the section and the earlier answers into arguments. onCreate unpacks them, and
 * onViewCreated gives both to a SurveyFormAdapter, with the fragment as every one of its
 * listeners. Every answer callback ends in putAnswer, which talks to the single
 * AnswerValidationListener that the companion object keeps for all pages.
 */
package survey.upload

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import java.lang.ref.WeakReference
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.survey.adapter.SurveyFormAdapter
import app.survey.rating.RatingQuestionHolder
import app.survey.scale.SurveyScaleViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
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
import com.talsazo.hrd.data.model.response.success.survey.SurveySection

/**
 * One page of SurveyFormActivity: the questions of one survey section. Every answer is passed to
 * the listener bound with bindUpdateAnswer under the question's key; the host is told through
 * UploadStatusListener when a file question starts an upload.
 */
class UploadFragment : BaseFragment(),
    SurveyScaleViewHolder.ScaleClickListener,
    RadioQuestionViewHolder.RadioClickListener,
    QuestionViewHolder.OnAnswerChangedListener,
    TextAreaViewHolder.TextAreaChangeListener,
    TextFieldViewHolder2.TextAnswerListener,
    TextFieldViewHolder.TextFieldChangeListener,
    NumberFieldViewHolder.NumberFieldChangeListener,
    RatingQuestionHolder.RatingClickListener,
    DropdownQuestionViewHolder.DropdownChangeListener,
    DateTimeFieldViewHolder.DateTimeFieldChangeListener,
    DateFieldViewHolder.DateFieldChangeListener,
    TimeFieldViewHolder.TimeAnswerListener,
    UploadFileViewHolder.UploadFileListener {

    /**
     * The hosting context implements this; onAttach picks it up by a cast, and startUpload calls
     * onUploadBegin on it.
     */
    interface UploadStatusListener {
        fun onUploadBegin()
    }

    /**
     * One receiver serves every page. putAnswer stores a value under a question key, and null
     * means the answer was cleared by a file cancel, delete or remove.
     */
    interface AnswerValidationListener {
        fun putAnswer(key: String, value: Any?)

        /** Checks the page's required answers after each change (the form enables its next button). */
        fun saveAnswers()
    }

    companion object {
        private const val ARGS_SURVEY_SECTION = "ARGS_SURVEY_SECTION"
        private const val ARGS_ANSWERS = "ARGS_ANSWERS"

        /**
         * Kept in the companion, so every UploadFragment shares it and each bindUpdateAnswer
         * replaces the one before. Because it is weak, once the listener is collected answers are
         * dropped without any error.
         */
        private var answerListener: WeakReference<AnswerValidationListener>? = null

        /**
         * This is the only way to build a page that onCreate can read: without the section
         * argument, the !! in onCreate throws.
         */
        fun newInstance(surveySection: SurveySection, answers: HashMap<String, Any?>): UploadFragment {
            val args = Bundle()
            args.putParcelable(ARGS_SURVEY_SECTION, surveySection)
            args.putSerializable(ARGS_ANSWERS, answers)
            val fragment = UploadFragment()
            fragment.arguments = args
            return fragment
        }

        /** Every page hands its answers to this listener. */
        fun bindUpdateAnswer(listener: AnswerValidationListener) {
            answerListener = WeakReference(listener)
        }
    }

    private lateinit var surveySection: SurveySection
    /**
     * Holds the answers shown when the view is built, as strings. putAnswer never writes here, so
     * it holds only what came in through the arguments.
     */
    private val formAnswer = HashMap<String, String>()
    private var uploadStatusListener: UploadStatusListener? = null
    private val adapter = SurveyFormAdapter()

    override fun getLayoutResId(): Int = R.layout.view_nest_recyclerview

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement UploadStatusListener leaves this null, and upload starts
        // then go unreported.
        uploadStatusListener = context as? UploadStatusListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
        // The section must be in the arguments or the !! throws. The answers that follow are kept
        // as their toString() values, so a list answer of "3" and "5" is shown as the text "[3,
        // 5]".
        surveySection = requireArguments().getParcelable(ARGS_SURVEY_SECTION)!!
        // Answers already given are shown again; unanswered (null) entries are left out.
        @Suppress("UNCHECKED_CAST")
        (requireArguments().getSerializable(ARGS_ANSWERS) as HashMap<String, Any?>?)?.forEach { (key, value) ->
            if (value != null) formAnswer[key] = value.toString()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Data goes in before the listeners and before the adapter is attached, so the first
        // layout pass already has the questions and prefilled answers.
        adapter.updateData(hostActivity, dataManagerUtils.dataManager, surveySection.question_list, formAnswer, surveySection)
        // The fragment fills all 13 listener slots, one for each question-type interface it
        // implements, so every question type reports back here.
        adapter.setListeners(this, this, this, this, this, this, this, this, this, this, this, this, this)
        val recyclerView = view.findViewById<RecyclerView>(ViewIds.rvQuestionList)
        recyclerView.layoutManager = LinearLayoutManager(hostActivity)
        // Nested scrolling is off, so this list does not take part in its parent's nested scroll.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
    }

    /**
     * A null key is ignored. Otherwise the value is stored first and saveAnswers runs after it, so
     * the required-answer check sees the change just made.
     */
    private fun putAnswer(key: String?, value: Any?) {
        if (key != null) {
            answerListener?.get()?.putAnswer(key, value)
            answerListener?.get()?.saveAnswers()
        }
    }

    /**
     * The callbacks below pass the question id and answer on unchanged, and a null answer is
     * forwarded as null rather than skipped.
     */
    override fun onScaleSelected(questionId: String?, answer: String?) = putAnswer(questionId, answer)

    override fun onAnswerSelected(questionId: String, choiceId: String) = putAnswer(questionId, choiceId)

    /**
     * A multi-choice answer goes on as the whole list, not joined into one string.
     */
    override fun onAnswerChanged(id: String, value: ArrayList<String>?) = putAnswer(id, value)

    override fun onAnswerChanged2(key: String?, answer: String?) = putAnswer(key, answer)

    override fun onValueChanged2(questionId: String, value: String?) = putAnswer(questionId, value)

    override fun onValueChanged(key: String, value: String?) = putAnswer(key, value)

    override fun onRatingSelected(questionId: String, rating: String) = putAnswer(questionId, rating)

    override fun onFieldChanged(key: String, value: String) = putAnswer(key, value)

    override fun onDateTimeChanged(key: String, value: String?) = putAnswer(key, value)

    override fun onAnswerChanged(questionId: String, value: String?) = putAnswer(questionId, value)

    override fun startUpload(
        id: String,
        uploadedQuestion: UploadFileViewHolder.QuestionUpload,
        layoutNoUpload: RelativeLayout,
        pbUpload: ProgressBar,
        layoutUpload: RelativeLayout
    ) {
        // Records no answer; it only tells the host that an upload has begun.
        uploadStatusListener?.onUploadBegin()
    }

    /**
     * Cancelling, deleting or removing a file clears the question's answer by storing null.
     */
    override fun cancelUpload(
        questionId: String,
        layoutNoUpload: RelativeLayout,
        pbUpload: ProgressBar,
        layoutUpload: RelativeLayout,
        tvFileName: TextView
    ) = putAnswer(questionId, null)

    override fun deleteUploadedFile(questionId: String) = putAnswer(questionId, null)

    override fun onFileRemoved(questionId: String) = putAnswer(questionId, null)

    override fun saveAnswer(questionId: String, answer: String?) = putAnswer(questionId, answer)
}
