/*
 * Drives a RecyclerView of filter rows whose layout depends on an integer filter type. setData
 * stores the data and fixes the row count, and getItemViewType maps each position to a view type
 * for that filter type. onCreateViewHolder builds the holder for that view type, and
 * onBindViewHolder fills it from filters, contents, departments or subCategories. Spinner rows
 * restore their choice from the shared filterData map, which resetFilters clears, and report new
 * choices through SelectListener. setData and setListeners must both run before the list is laid
 * out, because holders read lateinit fields that those two calls set.
 */
package app.filter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Department
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.ui.main.filter.viewholder.ContentFilterViewHolder
import com.talsazo.hrd.ui.main.filter.viewholder.ContentTypeViewHolder
import com.talsazo.hrd.ui.main.filter.viewholder.DepartmentViewHolder
import com.talsazo.hrd.ui.main.filter.viewholder.DepartmentViewHolder2
import com.talsazo.hrd.ui.main.filter.viewholder.OptionFilterViewHolder
import com.talsazo.hrd.ui.main.filter.viewholder.SubCategoryViewHolder
import extensions.inflate

class FilterAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set by setData and passed to most holders, and the spinner rows read their labels through
     * it, so any layout before setData throws on this lateinit field.
     */
    private lateinit var mDataManager: DataManager
    /**
     * May be null, in which case spinner and option rows are left unbound; otherwise it is indexed
     * by adapter position, with an offset in onBindViewHolder that depends on the filter type.
     */
    private var filters: ArrayList<Filter>? = null
    private var selectListener: SelectListener? = null
    private lateinit var contentClickListener: ContentFilterViewHolder.FilterClickListener
    private lateinit var infinityExpandableChildListener: DepartmentViewHolder.FilterChangeListener
    private lateinit var infinityOptionChildListener: DepartmentViewHolder2.DepartmentSelectionListener
    private lateinit var categoryInfinityExpandableListener: SubCategoryViewHolder.FilterChangeListener
    private lateinit var context: Context
    /**
     * Changed only in setData; for filter types 0, 99 and the default branch a null filters list
     * leaves the previous count in place.
     */
    private var itemCount: Int = 0
    private var filterType: Int = 0
    /**
     * Current selections keyed by filter param, plus "ordering" for the sort spinner. setData
     * stores the caller's map itself, not a copy, so resetFilters also empties the caller's map.
     */
    private var filterData: HashMap<String, Any> = HashMap()
    private var contents: ArrayList<BaseContentType>? = null
    private var departments: ArrayList<Department>? = null
    private var subCategories: ArrayList<SubCategory>? = null
    /**
     * For these filter types a spinner at position 0 shows a filter instead of the sort options.
     */
    private val specialFilterTypes = arrayListOf(8, 7, 9)

    /**
     * Dispatches on holder class, not view type, so each ContentTypeViewHolder binds the same way
     * whatever section number it was built with. For filterType 1 it takes the option_content of
     * the filter at its own position; otherwise it takes the whole contents list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContentTypeViewHolder) {//KONTEN
            if (filterType == 1) {
                holder.bind(filters!![position].option_content, contentClickListener, filterData)
            } else {
                holder.bind(contents, contentClickListener, filterData)
            }
        } else if (holder is FilterSpinnerHolder) {
            //SORTING
            if (position == 0 && !specialFilterTypes.contains(filterType)) holder.bindSortSpinner()
            else {
                // The filter index is the position minus the rows that come before the spinners:
                // one sort row for normal types, none for types 1, 7, 8 and 9, and three leading
                // rows for 99.
                if (filters != null) {
                    if (filterType != 1 && filterType != 99 && !specialFilterTypes.contains(filterType)) {
                        // For example, filterType 0 puts sort at 0 and content at 1, so position 2
                        // binds filters[1] and filters[0] gets no spinner row.
                        holder.bindFilter(filters!![position - 1], subCategories)
                    } else {
                        if (filterType == 0) holder.bindFilter(filters!![position - 2], subCategories)
                        else if (filterType == 99) {
                            // Example with filterType 99 and three filters, which gives six rows:
                            // 0 sort, 1 content, 2 filters[0], 3 sub-category row, 4 filters[1]
                            // and 5 filters[2].
                            if (position == 2) holder.bindFilter(
                                filters!![0],
                                subCategories
                            ) else holder.bindFilter(filters!![position - 3], subCategories)
                        } else holder.bindFilter(filters!![position], subCategories)
                    }
                }
            }
        } else if (holder is OptionFilterViewHolder) {
            if (filters != null) {
                // View type 3 is returned only for position 0 in the default branch of
                // getItemViewType, so this binds filters[0].
                holder.bindData(filters!![position], filterData as HashMap<String, Any?>)
            }
        } else if (holder is DepartmentViewHolder) {//UNIT KERJA
            holder.bind(departments, filterData)
        } else if (holder is DepartmentViewHolder2) {//UNIT KERJA
            // Created for view type 6, which filterType 5 uses from position 2 on; every such row
            // gets the full departments list.
            holder.bindData(departments, filterData as HashMap<String, Any?>)
        } else if (holder is SubCategoryViewHolder) {//KATEGORI
            // Created for view type 8, which only filterType 99 uses, at position 3.
            holder.bind(subCategories, filterData)
        }
    }

    /**
     * View types 0 and 2 have no case of their own and fall to the else branch, which gives a
     * spinner row. The ContentTypeViewHolder cases differ only in the section number passed: 0 or
     * 3 for type 1, 2 for type 4, 1 for type 5 and 4 for type 9.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {//CONTENT TYPE
                val v =
                    parent.inflate(R.layout.view_expandable_recyclerview)
                // Section 3 is used only when view type 1 appears under filterType 4.
                var sectionType = 0
                if (filterType == 4) {
                    sectionType = 3
                }
                ContentTypeViewHolder(
                    v,
                    context,
                    mDataManager,
                    sectionType
                )
            }

            3 -> {//OPTION
                val v = parent.inflate(R.layout.vh_new_filter_option)
                OptionFilterViewHolder(
                    v,
                    mDataManager,
                    selectListener
                )
            }

            4 -> {
                val v =
                    parent.inflate(R.layout.view_expandable_recyclerview)
                ContentTypeViewHolder(
                    v,
                    context,
                    mDataManager,
                    2
                )
            }

            5 -> {
                val v =
                    parent.inflate(R.layout.view_expandable_recyclerview)
                ContentTypeViewHolder(
                    v,
                    context,
                    mDataManager,
                    1
                )
            }

            6 -> {//INFINITY OPTION TEXT - DEPARTEMENT
                val v = parent.inflate(R.layout.vh_new_filter_option)
                DepartmentViewHolder2(
                    v,
                    context,
                    mDataManager,
                    infinityOptionChildListener
                )
            }

            7 -> {//SPINNER
                val v = parent.inflate(R.layout.vh_new_filter_option)
                FilterSpinnerHolder(
                    v
                )
            }

            8 -> {//INFINITY OPTION TEXT - KATEGORI
                val v = parent.inflate(R.layout.view_expandable_recyclerview)
                SubCategoryViewHolder(
                    v,
                    context,
                    mDataManager,
                    categoryInfinityExpandableListener
                )
            }

            9 -> {
                val v =
                    parent.inflate(R.layout.view_expandable_recyclerview)
                ContentTypeViewHolder(
                    v,
                    context,
                    mDataManager,
                    4
                )
            }
            else -> {
                val v = parent.inflate(R.layout.vh_new_filter_option)
                FilterSpinnerHolder(
                    v
                )
            }
        }
    }

    /**
     * Rebinds every row after clearing: the sort spinner goes back to index 0, and the filter
     * spinners find no saved key to restore.
     */
    fun resetFilters() {
        filterData.clear()
        notifyDataSetChanged()
    }

    /**
     * Sets the lateinit context and data manager, so it must run before the adapter lays out rows.
     * It does not call notifyDataSetChanged itself. The row count per filter type matches the
     * leading rows that getItemViewType places before the spinners.
     */
    fun setData(
        context: Context,
        mDataManager: DataManager,
        filterType: Int,
        filters: ArrayList<Filter>?,
        contents: ArrayList<BaseContentType>?,
        filterData: HashMap<String, Any>,
        departments: ArrayList<Department>?,
        subCategories: ArrayList<SubCategory>?
    ) {
        this.context = context
        // The adapter only works with an Activity context
        context as Activity
        this.mDataManager = mDataManager
        this.filterType = filterType
        this.filters = filters
        this.contents = contents
        this.departments = departments
        this.subCategories = subCategories
        this.filterData = filterData
        when (filterType) {
            0 -> {
                // A null list returns here after the fields above have already been replaced, so
                // the old itemCount stays alongside the new data.
                if (filters == null) return
                itemCount = filters.size + 1
            }

            1 -> {
                // Five rows: an option at 0, three content sections at 1 to 3 and a spinner at 4,
                // each reading filters at its own position, so filters needs at least five
                // entries.
                itemCount = 5
            }

            2 -> {
                itemCount = 2
            }

            3 -> {
                itemCount = 2
            }

            4 -> {
                itemCount = 2
            }

            5 -> {
                itemCount = 3
            }

            7 -> {
                itemCount = 1
            }

            8 -> {
                itemCount = 2
            }

            9 -> {
                itemCount = 3
            }

            99 -> {
                if (filters == null) return
                // Three leading rows (sort, content, sub-category) are added to one spinner per
                // filter. For example, three filters give six rows.
                itemCount = filters.size + 3
            }

            else -> {
                if (filters == null) return
                // This also covers filterType 6, which shows one sort row followed by a spinner
                // for each remaining filter.
                itemCount = filters.size + 1
            }

        }
    }

    /**
     * Every listener field except selectListener is lateinit and used when holders are created or
     * bound, so this must run before the first layout.
     */
    fun setListeners(
        selectListener: SelectListener,
        contentClickListener: ContentFilterViewHolder.FilterClickListener,
        infinityExpandableChildListener: DepartmentViewHolder.FilterChangeListener,
        infinityOptionChildListener: DepartmentViewHolder2.DepartmentSelectionListener,
        categoryInfinityExpandableListener: SubCategoryViewHolder.FilterChangeListener
    ) {
        this.selectListener = selectListener
        this.contentClickListener = contentClickListener
        this.infinityExpandableChildListener =
            infinityExpandableChildListener  // pilih departement / unit kerja
        this.infinityOptionChildListener =
            infinityOptionChildListener // pilih departement / unit kerja
        this.categoryInfinityExpandableListener =
            categoryInfinityExpandableListener
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * Any position that a branch does not return for falls through to view type 2, a spinner row.
     * For example, filterType 0 gives 0, then 1, then 2 for every later position.
     */
    override fun getItemViewType(position: Int): Int {
        when (filterType) {
            0 -> {
                if (position == 0) return 0//SORTING
                else if (position == 1) return 1//KONTEN
            }

            3 -> {
                if (position == 0) return 0//SORTING
                else if (position == 1) return 1//KONTEN
            }

            // Types 2 and 4 have two rows, so position 1 is the only content row.
            2, 4 -> {
                if (position == 0) return 0//SORTING
                else return 1//KONTEN
            }

            // Three rows: sort at 0, a type 7 spinner bound to filters[0] at 1, and the department
            // list at 2.
            5 -> {
                return when (position) {
                    0 -> 0//SORTING
                    1 -> 7
                    else -> 6//DEPARTEMENT
                }
            }

            6 -> {
                if (position == 0) return 0//SORTING
            }

            7 -> {
                return 1//KONTEN
            }

            // Position 0 falls through to a spinner; since 8 is in specialFilterTypes, it binds
            // filters[0] instead of showing sort.
            8 -> {
                if (position != 0) return 1//KONTEN
            }

            // Positions 0 and 1 fall through to spinners bound to filters[0] and filters[1];
            // position 2 is content.
            9 -> {
                if (position == 2) return 1//KONTEN
            }

            // Positions 2 and 4 onward fall through to spinners, matching the offsets used in
            // onBindViewHolder.
            99 -> {
                when (position) {
                    0 -> return 0//SORTING
                    1 -> return 5
                    3 -> return 8
                }
            }

            else -> {
                // Also reached by filterType 1, whose five rows map to view types 3, 9, 4, 5 and
                // then 2.
                when (position) {
                    0 -> return 3
                    1 -> return 9
                    2 -> return 4
                    3 -> return 5
                }
            }
        }
        return 2
    }

    companion object

    /**
     * onOptionSelected receives the sort spinner index and the key "ordering". onFilterSelected
     * receives the chosen id as text ("-1" for the first entry) in its first argument, despite the
     * name position, and the filter param in its second.
     */
    interface SelectListener {
        fun onOptionSelected(position: Int, key: String)
        fun onFilterSelected(position: String?, param: String?)
    }

    /**
     * An inner class, so it reads the adapter's mDataManager, filterType, filterData and
     * selectListener. It is used for view types 0, 2, 7 and any unknown type.
     */
    open inner class FilterSpinnerHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Reused across binds and cleared each time. In bindFilter, index 0 is always the
         * catch-all entry, so spinner index i above 0 maps to list item i - 1.
         */
        val labels = ArrayList<String>()
        lateinit var adapter: ArrayAdapter<String>

        fun bindFilter(filter: Filter, subCategories: ArrayList<SubCategory>?) {

            // Both are passed to the listener while still null; the listener keeps its own copies,
            // so assigning selectedId further down does not reach it.
            var selectedParam: String? = null
            var selectedId: String? = null

            with(itemView) {
                findViewById<TextViewCustom>(
                    ViewIds.filterTitle
                ).text = filter.name

                labels.clear()
                // Only the first label's dictionary key depends on the param. For provider it also
                // depends on the filter type: select_all for types 1 and 9, all_provider
                // otherwise.
                when (filter.param) {
                    "category" -> {
                        labels.add(mDataManager.getDict("all_category"))
                    }

                    "provider" -> {
                        if (filterType == 1 || filterType == 9) {
                            labels.add(mDataManager.getDict("select_all"))
                        } else {
                            labels.add(mDataManager.getDict("all_provider"))
                        }
                    }

                    "instructor" -> {
                        labels.add(mDataManager.getDict("all_instructor"))
                    }

                    else -> {
                        labels.add(mDataManager.getDict("select_all"))

                    }
                }
                if (filter.param == "category") {
                    subCategories?.let { subCategory ->
                        for (sub in subCategory) {
                            labels.add(sub.name)
                        }
                    }
                } else {
                    // Filters other than category must carry an option_list; the !! throws if it
                    // is null.
                    filter.option_list!!.let { optionList ->
                        for (option in optionList) {
                            labels.add(option.name)
                        }
                    }
                }

                //Spinner Adapter
                adapter = ArrayAdapter(
                    context,
                    R.layout.view_text_spinner,
                    labels
                )

                findViewById<Spinner>(ViewIds.filterSpinner).adapter = adapter
                findViewById<Spinner>(ViewIds.filterSpinner).visibility = View.VISIBLE
                // The listener is attached before setSelection, so the restored selection below
                // goes through this same listener.
                val selectListener = FilterItemSelectListener(
                    selectedId, selectedParam,
                    filter, subCategories
                )
                findViewById<Spinner>(ViewIds.filterSpinner).onItemSelectedListener =
                    selectListener

                if (filter.param == "category") {
                    // Map keys are unique, so tempData has at most one entry. For example, a saved
                    // value "15" with sub-category ids [12, 15] matches index 1 and selects
                    // spinner item 2.
                    val tempData = filterData.filter { it.key == filter.param }

                    for (data in tempData) {
                        selectedId = data.value.toString()
                        val itemsToBeSelected = (0 until (subCategories?.size ?: 0)).filter {
                            subCategories?.get(it)?.id.toString() == selectedId
                        }
                        for (item in itemsToBeSelected) {
                            findViewById<Spinner>(ViewIds.filterSpinner).setSelection(item + 1)
                        }
                    }
                } else {
                    val tempData = filterData.filter { it.key == filter.param }

                    for (data in tempData) {
                        selectedId = data.value.toString()
                        // Ids are compared as text, so a saved value matches only if its toString
                        // equals the option id's toString.
                        val itemsToBeSelected = (0 until (filter.option_list?.size ?: 0)).filter {
                            filter.option_list?.get(it)?.id.toString() == selectedId
                        }
                        for (item in itemsToBeSelected) {
                            findViewById<Spinner>(ViewIds.filterSpinner).setSelection(item + 1)
                        }
                    }
                }
            }
        }

        /**
         * The label order fixes the mapping to saved ordering values: index 1 is "name" and index
         * 2 is "-name"; any other saved value leaves index 0.
         */
        fun bindSortSpinner() {
            with(itemView) {
                //Title filter
                findViewById<TextViewCustom>(
                    ViewIds.filterTitle
                ).text = mDataManager.getDict("sort_by")

                labels.clear()
                labels.add(mDataManager.getDict("latest"))
                labels.add("A-Z")
                labels.add("Z-A")

                //Spinner Adapter
                adapter = ArrayAdapter(
                    context,
                    R.layout.view_text_spinner,
                    labels
                )

                findViewById<Spinner>(ViewIds.filterSpinner).adapter = adapter
                findViewById<Spinner>(ViewIds.filterSpinner).visibility = View.VISIBLE
                val selectListener =
                    SortSelectListener("ordering")
                findViewById<Spinner>(ViewIds.filterSpinner).onItemSelectedListener =
                    selectListener


                findViewById<Spinner>(ViewIds.filterSpinner).setSelection(0)
                val tempData = filterData.filter { it.key == "ordering" }

                for (data in tempData) {
                    if (data.value.toString() == "name") {
                        findViewById<Spinner>(ViewIds.filterSpinner).setSelection(1)
                    } else if (data.value.toString() == "-name") {
                        findViewById<Spinner>(ViewIds.filterSpinner).setSelection(2)
                    }
                }
            }
        }

        /**
         * Turns a spinner index back into an id from the same list that built the labels,
         * sub-categories or option_list, and reports it with the filter param.
         */
        private inner class FilterItemSelectListener(
            private var selected: String?,
            private var selectedParam: String?,
            private val filter: Filter,
            private val subCategories: ArrayList<SubCategory>?
        ) : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Index 0 is the catch-all entry, reported as "-1"; the param falls back to an
                // empty string when it is null.
                if (position == 0) {
                    selected = "-1"
                    selectedParam = filter.param ?: ""
                } else {
                    if (filter.param == "category") {
                        // A missing sub-category or a null id becomes the text "null", because
                        // toString is called on a nullable value.
                        selected = subCategories?.get(position - 1)?.id.toString()
                        selectedParam = filter.param
                    } else {
                        selected =
                            filter.option_list?.get(position - 1)?.id.toString()
                        selectedParam = filter.param ?: ""
                    }
                }
                selectListener?.onFilterSelected(selected, selectedParam)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }


        /**
         * Reports the raw spinner index; the caller fixes the key to "ordering".
         */
        private inner class SortSelectListener(private val key: String) :
            AdapterView.OnItemSelectedListener {

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                selectListener?.onOptionSelected(position, key)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }
    }
}
