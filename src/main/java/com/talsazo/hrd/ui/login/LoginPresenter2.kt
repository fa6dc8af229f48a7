/*
 * Drives the login screen: it starts each sign-in, consent and logout request on an io thread and
 * handles the HTTP result on the main thread, turning status codes into calls on the attached
 * LoginView. Sign-in paths that succeed either cast the body to a Profile directly or first store
 * the CSRF token from Set-Cookie and then fetch the profile. handleProfile then walks a fixed
 * chain: privacy notice first, then terms, and finally the dictionary download, which persists the
 * session data kept in the profile field. Every request is registered through addDisposable and
 * requires an attached view via checkViewAttached.
 */
package com.talsazo.hrd.ui.login

import app.terms.TermsAcceptRequest
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.LoginRequest
import com.talsazo.hrd.data.model.request.LoginSocialRequest
import com.talsazo.hrd.data.model.request.LoginValidateRequest
import com.talsazo.hrd.data.model.request.ResetPasswordRequest
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ErrorResponseParser
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import consent.ConsentContent

/**
 * Holds one DataManager for all network calls and storage, and keeps the last Profile seen so the
 * dictionary step can save its fields later.
 */
class LoginPresenter2(private val dataManager: DataManager) : BasePresenter<LoginView>() {

    /**
     * Each one-line show method forwards to exactly one view method and does nothing when no view
     * is attached. When tracing what one triggers, go by the view call, not the presenter method
     * name.
     */
    fun showPrivacyNotice() { view?.showLoginForm() }
    fun showTerms() { view?.navigateToRegister() }
    fun showRegister() { view?.showTerms() }
    fun showForgotPassword() { view?.showForgotPassword() }
    fun showHelp() { view?.clearFields() }
    fun showLanguage() { view?.showPasswordError() }
    fun showSupport() { view?.showLoginSuccess() }
    fun showAbout() { view?.navigateToOtp() }
    /**
     * Only delegates to the base class, so attaching adds no extra setup here.
     */
    override fun attachView(mvpView: LoginView) {
        super.attachView(mvpView)
    }
    fun showSocialLogin() { view?.saveCredentials() }

    /**
     * Sends an acceptance of the privacy notice using the stored CSRF token; the reply goes
     * through onCheckPrivacyNoticeAcceptResponse.
     */
    fun checkPrivacyNoticeAccept(){
        checkViewAttached()
        // The flag is fixed, so this call can only report acceptance, never refusal.
        val accepted = true
        addDisposable(
            (dataManager.callCheckPrivacyNoticeAccept(dataManager.getCSRFToken(),TermsAcceptRequest(isAccepted = accepted))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCheckPrivacyNoticeAcceptResponse, this::onCheckPrivacyNoticeAcceptError))
        )
    }
    fun showMainScreen() { view?.navigateToForgotPassword() }
    fun showLoginError() { view?.showLoginFailure() }
    fun showDialog() { view?.dismissDialog() }

    /**
     * Set only in handleProfile and read in onDictionaryResponse; it stays null until some
     * response has reached handleProfile in this presenter instance.
     */
    private var profile: Profile? = null

    /**
     * Sends the user's terms choice; the lambda captures value so the response handler can branch
     * on what was sent, not on what the server echoes.
     */
    fun checkTermsAccept(value: Boolean){
        checkViewAttached()
        addDisposable(
            (dataManager.callCheckTermsAccept(dataManager.getCSRFToken(),TermsAcceptRequest(isAccepted = value))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({onCheckTermsAcceptResponse(value, it)}, this::onCheckTermsAcceptError))
        )
    }

    fun showPasswordReset() { view?.togglePasswordVisibility() }
    fun showVerification() { view?.enableLoginButton() }

    fun showProfileSetup() { view?.showRegistrationSuccess() }

    fun showWelcome() { view?.hideKeyboard() }

    /**
     * Hands this presenter's own DataManager to the view so both share the same store.
     */
    fun showCredentials() { view?.setDataManager(dataManager) }

    fun showOnboarding() { view?.showOnboarding() }

    /**
     * Validates a token; on success the CSRF cookie is stored and the body continues into
     * handleProfile.
     */
    fun validateToken(token: String){
        view?.showProgress()
        checkViewAttached()
        addDisposable((dataManager
            .callValidate(LoginValidateRequest(token))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onValidateResponse, this::onValidateError)
                ))
    }

    /**
     * Sends the same LoginRequest to one of two endpoints. For example, fcmKey = true goes to
     * callLogin and false goes to callLoginMobile; isMobile travels inside the request either way.
     */
    fun login(isMobile: Boolean, username: String, password: String, fcmKey: Boolean) {
        view?.showProgress()
        checkViewAttached()
        addDisposable((if(fcmKey) dataManager
            .callLogin(LoginRequest(isMobile, username, password))
            else dataManager
            .callLoginMobile(LoginRequest(isMobile, username, password)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onLoginResponse, this::onLoginError))
    }

    /**
     * Authenticates with an OAuth token; the second argument is passed as false. Success does not
     * read the body, because onOAuthResponse fetches the profile separately.
     */
    fun loginWithOAuth(token: String) {
        view?.showProgress()
        checkViewAttached()
        addDisposable((dataManager
            .callAccountOAuthAuthenticate(token,false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onOAuthResponse, this::onOAuthError))
        )
    }

    /**
     * Logs in with a scanned code; the response is handled like a password login, except that 401
     * and 410 both show the parsed error detail.
     */
    fun loginWithQrcode(code: String) {
        view?.showProgress()
        checkViewAttached()
        addDisposable((dataManager
            .callLoginQrcode(code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onLoginQrcodeResponse, this::onLoginQrcodeError))
        )
    }
    /**
     * Packs the provider type and token into a LoginSocialRequest; onLoginSocialResponse treats
     * only 401 as a detail error, so 410 reaches no branch.
     */
    fun loginWithSocial(socialType: String, token: String) {
        view?.showProgress()
        checkViewAttached()
        addDisposable((dataManager
            .callLoginSocial(LoginSocialRequest(socialType, token))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onLoginSocialResponse, this::onLoginSocialError))
        )
    }

    /**
     * SSO sign-in; like OAuth, success stores the CSRF cookie and then calls fetchProfile instead
     * of reading a Profile from the body.
     */
    fun loginWithSso(token: String) {
        view?.showProgress()
        checkViewAttached()
        addDisposable((dataManager
            .callAccountSsoAuthenticate(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onSsoResponse, this::onSsoError))
        )
    }

    /**
     * Also reached internally when the user refuses terms; it does not show progress itself, but
     * its response handler hides it.
     */
    fun logout() {
        checkViewAttached()
        addDisposable((dataManager
            .callNewLogout()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onLogoutResponse, this::onLogoutError))
        )
    }

    fun getConfigJson() = dataManager.getConfigJson()
    fun getDataManager() = dataManager
    /**
     * The stored mobile login wins unless it holds "-1", in which case the backend login is
     * returned instead.
     */
    fun getLoginAccount() = if(dataManager.getLoginMobile() != "-1") dataManager.getLoginMobile() else dataManager.getLoginBackend()


    /**
     * A 2xx-range reply carries a Profile that goes back through handleProfile, so terms and the
     * dictionary are checked next. A 404 skips straight to the dictionary step.
     */
    private fun onCheckPrivacyNoticeAcceptResponse(response: Response<*>) {
        view?.hideProgress()
        // Success and error are inclusive ranges taken from ServiceResult; any code in neither
        // range, other than 404, leaves the view with only the progress hidden.
        if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
                val profile = response.body() as Profile
                handleProfile(profile)
        } else if (response.code() == 404) {
            fetchDictionary()
        }else if (response.code() in ServiceResult.error.first..ServiceResult.error.last) {
            view?.showErrorCode(response.code())
        }
    }

    private fun onCheckPrivacyNoticeAcceptError(throwable: Throwable){
        view?.hideProgress()
        view?.showError(throwable)
    }

    /**
     * value is the choice sent in checkTermsAccept. If it was true, success reads a Profile and
     * 404 fetches the dictionary; if it was false, both success and 404 end in logout.
     */
    private fun onCheckTermsAcceptResponse(value: Boolean, response: Response<*>) {
        view?.hideProgress()
        if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
            if(value){
                val profile = response.body() as Profile
                handleProfile(profile)
            }else{
                logout()
            }
        } else if (response.code() == 404) {
            if(value){
                fetchDictionary()
            }else{
                logout()
            }
        }else if (response.code() in ServiceResult.error.first..ServiceResult.error.last){
            view?.hideProgress()
            view?.showErrorCode(response.code())
        }
    }

    private fun onCheckTermsAcceptError(throwable: Throwable){
        view?.hideProgress()
        view?.showError(throwable)
    }

    /**
     * Progress is hidden before the token is stored, because handleProfile shows it again for the
     * follow-up requests. Codes 400, 406 and 500 each get their own view call; other codes reach
     * no branch.
     */
    private fun onValidateResponse(response: Response<*>){
        if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
            view?.hideProgress()
            // Keep the CSRF token sent back in the Set-Cookie header
            val headerValues = response.headers().toMultimap()["set-cookie"]
            // Picks the csrftoken part out of each matching Set-Cookie header. For example,
            // "csrftoken=abc; Path=/" splits on ";" into "csrftoken=abc" and " Path=/"; only the
            // first contains the name, and splitting it on "=" gives index 1 = "abc", which is
            // saved.
            headerValues?.asSequence()?.filter { it.contains( "csrftoken") }
                ?.forEach { cookie -> cookie.split(";").filter { it.contains("csrftoken") }.forEach { it.trim()
                    dataManager.saveCSRFToken(it.split("=")[1])
                    view?.showMessage(it.split("=")[1])}}
            // The unchecked cast assumes a 2xx body is a Profile, and that profile decides the
            // next consent or dictionary step.
            val profile = response.body() as Profile
            handleProfile(profile)
        }else if (response.code() == 400){
            view?.hideProgress()
            view?.showEmailError(ErrorResponseParser.parseErrorDetail(response))
        }else if (response.code() == 406) {
            view?.hideProgress()
            view?.showVerificationPrompt()
        } else if (response.code() == 500){
            view?.hideProgress()
            view?.showErrorCode(response.code())
        }
    }

    private fun onValidateError(throwable: Throwable){
        view?.hideProgress()
        view?.showError(throwable)
    }

    /**
     * Progress is not hidden on success because handleProfile calls showProgress again; every
     * error branch hides it before reporting.
     */
    private fun onLoginResponse(response: Response<*>) {
        if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
                // Keep the CSRF token sent back in the Set-Cookie header
                val headerValues = response.headers().toMultimap()["set-cookie"]
                headerValues?.asSequence()?.filter { it.contains( "csrftoken") }
                    ?.forEach { cookie -> cookie.split(";").filter { it.contains("csrftoken") }.forEach { it.trim()
                        dataManager.saveCSRFToken(it.split("=")[1])
                        view?.showMessage(it.split("=")[1])}}
                val profile = response.body() as Profile
                handleProfile(profile)
        }else if (response.code() == 400){
            view?.hideProgress()
            view?.showEmailError("error_contact_admin")
        }
        else if (response.code() == 401){
            view?.hideProgress()
            view?.showEmailError(ErrorResponseParser.parseErrorDetail(response))
        }
        else if (response.code() == 406) {
            view?.hideProgress()
            view?.showVerificationPrompt()
        }
        else if (response.code() == 409 || response.code() == 412){
            view?.hideProgress()
            view?.showToast(ErrorResponseParser.parseErrorDetail(response))
        }
        else if (response.code() == 423){
            view?.hideProgress()
            val errorResponse = ErrorResponseParser.parseLoginResetPasswordError(response)
            val errorTitle = errorResponse.detail
            // Only the method and the token come from the error body; the two middle fields are
            // sent as empty strings.
            val body = ResetPasswordRequest(errorResponse.method,"","",errorResponse.token)
            view?.resetPassword(body, errorTitle)
        }
        else if (response.code() == 500){
            view?.hideProgress()
            view?.showErrorCode(response.code())
        }
    }

    private fun onLoginError(throwable: Throwable){
            view?.hideProgress()
            view?.showError(throwable)
    }

    /**
     * Same status handling as onLoginResponse, but 410 joins 401 and success continues with
     * fetchProfile because the body is not treated as a Profile.
     */
    private fun onOAuthResponse(response: Response<*>) {
        if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
            // Keep the CSRF token sent back in the Set-Cookie header
            val headerValues = response.headers().toMultimap()["set-cookie"]
            headerValues?.asSequence()?.filter { it.contains( "csrftoken") }
                ?.forEach { cookie -> cookie.split(";").filter { it.contains("csrftoken") }.forEach { it.trim()
                    dataManager.saveCSRFToken(it.split("=")[1])
                    view?.showMessage(it.split("=")[1])}}
            // The CSRF token saved just above is what the profile, consent and dictionary requests
            // that follow depend on.
            fetchProfile()
        }else if (response.code() == 400){
            view?.hideProgress()
            view?.showEmailError("error_contact_admin")
        }
        else if (response.code() == 401 || response.code() == 410){
            view?.hideProgress()
            view?.showEmailError(ErrorResponseParser.parseErrorDetail(response))
        }
        else if (response.code() == 406) {
            view?.hideProgress()
            view?.showVerificationPrompt()
        }
        else if (response.code() == 409 || response.code() == 412){
            view?.hideProgress()
            view?.showToast(ErrorResponseParser.parseErrorDetail(response))
        }
        else if (response.code() == 423){
            view?.hideProgress()
            val errorResponse = ErrorResponseParser.parseLoginResetPasswordError(response)
            val errorTitle = errorResponse.detail
            val body = ResetPasswordRequest(errorResponse.method,"","",errorResponse.token)
            view?.resetPassword(body, errorTitle)
        }
        else if (response.code() == 500){
            view?.hideProgress()
            view?.showErrorCode(response.code())
        }
    }

    private fun onOAuthError(throwable: Throwable){
        view?.hideProgress()
        view?.showError(throwable)
    }

    /**
     * Matches onOAuthResponse code for code, except that success reads the Profile from the body
     * directly.
     */
    private fun onLoginQrcodeResponse(response: Response<*>) {
        if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
            // Keep the CSRF token sent back in the Set-Cookie header
            val headerValues = response.headers().toMultimap()["set-cookie"]
            headerValues?.asSequence()?.filter { it.contains( "csrftoken") }
                ?.forEach { cookie -> cookie.split(";").filter { it.contains("csrftoken") }.forEach { it.trim()
                    dataManager.saveCSRFToken(it.split("=")[1])
                    view?.showMessage(it.split("=")[1])}}
            val profile = response.body() as Profile
            handleProfile(profile)
        }else if (response.code() == 400){
            view?.hideProgress()
            view?.showEmailError("error_contact_admin")
        }
        else if (response.code() == 401 || response.code() == 410){
            view?.hideProgress()
            view?.showEmailError(ErrorResponseParser.parseErrorDetail(response))
        }
        else if (response.code() == 406) {
            view?.hideProgress()
            view?.showVerificationPrompt()
        }
        else if (response.code() == 409 || response.code() == 412){
            view?.hideProgress()
            view?.showToast(ErrorResponseParser.parseErrorDetail(response))
        }
        else if (response.code() == 423){
            view?.hideProgress()
            val errorResponse = ErrorResponseParser.parseLoginResetPasswordError(response)
            val errorTitle = errorResponse.detail
            val body = ResetPasswordRequest(errorResponse.method,"","",errorResponse.token)
            view?.resetPassword(body, errorTitle)
        }
        else if (response.code() == 500){
            view?.hideProgress()
            view?.showErrorCode(response.code())
        }
    }

    private fun onLoginQrcodeError(throwable: Throwable){
        view?.hideProgress()
        view?.showError(throwable)
    }

    /**
     * Differs from onLoginQrcodeResponse only in handling 401 alone, so a 410 from social login
     * reaches no branch.
     */
    private fun onLoginSocialResponse(response: Response<*>) {
        if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
            // Keep the CSRF token sent back in the Set-Cookie header
            val headerValues = response.headers().toMultimap()["set-cookie"]
            headerValues?.asSequence()?.filter { it.contains( "csrftoken") }
                ?.forEach { cookie -> cookie.split(";").filter { it.contains("csrftoken") }.forEach { it.trim()
                    dataManager.saveCSRFToken(it.split("=")[1])
                    view?.showMessage(it.split("=")[1])}}
            val profile = response.body() as Profile
            handleProfile(profile)
        }else if (response.code() == 400){
            view?.hideProgress()
            view?.showEmailError("error_contact_admin")
        }
        else if (response.code() == 401){
            view?.hideProgress()
            view?.showEmailError(ErrorResponseParser.parseErrorDetail(response))
        }
        else if (response.code() == 406) {
            view?.hideProgress()
            view?.showVerificationPrompt()
        }
        else if (response.code() == 409 || response.code() == 412){
            view?.hideProgress()
            view?.showToast(ErrorResponseParser.parseErrorDetail(response))
        }
        else if (response.code() == 423){
            view?.hideProgress()
            val errorResponse = ErrorResponseParser.parseLoginResetPasswordError(response)
            val errorTitle = errorResponse.detail
            val body = ResetPasswordRequest(errorResponse.method,"","",errorResponse.token)
            view?.resetPassword(body, errorTitle)
        }
        else if (response.code() == 500){
            view?.hideProgress()
            view?.showErrorCode(response.code())
        }
    }

    private fun onLoginSocialError(throwable: Throwable){
        view?.hideProgress()
        view?.showError(throwable)
    }

    /**
     * Mirrors onOAuthResponse: store the CSRF cookie, then fetch the profile in a second request.
     */
    private fun onSsoResponse(response: Response<*>) {
        if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
            // Keep the CSRF token sent back in the Set-Cookie header
            val headerValues = response.headers().toMultimap()["set-cookie"]
            headerValues?.asSequence()?.filter { it.contains( "csrftoken") }
                ?.forEach { cookie -> cookie.split(";").filter { it.contains("csrftoken") }.forEach { it.trim()
                    dataManager.saveCSRFToken(it.split("=")[1])
                    view?.showMessage(it.split("=")[1])}}
            fetchProfile()
        }else if (response.code() == 400){
            view?.hideProgress()
            view?.showEmailError("error_contact_admin")
        }
        else if (response.code() == 401 || response.code() == 410){
            view?.hideProgress()
            view?.showEmailError(ErrorResponseParser.parseErrorDetail(response))
        }
        else if (response.code() == 406) {
            view?.hideProgress()
            view?.showVerificationPrompt()
        }
        else if (response.code() == 409 || response.code() == 412){
            view?.hideProgress()
            view?.showToast(ErrorResponseParser.parseErrorDetail(response))
        }
        else if (response.code() == 423){
            view?.hideProgress()
            val errorResponse = ErrorResponseParser.parseLoginResetPasswordError(response)
            val errorTitle = errorResponse.detail
            val body = ResetPasswordRequest(errorResponse.method,"","",errorResponse.token)
            view?.resetPassword(body, errorTitle)
        }
        else if (response.code() == 500){
            view?.hideProgress()
            view?.showErrorCode(response.code())
        }
    }

    private fun onSsoError(throwable: Throwable){
        view?.hideProgress()
        view?.showError(throwable)
    }

    /**
     * Only a success clears the session: the CSRF token is overwritten with an empty string and
     * the access-login flag is set to false; error codes only show the code.
     */
    private fun onLogoutResponse(response: Response<*>){
        view?.hideProgress()
        if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
            dataManager.saveCSRFToken("")
            view?.showMessage("")
            dataManager.saveAccessLogin(false)
        }else if (response.code() in ServiceResult.error.first..ServiceResult.error.last){
            view?.showErrorCode(response.code())
        }
    }

    private fun onLogoutError(throwable: Throwable){
        view?.hideProgress()
        view?.showError(throwable)
    }

    /**
     * Called from handleProfile when the privacy notice is not yet accepted; it loads the notice
     * text for the view to present.
     */
    private fun fetchPrivacyNotice(){
        checkViewAttached()
        addDisposable(
            (dataManager.callPrivacyNoticeDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPrivacyNoticeResponse, this::onPrivacyNoticeError))
        )
    }

    /**
     * The body is cast as nullable, so onAuthenticated may receive null together with the privacy
     * dialog type. A 404 skips the notice and goes on to the dictionary.
     */
    private fun onPrivacyNoticeResponse(response: Response<*>){
        view?.hideProgress()
        if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
            val consent = response.body() as ConsentContent?
            view?.onAuthenticated(consent, "DIALOG_TYPE_PRIVACY_NOTICE")
        } else if (response.code() == 404) {
            fetchDictionary()
        }else if (response.code() in ServiceResult.error.first..ServiceResult.error.last) {
            view?.showErrorCode(response.code())
        }
    }

    private fun onPrivacyNoticeError(throwable: Throwable){
        view?.hideProgress()
        view?.showError(throwable)
    }

    /**
     * Second step of OAuth and SSO sign-in; its result joins the same handleProfile chain as the
     * other logins.
     */
    private fun fetchProfile(){
        checkViewAttached()
        addDisposable(
            (dataManager.callProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onProfileResponse, this::onProfileError))
        )
    }

    /**
     * On error the stored CSRF token is cleared, so the session from the earlier authenticate call
     * is not reused; a 2xx reply keeps it and moves on.
     */
    private fun onProfileResponse(response: Response<*>){
        if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
            val profile = response.body() as Profile
            handleProfile(profile)
        }else if (response.code() in ServiceResult.error.first..ServiceResult.error.last) {
            view?.hideProgress()
            dataManager.saveCSRFToken("")
            view?.showMessage("")
            view?.showErrorCode(response.code())
        }
    }

    /**
     * A failed profile request clears the token the same way as an error code does before
     * reporting the throwable.
     */
    private fun onProfileError(throwable: Throwable){
        dataManager.saveCSRFToken("")
        view?.showMessage("")
        view?.hideProgress()
        view?.showError(throwable)
    }

    /**
     * Last step of every successful path; it sends the stored CSRF token, so a token cleared
     * earlier in the chain would be sent empty.
     */
    private fun fetchDictionary(){
        checkViewAttached()
        addDisposable(
            (dataManager.callDict(dataManager.getCSRFToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDictionaryResponse, this::onDictionaryError))
        )
    }

    /**
     * Only here is a login made final: the dictionary is saved as JSON and the access flag is set
     * to true. Profile fields are read from the stored profile, so if no profile was stored yet,
     * id falls back to 0 and name and payload to empty strings.
     */
    private fun onDictionaryResponse(response: Response<*>) {
        view?.hideProgress()
        if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
            // Gson re-serializes whatever object Retrofit decoded, so the stored dictionary is
            // that object's JSON form rather than the raw response text.
            val config = Gson().toJson(response.body())
            dataManager.saveDict(config)
            // Success also resets the stored FCM token and the news update time to empty strings
            // as part of starting the new session.
            dataManager.saveFCMToken("")
            dataManager.saveAccessLogin(true)
            dataManager.saveNewsUpdateDateTime("")
            dataManager.saveUserId(profile?.id?:0)
            dataManager.saveUserName(profile?.username?:"")
            dataManager.saveProfilePayload(profile?.payload?:"")
            // The profile is shown only when one was stored, but showSessionExpired runs on every
            // success.
            profile?.let { view?.showProfile(it) }
            view?.showSessionExpired()
        }else if (response.code() in ServiceResult.error.first..ServiceResult.error.last) {
            dataManager.saveCSRFToken("")
            view?.showMessage("")
            view?.showErrorCode(response.code())
        }
    }

    private fun onDictionaryError(throwable: Throwable){
        dataManager.saveCSRFToken("")
        view?.showMessage("")
        view?.hideProgress()
        view?.showError(throwable)
    }

    /**
     * Called from handleProfile once privacy is accepted but terms are not; the result is shown as
     * a terms dialog.
     */
    private fun fetchTerms(){
        checkViewAttached()
        addDisposable(
            (dataManager.callTermsDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTermsResponse, this::onTermsError))
        )
    }

    /**
     * Mirrors onPrivacyNoticeResponse with the terms dialog type; a 404 means there are no terms
     * to show, so the dictionary is fetched right away.
     */
    private fun onTermsResponse(response: Response<*>){
        if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
            view?.hideProgress()
            val consent = response.body() as ConsentContent?
            view?.onAuthenticated(consent, "DIALOG_TYPE_TERMS_CONDITION")
        }else if (response.code() == 404) {
            view?.hideProgress()
            fetchDictionary()
        }
        else if (response.code() in ServiceResult.error.first..ServiceResult.error.last) {
            view?.hideProgress()
            view?.showErrorCode(response.code())
        }
    }

    private fun onTermsError(throwable: Throwable){
        view?.hideProgress()
        view?.showError(throwable)
    }

    /**
     * Central branch point after any login: stores the profile for onDictionaryResponse, then runs
     * at most one of three follow-up requests, in fixed priority order.
     */
    private fun handleProfile(profile: Profile){
        view?.showProgress()
        this.profile = profile
        // Compares with false rather than negating, so any value other than false moves on to the
        // terms check. For example, privacy accepted and terms false leads to fetchTerms; both
        // accepted leads to fetchDictionary.
        if(profile.isAcceptedPrivacy ==  false){
            fetchPrivacyNotice()
        }else if(profile.isAcceptedTerms ==  false){
            fetchTerms()
        }else{
            // Progress is hidden here, and onDictionaryResponse hides it again whatever the
            // result.
            view?.hideProgress()
            fetchDictionary()
        }
    }
}
