/*
 * Runs the code-entry screen of a password-recovery flow: the user types one character into each
 * of six boxes, and the joined characters go to the presenter with the reference id that came in
 * the launching Intent. onCreate injects and attaches the presenter, copies the extras into
 * fields, then loadData asks the presenter to set up the screen, and the presenter does so by
 * calling the ForgotPasswordOtpView methods below. Those callbacks share two lateinit fields:
 * mDataManager, set by setDataManager, and mDialogProgressCustom, built by dismissDialog. Reading
 * either before it is set throws UninitializedPropertyAccessException. The verifyOtp callback
 * opens NewResetPasswordActivity, and resendOtp swaps in a new reference id and restarts the
 * resend countdown.
 */
package com.talsazo.hrd.ui.login.forgot.otp

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.CustomProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.login.reset.NewResetPasswordActivity
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.KeyboardUtil
import extensions.IconBinder
import extensions.ImageLoader
import extensions.ViewStyler
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_new_forgot_password_otp.*
import timber.log.Timber

class NewForgotPasswordOTPActivity : BaseMvpActivity(), ForgotPasswordOtpView {
    /**
     * Must be injected before attachView runs in onCreate; touching this lateinit field earlier
     * throws.
     */
    @Inject lateinit var presenter: ForgotPasswordOTPPresenter

    /**
     * Set only through setDataManager; most view callbacks and the resend helpers read it.
     */
    private lateinit var mDataManager: DataManager
    /**
     * Built by dismissDialog, not in onCreate, so hideLoading and showLoading3 depend on that call
     * having happened.
     */
    private lateinit var mDialogProgressCustom: CustomProgressDialog
    
    /**
     * Text put into the suggestion line by showOtpSent; it stays empty when the extra is missing.
     */
    private var usernameOrEmailHide = ""
    /**
     * Sent with every verify and resend request; resendOtp replaces it, so later requests use the
     * newest id.
     */
    private var referenceId = ""
    private var type = 1 // 1 for email, 2 for sms

    companion object {
        fun start(
            activity: Activity,
            usernameOrEmail: String,
            usernameOrEmailHide: String,
            referenceId: String,
            type: Int
        ) {
            // The extra keys written here must match the ones readIntentExtras reads back, or the
            // fields keep their defaults.
            val intent = Intent(activity, NewForgotPasswordOTPActivity::class.java)
            intent.putExtra("EXTRAS_USERNAME_OR_EMAIL", usernameOrEmail)
            intent.putExtra("EXTRAS_USERNAME_OR_EMAIL_HIDE", usernameOrEmailHide)
            intent.putExtra("EXTRAS_REFERENCE_ID", referenceId)
            intent.putExtra("EXTRAS_TYPE", type)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_new_forgot_password_otp

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Injection comes first because attachView and every later step go through the injected
        // presenter.
        activityComponent.inject(this)
        presenter.attachView(this)
        
        // Extras are read before loadData so callbacks it triggers, such as showOtpSent, see the
        // passed type and text instead of the defaults.
        readIntentExtras()
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        KeyboardUtil.hideKeyboard(this, layoutBG)
        presenter.detachView()
    }

    override fun onBackPressed() {
         // The result is set before super.onBackPressed finishes the activity; the toolbar home
         // item and imgBack both route through here.
         setResult(Activity.RESULT_OK)
         super.onBackPressed()
    }
    
     override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item reuses the back path, yet the method still returns whatever super returns.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    // ForgotPasswordOtpView Implementation

    override fun showLoading() {
        // Does no progress work: it paints layoutBG with the login background image from
        // mDataManager, so setDataManager must already have run.
        ImageLoader.loadBackground(layoutBG, mDataManager.getLoginBackground())
    }

    override fun hideLoading() {
        // Shows the dialog that dismissDialog built; calling this before dismissDialog throws
        // because the field is lateinit.
        mDialogProgressCustom.show()
    }

    override fun showLoading3() {
        // Closes the progress dialog through dismissIfShowing; the same lateinit precondition as
        // hideLoading applies.
        mDialogProgressCustom.dismissIfShowing()
    }

    // The presenter's progress calls: this screen shows its dialog in hideLoading and closes it in showLoading3.
    override fun showProgress() = hideLoading()

    override fun hideProgress() = showLoading3()

    override fun showThrowable(error: Throwable) {
        // toString on a null message yields the text "null", so both the log and the toast still
        // get a string.
        Timber.e(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showServiceError(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, presenter.getDataManager())
    }

    override fun showOtpSent() {
         // Types 1 and 2 each pick their own dictionary keys and icon; any other value, such as 0
         // from a missing extra, skips both branches and leaves the title, suggestion and icon as
         // they were.
         if (type == 1) {
            tvOtpTitle.text = mDataManager.getDict("check_your_email")
            // String.format fills the dictionary template with usernameOrEmailHide.
            tvSuggest.text = String.format(mDataManager.getDict("forgot_password_email_verify_suggest"), usernameOrEmailHide)
            IconBinder.setDrawable(imgIcon, R.drawable.ic_mail)
            ViewStyler.setTintHex(imgIcon, mDataManager.getLoginButtonColor())
        } else if (type == 2) {
             tvOtpTitle.text = mDataManager.getDict("check_your_sms")
            tvSuggest.text = String.format(mDataManager.getDict("forgot_password_sms_verify_suggest"), usernameOrEmailHide)
            IconBinder.setDrawable(imgIcon, R.drawable.ic_sms)
            ViewStyler.setTintHex(imgIcon, mDataManager.getLoginButtonColor())
        }
        
        tvSuggest2.text = mDataManager.getDict("enter_code_verify_account")
        btnResend.text = mDataManager.getDict("resend")
        
        // Boxes start with a gray border
        ViewStyler.setStroke(edtOTP1, 2, R.color.gray)
        ViewStyler.setStroke(edtOTP2, 2, R.color.gray)
        ViewStyler.setStroke(edtOTP3, 2, R.color.gray)
        ViewStyler.setStroke(edtOTP4, 2, R.color.gray)
        ViewStyler.setStroke(edtOTP5, 2, R.color.gray)
        ViewStyler.setStroke(edtOTP6, 2, R.color.gray)
    }

    override fun showTimer() {
          // Focus starts on the first box; the focus listeners below then keep it on the first
          // empty one.
          edtOTP1.requestFocus()
          
          // Each key listener moves focus to a neighbouring box as characters are typed or
          // deleted; see the onOtpBox handlers.
          edtOTP1.setOnKeyListener { v, keyCode, event -> onOtpBox1Key(v, keyCode, event) }
          edtOTP2.setOnKeyListener { v, keyCode, event -> onOtpBox2Key(v, keyCode, event) }
          edtOTP3.setOnKeyListener { v, keyCode, event -> onOtpBox3Key(v, keyCode, event) }
          edtOTP4.setOnKeyListener { v, keyCode, event -> onOtpBox4Key(v, keyCode, event) }
          edtOTP5.setOnKeyListener { v, keyCode, event -> onOtpBox5Key(v, keyCode, event) }
          edtOTP6.setOnKeyListener { v, keyCode, event -> onOtpBox6Key(v, keyCode, event) }
          
          btnNext.setOnClickListener { onVerifyClicked() }
          
          // Whenever a box gains focus, focus is pushed to the first empty box, so the user cannot
          // tap into a later box and leave a gap. That box's own listener then runs, finds the
          // same box and requests focus it already holds, so the chain stops.
          edtOTP1.setOnFocusChangeListener { v, hasFocus -> if (hasFocus) focusFirstEmptyOtpBox() }
          edtOTP2.setOnFocusChangeListener { v, hasFocus -> if (hasFocus) focusFirstEmptyOtpBox() }
          edtOTP3.setOnFocusChangeListener { v, hasFocus -> if (hasFocus) focusFirstEmptyOtpBox() }
          edtOTP4.setOnFocusChangeListener { v, hasFocus -> if (hasFocus) focusFirstEmptyOtpBox() }
          edtOTP5.setOnFocusChangeListener { v, hasFocus -> if (hasFocus) focusFirstEmptyOtpBox() }
          edtOTP6.setOnFocusChangeListener { v, hasFocus -> if (hasFocus) focusFirstEmptyOtpBox() }
          
          btnResend.setOnClickListener { onResendClicked() }
          imgBack.setOnClickListener { onBackClicked() }
    }

    override fun showOtpError() {
        setOtpBoxesColor(R.color.red)
        // Unlike the other labels, this text is a literal and does not come from mDataManager.
        tvError.text = "Incorrect OTP code"
        tvFillOTP.visibility = View.VISIBLE
    }

    override fun verifyOtp(referenceId: String, otp: String) {
        // Opens the reset screen with the code and reference id; nothing here finishes this
        // activity, so it stays on the back stack.
        NewResetPasswordActivity.startWithOtp(this, otp, referenceId, mDataManager.getDict("forgot_password_suggest"), 1)
    }

    override fun resendOtp(referenceId: String) {
        // Later verify and resend requests pick up this new id.
        this.referenceId = referenceId
        setupResendButton()
    }

    override fun dismissDialog() {
        // Builds a new dialog instance and assigns the field; hideLoading and showLoading3 depend
        // on this having run.
        mDialogProgressCustom = CustomProgressDialog(this)
    }
    
    override fun navigateBack() {
        // showOtpSent also writes tvOtpTitle and tvSuggest; whichever of the two runs later
        // decides what they show.
        tvOtpTitle.text = mDataManager.getDict("forgot_password")
        tvRessend.text = mDataManager.getDict("dont_recieve_code")
        tvSuggest.text = mDataManager.getDict("forgot_password_suggest")
        btnNext.text = mDataManager.getDict("verify")
        tvFillOTP.text = mDataManager.getDict("incorrect_verification_code")
    }

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        
        ViewStyler.setTextColorHex(tvOtpTitle, mDataManager.getLoginTextColor())
        ViewStyler.setTextColorHex(tvSuggest, mDataManager.getLoginTextColor())
        ViewStyler.setTextColorHex(tvSuggest2, mDataManager.getLoginTextColor())
        ViewStyler.setBackgroundHex(btnNext, mDataManager.getLoginButtonColor())
        ViewStyler.setTextColorHex(btnNext, mDataManager.getLoginButtonTextColor())
        ViewStyler.setTextColorRes(tvRessend, R.color.gray)
        ViewStyler.setTextColorHex(btnResend, mDataManager.getLoginTextColor())
        
        // The error banner uses a fixed hex colour with a white icon and white text, independent
        // of the login theme colours.
        ViewStyler.setBackgroundHex(layoutError, "#F9320C")
        ivErrorIcon.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN)
        ViewStyler.setTextColorRes(tvError, R.color.white)
        ViewStyler.setTextColorHex(tvFillOTP, mDataManager.getProgressCanceledColor())
        ViewStyler.setTextColorHex(tvCredit, mDataManager.getLoginTextColor())
        ViewStyler.setTintHex(imgCredit, mDataManager.getLoginTextColor())
    }

    // Helper Methods

    private fun setupResendButton() {
        // The button is disabled first; a disabled view delivers no clicks, so onResendClicked
        // cannot fire while the countdown runs.
        setResendEnabled(false)
        // The lambda re-enables the button when DateTimeHelper invokes it; the helper also
        // receives btnResend itself.
        DateTimeHelper.startCountdown(mDataManager, btnResend) {
            setResendEnabled(true)
        }
    }

    private fun setResendEnabled(enable: Boolean) {
        // The underline flag is OR-ed in on every call, so repeated calls keep it set without
        // changing anything else.
        btnResend.paintFlags = btnResend.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // Both branches apply the same colour, so only the enabled state and the label differ;
        // enabling also resets the label to the "resend" text.
        if (enable) {
            ViewStyler.setTextColorHex(btnResend, mDataManager.getLoginButtonColor())
            btnResend.text = mDataManager.getDict("resend")
            btnResend.isEnabled = true
        } else {
            ViewStyler.setTextColorHex(btnResend, mDataManager.getLoginButtonColor())
            btnResend.isEnabled = false
        }
    }
    
    private fun setOtpBoxesColor(colorResId: Int) {
        // colorResId is an Int resource id and goes unchanged to both setStroke, with width 2, and
        // setTextColorRes for each box.
        val colorString = colorResId
        ViewStyler.setStroke(edtOTP1, 2, colorString)
        ViewStyler.setTextColorRes(edtOTP1, colorString)
        ViewStyler.setStroke(edtOTP2, 2, colorString)
        ViewStyler.setTextColorRes(edtOTP2, colorString)
        ViewStyler.setStroke(edtOTP3, 2, colorString)
        ViewStyler.setTextColorRes(edtOTP3, colorString)
        ViewStyler.setStroke(edtOTP4, 2, colorString)
        ViewStyler.setTextColorRes(edtOTP4, colorString)
        ViewStyler.setStroke(edtOTP5, 2, colorString)
        ViewStyler.setTextColorRes(edtOTP5, colorString)
        ViewStyler.setStroke(edtOTP6, 2, colorString)
        ViewStyler.setTextColorRes(edtOTP6, colorString)
    }

    private fun focusFirstEmptyOtpBox() {
        // Boxes are checked in order from 1 to 6. For example, with boxes 1 and 2 filled and box 3
        // empty, focus lands on box 3 even if box 5 was tapped.
        if (edtOTP1.text.toString().isEmpty()) {
            edtOTP1.requestFocus()
        } else if (edtOTP2.text.toString().isEmpty()) {
            edtOTP2.requestFocus()
        } else if (edtOTP3.text.toString().isEmpty()) {
            edtOTP3.requestFocus()
        } else if (edtOTP4.text.toString().isEmpty()) {
            edtOTP4.requestFocus()
        } else if (edtOTP5.text.toString().isEmpty()) {
            edtOTP5.requestFocus()
        } else if (edtOTP6.text.toString().isEmpty()) {
            edtOTP6.requestFocus()
        } else {
            // With all six boxes filled, focus goes to the last box, the same as when only box 6
            // is empty.
            edtOTP6.requestFocus()
        }
    }

    fun loadData() {
        presenter.applyTheme()
        presenter.setupTexts()
        presenter.createProgressDialog()
        presenter.setupViewsByType()
        presenter.setupClickListeners()
        // setupResendButton reads mDataManager, so one of the presenter calls above must already
        // have delivered it through setDataManager, or the lateinit access throws. It starts the
        // countdown at once, so resend is locked when the screen opens.
        setupResendButton()
    }

    fun readIntentExtras() {
        val extras = intent.extras
        // With no extras at all, the fields keep "", "" and type 1.
        if (extras != null) {
            extras.getString("EXTRAS_USERNAME_OR_EMAIL")
            usernameOrEmailHide = extras.getString("EXTRAS_USERNAME_OR_EMAIL_HIDE") ?: ""
            referenceId = extras.getString("EXTRAS_REFERENCE_ID") ?: ""
            // getInt returns 0 when the key is missing.
            type = extras.getInt("EXTRAS_TYPE")
        }
    }

    // Click Handlers

    private fun onOtpBox1Key(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Key listeners run before the EditText handles the key. For a typed digit the box is
        // still empty on ACTION_DOWN, so focus moves only on the next ACTION_UP, after the digit
        // is in. Box 1 has no box before it, so a delete in an empty box 1 leaves focus where it
        // is.
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
            if (edtOTP1.text.toString().isEmpty()) {
                edtOTP1.requestFocus()
            }
        } else {
            if (edtOTP1.text.toString().isNotEmpty()) {
                edtOTP2.requestFocus()
            }
        }
        // Returning false lets the EditText still process every key, including the delete that
        // removes this box's own character.
        return false
    }

    private fun onOtpBox2Key(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
            if (edtOTP2.text.toString().isEmpty()) {
                // A delete in an empty box clears the previous box and moves focus there, so one
                // press steps back and erases. Example: box 1 holds "4" and box 2 is empty; a
                // delete in box 2 empties box 1 and focuses it.
                edtOTP1.setText("")
                edtOTP1.requestFocus()
            }
        } else {
            if (edtOTP2.text.toString().isNotEmpty()) {
                edtOTP3.requestFocus()
            }
        }
        return false
    }

    private fun onOtpBox3Key(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
            if (edtOTP3.text.toString().isEmpty()) {
                edtOTP2.setText("")
                edtOTP2.requestFocus()
            }
        } else {
            if (edtOTP3.text.toString().isNotEmpty()) {
                edtOTP4.requestFocus()
            }
        }
        return false
    }

    private fun onOtpBox4Key(v: View, keyCode: Int, event: KeyEvent): Boolean {
         if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
            if (edtOTP4.text.toString().isEmpty()) {
                edtOTP3.setText("")
                edtOTP3.requestFocus()
            }
        } else {
            if (edtOTP4.text.toString().isNotEmpty()) {
                edtOTP5.requestFocus()
            }
        }
        return false
    }

   private fun onOtpBox5Key(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
            if (edtOTP5.text.toString().isEmpty()) {
                edtOTP4.setText("")
                edtOTP4.requestFocus()
            }
        } else {
            if (edtOTP5.text.toString().isNotEmpty()) {
                edtOTP6.requestFocus()
            }
        }
        return false
    }

    private fun onOtpBox6Key(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
             // Any delete in the last box turns all boxes black, replacing the red set by
             // showOtpError; as the last box, it has no forward move.
             setOtpBoxesColor(R.color.black)
            if (edtOTP6.text.toString().isEmpty()) {
                edtOTP5.setText("")
                edtOTP5.requestFocus()
            }
        }
        return false
    }

    private fun onVerifyClicked() {
        val otp1 = edtOTP1.text.toString()
        val otp2 = edtOTP2.text.toString()
        val otp3 = edtOTP3.text.toString()
        val otp4 = edtOTP4.text.toString()
        val otp5 = edtOTP5.text.toString()
        val otp6 = edtOTP6.text.toString()
        
        // If any box is empty, nothing happens and no error is shown.
        if (otp1.isNotEmpty() && otp2.isNotEmpty() && otp3.isNotEmpty() && otp4.isNotEmpty() && otp5.isNotEmpty() && otp6.isNotEmpty()) {
            // Boxes are joined in order, so entries 1, 2, 3, 4, 5 and 6 give "123456".
            presenter.verifyOtp(referenceId, otp1 + otp2 + otp3 + otp4 + otp5 + otp6)
        }
    }

    private fun onResendClicked() {
        // Uses the current referenceId, which an earlier resendOtp may already have replaced.
        presenter.requestResendOtp(referenceId)
    }

    private fun onBackClicked() {
        onBackPressed()
    }
}
