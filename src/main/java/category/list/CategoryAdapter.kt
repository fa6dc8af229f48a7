/*
 * Shows categories as half-width cards in a RecyclerView. setData must run before the adapter is
 * bound, because the data manager, the list and the context are lateinit.
 * setOnCategoryClickListener must also run before any binding, since bind uses the listener.
 */
package category.list

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.util.ViewDimens
import extensions.ViewInflater

class CategoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var mDataManager: DataManager
    private lateinit var mCategoryList: List<Category>
    private lateinit var clickListener: CategoryViewHolder.CategoryClickListener
    /**
     * The item count is a snapshot of the list size taken in setData, so later changes to the list
     * are not reflected until setData is called again.
     */
    private var categoryCount: Int = 0
    lateinit var context: Context

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CategoryViewHolder -> {
                val category = mCategoryList[position]
                holder.bind(category, clickListener)

                val layoutParams =
                    holder.itemView.layoutParams as RecyclerView.LayoutParams
                // Margins are applied per position, which lets ViewDimens give items a different
                // spacing by their place in the row.
                ViewDimens.applyMarginsForState(
                    this@CategoryAdapter.context,
                    layoutParams,
                    holder.itemView,
                    position
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewInflater.inflate(parent, R.layout.view_card_category_half)
        // Every holder receives the data manager stored by setData.
        return CategoryViewHolder(parent.context, view, mDataManager)
    }

    override fun getItemCount(): Int {
        return categoryCount
    }

    fun setData(context: Context, mDataManager: DataManager, mCategoryList: List<Category>) {
        this.context = context
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here.
        setActivity(this.context as Activity)
        this.mDataManager = mDataManager;
        this.mCategoryList = mCategoryList
        categoryCount = mCategoryList.size
    }

    fun setOnCategoryClickListener(clickListener: CategoryViewHolder.CategoryClickListener) {
        this.clickListener = clickListener
    }

    fun setActivity(activity: Activity) {

    }
}
