/*
 * Runs the forgot-password screen as the view of ForgotPasswordPresenter. onCreate injects and
 * attaches the presenter, and initViews then makes a fixed series of presenter calls. The
 * presenter calls back into the view methods that theme the screen, apply dictionary texts, add
 * listeners and report results. applyTheme stores the DataManager that most later callbacks read,
 * and createProgressDialog builds the dialog that the show and hide methods use. Submitting checks
 * the network and sends the entered text to sendForgotPasswordOtp; a result opens
 * ForgotPasswordResultActivity with a mode of 1 or 2.
 */
package com.talsazo.hrd.ui.login.forgot

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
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
import com.talsazo.hrd.ui.login.forgot.result.ForgotPasswordResultActivity
import com.talsazo.hrd.util.NetworkChecker
import extensions.ImageLoader
import extensions.ViewStyler
import forgotpassword.ForgotPasswordPresenter
import forgotpassword.ForgotPasswordView
import javax.inject.Inject
import logging.Logger

class ForgotPasswordActivity : BaseMvpActivity(),ForgotPasswordView,PasswordDialog.PasswordListener{
    /**
     * Created in createProgressDialog; because the field is lateinit, showProgressDialog and
     * hideProgressDialog need that call to have run first.
     */
    private lateinit var mDialogProgressCustom:ProgressDialog
    /**
     * Set only in applyTheme; showStatus, applyDictionary, applyLoginBackground and submitEmail
     * read it, so applyTheme must run before them.
     */
    private lateinit var mDataManager:DataManager

    @Inject
    lateinit var presenter: ForgotPasswordPresenter
    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity,ForgotPasswordActivity::class.java))
        }
    }
    override fun createProgressDialog() {
        mDialogProgressCustom = ProgressDialog(this)
    }

    override fun showProgressDialog() {
        mDialogProgressCustom.show()
    }

    override fun hideProgressDialog() {
        mDialogProgressCustom.dismissIfShowing()
    }

    override fun getLayoutId(): Int = R.layout.activity_forgot_password

    /**
     * The also nesting only fixes the order of these eight presenter calls, from
     * showDataManagerState to showErrorDialog; every return value is ignored.
     */
    fun initViews(){
        this.presenter.showDataManagerState().also {
            this.presenter.openSignUp().also {
                this.presenter.closeView().also {
                    this.presenter.openLogin().also {
                        this.presenter.showOtpScreen().also {
                            this.presenter.openHelp().also {
                                this.presenter.openCountrySelector().also { this.presenter.showErrorDialog() }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun showStatus(status: String) {
        // Makes the status row visible and sets its text to the dictionary entry for the given
        // key.
        findViewById<LinearLayout>(ViewIds.layoutStatus).visibility = View.VISIBLE
        findViewById<TextViewCustom>(ViewIds.tvStatus).text = mDataManager.getDict(status)
    }

    override fun applyDictionary() {
        findViewById<TextViewCustom>(ViewIds.tvForgotPasswordTitle).text = mDataManager.getDict("forgot_password")
        findViewById<TextViewCustom>(ViewIds.tvForgotPasswordSuggest).text = mDataManager.getDict("forgot_password_suggest")
        findViewById<TextInputEditTextCustom>(ViewIds.edtEmail).hint = mDataManager.getDict("username_or_email")
        findViewById<TextViewCustom>(ViewIds.btnReturnToLogin).run {
            text = mDataManager.getDict("return_login")
            // Adds the underline flag to the existing paint flags instead of replacing them.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        findViewById<ButtonCustom>(ViewIds.btnNext).text = mDataManager.getDict("submit")
    }

    override fun applyLoginBackground() {
        findViewById<RelativeLayout>(ViewIds.layoutBG).apply { ImageLoader.loadBackground(this,mDataManager.loginBackground) }
    }

    /**
     * Stores the DataManager in the field before any lookups; the parameter shadows the field of
     * the same name.
     */
    override fun applyTheme(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        findViewById<LinearLayout>(ViewIds.layoutEmail).apply { ViewStyler.applyBackgroundColor(this,mDataManager.loginTextColor) }
        // The error icon uses the fixed status_error color, not a DataManager color.
        findViewById<ImageView>(ViewIds.imgError).setColorFilter(ContextCompat.getColor(this,R.color.status_error), PorterDuff.Mode.SRC_IN)
        findViewById<TextViewCustom>(ViewIds.tvForgotPasswordTitle).apply { ViewStyler.applyTextColor(this,mDataManager.loginTextColor) }
        findViewById<TextViewCustom>(ViewIds.tvForgotPasswordSuggest).apply { ViewStyler.applyTextColor(this,mDataManager.loginTextColor) }
        findViewById<TextInputEditTextCustom>(ViewIds.edtEmail).apply { ViewStyler.applyTextColor(this,mDataManager.loginTextColor) }
        findViewById<TextInputEditTextCustom>(ViewIds.edtEmail).apply { ViewStyler.applyBackgroundColor(this,mDataManager.loginTextColor) }
        findViewById<ButtonCustom>(ViewIds.btnNext).apply { ViewStyler.applyBackgroundColor(this,mDataManager.loginButtonColor) }
        findViewById<ButtonCustom>(ViewIds.btnNext).apply { ViewStyler.applyTextColor(this,mDataManager.loginButtonTextColor) }
        findViewById<TextViewCustom>(ViewIds.btnReturnToLogin).apply { ViewStyler.applyTextColor(this,mDataManager.loginTextColor) }
        findViewById<View>(ViewIds.lineEmail).apply { ViewStyler.applyLineColor(this,mDataManager.loginTextColor) }
    }

    override fun setupTextWatcher() {
        findViewById<TextInputEditTextCustom>(ViewIds.edtEmail).addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            // Runs after every edit of the email field, deletions included, and calls
            // presenter.openHelp each time.
            override fun afterTextChanged(editable: Editable) {
                this@ForgotPasswordActivity.presenter.openHelp()
            }

        })
    }

    override fun updateSubmitButtonState() {
        // The button is enabled whenever the field holds any text; a single space counts, and only
        // an empty field disables it.
        findViewById<ButtonCustom>(ViewIds.btnNext).apply { isEnabled = !this@ForgotPasswordActivity.findViewById<TextInputEditTextCustom>(ViewIds.edtEmail).text.isNullOrEmpty() }
    }

    override fun setupReturnButton() {
        findViewById<TextViewCustom>(ViewIds.btnReturnToLogin).setOnClickListener { finish() }
    }

    override fun setupSubmitClick() {
        findViewById<ButtonCustom>(ViewIds.btnNext).setOnClickListener { submitEmail() }
    }

    fun submitEmail(){
        // The request is sent only when NetworkChecker reports a connection; otherwise nothing is
        // sent from here.
        if (NetworkChecker.checkNetworkConnected(this,true,mDataManager)){
            // The raw field text is sent untrimmed.
            this.presenter.sendForgotPasswordOtp(findViewById<TextInputEditTextCustom>(ViewIds.edtEmail).text.toString())
        }
    }

    override fun showServiceError(code: Int) {
        // Takes the DataManager from the presenter, not from mDataManager.
        ServiceResult.onAlertError(this,code,presenter.getDataManager())
    }

    override fun showError(error: Throwable) {
        // A null message becomes the text "null" through toString, both in the log and in the
        // toast; ServiceResult then handles the exception.
        Logger.logError(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this,error)
    }

    override fun navigateToResult(mForgotPassword: ForgotPassword) {
        // Mode 2 is used only when both email and phone are null; a response with either one, for
        // example an email and no phone, gets mode 1.
        if (mForgotPassword.email == null && mForgotPassword.phone == null){
            ForgotPasswordResultActivity.start(this,findViewById<TextInputEditTextCustom>(ViewIds.edtEmail).text.toString(),mForgotPassword,2)
        }else{
            ForgotPasswordResultActivity.start(this,findViewById<TextInputEditTextCustom>(ViewIds.edtEmail).text.toString(),mForgotPassword,1)
        }
    }

    /**
     * This PasswordDialog.PasswordListener callback closes the screen.
     */
    override fun onContinue() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(this)
        // presenter must be injected and attached before initViews, because every call there goes
        // to the presenter.
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            // The home button triggers onBackPressed, and the method still returns the superclass
            // result for every item.
            android.R.id.home-> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
