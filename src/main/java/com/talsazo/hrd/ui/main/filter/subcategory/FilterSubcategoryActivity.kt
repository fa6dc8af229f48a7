/*
 * Shows a list of subcategories to filter by and returns the chosen filter map to the screen that
 * launched it. onCreate injects dependencies and attaches the presenter. It then reads the list,
 * the current filter map and the category from the launching intent. Finally it runs loadData,
 * which makes the presenter calls before the adapter and RecyclerView are built. The filterData
 * map is the shared state: the adapter receives it, Reset clears it, and Apply sends it back as
 * the result under "filter_data".
 */
package com.talsazo.hrd.ui.main.filter.subcategory

import filtersubcategory.FilterSubcategoryPresenter

import filtersubcategory.SubcategoryAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import extensions.ViewStyler
import javax.inject.Inject

class FilterSubcategoryActivity : BaseMvpActivity(), FilterSubcategoryView, SubcategoryAdapter.SubcategoryAdapterListener  {
    companion object {
        /**
         * These are the intent keys the launching screen must use, and readIntentExtras reads all
         * three.
         */
        private const val FILTER_LIST_EXTRA = "EXTRAS_FILTER_LIST"
        private const val FILTER_DATA_EXTRA = "EXTRAS_FILTER_DATA"
        private const val CATEGORY_EXTRA = "EXTRAS_CATEGORY"
    }
    @Inject
    lateinit var presenter: FilterSubcategoryPresenter

    @Inject
    lateinit var adapter: SubcategoryAdapter

    private lateinit var dataManager: DataManager
    private lateinit var filterList: ArrayList<SubCategory>
    /**
     * Starts empty but is replaced by the map from the intent when extras are present. Apply
     * returns whatever this holds at click time.
     */
    private var filterData: HashMap<String, String> = HashMap<String, String>()
    private lateinit var category: Category

    override fun getLayoutId(): Int {
        return R.layout.activity_filter
    }

    /**
     * Hands the adapter the subcategory list, the shared filter map and the category, and
     * registers this activity to receive its selection callbacks.
     */
    fun setupAdapter() {
        adapter.setData(this, dataManager, filterList, filterData, category)
        adapter.setListener(this)
    }

    override fun setResetListener() {
        findViewById<ButtonCustom>(ViewIds.btnReset).setOnClickListener {
            // Clears this activity's map, then has the adapter drop its own selection and redraw
            // every row.
            filterData.clear()
            adapter.clearSelection()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Non-null ids are stored as strings under "1", "2" and "3", and non-null names under "name1"
     * to "name3". Null arguments leave any existing entry alone. For example, (4, null, 7, ...)
     * sets "1" to "4" and "3" to "7" and keeps any old "2".
     */
    override fun putFilterValues(
        categoryId: Int?,
        subcategoryId: Int?,
        brandId: Int?,
        categoryName: String?,
        subcategoryName: String?,
        brandName: String?
    ) {
        if (categoryId != null) {
            filterData.put("1", categoryId.toString())
        }
        if (subcategoryId != null) {
            filterData.put("2", subcategoryId.toString())
        }
        if (brandId != null) {
            filterData.put("3", brandId.toString())
        }

        if (categoryName != null) {
            filterData.put("name1", categoryName)
        }
        if (subcategoryName != null) {
            filterData.put("name2", subcategoryName)
        }
        if (brandName != null) {
            filterData.put("name3", brandName)
        }
    }

    override fun loadData() {
        presenter.loadTheme()
        presenter.loadToolbarTitle()
        presenter.loadApplyText()
        presenter.loadApplyListener()
        presenter.loadResetListener()
        // Must come after the theme step, because setupAdapter passes dataManager, which only
        // applyTheme assigns. An earlier call throws on the uninitialised lateinit field.
        setupAdapter()
        setupRecyclerView()
    }

    fun readIntentExtras() {
        val bundle: Bundle? = intent.extras
        if (bundle != null) {
            // A missing list falls back to an empty one, but the filter map and category extras
            // must be present. With no extras at all, filterList and category stay uninitialised
            // until setupAdapter reads them.
            filterList = bundle.getParcelableArrayList<SubCategory>(FILTER_LIST_EXTRA) ?: ArrayList()
            filterData = bundle.getSerializable(FILTER_DATA_EXTRA)  as HashMap<String, String>
            category = bundle.getParcelable<Category>(CATEGORY_EXTRA)!!
        }
    }

    /**
     * Keeps dataManager for the later title, button-text and adapter steps. It then colours the
     * toolbar with the header colour, the Reset text white and the Apply button with the primary
     * colour.
     */
    override fun applyTheme(dataManager: DataManager) {
        this.dataManager = dataManager
        findViewById<Toolbar>(ViewIds.toolBar).also {
            ViewStyler.applyBackgroundColor(it, dataManager.getHeaderBackgroundColor())
        }
        findViewById<ButtonCustom>(ViewIds.btnReset).also {
            ViewStyler.applyTextColor(it, R.color.white)
        }
        findViewById<ButtonCustom>(ViewIds.btnApply).also {
            ViewStyler.applyBackgroundTint(it, dataManager.getPrimaryColor())
        }
    }

    override fun setToolbarTitle() {
        val toolbar: Toolbar = findViewById(ViewIds.toolBar)
        // The title text is the dictionary entry for "subcategory".
        setupToolbar(toolbar, dataManager.getDict("subcategory"), this.dataManager)
    }

    fun setupRecyclerView() {
        findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.recyclerView).adapter =
            adapter
    }

    override fun setApplyButtonText() {
        findViewById<ButtonCustom>(ViewIds.btnApply).also {
            it.text = dataManager.getDict("apply")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(this)
        readIntentExtras()
        // readIntentExtras must run before this, because the adapter setup inside loadData reads
        // the fields it fills.
        loadData()
        onSetupComplete()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate.
        presenter.detachView()
    }
    override fun onSetupComplete() {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow acts like Back, which finishes without calling setResult, so the
        // caller gets the default cancelled result.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setApplyListener() {
        findViewById<ButtonCustom>(ViewIds.btnApply).setOnClickListener {
            val intent = Intent()
            // Sends the current map under "filter_data" with RESULT_OK, then closes the screen.
            intent.putExtra("filter_data", filterData)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
