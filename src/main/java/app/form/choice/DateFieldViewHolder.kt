/*
 * Renders one date question of a form inside a RecyclerView row, either as read-only text or as a
 * tappable picker, and reports the chosen date upward. bind stores the profile entry and the mode,
 * then applyState restyles the row and runs attachListeners, initDate, createDatePicker,
 * bindDetailViews, bindAgeField and appendRequiredMark in that order. The day, month and year
 * fields carry the working date between initDate, the dialog callback, updateDateText and the text
 * watcher. A new choice goes from the dialog into tv_input, and from the watcher to
 * DateChangeListener as a yyyy-MM-dd string or null.
 */
package app.form.choice

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.ViewDimens

import extensions.setBorder
import extensions.setBorderRes
import extensions.setTextColor
import extensions.setTextColorRes

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * formAnswer and errorList come from the caller and are only read here; every edit leaves through
 * dateFieldChangeListener instead of being written into formAnswer.
 */
class DateFieldViewHolder(
    private val context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val formAnswer: HashMap<String, Any>,
    val errorList: ArrayList<String>,
    val dateFieldChangeListener: DateChangeListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set by bind and read by every other public method, so none of them may run before the first
     * bind.
     */
    private lateinit var mMyProfile: MyProfile
    private var editMode = false
    /**
     * Working date, with month zero-based as in Calendar.MONTH (March is 2); written by initDate
     * and the picker callback, read by updateDateText and the text watcher.
     */
    private var day = 0
    private var month = 0
    private var year = 0
    private lateinit var datePickerDialog: DatePickerDialog
    /**
     * Kept so attachListeners can remove the previous watcher before adding a new one; without it
     * each rebind of a recycled row would stack another watcher on tv_input.
     */
    private var textWatcher: TextWatcher? = null

    /* ---------------- ENTRY ---------------- */

    fun bind(mMyProfile: MyProfile, editMode: Boolean) {
        this.mMyProfile = mMyProfile
        this.editMode = editMode
        // The whole row is rebuilt on every bind, so a recycled holder keeps no styling from its
        // previous item.
        applyState()
    }

    /* ---------------- INIT ---------------- */

    fun initDate() {
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd")

        // A pending answer in formAnswer wins over the saved mMyProfile.data, and with neither the
        // calendar keeps the current date. Either value must be yyyy-MM-dd text, or parse throws
        // ParseException.
        when {
            formAnswer[mMyProfile.key] != null ->
                calendar.time =
                    sdf.parse(formAnswer[mMyProfile.key].toString())

            mMyProfile.data != null && mMyProfile.data.toString().isNotEmpty() ->
                calendar.time = sdf.parse(mMyProfile.data.toString())
        }

        // Example: a parsed value with month 03 and day 05 gives day = 5 and month = 2.
        day = calendar[Calendar.DAY_OF_MONTH]
        month = calendar[Calendar.MONTH]
        year = calendar[Calendar.YEAR]
    }

    fun updateDateText() {
        DateTimeHelper.formatDate(day, month, year)
        val cal = Calendar.getInstance()
        // set changes only the date fields, so the time of day stays the current one; the output
        // format ignores it.
        cal.set(year, month, day)
        // Example: day 5 and month 2 give text starting "05 Mar" in an English locale; the month
        // name follows the device locale.
        val sdf = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        itemView.findViewById<TextViewCustom>(ViewIds.tv_input).text = sdf.format(cal.time)
    }

    fun createDatePicker() {
        // A fresh dialog is built on each applyState and opens on the working date, which is why
        // initDate must run first.
        datePickerDialog = DatePickerDialog(
            context,
            android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
            { _, y, m, d ->
                day = d
                // The dialog also reports months zero-based, so they are stored unchanged.
                month = m
                year = y
                // The new text lands in tv_input, the view that attachListeners watches.
                updateDateText()
            }, year, month, day
        )
        datePickerDialog.window
            ?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /* ---------------- UI ---------------- */

    fun showError() {
        itemView.findViewById<TextViewCustom>(ViewIds.tv_error).visibility = View.VISIBLE
        // name!! throws for an entry without a name; the "input_xx" template receives that name's
        // translation.
        itemView.findViewById<TextViewCustom>(ViewIds.tv_error).text =
            String.format(
                mDataManager.getDict("input_xx"),
                mDataManager.getDict(mMyProfile.name!!)
            )
        itemView.findViewById<TextViewCustom>(ViewIds.tv_error)
            .setTextColor(Color.parseColor(mDataManager.progressCanceledColor))
        // Width 2 in the error colour; the focus listener resets it to width 1 on the next focus
        // change.
        itemView.findViewById<ConstraintLayout>(ViewIds.layoutDatePick)
            .setBorder(2, mDataManager.progressCanceledColor)
    }

    private fun bindDetailViews() {
        // tvDetail shows the saved value, while tv_input shows the pending answer from formAnswer,
        // blank when this key has none.
        itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).text =
            if (mMyProfile.data == null || mMyProfile.data.toString().isEmpty()) "-"
            else DateTimeHelper.formatDateOnly(mMyProfile.data.toString())

        itemView.findViewById<TextViewCustom>(ViewIds.tv_input).text =
            DateTimeHelper.formatDateOnly((formAnswer[mMyProfile.key] ?: "").toString())

        // firstOrNull yields the matching key or null, so the error shows only when errorList
        // holds this key and the key is not empty.
        if (!errorList.firstOrNull { it == mMyProfile.key }.isNullOrEmpty()) showError()
    }

    private fun bindAgeField() {
        // Only the birth-date entry shows an age, taken from the saved data; the watcher later
        // overwrites tv_age from the working date.
        if (mMyProfile.key == "date_birth") {
            itemView.findViewById<LinearLayout>(ViewIds.layoutAge).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvTitleAge).text = mDataManager.getDict("age")
            itemView.findViewById<TextViewCustom>(ViewIds.tv_age).text =
                if (mMyProfile.data == null || mMyProfile.data.toString().isEmpty()) "-"
                else DateTimeHelper.getAge(mMyProfile.data.toString()).toString()
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutAge).visibility = View.GONE
        }
    }

    /* ---------------- EVENTS ---------------- */

    fun attachListeners() {
        textWatcher?.let { itemView.findViewById<TextViewCustom>(ViewIds.tv_input).removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                // Read-only entries never report changes.
                if (mMyProfile.is_editable == true) {
                    val key = mMyProfile.key!!
                    if (s.toString().isEmpty()) {
                        dateFieldChangeListener.onDateChanged(key, null)
                        itemView.findViewById<TextViewCustom>(ViewIds.tv_age).text = "-"
                    } else {
                        // The reported value comes from the working date fields, not from the
                        // displayed locale-dependent text; Locale.US keeps the yyyy-MM-dd digits
                        // ASCII.
                        val cal = Calendar.getInstance()
                        cal.set(year, month, day)
                        val sdf =
                            SimpleDateFormat("yyyy-MM-dd", Locale.US)
                        dateFieldChangeListener.onDateChanged(key, sdf.format(cal.time))
                        // tv_age is written for every key, though it is visible only for
                        // date_birth.
                        itemView.findViewById<TextViewCustom>(ViewIds.tv_age).text =
                            DateTimeHelper.getAge(sdf.format(cal.time)).toString()
                    }
                }
            }
        }
        textWatcher = watcher
        itemView.findViewById<TextViewCustom>(ViewIds.tv_input).addTextChangedListener(watcher)

        // Any focus change first resets the border to grey width 1, so a showError later in this
        // listener still ends with the error border.
        itemView.findViewById<ConstraintLayout>(ViewIds.layoutDatePick).setOnFocusChangeListener { _, hasFocus ->
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutDatePick).setBorder(1, "#D7D8D9")

            if (hasFocus) {
                itemView.findViewById<TextViewCustom>(ViewIds.tv_error).visibility = View.GONE
            }
            if (!hasFocus) {
                if (itemView.findViewById<TextViewCustom>(ViewIds.tv_input).text == null ||
                    itemView.findViewById<TextViewCustom>(ViewIds.tv_input).text!!.isEmpty()
                ) {
                    // Only required fields get the error when focus leaves an empty input. A null
                    // is_optional counts as optional.
                    if (mMyProfile.is_optional == false) showError()
                }
            }

        }

        itemView.findViewById<ConstraintLayout>(ViewIds.layoutDatePick).setOnClickListener {
            // If the layout takes focus, the focus listener hides any error before the dialog
            // opens.
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutDatePick).requestFocusFromTouch()
            // datePickerDialog is lateinit; applyState attaches this listener before creating the
            // dialog but finishes both before a click can arrive.
            datePickerDialog.show()
        }
    }

    fun appendRequiredMark() {
        if (mMyProfile.is_optional == false &&
            mMyProfile.is_editable == true &&
            editMode
        ) {
            // The span covers the whole one-character string in the configured red colour.
            val red = SpannableString("*").apply {
                setSpan(
                    ForegroundColorSpan(
                        Color.parseColor(mDataManager.redColor)
                    ),
                    0, length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // applyState resets the tvTitle text before calling this, so repeated binds add one
            // asterisk rather than piling them up.
            itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).append(red)
        }
    }

    /* ---------------- ORCHESTRATION ---------------- */

    fun applyState() {

        // LABEL
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
            mDataManager.getDict(mMyProfile.name ?: "").uppercase(Locale.getDefault())

        // DEFAULT STYLE
        itemView.findViewById<ConstraintLayout>(ViewIds.layoutDatePick).setBorder(1, "#D7D8D9")
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitleAge).setTextColor("#AFB1B4")
        itemView.findViewById<TextViewCustom>(ViewIds.tv_error).visibility = View.GONE

        // Three states: view mode shows plain text, edit mode on a read-only entry shows greyed
        // text, and edit mode on an editable entry shows the picker.
        if (editMode) {

            if (mMyProfile.is_editable != true) {

                itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).visibility = View.VISIBLE
                itemView.findViewById<ConstraintLayout>(ViewIds.layoutDatePick).visibility = View.GONE

                itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).setTextColor("#777A7F")
                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).setTextColor("#AFB1B4")

            } else {

                itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).visibility = View.GONE
                itemView.findViewById<ConstraintLayout>(ViewIds.layoutDatePick).visibility = View.VISIBLE

                // Overrides the default width-1 border set above.
                itemView.findViewById<ConstraintLayout>(ViewIds.layoutDatePick)
                    .setBorderRes(2, R.color.color_light)
                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).setTextColorRes(R.color.black)

                val layoutParams = itemView.findViewById<LinearLayout>(ViewIds.layoutAge)
                    .layoutParams as ConstraintLayout.LayoutParams
                // Passes top and bottom 8 with zero sides for the age block, applied only in the
                // editable layout.
                ViewDimens.setMargins2(
                    itemView.context, layoutParams, 0, 8, 0, 8,
                    itemView.findViewById<LinearLayout>(ViewIds.layoutAge)
                )

                // The placeholder uses the same "input_xx" template as the error text, and name!!
                // throws here too for an unnamed entry.
                itemView.findViewById<TextViewCustom>(ViewIds.tv_input).hint =
                    String.format(
                        mDataManager.getDict("input_xx"),
                        mDataManager.getDict(mMyProfile.name!!)
                    )
            }

        } else {

            // EDIT MODE OFF
            itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).visibility = View.VISIBLE
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutDatePick).visibility = View.GONE

            itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).setTextColor("#AFB1B4")
            itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).setTextColorRes(R.color.black)
        }

        // Listeners and initDate both run before bindDetailViews writes tv_input, so any
        // notification from that write meets the working date of this item.
        attachListeners()
        initDate()
        createDatePicker()
        bindDetailViews()
        bindAgeField()
        // Runs last so the asterisk follows the title text set at the start of applyState.
        appendRequiredMark()
    }

    /* ---------------- CALLBACK ---------------- */

    interface DateChangeListener {
        /**
         * value is a yyyy-MM-dd string, or null when the input was cleared.
         */
        fun onDateChanged(key: String, value: String?)
    }
}
