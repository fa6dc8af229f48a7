/*
 * Shows one exchange-rate question of a dynamic form in a RecyclerView row. It creates one rate
 * entry per currency in the question's choice list and restores saved rates from the shared
 * formAnswer map. bind fills the header texts, then loadRates rebuilds exchangeRates and, when
 * there are choices, creates and attaches an ExchangeRateAdapter; in read-only cases
 * showExchangeRates hides that list and shows a text summary instead. Edits from the adapter
 * return through onRateChanged, which updates entries in place and reports the whole list to the
 * field listener under the question id.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.exchangerate

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import exchangerate.ExchangeRateAdapter
import extensions.ViewStyler
import java.text.SimpleDateFormat
import java.util.Locale

class ExchangeRateFieldViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val formAnswer: HashMap<String, Any>,
    val changeListener: ExchangeRateFieldChangeListener
) :
    RecyclerView.ViewHolder(itemView), ExchangeRateAdapter.ExchangeRateChangeListener {
    /**
     * Receives null instead of a list when the question has no currencies.
     */
    interface ExchangeRateFieldChangeListener {
        fun onExchangeRatesChanged(id: String, exchangeRates: ArrayList<QuestionExchangeRate>?)
    }

    @Keep
    data class QuestionExchangeRate(
        var currency: String? = null,
        var exchange_rate: Float? = null,
        var exchange_date: String? = null
    )

    /**
     * Set only by bind; every other method reads it, so bind must run first.
     */
    private lateinit var questionForm: BaseQuestion

    private lateinit var adapter: ExchangeRateAdapter

    /**
     * Cleared and refilled by each loadRates and passed to the adapter, so both work on this one
     * list object.
     */
    val exchangeRates: ArrayList<QuestionExchangeRate> = arrayListOf()


    fun bind(question: BaseQuestion, questionNo: Int, isEditMode: Boolean) {
        this.questionForm = question

        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionName).text = question.name
        itemView.findViewById<TextViewCustom>(ViewIds.tvThaiBahtNote).text =
            dataManager.getDict("all_input_expense_are_thai_baht")
        ViewStyler.applyColor(
            itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber),
            dataManager.primaryColor
        )
        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).text = String.format(
            "%s %d : ",
            dataManager.getDict("question"), questionNo
        )
        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).visibility = View.VISIBLE
        markRequiredField()
        loadRates()
        // Reduces to not-edit-mode or is_editable == false; a null is_editable counts as editable
        // and keeps the input list.
        if (!isEditMode || (isEditMode && question.is_editable == false)) {
            showExchangeRates()
        }
    }


    /**
     * Needs questionForm and a non-null choice_list; loadRates calls it only after checking that.
     */
    fun setupAdapter() {
        adapter = ExchangeRateAdapter()
        adapter.setup(
            context,
            dataManager,
            exchangeRates,
            questionForm.choice_list!!,
            questionForm.is_editable ?: true
        )
        adapter.setChangeListener(this)
    }

    /**
     * Appends rather than sets, so it relies on bind having just reset the name text; calling it
     * again alone would add a second asterisk.
     */
    fun markRequiredField() {
        if (!questionForm.is_optional) {
            val requiredSymbol = SpannableString("*")
            requiredSymbol.setSpan(
                ForegroundColorSpan(Color.parseColor(dataManager.redColor)), 0,
                requiredSymbol.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionName).append(requiredSymbol)
        }
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.rvExchangeRates).layoutManager =
            LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(ViewIds.rvExchangeRates).adapter = adapter
    }

    fun loadRates() {
        exchangeRates.clear()
        // With no currencies no adapter is built, only the baht note stays visible, and the
        // listener is told null.
        if (questionForm.choice_list.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvThaiBahtNote).visibility = View.VISIBLE
            itemView.findViewById<RecyclerView>(ViewIds.rvExchangeRates).visibility = View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.tvExchangeRateLabel).visibility = View.GONE
            changeListener.onExchangeRatesChanged(questionForm.id.toString(), null)
            return
        }
        // One entry per choice, in choice order, with rate and date null until restored below.
        questionForm.choice_list!!.forEach {
            exchangeRates.add(
                QuestionExchangeRate(it.currency, null, null)
            )
        }

        // Restore previously answered rates for this question, matched by currency
        formAnswer.asSequence()
            .filter { it.key == questionForm.id.toString() && it.value != null }
            .forEach { formAnswerEntry ->
                when(formAnswerEntry.value) {
                    is List<*> -> {
                        // Saved entries are matched to choices by currency, not position; if two
                        // saved entries share a currency the later one wins. Example: choices USD,
                        // EUR and saved [EUR 35.1] leave USD empty and set EUR to 35.1.
                        val answers =
                            formAnswerEntry.value as List<QuestionExchangeRate>
                        exchangeRates.forEach {
                            answers.forEachIndexed { i, ans ->
                                if(it.currency == answers[i].currency) {
                                    it.exchange_date = answers[i].exchange_date
                                    it.exchange_rate = answers[i].exchange_rate
                                }
                            }
                        }
                    }
                }
            }


        // Summary views are reset here because RecyclerView may reuse this holder after a
        // read-only bind.
        itemView.findViewById<RecyclerView>(ViewIds.rvExchangeRates).visibility = View.VISIBLE
        itemView.findViewById<TextViewCustom>(ViewIds.tvExchangeRateLabel).visibility = View.VISIBLE
        itemView.findViewById<LinearLayout>(ViewIds.layoutExchangeRateSummary).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tvExchangeRateSummary).text = ""
        itemView.findViewById<TextViewCustom>(ViewIds.tvThaiBahtNote).visibility = View.VISIBLE
        setupAdapter()
        setupRecyclerView()
    }

    private fun showExchangeRates() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutExchangeRateSummary).visibility = View.VISIBLE
        itemView.findViewById<TextViewCustom>(ViewIds.tvThaiBahtNote).visibility = View.GONE
        itemView.findViewById<RecyclerView>(ViewIds.rvExchangeRates).visibility = View.GONE

        // Empty only when the question had no choices, since loadRates otherwise adds one entry
        // per choice.
        if (exchangeRates.isEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvExchangeRateSummary).text =
                dataManager.getDict("all_input_expense_are_thai_baht")
        } else {
            var displayText = ""
            exchangeRates.forEach {
                // Two decimals with grouping by the default locale, e.g. 1234.5 becomes 1,234.50
                // in an English locale. Each summary line is rate, baht_per_1 text, currency,
                // lowercased as_of text, date, then a newline.
                val rate = String.format("%,.2f", it.exchange_rate?.toDouble())
                displayText +=
                    ("" + rate + " " + dataManager.getDict("baht_per_1") + " " + it.currency + " " + dataManager.getDict(
                        "as_of"
                    ).lowercase(Locale.getDefault())) + " " + formatExchangeDate(it.exchange_date) + " " + "\n"
            }
            itemView.findViewById<TextViewCustom>(ViewIds.tvExchangeRateSummary).text = displayText
        }
    }

    /**
     * Every entry with the changed currency takes the new date and rate, and the full list is
     * reported rather than just the changed entry.
     */
    override fun onRateChanged(changedRate: QuestionExchangeRate) {
        val changedRates = arrayListOf<QuestionExchangeRate>()
        exchangeRates.forEachIndexed { index, it ->
            if (it.currency == changedRate.currency) {
               changedRates.add(it)
            }
        }

        changedRates.forEach {
            it.exchange_date = changedRate.exchange_date
            it.exchange_rate = changedRate.exchange_rate
        }
        changeListener.onExchangeRatesChanged(questionForm.id.toString(), exchangeRates)
    }

    /**
     * Turns yyyy-MM-dd into dd/MM/yyyy; null or empty gives an empty string, and text that
     * SimpleDateFormat cannot parse makes parse throw a ParseException.
     */
    private fun formatExchangeDate(exchangeDate: String?): String {
        var exchangeDateDisplay = ""
        if(exchangeDate != null && exchangeDate.isNotEmpty()) {
            exchangeDateDisplay = SimpleDateFormat("dd/MM/yyyy", Locale.US).format(
                SimpleDateFormat("yyyy-MM-dd", Locale.US)
                    .parse(exchangeDate)?.time!!
            )
        }
        return exchangeDateDisplay
    }
}
