/*
 * Binds one price question of a dynamic enrollment form to a RecyclerView row. The row holds a
 * choice spinner and a price field, or a read-only summary line when editing is off. bindQuestion
 * must run first because it sets mQuestionForm, which every other method reads. It then fills the
 * title, builds and attaches the choice adapter, restores any saved answer from formAnswer and
 * wires the listeners. Spinner picks and price edits both update the shared priceAnswer and send
 * it to PriceChangeListener under the question id as a string.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.price

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import extensions.ViewStyler
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * formAnswer is keyed by question id as a string, and restoreSavedAnswers casts its values to
 * QuestionPrice.
 */
class PriceFieldViewHolder (private val context: Context, itemView: View, val mDataManager: DataManager, val formAnswer: HashMap<String, Any?>, val priceFieldChangeListener: PriceChangeListener) : RecyclerView.ViewHolder(itemView) {

    private lateinit var mQuestionForm: BaseQuestion
    var isEditable: Boolean = true
        private set
    val choiceNames = ArrayList<String>()
    private lateinit var adapter: ArrayAdapter<String>
    /**
     * Listeners change this object in place and pass that same instance to the listener on every
     * change.
     */
    var priceAnswer = QuestionPrice()
        private set
    /**
     * Locale.ROOT symbols keep a dot as the decimal separator, so the text written into the field
     * parses back with toFloat in afterTextChanged; for example 5 becomes "5.00".
     */
    val priceFormat = DecimalFormat("0.00", DecimalFormatSymbols(Locale.ROOT))
    /**
     * The watcher is kept so that rebinding a recycled holder removes the old watcher before
     * adding a new one, which stops edits from reaching a previous question.
     */
    private var priceWatcher: TextWatcher? = null

    fun bindQuestion(mQuestionForm: BaseQuestion, questionNum: Int, editable: Boolean) {
        this.mQuestionForm = mQuestionForm
        isEditable = editable

        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).text = mQuestionForm.name
        ViewStyler.setTextColor(itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber), mDataManager.primaryColor)
        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).text = String.format("%s %d : ", mDataManager.getDict("question"), questionNum)
        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).visibility = View.VISIBLE

        markRequired()
        buildChoiceAdapter()
        bindChoiceSpinner()
        // Restoring runs after the adapter is attached so setSelection has items to select.
        // bindPriceInput comes after the restore so the field shows the restored price.
        restoreSavedAnswers()
        bindPriceInput()

        // This condition is true when the row is not editable or the question itself has
        // is_editable set to false.
        if (editable.not() || (editable && mQuestionForm.is_editable == false)) {
            showFormattedPrice()
        }
    }

    fun restoreSavedAnswers() {
        val choiceSpinner = itemView.findViewById<Spinner>(ViewIds.spinnerChoice)

        // A new instance, since the previous question's answer may be this very object.
        priceAnswer = QuestionPrice()

        // Default price
        this.formAnswer.asSequence().filter {
            (it.key == mQuestionForm.id.toString()) && (it.value != null)
        }.forEach { mapElement ->
            val mChoiceList = mQuestionForm.choice_list
            // Each matching value must be a QuestionPrice, or the cast throws.
            val mQuestionPrice = mapElement.value as QuestionPrice
            priceAnswer.choice_id = mQuestionPrice.choice_id
            (0 until mChoiceList!!.size).asSequence().filter {
                mQuestionPrice.choice_id == mChoiceList.get(it).id
            }.forEach {
                // set select choice
                choiceSpinner.setSelection(it)
            }

            // Null and zero are both stored as 0.0f, so a missing price later shows as "0.00".
            if ((mQuestionPrice.price == null) || (mQuestionPrice.price == 0.0f)) {
                priceAnswer.price = 0.0f
            }
            else {
                priceAnswer.price = mQuestionPrice.price
            }
        }
    }

    /**
     * Flag as required.
     */
    fun markRequired() {
        if (!mQuestionForm.is_optional) {
            val required = SpannableString("*")
            required.setSpan(ForegroundColorSpan(Color.parseColor(mDataManager.redColor)), 0, required.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).append(required)
        }
    }

    /**
     * Returns true when formAnswer has no non-null entry for this question's id.
     */
    fun isAnswerEmpty(): Boolean {
        return this.formAnswer.asSequence()
                .filter {
                    (it.key == mQuestionForm.id.toString()) && (it.value != null)
                }.none()
    }

    fun buildChoiceAdapter() {
        choiceNames.clear()
        mQuestionForm.choice_list!!.forEach {
            choiceNames.add(it.name!!)
        }
        adapter = ArrayAdapter(context, R.layout.view_text_spinner, choiceNames)
    }

    fun bindChoiceSpinner() {
        val spinnerArrayAdapter: Spinner = itemView.findViewById(ViewIds.spinnerChoice)

        spinnerArrayAdapter.setAdapter(adapter)

        // Check if is answered
        if (isAnswerEmpty()) {
            itemView.findViewById<Spinner>(ViewIds.spinnerChoice).setSelection(0)
        }
    }

    fun bindPriceInput() {
        val priceInput = itemView.findViewById<EditTextCustom>(ViewIds.etPrice)

        itemView.findViewById<Spinner>(ViewIds.spinnerChoice).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val editTextPrice = itemView.findViewById<EditTextCustom>(ViewIds.etPrice)
                editTextPrice.clearFocus()

                val strQuestionId = mQuestionForm.id.toString()
                val choiceList: List<BaseQuestion.QuestionChoice> = mQuestionForm.choice_list!!
                // The position indexes choice_list directly, because the adapter's names were
                // built from that list in the same order.
                priceAnswer.choice_id = choiceList.get(position).id
                priceFieldChangeListener.onPriceChanged(strQuestionId, priceAnswer)

                // Set spinner text to gray
                if (
                        (isEditable.not() || (isEditable && (mQuestionForm.is_editable == false)))
                    ) {
                    // Child 0 of the spinner is the view that shows the selected item.
                    ViewStyler.setTextColorRes(parent?.getChildAt(0) as TextView, R.color.gray)
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        priceWatcher?.let { priceInput.removeTextChangedListener(it) }
        priceWatcher = object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                val strQuestionId = mQuestionForm.id.toString()

                val strPrice = p0.toString()
                // Empty text and a lone "." are treated as 0.0f, because "." cannot be parsed as a
                // float.
                if (strPrice.isNotEmpty() && strPrice != ".") {
                    priceAnswer.price = strPrice.toFloat()
                }
                else {
                    priceAnswer.price = 0.0f
                }
                priceFieldChangeListener.onPriceChanged(strQuestionId, priceAnswer)

                if (strPrice.isEmpty() || strPrice == ".") {
                    // The hint shows "0.00" while the field is empty or holds only a dot.
                    itemView.findViewById<EditTextCustom>(ViewIds.etPrice).setHint("0.00")
                }
            }
        }
        // The watcher is added before setText below, so that initial text also runs
        // afterTextChanged and reports the price to the listener.
        priceInput.addTextChangedListener(priceWatcher)

        // Show price
        if ((priceAnswer.price == null) || (priceAnswer.price == 0.0f)) {
            priceInput.setText("0.00")
        }
        else {
            // A restored price of 12.5 is shown as "12.50".
            priceInput.setText(priceFormat.format(priceAnswer.price).toString())
        }
    }

    private fun showFormattedPrice() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutPriceSummary).visibility = View.VISIBLE
        itemView.findViewById<LinearLayout>(ViewIds.layoutPriceInput).visibility = View.GONE

        val valueTextView = itemView.findViewById<TextViewCustom>(ViewIds.tvPriceSummary)
        // This reads back the text that bindPriceInput wrote. "%,.2f" groups thousands in the
        // default locale, so 1234.5 with the choice "Yearly" gives "1,234.50 Yearly".
        val formattedPrice: String = String.format(
                "%,.2f %s",
                itemView.findViewById<EditTextCustom>(ViewIds.etPrice).text.toString().toDouble(),
                itemView.findViewById<Spinner>(ViewIds.spinnerChoice).selectedItem.toString() )

        valueTextView.text = formattedPrice
    }

    @Keep
    data class QuestionPrice(
            var choice_id: Int? = null,
            var price: Float? = null
    )

    /**
     * Called on every spinner selection and every price text change, always with the holder's
     * current priceAnswer instance.
     */
    interface PriceChangeListener {
        fun onPriceChanged(strQuestionId: String, priceAnswer: QuestionPrice)
    }
}
