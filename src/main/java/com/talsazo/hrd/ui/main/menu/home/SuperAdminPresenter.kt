/*
 * Logs the user out through DataManager on an IO thread. On a success code it clears the stored
 * access-login flag, then sends the view to one of two login screens chosen by the configured
 * login layout.
 */
package com.talsazo.hrd.ui.main.menu.home

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class SuperAdminPresenter(val mDataManager: DataManager): BasePresenter<SuperAdminView>() {

    override fun attachView(mvpView: SuperAdminView) {
        super.attachView(mvpView);
    }

    fun initView() {
        view?.setDataManager(mDataManager)
    }

    fun logout() {
        checkViewAttached()

        mDataManager.callNewLogout()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response-> onLogoutResponse(response) }, { onLogoutError(it) })
            .addTo()

    }

    private fun onLogoutResponse(response: Response<Unit>) {
        if (response.code() in ServiceResult.success) {
            mDataManager.saveAccessLogin(false)
            view?.hideProgress()
            // Layout "0" calls showError() and any other value calls showProgress(). In
            // SuperAdminActivity these open LoginActivity and NewLoginActivity.
            when {
                mDataManager.getConfigLoginLayout() == "0" -> {
                    view?.showError()
                }
                else -> {
                    view?.showProgress()
                }
            }
        } else if (response.code() in ServiceResult.error) {
            view?.showErrorCode(response.code())
        }
    }

    private fun onLogoutError(error: Throwable) {
        view?.showError(error)
    }

}
