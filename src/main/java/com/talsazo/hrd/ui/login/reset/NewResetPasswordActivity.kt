/*
 * Runs a password-reset screen in one of two modes, chosen by an Int extra. In one mode a
 * parcelled ResetPasswordRequest is filled with the typed passwords and sent. In the other the
 * passwords are sent with an OTP and a reference id. The companion starters pack these extras, and
 * onCreate injects and attaches the presenter, reads the extras into fields, then makes a fixed
 * series of presenter calls. The overridden view methods style and label the screen, wire buttons,
 * eye icons and text watchers, and turn server error payloads into field borders, hint texts or a
 * banner, all through the DataManager that applyTheme stores.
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
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.CustomProgressDialog
import com.talsazo.hrd.custom.dialog.custom.ResetPasswordDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ResetPasswordRequest
import com.talsazo.hrd.data.model.response.error.ResetPasswordErrorResponse
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.login.NewLoginActivity
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.NetworkChecker
import extensions.applyBackground
import extensions.setBackgroundColor
import extensions.setBorder
import extensions.setBorderRes
import extensions.setHintColorRes
import extensions.setTextColor
import extensions.setTextColorRes
import extensions.setTint
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_new_reset_password.*
import logging.Logger
import app.resetpassword.ResetPasswordPresenter
import app.resetpassword.ResetPasswordView
/**
 * Besides the presenter's view contract it implements ResetPasswordDialog.ClickListener, and
 * passes itself as that listener to the dialog opened in showAlertDialog.
 */
class NewResetPasswordActivity : BaseMvpActivity(), ResetPasswordView, ResetPasswordDialog.ClickListener {

    @Inject
    lateinit var presenter: ResetPasswordPresenter

    /**
     * Set only inside applyTheme; the label, error, dialog and submit methods read it, so calling
     * them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager

    companion object {
        private const val EXTRAS_OTP = "EXTRAS_OTP"
        private const val EXTRAS_REFERNCE_ID = "EXTRAS_REFERNCE_ID"
        private const val EXTRAS_DETAIL = "EXTRAS_DETAIL"
        private const val EXTRAS_TYPE = "EXTRAS_TYPE"
        /**
         * Values for resetType; readIntentExtras falls back to 0 when EXTRAS_TYPE is missing, so
         * such an intent takes the RESET_PASSWORD branch.
         */
        private const val RESET_PASSWORD = 0
        private const val RESET_OTP = 1
        val EXTRAS_RESET_PASSWORD_REQUEST = "EXTRAS_RESET_PASSWORD_REQUEST"

        /**
         * Sends no OTP or reference id, so those fields stay empty strings in the started
         * activity.
         */
        fun startWithRequest(activity: Activity, mResetPasswordRequest: ResetPasswordRequest, detail: String, resetType: Int) {
            val intent = Intent(activity, NewResetPasswordActivity::class.java)
            intent.putExtra(EXTRAS_RESET_PASSWORD_REQUEST, mResetPasswordRequest)
            intent.putExtra(EXTRAS_DETAIL, detail)
            intent.putExtra(EXTRAS_TYPE, resetType)
            activity.startActivity(intent)
        }

        /**
         * Carries no ResetPasswordRequest, so resetPasswordRequest stays null and only the
         * RESET_OTP branch of submitReset can send a request.
         */
        fun startWithOtp(activity: Activity, otp: String, reference_id: String, detail: String, resetType: Int) {
            val intent = Intent(activity, NewResetPasswordActivity::class.java)
            intent.putExtra(EXTRAS_OTP, otp)
            intent.putExtra(EXTRAS_REFERNCE_ID, reference_id)
            intent.putExtra(EXTRAS_DETAIL, detail)
            intent.putExtra(EXTRAS_TYPE, resetType)
            activity.startActivity(intent)
        }

    }

    private var resetType = RESET_PASSWORD
    /**
     * Each flag records the last toggled state of its field and is flipped on every toggle call;
     * both start true.
     */
    private var newPasswordHidden = true
    private var confirmPasswordHidden = true
    // Last message the server returned for the new password field
    private var newPasswordError = ""
    /**
     * Null unless the activity was started through startWithRequest.
     */
    private var resetPasswordRequest: ResetPasswordRequest? = null
    private var detail = ""
    private var otp = ""
    private var referenceId = ""

    override fun getLayoutId(): Int = R.layout.activity_new_reset_password

    /**
     * Created in initProgressDialog; showProgress or hideProgress before that throws on the
     * uninitialized property.
     */
    private lateinit var mDialogProgressCustom: CustomProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(this)
        // Extras are read after the presenter is attached and before the presenter calls in
        // initPresenterState.
        readIntentExtras()
        initPresenterState()
    }

    /**
     * Makes eleven presenter calls in a fixed order; what each one does is decided in
     * ResetPasswordPresenter.
     */
    fun initPresenterState() {

        with(presenter) {
            showLoginScreen()
            showNetworkError()
            hideResetProgress()
            showPasswordRules()
            showInvalidToken()
            showTokenExpired()
            showFailureMessage()
            showPasswordHint()
            showEmptyInput()
            showPasswordMismatch()
            showResetSuccess()
        }
    }

    /**
     * Stores the DataManager before anything else, since later methods depend on the field; the
     * banner gets a fixed colour, titles and links follow loginTextColor, input text stays black
     * and eye icons gray.
     */
    override fun applyTheme(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        layoutError.setBackgroundColor("#F9320C")
        imgReset.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN)
        tvError.setTextColorRes(R.color.white)
        tvResetPasswordTitle.setTextColor(mDataManager.loginTextColor)
        tvResetPasswordSuggest.setTextColor(mDataManager.loginTextColor)
        tilNewPassword.setTextColor(mDataManager.loginTextColor)
        tilConfirmPassword.setTextColor(mDataManager.loginTextColor)
        edtNewPassword.setTextColorRes(R.color.black)
        edtNewPassword.setHintColorRes(R.color.black)
        edtConfirmPassword.setTextColorRes(R.color.black)
        edtConfirmPassword.setHintColorRes(R.color.black)
        imgNewPassword.setColorFilter(ContextCompat.getColor(this, R.color.gray), PorterDuff.Mode.SRC_IN)
        imgConfirmPassword.setColorFilter(ContextCompat.getColor(this, R.color.gray), PorterDuff.Mode.SRC_IN)
        btnResetPassword.setBackgroundColor(mDataManager.loginButtonColor)
        btnResetPassword.setTextColor(mDataManager.loginButtonTextColor)
        btnReturnToLogin.setTextColor(mDataManager.loginTextColor)
        tvCredit.setTextColor(mDataManager.loginTextColor)
        imgCredit.setTint(mDataManager.loginTextColor)

    }

    override fun applyBackground() {
        layoutBG.applyBackground(mDataManager.loginBackground)
    }

    override fun showLabels() {
        tvResetPasswordSuggest.text = mDataManager.getDict("error_account_force_reset_password")
        // The expired-password detail hides the return link, and the matching check further down
        // makes it visible for any other detail, so both states are set explicitly.
        if (detail == "error_account_password_expired") {
            btnReturnToLogin.visibility = View.GONE
        }
        tvResetPasswordTitle.text = mDataManager.getDict("reset_password")
        tilNewPassword.text = mDataManager.getDict("new_password")
        tilConfirmPassword.text = mDataManager.getDict("confirm_password")
        edtNewPassword.hint = mDataManager.getDict("new_password")
        edtConfirmPassword.hint = mDataManager.getDict("confirm_password")
        btnResetPassword.text = mDataManager.getDict("reset_password")
        if (detail != "error_account_password_expired") btnReturnToLogin.visibility = View.VISIBLE
        btnReturnToLogin.text = mDataManager.getDict("return_login")
        // OR keeps the paint flags already on the button and adds underline on top.
        btnReturnToLogin.paintFlags = Paint.UNDERLINE_TEXT_FLAG or btnReturnToLogin.paintFlags

    }

    override fun showAlertDialog() {
        val resetPasswordDialog = ResetPasswordDialog(this, mDataManager)
        resetPasswordDialog.show(ResetPasswordDialog.defaultType, null, this)
    }

    override fun bindBackButton() {
        ivBack.setOnClickListener { onBackPressed() }
    }

    override fun initProgressDialog() {
        mDialogProgressCustom = CustomProgressDialog(this)
    }

    override fun hideProgress() {
        mDialogProgressCustom.dismissIfShowing()
    }

    override fun showProgress() {
        mDialogProgressCustom.show()
    }

    override fun onNoOp() {
    }

    override fun bindResetButton() {
        // Errors from the previous attempt are cleared first, so only those from this submit
        // remain visible.
        btnResetPassword.setOnClickListener {
            clearErrors()
            submitReset()
        }
    }

    /**
     * Each call flips newPasswordHidden and swaps both the transformation method and the eye icon
     * together; a null transformation shows the text as typed.
     */
    override fun toggleNewPasswordVisibility() {
        if (newPasswordHidden) {
            edtNewPassword.transformationMethod = PasswordTransformationMethod()
            imgNewPassword.setImageResource(R.drawable.ic_new_eye_open)
            newPasswordHidden = false
        }
        else {
            edtNewPassword.transformationMethod = null
            imgNewPassword.setImageResource(R.drawable.ic_new_eye_close)
            newPasswordHidden = true
        }
    }

    /**
     * Same flip as for the new password, using the confirm field's own flag and icon.
     */
    override fun toggleConfirmPasswordVisibility() {
        if (confirmPasswordHidden) {
            edtConfirmPassword.transformationMethod = PasswordTransformationMethod()
            imgConfirmPassword.setImageResource(R.drawable.ic_new_eye_open)
            confirmPasswordHidden = false
        }
        else {
            edtConfirmPassword.transformationMethod = null
            imgConfirmPassword.setImageResource(R.drawable.ic_new_eye_close)
            confirmPasswordHidden = true
        }
    }

    /**
     * A tap on the eye icon is forwarded to the presenter rather than handled here.
     */
    override fun bindNewPasswordEyeToggle() {
        imgNewPassword.setOnClickListener {
            presenter.showPasswordMismatch()
        }
    }

    override fun bindConfirmEyeToggle() {
        imgConfirmPassword.setOnClickListener {
            presenter.showResetSuccess()
        }
    }

    override fun showServiceError(i: Int) {
        // Passes the presenter's DataManager, not the activity field, along with the service error
        // code.
        ServiceResult.onAlertError(this, i, presenter.dataManager)
    }

    override fun showThrowableError(error: Throwable) {
        // message.toString() yields the text "null" when the throwable has no message, so the log
        // and toast never receive a null.
        Logger.error(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showResetPasswordErrors(mResetPasswordErrorResponse: ResetPasswordErrorResponse) {
        Logger.debug("mResetPasswordErro" + mResetPasswordErrorResponse.new_password)
        // Only the last message in the server's new_password list is kept, e.g. ["a", "length"]
        // gives "length"; a null list gives "".
        newPasswordError = if (mResetPasswordErrorResponse.new_password != null) {
            mResetPasswordErrorResponse.new_password[mResetPasswordErrorResponse.new_password.size - 1]
        } else {
            ""
        }
        // A blank-field message or no message is handled as missing input by marking empty fields
        // locally; if both fields hold text, neither branch below fires and nothing is shown.
        if(newPasswordError == "This field may not be blank." || newPasswordError == "")
        {
            // Both fields empty: mark both and stop
            if(edtNewPassword.text.isNullOrEmpty() && edtConfirmPassword.text.isNullOrEmpty())
            {
                frameConfirmPassword.setBorder(2, mDataManager.progressCanceledColor)
                tvFillConfirmPassword.visibility = View.VISIBLE
                tvFillConfirmPassword.text = mDataManager.getDict("required_confirm_password")
                tvFillConfirmPassword.setTextColor(mDataManager.progressCanceledColor)
                frameNewPassword.setBorder(2, mDataManager.progressCanceledColor)
                tvFillNewPassword.visibility = View.VISIBLE
                tvFillNewPassword.text = mDataManager.getDict("required_new_password")
                tvFillNewPassword.setTextColor(mDataManager.progressCanceledColor)
                return
            }
            // Both-empty has already returned, so when this branch runs the confirm field holds
            // text and only the new password field is marked.
            if(edtNewPassword.text!!.isEmpty())
            {
                frameNewPassword.setBorder(2, mDataManager.progressCanceledColor)
                tvFillNewPassword.visibility = View.VISIBLE
                tvFillNewPassword.text = mDataManager.getDict("required_new_password")
                tvFillNewPassword.setTextColor(mDataManager.progressCanceledColor)
            }
            else if(edtConfirmPassword.text.isNullOrEmpty())
            {
                frameConfirmPassword.setBorder(2, mDataManager.progressCanceledColor)
                tvFillConfirmPassword.visibility = View.VISIBLE
                tvFillConfirmPassword.text = mDataManager.getDict("required_confirm_password")
                tvFillConfirmPassword.setTextColor(mDataManager.progressCanceledColor)
            }
        }
        else
        {
            layoutError.visibility = View.VISIBLE
            // Any other message is used directly as a dictionary key for the banner text, except
            // "length", which maps to the password_length key.
            if(newPasswordError != "length") tvError.text = mDataManager.getDict(newPasswordError) else tvError.text = mDataManager.getDict("password_length")
        }

    }

    override fun onBackPressed() {
        // The result is set before super so it is already attached when the activity finishes.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onReturnClicked() {
        // In OTP mode the login screen is opened explicitly; otherwise the activity only finishes
        // and returns to whatever started it.
        if (resetType == RESET_OTP) {
            NewLoginActivity.startLogin(this)
        } else {
            finish()
        }
    }

    override fun bindReturnToLoginButton() {
        // This link finishes the activity whatever the resetType, unlike onReturnClicked.
        btnReturnToLogin.setOnClickListener {
            finish()
        }
    }

    override fun addNewPasswordWatcher() {
        edtNewPassword.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // Every edit of the new password calls presenter.showServerError once the text has
                // changed; the other two callbacks do nothing.
                presenter.showServerError()
            }
        })
    }

    override fun addConfirmPasswordWatcher() {
        edtConfirmPassword.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // The confirm field reports edits the same way, so a change in either field leads
                // to the same presenter call.
                presenter.showServerError()
            }
        })
    }

    /**
     * Resets both frames to a 2-wide gray border and hides the banner and both field hints,
     * undoing what showResetPasswordErrors sets.
     */
    fun clearErrors()
    {
        frameNewPassword.setBorderRes(2, R.color.gray)
        frameConfirmPassword.setBorderRes(2, R.color.gray)
        edtNewPassword.setTextColor(mDataManager.loginTextColor)
        edtNewPassword.setTextColor(mDataManager.loginTextColor)
        layoutError.visibility = View.GONE
        tvFillConfirmPassword.visibility = View.GONE
        tvFillNewPassword.visibility = View.GONE

    }

    fun submitReset() {
        KeyboardUtil.setupKeyboardHiding(this, layoutBG)

        when (resetType) {
            RESET_PASSWORD -> {
                // The typed texts are written into the parcelled request before sending; the null
                // checks skip the copy when no request was passed in.
                if (resetPasswordRequest != null) {
                    resetPasswordRequest?.new_password = edtNewPassword.text.toString()
                }
                if (resetPasswordRequest != null) {
                    resetPasswordRequest?.confirm_password = edtConfirmPassword.text.toString()
                }
                // The request is sent only when NetworkChecker reports a connection; otherwise
                // this branch sends nothing.
                if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
                    presenter.resetPassword(resetPasswordRequest!!)
                }
            }
            RESET_OTP -> {
                if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
                    // OTP mode sends the raw field texts with the otp and referenceId from the
                    // intent, which are empty strings when the extras were absent.
                    presenter.resetPasswordWithOtp(
                        edtNewPassword.text.toString(),
                        edtConfirmPassword.text.toString(),
                        otp,
                        referenceId
                    )
                }
            }
        }
    }

    fun readIntentExtras() {
        val extras = intent.extras
        if (extras != null) {
            // Missing string extras become empty strings and a missing type becomes 0; with no
            // extras bundle at all, every field keeps its initial value.
            resetPasswordRequest = extras.getParcelable(EXTRAS_RESET_PASSWORD_REQUEST)
            detail = extras.getString(EXTRAS_DETAIL) ?: ""
            otp = extras.getString(EXTRAS_OTP) ?: ""
            referenceId = extras.getString(EXTRAS_REFERNCE_ID) ?: ""
            resetType = extras.getInt(EXTRAS_TYPE)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Toolbar home goes through onBackPressed so it sets the same result; super still runs and
        // its value is returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches after super so the presenter no longer holds a reference to this destroyed
        // view.
        presenter.detachView()
    }


}
