/*
 * Fills one recycler row whose answer is a time chosen from a TimePickerDialog. bind and
 * bindSection set the labels, hint and required mark, attach a watcher that reports each change of
 * the time field to listener, and reload a stored answer from formAnswers. They then reset hour
 * and minute to the current time and build the dialog from those values. Picking a time writes the
 * formatted value into etAnswerTime, which fires the watcher, so the listener receives picked
 * times like any other text change. Tapping the field opens the dialog, subject to questionType,
 * allowEdit and question.is_editable.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.timefield

import android.app.TimePickerDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.R
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.survey.SurveySection
import com.talsazo.hrd.util.DateTimeHelper
import extensions.applyColor
import java.util.Calendar
import java.util.Locale

class TimeFieldViewHolder(
    private val context: Context,
    itemView: View,
    mDataManager: DataManager,
    formAnswer: HashMap<String, String>,
    timeFieldChangeListener: TimeAnswerListener
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Hour and minute the dialog starts at and that onTimeSet records; updateCurrentTime resets
     * them on every bind.
     */
    private var hour = 0
    private var minute = 0
    private var questionType = 0
    /**
     * Rebuilt on every bind by createTimePicker; showTimePicker needs it to exist, which holds
     * once bind or bindSection has run.
     */
    private lateinit var timePickerDialog: TimePickerDialog

    val formAnswers: HashMap<String, String> = formAnswer

    val dataManager = mDataManager
    /**
     * Read by showTimePicker when the field is tapped, so it is stored rather than only used
     * inside bind.
     */
    private var allowEdit = true
    lateinit var question: BaseQuestion
    val listener: TimeAnswerListener = timeFieldChangeListener
    private var currentTextWatcher: TextWatcher? = null

    fun bind(question: BaseQuestion, questionType: Int, questionNumber: Int = 1, allowEdit: Boolean = true) {
        this.question = question
        this.questionType = questionType
        this.allowEdit = allowEdit
        when (questionType) {
            1 -> {
                itemView.findViewById<TextViewCustom>(R.id.tvQuestion).text = question.name
                itemView.findViewById<TextViewCustom>(R.id.tvQuestionNumber).applyColor(dataManager.primaryColor)
                itemView.findViewById<TextViewCustom>(R.id.tvQuestionNumber).text =
                    String.format("%s %d : ", dataManager.getDict("question"), questionNumber)
                itemView.findViewById<TextViewCustom>(R.id.tvQuestionNumber).visibility = View.VISIBLE
                // The translated word for time is lowercased before it is placed into the
                // "input_xx" pattern.
                itemView.findViewById<EditTextCustom>(R.id.etAnswerTime).hint = dataManager.getDict("input_xx").format(dataManager.getDict("time").lowercase(Locale.getDefault()))

            }
            2 -> {
                itemView.findViewById<TextViewCustom>(R.id.tvQuestion).text = dataManager.getDict(question.name)
                itemView.findViewById<EditTextCustom>(R.id.etAnswerTime).hint = dataManager.getDict("select_xx")
                    .format(dataManager.getDict(question.placeholder ?: ""))
            }

            else -> {
                itemView.findViewById<TextViewCustom>(R.id.tvQuestion).text = question.name
            }
        }
        showRequiredMark()
        setupListeners()
        restoreAnswer()
        // Runs after restoreAnswer, so the dialog opens at the current time even when a stored
        // answer is shown.
        updateCurrentTime()
        // Must follow updateCurrentTime, because the dialog takes hour and minute as its starting
        // position when it is built.
        createTimePicker()
        // Uses the same rule as the picker gate, read-only when allowEdit is false or is_editable
        // is exactly false; the text copied is the one restoreAnswer just set.
        if (questionType == 1 && (!allowEdit || (allowEdit && question.is_editable == false))) showReadOnlyAnswer()

    }

    /**
     * Leaves questionType and allowEdit unchanged, so a fresh holder has type 0, keys answers by
     * question.id and always lets the picker open.
     */
    fun bindSection(section: SurveySection, index: Int) {
        question = section.question_list!![index]
        itemView.findViewById<TextViewCustom>(R.id.tvQuestion).text = String.format("%s %d/%d", dataManager.getDict("question"),
            index+1,
            section.question_list.size)
        itemView.findViewById<TextViewCustom>(R.id.tv_QuestionName).text = question.name
        itemView.findViewById<TextViewCustom>(R.id.tv_QuestionName).visibility = View.VISIBLE

        showRequiredMark()
        setupListeners()
        restoreAnswer()
        updateCurrentTime()
        createTimePicker()
    }

    private fun showReadOnlyAnswer() {
        itemView.findViewById<LinearLayout>(R.id.llTextAnswer).visibility = View.VISIBLE
        itemView.findViewById<EditTextCustom>(R.id.etAnswerTime).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(R.id.tvAnswerTime).text = itemView.findViewById<EditTextCustom>(R.id.etAnswerTime).text.toString()

    }

    private fun showTimePicker(v: View) {
        // Types other than 1 always open the picker. Type 1 opens only when allowEdit is true;
        // is_editable only blocks it when it is exactly false.
        if (questionType != 1 || questionType == 1 && allowEdit && question.is_editable != false)
        timePickerDialog.show()
    }

    /**
     * Only the picked values are kept; the TimePicker view itself is not used.
     */
    private fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        hour = hourOfDay
        this.minute = minute
        // Setting the text triggers the watcher, which passes the new time to the listener.
        updateTimeText()
    }

    fun updateCurrentTime() {
        val calendar = Calendar.getInstance()
        hour = calendar.get(Calendar.HOUR_OF_DAY)
        minute = calendar.get(Calendar.MINUTE)
    }

    fun updateTimeText() {
        // For 9:05, for example, hour 9 and minute 5 are passed in; the shown text is whatever
        // DateTimeHelper returns for them.
        val timeText = DateTimeHelper.formatHourMinute(hour, minute)
        itemView.findViewById<EditTextCustom>(R.id.etAnswerTime).setText(timeText)
    }

    /**
     * The old watcher is removed before the new one is added, so each change reaches the listener
     * once per holder rather than once for every past bind. The click listener is simply replaced.
     */
    fun setupListeners() {
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // As in the text field, an emptied field reports null, and the key is recomputed from
            // the current question on each change.
            override fun afterTextChanged(s: Editable) {
                val key = when(questionType) {
                    2 -> question.key!!
                    else -> question.id.toString()
                }
                if (s.toString().isEmpty()) {
                    listener.onAnswerChanged(key, null)
                } else {
                    listener.onAnswerChanged(key, s.toString())
                }
            }
        }
        currentTextWatcher?.let { itemView.findViewById<EditTextCustom>(R.id.etAnswerTime).removeTextChangedListener(it) }
        currentTextWatcher = textWatcher
        itemView.findViewById<EditTextCustom>(R.id.etAnswerTime).addTextChangedListener(textWatcher)
        itemView.findViewById<EditTextCustom>(R.id.etAnswerTime).setOnClickListener { v -> showTimePicker(v) }
    }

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

    /**
     * The final true selects a 24-hour clock, and the window background behind the picker is made
     * transparent.
     */
    fun createTimePicker() {
        timePickerDialog = TimePickerDialog(
            context,
            android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
            { timePicker, hour, minute -> onTimeSet(timePicker, hour, minute) },
            hour,
            minute,
            true
        )
        timePickerDialog.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
    }

    fun restoreAnswer() {
        // answer map
        val answerKey = if (questionType == 2) question.key else question.id.toString()
        val storedKeys = formAnswers.keys.filter {
            // Matches by question.key for type 2 and by question.id otherwise, and skips entries
            // whose value is null.
            it == answerKey && formAnswers[it] != null
        }
        // The field is cleared only when no entry matches, so with a stored answer the already
        // attached watcher reports just that value, without a null first.
        if (storedKeys.isEmpty()) itemView.findViewById<EditTextCustom>(R.id.etAnswerTime).setText("")
        storedKeys.forEach {
            itemView.findViewById<EditTextCustom>(R.id.etAnswerTime).setText(formAnswers[it])
        }
    }

    /**
     * The row's owner implements this to receive each answer change; questionId carries
     * question.key or question.id depending on questionType.
     */
    interface TimeAnswerListener {
        fun onAnswerChanged(questionId: String, value: String?)
    }

    companion object
}
