/*
 * A RecyclerView row for a date question in an enrollment form. bind fills the label, number, hint
 * and icon, then loadSavedDates rebuilds selectedDates from the formAnswer entry for this
 * question. updateAnswer turns selectedDates into display text and a server string passed to the
 * listener. Confirming dates in the calendar dialog replaces selectedDates and runs updateAnswer
 * again. bind must run before the other methods, since they read the lateinit mQuestionForm.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.learningdate

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.dialog.custom.CalendarDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.util.DateTimeHelper
import extensions.ViewStyler
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class LearningDateViewHolder(
    context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val formAnswer: HashMap<String, Any>,
    val learningDateFieldChangeListener: LearningDateChangeListener,
) : RecyclerView.ViewHolder(itemView), CalendarDialog.CalendarClickListener {

    lateinit var mQuestionForm: BaseQuestion
    /**
     * The current selection, in the order it was given. It is handed to the calendar dialog as the
     * starting choice and read by both updateAnswer and showReadOnlyDates.
     */
    val selectedDates = ArrayList<Calendar>()
    private var isEditing: Boolean = true

    /**
     * The name text is reset before showRequiredMark appends to it, so each bind shows at most one
     * asterisk.
     */
    fun bind(mQuestionForm: BaseQuestion, questionNumber: Int, editing: Boolean) {
        val mView = itemView
        this.mQuestionForm = mQuestionForm
        isEditing = editing
        mView.findViewById<TextViewCustom>(ViewIds.tv_question_name).text = mQuestionForm.name
        mView.findViewById<TextViewCustom>(ViewIds.tv_answer).hint =
            String.format(mDataManager.getDict("input_xx"), mDataManager.getDict("date").lowercase(Locale.getDefault()))
        ViewStyler.styleText(mView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber), mDataManager.primaryColor)
        mView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).text =
            String.format("%s %d : ", mDataManager.getDict("question"), questionNumber)
        mView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).visibility = View.VISIBLE
        ViewStyler.styleIcon(mView.findViewById<ImageView>(ViewIds.iconDate), mDataManager.primaryColor)

        showRequiredMark()
        setPickerClickListener()

        loadSavedDates()
    }

    interface LearningDateChangeListener {
        fun onAnswerChanged(questionId: String, answer: String?)
    }

    /**
     * With two dates, 5 and 7 March 2024, the field shows "05/03/2024, 07/03/2024" and the
     * listener gets "2024-03-05T…Z,2024-03-07T…Z". Those are the calendar's local time fields
     * followed by a literal Z. An empty selection clears the field and reports null.
     */
    private fun updateAnswer() {
        val mView = itemView
        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val serverDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        var selectedDateText = ""
        var serverSelectedDateText = ""

        selectedDates.forEachIndexed { index, calendar ->
            selectedDateText += dateFormat.format(calendar.time)
            serverSelectedDateText += serverDateFormat.format(calendar.time)

            // Only the last date gets no separator. The display text uses a comma and space, while
            // the server text uses a bare comma, which loadSavedDates splits on.
            if ((index == 0 && selectedDates.size == 1) || index == selectedDates.size - 1) {
                selectedDateText = String.format("%s", selectedDateText)
                serverSelectedDateText = String.format("%s", serverSelectedDateText)
            } else {
                selectedDateText = String.format("%s, ", selectedDateText)
                serverSelectedDateText = String.format("%s,", serverSelectedDateText)
            }
        }

        mView.findViewById<TextViewCustom>(ViewIds.tv_answer).text = selectedDateText

        val questionId = mQuestionForm.id.toString()
        if (selectedDateText.isEmpty()) {
            learningDateFieldChangeListener.onAnswerChanged(questionId, null)
        } else {
            learningDateFieldChangeListener.onAnswerChanged(questionId, serverSelectedDateText)
        }
    }

    /**
     * Hides the input row and lists the dates instead. Each date becomes an unpadded
     * year-month-day string, for example "2024-3-5", with the zero-based Calendar month shifted by
     * one.
     */
    private fun showReadOnlyDates() {
        val mView = itemView
        mView.findViewById<LinearLayout>(ViewIds.ll_input).visibility = View.GONE
        mView.findViewById<LinearLayout>(ViewIds.ll_disable_date_enroll).visibility = View.VISIBLE
        val selectedDateStrings = ArrayList<String>()
        selectedDates.forEach { calendar ->
            selectedDateStrings.add(
                String.format(
                    "%s-%s-%s",
                    calendar[Calendar.YEAR],
                    calendar[Calendar.MONTH] + 1,
                    calendar[Calendar.DAY_OF_MONTH]
                )
            )
        }
        mView.findViewById<TextViewCustom>(ViewIds.tv_dates).text = DateTimeHelper.formatDateList(selectedDateStrings)
    }

    fun setPickerClickListener() {
        val mView = itemView
        mView.findViewById<LinearLayout>(ViewIds.ll_date_picker).setOnClickListener {
            // The dialog receives the live selection and this holder as its callback, which comes
            // back through onDatesConfirmed.
            CalendarDialog(mView.context, mDataManager).show(0, selectedDates, this)
        }
    }

    fun showRequiredMark() {
        // A required question gets a red "*" appended to its name.
        if (!mQuestionForm.is_optional) {
            val str = "*"
            val spannableString = SpannableString(str)
            val requiredColorSpan = ForegroundColorSpan(Color.parseColor(mDataManager.getRedColor()))
            spannableString.setSpan(requiredColorSpan, 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            itemView.findViewById<TextViewCustom>(ViewIds.tv_question_name).append(spannableString)
        }
    }

    fun loadSavedDates() {
        // Clearing first stops a recycled holder from showing the dates of the row it held before.
        selectedDates.clear()
        itemView.findViewById<TextViewCustom>(ViewIds.tv_answer).text = ""
        // Only a non-null answer stored under this question's id fills the selection. It is
        // read back as the comma-joined server text.
        formAnswer.entries.filter { it.key == mQuestionForm.id.toString() && it.value != null }.forEach { form ->
            selectedDates.clear()
            // Each comma-separated piece is normalized by DateTimeHelper and then parsed as
            // "yyyy-MM-dd HH:mm:ss". A piece that does not fit that pattern makes parse throw.
            form.value.toString().split(",").forEach { dateString ->
                val normalizeDateTime = DateTimeHelper.normalizeDateTime(dateString)
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                val date = format.parse(normalizeDateTime)
                val calendar = Calendar.getInstance()
                calendar.time = date
                selectedDates.add(calendar)
            }

            updateAnswer()
        }

        // The row is read-only when the form is not being edited or the question has is_editable
        // equal to false. A null is_editable therefore counts as editable.
        if (!isEditing || (isEditing && mQuestionForm.is_editable == false)) {
            showReadOnlyDates()
        }
    }

    /**
     * The dialog's list replaces the selection as a whole, and the new answer is reported at once.
     */
    override fun onDatesConfirmed(requestCode: Int, date: ArrayList<Calendar>) {
        selectedDates.clear()
        selectedDates.addAll(date)
        updateAnswer()
    }
}
