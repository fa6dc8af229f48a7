package app.schedule.presenter

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.ScheduleList

/**
 * The screen contract of ClassSchedulePresenter (ScheduleActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * showFilter titles the screen; showSchedule and showSearch bind its bottom (check-in) bar.
 */
interface ClassScheduleView : MvpView {
    fun showClassSchedule(mScheduleList: ScheduleList) = onScheduleLoaded(mScheduleList)

    fun showHistory(mDataManager: DataManager) = onDataManagerLoaded(mDataManager)

    fun onRefreshComplete()

    fun loadClassDetail()

    fun onDataManagerLoaded(mDataManager: DataManager)

    fun setToolbarTitle()

    fun onScheduleLoaded(mScheduleList: ScheduleList)

    fun showEmpty()

    fun hideEmpty()

    fun onThrowableError(error: Throwable)

    fun bindBottomLayout()

    fun showActionMenu()

    fun showSchedule(vararg args: Any?) = bindBottomLayout()

    fun showSearch(vararg args: Any?) = bindBottomLayout()

    fun showFilter(vararg args: Any?) = setToolbarTitle()
}
