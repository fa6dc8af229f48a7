package classlist

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/**
 * The screen contract of ClassListPresenter (ClassListFragment).
 */
interface ClassListView : MvpView {
    fun setToolbarTitle()

    fun bindDataManager(dataManager: DataManager)
}
