/*
 * Sends a forced password reset through DataManager with the CSRF token and reports the result to
 * the attached ResetPasswordView. resetPassword shows progress, runs the request on the IO
 * scheduler and delivers it on the main thread. There the response or error handler hides
 * progress, then either runs the caller's callback or shows an error. The subscription is
 * registered with addDisposable.
 */
package com.talsazo.hrd.ui.main.content.minor.myprofile.resetpassword

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ResetPasswordForce
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class ResetPasswordPresenter(mDataManager: DataManager) : BasePresenter<ResetPasswordView>() {
    private val dataManager: DataManager = mDataManager

    private fun handleResetResponse(callSuccess: () -> Unit, response: Response<*>){
        view?.hideProgress()
        // Codes in ServiceResult.success run the callback and codes in ServiceResult.error go to
        // showServiceError; a code in neither only hides progress.
        when (response.code()) {
            in ServiceResult.success -> {
                callSuccess()
            }
            in ServiceResult.error -> {
                view?.showServiceError(response.code())
            }
        }
    }
    
    private fun handleResetError(error: Throwable){
        view?.hideProgress()
        view?.showError(error)
    }

    fun resetPassword(resetPasswordForce: ResetPasswordForce, callSuccess:()->Unit) {
        view?.showProgress()
        checkViewAttached()
        val disposable = dataManager
            .callForceResetPassword(dataManager.getCSRFToken(), resetPasswordForce)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleResetResponse(callSuccess, it)
            }, {
                handleResetError(it)
            })
        addDisposable(disposable)
    }

    fun cancel() {
        view?.initProgressDialog()
    }
}
