package forgotpassword

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.ForgotPassword

/**
 * The screen contract of ForgotPasswordPresenter (ForgotPasswordActivity, NewForgotPasswordActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * openLogin, openSignUp, openHelp, openCountrySelector, showErrorDialog, closeView, showOtpScreen: no screen shows these yet.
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

    fun applyDictionary() {}

    fun applyLoginBackground() {}

    fun applyTheme(mDataManager: DataManager)

    fun setupTextWatcher() {}

    fun updateSubmitButtonState() {}

    fun setupReturnButton() {}

    fun setupSubmitClick() {}

    fun navigateToResult(mForgotPassword: ForgotPassword)

    fun bindBackButton() {}

    fun bindSubmitButton() {}

    fun handleError(throwable: Throwable) {}

    fun handleServiceError(error: Int) {}

    fun bindReturnButton() {}

    fun addEmailWatcher() {}

    fun loadBackground() {}

    fun applyTexts() {}

    fun openLogin(vararg args: Any?) {}

    fun openSignUp(vararg args: Any?) {}

    fun openHelp(vararg args: Any?) {}

    fun openCountrySelector(vararg args: Any?) {}

    fun showErrorDialog(vararg args: Any?) {}

    fun closeView(vararg args: Any?) {}

    fun showOtpScreen(vararg args: Any?) {}
}
