package viewholder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.decoration.PluralFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager

/**
 * The header row of a searchable list: "total n units" and, when showFilter is set, the filter
 * button that asks the screen to open its filter.
 */
class SearchTotalViewHolder(
    context: Context,
    itemView: View,
    val mDataManager: DataManager,
    private val filterClickListener: FilterClickListener,
    showFilter: Boolean = true
) : RecyclerView.ViewHolder(itemView) {

    init {
        val layoutFilter = itemView.findViewById<View>(ViewIds.layoutFilter)
        layoutFilter.visibility = if (showFilter) View.VISIBLE else View.GONE
        layoutFilter.setOnClickListener { filterClickListener.onFilterClick() }
    }

    /** The "total" entry, then the unit's plural choice for the count. */
    fun setCountText(count: Int, choice: String) {
        itemView.findViewById<TextViewCustom>(ViewIds.countLabel).text =
            java.lang.String.format("%s %s", mDataManager.getDict("total"), PluralFormatter.formatChoice(choice, count))
    }

    fun bind(count: Int, choice: String) = setCountText(count, choice)

    fun bindCounts(count: Int, choice: String) = setCountText(count, choice)

    /** Each list screen overrides one of the chained names. */
    interface FilterClickListener {

        fun onFilterClick() = openFilter()

        fun openFilter() = onClick()

        fun onClick() {}
    }
}
