/*
 * Drives the reset-password screen. resetPassword and resetPasswordWithOtp send a request through
 * DataManager on the IO scheduler and handle the reply on the Android main thread, mapping its
 * HTTP status to a view callback. Each request first shows loading, and both the response path and
 * the error path hide it before reporting. The remaining public methods only forward to the view
 * method of the same name. Because of the safe call, they do nothing when no view is attached.
 */
package app.resetpassword

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ResetPasswordRequest
import com.talsazo.hrd.data.model.request.ResetPasswordRequestOTP
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ErrorResponseParser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class ResetPasswordPresenter(val dataManager: DataManager) : BasePresenter<ResetPasswordView>() {

    /**
     * Only delegates to BasePresenter.
     */
    override fun attachView(mvpView: ResetPasswordView) {
        super.attachView(mvpView)
    }

    private fun handleCallResetPasswordResponse(response: Response<*>) {
        view?.hideLoading()

        val statusCode = response.code()
        // Branches are tried in order. A code in ServiceResult.success calls onResetSuccess, a 400
        // is parsed into a reset-password error body for showErrorResponse, and a code in
        // ServiceResult.error reports the number. If 400 also lies in ServiceResult.error, the
        // earlier branch wins; a code matching no branch only hides loading.
        when (statusCode) {
            in ServiceResult.success -> view?.onResetSuccess()
            400 -> {
                val resetPasswordErrorResponse = ErrorResponseParser.parseResetPasswordError(response)
                view?.showErrorResponse(resetPasswordErrorResponse)
            }
            in ServiceResult.error -> view?.onServiceError(response.code())
        }
    }

    /**
     * Thrown failures, such as a lost connection, never reach the status mapping; they end here
     * with onError after loading is hidden.
     */
    private fun handleCallResetPasswordError(e: Throwable) {
        view?.hideLoading()
        view?.onError(e)
    }

    private fun handleResetPasswordOtpResponse(response: Response<*>) {
        view?.hideLoading()

        val statusCode = response.code()
        // Same status mapping as the plain reset, so both flows share the view's success and error
        // callbacks.
        when (statusCode) {
            in ServiceResult.success -> view?.onResetSuccess()
            400 -> {
                val resetPasswordErrorResponse = ErrorResponseParser.parseResetPasswordError(response)
                view?.showErrorResponse(resetPasswordErrorResponse)
            }
            in ServiceResult.error -> view?.onServiceError(response.code())
        }
    }

    private fun handleResetPasswordOtpError(e: Throwable) {
        view?.hideLoading()
        view?.onError(e)
    }

    fun showPasswordHint() {
        view?.showPasswordHint()
    }

    fun showPasswordMismatch() {
        view?.showPasswordMismatch()
    }

    fun showResetSuccess() {
        view?.showResetSuccess()
    }

    fun hideResetProgress() {
        view?.hideResetProgress()
    }

    fun showTokenExpired() {
        view?.showTokenExpired()
    }

    fun showInvalidToken() {
        view?.showInvalidToken()
    }

    fun showPasswordRules() {
        view?.showPasswordRules()
    }


    fun showLoginScreen() {
        // Passes dataManager to the view, which uses it to open the login screen.
        view?.showLoginScreen(dataManager)
    }


    fun resetPassword(resetPasswordRequest: ResetPasswordRequest) {
        view?.showLoading()

        // checkViewAttached runs only after showLoading has been requested. The subscription is
        // handed to addDisposable so the base presenter keeps it.
        checkViewAttached()
        addDisposable(
            dataManager
                .callResetPassword(resetPasswordRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> handleCallResetPasswordResponse(response) },
                    { thable -> handleCallResetPasswordError(thable) }
                )
        )
    }

    fun resetPasswordWithOtp(newPassword: String, repeatPassword: String, token: String, reference: String) {
        view?.showLoading()

        checkViewAttached()
        // The request is built with 4 as its first value, followed by both passwords, the token
        // and the reference. The reply follows the same path as resetPassword but goes through its
        // own handlers.
        addDisposable(
            dataManager
                .callResetPasswordOTP(
                    ResetPasswordRequestOTP(
                        4, newPassword, repeatPassword, token, reference
                    )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> handleResetPasswordOtpResponse(response) },
                    { thable -> handleResetPasswordOtpError(thable) }
                )
        )
    }

    fun showLoadingIndicator() {
        view?.showLoadingIndicator()
    }

    fun showNetworkError() {
        view?.showNetworkError()
    }

    fun showServerError() {
        view?.showServerError()
    }

    fun showEmptyInput() {
        view?.showEmptyInput()
    }

    fun showSuccessMessage() {
        view?.showSuccessMessage()
    }

    fun showFailureMessage() {
        view?.showFailureMessage()
    }
}
