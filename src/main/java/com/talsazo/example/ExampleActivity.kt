/*
 * Runs a login screen. It styles and labels its views from injected settings and a translation
 * store, then passes the typed username and password through the view model. Pressing login sends
 * the trimmed input to validate. Each result comes back through listState to handleValidate, which
 * either shows field errors or, for a value no listed case matches, calls login. A login result
 * from profileState shows a toast and, when non-null, requests the profile with its token; values
 * from errorState are handed to handleProfile. If the store has no "dict" entry, setup stops and
 * the splash screen runs first, and its result decides whether this screen is recreated or closed.
 */
package com.talsazo.example

import android.content.Intent
import android.graphics.Paint
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.talsazo.bki.R
import com.talsazo.core.base.BaseActivity
import com.talsazo.core.base.BaseViewModel
import com.talsazo.core.utils.InputValidateType
import com.talsazo.example.model.ui.LoginModel
import com.talsazo.example.model.ui.ProfileModel
import com.talsazo.example.viewmodel.ExampleViewModel
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity
import databinding.ActivityExampleBinding
import extensions.applyFont
import extensions.applyHint
import extensions.applyImageStyle
import extensions.applyResource
import extensions.applyRootFont
import extensions.applyStroke
import extensions.applyStrokeColor
import extensions.observe
import session.SessionStore
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.prefs2.SettingsSource

class ExampleActivity : BaseActivity<ActivityExampleBinding>() {

    private val viewModel: ExampleViewModel by viewModel()
    private val config: SettingsSource by inject()
    private val localizer: SessionStore by inject()
    /**
     * Only togglePassword reads and flips this flag. onInitView calls it once, so after setup the
     * password field is masked and the flag is false; each press of the show button then switches
     * between the two states.
     */
    private var passwordHidden: Boolean = true

    override fun inflateBinding(): ActivityExampleBinding =
        ActivityExampleBinding.inflate(layoutInflater)

    override fun getViewModels(): List<BaseViewModel> = listOf(viewModel)

    /**
     * After the base handling, shows the throwable's message as a long toast. A null throwable or
     * a null message shows nothing.
     */
    override fun onError(throwable: Throwable?) {
        super.onError(throwable)
        throwable?.message?.let { message ->
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The early return skips all view setup, so nothing is styled or wired until the recreate
     * triggered in onActivityResult. The single togglePassword call here puts the field into its
     * masked state.
     */
    override fun onInitView() {
        super.onInitView()
        // Opened before the app's start ever ran: the start stores the config and dictionary, then this screen is made again.
        if (localizer.getString("dict").isEmpty()) return startActivityForResult(Intent(this, SplashScreenActivity::class.java), 0)
        loadLogo()
        applyTheme()
        bindTexts()
        togglePassword()
        setupListeners()
    }

    /**
     * Every request code is handled the same way; the only request started here is 0, from
     * onInitView. RESULT_OK recreates the screen, which runs onInitView again with the dictionary
     * present; any other result closes it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) recreate() else finish()
    }

    /**
     * Each state stream is tied to one handler, so every emission drives exactly one of the three
     * handle methods.
     */
    override fun observeViewModel() {
        super.observeViewModel()

        observe(viewModel.listState, ::handleValidate)

        observe(viewModel.profileState, ::handleLogin)

        observe(viewModel.errorState, ::handleProfile)
    }

    /**
     * Typing in either field hides both error labels at once. The login button sends trimmed text,
     * so "  ab " is validated as "ab".
     */
    private fun setupListeners() = with(binding) {
        onTextChanged(edtUsername) {
            resetErrors()
        }
        onTextChanged(edtPassword) {
            resetErrors()
        }
        btnShowPassword.setOnClickListener {
            togglePassword()
        }
        btnLogin.setOnClickListener {
            viewModel.callbacks.validate(
                edtUsername.text.toString().trim(),
                edtPassword.text.toString().trim()
            )
        }
    }

    /**
     * The focused field's frame gets a 2-wide border in the active color; losing focus sets it
     * back to 1-wide in the inactive color.
     */
    private fun showFrameFocus(
        frame: FrameLayout,
        hasFocus: Boolean
    ) {
        if (hasFocus) {
            frame.applyStroke(2, R.color.border_active)
        } else {
            frame.applyStroke(1, R.color.border_inactive)
        }
    }

    /**
     * A null argument blanks that label's text. Visibility is left to the callers, which set it
     * before calling. Both labels and both frames get the fill styling whichever field has the
     * error.
     */
    private fun showFieldErrors(usernameError: String?, passwordError: String?) {
        binding.tvFillUsername.text = usernameError ?: ""
        binding.tvFillPassword.text = passwordError ?: ""
        binding.tvFillUsername.applyFont(config.getFillFont())
        binding.tvFillPassword.applyFont(config.getFillFont())
        binding.frameUser.applyStrokeColor(2, config.getFillFont())
        binding.framePassword.applyStrokeColor(2, config.getFillFont())
    }

    /**
     * Only the labels' visibility and the edit fonts are reset. Label text and frame borders stay
     * as they were until the next error or focus change.
     */
    private fun resetErrors() = with(binding) {
        tvFillUsername.visibility = View.GONE
        tvFillPassword.visibility = View.GONE
        val titleFont = config.getTitleFont()
        edtUsername.applyFont(titleFont)
        edtPassword.applyFont(titleFont)
    }

    /**
     * Fits the logo inside the view and keeps both the downloaded data and the decoded result in
     * the disk cache. A white placeholder shows while loading, then the image cross-fades in.
     */
    private fun loadLogo() {
        Glide.with(this)
            .load(config.getLogoUrl())
            .apply(
                RequestOptions()
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.img_white)
            )
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.ivLogo)
    }

    /**
     * The title is shown only when the banner text is non-empty; otherwise its visibility stays as
     * the layout set it. The same translation key fills both each label and its field's hint.
     */
    private fun bindTexts() = with(binding) {
        if (config.getBannerText().isNotEmpty()) {
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = config.getBannerText()
        }

        tilUsername.text = localizer.translate("username")
        edtUsername.hint = localizer.translate("username")
        tilPassword.text = localizer.translate("password")
        edtPassword.hint = localizer.translate("password")
        btnForgotPassword.text = localizer.translate("forgot_password")
        // OR-ing in the underline flag keeps whatever paint flags the button already had.
        btnForgotPassword.paintFlags = btnForgotPassword.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        btnForgotPassword.applyFont(config.getButtonFont())
        btnLogin.text = localizer.translate("sign_in")
    }

    /**
     * With the flag true, the field is masked and the flag set to false; with it false, the
     * transformation is set to null so the text shows plainly, and the flag is set back to true.
     */
    private fun togglePassword() = with(binding) {
        if (passwordHidden) {
            edtPassword.transformationMethod = PasswordTransformationMethod()
            btnShowPassword.setImageResource(R.drawable.img)
            passwordHidden = false
        } else {
            btnShowPassword.setImageResource(R.drawable.init)
            edtPassword.transformationMethod = null
            passwordHidden = true
        }
    }

    /**
     * Each edit field gets a focus listener here that switches its frame's border through
     * showFrameFocus.
     */
    private fun applyTheme() = with(binding) {
        val titleFont = config.getTitleFont()
        tvTitle.applyFont(titleFont)
        tilUsername.applyFont(titleFont)
        tilPassword.applyFont(titleFont)
        edtUsername.applyFont(titleFont)
        edtPassword.applyFont(titleFont)
        edtUsername.applyFont(titleFont)
        edtUsername.applyHint(titleFont)
        edtPassword.applyFont(titleFont)
        edtPassword.applyHint(titleFont)
        tvVersion.applyFont(titleFont)
        tvCredit.applyFont(titleFont)
        imgCredit.applyImageStyle(titleFont)

        edtUsername.setOnFocusChangeListener { _, hasFocus ->
            showFrameFocus(frameUser, hasFocus)
        }
        edtPassword.setOnFocusChangeListener { _, hasFocus ->
            showFrameFocus(framePassword, hasFocus)
        }
        btnShowPassword.applyResource(R.color.border_inactive)

        val buttonFont = config.getButtonFont()
        btnForgotPassword.applyFont(buttonFont)
        btnLogin.applyHint(buttonFont)

        val loginFont = config.getLoginFont()
        btnLogin.applyFont(loginFont)

        tvCredit.alpha = config.getCreditAlpha()
        imgCredit.alpha = config.getIconAlpha()
        val rootBackground = config.getRootBackground()
        root.applyRootFont(rootBackground)
    }

    /**
     * Each error branch sets both labels' visibility before filling their text. For example,
     * USER_EMPTY shows only the username label with its translated message and hides the password
     * label. A null value falls through to the final branch.
     */
    private fun handleValidate(validateType: InputValidateType?) = when (validateType) {

        InputValidateType.EMPTY -> {
            binding.tvFillUsername.visibility = View.VISIBLE
            binding.tvFillPassword.visibility = View.VISIBLE
            showFieldErrors(
                localizer.translate("required_username_or_email"),
                localizer.translate("required_password")
            )
        }

        InputValidateType.USER_EMPTY -> {
            binding.tvFillPassword.visibility = View.GONE
            binding.tvFillUsername.visibility = View.VISIBLE
            showFieldErrors(localizer.translate("required_username_or_email"), null)
        }

        InputValidateType.PASS_EMPTY -> {
            binding.tvFillUsername.visibility = View.GONE
            binding.tvFillPassword.visibility = View.VISIBLE
            showFieldErrors(null, localizer.translate("required_password"))
        }

        InputValidateType.MINIMUM -> {
            binding.tvFillUsername.visibility = View.VISIBLE
            binding.tvFillPassword.visibility = View.VISIBLE
            showFieldErrors(
                "Username minimum 4 characters allowed",
                "Password Minimum 4 character allowed"
            )
        }

        InputValidateType.MINIMUM_USER -> {
            binding.tvFillPassword.visibility = View.GONE
            binding.tvFillUsername.visibility = View.VISIBLE
            showFieldErrors("Username minimum 4 characters allowed", null)
        }

        InputValidateType.MINIMUM_PASS -> {
            binding.tvFillUsername.visibility = View.GONE
            binding.tvFillPassword.visibility = View.VISIBLE
            showFieldErrors(null, "Password Minimum 4 character allowed")
        }

        InputValidateType.FORMAT_VALIDATE -> {
            binding.tvFillPassword.visibility = View.GONE
            binding.tvFillUsername.visibility = View.VISIBLE
            showFieldErrors("Please input valid format", null)
        }

        // Input passed validation: log in
        else -> {
            // Reads the fields again when the result arrives rather than reusing the values sent
            // to validate, trimming them the same way.
            viewModel.callbacks.login(
                binding.edtUsername.text.toString().trim(),
                binding.edtPassword.text.toString().trim()
            )
        }
    }

    /**
     * A null model still shows a toast, reading "welcome null null", and no profile fetch is made.
     */
    private fun handleLogin(loginModel: LoginModel?) {
        val message = "Login success : welcome " +
                "${loginModel?.firstName()}" + " " +
                "${loginModel?.lastName()}"
        Toast.makeText(this@ExampleActivity, message, Toast.LENGTH_LONG).show()
        loginModel?.let { result ->
            viewModel.callbacks.fetchProfile(result.token())
        }
    }

    /**
     * A null model produces a toast ending in "last active is null".
     */
    private fun handleProfile(profileModel: ProfileModel?) {
        val message = "Fetch profile success : last active is " + profileModel?.lastActive()
        Toast.makeText(this@ExampleActivity, message, Toast.LENGTH_LONG).show()
    }
}
