/*
 * Renders one date-and-time question in a RecyclerView list and reports the chosen value through
 * DateTimeFieldChangeListener. A bind call sets the title, hint and required asterisk, restores
 * any stored answer from formAnswer into the edit text, attaches a new TextWatcher, resets the
 * picker fields to the current moment and rebuilds both dialogs. Tapping the edit text opens the
 * date dialog; its callback opens the time dialog, whose callback writes formattedValue and then
 * the display text. That text change fires the watcher, which sends formattedValue, or null when
 * nothing was picked since the bind, under the question's key for type 2 or its id otherwise.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.datetimefield

import android.annotation.SuppressLint
import android.app.DatePickerDialog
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
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.survey.SurveySection
import com.talsazo.hrd.util.DateFormatter
import extensions.ViewStyler
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DateTimeFieldViewHolder(
    private val context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val formAnswer: HashMap<String, String>,
    val dateTimeFieldChangeListener: DateTimeFieldChangeListener,
) :
    RecyclerView.ViewHolder(itemView) {
    private lateinit var datePickerDialog: DatePickerDialog
    private lateinit var timePickerDialog: TimePickerDialog

    /**
     * Pending selection that seeds the dialogs and feeds DateFormatter; month is zero-based as
     * Calendar.MONTH returns it, so March is 2.
     */
    private var dayOfMonth: Int = 0
    private var month: Int = 0
    private var year: Int = 0
    private var hourOfDay: Int = 0
    private var minute: Int = 0
    /**
     * Set only by bindQuestion; bindSurveySection leaves it unchanged, so a holder bound only
     * through that path keeps 0 and keys answers by id.
     */
    private var questionType = 0
    /**
     * Result of the last time pick, cleared on every bind so that restored text on its own never
     * counts as a picked value.
     */
    private var formattedValue: String = ""
    /**
     * Watcher currently on the edit text, kept so the next bind can remove it before adding its
     * own.
     */
    private var textWatcher: TextWatcher? = null
    private var isEditable: Boolean = true
    lateinit var mQuestionForm: BaseQuestion

    interface DateTimeFieldChangeListener {
        /**
         * value is null when the field text changed without a date and time having been picked
         * since the last bind.
         */
        fun onDateTimeChanged(key: String, value: String?)
    }

    @SuppressLint("DefaultLocale", "SetTextI18n")
    fun bindQuestion(
        mQuestionForm: BaseQuestion,
        type: Int,
        number: Int = 1,
        isEditable: Boolean = true
    ) {
        this.mQuestionForm = mQuestionForm
        questionType = type
        this.isEditable = isEditable
        formattedValue = ""

        // Type 1 shows a numbered, styled title and an input hint, type 2 looks the title and
        // placeholder up through getDict, and any other type shows the raw name only. For example,
        // number 3 puts the dictionary word for question, then 3 and a colon, in the number view.
        when (type) {
            1 -> {
                itemView.findViewById<TextViewCustom>(ViewIds.questionTitle).text = mQuestionForm.name

                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).apply {
                    ViewStyler.applyPrimaryColor(this, mDataManager.primaryColor)
                    text =
                        String.format("%s %d : ", mDataManager.getDict("question"), number)
                    visibility = View.VISIBLE
                }

                itemView.findViewById<EditTextCustom>(ViewIds.answerEditText).hint = String.format(
                    mDataManager.getDict("input_xx"),
                    mDataManager.getDict("date").lowercase(Locale.getDefault())
                )
            }
            2 -> {
                itemView.findViewById<TextViewCustom>(ViewIds.questionTitle).text = mDataManager.getDict(mQuestionForm.name)

                itemView.findViewById<EditTextCustom>(ViewIds.answerEditText).hint = String.format(
                    mDataManager.getDict("select_xx"),
                    mDataManager.getDict(mQuestionForm.placeholder ?: "")
                )
            }
            else -> {
                itemView.findViewById<TextViewCustom>(ViewIds.questionTitle).text = mQuestionForm.name
            }
        }

        // Appends to whatever title text was just set; because each branch above resets the title,
        // repeated binds do not stack asterisks.
        showRequiredMark()
        // Runs while the previous bind's watcher is still attached, so that watcher, which reads
        // the already updated fields, sees the restored text.
        restoreAnswer()
        attachListeners()
        // The dialogs are built from these fields right after, so they open at the current moment
        // and not at the restored answer.
        resetToNow()
        setupDatePicker()
        setupTimePicker()

        if (type == 1) {
            // showReadOnlyValue copies the edit text's content, so it relies on restoreAnswer
            // having filled it above.
            if (!isEditable || (isEditable && mQuestionForm.is_editable == false)) {
                showReadOnlyValue()
            } else {
                itemView.findViewById<EditTextCustom>(ViewIds.answerEditText).visibility = View.VISIBLE
            }
        }
    }

    @SuppressLint("DefaultLocale")
    fun bindSurveySection(mSurveySection: SurveySection, questionNumber: Int) {
        // questionNumber is zero-based and shown plus one, so index 0 in a list of 5 reads 1/5; a
        // null list or an out-of-range index throws.
        mQuestionForm = mSurveySection.question_list!![questionNumber]
        formattedValue = ""

        itemView.findViewById<TextViewCustom>(ViewIds.questionTitle).text =
            String.format("%s %d/%d", mDataManager.getDict("question"), questionNumber + 1, mSurveySection.question_list!!.size)

        itemView.findViewById<TextViewCustom>(ViewIds.questionName).apply {
            text = mQuestionForm.name
            visibility = View.VISIBLE
        }

        showRequiredMark()
        // Here the new watcher is attached before restoring, so the restored text reaches it while
        // formattedValue is still empty.
        attachListeners()
        restoreAnswer()
        resetToNow()
        setupDatePicker()
        setupTimePicker()
    }

    private fun showReadOnlyValue() {
        itemView.findViewById<LinearLayout>(ViewIds.dateTimeLayout).visibility = View.VISIBLE
        itemView.findViewById<EditTextCustom>(ViewIds.answerEditText).visibility = View.GONE
        // The label gets a copy of the text at this moment; later changes to the hidden field do
        // not update it.
        itemView.findViewById<TextViewCustom>(ViewIds.readOnlyText).text = itemView.findViewById<EditTextCustom>(ViewIds.answerEditText).text.toString()
    }

    private fun onEditClicked(view: View) {
        // Only type 1 checks editability; any other type opens the date dialog on every click.
        if (questionType == 1) {
            // Only an is_editable of exactly false blocks editing; a null counts as editable.
            if (!isEditable || (isEditable && mQuestionForm.is_editable == false)) {
                return
            }
        }

        datePickerDialog.show()
    }

    /**
     * First step of the pick: the date is stored and the time dialog chained, and nothing is
     * written to the field until a time is also set.
     */
    private fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        this.dayOfMonth = dayOfMonth
        this.month = month
        this.year = year
        timePickerDialog.show()
    }

    private fun onTimeSet(view: TimePicker, hour: Int, minute: Int) {
        hourOfDay = hour
        this.minute = minute

        updateDateTimeText()
    }

    fun setupDatePicker() {
        // Recreated on every bind from the current fields; DatePickerDialog takes and returns the
        // same zero-based month as Calendar.
        datePickerDialog = DatePickerDialog(
            context,
            android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
            this::onDateSet,
            year,
            month,
            dayOfMonth
        )

        datePickerDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setupTimePicker() {
        // The final true puts the dialog in 24-hour mode.
        timePickerDialog = TimePickerDialog(
            context,
            android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
            this::onTimeSet,
            hourOfDay,
            minute,
            true
        )

        timePickerDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun restoreAnswer() {
        // formAnswer is a HashMap, so at most one key can match; type 2 matches on key, which
        // throws if null, and the others match on id.
        val keyMap = formAnswer.keys.asSequence().filter { if(questionType == 2) it == mQuestionForm.key!!.toString() else it == mQuestionForm.id.toString() }
        // A holder reused for a question without an answer must not keep the previous text.
        if (keyMap.none()) itemView.findViewById<EditTextCustom>(ViewIds.answerEditText).setText("")

        for(key in keyMap) {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
            val outputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            itemView.findViewById<EditTextCustom>(ViewIds.answerEditText).setText(formAnswer[key])
        }
    }

    fun resetToNow() {
        val calendar = Calendar.getInstance()

        hourOfDay = calendar.get(Calendar.HOUR_OF_DAY)
        minute = calendar.get(Calendar.MINUTE)
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        month = calendar.get(Calendar.MONTH)
        year = calendar.get(Calendar.YEAR)
    }

    fun updateDateTimeText() {
        val date = DateFormatter.formatDate(dayOfMonth, month, year)
        val time = DateFormatter.formatHourMinute(hourOfDay, minute)

        // Must be set before setText below, because that text change fires the watcher, which
        // reads formattedValue at that moment.
        formattedValue = DateFormatter.buildIsoDate(dayOfMonth, month, year, hourOfDay, minute)

        itemView.findViewById<EditTextCustom>(ViewIds.answerEditText).setText(
            String.format(
                "%s %s",
                date,
                time
            )
        )
    }

    fun showRequiredMark() {
        // Optional questions get no mark. Otherwise a one-character asterisk spanned in redColor
        // is appended, and Color.parseColor throws if redColor is not a valid colour string.
        if (!mQuestionForm.is_optional) {
            val dateText = SpannableString("*")
            dateText.setSpan(
                ForegroundColorSpan(
                    Color.parseColor(
                        mDataManager.redColor
                    )
                ), 0, dateText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            itemView.findViewById<TextViewCustom>(ViewIds.questionTitle).append(dateText)
        }
    }

    fun attachListeners() {
        val listener = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Read at callback time, so the key follows whichever question the holder is bound
                // to when the text changes.
                val key = if (questionType == 2) mQuestionForm.key!! else mQuestionForm.id.toString()

                // Empty means no time was picked since the bind, so typing or restored text
                // reports null instead of a stale value.
                if (formattedValue.isEmpty()) {
                    dateTimeFieldChangeListener.onDateTimeChanged(key, null)
                } else {
                    dateTimeFieldChangeListener.onDateTimeChanged(key, formattedValue)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        }

        // Removing the earlier watcher keeps a reused holder from stacking watchers that would
        // each report the same field change.
        textWatcher?.let { itemView.findViewById<EditTextCustom>(ViewIds.answerEditText).removeTextChangedListener(it) }
        textWatcher = listener
        itemView.findViewById<EditTextCustom>(ViewIds.answerEditText).addTextChangedListener(listener)
        // Replaces any earlier click listener; the click starts the date-then-time dialog chain in
        // onEditClicked.
        itemView.findViewById<EditTextCustom>(ViewIds.answerEditText).setOnClickListener(this::onEditClicked)
    }

    companion object
}
