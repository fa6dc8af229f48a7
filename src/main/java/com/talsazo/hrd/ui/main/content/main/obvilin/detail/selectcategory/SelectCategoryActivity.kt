/*
 * Shows a tree of subcategories and lets the user pick exactly one, handing its name and id back
 * to the caller as an activity result. A caller starts it through launch with a preselected id.
 * onCreate wires the presenter and data manager, reads that id, styles the static views and asks
 * the presenter to load; the presenter answers through showCategories, which inflates one row per
 * subcategory and recurses into children. Checkbox clicks update selectedCategoryId and
 * selectedCategoryName, uncheck any other box through the shared checkBoxes list, and arm the Done
 * button. Done writes both values into the result and finishes.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail.selectcategory

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkChecker
import com.santalu.emptyview.EmptyView

import extensions.IconBinder
import extensions.ViewStyler

import app.decoration.PluralFormatter
import app.ui.filter.CategoryView
import app.ui.filter.FilterSubcategoryPresenter

import javax.inject.Inject

import net.cachapa.expandablelayout.ExpandableLayout

import logging.Logger

class SelectCategoryActivity : BaseMvpActivity(), CategoryView {

    companion object launcher {
        /**
         * Starts the screen for a result under request code 17, so the caller's onActivityResult
         * sees the keys written in onDoneClicked under that code.
         */
        fun launch(activity: Activity, selectedCategoryId: Int) {
            val intent = Intent(activity, SelectCategoryActivity::class.java)
            intent.putExtra("EXTRAS_SELECTED_CATE_ID", selectedCategoryId)
            activity.startActivityForResult(intent, 17)
        }
    }
    @Inject
    lateinit var presenter: FilterSubcategoryPresenter
    private lateinit var dataManager: DataManager
    /**
     * Zero stands for no selection; it stays zero when the extra is absent and is reset to zero on
     * uncheck.
     */
    private var selectedCategoryId: Int = 0
    private val subCategories = ArrayList<SubCategory>()
    private var selectedCategoryName = ""
    /**
     * Flat list of every checkbox created at any nesting depth, filled in depth-first pre-order by
     * createSubCategoryView and scanned by onSubCategoryChecked.
     */
    private val checkBoxes = ArrayList<CheckBox>()
    override fun getLayoutId() = R.layout.activity_select_category

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before attachView, because presenter is lateinit and reading it
        // earlier throws UninitializedPropertyAccessException.
        this.activityComponent.inject(this@SelectCategoryActivity)
        this.presenter.attachView(this@SelectCategoryActivity)

        // Assigned before initViews and loadCategories, which both read dictionary strings and
        // colors from it.
        dataManager = dataManagerUtils.provideDataManager()

        readExtras()

        initViews()
        loadCategories()
    }

    fun readExtras() {
        val extras = intent.extras
        if (extras != null) {
            // Bundle.getInt returns 0 for a missing key, so a launch without the extra means
            // nothing is preselected.
            selectedCategoryId = extras.getInt("EXTRAS_SELECTED_CATE_ID")
        }
    }

    override fun showEmptyView() {
        findViewById<EmptyView>(ViewIds.emptyView).showLoading()
    }

    override fun hideEmptyView() {
        findViewById<EmptyView>(ViewIds.emptyView).showContent()
    }

    fun initViews () {
        setupToolbar(findViewById<Toolbar>(ViewIds.toolBar), dataManager.getDict("category.category"), dataManager)
        ViewStyler.applyBackgroundColor(findViewById<Toolbar>(ViewIds.toolBar), dataManager.getHeaderBackgroundColor())

        IconBinder.setDrawable(findViewById<ImageView>(ViewIds.imgSearch), R.drawable.ic_v2_unable_file_result)
        ViewStyler.applyTint(findViewById<ImageView>(ViewIds.imgSearch), R.color.gray_medium )
        findViewById<TextViewCustom>(ViewIds.tv_no_result).setText(dataManager.getDict("no_results_suggest"))

        findViewById<TextViewCustom>(ViewIds.btnDone).setText(dataManager.getDict("done"))
    }

    fun loadCategories(){
        // Without a connection no request is made, and the list area keeps its initial layout.
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            presenter.loadFilterSubcategories()
        }
    }

    override fun showCategories(categories: ArrayList<SubCategory>?) {
        // A null or empty result only reveals the no-result panel; no rows are inflated.
        if (categories == null || categories.isEmpty()) {
            findViewById<LinearLayout>(ViewIds.ll_no_result).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(ViewIds.ll_no_result).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.ll_container).visibility = View.VISIBLE

            // Holds only the top-level items; nested ones are reached through child_list during
            // inflation.
            subCategories.addAll(categories)

            // Header row placed above the items; its count is the top-level size only, so three
            // top-level items with nested children still format with 3.
            val view = LayoutInflater.from(this).inflate(R.layout.view_total, null)
            view.findViewById<TextViewCustom>(ViewIds.tv_total_category)
                    .setText(String.format("%s %s", dataManager.getDict("total"), PluralFormatter.format(dataManager.getDict("category_unit").toLowerCase(), categories.size)))
            findViewById<LinearLayout>(ViewIds.ll_temp).addView(view)

            addSubCategoryViews()
        }
    }

    fun addSubCategoryViews() {
        subCategories.forEach {
            val view = createSubCategoryView(it)
            findViewById<LinearLayout>(ViewIds.ll_temp).addView(view)
        }
    }

    /**
     * Recursive: the row's checkbox joins checkBoxes before its children are inflated into
     * ll_select, so a child's view is nested inside its parent's expandable area.
     */
    fun createSubCategoryView(subCategory: SubCategory): View {
        val view = LayoutInflater.from(this).inflate(R.layout.view_child_list_select, null)

        view.findViewById<TextViewCustom>(ViewIds.tv_name).setText(subCategory.name)

        // The id stored as tag is read back as Int in onSubCategoryChecked to tell boxes apart.
        view.findViewById<CheckBox>(ViewIds.cb_check).tag = subCategory.id
        view.findViewById<CheckBox>(ViewIds.cb_check).buttonTintList = buildCheckBoxTint()

        // Preselection matches at any depth, since every nested call compares against the same id.
        view.findViewById<CheckBox>(ViewIds.cb_check).isChecked = subCategory.id == selectedCategoryId
        view.findViewById<CheckBox>(ViewIds.cb_check).setOnClickListener {
            this.onSubCategoryChecked(view.findViewById<CheckBox>(ViewIds.cb_check), this@SelectCategoryActivity, subCategory, it)
        }

        checkBoxes.add(view.findViewById<CheckBox>(ViewIds.cb_check))

        if (subCategory.child_list.isNullOrEmpty()) {
            // INVISIBLE rather than GONE keeps the arrow's space, so leaf rows stay aligned with
            // expandable ones.
            view.findViewById<ImageView>(ViewIds.iv_category_select).visibility = View.INVISIBLE
        } else {
            view.findViewById<ImageView>(ViewIds.iv_category_select).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(ViewIds.ll_category_select).setOnClickListener {
                this.toggleExpansion(view, it)
            }
            // The arrow follows the animation: a fraction of 0.5 gives 45 degrees, and full
            // expansion gives 90.
            view.findViewById<ExpandableLayout>(ViewIds.expandable_layout).setOnExpansionUpdateListener { expansionFraction, _ ->
                rotateArrow(view, expansionFraction, 90)
            }
            subCategory.child_list?.forEach {
                val sub = createSubCategoryView(it)
                view.findViewById<LinearLayout>(ViewIds.ll_select).addView(sub)
            }
        }

        return view
    }

    private fun rotateArrow(view: View?, expansionFraction: Float, degrees: Int) {
        view?.findViewById<ImageView>(ViewIds.iv_category_select)?.rotation = (expansionFraction * degrees)
    }

    /**
     * Example: box 3 is checked and the user checks box 5; the selection becomes 5, the filter
     * finds box 3 (checked, tag not 5) and sets it to false. Unchecking box 5 resets the selection
     * to 0 and disarms Done, and no other box is checked to change.
     */
    private fun onSubCategoryChecked(checkBox: CheckBox, reference: SelectCategoryActivity, subCategory: SubCategory, view: View) {
        if (checkBox.isChecked) {
            reference.updateDoneButton(true)
            reference.selectedCategoryName = subCategory.name
            reference.selectedCategoryId = subCategory.id

        } else {
            reference.updateDoneButton(false)
            reference.selectedCategoryId = 0
            reference.selectedCategoryName = ""
        }

        // Keep a single selection: every other checked box follows the inverse of the clicked one
        val children = checkBoxes.filter { it.isChecked && it.tag as Int != reference.selectedCategoryId}
        children.forEach {
            it.isChecked = !checkBox.isChecked
        }
    }

    private fun toggleExpansion(view: View, view2: View) {
        view.findViewById<ExpandableLayout>(ViewIds.expandable_layout).toggle(true)
    }

    /**
     * Checked boxes take the primary color and unchecked ones gray; Color.parseColor throws
     * IllegalArgumentException if the stored color string cannot be parsed.
     */
    private fun buildCheckBoxTint(): ColorStateList {
        var colorStates = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked)  )
        var pageColor = Color.parseColor(dataManager.getPrimaryColor())
        var grayColor = ContextCompat.getColor(this@SelectCategoryActivity , R.color.gray)
        var myList = intArrayOf(pageColor, grayColor)
        return ColorStateList(colorStates, myList)
    }


    /**
     * Done gets its click listener only here, on a checkbox click; unchecking removes the
     * listener, so Done does nothing until a box is checked again.
     */
    fun updateDoneButton(isSelected: Boolean) {

        // The primary style is reapplied on every call, whether arming or disarming.
        ViewStyler.applyPrimaryStyle(findViewById<TextViewCustom>(ViewIds.btnDone), dataManager.getPrimaryColor())

        findViewById<TextViewCustom>(ViewIds.btnDone).setOnClickListener(if (isSelected) View.OnClickListener {
            onDoneClicked(this@SelectCategoryActivity, it)
        } else null)
    }

    /**
     * Sends back whatever is in the two selection fields at click time, then closes with
     * RESULT_OK.
     */
    private fun onDoneClicked(reference: SelectCategoryActivity, view: View) {
        val intent = Intent()
        intent.putExtra("KEY_SELECTED_CATEGORY_NAME", selectedCategoryName)
        intent.putExtra("KEY_SELECTED_CATEGORY_ID", selectedCategoryId)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun showErrorCode(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, dataManager)
    }

    override fun onError(e: Throwable) {
        // The message is logged and toasted before ServiceResult handles the throwable.
        Logger.log("${e.message}")
        showToast2(e.message.toString())
        ServiceResult.onThrowableException(this, e)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching releases the presenter's reference to this activity once it is destroyed.
        this.presenter.detachView()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // The toolbar home arrow goes back without setResult, so the caller receives
        // RESULT_CANCELED and no extras.
        if (menuItem.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(menuItem)
    }
}
