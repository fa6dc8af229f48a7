/*
 * Drives a filter panel in a RecyclerView: row 0 is always a sort spinner, and the remaining rows
 * show either one spinner per Filter or a single content-type spinner. configure must be called
 * first, because it stores the data lists, the caller's saved selections and the dictionary
 * source, and it sets the row count. Each bind builds a fresh ArrayAdapter of labels with a
 * leading "all" entry, installs a selection listener, and then restores the saved choice from
 * filterData. A "category" filter that has subcategories switches its row to up to four cascading
 * spinners, where picking a parent fills the shared next-level list and binds the child spinner.
 * Every user choice is forwarded to OnFilterSelectListener; none of them is stored here.
 */
package app.filter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.util.ViewDimens
import extensions.inflate
import kotlinx.android.synthetic.main.vh_filter_option.view.*
import logging.Logger

class FilterAdapter: RecyclerView.Adapter<FilterAdapter.FilterViewHolder>() {

    /**
     * Both lateinit fields are set only in configure, so binding a row before configure throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private lateinit var dataManager: DataManager

    /**
     * Row p (p >= 1) shows filters[p - 1]; while this is null those rows get no filter binding.
     */
    private var filters: ArrayList<Filter>? = null

    private var subCategories: ArrayList<SubCategory>? = null

    /**
     * When non-null, row 1 shows the content-type spinner and the row count is forced to 1 or 2.
     */
    private var contentTypes: ArrayList<BaseContentType>? = null

    private var selectListener: OnFilterSelectListener? = null

    /**
     * Removes the "popular" sort option, which moves every later sort option down one index.
     */
    private var popularSortHidden = false

    /**
     * Saved category ids per level are read from filterDataSubCategory in configure and matched
     * against entry ids when a level spinner binds. User picks never update them; only configure
     * and resetSelectedIds write them.
     */
    private var selectedLevel1Id = 0

    private var selectedLevel2Id = 0

    private var selectedLevel3Id = 0

    private var selectedLevel4Id = 0

    /**
     * Stays 0 until configure runs. Worked example: 3 filters and null contentTypes give 4 rows,
     * while any non-null contentTypes gives 2 rows, or 1 if it is empty, whatever filters holds.
     */
    private var itemCount = 0

    /**
     * Entry lists per category level are shared by all holders. Index 0 of each list is an
     * inserted entry, so spinner position p maps straight to list index p.
     */
    private val level1Categories = ArrayList<SubCategory>()
    private val level2Categories = ArrayList<SubCategory>()
    private val level3Categories = ArrayList<SubCategory>()
    private val level4Categories = ArrayList<SubCategory>()

    /**
     * The caller's maps are kept by reference and only read here. filterData maps a param name,
     * "ordering" or "category-content-type" to a saved value; filterDataSubCategory maps the level
     * keys "1" to "4" to saved id strings.
     */
    private var filterData = HashMap<String, Any>()

    private var filterDataSubCategory = HashMap<String, String>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FilterAdapter.FilterViewHolder {
        val view = parent.inflate(R.layout.vh_filter_option)
        return FilterViewHolder(view)
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * Position 0 is the sort row, and other positions are offset by one into filters. When
     * contentTypes is set, its binding runs after bindFilter on the same row, so it replaces the
     * label and the s_filter adapter that bindFilter set.
     */
    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        if (position == 0) {
            holder.bindSortSpinner()
            ViewDimens.setMargins2(
                context,
                holder.itemView.layoutParams as RecyclerView.LayoutParams,
                0,
                16,
                0,
                0,
                holder.itemView
            )
        } else {
            this.filters?.let {
                holder.bindFilter(it[position - 1])
            }
            if (contentTypes != null) {
                holder.bindContentTypeSpinner()
            }
        }
    }

    /**
     * Zeroing makes the next level-1 bind select the inserted all-category entry, whose id is 0.
     * At deeper levels the first entry carries the parent's id, so 0 matches there only if a child
     * has id 0.
     */
    fun resetSelectedIds() {
        selectedLevel1Id = 0
        selectedLevel2Id = 0
        selectedLevel3Id = 0
        selectedLevel4Id = 0
    }

    /**
     * Preconditions: context must be an Activity or the cast throws ClassCastException, and each
     * value stored under "1" to "4" must parse as an Int or toInt throws NumberFormatException.
     * Saved level ids are read only when subCategories is non-null; otherwise the previous ids
     * stay.
     */
    fun configure(
        context: Context,
        dataManager: DataManager,
        filters: ArrayList<Filter>?,
        subCategories: ArrayList<SubCategory>?,
        contentTypes: ArrayList<BaseContentType>?,
        filterData: HashMap<String, Any>,
        filterDataSubCategory: HashMap<String, String>,
        popularSortHidden: Boolean
    ) {
        this.context = context as Activity
        this.dataManager = dataManager
        this.filters = filters
        this.subCategories = subCategories
        this.contentTypes = contentTypes
        this.filterData = filterData
        this.filterDataSubCategory = filterDataSubCategory
        this.popularSortHidden = popularSortHidden

        if (filters != null) {
            itemCount = filters.size + 1
        }

        // This runs after the filters count, so a non-null contentTypes overrides it: for example,
        // 5 filters and 2 content types give 2 rows, not 6.
        if (contentTypes != null) {
            itemCount = if (contentTypes.size >= 1) 2 else 1
        }

        subCategories?.let {
            level1Categories.clear()
            level1Categories.addAll(it)

            filterDataSubCategory["1"]?.let {
                selectedLevel1Id = it.toInt()
            }
            filterDataSubCategory["2"]?.let {
                selectedLevel2Id = it.toInt()
            }
            filterDataSubCategory["3"]?.let {
                selectedLevel3Id = it.toInt()
            }
            filterDataSubCategory["4"]?.let {
                selectedLevel4Id = it.toInt()
            }
        }
    }

    fun setOnFilterSelectListener(selectListener: OnFilterSelectListener) {
        this.selectListener = selectListener
    }

    /**
     * Holds one row. The label lists and the adapter belong to the holder and are reused across
     * binds, while the category entry lists belong to the outer adapter and are shared.
     */
    inner class FilterViewHolder : RecyclerView.ViewHolder {

        val options: ArrayList<String>
        lateinit var adapter: ArrayAdapter<String>

        private val level1Names: ArrayList<String>
        private val level2Names: ArrayList<String>
        private val level3Names: ArrayList<String>
        private val level4Names: ArrayList<String>

        constructor(itemView: View) : super(itemView) {
            options = ArrayList()
            level1Names = ArrayList()
            level2Names = ArrayList()
            level3Names = ArrayList()
            level4Names = ArrayList()
        }

        /**
         * Rebuilds level 1 from subCategories on every bind and puts an all-category entry with id
         * 0 at index 0, so position p matches level1Categories[p]. It also hides the flat spinner
         * and its label.
         */
        fun bindLevel1Spinner() = with(itemView) {
            v_level1Container.visibility = View.VISIBLE
            v_filterSpinnerContainer.visibility = View.GONE
            v_filterLabelTv.visibility = View.GONE
            v_filtersContainer.setPadding(0, 0, 0, 0)

            level1Names.clear()
            level1Categories.clear()
            subCategories?.let { level1Categories.addAll(it) }
            level1Categories.add(
                0,
                SubCategory(0, dataManager.getDict("all_category"), 0, null)
            )
            level1Categories.map {
                level1Names.add(it.name)
            }

            adapter = ArrayAdapter(context, R.layout.view_text_spinner, level1Names)
            s_level1.adapter = adapter
            // Picking the first entry or a leaf hides the deeper levels. Picking a parent with
            // children clears level3Categories and refills level2Categories with those children
            // before bindLevel2Spinner runs. In every case the listener gets the level-1 id with 0
            // for the lower levels, so position 0 reports 0.
            s_level1.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    if (position == 0) {
                        v_level2Container.visibility = View.GONE
                        v_level3Container.visibility = View.GONE
                        v_level4Container.visibility = View.GONE
                    } else {
                        if (level1Categories[position].child_list.isNullOrEmpty()) {
                            v_level2Container.visibility = View.GONE
                            v_level3Container.visibility = View.GONE
                            v_level4Container.visibility = View.GONE
                        } else {
                            level2Categories.clear()
                            level3Categories.clear()
                            level2Categories.addAll(level1Categories[position].child_list!!)
                            v_level2Container.visibility = View.VISIBLE
                            v_level3Container.visibility = View.GONE
                            v_level4Container.visibility = View.GONE
                            bindLevel2Spinner(level1Categories[position])
                        }
                    }

                    selectListener?.onCategorySelected(
                        level1Categories[position].id,
                        0,
                        0,
                        0
                    )
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

            Logger.log("mFilterLevel1$level1Categories")

            // The listener is installed before the saved id is restored, so a restored choice runs
            // the same cascade that opens the lower levels. If several entries share the id, the
            // last match is the one left selected.
            level1Categories.forEachIndexed { index, subCategory ->
                if (subCategory.id == selectedLevel1Id) {
                    s_level1.setSelection(index)
                }
            }
        }

        /**
         * Precondition: level2Categories holds only mSubCategory's children. This method prepends
         * an entry that carries the parent's id, labelled by formatting the all_xx dictionary text
         * with the parent's name, so choosing it reports the parent id at level 2. Example: parent
         * id 12 with children 30 and 31 gives entries 12, 30, 31.
         */
        fun bindLevel2Spinner(mSubCategory: SubCategory) = with(itemView) {
            v_level2Container.setPadding(32, 0, 0, 0)

            level2Names.clear()
            level2Categories.add(
                0,
                SubCategory(mSubCategory.id, String.format(dataManager.getDict("all_xx"), mSubCategory.name), 0, null)
            )
            level2Categories.map {
                level2Names.add(it.name)
            }
            // The spinner keeps the formatted label; the stored entry takes the parent's plain name
            level2Categories[0].name = mSubCategory.name

            adapter = ArrayAdapter(context, R.layout.view_text_spinner, level2Names)
            s_level2.adapter = adapter
            s_level2.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    if (position == 0) {
                        v_level3Container.visibility = View.GONE
                        v_level4Container.visibility = View.GONE
                    } else {
                        if (level2Categories[position].child_list.isNullOrEmpty()) {
                            v_level3Container.visibility = View.GONE
                            v_level4Container.visibility = View.GONE
                        } else {
                            level3Categories.clear()
                            level3Categories.addAll(level2Categories[position].child_list!!)
                            v_level3Container.visibility = View.VISIBLE
                            v_level4Container.visibility = View.GONE
                            bindLevel3Spinner(level2Categories[position])
                        }
                    }

                    // Level 1 is passed as null and the levels below as 0; position 0 passes the
                    // parent's id.
                    selectListener?.onCategorySelected(null, level2Categories[position].id, 0, 0)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

            level2Categories.forEachIndexed { index, subCategory ->
                if (subCategory.id == selectedLevel2Id) {
                    s_level2.setSelection(index)
                }
            }
        }

        /**
         * Follows the level-2 pattern one level down: the caller must have filled level3Categories
         * with only the children, and entry 0 carries the parent's id.
         */
        fun bindLevel3Spinner(mSubCategory: SubCategory) = with(itemView) {
            v_level3Container.setPadding(32, 0, 0, 0)

            level3Names.clear()
            level3Categories.add(
                0,
                SubCategory(mSubCategory.id, String.format(dataManager.getDict("all_xx"), mSubCategory.name), 0, null)
            )
            level3Categories.map {
                level3Names.add(it.name)
            }
            level3Categories[0].name = mSubCategory.name

            adapter = ArrayAdapter(context, R.layout.view_text_spinner, level3Names)
            s_level3.adapter = adapter
            s_level3.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    if (position == 0) {
                        v_level4Container.visibility = View.GONE
                    } else {
                        if (level3Categories[position].child_list.isNullOrEmpty()) {
                            v_level4Container.visibility = View.GONE
                        } else {
                            level4Categories.clear()
                            level4Categories.addAll(level3Categories[position].child_list!!)
                            v_level4Container.visibility = View.VISIBLE
                            bindLevel4Spinner(level3Categories[position])
                        }
                    }

                    selectListener?.onCategorySelected(null, null, level3Categories[position].id, 0)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

            level3Categories.forEachIndexed { index, subCategory ->
                if (subCategory.id == selectedLevel3Id) {
                    s_level3.setSelection(index)
                }
            }
        }

        /**
         * Deepest level: picking any entry, including the leading one with the parent's id, only
         * reports (null, null, null, id), and no further level opens.
         */
        fun bindLevel4Spinner(mSubCategory: SubCategory) = with(itemView) {
            v_level4Container.setPadding(32, 0, 0, 0)

            level4Names.clear()
            level4Categories.add(
                0,
                SubCategory(mSubCategory.id, String.format(dataManager.getDict("all_xx"), mSubCategory.name), 0, null)
            )
            level4Categories.map {
                level4Names.add(it.name)
            }
            level4Categories[0].name = mSubCategory.name

            adapter = ArrayAdapter(context, R.layout.view_text_spinner, level4Names)
            s_level4.adapter = adapter
            s_level4.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    if (position == 0) { }
                    else {
                        if (level4Categories[position].child_list.isNullOrEmpty()) { }
                    }

                    selectListener?.onCategorySelected(null, null, null, level4Categories[position].id)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

            level4Categories.forEachIndexed { index, subCategory ->
                if (subCategory.id == selectedLevel4Id) {
                    s_level4.setSelection(index)
                }
            }
        }

        /**
         * A recycled holder may still have level containers visible from an earlier category row,
         * so all of them are hidden when the flat spinner is shown.
         */
        private fun showFilterSpinner() = with(itemView) {
            v_filterSpinnerContainer.visibility = View.VISIBLE
            v_level1Container.visibility = View.GONE
            v_level2Container.visibility = View.GONE
            v_level3Container.visibility = View.GONE
            v_level4Container.visibility = View.GONE
        }

        /**
         * Options are built in this order: latest, then popular unless it is hidden, then A-Z,
         * then Z-A. The listener receives only the position, so its meaning depends on
         * popularSortHidden; for example, A-Z is position 2 normally and position 1 when popular
         * is hidden.
         */
        fun bindSortSpinner() = with(itemView) {
            showFilterSpinner()

            v_filterCategoryTv.text = dataManager.getDict("sort_by")

            options.clear()
            options.add(dataManager.getDict("latest"))
            if (!popularSortHidden) {
                options.add(dataManager.getDict("popular"))
            }
            options.add("A-Z")
            options.add("Z-A")

            adapter = ArrayAdapter(context, R.layout.view_text_spinner, options)
            s_filter.adapter = adapter
            s_filter.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    selectListener?.onSortSelected(position, "ordering")
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

            // Position 0 is selected first, so a missing or unmatched saved ordering leaves the
            // first option selected.
            s_filter.setSelection(0)

            // Spinner indices shift by one when the "popular" entry is hidden
            filterData.filterKeys { it == "ordering" }.forEach { (_, s) ->
                if (popularSortHidden) {
                    when(s.toString()) {
                        "lastest" -> s_filter.setSelection(0)
                        "name" -> s_filter.setSelection(1)
                        "-name" -> s_filter.setSelection(2)
                    }
                } else {
                    when(s.toString()) {
                        "popular" -> s_filter.setSelection(1)
                        "lastest" -> s_filter.setSelection(0)
                        "name" -> s_filter.setSelection(2)
                        "-name" -> s_filter.setSelection(3)
                    }
                }
            }
        }

        /**
         * The first option is an "all" label chosen by param, with a fixed fallback text for any
         * other param. A category filter with subCategories uses the cascade; any other filter
         * uses a flat spinner built from option_list, which must then be non-null or !! throws.
         */
        fun bindFilter(filter: Filter) = with (itemView) {
            v_filterCategoryTv.text = filter.name
            options.clear()

            when(filter.param) {
                "category" -> options.add(dataManager.getDict("all_category"))
                "provider" -> options.add(dataManager.getDict("all_provider"))
                "instructor" -> options.add(dataManager.getDict("all_instructor"))
                else -> options.add("Select All")
            }

            // A category filter with null subCategories falls through to the flat list.
            if (
                filter.param == "category" &&
                (filter.param == "category" && subCategories != null)
                ) {
                bindLevel1Spinner()
            } else {
                showFilterSpinner()
                filter.option_list!!.map {
                    options.add(it.name)
                }

                adapter = ArrayAdapter(context, R.layout.view_text_spinner, options)
                s_filter.adapter = adapter
                s_filter.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Position 0 reports "-1" as the option id, and position p reports
                        // option_list[p - 1].id. A null param is sent as an empty string.
                        val optionId: String
                        val param: String
                        if (position == 0) {
                            optionId = "-1"
                            param = filter.param ?: ""
                        } else {
                            optionId = filter.option_list!![position - 1].id.toString()
                            param = filter.param ?: ""
                        }
                        selectListener?.onFilterSelected(optionId, param)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }

                // Saved values are compared as strings with option ids and offset by one for the
                // leading entry. Example: option ids 7 and 9 with a saved "9" match index 1, which
                // selects position 2. With no saved value the spinner stays at position 0.
                filterData.filterKeys { it == filter.param }.forEach { (_, s) ->
                    val filterId = s.toString()
                    filter.option_list!!.indices.filter {
                        filter.option_list!![it].id.toString() == filterId
                    }.forEach { s_filter.setSelection(it + 1) }
                }
            }
        }

        /**
         * Each label is looked up in the dictionary by the content type's code, which must be
         * non-null or !! throws.
         */
        fun bindContentTypeSpinner() = with(itemView) {
            v_filterCategoryTv.text = dataManager.getDict("content_type")

            options.clear()
            options.add(dataManager.getDict("all_content_type"))
            contentTypes?.map { options.add(dataManager.getDict(it.code!!)) }

            adapter = ArrayAdapter(context, R.layout.view_text_spinner, options)
            s_filter.adapter = adapter
            s_filter.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Position 0 reports an empty id, and position p reports contentTypes[p -
                    // 1].id. Example: ids [4, 8] at position 2 report "8".
                    val contentId = if (position == 0) {
                        ""
                    } else {
                        contentTypes!![position - 1].id.toString()
                    }

                    selectListener?.onContentTypeSelected(contentId)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

            // A saved empty id selects position 0; otherwise the index of the matching content
            // type plus one is selected. Without the key, no selection is set here.
            filterData["category-content-type"]?.let { param ->
                val contentTypeId = param.toString()
                if (contentTypeId == "") {
                    s_filter.setSelection(0)
                } else {
                    contentTypes?.forEachIndexed { index, contentType ->
                        if (contentType.id.toString() == contentTypeId) {
                            s_filter.setSelection(index + 1)
                        }
                    }
                }
            }
        }
    }

    /**
     * Each selection change calls straight through to these callbacks; while no listener is set,
     * the calls are skipped.
     */
    interface OnFilterSelectListener {
        fun onSortSelected(position: Int, ordering: String?)
        fun onFilterSelected(optionId: String?, param: String?)
        /**
         * Levels above the chosen one are null (level 1 is never null), the chosen level carries
         * its id, and the levels below are 0.
         */
        fun onCategorySelected(id1: Int?, id2: Int?, id3: Int?, id4: Int?)
        fun onContentTypeSelected(typeId: String?)
    }
}
