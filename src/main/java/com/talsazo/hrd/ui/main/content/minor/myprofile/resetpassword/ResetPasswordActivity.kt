/*
 * Runs a screen where the user picks a new password, checks it field by field, and sends a reset
 * request through the injected presenter. Callers launch it through Launcher.start, which passes a
 * profile and a last-updated string as extras; onCreate reads them before any view setup because
 * labels and length rules come from myProfile and dataManager. Validation runs when a field loses
 * focus and again on save, in a fixed order: length against the profile limits, then
 * CredentialValidator, then the confirm match. Only when all three pass does submitPasswordReset
 * call the presenter, whose callback opens a completion dialog; the dialog's return click clears
 * the login state and opens a login screen. The visibility of tv_error_password doubles as shared
 * state, because the confirm field's listener reads it to decide whether to report a mismatch.
 */
package com.talsazo.hrd.ui.main.content.minor.myprofile.resetpassword

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.CustomProgressDialog
import com.talsazo.hrd.custom.dialog.custom.ResetPasswordDialog
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ResetPasswordForce
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import com.talsazo.hrd.ui.login.LoginActivity
import com.talsazo.hrd.ui.login.NewLoginActivity
import com.talsazo.hrd.util.CredentialValidator
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.ThemeUtils
import javax.inject.Inject
import logging.Logger
import app.prefs.SharedPrefsUtility
import extensions.setBorder
import extensions.setBorderColor
import extensions.setTextColor

class ResetPasswordActivity : BaseMvpActivity(), ResetPasswordView,
    ResetPasswordDialog.ClickListener {

  /**
   * Each field's mask state is flipped before it is applied, so the first eye tap on a field sets
   * this to true, masks the text and shows the open-eye icon.
   */
  private var passwordMasked = false
  private var confirmPasswordMasked = false
  @Inject
  lateinit var presenter: ResetPasswordPresenter
  private lateinit var dialogProgressCustom: CustomProgressDialog
  private lateinit var dataManager: DataManager
  private lateinit var myProfile: MyProfile
  /**
   * Stays empty when the extra is missing; setupViews normalizes it and shows a dash when the
   * result is empty.
   */
  private var lastUpdated: String = ""
  /**
   * Created on first access, which happens in onReturnClicked, well after the Activity exists.
   */
  private val passwordHelper by lazy { SharedPrefsUtility(this) }

  companion object Launcher {

    /**
     * The extra keys must match those in readIntentExtras. The Activity starts for a result with
     * request code 999, and onBackPressed sets RESULT_OK for the caller.
     */
    fun start(activity: Activity, myProfile: MyProfile, dateLastUpdated: String) {

      val intent = Intent(activity, ResetPasswordActivity::class.java)
      intent.putExtra("EXTRAS_PROFILE", myProfile)
      intent.putExtra("EXTRAS_DATE_LAST_UPDATED", dateLastUpdated)
      activity.startActivityForResult(intent, 999)
    }
  }

  private fun readIntentExtras() {
    val extras = intent.extras
    if (extras != null) {
      // The non-null assertion throws if the profile extra is absent. If there are no extras at
      // all, myProfile stays uninitialized and setupViews throws on first access.
      myProfile = extras.getParcelable<MyProfile>("EXTRAS_PROFILE")!!
      lastUpdated = extras.getString("EXTRAS_DATE_LAST_UPDATED") ?: ""
    }
  }

  override fun getLayoutId(): Int {
    return com.talsazo.bki.R.layout.activity_my_profile_reset_password
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    activityComponent.inject(this)
    presenter.attachView(this)
    // Extras and dataManager must be set before the setup calls below, since all of them read
    // myProfile or dataManager.
    readIntentExtras()
    dataManager = dataManagerUtils.getDataManager()
    presenter.cancel()
    setupViews()
    setupButtons()
    setupListeners()
  }

  private fun setupButtons() {
    findViewById<TextViewCustom>(R.id.tv_save).text = dataManager.getDict("save").toUpperCase()
    findViewById<TextViewCustom>(R.id.tvCancel).text = dataManager.getDict("cancel").toUpperCase()
    findViewById<TextViewCustom>(R.id.tvCancel).setTextColor("#8F9295")
    findViewById<TextViewCustom>(R.id.tvCancel).setOnClickListener {
      this.onBackPressed()
    }
    findViewById<TextViewCustom>(R.id.tv_save).setOnClickListener {
      // validateLength returns true on failure, hence the negation. An empty password does nothing
      // and shows no message. Example: with min 8 and max 16, "abc" shows the length_between text
      // and sends no request. A valid "Abcdef12" with confirm "Abcdef1" shows the mismatch text
      // instead.
      if (findViewById<EditTextCustom>(R.id.edtPassword).text.isNotEmpty() && !validateLength()) {
        if (validatePassword()) {
          if (findViewById<EditTextCustom>(R.id.eetv_confirm_password).text.toString() !=
            findViewById<EditTextCustom>(R.id.edtPassword).text.toString()
          ) {
            showPasswordError("password_not_match")
          } else {
            submitPasswordReset()
          }
        }
      }
    }
  }

  private fun showPasswordError(s: String) {
    // Only "password_not_match" is handled, and the same string serves as the dictionary key for
    // the message; any other key is ignored.
    when (s) {
      "password_not_match" -> {
        findViewById<TextViewCustom>(R.id.tv_error_confirm_password).text =
          dataManager.getDict(s)
        findViewById<TextViewCustom>(R.id.tv_error_confirm_password).visibility = View.VISIBLE
        findViewById<TextViewCustom>(R.id.tv_error_confirm_password)
          .setTextColor(Color.parseColor(dataManager.getProgressCanceledColor()))
      }
    }
  }

  private fun setupListeners() {
    // Returning false lets the touch continue to other handlers. Clearing focus here fires both
    // fields' focus listeners, so tapping the background also runs validation.
    findViewById<RelativeLayout>(R.id.rootView).setOnTouchListener { _, _ ->
      findViewById<EditTextCustom>(R.id.edtPassword).clearFocus()
      findViewById<EditTextCustom>(R.id.eetv_confirm_password).clearFocus()
      KeyboardUtil.hideKeyboard(this, findViewById<RelativeLayout>(R.id.rootView))
      false
    }

    findViewById<EditTextCustom>(R.id.edtPassword).setOnFocusChangeListener { _, focused ->
      if (focused) {
        findViewById<LinearLayout>(R.id.layoutPassword)
          .setBorder(2, com.talsazo.bki.R.color.black)
        findViewById<TextViewCustom>(R.id.tv_error_password).visibility = View.GONE
      } else {
        findViewById<LinearLayout>(R.id.layoutPassword)
          .setBorderColor(1, "#D7D8D9")
      }

      // validatePassword runs only after the length check passes, so tv_error_password holds at
      // most one message. An empty field skips both checks and keeps the error hidden from the
      // focus-gained branch.
      if (!focused) {
        if (findViewById<EditTextCustom>(R.id.edtPassword).text.isNotEmpty()) {
          if (!validateLength()) {
            validatePassword()
          }
        }
      }
    }

    findViewById<EditTextCustom>(R.id.eetv_confirm_password).setOnFocusChangeListener { _, focused ->
      if (focused) {
        findViewById<LinearLayout>(R.id.layoutConfirmPassword)
          .setBorder(2, com.talsazo.bki.R.color.black)
        findViewById<TextViewCustom>(R.id.tv_error_confirm_password).visibility = View.GONE
      } else {
        findViewById<LinearLayout>(R.id.layoutConfirmPassword)
          .setBorderColor(1, "#D7D8D9")
      }

      if (!focused) {
        // A mismatch is reported only while the password error is hidden. This keeps the first
        // field's error from being joined by a confirm error it may have caused.
        if (findViewById<TextViewCustom>(R.id.tv_error_password).visibility == View.GONE) {
          if (findViewById<EditTextCustom>(R.id.eetv_confirm_password).text.toString() !=
            findViewById<EditTextCustom>(R.id.edtPassword).text.toString()
          ) {
            showPasswordError("password_not_match")
          }
        }
      }
    }
  }

  override fun showProgress() {
    dialogProgressCustom.show()
  }

  override fun hideProgress() {
    dialogProgressCustom.dismissIfShowing()
  }

  override fun onLoadingChanged(loading: Int) {

  }

  override fun onError(error: Throwable) {
    Toast.makeText(this, error.localizedMessage ?: error.toString(), Toast.LENGTH_LONG).show()
  }

  /**
   * Called by the completion dialog because this Activity is passed as its listener. Both login
   * flags are cleared before the app component is dropped. The login screen is chosen by the
   * config value "0" or "1"; any other value opens no screen.
   */
  override fun onReturnClicked() {
    // Reset Logged In Status
    this.dataManager.saveAccessLogin(false)
    passwordHelper.putBoolean2("access_login", false)

    // Destroy AppComponent
    (application as BaseApplication).appComponent = null

    // Navigate To Login
    if (dataManager.getConfigLoginLayout() == "0") {
      LoginActivity.launchWithDeepLink(this)
    } else if (dataManager.getConfigLoginLayout() == "1") {
      NewLoginActivity.startWithDeepLink(this)
    }
  }

  // HELPER FUNCTIONS
  fun setupViews() {
    findViewById<Toolbar>(R.id.toolBar).also {
      val titleToolbar = dataManager.getDict("profile")
      this.setupToolbar(it, titleToolbar, dataManager)
    }

    findViewById<TextViewCustom>(R.id.tv_title_change_password).text =
      dataManager.getDict("reset_password").toUpperCase()
    findViewById<TextViewCustom>(R.id.tv_new_password_text).text =
      dataManager.getDict("new_password").toUpperCase()
    findViewById<TextViewCustom>(R.id.tv_confirm_password_text).text =
      dataManager.getDict("confirm_password").toUpperCase()

    // The hint fills the input_xx pattern with the lowercased dictionary entry for the profile
    // placeholder, or for "password" when the placeholder is null. Example: with "Input %s" and
    // "Password", the hint is "Input password".
    findViewById<EditTextCustom>(R.id.edtPassword).hint = String.format(
      dataManager.getDict("input_xx"),
      dataManager.getDict(myProfile.placeholder ?: "password").toLowerCase()
    )
    findViewById<EditTextCustom>(R.id.eetv_confirm_password).hint = String.format(
      dataManager.getDict("input_xx"),
      dataManager.getDict("confirm_password").toLowerCase()
    )

    // This local shadows the field. An empty normalized value gives "<last_update> -", and
    // otherwise the formatted date follows the label.
    val lastUpdated = DateTimeHelper.normalizeDateTime(lastUpdated)
    findViewById<TextViewCustom>(R.id.tvLastUpdate).also {
      if (lastUpdated.isEmpty()) {
        it.text = String.format("%s -", dataManager.getDict("last_update"))
      } else {
        val date = DateTimeHelper.formatDateTime(lastUpdated)
        it.text = String.format("%s %s", dataManager.getDict("last_update"), date)
      }
      it.setTextColor(ThemeUtils.withOpacity(dataManager.getSecondaryColor(), 25))
    }

    // eye click behavior
    findViewById<ImageView>(R.id.iv_eye).setOnClickListener {
      togglePasswordVisibility("password")
    }
    findViewById<ImageView>(R.id.iv_eye_confirm_password).setOnClickListener {
      togglePasswordVisibility("confirm_password")
    }
  }

  /**
   * Builds the dialog that showProgress and hideProgress use; both need this to have run first.
   */
  override fun initProgressDialog() {
    dialogProgressCustom = CustomProgressDialog(this)
  }

  /**
   * Reached only from the save handler after every check passes. The user id comes from
   * dataManager and both passwords from the fields. The trailing lambda goes to the presenter, and
   * when it runs it opens the dialog in STATE_COMPLETE with this Activity as the click listener.
   */
  fun submitPasswordReset() {
    val userId = dataManager.getUserId()
    val newPassword = findViewById<EditTextCustom>(R.id.edtPassword).text.toString()
    val confirmPassword = findViewById<EditTextCustom>(R.id.eetv_confirm_password).text.toString()

    presenter.resetPassword(
      ResetPasswordForce(userId, newPassword, confirmPassword)
    ) {
      ResetPasswordDialog(this@ResetPasswordActivity, dataManager).show(
        ResetPasswordDialog.STATE_COMPLETE,
        null,
        this@ResetPasswordActivity
      )
    }
  }

  // Returns true when the password length is outside the allowed range
  fun validateLength(): Boolean {
    // With max_length set, the valid range is min_length (or 0) to max_length inclusive; for
    // example, with min null and max 20, a length of 25 fails. With only min_length set, only a
    // lower bound applies. On success each branch hides the error and resets the border, which
    // also clears any message left by validatePassword.
    if (myProfile.max_length != null) {
      if (findViewById<EditTextCustom>(R.id.edtPassword).text.length < (myProfile.min_length
            ?: 0) || findViewById<EditTextCustom>(R.id.edtPassword).text.length > myProfile.max_length!!
      ) {
        findViewById<TextViewCustom>(R.id.tv_error_password).apply {
          visibility = View.VISIBLE
          text =
            String.format(
              dataManager.getDict("length_between"),
              myProfile.min_length,
              myProfile.max_length
            )
          setTextColor(Color.parseColor(dataManager.getProgressCanceledColor()))
        }
        findViewById<LinearLayout>(R.id.layoutPassword)
          .setBorderColor(2, dataManager.getProgressCanceledColor())
        // True means the length failed; callers negate the result.
        return true
      } else {
        findViewById<TextViewCustom>(R.id.tv_error_password).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layoutPassword)
          .setBorderColor(1, "#D7D8D9")
      }
    } else if (myProfile.min_length != null) {
      if (findViewById<EditTextCustom>(R.id.edtPassword).text.length < myProfile.min_length!!) {
        findViewById<TextViewCustom>(R.id.tv_error_password).apply {
          visibility = View.VISIBLE
          text =
            String.format(
              dataManager.getDict("length_at_least"),
              myProfile.min_length
            )
          setTextColor(Color.parseColor(dataManager.getProgressCanceledColor()))
        }
        findViewById<LinearLayout>(R.id.layoutPassword)
          .setBorderColor(2, dataManager.getProgressCanceledColor())
        return true
      } else {
        findViewById<TextViewCustom>(R.id.tv_error_password).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layoutPassword)
          .setBorderColor(1, "#D7D8D9")
      }
    } else {
      findViewById<TextViewCustom>(R.id.tv_error_password).visibility = View.GONE
      findViewById<LinearLayout>(R.id.layoutPassword)
        .setBorderColor(1, "#D7D8D9")
    }
    return false
  }

  override fun onBackPressed() {
    // Every exit through here returns RESULT_OK, including the cancel button and the toolbar home
    // button.
    setResult(RESULT_OK)
    super.onBackPressed()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      // Home goes through onBackPressed so it also sets the result; the super call's value is
      // still returned.
      android.R.id.home -> onBackPressed()
    }
    return super.onOptionsItemSelected(item)
  }

  fun togglePasswordVisibility(type: String) {
    // Only "password" and "confirm_password" are acted on, and each keeps its own mask flag. The
    // open-eye icon shows while the text is masked.
    if (type == "password") {
      passwordMasked = !passwordMasked

      if (passwordMasked) {
        findViewById<EditTextCustom>(R.id.edtPassword).transformationMethod = PasswordTransformationMethod()
        findViewById<ImageView>(R.id.iv_eye).setImageResource(com.talsazo.bki.R.drawable.ic_new_eye_open)
      } else {
        findViewById<ImageView>(R.id.iv_eye).setImageResource(com.talsazo.bki.R.drawable.ic_new_eye_close)
        findViewById<EditTextCustom>(R.id.edtPassword).transformationMethod = null
      }
    } else if (type == "confirm_password") {
      confirmPasswordMasked = !confirmPasswordMasked

      if (confirmPasswordMasked) {
        findViewById<EditTextCustom>(R.id.eetv_confirm_password).transformationMethod = PasswordTransformationMethod()
        findViewById<ImageView>(R.id.iv_eye_confirm_password).setImageResource(com.talsazo.bki.R.drawable.ic_new_eye_open)
      } else {
        findViewById<ImageView>(R.id.iv_eye_confirm_password).setImageResource(com.talsazo.bki.R.drawable.ic_new_eye_close)
        findViewById<EditTextCustom>(R.id.eetv_confirm_password).transformationMethod = null
      }
    }
  }

  fun validatePassword(): Boolean {
    // The result is a pair: first is the pass flag, and second is the message shown when the check
    // fails.
    val checkpass =
      CredentialValidator.validate(dataManager, findViewById<EditTextCustom>(R.id.edtPassword).text.toString(), true)
    Logger.log("checkpass is $checkpass")
    // On success the error is hidden and the border reset, and on failure the validator's message
    // replaces any earlier text.
    if (checkpass.first) {
      findViewById<TextViewCustom>(R.id.tv_error_password).visibility = View.GONE
      findViewById<LinearLayout>(R.id.layoutPassword)
        .setBorderColor(1, "#D7D8D9")
      return true
    } else {
      findViewById<TextViewCustom>(R.id.tv_error_password).text = checkpass.second
      findViewById<TextViewCustom>(R.id.tv_error_password).visibility = View.VISIBLE
      findViewById<TextViewCustom>(R.id.tv_error_password)
        .setTextColor(Color.parseColor(dataManager.getProgressCanceledColor()))
      findViewById<LinearLayout>(R.id.layoutPassword)
        .setBorderColor(2, dataManager.getProgressCanceledColor())
      return false
    }
  }
}
