package app.filter

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager

/**
 * Holds no state. Every method only forwards to the attached view and does nothing when no view is
 * attached.
 */
class FilterPickerPresenter(private val mDataManager: DataManager) : BasePresenter<FilterPickerView>() {

    override fun attachView(mvpView: FilterPickerView) {
        super.attachView(mvpView)
    }

    /**
     * Function to show the Category filter picker.
     */
    fun showCategoryPicker() {
        view?.showCategoryPicker()
    }

    /**
     * Function to show the Instructor filter picker.
     */
    fun showInstructorPicker() {
        view?.showInstructorPicker()
    }

    /**
     * Function to show the Provider filter picker.
     */
    fun showProviderPicker() {
        view?.showProviderPicker()
    }

    /**
     * Function to show the Subcategory filter picker.
     */
    fun showSubcategoryPicker() {
        view?.showSubcategoryPicker()
    }

    /**
     * Function to show the filters.
     */
    fun showFilters() {
        // The view receives the DataManager itself, not a loaded filter list.
        view?.showFilters(mDataManager)
    }
}
