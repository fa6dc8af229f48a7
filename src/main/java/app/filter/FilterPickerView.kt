package app.filter

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/**
 * The screen contract of FilterPickerPresenter (NewFilterActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * showCategoryPicker, showInstructorPicker, showProviderPicker, showSubcategoryPicker: no screen shows these yet.
 */
interface FilterPickerView : MvpView {
    fun showFilters(mDataManager: DataManager) = applyThemeColors(mDataManager)

    fun initViews()

    fun applyThemeColors(mDataManager: DataManager)

    fun setupToolbarTitle()

    fun setupListeners()

    fun setApplyButtonText()

    fun showCategoryPicker(vararg args: Any?) {}

    fun showInstructorPicker(vararg args: Any?) {}

    fun showProviderPicker(vararg args: Any?) {}

    fun showSubcategoryPicker(vararg args: Any?) {}
}
