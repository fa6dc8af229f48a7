/*
 * Shows the result of a forgot-password lookup. start packs the account name, the ForgotPassword
 * record and a type into the Intent. onCreate injects the presenter, attaches this view, reads
 * those extras and runs the setup steps through the presenter. Type 1 lets the user pick email or
 * phone, and Next asks the presenter for a code on that channel, while navigateToOtp opens the OTP
 * screen for whichever channel is checked. Type 2 only shows a contact-admin message. Texts and
 * colours come from mDataManager.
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
import com.talsazo.hrd.custom.dialog.custom.DialogProgressCustom
import com.talsazo.hrd.custom.dialog.custom.PasswordDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.ForgotPassword
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.login.LoginActivity
import com.talsazo.hrd.ui.login.forgot.otp.ForgotPasswordOTPActivity
import com.talsazo.hrd.util.NetworkChecker
import extensions.applyBackgroundColor
import extensions.applyButtonTint
import extensions.applyButtonTintRes
import extensions.applyTextColor
import extensions.loadBackground
import forgotpassword.ForgotPasswordResultPresenter
import forgotpassword.ForgotPasswordResultView
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_forgot_password_result.*
import timber.log.Timber

class ForgotPasswordResultActivity : BaseMvpActivity(), ForgotPasswordResultView,
        PasswordDialog.PasswordListener {

    /**
     * Created in createProgressDialog, which must run before showProgress or hideProgress is
     * called.
     */
    private lateinit var mDialogProgressCustom: DialogProgressCustom

    @Inject
    lateinit var presenter: ForgotPasswordResultPresenter
    /**
     * Assigned only in applyDataManager; any method reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager

    private var forgotPassword: ForgotPassword? = null
    private var usernameOrEmail = ""
    /**
     * Stays 1 when the Intent has no extras. When extras exist but EXTRAS_TYPE is missing, getInt
     * returns 0, which matches no branch of setupViewsByType.
     */
    private var type = 1

    override fun getLayoutId(): Int
         = R.layout.activity_forgot_password_result

    override fun showProgress() {
        mDialogProgressCustom.show()
    }

    override fun hideProgress() {
        mDialogProgressCustom.dismissIfShowing()
    }

    override fun setupViewsByType() {
        when (type) {
            // Choose where the OTP is sent
            1 -> {
                tvSuggest.setText(mDataManager.getDict("forgot_password_choose_identify_suggest"))

                llContent.setVisibility(View.VISIBLE)

                // Email, when present, is checked by default. If only a phone exists, neither
                // radio button starts checked, so Next and navigateToOtp do nothing until the user
                // taps one.
                if (forgotPassword?.email != null) {
                    tvEmailTitle.setText(mDataManager.getDict("email"))
                    applyTextColor(tvEmailTitle, mDataManager.getLoginTextColor())

                    tvEmail.setText(forgotPassword!!.email)
                    applyTextColor(tvEmail, mDataManager.getLoginTextColor())

                    llEmail.setVisibility(View.VISIBLE)

                    radioButtonEmail.setChecked(true)
                } else {
                    llEmail.setVisibility(View.GONE)
                }
                if (forgotPassword?.phone != null) {
                    tvPhoneTitle.setText(mDataManager.getDict("phone"))
                    applyTextColor(tvPhoneTitle, mDataManager.getLoginTextColor())

                    tvPhone.setText(forgotPassword!!.phone)
                    applyTextColor(tvPhone, mDataManager.getLoginTextColor())

                    llPhone.setVisibility(View.VISIBLE)
                } else {
                    llPhone.setVisibility(View.GONE)
                }
            }
            // Contact the admin
            2 -> {
                tvTitle.setText(mDataManager.getDict("contact_admin"))
                tvSuggest.setText(mDataManager.getDict("forgot_password_contact_admin_suggest"))
                llContent.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Finishing returns to the previous screen on the back stack.
     */
    override fun onContinue() {
        finish()
    }

    override fun navigateToOtp(referenceId: String) {
        when {
            // Channel codes are 1 for email and 2 for phone, the same ones Next sends. A missing
            // address becomes an empty string, and when nothing is checked no screen opens.
            radioButtonEmail.isChecked() -> {
                val email = forgotPassword?.email ?: ""
                ForgotPasswordOTPActivity.start(this, usernameOrEmail, email, referenceId, 1)
            }
            radioButtonPhone.isChecked() -> {
                val phone = forgotPassword?.phone ?: ""
                ForgotPasswordOTPActivity.start(this, usernameOrEmail, phone, referenceId, 2)
            }
        }
    }

    /**
     * setupTexts, setBackground, setupViewsByType and the click listeners all read mDataManager,
     * which only applyDataManager assigns, so the theme step has to come first.
     */
    fun updateViews() {
        presenter.applyTheme()
        presenter.setupTexts()
        presenter.createProgressDialog()
        presenter.showBackground()
        presenter.setupViewsByType()
        presenter.setupClickListeners()
    }

    fun readIntentExtras() {
        // The keys must match the ones written in start; with no extras at all, the field defaults
        // stay.
        intent.extras?.let {
            forgotPassword = it.getParcelable<ForgotPassword>("EXTRAS_FORGOT_PASSWORD")
            usernameOrEmail = it.getString("EXTRAS_USERNAME_OR_EMAIL") ?: ""
            type = it.getInt("EXTRAS_TYPE")
        }
    }

    override fun applyDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager

        applyTextColor(tvTitle, mDataManager.getLoginTextColor())
        applyTextColor(tvSuggest, mDataManager.getLoginTextColor())

        applyBackgroundColor(btnNext, mDataManager.getLoginButtonColor())
        applyTextColor(btnNext, mDataManager.getLoginButtonTextColor())

        applyTextColor(btnReturnToLogin, mDataManager.getLoginTextColor())

        // The initial tints match the default selection of email.
        applyButtonTint(radioButtonEmail, mDataManager.getLoginButtonColor())
        applyButtonTintRes(radioButtonPhone, R.color.gray)
    }

    override fun setupClickListeners() {
        btnBack.setOnClickListener {
            onBackPressed()
        }
        btnNext.setOnClickListener {
            // Nothing is sent when the network check fails.
            if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
                // 1 = email, 2 = phone
                when {
                    radioButtonEmail.isChecked() -> presenter.requestForgotPassword(usernameOrEmail, 1)
                    radioButtonPhone.isChecked() -> presenter.requestForgotPassword(usernameOrEmail, 2)
                }
            }
        }
        // The two buttons are toggled by hand, so exactly one is checked after any tap, and the
        // tints follow the selection.
        radioButtonEmail.setOnClickListener {
            radioButtonPhone.setChecked(false)
            radioButtonEmail.setChecked(true)

            applyButtonTint(radioButtonEmail, mDataManager.loginButtonColor)
            applyButtonTintRes(radioButtonPhone, R.color.gray)
        }
        radioButtonPhone.setOnClickListener {
            radioButtonEmail.setChecked(false)
            radioButtonPhone.setChecked(true)

            applyButtonTintRes(radioButtonEmail, R.color.gray)
            applyButtonTint(radioButtonPhone, mDataManager.loginButtonColor)
        }
        btnReturnToLogin.setOnClickListener {
            LoginActivity.launchWithDeepLink(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before attachView, and readIntentExtras must come before updateViews
        // because setupViewsByType reads type and forgotPassword.
        activityComponent.inject(this)
        presenter.attachView(this)
        readIntentExtras()
        updateViews()
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter.detachView()
    }

    override fun createProgressDialog() {
        mDialogProgressCustom = DialogProgressCustom(this)
    }

    override fun setupTexts() {
        tvTitle.text = mDataManager.getDict("forgot_password")
        btnReturnToLogin.text = mDataManager.getDict("return_login")
        // The OR keeps the existing paint flags while adding the underline.
        btnReturnToLogin.paintFlags = btnReturnToLogin.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        btnNext.text = mDataManager.getDict("next")
        btnBack.text = mDataManager.getDict("back")
    }

    override fun showServiceError(code: Int) {
        ServiceResult.onAlertError(this, code, presenter.getDataManager())
    }

    override fun setBackground() {
        loadBackground(layoutBG, mDataManager.loginBackground)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home ->
                // Back arrow icon clicked.
                onBackPressed()
        }
        // The home case still falls through to super, and its result is returned.
        return super.onOptionsItemSelected(item)
    }

    override fun showError(error: Throwable) {
        // A null message prints as the text null in both the log and the toast.
        Timber.e(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    companion object {

        /**
         * forgotPassword may be null; the extra then holds null, and readIntentExtras reads it
         * back as null.
         */
        fun start(activity: Activity, usernameOrEmail: String, forgotPassword: ForgotPassword?, type: Int) {
            val intent = Intent(activity, ForgotPasswordResultActivity::class.java)
            intent.putExtra("EXTRAS_USERNAME_OR_EMAIL", usernameOrEmail)
            intent.putExtra("EXTRAS_FORGOT_PASSWORD", forgotPassword)
            intent.putExtra("EXTRAS_TYPE", type)
            activity.startActivity(intent)
        }
    }
}
