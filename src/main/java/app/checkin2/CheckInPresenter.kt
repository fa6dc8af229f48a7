/*
 * Passes intro, error and result requests on to the check-in view, handing the data manager over
 * with results; each call does nothing while view is null.
 */
package app.checkin2

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager

class CheckInPresenter(private val dataManager: DataManager) : BasePresenter<CheckInView>() {

    override fun attachView(mvpView: CheckInView) {
        super.attachView(mvpView)
    }

    fun showIntro() {
        view?.showIntro()
    }

    fun showError() {
        view?.showError()
    }

    fun showResults() {
        view?.showResults(dataManager)
    }
}
