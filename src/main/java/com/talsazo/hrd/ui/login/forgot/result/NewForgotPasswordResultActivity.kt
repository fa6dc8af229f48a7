/*
 * Shows the result step of the password-recovery flow. It either lets the user choose whether an
 * OTP goes to their email or their phone (type 1), or shows a contact-the-admin message (type 2).
 * Callers open it through Launcher.start, which packs the extras that readExtras unpacks. onCreate
 * then asks the presenter for config, theme, dictionary and images, and the overridden view
 * callbacks paint the screen. Next sends requestOtp with the chosen channel, and navigateToOtp
 * later opens the OTP screen with the matching email or phone.
 */
package com.talsazo.hrd.ui.login.forgot.result

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.PasswordDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.ForgotPassword
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.login.NewLoginActivity
import com.talsazo.hrd.ui.login.forgot.otp.NewForgotPasswordOTPActivity
import com.talsazo.hrd.util.NetworkChecker
import extensions.applyColor
import extensions.applyRadioButtonColor
import extensions.applyRadioButtonColorRes
import extensions.applyTextColor
import extensions.applyTextColorRes
import extensions.applyTint
import extensions.loadBackground
import forgotpassword.ForgotPasswordResultPresenter
import forgotpassword.ForgotPasswordResultView
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_new_forgot_password_result.*
import logging.Logger

/**
 * Acts both as the presenter's view and as a PasswordDialog listener, whose onContinue simply
 * closes this screen.
 */
class NewForgotPasswordResultActivity : BaseMvpActivity(), ForgotPasswordResultView,
    PasswordDialog.PasswordListener {

    @Inject
    lateinit var presenter: ForgotPasswordResultPresenter

    /**
     * Assigned only in applyTheme. Every label, background, render and click handler reads it, so
     * applyTheme must run before any of them or the lateinit access throws.
     */
    private lateinit var mDataManager: DataManager
    /**
     * Created in createProgressDialog. showLoading and hideLoading assume that call already
     * happened.
     */
    private lateinit var mDialogProgressCustom: ProgressDialog

    /**
     * Stays null when the extra is missing, and renderContent then hides both the email row and
     * the phone row.
     */
    private var forgotPassword: ForgotPassword? = null
    /**
     * Defaults to 1 only when there are no extras at all. If extras exist without EXTRAS_TYPE,
     * getInt gives 0 and renderContent matches neither branch.
     */
    private var type: Int = 1
    private var usernameOrEmail: String = ""

    companion object Launcher {

        /**
         * The extra keys written here must match the ones readExtras reads. forgotPassword is
         * stored as a Parcelable, so it may be null.
         */
        fun start(
            activity: Activity,
            usernameOrEmail: String,
            forgotPassword: ForgotPassword?,
            type: Int
        ) {
            val intent = Intent(activity, NewForgotPasswordResultActivity::class.java).apply {
                putExtra("EXTRAS_USERNAME_OR_EMAIL", usernameOrEmail)
                putExtra("EXTRAS_FORGOT_PASSWORD", forgotPassword)
                putExtra("EXTRAS_TYPE", type)
            }

            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_new_forgot_password_result

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView, or the lateinit presenter is unset.
        activityComponent.inject(this)
        presenter.attachView(this)

        // Extras are read before loadData so that type and forgotPassword are ready for whatever
        // rendering the presenter triggers.
        readExtras()
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun createProgressDialog() {
        mDialogProgressCustom = ProgressDialog(this)
    }

    override fun showError(error: Throwable) {
        // The same message is logged and shown as a toast before ServiceResult handles the
        // throwable.
        Logger.logError(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showServiceError(errorCode: Int) {
        // Passes the presenter's HMAC id along with the code so the alert can include it.
        ServiceResult.onAlertError(this, errorCode, presenter.getHmacID())
    }

    override fun showLoading() {
        mDialogProgressCustom.show()
    }

    override fun hideLoading() {
        mDialogProgressCustom.dismissIfShowing()
    }

    override fun loadData() {
        presenter.getForgotPasswordConfig()
        presenter.getTheme()
        presenter.getDict()
        presenter.getImages()
        presenter.getLogoAndTitle()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Home routes through onBackPressed so that RESULT_OK is set, yet it still returns the
            // superclass result.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Every exit path (toolbar home, back button, close icon) reaches here, so the caller
        // always receives RESULT_OK.
        this.setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onContinue() {
        finish()
    }

    override fun applyTheme(mDataManager: DataManager) {
        this.mDataManager = mDataManager

        this.tvTitle.applyTextColor(mDataManager.loginTextColor)
        this.tvSuggest.applyTextColor(mDataManager.loginTextColor)
        this.btnNext.applyColor(mDataManager.loginButtonColor)
        this.btnNext.applyTextColor(mDataManager.loginButtonTextColor)
        this.btnReturnToLogin.applyTextColor(mDataManager.loginTextColor)
        this.radioButtonEmail.applyRadioButtonColor(mDataManager.loginButtonColor)
        this.radioButtonPhone.applyRadioButtonColorRes(R.color.gray)
        this.tvEmailTitle.applyTextColorRes(R.color.gray)
        this.tvEmail.applyTextColor(mDataManager.loginTextColor)
        this.tvPhoneTitle.applyTextColorRes(R.color.gray)
        this.tvPhone.applyTextColor(mDataManager.loginTextColor)
        this.tvCredit.applyTextColor(mDataManager.loginTextColor)
        this.imgCredit.applyTint(mDataManager.loginTextColor)
    }

    override fun applyBackground() {
        this.layoutBG.loadBackground(mDataManager.loginBackground)
    }

    override fun bindClickListeners() {
        this.btnBack.setOnClickListener { onBackClick(it) }
        this.btnNext.setOnClickListener { onNextClick(it) }
        this.radioButtonEmail.setOnClickListener { onEmailSelected(it) }
        this.radioButtonPhone.setOnClickListener { onPhoneSelected(it) }
        this.btnReturnToLogin.setOnClickListener { onLoginLinkClick(it) }
        this.imgClose.setOnClickListener { onCloseClick(it) }
    }

    override fun updateLabels() {
        this.tvTitle.text = mDataManager.getDict("forgot_password")
        // The return-to-login link gets text and underline but is hidden here. In this file,
        // nothing makes it visible again.
        this.btnReturnToLogin.visibility = View.GONE
        this.btnReturnToLogin.text = mDataManager.getDict("return_login")
        this.btnReturnToLogin.paintFlags =
            this.btnReturnToLogin.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        this.btnNext.text = mDataManager.getDict("next")
        this.btnBack.text = mDataManager.getDict("back")
    }

    override fun renderContent() {
        // 1 shows the email/phone choice; 2 shows only the contact-admin text and hides the choice
        // block.
        when (type) {
            1 -> {
                this.tvTitle.text = mDataManager.getDict("forgot_password")
                this.tvSuggest.text =
                    mDataManager.getDict("forgot_password_choose_identify_suggest")
                this.llContent.visibility = View.VISIBLE

                // Email
                if (forgotPassword?.email != null) {
                    this.tvEmailTitle.text = mDataManager.getDict("email")
                    this.tvEmail.text = forgotPassword!!.email
                    this.llEmail.visibility = View.VISIBLE
                    this.radioButtonEmail.applyRadioButtonColor(mDataManager.loginButtonColor)
                    this.radioButtonEmail.isChecked = true
                    this.radioButtonPhone.applyRadioButtonColorRes(R.color.gray68)
                } else {
                    this.llEmail.visibility = View.GONE
                }

                // Phone
                if (forgotPassword?.phone != null) {
                    this.tvPhoneTitle.text = mDataManager.getDict("phone_number")
                    this.tvPhone.text = forgotPassword!!.phone
                    // With no email, phone gets the accent tint but is not checked, so Next does
                    // nothing until the user taps phone. For example, email=null, phone set: no
                    // radio is checked.
                    if (forgotPassword?.email == null) this.radioButtonPhone.applyRadioButtonColor(mDataManager.loginButtonColor)
                    this.llPhone.visibility = View.VISIBLE
                } else {
                    this.llPhone.visibility = View.GONE
                }
            }

            2 -> {
                this.tvTitle.text = mDataManager.getDict("contact_admin")
                this.tvSuggest.text =
                    mDataManager.getDict("forgot_password_contact_admin_suggest")
                this.llContent.visibility = View.GONE
            }
        }
    }

    override fun navigateToOtp(referenceId: String) {
        // Email takes priority if both are checked. If neither is, no screen opens. Channel codes
        // 1 and 2 match those sent in onNextClick.
        if (this.radioButtonEmail.isChecked) {
            // A null email or phone becomes "" instead of blocking navigation.
            val email: String = forgotPassword?.email ?: ""
            NewForgotPasswordOTPActivity.start(
                this, usernameOrEmail, email, referenceId, 1
            )
        } else if (this.radioButtonPhone.isChecked) {
            val phone: String = forgotPassword?.phone ?: ""
            NewForgotPasswordOTPActivity.start(
                this, usernameOrEmail, phone, referenceId, 2
            )
        }
    }

    fun readExtras() {
        val extras = this.intent.extras
        if (extras != null) {
            // Any of these can be absent. The username falls back to "".
            forgotPassword = extras.getParcelable("EXTRAS_FORGOT_PASSWORD")
            usernameOrEmail = extras.getString("EXTRAS_USERNAME_OR_EMAIL") ?: ""
            type = extras.getInt("EXTRAS_TYPE")
        }
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onNextClick(view: View) {
        // The request is sent only when the checker reports a connection. mDataManager is passed
        // in, so it too requires applyTheme first.
        val isConnected =
            NetworkChecker.checkNetworkConnected(this, true, mDataManager)
        if (isConnected) {
            // 1 asks for the OTP by email and 2 by phone. If no radio is checked, no request goes
            // out.
            if (this.radioButtonEmail.isChecked) {
                presenter.requestOtp(usernameOrEmail, 1)
            } else if (this.radioButtonPhone.isChecked) {
                presenter.requestOtp(usernameOrEmail, 2)
            }
        }
    }

    private fun onEmailSelected(view: View) {
        // Exclusivity is kept by hand, so both checked flags and both tints must be updated
        // together.
        this.radioButtonPhone.isChecked = false
        this.radioButtonEmail.isChecked = true

        this.radioButtonPhone.applyRadioButtonColorRes(R.color.gray)
        this.radioButtonEmail.applyRadioButtonColor(mDataManager.loginButtonColor)
    }

    private fun onPhoneSelected(view: View) {
        // Mirror of onEmailSelected: phone becomes the only checked button and takes the accent
        // tint.
        this.radioButtonEmail.isChecked = false
        this.radioButtonPhone.isChecked = true

        this.radioButtonEmail.applyRadioButtonColorRes(R.color.gray)
        this.radioButtonPhone.applyRadioButtonColor(mDataManager.loginButtonColor)
    }

    private fun onLoginLinkClick(view: View) {
        // Opens the login screen without finishing this one, so it stays in the back stack.
        NewLoginActivity.start(this)
    }

    private fun onCloseClick(view: View) {
        // Closing behaves exactly like back, including setting RESULT_OK.
        onBackPressed()
    }
}
