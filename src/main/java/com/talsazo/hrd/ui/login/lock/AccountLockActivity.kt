/*
 * Shows an account-lock screen on the forgot-password layout, where the user can enter an email
 * and request a password reset. The start helper passes a detail key as an intent extra. onCreate
 * injects the presenter, attaches this view, reads that key and then asks the presenter to drive
 * the screen setup through initPresenterScreens. The presenter calls back into the view methods
 * here to theme the screen, bind texts and listeners, and report status or errors. dataManager is
 * assigned only in applyLoginTheme, so any method that reads it throws an uninitialized-property
 * error if called before that.
 */
package com.talsazo.hrd.ui.login.lock

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.CustomProgressDialog
import com.talsazo.hrd.custom.dialog.custom.PasswordDialog
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextInputEditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkChecker
import forgotpassword2.ForgotPasswordPresenter
import forgotpassword2.ForgotPasswordView
import javax.inject.Inject
import logging.Logger
import extensions.ImageLoader
import extensions.ViewStyler

/**
 * Native Screen - Account lock
 */
class AccountLockActivity : BaseMvpActivity(), ForgotPasswordView, PasswordDialog.PasswordListener {

    @Inject
    lateinit var presenter: ForgotPasswordPresenter

    private lateinit var dataManager: DataManager

    /**
     * Dictionary key for the suggestion text; it stays empty when the launching intent carries no
     * extras.
     */
    private var detail: String = ""

    companion object {
        /**
         * The extra key written here must match the one readDetailExtra reads back.
         */
        fun start(activity: Activity, detail: String) {
            val i = Intent(activity, AccountLockActivity::class.java)
            i.putExtra("EXTRAS_DETAIL", detail)
            activity.startActivity(i)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before attachView, since presenter is lateinit and throws if read
        // earlier. The extra is read before initPresenterScreens so that detail is already set if
        // the presenter triggers bindTexts.
        activityComponent.inject(this)
        presenter.attachView(this)
        readDetailExtra()
        initPresenterScreens()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate, so the presenter holds this view only between the two
        // lifecycle calls.
        presenter.detachView()
    }

    override fun initPresenterScreens() {
        // The presenter receives these calls in this order, and it decides what each one does to
        // this view.
        presenter.apply {
            showPasswordReset()
            showRegisterScreen()
            showContactScreen()
            navigateToLogin()
            showHelpScreen()
            showSettingsScreen()
            showSuccessScreen()
            showTermsScreen()
            showHomeScreen()
        }
    }

    override fun getLayoutId() = R.layout.activity_forgot_password

    override fun applyBackground() {
        // Reads dataManager, so it relies on applyLoginTheme having run first; the !! throws if
        // the layout lacks the background view.
        ImageLoader.loadBackground(findViewById<RelativeLayout>(ViewIds.layoutBG)!!, dataManager.loginBackground)
    }

    override fun applyLoginTheme(dataManager: DataManager) {
        // This is the only assignment of dataManager; applyBackground, showStatus,
        // showPasswordDialog, onNextClicked and bindTexts all depend on it.
        this.dataManager = dataManager

        with(dataManager) {
            with(findViewById(ViewIds.layoutEmail) as LinearLayout) {
                ViewStyler.tintBackground(this, loginTextColor)
            }
            // The error icon takes a fixed status color rather than a theme color; SRC_IN recolors
            // its pixels while keeping their alpha.
            findViewById<ImageView>(ViewIds.ivErrorIcon)!!.setColorFilter(
                ContextCompat.getColor(this@AccountLockActivity, R.color.status_error),
                PorterDuff.Mode.SRC_IN
            )
            findViewById<TextViewCustom>(ViewIds.tvForgotPasswordTitle)!!.apply {
                ViewStyler.tintText(this, loginTextColor)
            }
            findViewById<TextViewCustom>(ViewIds.tvForgotPasswordSuggest)!!.apply {
                ViewStyler.tintText(this, loginTextColor)
            }
            (findViewById(ViewIds.edtEmail) as TextInputEditTextCustom).apply {
                ViewStyler.tintText(this, loginTextColor)
            }
            (findViewById(ViewIds.edtEmail) as TextInputEditTextCustom).apply {
                ViewStyler.tintBackground(this, loginTextColor)
            }
            (findViewById(ViewIds.btnNext) as ButtonCustom).apply {
                ViewStyler.tintBackground(this, loginButtonColor)
            }
            (findViewById(ViewIds.btnNext) as ButtonCustom).apply {
                ViewStyler.tintText(this, loginButtonTextColor)
            }
            findViewById<TextViewCustom>(ViewIds.btnReturnToLogin)!!.apply {
                ViewStyler.tintText(this, loginTextColor)
            }
            findViewById<View>(ViewIds.lineEmail)!!.apply {
                ViewStyler.fillBackground(this, loginTextColor)
            }
        }
    }

    override fun showIcon() {
        findViewById<ImageView>(ViewIds.ivIcon)!!.visibility = View.VISIBLE
    }

    override fun showStatus(status: String) {
        // status is a dictionary key, not display text, and the status row is made visible before
        // its text is set.
        findViewById<LinearLayout>(ViewIds.layoutStatus)!!.visibility = View.VISIBLE
        dataManager.apply {
            findViewById<TextViewCustom>(ViewIds.tvStatus)!!.text = getDict(status)
        }
    }

    override fun onContinue() {
        // Closes this screen, returning to whatever activity started it.
        finish()
    }

    /** Shows the password dialog for the entered email. */
    override fun showPasswordDialog() {
        val dialogPassword = PasswordDialog(this, dataManager)
        // The dialog opens at the email-check step with the current email text and with this
        // activity as its listener, which then receives onContinue.
        dialogPassword.show(PasswordDialog.getEmailCheckStep(),
            findViewById<TextInputEditTextCustom>(ViewIds.edtEmail)!!.text.toString(), this)
    }

    override fun showToastError(code: Int) {
        // Error codes are resolved with the presenter's own DataManager rather than with the field
        // set by applyLoginTheme.
        ServiceResult.onAlertError(this, code, presenter.mDataManager)
    }

    override fun handleError(error: Throwable) {
        // A null message becomes the string "null" through toString, both in the log and in the
        // toast.
        Logger.log(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showLoading() {
        CustomProgressDialog(this)
    }

    override fun bindNextButton() {
        findViewById<ButtonCustom>(ViewIds.btnNext)!!.setOnClickListener {
            onNextClicked()
        }
    }

    override fun bindReturnToLogin() {
        findViewById<TextViewCustom>(ViewIds.btnReturnToLogin)!!.setOnClickListener {
            finish()
        }
    }

    override fun bindEmailWatcher() {
        findViewById<TextInputEditTextCustom>(ViewIds.edtEmail)!!.addTextChangedListener(object : TextWatcher {
            // Every edit to the email field calls presenter.showSuccessScreen; the other two
            // watcher callbacks do nothing.
            override fun afterTextChanged(s: Editable) {
                presenter.showSuccessScreen()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
    }

    override fun updateNextButton() {
        // The button is enabled only when the email field holds at least one character, and
        // whitespace alone counts as content.
        findViewById<ButtonCustom>(ViewIds.btnNext)!!.isEnabled =
            !findViewById<TextInputEditTextCustom>(ViewIds.edtEmail)!!.text.isNullOrEmpty()
    }

    /** Requests a password reset for the entered email when the network check passes. */
    override fun onNextClicked() {
        // When the checker reports no connection, no reset request is sent.
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            presenter.requestPasswordReset(findViewById<TextInputEditTextCustom>(ViewIds.edtEmail)!!.text.toString())
        }
    }

    fun readDetailExtra() {
        intent?.extras?.let {
            // Extras that lack this key also leave detail empty, through the elvis fallback.
            detail = it.getString("EXTRAS_DETAIL") ?: ""
        }
    }

    /** Sets the screen texts from the dictionary. */
    override fun bindTexts() {
        dataManager.apply {
            findViewById<TextViewCustom>(ViewIds.tvForgotPasswordTitle)!!.text = getDict("account_locked")
            // The launch-time detail serves as the dictionary key, so this text depends on what
            // the caller passed to start.
            findViewById<TextViewCustom>(ViewIds.tvForgotPasswordSuggest)!!.text = getDict(detail)
            findViewById<TextInputEditTextCustom>(ViewIds.edtEmail)!!.apply {
                hint = dataManager.getDict("email")
            }
            findViewById<TextViewCustom>(ViewIds.btnReturnToLogin)!!.apply {
                text = dataManager.getDict("return_login")
                // OR-ing the flag adds the underline while keeping any paint flags already set.
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }
            findViewById<ButtonCustom>(ViewIds.btnNext)!!.apply {
                text = dataManager.getDict("send")
            }
        }
    }
}
