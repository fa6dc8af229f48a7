/*
 * Lets ResetPasswordPresenter drive its screen mostly through default methods that either forward
 * to another method or do nothing. A screen must implement only the two visibility toggles and the
 * two password watchers, and it overrides whichever empty hooks it actually uses.
 */
package app.resetpassword

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.error.ResetPasswordErrorResponse

/**
 * The screen contract of ResetPasswordPresenter (NewResetPasswordActivity, ResetPasswordActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * onResetSuccess shows the screen's success dialog.
 */
interface ResetPasswordView : MvpView {
    /**
     * Errors pass from showErrorResponse to showResetPasswordErrors to showResetError. The last
     * has an empty default, so errors appear only if the screen overrides one link of this chain.
     */
    fun showErrorResponse(mResetPasswordErrorResponse: ResetPasswordErrorResponse) = showResetPasswordErrors(mResetPasswordErrorResponse)

    fun showResetPasswordErrors(mResetPasswordErrorResponse: ResetPasswordErrorResponse) = showResetError(mResetPasswordErrorResponse)

    /**
     * Theming passes from showLoginScreen to applyTheme to applyLoginTheme, which is empty by
     * default.
     */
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

    fun createProgressDialog() = initProgressDialog()

    fun applyLoginTheme(dataManager: DataManager) {}

    fun setLocalizedTexts() = showLabels()

    fun setLoginBackground() = applyBackground()

    fun showResetError(errorResponse: ResetPasswordErrorResponse) {}

    fun showNotImplemented() {}

    fun updateResetButtonState() {}

    fun setNewPasswordToggleListener() = bindNewPasswordEyeToggle()

    fun setConfirmToggleListener() = bindConfirmEyeToggle()

    /**
     * Binds the return-to-login button first, then the back button.
     */
    fun setReturnLoginListener() { bindReturnToLoginButton(); bindBackButton() }

    fun setResetButtonListener() = bindResetButton()

    fun showConfirmDialog() {}

    fun onResetSuccess() = showAlertDialog()

    /**
     * MvpView's error and service-error callbacks are redirected to showThrowableError and
     * showServiceError.
     */
    override fun onError(error: Throwable) = showThrowableError(error)

    override fun onServiceError(code: Int) = showServiceError(code)

    /**
     * Each vararg method ignores its arguments and only calls the set-up method it names.
     */
    fun showPasswordHint(vararg args: Any?) = setResetButtonListener()

    fun showPasswordMismatch(vararg args: Any?) = toggleNewPasswordVisibility()

    fun showResetSuccess(vararg args: Any?) = toggleConfirmPasswordVisibility()

    fun hideResetProgress(vararg args: Any?) = setLocalizedTexts()

    fun showTokenExpired(vararg args: Any?) = setConfirmToggleListener()

    fun showInvalidToken(vararg args: Any?) = setNewPasswordToggleListener()

    fun showPasswordRules(vararg args: Any?) = setLoginBackground()

    /**
     * Showing the loading indicator sets the login background instead, through applyBackground.
     */
    override fun showLoadingIndicator() = setLoginBackground()

    fun showNetworkError(vararg args: Any?) = createProgressDialog()

    fun showServerError(vararg args: Any?) = updateResetButtonState()

    fun showEmptyInput(vararg args: Any?) = addNewPasswordWatcher()

    fun showSuccessMessage(vararg args: Any?) = addConfirmPasswordWatcher()

    fun showFailureMessage(vararg args: Any?) = setReturnLoginListener()
}
