package classes.curriculum

import com.talsazo.hrd.base.mvp.MvpView

/**
 * The screen contract of EnrollSessionPresenter.
 * setDataManager, onReserveSuccess, showEnrollError, showEmptyView, hideEmptyView, showCurriculum, onNoConflict, showConflict, showEmptyState: no screen shows these yet.
 */
interface EnrollSessionMvpView : MvpView {
    fun setDataManager(vararg args: Any?) {}

    fun onReserveSuccess(vararg args: Any?) {}

    fun showEnrollError(vararg args: Any?) {}

    fun showEmptyView(vararg args: Any?) {}

    fun hideEmptyView(vararg args: Any?) {}

    fun showCurriculum(vararg args: Any?) {}

    fun onNoConflict(vararg args: Any?) {}

    fun showConflict(vararg args: Any?) {}

    fun showEmptyState(vararg args: Any?) {}
}
