/*
 * Shows a list of filter pickers and sends the chosen filter values back to the screen that opened
 * it. Callers start it through the companion helpers, which put the activity type, filter
 * definitions, current filter map and optional content-type, category and department lists into
 * intent extras. onCreate reads those extras into fields, asks the presenter to show its pickers,
 * hands the fields to the adapter and attaches the adapter to the RecyclerView. View-holder
 * callbacks then change the shared filterData map, the reset menu item clears it, and the apply
 * button returns it as the result.
 */
package com.talsazo.hrd.ui.main.filter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Department
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.ui.main.filter.viewholder.ContentFilterViewHolder
import com.talsazo.hrd.ui.main.filter.viewholder.DepartmentViewHolder
import com.talsazo.hrd.ui.main.filter.viewholder.DepartmentViewHolder2
import com.talsazo.hrd.ui.main.filter.viewholder.SubCategoryViewHolder
import app.filter.FilterAdapter2
import app.filter.FilterPickerPresenter
import app.filter.FilterPickerView
import javax.inject.Inject
import extensions.ViewStyler

class NewFilterActivity : BaseMvpActivity(), FilterPickerView,
    FilterAdapter2.SelectListener,
    ContentFilterViewHolder.FilterClickListener,
    DepartmentViewHolder.FilterChangeListener,
    DepartmentViewHolder2.DepartmentSelectionListener,
    SubCategoryViewHolder.FilterChangeListener {

    companion object {
        private val activityTypeExtra = "EXTRAS_ACTIVITY_TYPE"
        private val filterListExtra = "EXTRAS_FILTER_LIST"
        private val filterDataExtra = "EXTRAS_FILTER_DATA"
        private val contentTypeExtra = "EXTRAS_FILTER_LIST_CONTENT_TYPE"
        private val departmentExtra = "EXTRAS_FILTER_LIST_DEPARTMENT"
        private val categoryExtra = "EXTRAS_FILTER_LIST_CATEGORY"

        fun getFilterDataKey(): String {
            return filterDataExtra
        }

        fun getFilterListKey(): String {
            return filterListExtra
        }

        fun getActivityTypeKey(): String {
            return activityTypeExtra
        }

        fun getContentTypeKey(): String {
            return contentTypeExtra
        }

        fun getCategoryKey(): String {
            return categoryExtra
        }

        fun getDepartmentKey(): String {
            return departmentExtra
        }

        /**
         * Starts the picker from an activity with request code 1. It never puts the category or
         * department extras, so readIntentExtras leaves subCategories and departments null.
         */
        fun startFromActivity(
            activityType: Int, activity: Activity,
            mFilterList: ArrayList<Filter>,
            filterData: HashMap<String, Any?>,
            contentTypes: ArrayList<BaseContentType>?
        ) {

            val intent = Intent(activity, NewFilterActivity::class.java)
            intent.putExtra(getActivityTypeKey(), activityType)
            intent.putExtra(getFilterListKey(), mFilterList)
            intent.putExtra(getFilterDataKey(), filterData)
            intent.putExtra(getContentTypeKey(), contentTypes)

            activity.startActivityForResult(intent, 1)
        }

        /**
         * Starts the picker from a fragment, so the result goes to that fragment with request code
         * 1. The optional lists default to null and are put into the intent even when null.
         */
        fun startForResult(
            activityType: Int, activity: Activity, fragment: Fragment,
            mFilterList: ArrayList<Filter>,
            filterData: HashMap<String, Any?>,
            contentTypes: ArrayList<BaseContentType>? = null,
            categories: ArrayList<SubCategory>? = null,
            departments: ArrayList<Department>? = null
        ) {

            val intent = Intent(activity, NewFilterActivity::class.java)
            intent.putExtra(getActivityTypeKey(), activityType)
            intent.putExtra(getFilterListKey(), mFilterList)
            intent.putExtra(getFilterDataKey(), filterData)
            intent.putExtra(getContentTypeKey(), contentTypes)
            intent.putExtra(getDepartmentKey(), departments)
            intent.putExtra(getCategoryKey(), categories)

            fragment.startActivityForResult(intent, 1)
        }
    }

    @Inject
    lateinit var presenter: FilterPickerPresenter

    @Inject
    lateinit var adapter: FilterAdapter2

    private var filterList: ArrayList<Filter>? = null
    private var contentTypes: ArrayList<BaseContentType>? = null
    private var departments: ArrayList<Department>? = null
    /**
     * Holds the filter selections that the apply button returns. Keys are filter params, and
     * values are strings, ints or the selection lists below. readIntentExtras replaces this map
     * with the caller's map.
     */
    private var filterData = HashMap<String, Any?>()
    private var subCategories: ArrayList<SubCategory>? = null
    private var activityType = 0
    /**
     * After readIntentExtras this can be the same list object stored in filterData, so add, remove
     * and clear on it also change the map's value.
     */
    private var selectedContentTypes = arrayListOf<Any>()
    private var selectedTypes = arrayListOf<Any>()
    /**
     * Kept as a string and written into filterData under "is_coniclex".
     */
    private var isConiclex = "false"

    init {
        ArrayList<Any>()
    }

    override fun getLayoutId(): Int  = R.layout.activity_new_filter
    private lateinit var mDataManager: DataManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.transition.slide_from_left, R.transition.stay)
        activityComponent.inject(this)
        presenter.attachView(this)

        // readIntentExtras must run first because bindAdapter passes the fields it fills.
        // bindAdapter also reads mDataManager, which only applyThemeColors assigns, so that method
        // must already have run or the lateinit access throws.
        readIntentExtras()
        loadFilters()
        openPickerDialog()
    }

    override fun initViews() {}

    override fun applyThemeColors(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        ViewStyler.setBackgroundColor(findViewById<Toolbar>(ViewIds.toolBar), mDataManager.getHeaderBackgroundColor())
        ViewStyler.setButtonColor(findViewById<ButtonCustom>(ViewIds.btnApply), mDataManager.getPrimaryColor())
    }

    override fun setupToolbarTitle() {
        setupToolbar(
            findViewById<Toolbar>(ViewIds.toolBar),
            mDataManager.getDict("filter"),
            mDataManager
        )
    }

    override fun setupListeners() {

        // The result map goes under the literal key "filter_data", not under getFilterDataKey(),
        // so callers must read it with that key.
        findViewById<ButtonCustom>(ViewIds.btnApply).setOnClickListener {
            val intent = Intent()
            intent.putExtra("filter_data", filterData)
            setResult(Activity.RESULT_OK, intent)
            finish()
            overridePendingTransition(R.transition.stay, R.transition.slide_back_left)
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.transition.stay, R.transition.slide_back_left)
    }

    fun bindAdapter() {
        adapter.setData(
            this, mDataManager,
            activityType, filterList,
            contentTypes, filterData as HashMap<String, Any>, departments, subCategories
        )
        adapter.setListeners(
            this, this, this, this, this
        )
    }

    override fun setApplyButtonText() {
        findViewById<ButtonCustom>(ViewIds.btnApply).text = mDataManager.getDict("apply")
    }

    open fun openPickerDialog() {

    }

    open fun loadFilters() {
        presenter.showFilters()
        presenter.showCategoryPicker()
        presenter.showSubcategoryPicker()
        presenter.showProviderPicker()
        presenter.showInstructorPicker()
        bindAdapter()
        setupRecyclerView()
    }

    /**
     * Styles the first menu item's "reset_all" text across its full length with the header text
     * color and the text_14 size. Color.parseColor throws if the stored color string cannot be
     * parsed.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_text, menu)
        val item = menu?.getItem(0)
        val title = SpannableString(mDataManager.getDict("reset_all"))
        title.setSpan(
            ForegroundColorSpan(Color.parseColor(mDataManager.getHeaderTextColor())), 0,
            title.length, 0
        )
        title.setSpan(
            AbsoluteSizeSpan(
                resources.getDimensionPixelSize(R.dimen.text_14)
            ), 0, title.length, 0
        )
        item?.title = title
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.menu_text -> {
                // Resets every selection in place and then asks the adapter to reset its pickers.
                // Clearing the lists before the map also empties any list objects that the map
                // shares with them.
                isConiclex = "false"

                selectedContentTypes.clear()
                selectedTypes.clear()
                filterData.clear()

                adapter.resetFilters()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun readIntentExtras() {
        intent.extras?.apply {
            activityType = getInt(NewFilterActivity.getActivityTypeKey())
            filterList = getParcelableArrayList(NewFilterActivity.getFilterListKey())
            contentTypes = getParcelableArrayList(NewFilterActivity.getContentTypeKey())
            // For type 7 the list becomes the learning_content_list of the entry coded
            // "learning_content.learningcontent", with a select-all item put first. Example: that
            // entry has id 5 and list [A, B], which gives [select_all, A, B], built with 5 as the
            // first argument and id 99. If no entry matches, the first argument is 99 and the list
            // is empty. If the list is empty, takeIf skips the add and no select-all item appears.
            if (activityType == 7) {
                // "Select all" entry shown first in the learning content list
                val all = BaseContentType(
                    contentTypes?.firstOrNull { it.code == "learning_content.learningcontent" }
                        ?.id ?: 99, "select_all", "select_all", "select_all",
                    id = 99
                )
                contentTypes =
                    contentTypes?.firstOrNull { it.code == "learning_content.learningcontent" }?.learning_content_list
                        ?: arrayListOf()
                contentTypes?.takeIf { it.isNotEmpty() }?.add(0, all)
            }
            subCategories = getParcelableArrayList(NewFilterActivity.getCategoryKey())
            departments = getParcelableArrayList(NewFilterActivity.getDepartmentKey())
            // The caller must supply this map, because a missing extra casts null to a non-null
            // HashMap and throws.
            filterData = getSerializable(NewFilterActivity.getFilterDataKey()) as HashMap<String, Any?>
            // Type 4 takes the earlier content-type selection from "category-content-type", and
            // every other type takes it from "content-type".
            if (activityType == 4) {
                (filterData["category-content-type"] as ArrayList<Any>?)?.let {
                    selectedContentTypes = it
                }
            } else {
                (filterData["content-type"] as ArrayList<Any>?)?.let {
                    selectedContentTypes = it
                }
            }

            (filterData["learning_type"] as ArrayList<Any>?)?.let {
                selectedContentTypes = it
            }
            (filterData["is_coniclex"] as String?)?.let {
                isConiclex = it
            }
            (filterData["type"] as ArrayList<Any>?)?.let {
                selectedTypes = it
            }
        }
    }

    fun setupRecyclerView() {
        findViewById<RecyclerView>(ViewIds.rvFilter).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rvFilter).adapter = adapter
    }

    /**
     * param must not be null. A value of "-1" removes the key, and any other value, including
     * null, is stored as is.
     */
    override fun onFilterSelected(value: String?, param: String?) {
        param!!
        if (value != "-1") {
            filterData[param] = value
        } else {
            filterData.remove(param)
        }
    }

    /**
     * For "is_coniclex", the passed string is stored whether or not it is selected. For any other
     * key, the value is added to or removed from selectedTypes. The list is stored under the key,
     * and the key is dropped once the list is empty. All such keys share the single selectedTypes
     * list.
     */
    override fun setTypeFilter(filterKey: String, value: Any, isSelected: Boolean) {
        if (filterKey == "is_coniclex") {
            if (isSelected)
                isConiclex = value as String
            else
                isConiclex = value as String
            filterData[filterKey] = isConiclex
        } else {
            if (isSelected)
                selectedTypes.add(value)
            else
                selectedTypes.remove(value)
            if (selectedTypes.isEmpty()) {
                filterData.remove(filterKey)
            } else {
                filterData[filterKey!!] = selectedTypes
            }
        }
    }

    /**
     * Works like setTypeFilter, but uses selectedContentTypes, which every content-type key
     * shares.
     */
    override fun setFilterValue(ratingId: String, value: Any, isSelected: Boolean) {
        if (ratingId == "is_coniclex") {
            if (isSelected)
                isConiclex = value as String
            else
                isConiclex = value as String
            filterData[ratingId] = isConiclex
        } else {
            if (isSelected)
                selectedContentTypes.add(value)
            else
                selectedContentTypes.remove(value)
            if (selectedContentTypes.isEmpty()) {
                filterData.remove(ratingId)
            } else {
                filterData[ratingId!!] = selectedContentTypes
            }
        }

        // A selected 0 drops the key even though the list keeps it. Example: selecting 0 gives
        // [0], the key is stored and then removed here. Selecting 3 as well gives [0, 3], and the
        // key is still removed.
        if (selectedContentTypes.contains(0)) {
            filterData.remove(ratingId)
        }
    }

    /**
     * Stores the value when enabled and removes the key otherwise. A later call for the same key
     * overwrites the earlier one.
     */
    override fun onFilterChanged2(key: String, value: Any, isEnabled: Boolean) {
        if (isEnabled) {
            filterData[key!!] = value
        } else {
            filterData.remove(key)
        }
    }

    /**
     * Keeps only the last selected value per key. Deselecting removes the key, whatever value was
     * passed.
     */
    override fun onFilterChanged(ratingId: String, value: Any, isSelected: Boolean) {
        if (isSelected)
            filterData[ratingId!!] = value
        else
            filterData.remove(ratingId)
    }

    /**
     * Position 0 clears the option, 1 stores "name" and 2 stores "-name". Any other position
     * leaves the map unchanged.
     */
    override fun onOptionSelected(pos: Int, param: String) {
        when (pos) {
            0 -> {
                filterData.remove(param)
            }
            1 -> {
                filterData[param] = "name"
            }
            2 -> {
                filterData[param] = "-name"
            }
        }
    }

    /**
     * Stores the picked position itself as the department value. Position 0 removes the department
     * filter.
     */
    override fun onDepartmentSelected(pos: Int, selectedDepartmentIdList: ArrayList<Int>) {
        if (pos != 0) {
            filterData["department"] = pos
        } else {
            filterData.remove("department")
        }
    }

    /**
     * Detaches the view from the presenter after the base class finishes destroying, matching the
     * attachView call in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
