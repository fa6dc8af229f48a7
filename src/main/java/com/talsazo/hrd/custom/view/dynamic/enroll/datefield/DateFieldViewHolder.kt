/*
 * Binds one date question from a dynamic form or survey into a RecyclerView row and reports the
 * chosen date back through DateFieldChangeListener. A bind call sets the title, the required star,
 * the listeners, the restored answer, the picker state and the dialog, in that order. Picking a
 * date writes dd-MM-yyyy text into edtDateField. The TextWatcher then turns that text into
 * yyyy-MM-dd and passes it to the listener. Mode 2 uses the question key as the answer key and
 * also draws box styles and errors, while every other mode uses the question id.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.datefield

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.Spanned
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.survey.SurveySection
import com.talsazo.hrd.util.DateTimeHelper
import extensions.setBoxStyle
import extensions.setBoxStyleGeneral
import extensions.setTextColorString
import kotlinx.android.synthetic.main.item_date_field.view.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DateFieldViewHolder(
    private val context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val formAnswer: HashMap<String, String>,
    val dateFieldChangeListener: DateFieldChangeListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Picker state taken from Calendar, so month is zero-based (0 is January) and is passed to
     * Calendar.set and DatePickerDialog without adding one.
     */
    private var day: Int = 0
    private var month: Int = 0
    private var year: Int = 0

    lateinit var mQuestionForm: BaseQuestion

    /**
     * Holds the year-month-day form of the answer: it is set by the picker, the text watcher and
     * restoreAnswers, and it is read by showValueText.
     */
    private var date: String? = ""
    private var mode = 0
    private var editable = true

    /**
     * The value is null when the field's text becomes empty, and otherwise it is the yyyy-MM-dd
     * string.
     */
    interface DateFieldChangeListener {
        fun onValueChanged(key: String, value: String?)
    }

    private val errors = ArrayList<String>()
    private lateinit var datePickerDialog: DatePickerDialog
    private var textWatcher: TextWatcher? = null

    fun bindQuestion(
        mQuestionForm: BaseQuestion,
        mode: Int,
        questionNumber: Int = 1,
        editable: Boolean = true,
        errorList: ArrayList<String> = ArrayList()
    ) {
        // Mode and editable are kept in fields because the click, focus and text listeners read
        // them later, not only during this bind.
        this.mQuestionForm = mQuestionForm
        this.mode = mode
        this.editable = editable
        itemView.apply {
            when (mode) {
                1 -> {
                    tv_title.text = mQuestionForm.name

                    // Map question number (i.e. 1/2/3/...)
                    tvQuestionNumber.setTextColorString(mDataManager.getPrimaryColor())
                    tvQuestionNumber.text = String.format(
                        "%s %d : ",
                        mDataManager.getDict("question"),
                        questionNumber
                    )
                    tvQuestionNumber.visibility = View.VISIBLE
                    edtDateField.hint = String.format(
                        mDataManager.getDict("input_xx"),
                        mDataManager.getDict("date").toLowerCase()
                    )
                }

                2 -> {
                    tv_title.text = mDataManager.getDict(mQuestionForm.name)

                    val hint = String.format(
                        mDataManager.getDict("select_xx"),
                        mDataManager.getDict(mQuestionForm.placeholder ?: "")
                    )
                    edtDateField.hint = hint
                    edtDateField.setBoxStyle(2, R.color.gray, R.color.white, null)
                }

                else -> {
                    tv_title.text = mQuestionForm.name
                }
            }

            // Add required mark if questionForm isRequired
            showRequiredMark()
        }
        // setupListeners runs before restoreAnswers, so setting the restored text already fires
        // the watcher and reports that value to the listener.
        setupListeners()
        restoreAnswers()
        // resetToToday runs after restoreAnswers, so the dialog built next always opens on the
        // current date, whatever answer was restored.
        resetToToday()
        createDatePicker()

        if (mode == 2) {
            // Mode 2 flags an error when errorList holds this question's key.
            val error = errorList.firstOrNull { it == mQuestionForm.key }
            if (!error.isNullOrEmpty())
                showError()
        }
        // In mode 1, the row is read-only when the row is not editable or the question's
        // is_editable is exactly false, and then the plain value text replaces the input.
        if (mode == 1 && (!editable || editable && mQuestionForm.is_editable == false))
            showValueText()
        else {
            itemView.edtDateField.visibility = View.VISIBLE
            itemView.llo_value_text.visibility = View.GONE
        }
    }

    fun bindSection(mSurveySection: SurveySection, index: Int) {
        // Throws when question_list is null. Mode is not set here, so it keeps its earlier value,
        // which starts at 0, and the answer key is the question id.
        val item = mSurveySection.question_list!![index]
        mQuestionForm = item
        itemView.apply {
            // For index 0 in a list of 4 this gives "<question> 1/4".
            val title = String.format(
                "%s %d/%d",
                mDataManager.getDict("question"), index+1, mSurveySection.question_list.size
            )
            tv_title.text = title
            tv_survey_question.text = mQuestionForm.name
            tv_survey_question.visibility = View.VISIBLE
        }

        // Add required mark if Question isRequired
        showRequiredMark()
        setupListeners()
        restoreAnswers()
        resetToToday()
        createDatePicker()
    }

    fun resetToToday() {
        val cal = Calendar.getInstance() //Now use today date.
        day = cal.get(Calendar.DAY_OF_MONTH)
        month = cal.get(Calendar.MONTH)
        year = cal.get(Calendar.YEAR)
    }

    fun updateDateField() {
        // The day, month and year go through Calendar, which takes the zero-based month, and are
        // then written in two patterns.
        DateTimeHelper.formatDate(day, month, year)
        val c = Calendar.getInstance()
        c.set(year, month, day)
        val format4 = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        val format5 = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        // The stored value uses yyyy-MM-dd while the visible text uses dd-MM-yyyy, so the watcher
        // has to reverse the parts again.
        date = format4.format(c.time)
        itemView.edtDateField.setText(format5.format(c.time))
    }

    fun createDatePicker() {
        // Create DatePickerDialog
        datePickerDialog = DatePickerDialog(
            context,
            android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
            { _, y, m, d ->
                day = d
                month = m
                year = y
                updateDateField()
            }, year, month, day
        )
        // A transparent window background leaves only the Holo dialog's own content visible.
        val d = ColorDrawable(Color.TRANSPARENT)
        datePickerDialog.window?.setBackgroundDrawable(d)

        // Only a date_birth question in mode 2 blocks picking a date later than the moment the
        // dialog is built.
        if (mode == 2 && mQuestionForm.key == "date_birth") {
            datePickerDialog.datePicker.maxDate = Calendar.getInstance().timeInMillis
        }
    }

    fun showError() {
        itemView.apply {
            tv_error.visibility = View.VISIBLE
            tv_error.text = String.format(
                mDataManager.getDict("input_xx"),
                mDataManager.getDict(mQuestionForm.placeholder ?: "")
            )
            // The error text and the box border share the canceled-progress colour from
            // DataManager.
            tv_error.setTextColor(Color.parseColor(mDataManager.getProgressCanceledColor()))
            edtDateField.setBoxStyleGeneral(
                2,
                mDataManager.getProgressCanceledColor(),
                R.color.white,
                null
            )
        }
    }

    fun setupListeners() {
        val watcher: TextWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // This is the same key rule that restoreAnswers uses, so the answer is saved and
                // looked up under one key.
                val key = if (mode == 2) {
                    mQuestionForm.key!!
                } else {
                    mQuestionForm.id.toString()
                }
                if (s.toString().isEmpty())
                    dateFieldChangeListener.onValueChanged(key, null)
                else {
                    // A dd-MM-yyyy text splits into [dd, MM, yyyy] and is put back together as
                    // yyyy-MM-dd. Text with fewer than two dashes makes this[2] throw.
                    date = s.toString().split("-").run {
                        "%s-%s-%s".format( this[2], this[1], this[0])
                    }
                    dateFieldChangeListener.onValueChanged(key, date)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        }
        // A recycled holder would otherwise keep its old watcher too, and each text change would
        // then be reported twice.
        textWatcher?.let { itemView.edtDateField.removeTextChangedListener(it) }
        textWatcher = watcher
        itemView.edtDateField.addTextChangedListener(watcher)

        // Add onClickListener
        itemView.edtDateField.setOnClickListener {
            // Modes other than 1 always open the picker. Mode 1 opens it only when both flags
            // allow it; is_editable only blocks the picker when it is exactly false.
            if (mode != 1 || mode == 1 && editable && mQuestionForm.is_editable != false) {
                // Taking focus first lets the mode 2 focus listener apply its focused style before
                // the dialog appears.
                itemView.edtDateField.requestFocusFromTouch()
                datePickerDialog.show()
            }
        }

        // Add onFocus Listener
        itemView.edtDateField.setOnFocusChangeListener { _, onFocus ->
            if (mode == 2) {
                // Focusing clears any shown error, and leaving the field empty on a required
                // question brings the error back.
                if (onFocus) {
                    itemView.edtDateField.setBoxStyle(2, R.color.black, R.color.white, null)
                    itemView.tv_error.visibility = View.GONE
                } else {
                    itemView.edtDateField.setBoxStyle(1, R.color.gray, R.color.white, null)
                }

                // Add checker for check empty value
                if (!onFocus && itemView.edtDateField.text.isNullOrEmpty() && !mQuestionForm.is_optional)
                    showError()
            }
        }
    }

    fun showRequiredMark() {
        // Every bind sets tv_title's text before this call, so the star is appended once per bind
        // and never piles up.
        if (!mQuestionForm.is_optional) {
            val ss = SpannableString("*")
            ss.setSpan(
                ForegroundColorSpan(
                    Color.parseColor(mDataManager.getRedColor())
                ), 0, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            itemView.tv_title.append(ss)
        }
    }

    fun restoreAnswers() {
        itemView.apply {
            // Set the formAnswer value
            date = ""
            // At most one key can match, because map keys are unique. If none matches, date stays
            // empty and the field is cleared.
            formAnswer.keys.asSequence().filter {
                val key = if (mode == 2) {
                    mQuestionForm.key!!
                } else {
                    mQuestionForm.id.toString()
                }
                it == key
            }.forEach {
                date = formAnswer[it]
                if (!date.isNullOrEmpty()) {
                // The stored answer is read as year-month-day. The split gives [year, month, day],
                // which is passed to formatDate in day, month, year order, and a part that is not
                // a number makes toInt throw.
                val dateSplit = formAnswer[it]!!.split("-")
                val result = DateTimeHelper.formatDate(
                    dateSplit[2].toInt(), dateSplit[1].toInt(),
                    dateSplit[0].toInt()
                )
                edtDateField.setText(result)
                }
            }
            if (date.isNullOrEmpty())
                edtDateField.setText("")
        }
    }

    private fun showValueText(){
        itemView.apply {
            edtDateField.visibility = View.GONE
            llo_value_text.visibility = View.VISIBLE
            // This shows whatever date holds after restoreAnswers, including any change the
            // watcher made when the text was set.
            tv_value_text.text = date
        }
    }
}
