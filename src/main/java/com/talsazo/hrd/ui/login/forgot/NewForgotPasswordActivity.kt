/*
 * Runs the forgot-password screen: the user enters a username or email, the code checks that it is
 * not empty, then asks the presenter to send a reset code and, when the presenter reports success,
 * opens the result screen. The activity is the MVP view. onCreate injects the presenter, attaches
 * it and triggers a fixed set of presenter calls. The ForgotPasswordView overrides build the UI.
 * applyTheme stores the DataManager that the text, background, error and submit code later read.
 * createProgressDialog builds the dialog that showProgress and hideProgress use, so both setup
 * methods must run before anything that depends on them.
 */
package com.talsazo.hrd.ui.login.forgot

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.PasswordDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextInputEditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.ForgotPassword
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.login.forgot.result.NewForgotPasswordResultActivity
import com.talsazo.hrd.util.NetworkChecker
import extensions.ImageLoader
import extensions.ViewStyler
import forgotpassword.ForgotPasswordPresenter
import forgotpassword.ForgotPasswordView
import javax.inject.Inject
import logging.Logger

/**
 * Also acts as a PasswordDialog.PasswordListener; its only callback, onContinue, closes the
 * screen.
 */
class NewForgotPasswordActivity: BaseMvpActivity(), ForgotPasswordView, PasswordDialog.PasswordListener {
    /**
     * Filled by activityComponent.inject in onCreate; any use before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: ForgotPasswordPresenter

    /**
     * Assigned only in createProgressDialog; showProgress or hideProgress called earlier would
     * throw.
     */
    private lateinit var progressDialog: ProgressDialog

    /**
     * Assigned only in applyTheme, which also receives it as a parameter; applyTexts,
     * loadBackground, showError and the submit path all read it.
     */
    private lateinit var dataManager: DataManager

    companion object {
        /**
         * Plain launch with no extras and no request code, so the caller gets no result callback.
         */
        fun start(act: Activity) {
            val intent = Intent(act, NewForgotPasswordActivity::class.java)
            act.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_forgot_password
    }

    /**
     * Order matters: injection must come before attachView, and attachView before loadContent, so
     * the presenter exists and has this view when its methods run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(this)
        loadContent()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Fixed sequence of presenter calls with no arguments, run once per onCreate; their return
     * values are not used here.
     */
    fun loadContent() {
        presenter.showDataManagerState()
        presenter.openSignUp()
        presenter.closeView()
        presenter.showOtpScreen()
        presenter.openHelp()
        presenter.openCountrySelector()
        presenter.showErrorDialog()
    }

    override fun bindBackButton() {
        findViewById<ImageView>(ViewIds.imgBack).setOnClickListener { view ->
            onBackPressed()
        }
    }

    /**
     * Validation is only "not null or empty": a whitespace-only entry such as "  " passes and is
     * submitted as is.
     */
    override fun bindSubmitButton() {
        findViewById<ButtonCustom>(ViewIds.btnNext).setOnClickListener { view ->
            val edtAccount = findViewById<TextInputEditTextCustom>(ViewIds.edtEmail)
            if (edtAccount.text.isNullOrEmpty())
            {
                // The server-error banner is hidden so only the inline "required" message shows,
                // and the input frame gets a 2-unit border in the theme's cancel colour.
                findViewById<LinearLayout>(ViewIds.layoutError).visibility = View.GONE
                findViewById<TextViewCustom>(ViewIds.tvFillEmail).visibility = View.VISIBLE
                val tvMessage =  findViewById<TextView>(ViewIds.tvFillEmail)
                tvMessage.text = dataManager.getDict("required_username_or_email")
                val fmCapCha = findViewById<FrameLayout>(ViewIds.frameUser)
                ViewStyler.setBorder(fmCapCha, 2, dataManager.getProgressCanceledColor())
                return@setOnClickListener
            }

            // Clears any earlier inline or server error before the new request, so stale messages
            // don't stay on screen.
            findViewById<TextViewCustom>(ViewIds.tvFillEmail).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.layoutError).visibility = View.GONE
            submitEmail()
        }
    }

    /**
     * Picks the result-screen mode: 2 only when both email and phone are null, otherwise 1. For
     * example, email null and phone set still gives 1. The typed text is read when this callback
     * runs, not when the request was sent.
     */
    override fun navigateToResult(forgotPassword: ForgotPassword) {
        if (forgotPassword.email == null && forgotPassword.phone == null)
        {
            NewForgotPasswordResultActivity.start(this, findViewById<TextInputEditTextCustom>(ViewIds.edtEmail).text.toString(), forgotPassword, 2)
            return
        }

        NewForgotPasswordResultActivity.start(this, findViewById<TextInputEditTextCustom>(ViewIds.edtEmail).text.toString(), forgotPassword, 1)
    }

    override fun handleError(throwable: Throwable) {
        // A null message becomes the literal string "null" through toString, both in the log and
        // in the toast.
        Logger.error(throwable.message.toString())
        showToast2(throwable.message.toString())
        ServiceResult.onThrowableException(this, throwable)
    }

    /**
     * Numeric service error codes are turned into an alert by ServiceResult, using the presenter's
     * DataManager rather than the field.
     */
    override fun handleServiceError(error: Int) {
        ServiceResult.onAlertError(this, error, presenter.getDataManager())
    }

    /**
     * applyTexts sets this button to GONE, so this listener only fires if the button is made
     * visible elsewhere.
     */
    override fun bindReturnButton() {
        findViewById<TextViewCustom>(ViewIds.btnReturnToLogin).setOnClickListener { view ->
            handleCloseClick(this, view)
        }
    }

    /**
     * Both parameters are ignored; unlike back navigation, this finishes without setting a result.
     */
    private fun handleCloseClick(activity: NewForgotPasswordActivity, view: View) {
        this.finish()
    }

    fun submitEmail() {
        // The request is sent only when the network check passes; the raw text, untrimmed, goes to
        // the presenter.
        if (NetworkChecker.instance.checkNetworkConnected(this, true, dataManager)) {
            presenter.sendForgotPasswordOtp(findViewById<TextInputEditTextCustom>(ViewIds.edtEmail).text.toString())
        }
    }

    override fun showProgress() {
        progressDialog.show()
    }

    override fun hideProgress() {
        progressDialog.dismissIfShowing()
    }

    override fun createProgressDialog() {
        progressDialog = ProgressDialog(this)
    }

    /**
     * Every edit, including text set by code, clears the error styling and calls
     * presenter.openHelp again.
     */
    override fun addEmailWatcher() {
        findViewById<TextInputEditTextCustom>(ViewIds.edtEmail).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                clearErrorState()
                presenter.openHelp()
            }
        })
    }

    /**
     * Undoes both error paths: hides the inline message and the banner, resets the border to gray
     * and sets the input text to black.
     */
    fun clearErrorState() {
        findViewById<LinearLayout>(ViewIds.layoutError).visibility = View.GONE
        findViewById<TextViewCustom>(ViewIds.tvFillEmail).visibility = View.GONE
        val fmCapCha = findViewById<FrameLayout>(ViewIds.frameUser)
        ViewStyler.setBorderRes(fmCapCha, 2, R.color.gray)
        val edtEmail = findViewById<TextInputEditTextCustom>(ViewIds.edtEmail)
        ViewStyler.setTextColorRes(edtEmail, R.color.black)
    }

    /**
     * code is used as a dictionary key; the localized text fills the banner and the frame gets the
     * same red-style border as the empty-input case.
     */
    override fun showError(code: String) {
        findViewById<LinearLayout>(ViewIds.layoutError).visibility = View.VISIBLE
        val tvMessage =  findViewById<TextView>(ViewIds.tvError)
        tvMessage.text = dataManager.getDict(code)
        val fmCapCha = findViewById<FrameLayout>(ViewIds.frameUser)
        ViewStyler.setBorder(fmCapCha, 2, dataManager.getProgressCanceledColor())
    }

    override fun loadBackground() {
        val layoutBG = findViewById<RelativeLayout>(ViewIds.layoutBG)
        ImageLoader.loadInto(layoutBG, dataManager.getLoginBackground())
    }

    override fun applyTexts() {
        findViewById<TextViewCustom>(ViewIds.tvForgotPasswordTitle).text = dataManager.getDict("forgot_password")
        findViewById<TextViewCustom>(ViewIds.tvForgotPasswordSuggest).text = dataManager.getDict("forgot_password_suggest")
        // The label and the hint both come from the dictionary entry whose key getAccountLoginKey
        // returns, so the field's wording follows that setting.
        findViewById<TextViewCustom>(ViewIds.tilEmail).text = dataManager.getDict(dataManager.getAccountLoginKey())
        findViewById<TextInputEditTextCustom>(ViewIds.edtEmail).hint = dataManager.getDict(dataManager.getAccountLoginKey())
        findViewById<TextViewCustom>(ViewIds.btnReturnToLogin).visibility = View.GONE
        findViewById<TextViewCustom>(ViewIds.btnReturnToLogin).text = dataManager.getDict("return_login")
        // OR-ing the underline flag keeps the view's existing paint flags instead of replacing
        // them.
        findViewById<TextViewCustom>(ViewIds.btnReturnToLogin).paintFlags = findViewById<TextViewCustom>(ViewIds.btnReturnToLogin).paintFlags or Paint.UNDERLINE_TEXT_FLAG

        findViewById<ButtonCustom>(ViewIds.btnNext).text = dataManager.getDict("submit")
    }

    override fun applyTheme(dataManager: DataManager) {
        // This is the only place the field is set, so this method must run before anything that
        // uses dataManager.
        this.dataManager = dataManager

        ViewStyler.setBackgroundTint(findViewById<LinearLayout>(ViewIds.layoutEmail), dataManager.getLoginTextColor())
        ViewStyler.setTextColorHex(findViewById<TextViewCustom>(ViewIds.tvFillEmail), dataManager.getProgressCanceledColor())
        // The error banner uses a fixed hex colour rather than a theme value, so it looks the same
        // in every theme.
        ViewStyler.setBackgroundTint(findViewById<LinearLayout>(ViewIds.layoutError), "#F9320C")
        // SRC_IN tints every opaque pixel of the error icon white, whatever its original colours.
        findViewById<ImageView>(ViewIds.imgError).setColorFilter(ContextCompat.getColor(this, R.color.white), android.graphics.PorterDuff.Mode.SRC_IN)
        val tvMessage =  findViewById<TextView>(ViewIds.tvError)
        ViewStyler.setTextColorRes(tvMessage, R.color.white)

        ViewStyler.setTextColorHex(findViewById<TextViewCustom>(ViewIds.tvForgotPasswordTitle), dataManager.getLoginTextColor())
        ViewStyler.setTextColorHex(findViewById<TextViewCustom>(ViewIds.tvForgotPasswordSuggest), dataManager.getLoginTextColor())
        ViewStyler.setTextColorHex(findViewById<TextViewCustom>(ViewIds.tilEmail), dataManager.getLoginTextColor())
        ViewStyler.setHintColorRes(findViewById<TextInputEditTextCustom>(ViewIds.edtEmail), R.color.gray)

        ViewStyler.setBackgroundTint(findViewById<ButtonCustom>(ViewIds.btnNext), dataManager.getLoginButtonColor())
        ViewStyler.setTextColorHex(findViewById<ButtonCustom>(ViewIds.btnNext), dataManager.getLoginButtonTextColor())

        ViewStyler.setTextColorHex(findViewById<TextViewCustom>(ViewIds.btnReturnToLogin), dataManager.getLoginTextColor())
        ViewStyler.setTextColorHex(findViewById<TextViewCustom>(ViewIds.tvCredit), dataManager.getLoginTextColor())
        ViewStyler.setImageTint(findViewById<ImageView>(ViewIds.imgCredit), dataManager.getLoginTextColor())
    }

    /**
     * PasswordDialog callback: closes the screen without setting a result.
     */
    override fun onContinue() {
        finish()
    }

    /**
     * The back arrow, the toolbar home item and the system back all end here, so each of them
     * returns RESULT_OK to the caller.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home is sent to onBackPressed so it also sets RESULT_OK; the call still falls through to
        // the superclass return value.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
