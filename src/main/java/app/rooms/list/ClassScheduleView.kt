package app.rooms.list

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/**
 * The screen contract of RoomListPresenter (LocationListActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * The set-up's showErrorMessage puts up the toolbar, and its loading pair the class's bottom bar:
 * check-in once enrolled (transaction status 0), the enrol button before.
 */
interface ClassScheduleView : MvpView {
    fun loadRooms(mDataManager: DataManager) = applyDataManager(mDataManager)

    fun applyDataManager(mDataManager: DataManager)

    fun onViewsReady()

    fun refreshView()

    fun setToolbarTitle()

    fun showCheckInBar()

    fun showActionBar()

    fun showErrorMessage() = setToolbarTitle()

    override fun showProgress() = showCheckInBar()

    override fun hideProgress() = showActionBar()
}
