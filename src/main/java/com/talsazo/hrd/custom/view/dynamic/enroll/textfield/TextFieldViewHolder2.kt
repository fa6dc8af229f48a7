/*
 * Fills one recycler row that asks a question with a free-text answer. bind styles the labels and
 * the input by questionType: 1 numbers the question, and 2 translates the label through
 * dataManager and sets a hint, a length limit and an input type. bindSection instead numbers the
 * question within a SurveySection. Both then run the same three steps in order: mark required
 * questions with a red asterisk, attach one TextWatcher that reports each edit to listener, and
 * reload any stored answer from formAnswers, keyed by question.key for type 2 and by question.id
 * otherwise.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.textfield

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.R
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.survey.SurveySection
import extensions.applyColor

class TextFieldViewHolder2(
    context: Context,
    itemView: View,
    mDataManager: DataManager,
    formAnswer: HashMap<String, String>,
    textFieldChangeListener: TextAnswerListener
) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Chooses both the label layout in bind and the answer key: 2 uses question.key, and any other
     * value uses question.id.
     */
    private var questionType = 0
    /**
     * Answers already given, keyed the same way as the listener reports them; restoreAnswer only
     * reads this map.
     */
    val formAnswers: HashMap<String, String> = formAnswer

    val dataManager = mDataManager

    /**
     * Set by bind or bindSection; the watcher and the helper methods read it, so they must not run
     * before one of those.
     */
    lateinit var question: BaseQuestion
    val listener: TextAnswerListener = textFieldChangeListener
    /**
     * Kept so the next bind can detach the watcher attached by the previous one.
     */
    private var currentTextWatcher: TextWatcher? = null

    fun bind(
        question: BaseQuestion,
        questionType: Int,
        questionNumber: Int = 1,
        allowEdit: Boolean = true
    ) {
        this.question = question
        this.questionType = questionType
        when (questionType) {
            1 -> {
                itemView.findViewById<TextViewCustom>(R.id.tvQuestion).text = question.name
                itemView.findViewById<TextViewCustom>(R.id.tvQuestionNumber).applyColor(dataManager.primaryColor)
                itemView.findViewById<TextViewCustom>(R.id.tvQuestionNumber).text =
                    String.format("%s %d : ", dataManager.getDict("question"), questionNumber)
                itemView.findViewById<TextViewCustom>(R.id.tvQuestionNumber).visibility = View.VISIBLE
            }
            2 -> {
                itemView.findViewById<TextViewCustom>(R.id.tvQuestion).text = dataManager.getDict(question.name)
                itemView.findViewById<EditTextCustom>(R.id.etAnswer).hint = dataManager.getDict("input_xx")
                    .format(dataManager.getDict(question.placeholder ?: ""))
                // Clears any length limit left by an earlier question bound to this recycled row
                // before the new limit, if any, is applied.
                itemView.findViewById<EditTextCustom>(R.id.etAnswer).filters = arrayOf()
                // With max_length 50, for example, the field stops accepting input after 50
                // characters.
                question.max_length?.toInt()?.let {
                    itemView.findViewById<EditTextCustom>(R.id.etAnswer).filters = arrayOf(
                        InputFilter.LengthFilter(
                            it
                        )
                    )
                }
                when (question.key) {
                    "email" -> {
                        itemView.findViewById<EditTextCustom>(R.id.etAnswer).inputType =
                            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    }
                    "password", "confirm_password" ->
                        itemView.findViewById<EditTextCustom>(R.id.etAnswer).transformationMethod = PasswordTransformationMethod()
                    else -> {
                        itemView.findViewById<EditTextCustom>(R.id.etAnswer).inputType = InputType.TYPE_CLASS_TEXT
                    }

                }
            }
            else -> {
                itemView.findViewById<TextViewCustom>(R.id.tvQuestion).text = question.name
            }
        }

        // showRequiredMark appends to the label just set above, so it must follow the label
        // assignment.
        showRequiredMark()
        addTextWatcher()
        // Because the watcher is already attached, the setText calls in restoreAnswer also reach
        // the listener: first null for the cleared field, then the stored value if there is one.
        restoreAnswer()
        // Type 1 is read-only when allowEdit is false or is_editable is exactly false; a null
        // is_editable leaves it editable. The read-only copy is taken after restoreAnswer, so it
        // shows the stored answer.
        if (questionType == 1 && (!allowEdit || (allowEdit && question.is_editable == false))) showReadOnlyAnswer()
        else if (questionType == 1) {
            itemView.findViewById<LinearLayout>(R.id.llTextAnswer).visibility = View.GONE
            itemView.findViewById<EditTextCustom>(R.id.etAnswer).visibility = View.VISIBLE
        }
    }

    /**
     * Does not change questionType, so the answer key follows the value left by the last bind,
     * which is 0 on a new holder and so selects question.id.
     */
    fun bindSection(section: SurveySection, index: Int) {
        // Throws if question_list is null or index is out of range; index 0 of a five-question
        // list is shown as question 1/5.
        question = section.question_list!![index]
        itemView.findViewById<TextViewCustom>(R.id.tvQuestion).text = String.format("%s %d/%d", dataManager.getDict("question"),
            index+1,
            section.question_list.size)
        itemView.findViewById<TextViewCustom>(R.id.tv_QuestionName).text = question.name
        itemView.findViewById<TextViewCustom>(R.id.tv_QuestionName).visibility = View.VISIBLE

        showRequiredMark()
        addTextWatcher()
        restoreAnswer()
    }

    private fun showReadOnlyAnswer() {
        itemView.findViewById<LinearLayout>(R.id.llTextAnswer).visibility = View.VISIBLE
        itemView.findViewById<EditTextCustom>(R.id.etAnswer).visibility = View.GONE
        // Copies whatever etAnswer holds at this moment; later edits to etAnswer are not mirrored
        // here.
        itemView.findViewById<TextViewCustom>(R.id.tvTextAnswer).text = itemView.findViewById<EditTextCustom>(R.id.etAnswer).text.toString()
    }


    fun addTextWatcher() {
        currentTextWatcher?.let {
            itemView.findViewById<EditTextCustom>(R.id.etAnswer).removeTextChangedListener(it)
        }
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // The key is computed on each change from the current question and questionType, so
            // the same watcher follows later rebinds. An empty field is reported as null rather
            // than as an empty string.
            override fun afterTextChanged(s: Editable) {
                val key = when(questionType) {
                    2 -> question.key!!
                    else -> question.id.toString()
                }
                if (s.toString().isEmpty()) {
                    listener.onValueChanged2(key, null)
                } else {
                    listener.onValueChanged2(key, s.toString())
                }
            }
        }

        itemView.findViewById<EditTextCustom>(R.id.etAnswer).addTextChangedListener(textWatcher)
        currentTextWatcher = textWatcher
    }

    /**
     * Appends rather than replaces, so it relies on the caller having just set the text of
     * tvQuestion; a question counts as required when is_optional is false.
     */
    fun showRequiredMark() {
        if (!question.is_optional) {
            val spannableString = SpannableString("*")
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor(dataManager.redColor)),
                0,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            itemView.findViewById<TextViewCustom>(R.id.tvQuestion).append(spannableString)
        }

    }

    fun restoreAnswer() {
        // answer map
        itemView.findViewById<EditTextCustom>(R.id.etAnswer).setText("")
        // formAnswers is a HashMap, so at most one key can match; for a type 2 question with id 7
        // and key "email", only the "email" entry is used.
        formAnswers.keys.filter {
            val key = when(questionType) {
                2 -> question.key!!
                else -> question.id.toString()
            }
            it == key
        }.forEach {
            itemView.findViewById<EditTextCustom>(R.id.etAnswer).setText(formAnswers[it])
        }
    }

    interface TextAnswerListener {
        fun onValueChanged2(questionId: String, value: String?)
    }

    companion object
}
