/*
 * Draws a list of subcategory rows, each with a nested LinearLayout of brand rows built by hand,
 * and reflects the selection kept in the shared filter map under key "2" (subcategory id) and "3"
 * (brand id). setData and setListener must come first. A click calls the listener with the ids and
 * names and then redraws every row, so each checkbox ends up showing whatever the map holds after
 * the listener ran. The map is the caller's own object, so clearSelection and the click handler
 * change the caller's filter too.
 */
package filtersubcategory

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.category.SubCategory

/**
 * The subcategories of one category, each with its own children (brands) beneath it. Checking a
 * subcategory or a brand reports the category, subcategory and brand to the listener; one of
 * each level is kept selected, starting from the ids in the filter data ("2" and "3").
 */
class SubcategoryAdapter : RecyclerView.Adapter<SubcategoryAdapter.SubcategoryHolder>() {

    interface SubcategoryAdapterListener {
        fun putFilterValues(categoryId: Int?, subcategoryId: Int?, brandId: Int?, categoryName: String?, subcategoryName: String?, brandName: String?)
    }

    private lateinit var activity: Activity
    private lateinit var dataManager: DataManager
    private var subcategories: ArrayList<SubCategory> = ArrayList()
    /**
     * Held by reference, not copied: removals here show in the caller's map, and the caller's own
     * updates show at the next bind.
     */
    private var filterData: HashMap<String, String> = HashMap()
    private lateinit var category: Category
    private var listener: SubcategoryAdapterListener? = null

    /**
     * Does not notify the adapter; the caller redraws. Until this runs the list is empty, so no
     * row binds against the unset lateinit fields.
     */
    fun setData(activity: Activity, dataManager: DataManager, subcategories: ArrayList<SubCategory>, filterData: HashMap<String, String>, category: Category) {
        this.activity = activity
        this.dataManager = dataManager
        this.subcategories = subcategories
        this.filterData = filterData
        this.category = category
    }

    fun setListener(listener: SubcategoryAdapterListener) {
        this.listener = listener
    }

    /** Forgets the selection the filter data held; the caller clears the data and redraws. */
    fun clearSelection() {
        filterData.remove("2")
        filterData.remove("3")
    }

    override fun getItemCount(): Int = subcategories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubcategoryHolder =
        SubcategoryHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_child_list_select, parent, false))

    override fun onBindViewHolder(holder: SubcategoryHolder, position: Int) {
        holder.bind(subcategories[position])
    }

    inner class SubcategoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(subcategory: SubCategory) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = subcategory.name
            val checkbox = itemView.findViewById<CheckBox>(ViewIds.checkbox)
            // Ids are compared as strings; for example, subcategory id 14 is checked when the map
            // holds "2" -> "14".
            checkbox.isChecked = filterData["2"] == subcategory.id.toString()
            checkbox.setOnClickListener {
                // The brand of another subcategory does not stay selected with this one.
                if (checkbox.isChecked) filterData.remove("3")
                // Brand id and brand name go as null. An unchecking click leaves "3" in place and
                // reports the same values as a checking one.
                listener?.putFilterValues(category.id, subcategory.id, null, category.name, subcategory.name, null)
                notifyDataSetChanged()
            }
            val children = itemView.findViewById<LinearLayout>(ViewIds.layoutChildList)
            // Holders are recycled, so the brand rows of the previously bound subcategory are
            // dropped before this one's are added; a null child_list leaves the block empty.
            children.removeAllViews()
            subcategory.child_list?.forEach { brand ->
                val row = LayoutInflater.from(activity).inflate(R.layout.view_child_list_select, children, false)
                row.findViewById<TextViewCustom>(ViewIds.tvName).text = brand.name
                val box = row.findViewById<CheckBox>(ViewIds.checkbox)
                box.isChecked = filterData["3"] == brand.id.toString()
                box.setOnClickListener {
                    // A brand click reports its parent subcategory with it, so both levels are set
                    // from one tap.
                    listener?.putFilterValues(category.id, subcategory.id, brand.id, category.name, subcategory.name, brand.name)
                    notifyDataSetChanged()
                }
                children.addView(row)
            }
        }
    }
}
