/*
 * Drives the identification screen's server calls. Each call runs a DataManager Rx request on the
 * io scheduler and delivers the result on the main thread. Its disposable is added to the base
 * presenter so it can be cleared. Success codes update the view, codes in the error list go to
 * onServiceError, and a server is_reset flag turns into showLoading. Failed requests call
 * hideLoadingState and onThrowable; logout and the profile fetch only call onThrowable.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo.identification

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.identification.ButtonOTPStatus
import com.talsazo.hrd.data.model.response.success.identification.Checkpoint
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import com.talsazo.hrd.data.model.response.success.identification.SendMethodRequest
import com.talsazo.hrd.data.model.response.success.identification.SendValidateOTP
import com.talsazo.hrd.data.model.response.success.identification.SendValidateStatus
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import timber.log.Timber

class IdentificationPresenter (val mDataManager: DataManager) : BasePresenter<IdentificationView>() {

    /**
     * Does nothing when no view is attached; the chosen send method travels with the request.
     */
    fun sendOtp(csrftoken: String, courseID: Int, courseGroup: Int, cpIndex: Int, sendMethod: Int) {
        if (hasView()) {
            val disposable = mDataManager.callCourseIdentificationSendOTP(
                    csrftoken, courseID, courseGroup, cpIndex,
                    SendMethodRequest(sendMethod))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        onSendOtpResponse(sendMethod, it)
                    }, {
                        onSendOtpError(it)
                    })
            addDisposable(disposable)
        }
    }

    private fun onSendOtpResponse(sendMethod: Int, it: Response<ButtonOTPStatus>) {
        val code = it.code()
        // A 404 sends the user back to choosing a send method. Codes in neither list are ignored.
        // Success requires a non-null body.
        if (code == 404){
            getView()?.showCheckpointIndex(sendMethod)
        }else if (code in ServiceResult.success) {
            getView()?.showOtpStatus(it.body()!!)
        } else if (code in ServiceResult.error) {
            getView()?.onServiceError(it.code())
        }
    }

    private fun onSendOtpError(it: Throwable) {
        getView()?.hideLoadingState()
        getView()?.onThrowable(it)
    }

    /**
     * cpIndex and isLastCp are not sent to the server; they are only passed back to the view with
     * the result.
     */
    fun checkIdentifyStatus(courseID : Int, courseGroup: Int, cpIndex: Int, isLastCp: Boolean) {
        if (hasView()) {
            val disposable = mDataManager.callCourseIdentifyStatus(courseID, courseGroup)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        onIdentifyStatusResponse(cpIndex, isLastCp, it)
                    }, {
                        onIdentifyStatusError(it)
                    })
            addDisposable(disposable)
        }
    }

    private fun onIdentifyStatusResponse(cpIndex: Int, isLastCp: Boolean, it: Response<IdentifyStatus>) {
        val code = it.code()
        if (code in ServiceResult.success) {
            // A reset status only shows loading; otherwise the status goes to the view with the
            // checkpoint position.
            if (it.body()!!.is_reset == true)
                getView()?.showLoading()
            else {
                Timber.d("-------api/--- callCourseIdentifyStatus ${it.body()}")
                getView()?.showIdentifyResult(it.body()!!, cpIndex, isLastCp)
            }
        } else if (code in ServiceResult.error) {
            getView()?.onServiceError(it.code())
        }
    }

    private fun onIdentifyStatusError(it: Throwable) {
        getView()?.hideLoadingState()
        getView()?.onThrowable(it)
    }

    /**
     * showQuiz is passed through to the view. Unlike the other handlers, a null body reaches
     * updateIdentifyStatus as null.
     */
    fun fetchIdentificationStatus(courseID: Int, courseGroup: Int, showQuiz: Boolean) {
        if (hasView()) {
            val disposable = mDataManager.callIdentificationStatusResult(courseID, courseGroup)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        onIdentificationStatusResponse(showQuiz, it)
                    }, {
                        onIdentificationStatusError(it)
                    })
            addDisposable(disposable)
        }
    }

    private fun onIdentificationStatusResponse(showQuiz: Boolean, it: Response<IdentifyStatus>) {
        val code = it.code()

        if (code in ServiceResult.success) {
            val identifyStatus = it.body()

            if (identifyStatus?.is_reset == true) {
                getView()?.showLoading()
            } else {
                getView()?.updateIdentifyStatus(identifyStatus, showQuiz)
            }
        } else if (code in ServiceResult.error) {
            getView()?.onServiceError(it.code())
        }
    }

    private fun onIdentificationStatusError(it: Throwable) {
        getView()?.hideLoadingState()
        getView()?.onThrowable(it)
    }

    /**
     * Runs without checking for a view; on success the view shows the identity error.
     */
    fun logout() {
        val disposable = mDataManager.callNewLogout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onLogoutResponse(it)
                }, {
                    onLogoutError(it)
                })
        addDisposable(disposable)
    }

    private fun onLogoutResponse(it: Response<*>) {
        val code = it.code()
        if (code in ServiceResult.success) {
            getView()?.showIdentityError()
        } else if (code in ServiceResult.error) {
            getView()?.onServiceError(it.code())
        }
    }

    private fun onLogoutError(it: Throwable) {
        getView()?.onThrowable(it)
    }

    /**
     * checkViewAttached runs before the request. onFinish is called only after the email and phone
     * from a successful profile are saved.
     */
    fun fetchProfile(onFinish: () -> Unit) {
        checkViewAttached()
        val disposable = mDataManager.callProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onProfileResponse(onFinish, it)
                }, {
                    onProfileError(it)
                })
        addDisposable(disposable)
    }

    private fun onProfileResponse(onFinish: () -> Unit, it: Response<Profile>) {
        val code = it.code()
        if (code in ServiceResult.success) {
            mDataManager.saveEmailProfile(it.body()!!.email)
            mDataManager.savePhoneNumberProfile(it.body()!!.phone)
            onFinish()
        } else if (code in ServiceResult.error) {
            getView()?.onServiceError(it.code())
        }
    }

    private fun onProfileError(it: Throwable) {
        getView()?.onThrowable(it)
    }

    /**
     * methodIndex is returned to the view as is, on 404 and inside the checkpoint on success.
     */
    fun checkPoint(checkPointId: Int, methodIndex: Int?) {
        if (hasView()) {
            val disposable = mDataManager.callCheckPoint(checkPointId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        onCheckPointResponse(methodIndex, it)
                    }, {
                        onCheckPointError(it)
                    })
            addDisposable(disposable)
        }
    }

    private fun onCheckPointResponse(methodIndex: Int?, it: Response<Checkpoint>) {
        val code = it.code()
        if (code == 404)
        {
            getView()?.showCheckpointIndex(methodIndex)
        } else if (code in ServiceResult.success) {
            // The returned checkpoint is copied with the chosen send method so sendOtpToCheckpoint
            // receives both. Its OTP button state comes from is_active_otp and
            // datetime_resend_otp.
            val checkpoint = it.body()!!.copy(user_send_method = methodIndex)
            if (checkpoint.is_reset == true)
                getView()?.showLoading()
            else
                getView()?.sendOtpToCheckpoint(checkpoint, checkpoint.user_send_method,
                        ButtonOTPStatus(checkpoint.is_active_otp, checkpoint.datetime_resend_otp))
        } else if (code in ServiceResult.error) {
            getView()?.onServiceError(it.code())
        }
    }

    private fun onCheckPointError(it: Throwable) {
        getView()?.hideLoadingState()
        getView()?.onThrowable(it)
    }

    fun validateCheckPoint(csrftoken: String, checkPointIndex: Int, postValidateOTP: SendValidateOTP?,
                           postValidateStatus: SendValidateStatus?, isSuccess: Int) {
        // An OTP body takes priority; without one the status body must be non-null, because it is
        // unwrapped with !!.
        val hookValidate = when {
            postValidateOTP != null -> {
                mDataManager.callCheckPointValidateOTP(csrftoken, checkPointIndex, postValidateOTP)
            }
            else -> {
                mDataManager.callCheckPointValidateStatus(csrftoken, checkPointIndex, postValidateStatus!!)
            }
        }

        // The request is built before the view check but is subscribed only when a view is
        // attached.
        if (hasView()) {
            val disposable = hookValidate
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        onValidateResponse(postValidateStatus, isSuccess, it)
                    }, {
                        onValidateError(it)
                    })
            addDisposable(disposable)
        }
    }

    private fun onValidateResponse(postValidateStatus: SendValidateStatus?, isSuccess: Int, it: Response<*>) {
        val code = it.code()
        if (code in ServiceResult.success) {
            // Every success body is treated as an IdentifyStatus. A sent status of -9 hides the
            // OTP dialog instead of updating the index.
            if ((it.body() as IdentifyStatus).is_reset == true) {
                getView()?.showLoading()
            } else if (postValidateStatus?.status == -9) {
                getView()?.hideOtpDialog()
            } else {
                getView()?.updateIdentifyIndex(it.body()!! as IdentifyStatus, isSuccess)
            }
        } else if (code in ServiceResult.error) {
            getView()?.onServiceError(it.code())
        }
    }

    private fun onValidateError(it: Throwable) {
        getView()?.hideLoadingState()
        getView()?.onThrowable(it)
    }
}
