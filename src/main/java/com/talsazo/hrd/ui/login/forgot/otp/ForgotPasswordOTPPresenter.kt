/*
 * Drives the OTP step of password recovery. requestResendOtp and verifyOtp each show progress,
 * call the DataManager on the io scheduler, switch back to the main thread and report the outcome
 * to the attached ForgotPasswordOtpView. Every response or error first hides progress, and then
 * the status code decides which view callback runs. The remaining methods only forward setup calls
 * to the view, and they do nothing when no view is attached.
 */
package com.talsazo.hrd.ui.login.forgot.otp

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ForgotPasswordOTPResendRequest
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ForgotPasswordOTPPresenter(private val mDataManager: DataManager) : BasePresenter<ForgotPasswordOtpView>() {

    override fun attachView(mvpView: ForgotPasswordOtpView) {
        super.attachView(mvpView)
    }

    fun requestResendOtp(referenceId: String) {
        mvpView?.showProgress()

        checkViewAttached()
        val compositeDisposable = mDataManager.callForgotPasswordOTPResend(ForgotPasswordOTPResendRequest(referenceId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.hideProgress()

                    // A code that is in neither the success set nor the error set matches no
                    // branch, so the only visible effect is the hidden progress.
                    when {
                        response.code() in ServiceResult.success -> {
                            // A success response must carry a body, and when status is null it
                            // must also carry reference_id; otherwise !! throws inside the
                            // subscriber.
                            val otp = response.body()!!
                            // When the body carries a status, the current reference id is kept.
                            if (otp.status != null) {
                                mvpView?.onOtpResent(referenceId)
                            } else {
                                mvpView?.onOtpResent(otp.reference_id!!)
                            }
                        }
                        response.code() in ServiceResult.error -> mvpView?.showServiceError(response.code())
                    }
                }, { error ->
                    mvpView?.hideProgress()
                    mvpView?.showError(error)
                })
        addDisposable(compositeDisposable)
    }

    fun verifyOtp(referenceId: String, otp: String) {
        mvpView?.showProgress()

        checkViewAttached()
        val compositeDisposable = mDataManager.callResetPasswordOTPCheck(referenceId, otp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.hideProgress()

                    when {
                        response.code() in ServiceResult.success -> mvpView?.onOtpVerified(referenceId, otp)
                        // This is checked before the error set, so a 404 is reported as an invalid
                        // OTP even if that set also contains 404.
                        response.code() == 404 -> mvpView?.showInvalidOtp()
                        response.code() in ServiceResult.error -> mvpView?.showServiceError(response.code())
                    }
                }, { error ->
                    mvpView?.hideProgress()
                    mvpView?.showError(error)
                })
        addDisposable(compositeDisposable)
    }

    fun getDataManager(): DataManager {
        return mDataManager
    }

    fun showBackground() {
        mvpView?.setBackground()
    }

    fun setupClickListeners() {
        mvpView?.setupClickListeners()
    }

    fun setupTexts() {
        mvpView?.setupTexts()
    }

    fun createProgressDialog() {
        mvpView?.createProgressDialog()
    }

    fun setupViewsByType() {
        mvpView?.setupViewsByType()
    }

    fun applyTheme() {
        // Passes the whole DataManager to the view instead of individual colours.
        mvpView?.applyDataManager(mDataManager)
    }
}
