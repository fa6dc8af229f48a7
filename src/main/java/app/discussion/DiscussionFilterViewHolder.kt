/*
 * Binds the discussion list header: a title with the post count, a bordered dropdown and a spinner
 * that picks the sort order. bindHeader must be called before the spinner works, because it stores
 * the current ordering and then rebuilds the options, adapter and selection listener. A selection
 * maps position 0 to "-datetime_create" and any other position to "-count_likes". The listener's
 * changeOrdering is called only when that value differs from the stored ordering. The last step
 * selects the position that matches the stored ordering, so the selection callback from that step
 * finds nothing new to report.
 */
package app.discussion

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import logging.Logger
import extensions.ViewStyler
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.ui.main.content.minor.discussion.DiscussionActions.DiscussionActionListener

class DiscussionFilterViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val postListener: DiscussionActionListener
) : RecyclerView.ViewHolder(itemView) {

    private val activity = context as Activity

    /**
     * Stays empty until bindHeader runs; the spinner compares each choice against this value.
     */
    private var ordering: String = ""

    /**
     * The same list backs the adapter on every bind; it is cleared first so repeated binds never
     * hold more than the two options.
     */
    private val filterOptions: ArrayList<String> = ArrayList()

    /** Adapter untuk spinner Filter. */
    private lateinit var adapter: ArrayAdapter<String>

    fun bindHeader(count: Int, ordering: String) {
        this.ordering = ordering
        val view = itemView

        // For example, a count of 12 gives the "discussion" dictionary text followed by " (12)".
        view.findViewById<TextViewCustom>(ViewIds.tvDiscussionHeader).text = String.format("%s (%d)", dataManager.getDict("discussion"), count)
        ViewStyler.setBorder(view.findViewById<LinearLayout>(ViewIds.layoutDropdown), 2, "#D7D8D9")

        setupFilterSpinner()
    }

    private fun setupFilterSpinner() {
        val view = itemView

        // The order of the two adds sets the positions that onItemSelected maps: 0 is latest and 1
        // is top.
        getFilterOptions().clear()
        getFilterOptions().add(dataManager.getDict("latest_discussion"))
        getFilterOptions().add(dataManager.getDict("top_discussion"))

        adapter = ArrayAdapter(view.context, R.layout.view_text_spinner, getFilterOptions())

        view.findViewById<Spinner>(ViewIds.spinnerFilter).adapter = adapter
        view.findViewById<Spinner>(ViewIds.spinnerFilter).onItemSelectedListener =  object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 keeps "-datetime_create", and every other position switches to
                // "-count_likes".
                var sort = "-datetime_create"
                if (position != 0) sort = "-count_likes"
                // Skipping an unchanged sort stops the initial or repeated selection callback from
                // asking the listener to reorder.
                if (sort != ordering) {
                    Logger.log("onFilterClicked")
                    postListener.changeOrdering(sort)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // Any ordering other than "-datetime_create", including the empty starting value, selects
        // position 1.
        if (ordering == "-datetime_create")
            view.findViewById<Spinner>(ViewIds.spinnerFilter).setSelection(0)
        else
            view.findViewById<Spinner>(ViewIds.spinnerFilter).setSelection(1)
    }

    fun getFilterOptions(): ArrayList<String> {
        return filterOptions
    }

    fun getDataManager(): DataManager {
        return dataManager
    }

    fun getPostListener(): DiscussionActionListener {
        return postListener
    }
}
