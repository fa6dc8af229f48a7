/*
 * Passes the injected DataManager to the view for theming and asks the view to set up its toolbar.
 * Both calls do nothing while no view is attached.
 */
package obrofen

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import javax.inject.Inject

class ObviLinPresenter @Inject constructor(private val mDataManager: DataManager) : BasePresenter<ObroFenView>() {

    override fun attachView(mvpView: ObroFenView) {
        super.attachView(mvpView)
    }

    fun loadCourses() {
        view?.setupToolbar()
    }

    fun showContent() {
        view?.applyTheme(mDataManager)
    }

}
