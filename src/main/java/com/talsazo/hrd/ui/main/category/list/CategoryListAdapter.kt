/*
 * Shows a list of categories under a single header row, with optional loading rows. Row 0 is
 * always the header; row n maps to categories[n-1], and a null entry there renders as a loading
 * row. The header is a search-and-totals holder when search is enabled and a count holder
 * otherwise, and both are bound with the "categories" dictionary entry and the display mode.
 * bindData must run before the adapter is asked for counts or views, and setClickListeners before
 * a search header is created, because those fields are lateinit.
 */
package com.talsazo.hrd.ui.main.category.list

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.base.CountViewHolder
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.category.Category
import extensions.inflate
import extensions.load
import app.decoration.PluralFormatter
import kotlinx.android.synthetic.main.vh_category_item_new.view.*
import viewholder.SearchTotalViewHolder

class CategoryListAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var context: Context
    private lateinit var activity: Activity

    private lateinit var dataManager: DataManager
    private lateinit var categories : ArrayList<Category?>

    private var listener: OnCategoryClickListener? = null
    private var displayMode: Int = 0
    private var searchEnabled: Boolean = false
    private lateinit var filterListener: SearchTotalViewHolder.FilterClickListener

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
        private const val TYPE_LOADING = 2

        /**
         * Exposes the item view type to code outside the adapter, since the constants are private.
         */
        fun getItemType(): Int {
            return TYPE_ITEM
        }
    }

    /**
     * With categories [A, B, null], position 0 is the header, positions 1 and 2 are items, and
     * position 3 reads categories[2] and becomes a loading row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            TYPE_HEADER
        } else {
            // A null entry stands for the loading row
            if (categories[position-1] != null) TYPE_ITEM else TYPE_LOADING
        }
    }

    /**
     * Positions are offset by one because the header takes row 0; loading rows get no binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is CountViewHolder) {
            holder.setCountText(displayMode, dataManager.getDict("categories"))
        }
        else if (holder is SearchTotalViewHolder) {
            holder.bindCounts(displayMode, dataManager.getDict("categories"))
        }
        else if (holder is CategoryViewHolder) {
            // This holder type is only created for TYPE_ITEM, which getItemViewType returns only
            // for non-null entries.
            holder.bind(categories[position-1]!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = when(viewType) {
            TYPE_HEADER -> {
                // The choice is made when the header holder is created, so changing searchEnabled
                // later does not change an existing header.
                if (searchEnabled)
                    SearchTotalViewHolder(parent.context, parent.inflate(R.layout.view_search_total), dataManager, filterListener)
                else
                    CountViewHolder(parent.context, parent.inflate(R.layout.view_total), dataManager)
            }
            TYPE_ITEM -> {
                CategoryViewHolder(parent.inflate(R.layout.vh_category_item_new))
            }
            else -> {
                ProgressViewHolder(parent.inflate(R.layout.view_loading_item))
            }
        }
        return holder
    }

    fun setContext(context: Context) {
        this.context = context
    }

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    /**
     * Replaces the list and redraws every row, unlike bindData, which stores the list without
     * notifying.
     */
    fun setCategories(categories: ArrayList<Category?>) {
        this.categories= categories
        notifyDataSetChanged()
    }

    fun bindData(context: Context, dataManager: DataManager, categories: ArrayList<Category?>, displayMode: Int, searchEnabled: Boolean) {
        setContext(context)
        // Throws ClassCastException if the given context is not an Activity.
        setActivity(context as Activity)
        this.dataManager = dataManager
        this.categories = categories
        this.displayMode = displayMode
        this.searchEnabled = searchEnabled
    }

    /**
     * The category listener may stay null, in which case clicks do nothing; the filter listener is
     * lateinit and is needed when a search header is built.
     */
    fun setClickListeners(clickListener: OnCategoryClickListener, filterClickListener: SearchTotalViewHolder.FilterClickListener) {
        this.listener = clickListener
        this.filterListener = filterClickListener
    }

    /**
     * One extra row for the header, so an empty list still shows the header.
     */
    override fun getItemCount(): Int {
        return categories.size + 1
    }

    /**
     * Inner so it can read the adapter's dataManager and listener.
     */
    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(category: Category) {
            with(itemView) {
                this.cardview.setOnClickListener { view ->
                    onItemClick(category, view)
                }
                this.imgProfile.load(category.image)
                this.tv_category_name.setText(category.name)
                // The count label is shown only when the data manager's sub-category flag is on,
                // and hidden with GONE so it takes no space otherwise.
                if (dataManager.subCategoryIsEnable){
                    // The formatter's result for category.count, using the "content_unit"
                    // dictionary entry, is wrapped in parentheses.
                    this.tv_category_count.setText(String.format("(%s)",PluralFormatter.formatChoice(dataManager.getDict("content_unit"), category.count)))
                    this.tv_category_count.visibility= View.VISIBLE
                }
                else
                    this.tv_category_count.visibility= View.GONE
            }
        }

        private fun onItemClick (category: Category, view: View) {
            listener?.onCategoryClick(category)
        }
    }

    interface OnCategoryClickListener {
        fun onCategoryClick(category: Category)
    }
}
