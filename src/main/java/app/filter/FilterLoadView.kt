package app.filter

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Filter

/**
 * The screen contract of FilterLoadPresenter (FilterActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * showCategoryPicker, showSubcategoryPicker, showProviderPicker, showInstructorPicker (in the order the screen calls
 * them) set up its toolbar, reset button, apply button and button texts.
 */
interface FilterLoadView : MvpView {
    fun showLoadedFilters(filterList: ArrayList<Filter>, filterCategoryList: ArrayList<SubCategory>) = onFilterLoaded(filterList, filterCategoryList)

    fun showFilters(dataManager: DataManager) = initDataManager(dataManager)

    fun initDataManager(dataManager: DataManager)

    fun setupResetButton()

    fun setupApplyButton()

    fun setButtonTexts()

    fun showEmptyView()

    fun hideEmptyView()

    fun onErrorResult(error: Throwable)

    fun onFilterLoaded(filterList: ArrayList<Filter>, filterCategoryList: ArrayList<SubCategory>)

    fun setupToolbar()

    fun showCategoryPicker(vararg args: Any?) = setupToolbar()

    fun showInstructorPicker(vararg args: Any?) = setButtonTexts()

    fun showProviderPicker(vararg args: Any?) = setupApplyButton()

    fun showSubcategoryPicker(vararg args: Any?) = setupResetButton()
}
