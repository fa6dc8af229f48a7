package app.classes.session

import com.talsazo.hrd.base.mvp.MvpView

/**
 * The screen contract of SessionDetailPresenter.
 * showProgressDialog, hideProgressDialog, showSessionDetail, hideLoader, showErrorView, showEmptyView, showClassesDetail, showLiveDetail, showQrCode, onCheckOutSuccess, showCheckOutError: no screen shows these yet.
 */
interface SessionDetailView : MvpView {
    fun showProgressDialog(vararg args: Any?) {}

    fun hideProgressDialog(vararg args: Any?) {}

    fun showSessionDetail(vararg args: Any?) {}

    fun hideLoader(vararg args: Any?) {}

    fun showErrorView(vararg args: Any?) {}

    fun showEmptyView(vararg args: Any?) {}

    fun showClassesDetail(vararg args: Any?) {}

    fun showLiveDetail(vararg args: Any?) {}

    fun showQrCode(vararg args: Any?) {}

    fun onCheckOutSuccess(vararg args: Any?) {}

    fun showCheckOutError(vararg args: Any?) {}
}
