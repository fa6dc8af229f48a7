/*
 * Relays progress, error and room-loading requests to the attached ClassScheduleView and does
 * nothing when no view is attached; loadRooms hands its DataManager to the view.
 */
package app.rooms.list

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager

class RoomListPresenter(private val dataManager: DataManager) : BasePresenter<ClassScheduleView>() {

    override fun attachView(mvpView: ClassScheduleView) {
        super.attachView(mvpView)
    }

    fun showLoading() {
        view?.showProgress()
    }

    fun hideLoading() {
        view?.hideProgress()
    }

    fun showError() {
        view?.showErrorMessage()
    }

    fun loadRooms() {
        view?.loadRooms(dataManager)
    }
}
