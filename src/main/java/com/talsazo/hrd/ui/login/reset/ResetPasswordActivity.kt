/*
 * Drives a password reset screen. It reads either a reset request or an OTP with a reference id
 * from the launching intent, styles and localizes the form from DataManager, and passes
 * submissions to the injected ResetPasswordPresenter. The activity is both the presenter's view
 * and the PasswordDialog listener, so the presenter calls back into it for progress, errors and
 * dialogs, and the dialog's onContinue ends the flow. The mode read from the intent picks the
 * path: mode 0 validates locally and then sends the filled request, while mode 1 sends the raw
 * fields with the OTP. applyLoginTheme must run before any method that reads dataManager.
 */
package com.talsazo.hrd.ui.login.reset

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.core.content.ContextCompat
import app.resetpassword.ResetPasswordPresenter
import app.resetpassword.ResetPasswordView
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.PasswordDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ResetPasswordRequest
import com.talsazo.hrd.data.model.response.error.ResetPasswordErrorResponse
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.login.LoginActivity
import com.talsazo.hrd.util.CredentialValidator
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.NetworkChecker
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_reset_password.*
import extensions.ImageLoader
import extensions.ViewStyler
import logging.Logger

@Suppress("DEPRECATION")
class ResetPasswordActivity : BaseMvpActivity(), ResetPasswordView, PasswordDialog.PasswordListener {

    //region variables
    companion object {
        /**
         * Intent extra keys shared by both starters and readIntentExtras; if a key is spelled
         * differently on either side, that field keeps its default.
         */
        private const val EXTRA_RESET_PASSWORD_REQUEST = "EXTRAS_RESET_PASSWORD_REQUEST"
        private const val EXTRA_DETAIL = "EXTRAS_DETAIL"
        private const val EXTRA_OTP = "EXTRAS_OTP"
        private const val EXTRA_TYPE = "EXTRAS_TYPE"
        private const val EXTRA_REFERNCE_ID = "EXTRAS_REFERNCE_ID"

        /**
         * Starts the screen with a request to fill in; type becomes mode, and only mode 0 fills
         * and sends this request.
         */
        fun startWithRequest(activity: Activity, request: ResetPasswordRequest, detail: String, type: Int) {
            val intent = Intent(activity, ResetPasswordActivity::class.java)
                .putExtra(getResetPasswordRequestExtraKey(), request)
                .putExtra(EXTRA_DETAIL, detail)
                .putExtra(EXTRA_TYPE, type)
            activity.startActivity(intent)
        }

        /**
         * Starts the screen without a request; type becomes mode, only mode 1 uses otp and
         * refrenceId, and in mode 0 resetRequest would stay null.
         */
        fun startWithOtp(activity: Activity, otp: String, refrenceId: String, detail: String, type: Int) {
            val intent = Intent(activity, ResetPasswordActivity::class.java)
                .putExtra(EXTRA_OTP, otp)
                .putExtra(EXTRA_REFERNCE_ID, refrenceId)
                .putExtra(EXTRA_DETAIL, detail)
                .putExtra(EXTRA_TYPE, type)
            activity.startActivity(intent)
        }

        /**
         * Exposes the request's extra key so code outside this class can put or read the same
         * parcelable.
         */
        fun getResetPasswordRequestExtraKey(): String {
            return EXTRA_RESET_PASSWORD_REQUEST
        }
    }

    /**
     * Field-injected in onCreate; it must not be used before activityComponent.inject runs.
     */
    @Inject
    lateinit var presenter: ResetPasswordPresenter
    /**
     * Set only in applyLoginTheme; setLocalizedTexts, setLoginBackground, validation and
     * submission read it, and each throws UninitializedPropertyAccessException if that has not run
     * yet.
     */
    private lateinit var dataManager: DataManager

    /**
     * Null in mode 1 or when the intent carries no request.
     */
    private var resetRequest: ResetPasswordRequest? = null
    /**
     * Created in createProgressDialog; showProgress and hideProgress use it.
     */
    private lateinit var progressDialog: ProgressDialog
    /**
     * Both fields start unmasked, so the first toggle masks them (alpha 0.5, the open eye) and the second shows
     * them again (the slashed eye).
     */
    private var newPasswordVisible = true
    /**
     * Message key of the last server error; showResetError looks it up in the dictionary.
     */
    private var newPasswordError = ""
    /**
     * A dictionary key for the suggestion text, not the text itself.
     */
    private var detail = ""
    private var otp = ""
    private var refrenceId = ""
    private var confirmPasswordVisible = true
    // 0: reset with the passed request, 1: reset with an OTP and reference id
    private var mode = 0

    //endregion

    override fun getLayoutId(): Int {
        return R.layout.activity_reset_password
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to come before attachView, because presenter stays uninitialized until
        // then.
        activityComponent.inject(this)
        presenter.attachView(this)

        // Extras are read before the presenter calls start, so any callback from those calls sees
        // the launch values of mode, otp and detail.
        readIntentExtras()
        initPresenterData()
    }

    fun initPresenterData() {
        //initiate presenter data
        presenter.showLoginScreen()
        presenter.showNetworkError()
        presenter.hideResetProgress()
        presenter.showLoadingIndicator()
        presenter.showInvalidToken()
        presenter.showTokenExpired()
        presenter.showFailureMessage()
        presenter.showPasswordHint()
        presenter.showEmptyInput()
        presenter.showSuccessMessage()
        presenter.showPasswordMismatch()
        presenter.showResetSuccess()
    }

    fun readIntentExtras() {
        // With no extras, every field keeps its default, which leaves mode at 0 and resetRequest
        // null; getInt also returns 0 when EXTRA_TYPE is missing.
        intent.extras?.let {
            resetRequest = it.getParcelable(EXTRA_RESET_PASSWORD_REQUEST)
            detail = it.getString(EXTRA_DETAIL, "")
            otp = it.getString(EXTRA_OTP, "")
            refrenceId = it.getString(EXTRA_REFERNCE_ID, "")
            mode = it.getInt(EXTRA_TYPE)
        }
    }

    override fun createProgressDialog() {
        progressDialog = ProgressDialog(this)
    }

    override fun applyLoginTheme(dataManager: DataManager) {
        this.dataManager = dataManager

        // Apply tint color to the password layout
        ViewStyler.setTintColor(layoutPassword, dataManager.loginTextColor)

        // Tint error icon with the error color
        ivError.setColorFilter(
            ContextCompat.getColor(this, R.color.status_error),
            PorterDuff.Mode.SRC_IN
        )

        // Apply text color using ViewStyler
        ViewStyler.setTextColor(tvResetPasswordTitle, dataManager.loginTextColor)
        ViewStyler.setTextColor(tvResetPasswordSuggest, dataManager.loginTextColor)
        ViewStyler.setTextColor(edtNewPassword, dataManager.loginTextColor)
        ViewStyler.setTintColor(edtNewPassword, dataManager.loginTextColor)
        ViewStyler.setTextColor(edtConfirmPassword, dataManager.loginTextColor)
        ViewStyler.setTintColor(edtConfirmPassword, dataManager.loginTextColor)

        // Tint password visibility icons to gray
        ivNewPasswordToggle.setColorFilter(ContextCompat.getColor(this, R.color.gray68), PorterDuff.Mode.SRC_IN)
        ivConfirmPasswordToggle.setColorFilter(ContextCompat.getColor(this, R.color.gray68), PorterDuff.Mode.SRC_IN)

        // Apply button color using ViewStyler
        ViewStyler.setTintColor(btnResetPassword, dataManager.loginButtonColor)
        ViewStyler.setTextColor(btnResetPassword, dataManager.loginButtonTextColor)

        // Apply text color using ViewStyler for the "Return to login" button
        ViewStyler.setTextColor(btnReturnToLogin, dataManager.loginTextColor)
    }

    override fun setLocalizedTexts() {
        tvResetPasswordSuggest.text = dataManager.getDict(detail)
        // For this key the return link is hidden, so the user cannot leave through it.
        if(detail == "error_account_password_expired"){
            btnReturnToLogin.visibility = View.GONE
        }

        // Set title, hints, button texts, and paint flags
        tvResetPasswordTitle.text = dataManager.getDict("reset_password")
        edtNewPassword.hint = dataManager.getDict("new_password")
        edtConfirmPassword.hint = dataManager.getDict("confirm_password")
        btnResetPassword.text = dataManager.getDict("reset_password")
        btnReturnToLogin.text = dataManager.getDict("return_login")
        // ORs in the underline flag so the paint flags already set stay set.
        btnReturnToLogin.paintFlags = btnReturnToLogin.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun setLoginBackground() {
        ImageLoader.loadBackground(layoutBG, dataManager.loginBackground)
    }

    override fun showProgress() {
        progressDialog.dismissIfShowing()
    }

    override fun hideProgress() {
        progressDialog.show()
    }

    // The presenter's loading calls: this screen shows its dialog in hideProgress and closes it in showProgress.
    override fun showLoading() = hideProgress()

    override fun hideLoading() = showProgress()

    /**
     * Shows the last message of new_password: for ["a","b","c"], index size - 1 = 2 gives "c". A
     * null list throws from !!, and an empty list asks for index -1 and throws too.
     */
    override fun showResetError(errorResponse: ResetPasswordErrorResponse) {
        layoutError.visibility = View.VISIBLE
        newPasswordError = errorResponse.new_password!![errorResponse.new_password.size - 1]
        tvError.text = dataManager.getDict(newPasswordError)
    }

    override fun showNotImplemented() {
        TODO("not implemented")
    }

    /**
     * Blank text counts as empty: "   " trims to "" and keeps the button disabled.
     */
    override fun updateResetButtonState() {
        btnResetPassword.isEnabled = edtNewPassword.text.toString().trim().isNotEmpty() &&
                edtConfirmPassword.text.toString().trim().isNotEmpty()
    }

    override fun setNewPasswordToggleListener() {
        ivNewPasswordToggle.setOnClickListener { onNewPasswordVisibilityClick(it) }
    }

    override fun setConfirmToggleListener() {
        ivConfirmPasswordToggle.setOnClickListener { onConfirmPasswordVisibilityClick(it) }
    }

    override fun setReturnLoginListener() {
        btnReturnToLogin.setOnClickListener { onReturnLoginClick(it) }
    }

    override fun setResetButtonListener() {
        btnResetPassword.setOnClickListener { onResetClick(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Called back by PasswordDialog. Mode 1 launches LoginActivity through its deep-link launcher;
     * any other mode finishes and returns to the screen below.
     */
    override fun onContinue() {
        if(mode == 1){
            LoginActivity.launcher.launchWithDeepLink(this)
        }else{
            finish()
        }
    }

    override fun addNewPasswordWatcher() {
        edtNewPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                presenter.showServerError()
            }
        })
    }

    override fun addConfirmPasswordWatcher() {
        edtConfirmPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                presenter.showServerError()
            }
        })
    }

    /**
     * Switches between masked and plain text; a null transformation method shows the raw
     * characters, and alpha 0.5 dims the icon while the text is masked.
     */
    override fun toggleNewPasswordVisibility() {
        if (newPasswordVisible) {
            // Mask the password
            edtNewPassword.transformationMethod =
                PasswordTransformationMethod()
            ivNewPasswordToggle.alpha = 0.5f
            ivNewPasswordToggle.setImageResource(R.drawable.ic_new_eye_open)
            newPasswordVisible = false
        } else {
            // Show the password as plain text
            edtNewPassword.transformationMethod = null
            ivNewPasswordToggle.alpha = 1.0f
            ivNewPasswordToggle.setImageResource(R.drawable.ic_new_eye_close)
            newPasswordVisible = true
        }
    }

    /**
     * Same switch as toggleNewPasswordVisibility, applied to the confirm field and its own flag.
     */
    override fun toggleConfirmPasswordVisibility() {
        if (confirmPasswordVisible) {
            edtConfirmPassword.transformationMethod =
                PasswordTransformationMethod()
            ivConfirmPasswordToggle.alpha = 0.5f
            ivConfirmPasswordToggle.setImageResource(R.drawable.ic_new_eye_open)
            confirmPasswordVisible = false
        } else {
            edtConfirmPassword.transformationMethod = null
            ivConfirmPasswordToggle.alpha = 1.0f
            ivConfirmPasswordToggle.setImageResource(R.drawable.ic_new_eye_close)
            confirmPasswordVisible = true
        }
    }

    private fun onNewPasswordVisibilityClick(view: View) {
        presenter.showPasswordMismatch()
    }

    private fun onConfirmPasswordVisibilityClick(view: View) {
        presenter.showResetSuccess()
    }

    /**
     * Only finishes, so whatever started this screen shows again.
     */
    private fun onReturnLoginClick(view: View) {
        finish()
    }

    /**
     * Mode 0 checks the input first; any other mode goes straight to submitReset, which acts only
     * for mode 1.
     */
    private fun onResetClick(view: View) {
        if(mode == 0){
            validateInput()
        }else{
            submitReset()
        }
    }

    /**
     * Does nothing when either field is blank after trimming. Otherwise the validator's verdict on
     * the new password comes first, then the equality check. Each failure shows its message and
     * stops, and only a full pass hides the error row and submits.
     */
    private fun validateInput() {
        val newPassword = edtNewPassword.text.toString()
        val confirmPassword = edtConfirmPassword.text.toString()

        if (newPassword.trim().isNotEmpty() && confirmPassword.trim().isNotEmpty()) {
            // Returns a pair: first tells whether the password passes, second holds the message to
            // show.
            val reenPasswordValidation = CredentialValidator.validate(dataManager, newPassword, true)
            if (!reenPasswordValidation.first) {
                layoutError.visibility = View.VISIBLE
                tvError.text = reenPasswordValidation.second
                return
            }
            // Compares the untrimmed text, so "abc " and "abc" count as different.
            if(newPassword != confirmPassword){
                layoutError.visibility = View.VISIBLE
                tvError.text = dataManager.getDict("password_not_match")
                return
            }
            layoutError.visibility = View.GONE
            submitReset()
        }
    }


    fun submitReset(){
        KeyboardUtil.hideKeyboard(this, layoutBG)
        // Modes other than 0 and 1 match neither branch and send nothing.
        when(mode){
            0 -> {
                // The safe calls write nothing when the request is null, but the !! below then
                // throws once the network check passes.
                resetRequest?.new_password = edtNewPassword.text.toString()
                resetRequest?.confirm_password = edtConfirmPassword.text.toString()
                // The request is sent only when NetworkChecker reports a connection; it receives
                // true and dataManager along with this activity.
                if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
                    presenter.resetPassword(resetRequest!!)
                }
            }
            1 -> {
                if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
                    presenter.resetPasswordWithOtp(edtNewPassword.text.toString(), edtConfirmPassword.text.toString(), otp, refrenceId)
                }
            }
        }
    }

    override fun showAlertError(code: Int) {
        // Uses the presenter's dataManager, not this activity's field.
        ServiceResult.onAlertError(this, code, presenter.dataManager)
    }

    /**
     * message is nullable, so toString() gives the text "null" when it is absent; that same text
     * is logged and toasted before ServiceResult handles the error.
     */
    override fun showThrowableError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /** The reset's success: the completed step, whose button returns to login. */
    override fun showAlertDialog() {
        PasswordDialog(this, dataManager).show(PasswordDialog.getCompletedStep(), null, this)
    }

    /**
     * Opens the email check step with no extra argument and with this activity as its listener.
     */
    override fun showConfirmDialog() {
        PasswordDialog(this, dataManager).show(
            PasswordDialog.getEmailCheckStep(),
            null,
            this
        )
    }
}
