/*
 * Runs the forgot-password one-time-code screen. Six single-character boxes collect the code, a
 * resend link stays locked behind a countdown, and a complete code opens the password reset
 * screen. On create, the activity reads the masked username or email, the reference id and the
 * verification type from its intent. It then asks the injected presenter to set up theme, texts,
 * dialog, background, views and listeners before starting the countdown. The ForgotPasswordOtpView
 * overrides restyle views, store the DataManager, toggle the progress dialog and react to resend
 * results, while key and focus listeners move input box by box.
 */
package com.talsazo.hrd.ui.login.forgot.otp

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.CustomProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.login.reset.ResetPasswordActivity
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.KeyboardUtil
import extensions.ImageLoader
import extensions.ViewStyler
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_forgot_password_otp.*
import logging.Logger

class ForgotPasswordOTPActivity : BaseMvpActivity(), ForgotPasswordOtpView {
    @Inject lateinit var presenter: ForgotPasswordOTPPresenter
    /**
     * Sent with every verify and resend request; it starts from the intent and is overwritten by
     * showOtpError.
     */
    private var referenceId: String = ""
    private var maskedUsernameOrEmail: String = ""
    /**
     * showOtpSent uses 1 for the email wording and icon and 2 for the SMS wording; Bundle.getInt
     * returns 0 for a missing key, so this stays 1 only when the intent has no extras.
     */
    private var verificationType: Int = 1
    /**
     * Assigned only in setDataManager, and any read before that throws
     * UninitializedPropertyAccessException, so setDataManager must run before startResendCountdown
     * or any dictionary lookup.
     */
    private lateinit var mDataManager: DataManager
    /**
     * Created only by initProgressDialog; showLoading and hideLoading both need it to exist.
     */
    private lateinit var mDialogProgressCustom: CustomProgressDialog

    override fun getLayoutId(): Int = R.layout.activity_forgot_password_otp

    companion object {

        /**
         * The extra keys written here must match the ones read in readIntentExtras.
         */
        fun start(activity: Activity, usernameOrEmail: String, usernameOrEmailHide: String, referenceId: String, type: Int) {
            val intent = Intent(activity, ForgotPasswordOTPActivity::class.java)
            intent.putExtra("EXTRAS_USERNAME_OR_EMAIL", usernameOrEmail)
            intent.putExtra("EXTRAS_USERNAME_OR_EMAIL_HIDE", usernameOrEmailHide)
            intent.putExtra("EXTRAS_REFERENCE_ID", referenceId)
            intent.putExtra("EXTRAS_TYPE", type)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection fills the lateinit presenter, so it must happen before attachView.
        activityComponent.inject(this)

        presenter.attachView(this)

        // Extras are read before loadInitialData so the fields hold intent values before setup
        // begins.
        readIntentExtras()
        loadInitialData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The keyboard is hidden through layoutBG before the presenter is detached.
        KeyboardUtil.hideKeyboard(this, layoutBG)
        presenter.detachView()
    }

    fun readIntentExtras() {
        intent.extras?.let { extras ->
            extras.getString("EXTRAS_USERNAME_OR_EMAIL")
            // Missing strings become empty rather than null.
            maskedUsernameOrEmail = extras.getString("EXTRAS_USERNAME_OR_EMAIL_HIDE") ?: ""
            referenceId = extras.getString("EXTRAS_REFERENCE_ID") ?: ""
            verificationType = extras.getInt("EXTRAS_TYPE")
        }
    }

    /**
     * The order matters: startResendCountdown reads mDataManager, so setDataManager must already
     * have been called during one of the presenter steps before it.
     */
    fun loadInitialData() {
        presenter.applyTheme()
        presenter.setupTexts()
        presenter.createProgressDialog()
        presenter.showBackground()
        presenter.setupViewsByType()
        presenter.setupClickListeners()
        startResendCountdown()
    }

    override fun onError(error: Throwable) {
        // A null message becomes the text "null" through toString, so the log and the toast always
        // get a string.
        Logger.logError(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun onServiceError(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, presenter.getDataManager())
    }

    // Disables the resend link until the countdown finishes
    private fun startResendCountdown() {
        // Greys and disables the link first; the completion lambda restores it.
        setResendEnabled(false)
        // DateTimeHelper receives btnResend itself along with the DataManager, and the lambda runs
        // setResendEnabled(true) when it signals completion.
        DateTimeHelper.startCountdown(mDataManager, btnResend) {
            setResendEnabled(true)
        }
    }

    private fun setResendEnabled(enabled: Boolean) {
        // The underline is added in both states, and or-ing keeps the view's other paint flags.
        btnResend.paintFlags = btnResend.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        if (enabled) {
            ViewStyler.applyTextColorRes(btnResend, R.color.black)
            // Only the enabled branch rewrites the text; the disabled branch leaves whatever text
            // btnResend currently shows.
            btnResend.text = mDataManager.getDict("resend")
            btnResend.isEnabled = true
        } else {
            ViewStyler.applyTextColorRes(btnResend, R.color.gray_medium)
            btnResend.isEnabled = false
        }
    }

    /**
     * Applies one color resource to the border and text of all six boxes; resendOtp passes red and
     * a delete in box 6 passes black.
     */
    private fun setOtpColor(color: Int) {
        for (editText in listOf(edtOTP1, edtOTP2, edtOTP3, edtOTP4, edtOTP5, edtOTP6)) {
            ViewStyler.applyBorderColor(editText, color)
            ViewStyler.applyTextColorRes(editText, color)
        }
    }

    override fun showLoading() {
        mDialogProgressCustom.show()
    }

    override fun hideLoading() {
        mDialogProgressCustom.dismissIfShowing()
    }

    override fun initProgressDialog() {
        mDialogProgressCustom = CustomProgressDialog(this)
    }

    override fun setupBackground() {
        ImageLoader.loadBackground(layoutBG, mDataManager.loginBackground)
    }

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager

        // Text views follow the login text color and the next button follows the login button
        // colors, while the back button and the box borders use fixed resources.
        ViewStyler.applyTextColor(tvTitle, mDataManager.loginTextColor)
        ViewStyler.applyTextColor(tvSuggest, mDataManager.loginTextColor)
        ViewStyler.applyImageTint(imgType, mDataManager.loginButtonColor)
        ViewStyler.applyBackgroundColor(btnNext, mDataManager.loginButtonColor)
        ViewStyler.applyTextColor(btnNext, mDataManager.loginButtonTextColor)
        ViewStyler.applyBorderColor(btnBack, R.color.gray68)
        ViewStyler.applyTextColorRes(btnBack, R.color.white)
        ViewStyler.applyTextColor(tvRessend, mDataManager.loginTextColor)
        ViewStyler.applyTextColor(btnResend, mDataManager.loginTextColor)
        ViewStyler.applyTextColor(tvSuggest2, mDataManager.loginTextColor)

        for (otp in listOf(edtOTP1, edtOTP2, edtOTP3, edtOTP4, edtOTP5, edtOTP6)) {
            ViewStyler.applyTextColor(otp, mDataManager.loginTextColor)
            ViewStyler.applyBorderColor(otp, R.color.black)
        }
    }

    override fun verifyOtp(referenceId: String, otp: String) {
        // Hands the code and reference id to the reset screen, together with the
        // forgot_password_suggest text and the number 1.
        ResetPasswordActivity.startWithOtp(this, otp, referenceId, mDataManager.getDict("forgot_password_suggest"), 1)
    }

    override fun showTimer() {
        // Puts the cursor in box 1, then wires the key, focus and click listeners.
        edtOTP1.requestFocus()
        edtOTP1.setOnKeyListener { v, keyCode, event -> onOtp1(event) }
        edtOTP2.setOnKeyListener { v, keyCode, event -> onOtp2(event) }
        edtOTP3.setOnKeyListener { v, keyCode, event -> onOtp3(event) }
        edtOTP4.setOnKeyListener { v, keyCode, event -> onOtp4(event) }
        edtOTP5.setOnKeyListener { v, keyCode, event -> onOtp5(event) }
        edtOTP6.setOnKeyListener { v, keyCode, event -> onOtp6(event) }

        btnNext.setOnClickListener { onVerifyClick(it) }
        btnBack.setOnClickListener { onBackClick(it) }
        edtOTP1.setOnFocusChangeListener { v, hasFocus -> onOtp1Focus(v, hasFocus) }
        edtOTP2.setOnFocusChangeListener { v, hasFocus -> onOtp2Focus(v, hasFocus) }
        edtOTP3.setOnFocusChangeListener { v, hasFocus -> onOtp3Focus(v, hasFocus) }
        edtOTP4.setOnFocusChangeListener { v, hasFocus -> onOtp4Focus(v, hasFocus) }
        edtOTP5.setOnFocusChangeListener { v, hasFocus -> onOtp5Focus(v, hasFocus) }
        edtOTP6.setOnFocusChangeListener { v, hasFocus -> onOtp6Focus(v, hasFocus) }

        btnResend.setOnClickListener { onResendClick(it) }
    }

    override fun showOtpError(referenceId: String) {
        // The new id replaces the stored one, so the next verify or resend uses it, and the
        // countdown restarts.
        this.referenceId = referenceId
        startResendCountdown()
    }

    override fun resendOtp() {
        // Marks all boxes red; the color stays until a delete key in box 6 resets it to black.
        setOtpColor(R.color.red)
    }

    override fun showOtpSent() {
        // Any type other than 1 or 2 leaves the title, suggestion and icon unchanged, but
        // tvSuggest2 is still set.
        when (verificationType) {
            1 -> {
                tvTitle.text = mDataManager.getDict("check_your_email")
                // format inserts the masked username or email into the dictionary text.
                tvSuggest.text = mDataManager.getDict("forgot_password_email_verify_suggest").format(maskedUsernameOrEmail)
                imgType.setImageResource(R.drawable.ic_mail)
            }
            2 -> {
                tvTitle.text = mDataManager.getDict("check_your_sms")
                tvSuggest.text = mDataManager.getDict("forgot_password_sms_verify_suggest").format(maskedUsernameOrEmail)
                imgType.setImageResource(R.drawable.ic_sms)
            }
        }

        tvSuggest2.text = mDataManager.getDict("enter_code_verify_account")
    }

    override fun navigateBack() {
        // Sets the title, hints and button labels to the forgot-password wording from the
        // dictionary.
        tvTitle.text = mDataManager.getDict("forgot_password")
        tvSuggest.text = mDataManager.getDict("forgot_password_suggest")
        tvRessend.text = mDataManager.getDict("dont_recieve_code")
        btnNext.text = mDataManager.getDict("verify")
        btnBack.text = mDataManager.getDict("back")
    }

    //<editor-fold desc="======= Start OTP Section">
    private fun focusFirstEmptyOtp() {
        // Checks the boxes in order and focuses the first empty one. With boxes 1 to 3 filled,
        // tapping box 6 lands in box 4, and with all six filled, box 6 gets focus. The newly
        // focused box's own listener then picks the same box again, so the redirect settles.
        when {
            edtOTP1.text.toString().isEmpty() -> edtOTP1.requestFocus()
            edtOTP2.text.toString().isEmpty() -> edtOTP2.requestFocus()
            edtOTP3.text.toString().isEmpty() -> edtOTP3.requestFocus()
            edtOTP4.text.toString().isEmpty() -> edtOTP4.requestFocus()
            edtOTP5.text.toString().isEmpty() -> edtOTP5.requestFocus()
            else -> edtOTP6.requestFocus()
        }
    }
    //</editor-fold>

    //<editor-fold desc="======= Start OTP Click Section">
    private fun onOtp1Focus(v: View, hasFocus: Boolean) {
        // Every box's focus listener does the same, so tapping cannot skip ahead or leave gaps.
        if (hasFocus) {
            focusFirstEmptyOtp()
        }
    }

    private fun onOtp2Focus(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            focusFirstEmptyOtp()
        }
    }

    private fun onOtp3Focus(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            focusFirstEmptyOtp()
        }
    }

    private fun onOtp4Focus(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            focusFirstEmptyOtp()
        }
    }

    private fun onOtp5Focus(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            focusFirstEmptyOtp()
        }
    }

    private fun onOtp6Focus(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            focusFirstEmptyOtp()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onResendClick(view: View) {
        // Uses the latest referenceId, which showOtpError may have replaced.
        presenter.requestResendOtp(referenceId)
    }

    // Delete on an empty box clears and focuses the previous one; otherwise a filled box moves focus forward
    private fun onOtp1(event: KeyEvent): Boolean {
        // Box 1 has no previous box, so a delete on an empty box 1 only keeps focus there.
        return if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
            if (edtOTP1.text.toString().isEmpty()) edtOTP1.requestFocus()
            // Returning false on every path lets the EditText still process the key itself.
            false
        } else {
            // Any other key event, down or up, moves focus to box 2 once box 1 holds text.
            if (edtOTP1.text.toString().isNotEmpty()) edtOTP2.requestFocus()
            false
        }
    }

    private fun onOtp2(event: KeyEvent): Boolean {
        return if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
            if (edtOTP2.text.toString().isEmpty()) {
                // The listener runs before the EditText handles the key. With boxes 1 and 2
                // filled, the first delete empties box 2 normally. A second delete finds box 2
                // empty, clears box 1 and focuses it.
                edtOTP1.setText("")
                edtOTP1.requestFocus()
            }
            false
        } else {
            if (edtOTP2.text.toString().isNotEmpty()) edtOTP3.requestFocus()
            false
        }
    }

    private fun onOtp3(event: KeyEvent): Boolean {
        return if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
            if (edtOTP3.text.toString().isEmpty()) {
                edtOTP2.setText("")
                edtOTP2.requestFocus()
            }
            false
        } else {
            if (edtOTP3.text.toString().isNotEmpty()) edtOTP4.requestFocus()
            false
        }
    }

    private fun onOtp4(event: KeyEvent): Boolean {
        return if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
            if (edtOTP4.text.toString().isEmpty()) {
                edtOTP3.setText("")
                edtOTP3.requestFocus()
            }
            false
        } else {
            if (edtOTP4.text.toString().isNotEmpty()) edtOTP5.requestFocus()
            false
        }
    }

    private fun onOtp5(event: KeyEvent): Boolean {
        return if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
            if (edtOTP5.text.toString().isEmpty()) {
                edtOTP4.setText("")
                edtOTP4.requestFocus()
            }
            false
        } else {
            if (edtOTP5.text.toString().isNotEmpty()) edtOTP6.requestFocus()
            false
        }
    }

    private fun onOtp6(event: KeyEvent): Boolean {
        return if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
            // Any delete in box 6 first resets all six boxes to black, which clears the red set by
            // resendOtp.
            setOtpColor(R.color.black)
            if (edtOTP6.text.toString().isEmpty()) {
                edtOTP5.setText("")
                edtOTP5.requestFocus()
            }
            false
        } else {
            // Box 6 is the last box, so other keys have nowhere to advance to.
            false
        }
    }
    //</editor-fold>

    //<editor-fold desc="======= Start Button Click Section">
    @Suppress("UNUSED_PARAMETER")
    private fun onVerifyClick(view: View) {
        val otp1 = edtOTP1.text.toString()
        val otp2 = edtOTP2.text.toString()
        val otp3 = edtOTP3.text.toString()
        val otp4 = edtOTP4.text.toString()
        val otp5 = edtOTP5.text.toString()
        val otp6 = edtOTP6.text.toString()
        // Nothing happens unless every box holds text; boxes holding 4, 0, 7, 1, 9, 2 send
        // "407192" with the current referenceId.
        if (otp1.isNotEmpty() && otp2.isNotEmpty() && otp3.isNotEmpty() && otp4.isNotEmpty() && otp5.isNotEmpty() && otp6.isNotEmpty()) {
            presenter.verifyOtp(referenceId, otp1 + otp2 + otp3 + otp4 + otp5 + otp6)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onBackClick(view: View) {
        onBackPressed()
    }
    //</editor-fold>

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button acts like back, and the super result is still returned
        // afterwards.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
