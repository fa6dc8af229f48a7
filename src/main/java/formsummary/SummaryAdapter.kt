/*
 * Binds each expense into a single text row, looking its key up through DataManager.getDict;
 * setItems replaces the whole list and redraws.
 */
package formsummary

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.Summary
import extensions.inflate

/**
 * The expenses of a request form summary, one "name: value" row each; the key is a dictionary key.
 */
class SummaryAdapter : RecyclerView.Adapter<SummaryAdapter.ExpenseViewHolder>() {

    private lateinit var context: Context
    private lateinit var dataManager: DataManager
    private var expenses = ArrayList<Summary.Expense>()

    /**
     * Keeps the given list itself, not a copy. It must run before any row binds, since binding
     * reads the lateinit dataManager; with the initial empty list nothing binds.
     */
    fun setItems(context: Context, dataManager: DataManager, expenses: ArrayList<Summary.Expense>) {
        this.context = context
        this.dataManager = dataManager
        this.expenses = expenses
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpenseViewHolder {
        return ExpenseViewHolder(parent inflate R.layout.vh_summary_expense)
    }

    override fun onBindViewHolder(holder: ExpenseViewHolder, position: Int) {
        val expense = expenses[position]
        // For example, a key whose dictionary text is "Fuel" and a value of "120" gives "Fuel:
        // 120".
        holder.itemView.findViewById<TextViewCustom>(ViewIds.tvName).text =
            String.format("%s: %s", dataManager.getDict(expense.key), expense.value)
    }

    override fun getItemCount(): Int = expenses.size

    class ExpenseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
