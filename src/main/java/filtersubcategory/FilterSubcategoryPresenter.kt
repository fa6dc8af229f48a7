package filtersubcategory

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.ui.main.filter.subcategory.FilterSubcategoryView

/**
 * Presenter of FilterSubcategoryActivity: holds no state and hands the screen its data manager,
 * then has it set up its title, apply text and the apply and reset buttons.
 */
class FilterSubcategoryPresenter(private val mDataManager: DataManager) : BasePresenter<FilterSubcategoryView>() {

    fun loadTheme() {
        view?.applyTheme(mDataManager)
    }

    fun loadToolbarTitle() {
        view?.setToolbarTitle()
    }

    fun loadApplyText() {
        view?.setApplyButtonText()
    }

    fun loadApplyListener() {
        view?.setApplyListener()
    }

    fun loadResetListener() {
        view?.setResetListener()
    }
}
