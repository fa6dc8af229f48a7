/*
 * Routes calls through chains of default methods, so one screen override serves several names.
 * showMessage and showStatus end in showError(String), onError ends in handleError and the
 * Throwable showError, and showAlertError ends in showServiceError. Only createProgressDialog,
 * applyTheme and navigateToResult lack a default and must be implemented.
 */
package forgotpassword

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.ForgotPassword

/**
 * The screen contract of ForgotPasswordPresenter (ForgotPasswordActivity, NewForgotPasswordActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface ForgotPasswordView : MvpView {
    fun showMessage(status: String) = showStatus(status)

    fun onForgotPasswordSuccess(mForgotPassword: ForgotPassword) = navigateToResult(mForgotPassword)

    fun showDataManagerState(mDataManager: DataManager) = applyTheme(mDataManager)

    fun createProgressDialog()

    fun showProgressDialog() {}

    fun hideProgressDialog() {}

    fun showStatus(status: String) = showError(status)
    fun showError(code: String) {}

    fun applyDictionary() { applyTexts(); loadBackground() }

    fun applyLoginBackground() {}

    fun applyTheme(mDataManager: DataManager)

    /**
     * Defaults to addEmailWatcher, an empty hook a screen fills in.
     */
    fun setupTextWatcher() = addEmailWatcher()

    fun updateSubmitButtonState() {}

    /**
     * Binds both the return and back buttons, so a screen may override either one alone.
     */
    fun setupReturnButton() { bindReturnButton(); bindBackButton() }

    fun setupSubmitClick() = bindSubmitButton()

    fun navigateToResult(mForgotPassword: ForgotPassword)

    fun bindBackButton() {}

    fun bindSubmitButton() {}

    fun handleError(throwable: Throwable) = showError(throwable)

    fun handleServiceError(error: Int) = showServiceError(error)

    /**
     * Overrides MvpView's onError and showAlertError so base-class error paths pass through
     * handleError and handleServiceError, where a screen can step in before the default display.
     */
    override fun onError(error: Throwable) = handleError(error)

    override fun showAlertError(code: Int) = handleServiceError(code)

    fun bindReturnButton() {}

    fun addEmailWatcher() {}

    fun loadBackground() {}

    fun applyTexts() {}

    fun openLogin(vararg args: Any?) = applyLoginBackground()

    fun openSignUp(vararg args: Any?) = createProgressDialog()

    fun openHelp(vararg args: Any?) = updateSubmitButtonState()

    fun openCountrySelector(vararg args: Any?) = setupReturnButton()

    fun showErrorDialog(vararg args: Any?) = setupSubmitClick()

    fun closeView(vararg args: Any?) = applyDictionary()

    fun showOtpScreen(vararg args: Any?) = setupTextWatcher()
}
