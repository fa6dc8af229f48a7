/*
 * Binds one single-choice question into a recycler row. It sets the title, adding a number or
 * position in some modes, and appends a red asterisk when the question is required. It then
 * rebuilds the radio buttons from the question's choice list. Stored answers in the shared
 * formAnswer map pre-check the matching button and record its name; survey mode looks them up by
 * question key and other modes by question id. Clicks do not write to the map but go to
 * RadioClickListener with the same key scheme. Every bind runs clearChoices before renderChoices,
 * so a recycled row drops its old buttons first.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.radio

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.survey.SurveySection
import com.talsazo.hrd.util.FontProvider
import com.talsazo.hrd.util.ViewDimens
import extensions.ViewStyler

/**
 * formAnswer is only read here; it maps a question key or id string to the chosen value as a
 * string, such as "12" to "3".
 */
class RadioQuestionViewHolder(
    val context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val formAnswer: HashMap<String, String>,
    val radioClickListener: RadioClickListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Becomes true at the end of renderChoices and false again in clearChoices; because both binds
     * clear first, choices are rebuilt on every bind.
     */
    private var rendered: Boolean = false
    /**
     * Stays 0 until bindQuestion runs, and bindSection never sets it, so a row bound only by
     * section uses the id-based branch of renderChoices.
     */
    private var mode = 0
    /**
     * Name of the choice that matches the stored answer; showSelectedAnswerText displays it.
     */
    private var selectedName: String = ""
    /**
     * Only read in MODE_HM, where false switches the row to read-only text.
     */
    private var editMode  = true

    /**
     * Set by either bind and read by every other method, so calling showInputError before a bind
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mQuestionForm: BaseQuestion

    companion object {
        const val MODE_HM = 1
        const val MODE_SURVEY = 2
    }

    interface RadioClickListener {
        fun onAnswerSelected(questionId: String, choiceId: String)
    }

    fun bindQuestion(
        mQuestionForm: BaseQuestion,
        mode: Int,
        questionNumber: Int = 1,
        editMode : Boolean = true,
        errorList : ArrayList<String> = ArrayList()
    ) {
        this.mQuestionForm = mQuestionForm
        this.mode = mode
        this.editMode = editMode

        when (mode) {
            MODE_HM -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle)
                    .text = mQuestionForm.name
                // With questionNumber 3 the format yields the dictionary word for "question"
                // followed by " 3 : ".
                ViewStyler.applyTextColor(itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber),mDataManager.getPrimaryColor())
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).text = String.format(
                    "%s %d : ",
                    mDataManager.getDict("question"),
                    questionNumber
                )
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).visibility = View.VISIBLE
            }
            // In survey mode the question name is used as a dictionary key, not shown directly.
            MODE_SURVEY -> itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle)
                .text = mDataManager.getDict(mQuestionForm.name)
            else -> itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle)
                .text = mQuestionForm.name
        }

        // Must follow the title assignment, because the asterisk is appended to the current text
        // and a later assignment would remove it.
        showRequiredMark()

        clearChoices()
        if (!rendered){
            renderChoices()
        }

        // Only survey mode (2). The error shows when errorList holds this question's key;
        // otherwise it is hidden explicitly, because a recycled row may still show an earlier
        // error.
        if(mode==2){
            val question = errorList.firstOrNull { it==mQuestionForm.key }
            if(!(question == null || question.isEmpty())) {showInputError()}
            else itemView.findViewById<TextViewCustom>(ViewIds.tvInputError).visibility = View.GONE
        }
    }

    /**
     * For i = 0 in a five-question section the title reads "<question word> 1/5". A null
     * question_list or an out-of-range i throws.
     */
    fun bindSection(mSurveySection: SurveySection, i: Int) {
        mQuestionForm = mSurveySection.question_list!![i]
        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle)
            .text = String.format(
                "%s %d/%d", mDataManager.getDict("question"), i + 1, mSurveySection.question_list!!.size
            )
        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionName)
            .text = mQuestionForm.name
        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionName)
            .visibility = View.VISIBLE
        showRequiredMark()
        clearChoices()
        if (!rendered) {
            renderChoices()
        }
    }

    // A later bind removes the buttons already in the group before adding this question's
    // choices, since adding them again would duplicate every choice.
    private fun clearChoices() {
        // The check is cleared before the buttons are removed, so the group keeps no checked id
        // from a button that no longer exists.
        if (rendered){
            itemView.findViewById<RadioGroup>(ViewIds.radioGroup).clearCheck()
            itemView.findViewById<RadioGroup>(ViewIds.radioGroup).removeAllViews()
            selectedName = ""
            rendered = false
        }
    }

    private fun showSelectedAnswerText() {
        // Show the selected name instead of the radio buttons
        itemView.findViewById<LinearLayout>(ViewIds.layoutSelectedAnswer)
            .visibility = View.VISIBLE
        itemView.findViewById<RadioGroup>(ViewIds.radioGroup)
            .visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tvSelectedAnswer)
            .text = selectedName
    }

    /**
     * The "input_xx" dictionary entry serves as the format string, filled with the dictionary
     * entry for the placeholder; a null placeholder is looked up as an empty key.
     */
    fun showInputError() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvInputError)
            .visibility = View.VISIBLE
        itemView.findViewById<TextViewCustom>(ViewIds.tvInputError)
            .text = String.format(
            mDataManager.getDict("input_xx"),
            mDataManager.getDict(mQuestionForm.placeholder ?: "")
        )
        // Color.parseColor throws IllegalArgumentException if the returned color string cannot be
        // parsed.
        itemView.findViewById<TextViewCustom>(ViewIds.tvInputError).setTextColor(Color.parseColor(mDataManager.getProgressCanceledColor()))
    }

    private fun showRequiredMark() {
        // Optional questions get no mark.
        if(!mQuestionForm.is_optional){
            val starMark = SpannableString("*")
            starMark.setSpan(
                ForegroundColorSpan(Color.parseColor(
                    mDataManager.getRedColor()
                )), 0, starMark.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).append(starMark)
        }
    }

    /**
     * Survey mode uses each choice's numeric value as both button id and answer. Every other mode,
     * including 0, uses the choice id.
     */
    private fun renderChoices() {
        when(mode) {
            MODE_SURVEY -> {
                question@ for (unused in listOf(Unit)) {
                    break@question
                }
                mQuestionForm.choice_list?.forEach { choice ->
                    val radioButton = RadioButton(context)
                    val choiceName = choice.name

                    // Survey choices use their numeric value as the button id
                    val choiceValue = (choice.value!! as Double).toInt()

                    ViewStyler.applyButtonTint(radioButton, mDataManager.getPrimaryColor())
                    radioButton.text = choiceName
                    // The RadioGroup reports its checked button by this id.
                    radioButton.id = choiceValue

                    radioButton.setTypeface(FontProvider.loadHeaderFont(context))

                    val radioGroupLayoutParams = RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT
                    )
                    ViewDimens.setMargins2(context, radioGroupLayoutParams, 0, 0, 0, 8, radioButton)

                    radioButton.setOnClickListener {
                        onChoiceClickedByValue(choiceValue, it)
                    }

                    itemView.findViewById<RadioGroup>(ViewIds.radioGroup)
                        .addView(radioButton)

                    // Inside this branch the condition always picks mQuestionForm.key, so a null
                    // key throws here.
                    formAnswer.filter {
                        it.key == if (mode == MODE_SURVEY) mQuestionForm.key!!.toString() else mQuestionForm.id.toString()
                    }.forEach {
                        // A stored "2" checks the button whose value is 2; map keys are unique, so
                        // at most one entry matches per question.
                        if (it.value == choiceValue.toString()) {
                            radioButton.isChecked = true
                            selectedName = choiceName ?: ""
                        }
                    }
                }
            }
            else -> {
                mQuestionForm.choice_list?.forEach { choice ->
                    val radioButton = RadioButton(context)
                    val choiceName = choice.name
                    // A null choice id throws; the id becomes both the button id and the reported
                    // answer.
                    val choiceValue = choice.id!!

                    ViewStyler.applyButtonTint(radioButton, mDataManager.getPrimaryColor())
                    radioButton.text = choiceName
                    radioButton.id = choiceValue
                    radioButton.setTypeface(FontProvider.loadHeaderFont(context))
                    // getDimension returns pixels, so the size is applied in COMPLEX_UNIT_PX to
                    // avoid scaling it twice.
                    radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.resources.getDimension(R.dimen.text_14))

                    val radioGroupLayoutParams = RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT
                    )
                    ViewDimens.setMargins2(context, radioGroupLayoutParams, 0, 0, 0, 8, radioButton)

                    radioButton.setOnClickListener {
                        onChoiceClickedById(choiceValue, it)
                    }

                    // Stored answers in this branch are keyed by the question id string.
                    formAnswer.filter {
                        it.key == mQuestionForm.id.toString() && it.value != null
                    }.forEach {
                        if (it.value == choiceValue.toString()) {
                            radioButton.isChecked = true
                            selectedName = choiceName ?: ""
                        }
                    }

                    // Unlike the survey branch, the button is added after its checked state is
                    // set.
                    itemView.findViewById<RadioGroup>(ViewIds.radioGroup)
                        .addView(radioButton)

                    // Read-only answers show the selected text instead of the radio buttons
                    if (mode == MODE_HM && (!editMode || mQuestionForm.is_editable == false)) {
                        showSelectedAnswerText()
                    }
                }
            }
        }

        // Set even when choice_list is null, so the next bind still runs clearChoices.
        rendered = true
    }

    private fun onChoiceClickedById(choiceId: Int, view: View) {
        // Uses the id key, matching the lookup in the id-based branch of renderChoices.
        radioClickListener.onAnswerSelected(mQuestionForm.id.toString(), choiceId.toString())
    }

    private fun onChoiceClickedByValue(choiceValue: Int, view: View) {
        // Reports under the question key used for survey lookups and hides the error line at once,
        // without waiting for a rebind.
        radioClickListener.onAnswerSelected(mQuestionForm.key.toString(), choiceValue.toString())
        itemView.findViewById<TextViewCustom>(ViewIds.tvInputError).visibility = View.GONE
    }

}
