package app.resetpassword

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.error.ResetPasswordErrorResponse

/**
 * The screen contract of ResetPasswordPresenter (NewResetPasswordActivity, ResetPasswordActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * onResetSuccess shows the screen's success dialog. showPasswordHint, showPasswordMismatch, showResetSuccess, hideResetProgress, showTokenExpired, showInvalidToken, showPasswordRules, showNetworkError, showServerError, showEmptyInput, showSuccessMessage, showFailureMessage: no screen shows these yet.
 */
interface ResetPasswordView : MvpView {
    fun showErrorResponse(mResetPasswordErrorResponse: ResetPasswordErrorResponse) = showResetPasswordErrors(mResetPasswordErrorResponse)

    fun showResetPasswordErrors(mResetPasswordErrorResponse: ResetPasswordErrorResponse) = showResetError(mResetPasswordErrorResponse)

    fun showLoginScreen(mDataManager: DataManager) = applyTheme(mDataManager)

    fun applyTheme(mDataManager: DataManager) = applyLoginTheme(mDataManager)

    fun applyBackground() {}

    fun showLabels() {}

    fun showAlertDialog() {}

    fun bindBackButton() {}

    fun initProgressDialog() {}

    fun onNoOp() {}

    fun bindResetButton() {}

    fun toggleNewPasswordVisibility()

    fun toggleConfirmPasswordVisibility()

    fun bindNewPasswordEyeToggle() {}

    fun bindConfirmEyeToggle() {}

    fun bindReturnToLoginButton() {}

    fun addNewPasswordWatcher()

    fun addConfirmPasswordWatcher()

    fun createProgressDialog() {}

    fun applyLoginTheme(dataManager: DataManager) {}

    fun setLocalizedTexts() {}

    fun setLoginBackground() {}

    fun showResetError(errorResponse: ResetPasswordErrorResponse) {}

    fun showNotImplemented() {}

    fun updateResetButtonState() {}

    fun setNewPasswordToggleListener() {}

    fun setConfirmToggleListener() {}

    fun setReturnLoginListener() {}

    fun setResetButtonListener() {}

    fun showConfirmDialog() {}

    fun onResetSuccess() { showAlertDialog(); showConfirmDialog() }

    override fun onError(error: Throwable) = showThrowableError(error)

    override fun onServiceError(code: Int) = showServiceError(code)

    fun showPasswordHint(vararg args: Any?) {}

    fun showPasswordMismatch(vararg args: Any?) {}

    fun showResetSuccess(vararg args: Any?) {}

    fun hideResetProgress(vararg args: Any?) {}

    fun showTokenExpired(vararg args: Any?) {}

    fun showInvalidToken(vararg args: Any?) {}

    fun showPasswordRules(vararg args: Any?) {}

    fun showNetworkError(vararg args: Any?) {}

    fun showServerError(vararg args: Any?) {}

    fun showEmptyInput(vararg args: Any?) {}

    fun showSuccessMessage(vararg args: Any?) {}

    fun showFailureMessage(vararg args: Any?) {}
}
