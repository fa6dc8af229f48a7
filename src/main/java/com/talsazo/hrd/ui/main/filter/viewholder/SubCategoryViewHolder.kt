/*
 * Binds one filter row that shows a category tree as nested checkboxes inside expandable sections.
 * bind reads the current pick from filterData under "category", clears the row and builds one view
 * per top-level subcategory. It does this through createChildView, which recurses into child
 * lists. Each box is also stored in checkBoxes, so checking any box can uncheck every other
 * checked box in the tree. Clicks are reported to FilterChangeListener with the key "category" and
 * the clicked id.
 */
package com.talsazo.hrd.ui.main.filter.viewholder

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.util.ViewDimens
import net.cachapa.expandablelayout.ExpandableLayout

class SubCategoryViewHolder(
    itemView: View,
    private val context: Context,
    val dataManager: DataManager,
    val listener: FilterChangeListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Holds the id of the current pick, and is 0 when filterData has no "category" entry. bind and
     * checkbox clicks overwrite it, and createChildView compares each item against it.
     */
    var selectedId: Int = 0
    /**
     * Holds each box built by createChildView, nested ones included, so the uncheck loop reaches
     * the whole tree.
     */
    val checkBoxes = ArrayList<CheckBox>()

    interface FilterChangeListener {
        // In this class it is called with key "category", the clicked id as value, and whether the
        // box is now checked.
        fun onFilterChanged(key: String, value: Any, isSelected: Boolean)
    }

    fun bind(dataList: ArrayList<SubCategory>?, filterData: HashMap<String, Any>) {
        // Reset before reading, so a rebind without a "category" entry does not keep an older
        // pick. The stored value must be an Int, or the cast throws.
        selectedId = 0
        filterData["category"]?.let {
            selectedId = it as Int
        }
        if (dataList.isNullOrEmpty()) {
            // With nothing to show, the row is collapsed to zero height and zero margins so it
            // takes no space in the list.
            itemView.rootView.layoutParams.height = 0
            val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
            ViewDimens.setMargins(context, layoutParams, 0, 0, 0, 0, itemView)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = dataManager.getDict("category")
            itemView.findViewById<RecyclerView>(ViewIds.recyclerView).visibility = View.GONE
            itemView.findViewById<LinearLayout>(ViewIds.layoutList).visibility = View.VISIBLE
            // The list is emptied before rows are added, because bind can run again on the same
            // holder and would otherwise stack the new rows onto the old ones.
            itemView.findViewById<LinearLayout>(ViewIds.layoutList)?.removeAllViews()
            // The section starts open without animation and with the arrow at 180 degrees. Header
            // taps then toggle it with animation.
            itemView.findViewById<ExpandableLayout>(ViewIds.expandableLayout).expand(false)
            itemView.findViewById<ImageView>(ViewIds.ivArrow).rotation = 180f
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutHeader).setOnClickListener {
                itemView.findViewById<ExpandableLayout>(ViewIds.expandableLayout).toggle(true)
            }
            itemView.findViewById<ExpandableLayout>(ViewIds.expandableLayout).setOnExpansionUpdateListener { expansionFraction, _ ->
                itemView.findViewById<ImageView>(ViewIds.ivArrow).rotation = 180 * expansionFraction
            }
            // Top-level items start with an empty ancestor list.
            dataList.forEach {
                itemView.findViewById<LinearLayout>(ViewIds.layoutList).addView(
                    createChildView(
                        it, ArrayList()
                    )
                )
            }
        }
    }

    /**
     * Recursive. parentIdList holds ancestor ids; each child gets its own copy. A box starts checked when
     * its own id or an ancestor's id equals selectedId. For example, with selectedId 5, every
     * descendant of id 5 starts checked.
     */
    fun createChildView(subCategory: SubCategory, parentIdList: ArrayList<Int>): View {
        // Inflated with no parent, because the caller adds the returned view to its own
        // LinearLayout.
        val v = LayoutInflater.from(context).inflate(com.talsazo.bki.R.layout.view_child_list_select, null)
        v.findViewById<TextViewCustom>(ViewIds.tvName).text = subCategory.name
        val checkbox = v.findViewById<CheckBox>(ViewIds.checkbox)
        // The tag keeps the id, so the uncheck loop can tell this box from the others.
        checkbox.tag = subCategory.id
        checkbox.buttonTintList = buildCheckColors()
        checkbox.isChecked = parentIdList.contains(selectedId) || subCategory.id == selectedId
        checkbox.setOnClickListener {
            if(checkbox.isChecked) {
                // Only a check updates selectedId. An uncheck reports false and leaves selectedId
                // unchanged.
                selectedId = subCategory.id
                listener.onFilterChanged("category", subCategory.id, true)
                // Only one category stays selected: uncheck every other checked box
                checkBoxes.filter {it.isChecked && (it.tag as Int) != selectedId }.forEach{ it.isChecked = false }
            }else{
                listener.onFilterChanged("category", subCategory.id, false)
            }
        }
        checkBoxes.add(v.findViewById<CheckBox>(ViewIds.checkbox))
        if (subCategory.child_list.isNullOrEmpty()) {
            // INVISIBLE rather than GONE keeps the arrow's space, so leaf rows line up with rows
            // that have children.
            v.findViewById<ImageView>(ViewIds.ivChildArrow).visibility = View.INVISIBLE
        } else {
            v.findViewById<ImageView>(ViewIds.ivChildArrow).visibility = View.VISIBLE
            v.findViewById<LinearLayout>(ViewIds.layoutChildHeader)
                .setOnClickListener {
                    v.findViewById<ExpandableLayout>(ViewIds.expandableChildLayout).toggle(true)
                }
            v.findViewById<ExpandableLayout>(ViewIds.expandableChildLayout)
                .setOnExpansionUpdateListener { expansionFraction, _ ->
                    v.findViewById<ImageView>(ViewIds.ivChildArrow).rotation = 90 * expansionFraction
                }
            subCategory.child_list.forEach {
                // The id is added once, to a list that is already a private copy from the caller,
                // and each child receives its own copy. For example, with item 2, its child 3 and
                // grandchild 8, item 3 gets [2] and item 8 gets [2, 3], so selectedId 2 starts
                // both checked.
                if (!parentIdList.contains(subCategory.id)) {
                    parentIdList.add(subCategory.id)
                }
                v.findViewById<LinearLayout>(ViewIds.layoutChildList).addView(
                    createChildView(
                        it,
                        ArrayList(parentIdList)
                    )
                )
            }
        }
        return v
    }
    private fun buildCheckColors():ColorStateList {
        // The negative attribute matches the unchecked state. ColorStateList uses the first entry
        // that matches, so checked boxes take the primary colour and all others take gray.
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
        val colors = intArrayOf(
            Color.parseColor(dataManager.getPrimaryColor()),
            ContextCompat.getColor(context, R.color.gray)
        )
        return ColorStateList(states, colors)
    }
}
