/*
 * Shows one numeric answer field of a form or survey inside a RecyclerView row, and reports each
 * edit to a NumberFieldChangeListener. A bind call (bindQuestion or bindSection) sets the title,
 * then runs markRequiredField, setupListeners and restoreAnswers in that order. restoreAnswers
 * fills the field from the shared formAnswer map, which the code here only reads. Answers are
 * keyed by the question key for type 2 and by the question id otherwise. The validate methods
 * paint an error text and a red border. Focus changes reset the border, and losing focus re-runs
 * validateRequired.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.numberfield

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.survey.SurveySection

import extensions.ViewStyler

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class NumberFieldViewHolder(
    context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val formAnswer: HashMap<String, String>,
    val numberFieldChangeListener: NumberFieldChangeListener
) : RecyclerView.ViewHolder(itemView) {

    private val listFailed = ArrayList<String>()
    /**
     * Starts at 0 and is set only by bindQuestion; bindSection leaves it alone, so a fresh holder
     * bound by section keeps 0 and validateRequired then skips its empty-field check.
     */
    private var questionType = 0
    /**
     * Kept so the next bind can detach the previous watcher; without it every rebind of this
     * holder would add another watcher and each edit would be reported once per past bind.
     */
    private var mTextWatcher: TextWatcher? = null

    interface NumberFieldChangeListener {
        /**
         * value is null when the text is blank after trimming, otherwise the untrimmed text.
         */
        fun onValueChanged(key: String, value: String?)
    }

    /**
     * Any validate or restore call before a bind throws, because this property is lateinit and is
     * read first.
     */
    lateinit var mQuestionForm: BaseQuestion

    /**
     * type 1 is a numbered question, type 2 takes its title and placeholder through getDict, and
     * any other type shows only the raw name; errorList holds question keys to flag on bind.
     */
    fun bindQuestion(
        mQuestionForm: BaseQuestion,
        type: Int,
        number: Int = 1,
        readOnly: Boolean = true,
        errorList: ArrayList<String> = ArrayList()
    ) {
        this.mQuestionForm = mQuestionForm
        this.questionType = type

        // The holder is reused across rows, so error, read-only layout, field visibility and
        // border are reset before the new question is shown.
        itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError).visibility = View.GONE
        itemView.findViewById<LinearLayout>(ViewIds.layoutNumberFieldValue).visibility = View.GONE
        itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).visibility = View.VISIBLE
        ViewStyler.setBorderColorRes(itemView.findViewById(ViewIds.layoutEdtNumberField), 2, R.color.gray, R.color.white, null)

        when (type) {
            1 -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).text = mQuestionForm.name
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).apply {
                    ViewStyler.setTextColorString(this, mDataManager.getPrimaryColor())
                    // With getDict("question") returning "Question" and number 3, the label reads
                    // "Question 3 : ".
                    text = String.format(
                        "%s %d : ",
                        mDataManager.getDict("question"),
                        number,
                    )
                    visibility = View.VISIBLE
                }
                itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).apply {
                    hint = String.format(
                        mDataManager.getDict("input_xx"),
                        mDataManager.getDict("question_number").lowercase(Locale.getDefault())
                    )
                    // Only the LEARNING_HOUR key accepts a decimal point; all other type-1 fields
                    // take digits only.
                    if (mQuestionForm.key == "LEARNING_HOUR") {
                        keyListener = DigitsKeyListener.getInstance("0123456789.")
                    } else {
                        keyListener = DigitsKeyListener.getInstance("0123456789")
                    }
                }
            }

            2 -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).text =
                    mDataManager.getDict(mQuestionForm.name)
                itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).apply {
                    hint = String.format(
                        mDataManager.getDict("input_xx"),
                        mDataManager.getDict(mQuestionForm.placeholder ?: "")
                    )
                    // The filters array is replaced outright, and when max_length is null it is
                    // emptied so a length limit from an earlier row does not carry over.
                    mQuestionForm.max_length?.let {
                        val maxLength = it.toInt()
                        filters = arrayOf<InputFilter>(
                            InputFilter.LengthFilter(maxLength)
                        )
                    } ?: run {
                        filters = arrayOf<InputFilter>()
                    }
                }
            }

            else -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).text = mQuestionForm.name
            }
        }

        // The title must be set before markRequiredField appends the star, and the watcher is
        // attached before restoreAnswers, so the restored setText reaches the listener (null for a
        // cleared field).
        markRequiredField()
        setupListeners()
        restoreAnswers()

        // For type 2 only, when this question's key is in errorList, the field is validated at
        // once so the error shows without any focus change.
        if (type == 2) {
            val error = errorList.firstOrNull {
                it == mQuestionForm.key
            }
            if (!(error.isNullOrEmpty())) {
                validateRequired()
            }
        }

        if (type == 1) {
            // The value turns into plain text when readOnly is false, or when readOnly is true and
            // is_editable is exactly false; a null is_editable keeps the field editable. It runs
            // after restoreAnswers, so the text it copies is the restored answer.
            if (!readOnly || (readOnly && mQuestionForm.is_editable == false)) {
                showReadOnlyValue()
            }
        }
    }

    /**
     * Throws when question_list is null or index is out of range; the title counts from 1, so
     * index 1 of 5 questions gives "Question 2/5". Unlike bindQuestion it does not reset
     * visibility, border or questionType.
     */
    fun bindSection(mSurveySection: SurveySection, index: Int) {
        mQuestionForm = mSurveySection.question_list!![index]

        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).apply {
            text = String.format(
                "%s %d/%d",
                mDataManager.getDict("question"),
                index + 1,
                mSurveySection.question_list.size
            )
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionName).apply {
            text = mQuestionForm.name
            visibility = View.VISIBLE
        }

        markRequiredField()
        setupListeners()
        restoreAnswers()
    }

    /**
     * Flags an error when the first character is not '0' (for example "812…"), otherwise hides the
     * error and restores the gray border.
     */
    fun validatePhone() {
        if (itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).text.toString()[0].toString() != "0") {
            itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError).apply {
                visibility = View.VISIBLE
                text = mDataManager.getDict("incorrect_phone_format")
                setTextColor(Color.parseColor(mDataManager.progressCanceledColor))
            }

            ViewStyler.setBorderColor(
                itemView.findViewById(ViewIds.layoutEdtNumberField),
                2,
                mDataManager.progressCanceledColor,
                R.color.white,
                null
            )
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError).visibility = View.GONE
            ViewStyler.setBorderColorRes(itemView.findViewById(ViewIds.layoutEdtNumberField), 2, R.color.gray, R.color.white, null)
        }
    }

    /**
     * Two separate checks: an empty field is flagged only if it is required and questionType is
     * not 0; a non-empty field is checked for exactly 13 characters when its key is id_card, and
     * goes to validateLength for any other key.
     */
    fun validateRequired() {
        if (itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).text.isNullOrEmpty()
            && !mQuestionForm.is_optional && questionType != 0
        ) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError).apply {
                visibility = View.VISIBLE
                text = String.format(
                    mDataManager.getDict("input_xx"),
                    mDataManager.getDict(mQuestionForm.placeholder ?: "")
                )
                setTextColor(Color.parseColor(mDataManager.progressCanceledColor))
            }

            ViewStyler.setBorderColor(
                itemView.findViewById(ViewIds.layoutEdtNumberField),
                2,
                mDataManager.progressCanceledColor,
                R.color.white,
                null
            )
        }

        if (itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).text.isNotEmpty()) {
            if (mQuestionForm.key == "id_card") {
                if (itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).text.length != 13) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError).apply {
                        visibility = View.VISIBLE
                        text = mDataManager.getDict("incorrect_id_card")
                        setTextColor(Color.parseColor(mDataManager.progressCanceledColor))
                    }

                    ViewStyler.setBorderColor(
                        itemView.findViewById(ViewIds.layoutEdtNumberField),
                        2,
                        mDataManager.progressCanceledColor,
                        R.color.white,
                        null
                    )
                }
            } else {
                validateLength()
            }
        }
    }

    fun setupListeners() {
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // The key is worked out on each change from the current mQuestionForm, so it
                // follows the latest bind rather than the one that made the watcher.
                val key = if (questionType == 2) {
                    mQuestionForm.key!!
                } else {
                    mQuestionForm.id.toString()
                }

                // Whitespace-only input is reported as null, the same as an empty field.
                if (s.toString().trim().isEmpty()) {
                    numberFieldChangeListener.onValueChanged(key, null)
                } else {
                    numberFieldChangeListener.onValueChanged(key, s.toString())
                }
            }
        }

        mTextWatcher?.let {
            itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField)?.removeTextChangedListener(it)
        }
        mTextWatcher = textWatcher
        itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField)
            ?.addTextChangedListener(textWatcher)
        // Replaces any earlier focus listener; the lambda's this is the holder, which
        // onFocusChanged gets as itemHolder.
        itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField)?.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                this.onFocusChanged(itemView, this, view, hasFocus)
            }
    }

    /**
     * Returns true when the length check shows an error or the key is phone (validatePhone then
     * decides the display), and false when the error is hidden. With min_length 10, max_length 12
     * and 9 characters, the text is the length_between message formatted with 10 and 12.
     */
    fun validateLength(): Boolean {
        if (mQuestionForm.max_length != null) {
            // A null min_length counts as 0 here, so only max_length can fail.
            if (itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).text.length < (mQuestionForm.min_length
                    ?: 0)
                || itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).text.length > mQuestionForm.max_length!!
            ) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError).apply {
                    visibility = View.VISIBLE

                    // For phone keys, validatePhone shows the format message; when it hides the
                    // error (the number starts with "0"), the length message is shown instead.
                    if (mQuestionForm.key == "phone") {
                        // Inside apply, visibility is that of the error view, so the next line
                        // reads what validatePhone left: hidden means the prefix was fine and the
                        // length message takes its place.
                        validatePhone()
                    }
                    if (mQuestionForm.key != "phone" || visibility == View.GONE) {
                        visibility = View.VISIBLE
                        text = String.format(
                            mDataManager.getDict("length_between"),
                            mQuestionForm.min_length,
                            mQuestionForm.max_length
                        )
                    }

                    setTextColor(Color.parseColor(mDataManager.progressCanceledColor))
                }

                ViewStyler.setBorderColor(
                    itemView.findViewById(ViewIds.layoutEdtNumberField),
                    2,
                    mDataManager.progressCanceledColor,
                    R.color.white,
                    null
                )

                return true
            } else {
                // Length is fine, so for phone keys only the prefix check decides what is shown.
                if (mQuestionForm.key == "phone") {
                    validatePhone()
                    return true
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError).visibility = View.GONE
                    ViewStyler.setBorderColorRes(itemView.findViewById(ViewIds.layoutEdtNumberField), 2, R.color.gray, R.color.white, null)
                }
            }
        } else if (mQuestionForm.min_length != null) {
            if (itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).text.length < mQuestionForm.min_length!!) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError).apply {
                    visibility = View.VISIBLE

                    if (mQuestionForm.key == "phone") {
                        validatePhone()
                    }
                    if (mQuestionForm.key != "phone" || visibility == View.GONE) {
                        visibility = View.VISIBLE
                        text = String.format(
                            mDataManager.getDict("length_at_least"),
                            mQuestionForm.min_length
                        )
                    }

                    setTextColor(Color.parseColor(mDataManager.progressCanceledColor))
                }

                ViewStyler.setBorderColor(
                    itemView.findViewById(ViewIds.layoutEdtNumberField),
                    2,
                    mDataManager.progressCanceledColor,
                    R.color.white,
                    null
                )

                return true
            } else {
                if (mQuestionForm.key == "phone") {
                    validatePhone()
                    return true
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError).visibility = View.GONE
                    ViewStyler.setBorderColorRes(itemView.findViewById(ViewIds.layoutEdtNumberField), 2, R.color.gray, R.color.white, null)
                }
            }
        } else if (mQuestionForm.key == "phone") {
            validatePhone()
            return true
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError).visibility = View.GONE
            ViewStyler.setBorderColorRes(itemView.findViewById(ViewIds.layoutEdtNumberField), 2, R.color.gray, R.color.white, null)
        }
        return false
    }

    fun markRequiredField() {
        // A red "*" goes after the title of each required (not is_optional) question; since append
        // adds to the current text, the title must be set afresh on each bind, or stars pile up.
        if (!mQuestionForm.is_optional) {
            val span = SpannableString("*")
            span.setSpan(
                ForegroundColorSpan(
                    Color.parseColor(
                        mDataManager.getRedColor()
                    )
                ),
                0, span.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).append(span)
        }
    }

    /*
    This function will obtain stored answer when section onBind event and
    bring back previous EditText state
     */
    fun restoreAnswers() {
        // Uses the same key rule as the watcher; when there is no stored answer the field is
        // cleared so the previous row's text does not show.
        val restoreKey = if (questionType == 2) mQuestionForm.key!!.toString() else mQuestionForm.id.toString()
        if (!formAnswer.containsKey(restoreKey)) {
            itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).setText("")
        }
        // Map keys are unique, so this filter matches at most one entry and the loop runs zero or
        // one time.
        formAnswer.keys.asSequence().filter {
            val key = if (questionType == 2) {
                mQuestionForm.key!!.toString()
            } else {
                mQuestionForm.id.toString()
            }

            it == key
        }.forEach {
            // Type-1 LEARNING_HOUR answers are shown with two decimals, "1.5" becoming "1.50"; a
            // non-numeric value is shown as stored. The watcher then reports the formatted text to
            // the listener.
            if (questionType == 1 && formAnswer[it] != null && mQuestionForm.key == "LEARNING_HOUR") {
                val textValue = formAnswer[it].toString()
                val numberValue = textValue.toDoubleOrNull()
                itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField)
                    .setText(if (numberValue != null) String.format("%.2f", numberValue) else textValue)
            } else {
                itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField)
                    .setText(formAnswer[it])
            }
        }
    }

    /**
     * Swaps the editor for a plain-text copy of its current content; the copy is taken once and
     * does not follow later edits.
     */
    private fun showReadOnlyValue() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutNumberFieldValue).visibility = View.VISIBLE
        itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tvNumberFieldValue).text =
            itemView.findViewById<EditTextCustom>(ViewIds.edtNumberField).text.toString()
    }

    /**
     * view is the row's itemView, and lookups go through it rather than through the focused field.
     */
    private fun onFocusChanged(
        view: View,
        itemHolder: NumberFieldViewHolder,
        v: View,
        hasFocus: Boolean
    ) {
        // Gaining focus shows a black border and hides any error while the user types.
        if (hasFocus) {
            view.findViewById<LinearLayout>(ViewIds.layoutEdtNumberField)?.let {
                ViewStyler.setBorderColorRes(
                    it,
                    2,
                    R.color.black,
                    R.color.white,
                    null
                )
            }
            view.findViewById<TextViewCustom>(ViewIds.tvNumberFieldError)?.visibility = View.GONE
        } else {
            view.findViewById<LinearLayout>(ViewIds.layoutEdtNumberField)?.let {
                ViewStyler.setBorderColorRes(
                    it,
                    2,
                    R.color.gray,
                    R.color.white,
                    null
                )
            }
            // Runs after the gray border is set, so a failing check can repaint the border red.
            itemHolder.validateRequired()
        }
    }

    companion object
}
