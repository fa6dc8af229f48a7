/*
 * Lets the user choose filter, sort, content-type and category values and returns them to the
 * calling fragment as an activity result. A caller launches it through one of the start overloads,
 * which pack the current lists and selection maps into extras. onCreate reads those extras, has
 * the presenter show its pickers, binds the adapter, and then loads filter content according to
 * filterType. The adapter reports each choice through the OnFilterSelectListener callbacks, which
 * edit filterData and filterDataCategory. Reset empties both maps, and Apply sends them back under
 * "filter_data" and "filter_data_category".
 */
package com.talsazo.hrd.ui.main.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.filter.FilterAdapter
import app.filter.FilterLoadPresenter
import app.filter.FilterLoadView
import com.talsazo.hrd.ui.main.content.minor.survey.standalone.SurveyStandaloneFragment
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.remote.ServiceResult
import com.santalu.emptyview.EmptyView
import extensions.ViewStyler
import logging.Logger
import javax.inject.Inject

class FilterActivity: BaseMvpActivity(), FilterLoadView, FilterAdapter.OnFilterSelectListener {

    companion object {
        /**
         * Overload that also passes category data. The result arrives in the fragment's
         * onActivityResult with requestCode.
         */
        fun start(
            activity: Activity,
            fragment: Fragment,
            mFilterList: ArrayList<Filter>,
            mFilterCategoryList: ArrayList<SubCategory>,
            filterData: HashMap<String, Any?>,
            filterDataSubCategory: HashMap<String, String>,
            requestCode: Int,
            filterType: Int
        ) {
            val starter = Intent(activity, FilterActivity::class.java)
            starter.putExtra(filterListExtra, mFilterList)
            starter.putExtra(filterDataExtra, filterData)
            starter.putExtra(filterCategoryExtra, mFilterCategoryList)
            starter.putExtra(filterDataCategoryExtra, filterDataSubCategory)
            starter.putExtra(filterContentFilterTypeExtra, filterType)
            // When true, onSortSelected uses the three-position survey sort scheme instead of the
            // four-position one.
            starter.putExtra(isFromSurveyExtra, fragment is SurveyStandaloneFragment)
            fragment.startActivityForResult(starter, requestCode)
        }

        private const val filterListExtra = "EXTRAS_FILTER_LIST"
        private const val filterDataExtra = "EXTRAS_FILTER_DATA"

        /**
         * Returns the extra name under which both start overloads store the incoming filter map.
         */
        fun filterDataKey() = filterDataExtra
        private const val filterDataCategoryExtra = "EXTRAS_FILTER_DATA_CATEGORY"
        private const val contentTypeListExtra = "EXTRAS_FILTER_LIST_CONTENT_TYPE"
        private const val filterCategoryExtra = "EXTRAS_FILTER_CATEGORY"

        private const val isFromSurveyExtra = "EXTRAS_IS_FROM_SURVEY"
        private const val filterContentIdExtra = "EXTRAS_FILTER_CONTENT_ID"
        private const val filterContentTypeExtra = "EXTRAS_FILTER_CONTENT_TYPE"
        private const val filterContentTypeIdExtra = "EXTRAS_FILTER_CONTENT_TYPE_ID"
        private const val filterContentPageNextExtra = "EXTRAS_FILTER_CONTENT_PAGE_NEXT"
        private const val filterContentFilterTypeExtra = "EXTRAS_FILTER_CONTENT_FILTER_TYPE"

        /**
         * Shorter overload with no category list, category map or survey flag. readIntentExtras
         * then leaves filterDataCategory as the empty map from init and isFromSurvey false.
         */
        fun start(
            activity: Activity,
            fragment: Fragment,
            mFilterList: ArrayList<Filter>,
            filterData: HashMap<String, Any?>,
            requestCode: Int,
            filterType: Int
        ) {
            val starter = Intent(activity, FilterActivity::class.java)
            starter.putExtra(filterListExtra, mFilterList)
            starter.putExtra(filterDataExtra, filterData)
            starter.putExtra(filterContentFilterTypeExtra, filterType)
            fragment.startActivityForResult(starter, requestCode)
        }
    }

    @Inject
    lateinit var presenter: FilterLoadPresenter

    @Inject
    lateinit var adapter: FilterAdapter

    private lateinit var dataManager: DataManager

    private var filterType = 0
    private var isFromSurvey = false
    private var filters: ArrayList<Filter>? = null
    private var subCategories: ArrayList<SubCategory>? = null
    private var contentTypes: ArrayList<BaseContentType>? = null

    private var filterData: HashMap<String, Any?>
    private var filterDataCategory: HashMap<String, String?>

    /**
     * Both maps start empty so that Reset, Apply and the callbacks work even when no extras are
     * read.
     */
    init {
        filterData = HashMap()
        filterDataCategory = HashMap()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_filter
    }

    override fun initDataManager(dataManager: DataManager) {
        this.dataManager = dataManager
        ViewStyler.applyBackgroundColor(
            findViewById<Toolbar>(ViewIds.toolBar),
            dataManager.getHeaderBackgroundColor()
        )
        ViewStyler.applyColorResource(
            findViewById<ButtonCustom>(ViewIds.btnReset),
            R.color.white
        )
        ViewStyler.applyPrimaryColor(
            findViewById<ButtonCustom>(ViewIds.btnApply),
            dataManager.getPrimaryColor()
        )
    }

    public override fun setupToolbar() {
        val dict = dataManager.getDict("filter")
        setupToolbar(findViewById<Toolbar>(ViewIds.toolBar), dict, dataManager)
    }

    /**
     * Reset only clears the selections and redraws the list. It does not finish, so nothing
     * reaches the caller until Apply is pressed.
     */
    override fun setupResetButton() {
        findViewById<ButtonCustom>(ViewIds.btnReset).setOnClickListener {
            filterData.clear()
            filterDataCategory.clear()
            adapter.resetSelectedIds()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Apply is the only path here that calls setResult. Leaving by back or home gives the caller
     * the platform default, RESULT_CANCELED.
     */
    override fun setupApplyButton() {
        findViewById<ButtonCustom>(ViewIds.btnApply).setOnClickListener {
            val intent = Intent()
            intent.putExtra("filter_data", filterData)
            intent.putExtra("filter_data_category", filterDataCategory)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun setButtonTexts() {
        findViewById<ButtonCustom>(ViewIds.btnReset).setText(
            dataManager.getDict("reset")
        )
        findViewById<ButtonCustom>(ViewIds.btnApply).setText(
            dataManager.getDict("apply")
        )
    }

    /**
     * showEmptyView puts the EmptyView in its content state and hideEmptyView puts it in its
     * loading state. The safe call skips a missing view.
     */
    override fun showEmptyView() {
        findViewById<EmptyView>(ViewIds.emptyView)?.showContent()
    }

    override fun hideEmptyView() {
        findViewById<EmptyView>(ViewIds.emptyView)?.showLoading()
    }

    override fun showErrorAlert(code: Int) {
        ServiceResult.onAlertError(this, code, dataManager)
    }

    /**
     * Logs the message and shows it as a toast before handing the throwable to ServiceResult.
     */
    override fun onErrorResult(error: Throwable) {
        Logger.log(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * Order matters here. Injection must come before attachView, and readIntentExtras must come
     * before setupFilter so that the adapter is configured with the maps from the extras rather
     * than the empty ones from init.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(this)
        readIntentExtras()
        setupFilter()
        loadFilterContent()
    }

    /**
     * Detaches after super so the presenter stops calling back into a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * The home arrow takes the same path as back, finishing without a result. super is still
     * called for any other item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Presenter callback. It replaces the lists with the loaded ones, reconfigures the adapter
     * with the current selections and reattaches the RecyclerView.
     */
    override fun onFilterLoaded(filterList: ArrayList<Filter>, filterCategoryList: ArrayList<SubCategory>) {
        this.filters = filterList
        this.subCategories = filterCategoryList
        initAdapterData()
        setupRecyclerView()
    }

    /**
     * "-1" means the option was cleared. For example, value "12" with key "provider" stores "12",
     * and "-1" removes the key. A null value is not "-1", so it is stored as null. A null key
     * throws at the !!.
     */
    override fun onFilterSelected(value: String?, key: String?) {
        key!!
        if (value != "-1") {
            filterData[key] = value
        } else {
            filterData.remove(key)
        }
    }

    /**
     * Position 0 always removes the key. For survey: 1 is "name" and 2 is "-name". Otherwise: 1 is
     * "popular", 2 is "name" and 3 is "-name". Any other position leaves the previous value in
     * place.
     */
    override fun onSortSelected(position: Int, key: String?) {
        key!!
        if (isFromSurvey) {
            when (position) {
                0 -> {
                    filterData.remove(key)
                }
                1 -> {
                    filterData[key] = "name"
                }
                2 -> {
                    filterData[key] = "-name"
                }
            }
        } else {
            when (position) {
                0 -> {
                    filterData.remove(key)
                }
                1 -> {
                    filterData[key] = "popular"
                }
                2 -> {
                    filterData[key] = "name"
                }
                3 -> {
                    filterData[key] = "-name"
                }
            }
        }
    }

    /**
     * An empty string clears the content-type entry. A null value is not "", so it is stored as
     * null.
     */
    override fun onContentTypeSelected(value: String?) {
        if (value != "") {
            filterData["category-content-type"] = value
        } else {
            filterData.remove("category-content-type")
        }
    }

    override fun onCategorySelected(
        level1Id: Int?,
        level2Id: Int?,
        level3Id: Int?,
        level4Id: Int?
    ) {
        // Unselected levels keep their previous value
        if (level1Id != null) {
            // Each level is stored under its level number as a string key. For example, (5, null,
            // null, null) sets "1" to "5" and leaves "2" to "4" unchanged. In this class only
            // Reset removes these entries.
            filterDataCategory["1"] = level1Id.toString()
        }
        if (level2Id != null) {
            filterDataCategory["2"] = level2Id.toString()
        }
        if (level3Id != null) {
            filterDataCategory["3"] = level3Id.toString()
        }
        if (level4Id != null) {
            filterDataCategory["4"] = level4Id.toString()
        }
    }

    /**
     * Binds the adapter right away with the data from the extras. Results from the presenter's
     * loads arrive later through onFilterLoaded, which rebinds.
     */
    fun setupFilter() {
        presenter.showFilters()
        presenter.showCategoryPicker()
        presenter.showSubcategoryPicker()
        presenter.showProviderPicker()
        presenter.showInstructorPicker()
        initAdapterData()
        setupRecyclerView()
    }

    /**
     * Without extras every field keeps its default. Both start overloads put the filter map, so
     * for those launches the non-null cast on it holds. The category map is cast only when
     * present, so the empty default survives the shorter overload.
     */
    fun readIntentExtras() {
        val extras = intent.extras
        if (extras != null) {
            filters = extras.getParcelableArrayList(filterListExtra)
            filterData = extras.getSerializable(filterDataExtra) as HashMap<String, Any?>
            val catFilter = extras.getSerializable(filterDataCategoryExtra)
            if (catFilter != null) {
                filterDataCategory = catFilter as HashMap<String, String?>
            }
            contentTypes = extras.getParcelableArrayList(contentTypeListExtra)
            subCategories = extras.getParcelableArrayList(filterCategoryExtra)
            extras.getString(filterContentTypeExtra)
            extras.getInt(filterContentIdExtra)
            extras.getInt(filterContentTypeIdExtra)
            extras.getInt(filterContentPageNextExtra)
            filterType = extras.getInt(filterContentFilterTypeExtra)
            isFromSurvey = extras.getBoolean(isFromSurveyExtra, false)
        }
    }

    /**
     * filterType selects the load: 0 loads all filters, 1 loads provider and subcategory, 2 loads
     * provider filters. 3 skips loading and only rebinds with the data from the extras. Any other
     * value does nothing.
     */
    fun loadFilterContent() {
        when (filterType) {
            0 -> presenter.loadAllFilters()
            1 -> presenter.loadProviderAndSubcategory()
            2 -> presenter.loadProviderFilters()
            3 -> {
                initAdapterData()
                setupRecyclerView()
            }
        }
    }

    /**
     * Each call installs a fresh LinearLayoutManager and reattaches the same adapter instance.
     */
    fun setupRecyclerView() {
        findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@FilterActivity)
            adapter = this@FilterActivity.adapter
        }
    }

    /**
     * Needs dataManager to be set already, because it is passed to configure. The casts change
     * only the static type, so the adapter receives the activity's own map objects.
     */
    fun initAdapterData() {
        adapter.configure(
            this,
            dataManager,
            filters,
            subCategories,
            contentTypes,
            filterData as HashMap<String, Any>,
            filterDataCategory as HashMap<String, String>,
            isFromSurvey
        )
        adapter.setOnFilterSelectListener(this)
    }

}
