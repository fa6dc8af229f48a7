/*
 * Sends a forgot-password OTP request for an email or username and routes the outcome to the
 * attached view. sendForgotPasswordOtp shows the loading state and then calls requestCheckDate,
 * which subscribes on the IO scheduler and delivers results on the Android main thread. A
 * completed response goes to handleResponse, and a stream error goes to handleError. The remaining
 * public methods forward navigation and dialog requests to the view, and each does nothing while
 * no view is attached because it calls through view?.
 */
package forgotpassword

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.ForgotPassword
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import javax.inject.Inject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ForgotPasswordPresenter @Inject constructor(private val mDataManager: DataManager) : BasePresenter<ForgotPasswordView>() {

    fun getDataManager(): DataManager {
        return mDataManager
    }

    override fun attachView(mvpView: ForgotPasswordView) {
        super.attachView(mvpView)
    }

    fun openLogin() {
        view?.openLogin()
    }

    fun openSignUp() {
        view?.openSignUp()
    }

    fun openHelp() {
        view?.openHelp()
    }

    fun openCountrySelector() {
        view?.openCountrySelector()
    }

    fun showErrorDialog() {
        view?.showErrorDialog()
    }

    fun closeView() {
        view?.closeView()
    }

    fun showOtpScreen() {
        view?.showOtpScreen()
    }

    /**
     * Codes in ServiceResult.success reach the view, and 500 raises an alert. Any other code gets
     * no callback beyond hideLoading.
     */
    private fun handleResponse(usersResponse: Response<ForgotPassword>) {
        view?.hideLoading()
        when (usersResponse.code()) {
            in ServiceResult.success -> {
                val data = usersResponse.body()!!
                // A non-null status in the body is treated as a message for the user, and
                // onForgotPasswordSuccess is skipped. Only a body whose status is null counts as
                // success.
                if (data.status != null) {
                    view?.showMessage(data.status ?: "")
                } else {
                    view?.onForgotPasswordSuccess(data)
                }
            }
            500 -> {
                view?.showAlertError(usersResponse.code())
            }
        }
    }

    /**
     * Receives failures that produce no HTTP response, so status codes never reach this path.
     */
    private fun handleError(error: Throwable) {
        view?.hideLoading()
        view?.onError(error)
    }

    private fun requestCheckDate(emailOrUsername: String) {
        // The attachment check runs before the request is built, so no network work starts when it
        // fails.
        checkViewAttached()
        val disposable = mDataManager.callForgotPasswordOTPEmailUsername(emailOrUsername)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    response -> handleResponse(response)
                }, { error ->
                    handleError(error)
                })
        // Registers the subscription with the base presenter so it can be disposed together with
        // the presenter's other subscriptions.
        addDisposable(disposable)
    }

    fun showDataManagerState() {
        view?.showDataManagerState(mDataManager)
    }

    fun sendForgotPasswordOtp(usernameOremail: String) {
        // showLoading runs before the request, and both result paths call hideLoading when they
        // finish.
        view?.showLoading()
        requestCheckDate(usernameOremail)
    }
}
