/*
 * Binds one question to a multi-line text field in a RecyclerView row, reports each edit to a
 * listener and restores any stored answer from a shared map. Either bind method sets the question,
 * resets styling, then calls showRequiredMarker, setupListeners and fillAnswer in that order. Type
 * 2 questions are keyed by their key field and all others by their id. Type 2 rows show an error
 * hint when their key is in the passed error list or a required field loses focus empty. Type 1
 * rows can switch to a read-only text view.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.textarea

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.survey.SurveySection

import extensions.setCornerRadius
import extensions.setCornerRadiusHex
import extensions.setTextColor
import extensions.setTextColorRes

import kotlinx.android.synthetic.main.item_enroll_text_area.view.*

class TextAreaViewHolder(
    context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val formAnswer: HashMap<String, String>,
    val textAreaChangeListener: TextAreaChangeListener
) : RecyclerView.ViewHolder(itemView) {

    // Set by either bind method; the watcher and focus listener read it, so they must not fire
    // before the first bind.
    lateinit var mQuestionForm: BaseQuestion
    // bindSurveyQuestion does not reset this, so a survey binding keeps the type from this
    // holder's last bindQuestion, or 0 if there was none.
    private var questionType: Int = 0

    private val errorList = ArrayList<String>()

    // Captured once from the layout so that a recycled row can undo the gray color set by
    // showReadOnlyText and any length filter set for type 2.
    private val defaultTextColors = itemView.edtTextArea.textColors
    private val defaultFilters = itemView.edtTextArea.filters
    // Tracked so that a rebind removes the previous watcher instead of stacking watchers that
    // would also report under an earlier question's key.
    private var currentWatcher: TextWatcher? = null

    companion object

    fun bindQuestion(
        mQuestionForm: BaseQuestion,
        type: Int,
        questionNumber: Int = 1,
        isReadyOnly: Boolean = true,
        errorList: ArrayList<String> = ArrayList()
    ) {
        this.mQuestionForm = mQuestionForm
        questionType = type

        with(itemView) {
            edtTextArea.setCornerRadius(2, R.color.gray, R.color.white, null)
            tvErrorHint.visibility = View.GONE
            tvQuestionNumber.visibility = View.GONE
            // A previous type 2 binding may have left a LengthFilter on this recycled field.
            edtTextArea.filters = defaultFilters
            showEditableText()

            when (type) {
                1 -> {
                    tvTitle.text = mQuestionForm.name
                    tvQuestionNumber.setTextColor(mDataManager.primaryColor)
                    // For example, if the dictionary gives "Question" and questionNumber is 3,
                    // this shows "Question 3 : ".
                    tvQuestionNumber.text = String.format("%s %d : ",
                        mDataManager.getDict("question"), questionNumber)
                    tvQuestionNumber.visibility = View.VISIBLE
                }
                2 -> {
                    tvTitle.text = mDataManager.getDict(mQuestionForm.name)
                    edtTextArea.hint = String.format(mDataManager.getDict("input_xx"),
                        mDataManager.getDict(mQuestionForm.placeholder ?: ""))

                    // For example, a max_length of 200 caps input at 200 characters; null keeps
                    // the default filters.
                    mQuestionForm.max_length?.let {
                        edtTextArea.filters = arrayOf(InputFilter.LengthFilter(it.toInt()))
                    }
                }
                else -> tvTitle.text = mQuestionForm.name
            }

            showRequiredMarker()
            setupListeners()
            // Runs after setupListeners so that currentWatcher is this binding's watcher when
            // fillAnswer detaches and re-attaches it.
            fillAnswer()

            // show error hint
            if (type == 2) {
                // Stays empty unless some entry equals this question's key, and only a match shows
                // the hint.
                var isErrorContain = ""
                for (key in errorList) {
                    if (key == mQuestionForm.key) {
                        isErrorContain = key
                        break
                    }
                }
                if (isErrorContain.isNotEmpty()) {
                    showErrorHint()
                }
            }

            if (type == 1) {
                // This reduces to: false, or true with is_editable exactly false. With the default
                // true and is_editable null, the field stays editable.
                if (!isReadyOnly || (isReadyOnly && mQuestionForm.is_editable == false)) {
                    // Comes after fillAnswer, so the read-only view copies the restored answer.
                    showReadOnlyText()
                }
            }
        }
    }

    private fun showReadOnlyText() {
        itemView.edtTextArea.isEnabled = false
        itemView.edtTextArea.setTextColorRes(R.color.gray)
        itemView.edtTextArea.visibility = View.GONE

        itemView.rltAnswerReadOnlyContainer.visibility = View.VISIBLE
        itemView.tvAnswerReadOnly.text = itemView.edtTextArea.text.toString()
    }

    private fun showEditableText() {
        itemView.edtTextArea.isEnabled = true
        itemView.edtTextArea.setTextColor(defaultTextColors)
        itemView.edtTextArea.visibility = View.VISIBLE
        itemView.rltAnswerReadOnlyContainer.visibility = View.GONE
    }

    // On blur the border returns to gray, but an empty required type 2 field then gets the error
    // border and message from showErrorHint.
    private fun applyFocusStyle(rowView: View, holder: TextAreaViewHolder, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            rowView.edtTextArea.setCornerRadius(2, R.color.black, R.color.white, null)
            rowView.tvErrorHint.visibility = View.GONE
        } else {
            rowView.edtTextArea.setCornerRadius(2, R.color.gray, R.color.white, null)
        }

        if (holder.questionType == 2 && !hasFocus) {
            val text = rowView.edtTextArea.text
            if (text == null || text.isEmpty()) {
                if (!holder.mQuestionForm.is_optional) {
                    holder.showErrorHint()
                }
            }
        }
    }

    // The message reuses the "input_xx" format with the placeholder, which matches the type 2 hint
    // text. Color.parseColor throws IllegalArgumentException if progressCanceledColor is not a
    // parsable color.
    fun showErrorHint() {
        with(this.itemView) {
            tvErrorHint.visibility = View.VISIBLE
            tvErrorHint.text = String.format(mDataManager.getDict("input_xx"),
                mDataManager.getDict(mQuestionForm.placeholder ?: ""))
            tvErrorHint.setTextColor(Color.parseColor(mDataManager.progressCanceledColor))

            edtTextArea.setCornerRadiusHex(2, mDataManager.progressCanceledColor, R.color.white, null)
        }
    }

    // An empty field is reported as null rather than as an empty string.
    fun setupListeners() {
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable) {
                val key = if (questionType == 2) {
                    // Throws if a type 2 question has no key.
                    mQuestionForm.key!!
                } else {
                    mQuestionForm.id.toString()
                }
                if (editable.toString().isEmpty()) {
                    textAreaChangeListener.onAnswerChanged2(key, null)
                } else {
                    textAreaChangeListener.onAnswerChanged2(key, editable.toString())
                }
            }
        }

        with(itemView) {
            edtTextArea.setCornerRadius(2, R.color.gray, R.color.white, null)
            currentWatcher?.let { edtTextArea.removeTextChangedListener(it) }
            edtTextArea.addTextChangedListener(textWatcher)
            currentWatcher = textWatcher
            edtTextArea.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                applyFocusStyle(this, this@TextAreaViewHolder, view, hasFocus)
            }
        }
    }

    // For index 1 in a list of 5, the title reads "Question 2/5" (with the dictionary's word). It
    // throws if question_list is null. Unlike bindQuestion, it does not reset the input filters.
    fun bindSurveyQuestion(mSurveySection: SurveySection, index: Int) {
        mQuestionForm = mSurveySection.question_list!![index]

        with(itemView) {
            tvTitle.text =
                String.format("%s %d/%d", mDataManager.getDict("question"), index + 1, mSurveySection.question_list.size)
            tvQuestionTitle.text = mQuestionForm.name
            tvQuestionTitle.visibility = View.VISIBLE
            showEditableText()
            showRequiredMarker()
            setupListeners()
            fillAnswer()
        }
    }

    // Appends a red asterisk to the title that the caller has just set. It relies on the caller
    // setting tvTitle first, or asterisks would accumulate across rebinds.
    fun showRequiredMarker() {
        if (!mQuestionForm.is_optional) {
            val requiredSpan = SpannableString("*")
            requiredSpan.setSpan(
                ForegroundColorSpan(Color.parseColor(mDataManager.redColor)),
                0,
                requiredSpan.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            itemView.tvTitle.append(requiredSpan)
        }
    }

    fun fillAnswer() {
        with(itemView) {
            // The field is first cleared without reporting. HashMap keys are unique, so setText
            // runs at most once; with no stored answer the field stays empty.
            currentWatcher?.let { edtTextArea.removeTextChangedListener(it) }
            edtTextArea.setText("")
            currentWatcher?.let { edtTextArea.addTextChangedListener(it) }
            // The match uses the same key scheme as afterTextChanged, so an answer saved under a
            // question's key or id is found again for that question.
            for (key in formAnswer.keys.asSequence().filter {
                it == if (questionType == 2) {
                    mQuestionForm.key!!.toString()
                } else {
                    mQuestionForm.id.toString()
                }
            }) {
                // The watcher is attached again at this point, so restoring an answer also reports
                // it to the listener.
                edtTextArea.setText(formAnswer[key])
            }
        }
    }

    // Receives the answer key and the current text, or null when the field is empty, after every
    // change to the field.
    interface TextAreaChangeListener {

        fun onAnswerChanged2(key: String?, answer: String?)

    }
}
