/*
 * Binds one titled row of a list: a header with a "see more" link and a horizontal, nested
 * RecyclerView of category cards. bindCategories stores the row's data and calls render, which
 * either collapses the row or builds the title, the link colour, the click handler and a new
 * CategoryAdapter. The holder acts as the click listener for its own cards and opens the category
 * detail screen through the Activity taken from the constructor context, which must be an
 * Activity.
 */
package category.list

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.ui.main.category.detail.NewCategoryDetailActivity
import com.talsazo.hrd.util.HomeSeeMoreClickListener
import com.talsazo.hrd.util.ViewDimens
import extensions.ViewStyler

class CategoryListViewHolder(
    private val context: Context, itemView: View, val dataManager: DataManager,
    val clickListener: HomeSeeMoreClickListener
) : RecyclerView.ViewHolder(itemView), CategoryViewHolder.CategoryClickListener {

    /**
     * Taken from the context in init, so constructing the holder with a non-Activity context
     * throws ClassCastException.
     */
    private var activity: Activity
    private lateinit var adapter: CategoryAdapter
    private lateinit var categoryList: List<Category>
    var hideSeeMore = false
        private set
    var typeName = ""
        private set
    var typeCode = ""
        private set

    init {
        activity = this@CategoryListViewHolder.context as Activity
    }

    /**
     * hideSeeMore defaults to false, so the header link is shown unless the caller asks otherwise.
     */
    fun bindCategories(typeName: String, categoryList: List<Category>, hideSeeMore: Boolean = false) {
        this.typeName = typeName
        this.categoryList = categoryList
        this.hideSeeMore = hideSeeMore
        render()
    }

    fun render() {
        // An empty list collapses the row by zeroing its margins and setting its height to 0. No
        // title, listener or adapter is set up in that case; a list with items gives the height
        // back.
        if (categoryList.isEmpty()) {
            val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
            ViewDimens.setMargins(this.context, layoutParams, 0, 0, 0, 0, this.itemView)
            itemView.layoutParams.height = 0

        } else {
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            renderTitle()
            applySeeMoreColor()
            bindSeeMoreClick()
            setupAdapter()
            setupRecyclerView()
        }
    }

    fun setupAdapter() {
        // A new adapter is built on every render, so a recycled holder never shows the previous
        // row's categories.
        adapter = CategoryAdapter()
        adapter.setData(this@CategoryListViewHolder.context, dataManager, categoryList)
        adapter.setOnCategoryClickListener(this)
    }

    fun bindSeeMoreClick() {
        itemView.findViewById<LinearLayout>(ViewIds.ll_back_container).setOnClickListener {
            // Passes the row's typeName and typeCode to the see-more handler.
            clickListener.openCategoryList(typeName, typeCode)
        }
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.rvCategory).layoutManager =
            LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        itemView.findViewById<RecyclerView>(ViewIds.rvCategory).adapter = adapter
    }

    fun renderTitle() {
        // The header is reset to VISIBLE first because holders are recycled. A row that hid it
        // earlier would otherwise keep it GONE.
        itemView.findViewById<LinearLayout>(ViewIds.ll_back_container).visibility = View.VISIBLE
        if (hideSeeMore) {
            itemView.findViewById<LinearLayout>(ViewIds.ll_back_container).visibility = View.GONE
        } else {
            // The link text comes from the dictionary key "view_all" when dynamic cards are
            // enabled and from "see_more" otherwise.
            if (dataManager.getDynamicCardIsEnable()) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = dataManager.getDict("view_all")
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = dataManager.getDict("see_more")
            }
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tv_category_title).text = typeName.toUpperCase()
    }

    fun applySeeMoreColor() {
        // With dynamic cards the link text uses the gray resource and the icon is left untinted.
        // Otherwise both take the information colour.
        if (dataManager.getDynamicCardIsEnable()) {
            ViewStyler.setTextColorRes(itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore), R.color.gray)
        } else {
            ViewStyler.setTextColor(itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore), dataManager.getInformationColor())
            // Color.parseColor throws IllegalArgumentException if the stored information colour is
            // not a parsable colour string.
            itemView.findViewById<ImageView>(ViewIds.img_see_more)
                .setColorFilter(Color.parseColor(dataManager.getInformationColor()))
        }
    }

    override fun onCategorySelected(mCategory: Category) {
        NewCategoryDetailActivity.start(
            activity,
            mCategory.id
        )
    }
}
