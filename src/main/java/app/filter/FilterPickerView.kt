package app.filter

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/**
 * The screen contract of FilterPickerPresenter (NewFilterActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * showCategoryPicker, showSubcategoryPicker, showProviderPicker, showInstructorPicker (in the order the screen calls
 * them) set up its views, toolbar title, apply text and listeners.
 */
interface FilterPickerView : MvpView {
    fun showFilters(mDataManager: DataManager) = applyThemeColors(mDataManager)

    fun initViews()

    fun applyThemeColors(mDataManager: DataManager)

    fun setupToolbarTitle()

    fun setupListeners()

    fun setApplyButtonText()

    fun showCategoryPicker(vararg args: Any?) = initViews()

    fun showInstructorPicker(vararg args: Any?) = setupListeners()

    fun showProviderPicker(vararg args: Any?) = setApplyButtonText()

    fun showSubcategoryPicker(vararg args: Any?) = setupToolbarTitle()
}
