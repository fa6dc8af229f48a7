/*
 * Runs the sign-in screen. It injects LoginPresenter, attaches itself as the view, and takes the
 * DataManager from the presenter to fill in labels and show the optional buttons. The password, QR
 * and SSO entry points all end in presenter calls. The presenter answers through LoginView
 * callbacks: loading state, errors shown from dictionary keys, a consent dialog, a locked-account
 * route or the main screen. dataManager is set in onCreate and must be set before any callback
 * that reads it.
 */
package com.talsazo.hrd.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ResetPasswordRequest
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.login.forgot.NewForgotPasswordActivity
import com.talsazo.hrd.ui.login.lock.AccountLockActivity
import com.talsazo.hrd.ui.login.register.RegisterActivity
import com.talsazo.hrd.ui.login.reset.NewResetPasswordActivity
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.qrcode.QRCodeActivity
import com.talsazo.hrd.ui.main.webview.WebviewActivity
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.exception.MsalException
import consent.ConsentContent
import consent.ConsentDialog
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_login.*
import logging.Logger

/**
 * Sign-in screen used when config_login_layout is not "0": username or email and password, then
 * the consent dialogs the presenter asks for, then the main screen.
 */
class NewLoginActivity : BaseMvpActivity(), LoginView {

    @Inject
    lateinit var presenter: LoginPresenter

    /**
     * Set only through setDataManager; because it is lateinit, dictionary-based callbacks such as
     * showEmailError and showAlertError fail if they run before onCreate has set it.
     */
    private lateinit var dataManager: DataManager

    companion object launcher {
        private const val EXTRA_ERROR_CODE = "EXTRA_ERROR_CODE"

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, NewLoginActivity::class.java))
        }

        /** Opens the login as the only screen of a new task (after a logout or a reset). */
        fun startLogin(activity: Activity) {
            val intent = Intent(activity, NewLoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
        }

        fun startWithDeepLink(activity: Activity) {
            startLogin(activity)
        }

        /**
         * The error code travels as the EXTRA_ERROR_CODE extra; the flags are the same as in
         * startLogin.
         */
        fun startWithErrorCode(activity: Activity, errorCode: Int) {
            val intent = Intent(activity, NewLoginActivity::class.java)
            intent.putExtra(EXTRA_ERROR_CODE, errorCode)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
        }
    }

    // Only sign-out failures are logged; a successful sign-out needs no handling
    private val signOutCallback = object : ISingleAccountPublicClientApplication.SignOutCallback {
        override fun onSignOut() {}

        override fun onError(exception: MsalException) {
            Logger.log("singOutMsal error : ${exception.message}")
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, because presenter is lateinit and every following line uses
        // it.
        activityComponent.inject(this)
        presenter.attachView(this)
        // Fills in the texts before the listeners below are set; the SSO listener reads
        // dataManager.loginOAuth only when it is tapped.
        setDataManager(presenter.dataManager)
        btnLogin.setOnClickListener { onLoginClick() }
        tvForgotPassword.setOnClickListener { presenter.showLoadingPlaceholder() }
        tvRegister.setOnClickListener { presenter.showPrimaryAction() }
        // 889 is the request code that onActivityResult matches to read the scanned "qrcode"
        // extra.
        btnLoginQr.setOnClickListener { QRCodeActivity.startForResult(this, 889) }
        btnLoginSso.setOnClickListener { WebviewActivity.start(this, dataManager.loginOAuth, 1) }
    }

    /** The QR scanner hands back the code it read, the SSO web view the token of its success page. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not RESULT_OK are dropped, and a result without the expected extra is
        // also ignored through the safe call.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            889 -> data?.getStringExtra("qrcode")?.let { presenter.loginWithQrcode(it) }
            887 -> data?.getStringExtra("token")?.let { presenter.ssoAuthenticate(it) }
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    private fun onLoginClick() {
        // Clears any error left from a previous attempt before the new request.
        tvLoginError.visibility = View.GONE
        // Only the username is trimmed; spaces around the password are sent as typed.
        val username = edtUsername.text.toString().trim()
        val password = edtPassword.text.toString()
        presenter.login(true, username, password, true)
    }

    override fun setDataManager(dataManager: DataManager) {
        this.dataManager = dataManager
        edtUsername.hint = dataManager.getDict("username_or_email")
        edtPassword.hint = dataManager.getDict("password")
        btnLogin.text = dataManager.getDict("login")
        tvForgotPassword.text = dataManager.getDict("forgot_password")
        tvRegister.text = dataManager.getDict("register")
        btnLoginQr.text = dataManager.getDict("scan_qr_code")
        btnLoginSso.text = dataManager.getDict("login_with_sso")
        // Each optional entry is shown only when its DataManager flag is set; the SSO button
        // appears only when loginOAuth is not empty.
        tvForgotPassword.isVisible = dataManager.isForgotPassword
        tvRegister.isVisible = dataManager.isEnableRegister
        btnLoginQr.isVisible = dataManager.loginQr
        btnLoginSso.isVisible = dataManager.loginOAuth.isNotEmpty()
    }

    override fun showLoading() {
        // The login button stays disabled while the progress bar shows, so another tap cannot
        // start a second login until hideLoading runs.
        progressLogin.visibility = View.VISIBLE
        btnLogin.isEnabled = false
    }

    override fun hideLoading() {
        progressLogin.visibility = View.GONE
        btnLogin.isEnabled = true
    }

    override fun onError(error: Throwable) {
        // Hides loading first, so the button is enabled again after a failed request, then lets
        // ServiceResult handle the exception.
        hideLoading()
        ServiceResult.onThrowableException(this, error)
    }

    override fun showAlertError(code: Int) {
        ServiceResult.onAlertError(this, code, dataManager)
    }

    /** The presenter hands over the CSRF token it stored; the screen does not show it. */
    override fun showMessage(message: String?) {
    }

    override fun showEmailError(error: String?) {
        // The argument is a dictionary key, not display text. showPasswordError and
        // showVerificationPrompt reuse this method with fixed keys, and a null key is replaced by
        // an empty one.
        tvLoginError.text = dataManager.getDict(error ?: "")
        tvLoginError.visibility = View.VISIBLE
    }

    override fun showPasswordError() {
        showEmailError("error_contact_admin")
    }

    override fun showToast(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun showVerificationPrompt() {
        showEmailError("enter_code_verify_account")
    }

    /** The privacy notice or the terms the account has not accepted yet. */
    override fun onAuthenticated(consent: ConsentContent?, jwt: String) {
        // The action picks the presenter call: declining the privacy notice logs out, while both
        // answers to the terms go to requestCheckTermsAccept with true or false. The callback's
        // second argument is ignored.
        ConsentDialog(this, dataManager, jwt, consent, { action, _ ->
            when (action) {
                ConsentDialog.ACTION_ACCEPT_PRIVACY_NOTICE -> presenter.requestCheckPrivacyNoticeAccept()
                ConsentDialog.ACTION_DECLINE_PRIVACY_NOTICE -> presenter.logout()
                ConsentDialog.ACTION_ACCEPT_TERMS_CONDITION -> presenter.requestCheckTermsAccept(true)
                ConsentDialog.ACTION_DECLINE_TERMS_CONDITION -> presenter.requestCheckTermsAccept(false)
            }
        }).show()
    }

    /** Logged in: the dictionary and the session are stored. */
    override fun showProfile(response: Profile) {
        // Finishing removes the login screen, so pressing back from the main screen does not
        // return here; the profile itself is not read.
        MainActivity.start(this, true)
        finish()
    }

    /**
     * A locked login (423). With a reset token the password must be changed first; without one the
     * account is locked and the user asks for an unlock.
     */
    override fun resetPassword(resetPasswordRequest: ResetPasswordRequest, baseUrl: String?) {
        // isNullOrEmpty sends both a missing and an empty token to the lock screen, and a null
        // baseUrl becomes an empty string in either branch.
        if (resetPasswordRequest.token.isNullOrEmpty()) {
            AccountLockActivity.start(this, baseUrl ?: "")
        } else {
            NewResetPasswordActivity.startWithRequest(this, resetPasswordRequest, baseUrl ?: "", 0)
        }
    }

    /**
     * These LoginView callbacks, down to showOnboarding, do nothing here, except
     * navigateToForgotPassword and navigateToRegister, which open their screens.
     */
    override fun showProgress() {}

    override fun hideProgress() {}

    override fun showLoginSuccess() {}

    override fun showLoginError() {}

    override fun clearFields() {}

    override fun togglePasswordVisibility() {}

    override fun navigateToOtp() {}

    override fun navigateToForgotPassword() = NewForgotPasswordActivity.start(this)

    override fun navigateToRegister() = RegisterActivity.start(this)

    override fun saveCredentials() {}

    override fun enableLoginButton() {}

    override fun disableLoginButton() {}

    override fun showSessionExpired() {}

    override fun showTerms() {}

    override fun showRegistrationSuccess() {}

    override fun showLoginForm() {}

    override fun dismissDialog() {}

    override fun hideKeyboard() {}

    override fun navigateToHelp() {}

    override fun showErrorBanner() {}

    override fun showForgotPassword() {}

    override fun showLoginFailure() {}

    override fun showOnboarding() {}
}
