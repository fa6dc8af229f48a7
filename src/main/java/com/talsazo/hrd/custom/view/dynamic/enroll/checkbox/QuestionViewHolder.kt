/*
 * Binds one multiple-choice question to a list row. It sets the question heading, marks required
 * questions with a red asterisk, and builds one CheckBox per choice. Checked state is restored
 * from formAnswer using the question id. Each later check or uncheck updates selectedCount and
 * selectedValues and reports the whole selection through OnAnswerChangedListener.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.checkbox

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.survey.SurveySection
import com.talsazo.hrd.util.FontProvider
import extensions.ViewStyler

/**
 * formAnswer maps question ids to saved choice-id lists and is only read here; changes go out
 * through checkChangeListener.
 */
class QuestionViewHolder(val context: Context, itemView: View, val mDataManager: DataManager, val formAnswer: HashMap<String, String>, val checkChangeListener: OnAnswerChangedListener) : RecyclerView.ViewHolder(itemView) {
    lateinit var questionForm: BaseQuestion
    /**
     * Number of boxes currently checked, compared against max_select to cap new checks.
     */
    private var selectedCount: Int = 0
    private var answersLoaded = false
    private var questionType: Int = 0
    /**
     * Text of restored checked choices, one per line; only filled for type 1 and shown by
     * showSelectedText.
     */
    private var selectedText = ""
    private var showResult = true

    /**
     * Choice ids, as strings, of the checked boxes; this list is what the listener receives.
     */
    private var selectedValues = ArrayList<String>()


    /**
     * type picks the heading style: 1 adds a numbered, primary-coloured label such as "<question>
     * 3 : ", 2 looks the name up with getDict, and other values show the name as is.
     */
    fun bindQuestion(mQuestionForm: BaseQuestion, type: Int, number: Int = 1, show: Boolean = true) {
        this.questionForm = mQuestionForm
        this.questionType = type
        this.showResult = show
        when (questionType) {
            1 -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestion).text = mQuestionForm.name
                ViewStyler.applyTextColor(itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber), mDataManager.primaryColor)
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).text = "%s %d : ".format(mDataManager.getDict("question"), number)
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).visibility = View.VISIBLE
            }
            2 -> itemView.findViewById<TextViewCustom>(ViewIds.tvQuestion).text = mDataManager.getDict(mQuestionForm.name)
            else -> itemView.findViewById<TextViewCustom>(ViewIds.tvQuestion).text = mQuestionForm.name
        }
        // Must run after the heading text is set, since assigning text would drop the asterisk.
        appendRequiredMark()
        if (!answersLoaded) {
            renderChoices()
        }
    }

    /**
     * position is zero-based, so position 2 in a list of 10 reads "<question> 3/10"; question_list
     * must not be null.
     */
    fun bindSection(mSurveySection: SurveySection, position: Int) {
        questionForm = mSurveySection.question_list!![position]

        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestion).text = "%s %d/%d".format(mDataManager.getDict("question"), position + 1, mSurveySection.question_list.size)
        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionName).text = questionForm.name
        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionName).visibility = View.VISIBLE

        appendRequiredMark()
        if (!answersLoaded) {
            renderChoices()
        }
    }

    /**
     * Rebuilds the choice boxes from scratch and resets the tallies, so repeated calls do not
     * stack views or counts.
     */
    fun renderChoices() {
        val arrayList = questionForm.choice_list ?: ArrayList()
        itemView.findViewById<LinearLayout>(ViewIds.layoutChoice).removeAllViews()
        selectedCount = 0
        selectedText = ""
        selectedValues = ArrayList()

        for (choice in arrayList) {
            val button = CheckBox(context)
            val question = choice.name
            // A choice without an id throws here, because the id becomes both the view id and the
            // tag used to match saved answers.
            val choiceId = choice.id!!

            ViewStyler.applyButtonTint(button, mDataManager.primaryColor)
            button.text = question
            button.id = choiceId
            button.tag = choiceId

            button.typeface = FontProvider.loadHeaderFont(context)
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.text_14))

            // Non-editable type 1 questions show their choices disabled and gray.
            if (questionType == 1 && questionForm.is_editable == false) {
                button.isEnabled = false
                ViewStyler.applyTextColorRes(button, R.color.gray)
            }

            // Only the entry whose key equals this question's id and whose value is non-null is
            // used.
            for (key in formAnswer.keys.asSequence().filter { it == questionForm.id.toString() && formAnswer[it] != null }) {

                if (questionType == 1) {
                    // Type 1 answers are stored as numbers, so 5.0 becomes "5" to match the tag
                    // string.
                    selectedValues = (formAnswer[key] as ArrayList<Double>).mapTo(ArrayList<String>()) { it.toInt().toString() }

                    for (i in selectedValues.indices) {
                        if (button.tag.toString() == selectedValues[i]) {
                            button.isChecked = true
                            selectedCount++
                            selectedText += "%s \n".format(button.text)
                        }
                    }

                } else {
                    // For other types the stored list itself becomes selectedValues, so later
                    // check changes modify formAnswer's list directly.
                    selectedValues = formAnswer[key] as ArrayList<String>
                    for (i in selectedValues.indices) {
                        if (button.tag.toString() == selectedValues[i]) {
                            button.isChecked = true
                            selectedCount++
                        }
                    }
                }
            }

            itemView.findViewById<LinearLayout>(ViewIds.layoutChoice).addView(button)
            // The listener is attached only after restoring isChecked, so restoring saved answers
            // does not trigger onChoiceChecked.
            button.setOnCheckedChangeListener(checkedChangeListener)

            // When results are hidden or editing is off, the choices are replaced by the text
            // summary.
            if (questionType == 1 && (!showResult || questionForm.is_editable == false)) {
                showSelectedText()
            }
        }
    }

    private fun onChoiceChecked(buttonView: CompoundButton, isChecked: Boolean) {
        // Once selectedCount equals max_select, a new check is undone on the spot.
        if (selectedCount == questionForm.max_select && isChecked) {
            buttonView.isChecked = false
        } else if (isChecked) {
            selectedCount++

            selectedValues.remove(buttonView.tag.toString())
            // Removing first keeps each id in the list at most once.
            selectedValues.add(buttonView.tag.toString())

        } else {
            selectedCount--

            selectedValues.indices
                    .filter { buttonView.tag.toString() == selectedValues[it] }
                    .forEach { selectedValues.removeAt(it) }
        }
        // An empty selection is reported as null rather than as an empty list.
        if (selectedValues.size == 0) {
            checkChangeListener.onAnswerChanged(questionForm.id.toString(), null)
        } else {
            checkChangeListener.onAnswerChanged(questionForm.id.toString(), selectedValues)
        }
    }

    private fun showSelectedText() {
        // Shows the answer text and hides the choice boxes.
        itemView.findViewById<LinearLayout>(ViewIds.layoutAnswer).visibility = View.VISIBLE
        itemView.findViewById<LinearLayout>(ViewIds.layoutChoice).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tvAnswer).text = selectedText
    }


    /**
     * Optional questions get no mark; required ones get a red "*" appended to tvQuestion.
     */
    fun appendRequiredMark() {
        if (!questionForm.is_optional) {
            val requiredMark = SpannableString("*")
            requiredMark.setSpan(ForegroundColorSpan(Color.parseColor(mDataManager.redColor)), 0, requiredMark.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            itemView.findViewById<TextViewCustom>(ViewIds.tvQuestion).append(requiredMark)
        }

    }

    interface OnAnswerChangedListener {
        /**
         * id is the question id as a string; value holds the checked choice ids, or null when none
         * are checked.
         */
        fun onAnswerChanged(id: String, value: ArrayList<String>?)
    }

    companion object

    /**
     * All boxes share this one listener, which passes each change to onChoiceChecked.
     */
    private val checkedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked -> onChoiceChecked(buttonView, isChecked) }

}
