/*
 * Forwards each set-up call to the attached screen, doing nothing when getView() is null, and runs
 * one network step. In that step, requestForgotPassword asks DataManager to send an OTP, switches
 * the reply to the main thread and then either opens the OTP screen or shows an error. The
 * subscription is handed to addDisposable.
 */
package forgotpassword

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Presenter of the forgot-password result screens (ForgotPasswordResultActivity,
 * NewForgotPasswordResultActivity): sets the screen up and sends the OTP by the chosen channel
 * (1 email, 2 phone), then opens the OTP screen with the reference it returns.
 */
class ForgotPasswordResultPresenter(private val mDataManager: DataManager) : BasePresenter<ForgotPasswordResultView>() {

    fun getDataManager(): DataManager = mDataManager

    fun getHmacID(): DataManager = mDataManager

    fun applyTheme() {
        getView()?.applyDataManager(mDataManager)
    }

    fun setupTexts() {
        getView()?.setupTexts()
    }

    fun createProgressDialog() {
        getView()?.createProgressDialog()
    }

    fun showBackground() {
        getView()?.setBackground()
    }

    fun setupViewsByType() {
        getView()?.setupViewsByType()
    }

    fun setupClickListeners() {
        getView()?.setupClickListeners()
    }

    /**
     * Makes no request: it only creates the progress dialog and binds the click listeners.
     */
    fun getForgotPasswordConfig() {
        getView()?.createProgressDialog()
        getView()?.bindClickListeners()
    }

    fun getTheme() {
        getView()?.applyTheme(mDataManager)
    }

    fun getDict() {
        getView()?.updateLabels()
    }

    fun getImages() {
        getView()?.applyBackground()
    }

    fun getLogoAndTitle() {
        getView()?.renderContent()
    }

    /**
     * Alias of requestForgotPassword with the same arguments.
     */
    fun requestOtp(usernameOrEmail: String, type: Int) = requestForgotPassword(usernameOrEmail, type)

    fun requestForgotPassword(usernameOrEmail: String, type: Int) {
        checkViewAttached()
        // Both the progress view and the loading view are shown, and each path below hides both
        // before reporting.
        getView()?.showProgress()
        getView()?.showLoading()
        addDisposable(mDataManager.callForgotPasswordSendOtp(usernameOrEmail, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                getView()?.hideProgress()
                getView()?.hideLoading()
                // A success code with no body or no reference_id still navigates, passing an empty
                // reference.
                if (response.code() in ServiceResult.success) {
                    getView()?.navigateToOtp(response.body()?.reference_id ?: "")
                } else {
                    // Any other HTTP code goes to showServiceError, while failures with no
                    // response take the error branch below.
                    getView()?.showServiceError(response.code())
                }
            }, { throwable ->
                getView()?.hideProgress()
                getView()?.hideLoading()
                getView()?.showError(throwable)
            })
        )
    }
}
