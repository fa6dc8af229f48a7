/*
 * setup copies the given transactions into the adapter's own list and stores the simple flag. Each
 * bind then reads one Transaction, takes its title from the content map's "name" entry and its
 * status from status_label.
 */
package lastadded

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import extensions.ViewInflater

/**
 * The dashboard's "last added" list: the contents lately assigned or enrolled, with their status.
 * In simple mode the status line is left out.
 */
class LastAddedAdapter : RecyclerView.Adapter<LastAddedAdapter.TransactionHolder>() {

    private lateinit var context: Context
    private lateinit var dataManager: DataManager
    /**
     * Owned by the adapter: setup copies into it, so later changes to the caller's list are not
     * seen.
     */
    private val transactions = ArrayList<Transaction>()
    private var isSimple = false

    /**
     * A null list leaves no rows. It does not notify the adapter, so calling it after attachment
     * needs a notify from the caller.
     */
    fun setup(context: Context, dataManager: DataManager, transactions: ArrayList<Transaction>?, isSimple: Boolean) {
        this.context = context
        this.dataManager = dataManager
        this.isSimple = isSimple
        this.transactions.clear()
        transactions?.let { this.transactions.addAll(it) }
    }

    override fun getItemCount(): Int = transactions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionHolder =
        TransactionHolder(ViewInflater.inflate(parent, R.layout.vh_dashboard_list_item))

    override fun onBindViewHolder(holder: TransactionHolder, position: Int) {
        val transaction = transactions[position]
        // Content that is not a Map, or has no "name" entry, gives an empty title.
        val content = transaction.content as? Map<*, *>
        holder.itemView.findViewById<TextViewCustom>(ViewIds.textTitle).text = content?.get("name")?.toString() ?: ""
        val status = holder.itemView.findViewById<TextViewCustom>(ViewIds.textSubtitle)
        status.text = transaction.status_label ?: ""
        status.visibility = if (isSimple) View.GONE else View.VISIBLE
    }

    class TransactionHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
