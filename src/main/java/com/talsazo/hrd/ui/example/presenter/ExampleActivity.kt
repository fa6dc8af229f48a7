/*
 * Shows a login form whose labels come from SharedPrefsUtility.translate and whose button color
 * comes from a stored preference. Both pass through ExampleViewModel into the data binding. Taps
 * on the confirm button go to presenter.login, and the presenter answers through the three show
 * callbacks, each of which shows a short toast.
 */
package com.talsazo.hrd.ui.example.presenter

import android.widget.Toast
import app.binding.ExampleBinding
import com.talsazo.bki.R
import com.talsazo.hrd.base.BaseActivityBinding as BaseActivity
import extensions.applyButtonColor
import extensions.setOnSingleClick
import javax.inject.Inject
import prefs.PreferenceHelper
import app.prefs.SharedPrefsUtility

class ExampleActivity :
    BaseActivity<ExampleBinding>(R.layout.activity_example),
    ExampleView {
    companion object {

    }

    lateinit var presenter: ExamplePresenterApi
    lateinit var viewModel: ExampleViewModel
    @Inject lateinit var sharedPref: SharedPrefsUtility
    override fun showLoginSuccess() {
        Toast.makeText(this,"Login Success",Toast.LENGTH_SHORT).show()
    }

    override fun showLoginFail() {
        Toast.makeText(this,"Login fail",Toast.LENGTH_SHORT).show()
    }

    override fun showInvalidCredentials() {
        Toast.makeText(this,"Username or Password Invalid",Toast.LENGTH_SHORT).show()
    }

    override fun initView() {
        // Joins three translations with single spaces, so the hint is the translated words for
        // username, or and email, in that order.
        viewModel.hintText = "${sharedPref.translate("username")} ${sharedPref.translate("or")} ${sharedPref.translate("email")}"
        viewModel.passwordHint = sharedPref.translate("password")
        viewModel.loginButtonText = sharedPref.translate("login")
        viewModel.primaryColor = PreferenceHelper.getPreferenceValue(sharedPref, "primary_color")
        viewModel.notifyChange()

        // Reads viewModel.primaryColor, so this call must stay after the assignment above.
        bindLoginButtonColor()
    }

    override fun initData() {
        lifecycle.addObserver(presenter)
        binding.setPresenter(viewModel)
        setupLoginButtonClick()
    }

    private fun bindLoginButtonColor() {
        binding.confirmButton.applyButtonColor(viewModel.primaryColor)
    }

    private fun setupLoginButtonClick() {
        binding.confirmButton.setOnSingleClick {
            // valueEditText supplies the username and inputEditText the password, in the order
            // login expects.
            presenter.login(binding.valueEditText.text.toString(), binding.inputEditText.text.toString())
        }
    }
}
