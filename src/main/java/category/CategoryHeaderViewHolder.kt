/*
 * Binds a category header row: it shows the main category's name and image and, when
 * sub-categories are given, lays them out as tags in a horizontally scrolling flexbox, which is
 * then scrolled to its right end. Tag clicks come back through the CategoryClickListener callback
 * this holder implements and are passed on to the listener supplied at bind time, so bind has to
 * run before any tag click arrives.
 */
package category

import android.content.Context
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.util.TagHelper
import com.google.android.flexbox.FlexboxLayout
import extensions.ImageLoader

class CategoryHeaderViewHolder(
    context: Context, itemView: View,
    val dataManager: DataManager,
    val mainCategory: Category
) : RecyclerView.ViewHolder(itemView), TagHelper.CategoryClickListener {

    /**
     * Set to the list size on each non-empty bind and reset to 0 on an empty one; it is passed to
     * TagHelper together with the list.
     */
    private var tagCount = 0
    private lateinit var clickListener: OnCategoriesSelectedListener

    /**
     * Scrolls to the flexbox's right edge on the x axis and its top on the y axis, which brings
     * the last tag into view.
     */
    private fun scrollTagsToEnd(v: View) {
        v.findViewById<HorizontalScrollView>(ViewIds.scrollTag)
            .scrollTo(
                v.findViewById<FlexboxLayout>(ViewIds.layoutItemTag).right,
                v.findViewById<FlexboxLayout>(ViewIds.layoutItemTag).top
            )
    }

    fun bind(catList: ArrayList<Category>, clickListener: OnCategoriesSelectedListener) {
        this.clickListener = clickListener

        itemView.findViewById<TextViewCustom>(ViewIds.textHeader).text = mainCategory.name
        ImageLoader.load(itemView.findViewById<View>(ViewIds.img_header) as ImageView, mainCategory.image)

        // With an empty list the container is hidden and any tags from an earlier bind are removed.
        if (catList.isNotEmpty()) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutTagContainer).visibility = View.VISIBLE
            tagCount = catList.size
            TagHelper(itemView.context).addCategoryTags(
                itemView.findViewById(ViewIds.layoutItemTag), catList, tagCount,
                dataManager, this
            )
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutTagContainer).visibility = View.GONE
            itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag).removeAllViews()
            tagCount = 0
        }

        // Deferred with post, so the flexbox's right edge is read on a later turn of the message
        // loop, after the tags just added have had a chance to be laid out.
        itemView.findViewById<HorizontalScrollView>(ViewIds.scrollTag).post {
            scrollTagsToEnd(itemView)
        }
    }

    /**
     * The list is reversed in place before it is handed on, so the caller's own list object ends
     * up in the opposite order: for [a, b, c] the listener receives [c, b, a].
     */
    override fun onCategoryClick(catList: ArrayList<Category>) {
        catList.reverse()
        clickListener.onCategoriesSelected(catList)
    }

    interface OnCategoriesSelectedListener {
        fun onCategoriesSelected(categories: ArrayList<Category>)
    }
}
