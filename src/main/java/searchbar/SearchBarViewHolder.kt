/*
 * Bind overwrites all four fields, and other code reads them back through their public accessors.
 * The lists and map are kept as the very objects the caller passed, so the caller's later changes
 * to them show here too.
 */
package searchbar

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.filter.Filter

/**
 * Search-bar row of the category page; it keeps the category and the filter state it was bound
 * with.
 */
class SearchBarViewHolder(context: Context, itemView: View, val dataManager: DataManager) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Null until the first bind.
     */
    var category: Category? = null
    var filterList = ArrayList<Filter>()
    var contentTypes = ArrayList<BaseContentType>()
    var filterData = HashMap<String, Any>()

    fun bind(
        category: Category,
        filterList: ArrayList<Filter>,
        contentTypes: ArrayList<BaseContentType>,
        filterData: HashMap<String, Any>
    ) {
        this.category = category
        this.filterList = filterList
        this.contentTypes = contentTypes
        this.filterData = filterData
    }
}
