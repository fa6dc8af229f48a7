/*
 * Renders one list row that shows the child subcategories of a category as tags, with a see-more
 * control that expands or collapses them. bind copies the children and count of the first entry of
 * the given list, picks a name-length limit from dataManager.subCategoryIsEnable, and calls
 * computeLayout. computeLayout decides how many tags fit when collapsed and whether the row can
 * expand, then renderHeader draws the title, count, tags and toggle. Toggle clicks go through
 * onExpandClick, which flips expanded and redraws the tags from the stored counts; tag clicks come
 * back through onSubCategoryClick to the ClickListener given to bind.
 */
package category

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.decoration.PluralFormatter
import extensions.IconBinder
import extensions.ViewStyler

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.util.TagHelper
import com.talsazo.hrd.util.ViewDimens

class SubcategoryViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager
) : RecyclerView.ViewHolder(itemView), TagHelper.SubCategoryClickListener {
    /**
     * Callbacks to the owner: onExpandToggled receives the new expanded state after each toggle,
     * and onCategoryClick receives each tag click forwarded from TagHelper.
     */
    interface ClickListener {
        fun onExpandToggled(expanded: Boolean)
        fun onCategoryClick(catName: String, position: Int)
    }

    /**
     * Children of the first entry passed to bind, or empty when that entry or its child_list is
     * missing; being lateinit, computeLayout, renderHeader and both click paths require bind to
     * have run first.
     */
    private lateinit var subcategoryList: ArrayList<SubCategory>
    private var categories: ArrayList<Category>? = null

    /**
     * Sum of all child name lengths, recomputed by computeLayout and reused unchanged by the
     * collapse branch of onExpandClick.
     */
    private var totalNameLength = 0
    private var expanded = false
    private val collapsedLimit = 5
    private var startIndex = 0
    private var visibleCount = 0
    private var subcategoryCount = 0
    private var nameLengthLimit = 0
    /**
     * Length of the longest leading run of names whose running total stays strictly below
     * nameLengthLimit; used as the collapsed tag count when names overflow.
     */
    private var fitCount = 0
    private var expandable = false
    /**
     * The first entry's count, passed through unchanged to TagHelper.addSubCategoryTags.
     */
    private var mainCount = 0
    private lateinit var clickListener: ClickListener

    fun bind(
        mainSubcategoryList: ArrayList<SubCategory>,
        catList: ArrayList<Category>,
        isExpanded: Boolean,
        clickListener: ClickListener
    ) {
        // Only the first element is read; any further elements of mainSubcategoryList are ignored.
        this.subcategoryList = mainSubcategoryList.firstOrNull()?.child_list ?: arrayListOf()
        this.mainCount = mainSubcategoryList.firstOrNull()?.count ?: 0
        this.subcategoryCount = this.subcategoryList.size
        this.nameLengthLimit = if (dataManager.subCategoryIsEnable) 40 else 80
        this.clickListener = clickListener
        // expanded is taken from the caller on every bind, so a rebound row shows the state passed
        // in, not the last toggle made here.
        this.expanded = isExpanded
        this.categories = catList
        computeLayout()
    }

    fun computeLayout() {
        // With nothing to show, the row is reduced to zero margins and zero height so it takes no
        // space in the list; a list with subcategories gives the height back.
        if (subcategoryList.isEmpty()) {
            val params = itemView.layoutParams as RecyclerView.LayoutParams
            ViewDimens.setMargins2(context, params, 0, 0, 0, 0, itemView)
            itemView.layoutParams.height = 0
        } else {
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Both counters are reset before summing because the holder is reused for other rows.
            totalNameLength = 0
            fitCount = 0
            // Count how many tag names fit within the length limit before collapsing
            for (cat in subcategoryList) {
                totalNameLength += cat.name.length
                // Lengths are never negative, so once the running total reaches the limit no later
                // name counts; e.g. lengths 15, 15, 15, 15 with limit 40 give totals 15, 30, 45,
                // 60, so fitCount is 2 and totalNameLength is 60.
                if (totalNameLength < nameLengthLimit) {
                    fitCount += 1
                }
            }

            // Overflowing names with more than two children show fitCount tags, or 3 when fewer
            // than two fit and subCategoryIsEnable is false, or 1 when it is true; otherwise at
            // most collapsedLimit show. In the example above 60 > 40 and 4 > 2, so 2 tags show; a
            // total exactly equal to the limit takes the else branch.
            visibleCount = if (totalNameLength > nameLengthLimit && subcategoryCount > 2) {
                val isV1 = !dataManager.subCategoryIsEnable
                when {
                    fitCount < 2 && isV1 -> 3
                    fitCount < 2 -> 1
                    else -> fitCount
                }
            } else minOf(subcategoryCount, collapsedLimit)
            // An expanded row shows every child, overriding the collapsed count.
            if (expanded) visibleCount = subcategoryCount

            // Seven short names whose total stays under the limit still make the row expandable,
            // since 7 > 5.
            expandable = (totalNameLength > nameLengthLimit && subcategoryCount > 2) ||
                subcategoryCount > collapsedLimit
            renderHeader()
        }
    }

    fun setExpandListener() {
        // setOnClickListener replaces any previous listener, so rendering again does not stack
        // handlers.
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).setOnClickListener {
            onExpandClick(this,itemView,it)
        }
    }

    fun renderHeader() {
        // With subCategoryIsEnable the title is the subcategory_in_xx template filled with the
        // last category's name, which is null when categories is empty; otherwise it is the plain
        // subcategory string.
        val subcategoryText = if(dataManager.subCategoryIsEnable){
            String.format(
                dataManager.getDict("subcategory_in_xx"),
                categories?.lastOrNull()?.name
            )
        }else{
            dataManager.getDict("subcategory")
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvSubcategoryTitle).text =subcategoryText
        // The size is followed by the unit form that PluralFormatter.pickChoice selects for that
        // size.
        itemView.findViewById<TextViewCustom>(ViewIds.tvSubcategoryCount).text =
            "${subcategoryList.size} ${
                PluralFormatter
                    .pickChoice(dataManager.getDict("subcategory_unit"), subcategoryList.size)
            }"
        itemView.findViewById<LinearLayout>(ViewIds.layoutSubcategory).visibility = View.VISIBLE
        // Tags are cleared before adding so a new render does not append to earlier tags;
        // addSubCategoryTags then draws visibleCount tags from startIndex and reports clicks back
        // to this holder.
        TagHelper(itemView.context).removeAllTags(itemView.findViewById(ViewIds.layoutItemTag))
        TagHelper(itemView.context).addSubCategoryTags(
            itemView.findViewById(ViewIds.layoutItemTag),subcategoryList,
            startIndex,visibleCount,mainCount,dataManager,this
        )

        if (expandable) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.VISIBLE
            itemView.findViewById<TextView>(ViewIds.tvSeeMore).text =
                dataManager.getDict(if (expanded) "see_less" else "see_more")
            IconBinder.setIcon(
                itemView.findViewById<ImageView>(ViewIds.ic_expand_tag),
                if (expanded) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down
            )
            ViewStyler.applyTint(itemView.findViewById<ImageView>(ViewIds.ic_expand_tag), R.color.gray)
            setExpandListener()
        } else {
            // A row that cannot expand hides the toggle, and no click listener is set on it here.
            itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.GONE
        }
    }

    companion object {
        /**
         * Flips the state without calling computeLayout, so it relies on totalNameLength, fitCount
         * and subcategoryCount from the last computeLayout.
         */
        private fun onExpandClick(holder: SubcategoryViewHolder, root: View, view: View) {
            if (!holder.expanded) {
                holder.expanded = true
                holder.startIndex = 0
                holder.visibleCount = holder.subcategoryCount
                // The owner is notified before the label, icon and tags are updated.
                holder.clickListener.onExpandToggled(holder.expanded)
                root.findViewById<TextView>(ViewIds.tvSeeMore).text = holder.dataManager.getDict("see_less")
                IconBinder.setIcon(root.findViewById<ImageView>(ViewIds.ic_expand_tag),R.drawable.ic_arrow_up)
                ViewStyler.applyTint(root.findViewById<ImageView>(ViewIds.ic_expand_tag), R.color.gray)
                TagHelper(root.context).removeAllTags(root.findViewById(ViewIds.layoutItemTag))
                TagHelper(root.context).addSubCategoryTags(
                    root.findViewById(ViewIds.layoutItemTag),holder.subcategoryList,
                    holder.startIndex,holder.visibleCount,holder.mainCount,holder.dataManager,holder
                )
            } else {
                holder.expanded = false
                holder.startIndex = 0
                // Repeats computeLayout's collapsed count: fitCount when names overflow with more
                // than two children (1 or 3 when fewer than two fit), otherwise
                // min(subcategoryCount, 5).
                holder.visibleCount = when {
                    holder.totalNameLength > holder.nameLengthLimit && holder.subcategoryCount > 2 -> {
                        if (holder.fitCount < 2) { if (holder.dataManager.subCategoryIsEnable) 1 else 3 } else holder.fitCount
                    }
                    else -> minOf(holder.subcategoryCount, holder.collapsedLimit)
                }
                holder.clickListener.onExpandToggled(holder.expanded)
                root.findViewById<TextView>(ViewIds.tvSeeMore).text = holder.dataManager.getDict("see_more")
                IconBinder.setIcon(root.findViewById<ImageView>(ViewIds.ic_expand_tag),R.drawable.ic_arrow_down)
                ViewStyler.applyTint(root.findViewById<ImageView>(ViewIds.ic_expand_tag), R.color.gray)
                TagHelper(root.context).removeAllTags(root.findViewById(ViewIds.layoutItemTag))
                TagHelper(root.context).addSubCategoryTags(
                    root.findViewById(ViewIds.layoutItemTag),holder.subcategoryList,
                    holder.startIndex,holder.visibleCount,holder.mainCount,holder.dataManager,holder
                )
            }
        }
    }

    /**
     * Forwards a tag click from TagHelper to the listener from bind, with the name and position
     * that TagHelper supplies.
     */
    override fun onSubCategoryClick(catName: String, position: Int) {
        clickListener.onCategoryClick(catName, position)
    }
}
