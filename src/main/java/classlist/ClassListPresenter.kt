/*
 * Relays the injected DataManager to the attached view and asks it to refresh its toolbar title;
 * both calls do nothing while view is null.
 */
package classlist

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import javax.inject.Inject

class ClassListPresenter
@Inject constructor(private val dataManager: DataManager) :
    BasePresenter<ClassListView>() {

    override fun attachView(mvpView: ClassListView) {
        super.attachView(mvpView)
    }

    fun updateToolbarTitle() {
        view?.setToolbarTitle()
    }

    fun applyDataManager() {
        view?.bindDataManager(dataManager)
    }

}
