/*
 * Shows one editable row per exchange rate in a RecyclerView, pairing each rate with the choice at
 * the same position for its currency label. setup must run before the list is laid out, and
 * setChangeListener before any edit, since both fill lateinit fields. Each bound row writes typed
 * rates and picked dates straight into its QuestionExchangeRate object, then reports that object
 * to the listener. Dates are picked in a CalendarDialog, whose confirmation comes back through
 * onDatesConfirmed on the same holder.
 */
package exchangerate

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.custom.dialog.custom.CalendarDialog
import com.talsazo.hrd.custom.view.dynamic.enroll.exchangerate.ExchangeRateFieldViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import extensions.inflater
import extensions.setTextColorRes
import extensions.setTint
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.android.synthetic.main.vh_question_type_exchange_rate_field_item.view.*

class ExchangeRateAdapter :
    RecyclerView.Adapter<ExchangeRateAdapter.ExchangeRateViewHolder>() {
    // Receives the changed rate object after each rate edit or confirmed date.
    interface ExchangeRateChangeListener {
        fun onRateChanged(updatedRate: ExchangeRateFieldViewHolder.QuestionExchangeRate)
    }

    private var editable = true
    // Read at the same position as exchangeRateList, so it needs at least as many entries.
    private lateinit var choiceList: List<BaseQuestion.QuestionChoice>
    private lateinit var dataManager: DataManager
    // Holds the caller's list itself; rows write into its objects in place, and its size is the
    // item count.
    private lateinit var exchangeRateList: ArrayList<ExchangeRateFieldViewHolder.QuestionExchangeRate>
    private lateinit var changeListener: ExchangeRateChangeListener

    fun setup(context: Context, mDataManager: DataManager, mExchangeRateList: ArrayList<ExchangeRateFieldViewHolder.QuestionExchangeRate>, mChoiceList: List<BaseQuestion.QuestionChoice>,editable: Boolean) {
        val activity = context as Activity
        this.dataManager = mDataManager
        this.exchangeRateList = mExchangeRateList
        this.choiceList = mChoiceList
        this.editable = editable
    }

    fun setChangeListener(exchangeRateItemFieldChangeListener: ExchangeRateChangeListener) {
        changeListener = exchangeRateItemFieldChangeListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExchangeRateViewHolder {
        val view = parent.inflater(R.layout.vh_question_type_exchange_rate_field_item)
        return ExchangeRateViewHolder(view)
    }

    override fun onBindViewHolder(holder: ExchangeRateViewHolder, position: Int) {
        holder.bind(exchangeRateList[position], choiceList[position])
    }

    override fun getItemCount(): Int {
        return exchangeRateList.size
    }

    open inner class ExchangeRateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), CalendarDialog.CalendarClickListener {

        /**
         * The rate from the current bind, which onDatesConfirmed updates when the dialog returns.
         */
        private lateinit var exchangeRate: ExchangeRateFieldViewHolder.QuestionExchangeRate
        // The watcher of the rate last bound, taken off the field before the next bind adds its own.
        private var rateWatcher: TextWatcher? = null
        /**
         * Dates last confirmed in the calendar, passed to the dialog each time it opens.
         */
        val calendarDates = ArrayList<Calendar>()
        /**
         * Two fixed decimals with a dot separator on any device locale, so 3.14159f shows as 3.14
         * and 5f as 5.00.
         */
        val decimalFormat = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US))

        fun bind(rate: ExchangeRateFieldViewHolder.QuestionExchangeRate, choice: BaseQuestion.QuestionChoice) {
            exchangeRate = rate

            itemView.apply {
                tvAsOf.text = dataManager.getDict("as_of").toLowerCase()
                val inputCurrencyTemplate = dataManager.getDict("input_xx")
                val dateText = dataManager.getDict("date").toLowerCase()
                tvDate.hint = String.format(inputCurrencyTemplate, dateText)

                iconDate.setTint(dataManager.getPrimaryColor())

                // The label is the baht_per_1 text followed by the choice's currency.
                tvRate.text = "${dataManager.getDict("baht_per_1")} ${choice.currency}"

                // The stored date is yyyy-MM-dd text; when it is null the field is emptied so a
                // recycled row does not keep the previous date.
                val date = rate.exchange_date
                if (date != null) {
                    displayDate(date)
                } else {
                    tvDate.setText("")
                }

                edtPriceRate.apply {
                    // Taking off the old watcher stops edits on a recycled row from writing into
                    // the rate it showed before.
                    removeTextChangedListener(rateWatcher)
                    addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(charSequence: CharSequence?,start: Int, count: Int, after: Int) {
                        }

                        override fun onTextChanged(charSequence: CharSequence?,start: Int, before: Int, count: Int) {

                        }

                        override fun afterTextChanged(editable: Editable?) {
                            val charString = editable.toString()
                            // Empty text or a lone dot counts as zero, so "." gives 0.0f, while
                            // "12.5" parses to 12.5f.
                            if (charString.isEmpty() || charString == ".") {
                                rate.exchange_rate = 0.00f
                            } else {
                                val floatValue: Float = charString.toFloat()
                                rate.exchange_rate = floatValue
                            }
                            // Fires on every change, so setChangeListener must already have run or
                            // reading the lateinit field throws.
                            changeListener.onRateChanged(rate)
                            if (charString.isEmpty() || charString == ".") {
                                edtPriceRate.hint = "0.00"
                            }
                        }
                    }.also { rateWatcher = it })

                    // The watcher is already attached, so this setText runs afterTextChanged,
                    // which rewrites the rate from the shown text and notifies the listener on
                    // every bind.
                    if (rate.exchange_rate == null || rate.exchange_rate == 0f) {
                        setText("0.00")
                    } else {

                        val formattedNumber = decimalFormat.format(rate.exchange_rate)
                        setText("" + formattedNumber)
                    }
                }

                llAsOf.apply {
                    setOnClickListener {
                        showCalendar(itemView, this@ExchangeRateAdapter, this@ExchangeRateViewHolder, it)
                    }
                }

                // editable comes from setup and applies to every row alike.
                if (!editable) {
                    applyReadOnlyStyle()
                }
            }

        }

        private fun showCalendar(view: View, adapter: ExchangeRateAdapter, viewHolder: ExchangeRateViewHolder, it: View?) {
            // The rate field loses focus before the dialog opens.
            view.edtPriceRate.clearFocus()
            with(itemView.context) {
                val dialog = CalendarDialog(view.context, adapter.dataManager)
                // Type 1 is the only type that onDatesConfirmed acts on.
                dialog.show(1, viewHolder.calendarDates, viewHolder)
            }
        }

        private fun displayDate(date: String) {
            // Parses the stored yyyy-MM-dd text and shows it as dd/MM/yyyy.
            val desiredFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
            val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val formatDate = formatter.parse(date)

            itemView.tvDate.setText(desiredFormat.format(formatDate.time))
        }

        private fun applyReadOnlyStyle() {
            //Change Color

            itemView.apply {
                tvRate.setTextColorRes(R.color.gray)
                tvAsOf.setTextColorRes(R.color.gray)
                edtPriceRate.setTextColorRes(R.color.gray)
                tvDate.setTextColorRes(R.color.gray)
                iconDate.visibility = View.GONE
                // With the field disabled, typing can no longer trigger the watcher.
                edtPriceRate.isEnabled = false
            }
        }

        override fun onDatesConfirmed(type: Int, date: ArrayList<Calendar>) {
            // Cleared for every type, but refilled and saved only for type 1.
            calendarDates.clear()
            if (type == 1) {
                calendarDates.addAll(date)
                val desiredFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)

                // The last date in the list is the one shown and saved, stored in the yyyy-MM-dd
                // form that displayDate parses.
                itemView.tvDate.setText(desiredFormat.format(date.last().time))
                exchangeRate.exchange_date = formatter.format(date.last().time)

                changeListener.onRateChanged(exchangeRate)
            }
        }
    }
}
