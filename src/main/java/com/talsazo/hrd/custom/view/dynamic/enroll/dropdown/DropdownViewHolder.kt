/*
 * Binds one form question to a pair of year and month spinners in a RecyclerView row and reports
 * each pick to a listener. bind sets the header, the required marker and the spinner listeners,
 * fills the year (0–99) and month (0–11) lists, attaches the adapters and then restores any saved
 * answer from formAnswer. Type 2 questions get a dictionary placeholder at index 0 of each list,
 * drawn by YearAdapter and MonthAdapter, so their positions are shifted by one. The last year and
 * month values are kept in countYear and countMonth, so each selection sends both together.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.dropdown

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.account.CountExperience
import com.google.gson.Gson
import extensions.setBorderColor
import extensions.setBorderColorRes
import extensions.setTextColorRes
import extensions.setTextColorString

/**
 * Meant to be bound again for each question; bind resets the per-question state, so it must run
 * before any spinner callback or helper that reads questionForm.
 */
class DropdownViewHolder(
    context: Context,
    itemView: View,
    dataManager: DataManager,
    formAnswer: HashMap<String, String>,
    listener: DropdownChangeListener
) : RecyclerView.ViewHolder(itemView) {

    private val context: Context
    val dataManager: DataManager
    val formAnswer: HashMap<String, String>
    val listener: DropdownChangeListener
    private lateinit var questionForm: BaseQuestion
    private lateinit var yearAdapter: ArrayAdapter<String>
    private lateinit var monthAdapter: ArrayAdapter<String>

    /**
     * Hold the latest chosen values; each listener call packs both into one CountExperience, so a
     * new year pick resends the month already held here.
     */
    private var countMonth = 0
    private var countYear = 0
    private var questionType = 0
    val yearList = ArrayList<String>()
    val monthList = ArrayList<String>()
    private val monthChoices = arrayListOf("0","1","2","3","4","5","6","7","8","9","10","11")
    /**
     * Scratch list refilled with "0".."99" before being copied into yearList.
     */
    private val tempList = ArrayList<String>()
    private var editable = true
    init {
        this.context = context
        this.dataManager = dataManager
        this.formAnswer = formAnswer
        this.listener = listener
    }

    fun bind(
        questionForm: BaseQuestion,
        questionType: Int,
        questionNumber: Int = 1,
        editable: Boolean = true,
        errorList: ArrayList<String> = ArrayList()
    ) {
        this.questionForm = questionForm
        this.questionType = questionType
        this.editable = editable
        // Cleared so a reused holder does not carry the previous question's values into the first
        // callback.
        countMonth = 0
        countYear = 0

        when (questionType) {
            1 -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionName).text = questionForm.name
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).setTextColorString(dataManager.primaryColor)
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).text =
                    String.format("%s %d : ", dataManager.getDict("question"), questionNumber)
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).visibility = View.VISIBLE
            }
            2 -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionName).text = dataManager.getDict(questionForm.name)
                itemView.findViewById<LinearLayout>(ViewIds.layoutDropdown).setBorderColorRes(2, R.color.gray)
                itemView.findViewById<LinearLayout>(ViewIds.layoutDropdown2).setBorderColorRes(2, R.color.gray)
            }
            else -> itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionName).text = questionForm.name
        }

        // Must follow the header setup above, because it appends to the text already set there.
        markRequired()
        setUpSpinnerListeners()
        // The adapter choice here fixes the index offset that the listeners and restoreSelections
        // rely on, since only type 2 lists start with a placeholder.
        if (questionType == 2) {
            createDateAdapters()
            bindAdapters()
        }
        else {
            populatePlainLists()
            bindAdapters()
        }
        // restoring user input values
        restoreSelections()
        // error inputs
        if (questionType == 2) {
            // find returns the matching entry or null; only a found, non-empty match shows the
            // error.
            if (errorList.find { it == questionForm.key }.isNullOrEmpty().not()) {
                showInputError()
            }
        }

    }

    /**
     * Lists without a placeholder, so a position equals its value: 100 years and 12 months.
     */
    fun populatePlainLists() {
        yearList.clear()
        monthList.clear()
        tempList.clear()

        // years
        for (i in 0..99) {
            tempList.add("$i")
        }
        yearList.addAll(tempList)

        // months
        monthList.addAll(monthChoices)

        // create adapters
        yearAdapter = ArrayAdapter(context, R.layout.view_text_spinner, yearList)
        monthAdapter = ArrayAdapter(context, R.layout.view_text_spinner, monthList)
    }

    /**
     * Same ranges as populatePlainLists but with a dictionary placeholder first, so yearList has
     * 101 entries and position 4 holds "3".
     */
    fun createDateAdapters() {
        yearList.clear()
        monthList.clear()
        tempList.clear()

        // years
        for (i in 0..99) {
            tempList.add("$i")
        }
        yearList.add(dataManager.getDict("year"))
        yearList.addAll(tempList)

        // months
        monthList.add(dataManager.getDict("month"))
        monthList.addAll(monthChoices)

        // create adapters
        yearAdapter = YearAdapter(context, yearList)
        monthAdapter = MonthAdapter(context, monthList)
    }

    /**
     * The message fills the "input_xx" dictionary template with the looked-up placeholder; both
     * borders go to width 2 in the canceled color until a spinner's focus changes.
     */
    fun showInputError() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage).visibility = View.VISIBLE
        itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage).text = String.format(dataManager.getDict("input_xx"), dataManager.getDict(questionForm.placeholder ?: ""))
        itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage).setTextColor(
            Color.parseColor(
                dataManager.progressCanceledColor
            )
        )
        itemView.findViewById<LinearLayout>(ViewIds.layoutDropdown).setBorderColor(
            2,
            dataManager.progressCanceledColor
        )
        itemView.findViewById<LinearLayout>(ViewIds.layoutDropdown2).setBorderColor(
            2,
            dataManager.progressCanceledColor
        )
    }

    fun setUpSpinnerListeners() {
        itemView.findViewById<Spinner>(ViewIds.spinnerYear).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            // For type 2, position 0 is the placeholder and is skipped; a pick at position 4 gives
            // yearList[4] = "3", so countYear becomes 3. For other types the value is the id of
            // questionForm.choice_list at the same position, not the shown text, so choice_list
            // needs an entry for each position the spinner can report.
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                // if it is not the first item
                if ((questionType == 2 && p2 != 0) || questionType != 2) {
                    // determine key/id base on question type
                    val key = if (questionType == 2) questionForm.key!! else questionForm.id.toString()
                    // determine if year should be taken directly from list or by choice
                    val data = if (questionType == 2) yearList[p2] else questionForm.choice_list!![p2].id.toString()
                    // convert data to int and assign to state
                    countYear = data.toInt()
                    // send data via listener
                    listener.onDropdownValueChanged(key, CountExperience(countMonth, countYear))
                    // focus year spinner
                    itemView.findViewById<Spinner>(ViewIds.spinnerYear).isFocusable = true
                    // Focus is requested so that the focus listener below resets the borders and
                    // hides the error message.
                    itemView.findViewById<Spinner>(ViewIds.spinnerYear).isFocusableInTouchMode = true
                    itemView.findViewById<Spinner>(ViewIds.spinnerYear).requestFocus()
                }
                // The early return fires when editable is true and is_editable is anything but
                // false; for example, editable true with a null is_editable keeps the normal
                // color.
                if (questionType == 1) {
                    // grey out the selection only when the field can't be edited
                    if (editable && (editable.not() || questionForm.is_editable != false)) return
                    (p0?.getChildAt(0) as TextView).setTextColorRes(R.color.gray)
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {}

        }
        itemView.findViewById<Spinner>(ViewIds.spinnerMonth).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            // Same flow as the year listener, but it writes countMonth and does not request focus.
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                // if it is not the first item
                if ((questionType == 2 && p2 != 0) || questionType != 2) {
                    // determine key/id base on question type
                    val key = if (questionType == 2) questionForm.key!! else questionForm.id.toString()
                    // determine if month should be taken directly from list or by choice
                    val data = if (questionType == 2) monthList[p2] else questionForm.choice_list!![p2].id.toString()
                    // convert data to int and assign to state
                    countMonth = data.toInt()
                    // send data via listener
                    listener.onDropdownValueChanged(key, CountExperience(countMonth, countYear))
                }
                // Same check as for the year spinner: the text turns gray only when editable is
                // false or is_editable is false.
                if (questionType == 1) {
                    // grey out the selection only when the field can't be edited
                    if (editable && (editable.not() || questionForm.is_editable != false)) return
                    (p0?.getChildAt(0) as TextView).setTextColorRes(R.color.gray)
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {}
        }

        // Runs on both gaining and losing focus: both borders return to width 1 in the disabled
        // color, undoing showInputError, while the error text is hidden only on gain.
        itemView.findViewById<Spinner>(ViewIds.spinnerYear).setOnFocusChangeListener { view, b ->
            itemView.findViewById<LinearLayout>(ViewIds.layoutDropdown).setBorderColor(
                1,
                dataManager.buttonDisableColor
            )
            itemView.findViewById<LinearLayout>(ViewIds.layoutDropdown2).setBorderColor(
                1,
                dataManager.buttonDisableColor
            )
            if (b) itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage).visibility = View.GONE
        }
        // Mirrors the year focus listener, so focusing either spinner clears the error look on
        // both layouts.
        itemView.findViewById<Spinner>(ViewIds.spinnerMonth).setOnFocusChangeListener { view, b ->
            itemView.findViewById<LinearLayout>(ViewIds.layoutDropdown).setBorderColor(
                1,
                dataManager.buttonDisableColor
            )
            itemView.findViewById<LinearLayout>(ViewIds.layoutDropdown2).setBorderColor(
                1,
                dataManager.buttonDisableColor
            )
            if (b) itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage).visibility = View.GONE
        }
    }

    fun markRequired() {
        // A null is_optional counts as optional; only an explicit false gets the red asterisk.
        if (questionForm.is_optional == false) {
            val hint = SpannableString("*")
            hint.setSpan(
                ForegroundColorSpan(Color.parseColor(dataManager.redColor)), 0, hint.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionName).append(hint)
        }
    }

    fun bindAdapters() {
        itemView.findViewById<Spinner>(ViewIds.spinnerYear).adapter = yearAdapter
        itemView.findViewById<Spinner>(ViewIds.spinnerMonth).adapter = monthAdapter

        // Starting at 0 shows the placeholder for type 2 and the value 0 otherwise;
        // restoreSelections may then move both spinners.
        itemView.findViewById<Spinner>(ViewIds.spinnerYear).setSelection(0)
        itemView.findViewById<Spinner>(ViewIds.spinnerMonth).setSelection(0)
    }

    fun restoreSelections() {
        // Only the entry whose key matches this question is applied: the key for type 2, the id
        // otherwise.
        formAnswer.keys.filter {
            // determine key/id base on question type
            val key = if (questionType == 2) questionForm.key!! else questionForm.id.toString()
            it == key
        }.forEach {
            // The stored entry is passed through Gson so that it can be read as a CountExperience.
            val gson = Gson().toJson(formAnswer[it])
            val obj = Gson().fromJson(gson, CountExperience::class.java)

            countMonth = obj.count_experience_month
            countYear = obj.count_experience_year
            // update year and month dropdowns
            val offset = if (questionType == 2) 1 else 0
            itemView.findViewById<Spinner>(ViewIds.spinnerYear).setSelection(obj.count_experience_year+offset)
            itemView.findViewById<Spinner>(ViewIds.spinnerMonth).setSelection(obj.count_experience_month+offset)
        }
    }

    /**
     * Spinner adapter whose first entry is a prompt: the closed view shows it as hint text rather
     * than as a value, and isEnabled keeps it from being picked in the list.
     */
    class YearAdapter(context: Context, list: ArrayList<String>) : ArrayAdapter<String>(
        context,
        R.layout.view_text_spinner,
        list
    ){
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, convertView, parent)
            // The text is cleared so the hint shows; other positions get their text back from
            // super.getView, which hides the hint.
            if (position == 0) {
                view.findViewById<TextView>(R.id.tvName).text = ""
                view.findViewById<TextView>(R.id.tvName).hint = getItem(0)
            }
            return view
        }

        override fun isEnabled(position: Int): Boolean {
            return position != 0
        }
    }

    /**
     * Behaves the same as YearAdapter and is used for the month list.
     */
    class MonthAdapter(context: Context, list: ArrayList<String>) : ArrayAdapter<String>(
        context,
        R.layout.view_text_spinner,
        list
    ){
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, convertView, parent)
            if (position == 0) {
                view.findViewById<TextView>(R.id.tvName).text = ""
                view.findViewById<TextView>(R.id.tvName).hint = getItem(0)
            }
            return view
        }

        override fun isEnabled(position: Int): Boolean {
            return position != 0
        }
    }

    /**
     * key is questionForm.key for type 2 and the question id as a string otherwise; data always
     * carries both the month and the year count.
     */
    interface DropdownChangeListener {
        fun onDropdownValueChanged(key: String, data: CountExperience)
    }
}
