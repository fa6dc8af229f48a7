/*
 * Runs the login screen's network flows and moves the user from a successful sign-in to a ready
 * session. Each entry point (password, token validation, OAuth, SSO, QR code, social) sends one
 * request. On success it copies the csrftoken cookie into DataManager, then reaches a profile
 * either from the response body or through requestProfile. onProfileLoaded then decides whether
 * the privacy notice, the terms or nothing has to be shown first. Every path ends in requestDict,
 * which saves the dictionary and the session fields from the stored profile. The profile field is
 * the state shared between these steps, so it must be set before requestDict runs.
 */
package com.talsazo.hrd.ui.login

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
import consent.ConsentContent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import app.terms.TermsAcceptRequest

/**
 * All network access and persisted settings go through dataManager; the presenter keeps only the
 * profile field and talks to the screen through the nullable view.
 */
class LoginPresenter constructor(val dataManager: DataManager) : BasePresenter<LoginView>() {

    /**
     * Set by onProfileLoaded or validateToken and read later by requestDict; it stays null if
     * requestDict is reached before either of them has run.
     */
    private var profile: Profile? = null

    /**
     * Adds nothing to the base behaviour; it only forwards to BasePresenter.attachView.
     */
    override fun attachView(mvpView: LoginView) {
        super.attachView(mvpView)
    }

    /**
     * Final step of every login path. On success it persists the dictionary and a fresh session
     * state (empty FCM token and news timestamp, access flag true) plus the id, username and
     * payload of the stored profile, then hands that profile to the view.
     */
    private fun requestDict() {
        checkViewAttached()
        // Every request here follows the same pattern: the call runs on the IO scheduler, results
        // come back on the main thread so the view can be touched, and the subscription is handed
        // to addDisposable. Because the stream carries a Retrofit Response, HTTP error codes
        // arrive in the first lambda; only transport or parsing exceptions reach the second.
        addDisposable(dataManager.callDict(dataManager.getCSRFToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ obj ->
                view?.hideLoading()
                // Branches are tested in order and the first match wins; a code outside both
                // ranges does nothing here beyond the hideLoading above.
                when (obj.code()) {
                    in ServiceResult.success -> {
                        // The dictionary body is stored re-serialised as JSON text, so readers
                        // must parse it back with Gson.
                        dataManager.saveDict(Gson().toJson(obj.body()))
                        dataManager.saveFCMToken("")
                        dataManager.saveAccessLogin(true)
                        dataManager.saveNewsUpdateDateTime("")
                        // With no stored profile these fall back to 0 and empty strings, and
                        // showProfile below is skipped, so the view gets no profile callback.
                        dataManager.saveUserId(profile?.getId() ?: 0)
                        dataManager.saveUserName(profile?.getUsername() ?: "")
                        dataManager.saveProfilePayload(profile?.getPayload() ?: "")
                        profile?.let {
                            view?.showProfile(it)
                        }
                    }
                    in ServiceResult.error -> {
                        // A failed dictionary fetch drops the saved CSRF token, so any later
                        // request starts without one.
                        dataManager.saveCSRFToken("")
                        view?.showMessage("")
                        view?.showHttpError(obj.code())
                    }
                }
            }, { e ->
                dataManager.saveCSRFToken("")
                view?.showMessage("")
                view?.hideLoading()
                view?.showError(e)
            }))
    }

    /**
     * Sends an acceptance with isSubmit fixed to true. On success the returned body is treated as
     * an updated Profile and goes back through onProfileLoaded, which re-checks both consent
     * flags.
     */
    fun requestCheckPrivacyNoticeAccept() {
        checkViewAttached()
        addDisposable(dataManager.callCheckPrivacyNoticeAccept(
            dataManager.getCSRFToken(),
            TermsAcceptRequest(isSubmit = true)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ obj: Response<*> ->
                view?.hideLoading()
                // 404 is listed before the error range, so if ServiceResult.error includes 404
                // this branch still wins and the flow skips straight to requestDict.
                when (obj.code()) {
                    in ServiceResult.success -> {
                        // Re-entering onProfileLoaded means a profile that still reports terms as
                        // not accepted leads on to requestTerms, so privacy and terms are handled
                        // one after the other.
                        this.onProfileLoaded(obj.body() as Profile)
                    }

                    404 -> {
                        this.requestDict()
                    }

                    in ServiceResult.error -> {
                        view?.showHttpError(obj.code())
                    }
                }
            }, { e ->
                view?.hideLoading()
                view?.showError(e)
            }))
    }

    /**
     * isSubmit decides both the request body and the outcome. With true, success continues through
     * onProfileLoaded and 404 continues through requestDict. With false, both success and 404 end
     * in logout instead.
     */
    fun requestCheckTermsAccept(isSubmit: Boolean) {
        checkViewAttached()
        addDisposable(dataManager.callCheckTermsAccept(
            dataManager.getCSRFToken(),
            TermsAcceptRequest(isSubmit = isSubmit)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ obj: Response<*> ->
                view?.hideLoading()
                when (obj.code()) {
                    in ServiceResult.success -> {
                        // Example: isSubmit=false with a success code calls logout, which clears
                        // the CSRF token and sets the access flag to false rather than finishing
                        // login.
                        if (isSubmit) {
                            this.onProfileLoaded(obj.body() as Profile)
                        } else {
                            this.logout()
                        }
                    }

                    404 -> {
                        if (isSubmit) {
                            this.requestDict()
                        } else {
                            this.logout()
                        }
                    }

                    in ServiceResult.error -> {
                        view?.hideLoading()
                        view?.showHttpError(obj.code())
                    }
                }
            }, { e ->
                view?.hideLoading()
                view?.showError(e)
            }))
    }

    /**
     * Validates an existing login token. Unlike the other entry points, success stores the body
     * straight into profile and goes directly to requestDict, so the privacy and terms checks in
     * onProfileLoaded are not applied on this path.
     */
    fun validateToken(token: String) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(this.dataManager.callValidate(LoginValidateRequest(token))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ obj ->
                when (obj.code()) {
                    in ServiceResult.success -> {
                        view?.hideLoading()
                        // OkHttp's toMultimap keys headers by lower-case name, so this lookup
                        // finds Set-Cookie headers; each header value is one list entry.
                        val cookeList = obj.headers().toMultimap()["set-cookie"]
                        for (cookeS in cookeList!!.asSequence().filter {
                            it.contains("csrftoken")
                        }) {
                            // Example: "csrftoken=abc123; Path=/; SameSite=Lax" split on ";" gives
                            // three parts, and the filter keeps only "csrftoken=abc123".
                            val token = cookeS.split(";").filter { it.contains("csrftoken") }
                            for (sxx in token) {
                                sxx.trim()
                                // split("=")[1] takes the text between the first and second "=",
                                // so "csrftoken=abc123" stores "abc123"; a part with no "=" would
                                // throw here.
                                dataManager.saveCSRFToken(sxx.split("=")[1])
                                view?.showMessage(sxx.split("=")[1])
                            }
                        }
                        // The cast assumes the success body is a Profile; requestDict reads this
                        // field right after.
                        profile = obj.body() as Profile
                        this.requestDict()
                    }

                    // 400 carries a parsed detail message shown as an email error; 406 asks the
                    // view for a verification prompt; 500 shows the raw code.
                    400 -> {
                        view?.hideLoading()
                        val error =
                            ErrorResponseParser.parseErrorDetail(obj)
                        view?.showEmailError(error)
                    }

                    406 -> {
                        view?.hideLoading()
                        view?.showVerificationPrompt()
                    }

                    500 -> {
                        // Server Error
                        view?.hideLoading()
                        view?.showHttpError(obj.code())

                    }
                }
            }, { e ->
                view?.hideLoading()
                view?.showError(e)
            }))
    }

    /**
     * Password login. emailLogin only chooses the endpoint; both endpoints receive the same
     * LoginRequest built from remember, username and password.
     */
    fun login(
        remember: Boolean,
        username: String,
        password: String,
        emailLogin: Boolean
    ) {
        view?.showLoading()
        checkViewAttached()
        // Example: emailLogin=false sends the request through callLoginMobile instead of
        // callLogin.
        val callApi = if(emailLogin) {
            this.dataManager.callLogin(LoginRequest(remember, username, password))
        } else {
            this.dataManager.callLoginMobile(LoginRequest(remember, username, password))
        }
        addDisposable(callApi
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ obj ->
                when (obj.code()) {
                    in ServiceResult.success -> {

                        val cookeList = obj.headers().toMultimap()["set-cookie"]
                        // A missing Set-Cookie header is tolerated on this path: the loop is
                        // skipped, the previously saved CSRF token is kept, and the profile is
                        // still processed.
                        if (cookeList != null) {
                            for (cookeS in cookeList.asSequence().filter {
                                it.contains("csrftoken")
                            }) {
                                val token = cookeS.split(";").filter { it.contains("csrftoken") }
                                for (sxx in token) {
                                    sxx.trim()
                                    dataManager.saveCSRFToken(sxx.split("=")[1])
                                    view?.showMessage(sxx.split("=")[1])
                                }
                            }
                        }
                        // Loading stays visible here; onProfileLoaded shows it again and the later
                        // consent or dictionary request hides it.
                        this.onProfileLoaded(obj.body() as Profile)
                    }

                    400 -> {
                        // BAD REQUEST
                        view?.hideLoading()
                        view?.showPasswordError()
                    }

                    // A locked account is turned into a password reset. The error body supplies
                    // the verification method, token and message, and the two password fields
                    // start empty for the user to fill in.
                    423 -> {
                        // LOCKED
                        view?.hideLoading()
                        val response =
                            ErrorResponseParser.parseLoginResetPasswordError(obj)
                        val detail = response.getDetail()
                            val request = ResetPasswordRequest(
                                verifyMethod = response.getMethod(), pass = "", rPass = "",
                                token = response.getToken()
                            )
                            view?.resetPassword(request, detail)
                    }

                    406 -> {
                        // NOT ACCEPTABLE
                        view?.hideLoading()
                        view?.showVerificationPrompt()
                    }

                    // 409 and 412 show the server's detail as a toast, while 401 shows it as an
                    // email error under the field.
                    409 -> {
                        view?.hideLoading()
                        val detail =
                            ErrorResponseParser.parseErrorDetail(obj)
                        view?.showToast(detail)
                    }

                    500 -> {
                        // Server Error
                        view?.hideLoading()
                        view?.showHttpError(obj.code())

                    }

                    401 -> {
                        view?.hideLoading()
                        val detail =
                            ErrorResponseParser.parseErrorDetail(obj)
                        view?.showEmailError(detail)
                    }

                    412 -> {
                        view?.hideLoading()
                        val detail =
                            ErrorResponseParser.parseErrorDetail(obj)
                        view?.showToast(detail)
                    }
                }
            }, { e ->
                view?.hideLoading()
                view?.showError(e)
            }))
    }

    /**
     * OAuth login with the supplied token; the second argument to callAccountOAuthAuthenticate is
     * always false here.
     */
    fun oauthAuthenticate(
        token: String
    ) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(this.dataManager.callAccountOAuthAuthenticate(token, false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ obj ->
                when (obj.code()) {
                    in ServiceResult.success -> {
                        val cookeList = obj.headers().toMultimap()["set-cookie"]
                        for (cookeS in cookeList!!.asSequence().filter {
                            it.contains("csrftoken")
                        }) {
                            val token = cookeS.split(";").filter { it.contains("csrftoken") }
                            for (sxx in token) {
                                sxx.trim()
                                dataManager.saveCSRFToken(sxx.split("=")[1])
                                view?.showMessage(sxx.split("=")[1])
                            }
                        }
                        // The success body is not used; the profile comes from a separate
                        // requestProfile call, which needs the CSRF token saved just above.
                        this.requestProfile()
                    }

                    // 400 uses a fixed message key instead of parsing the body, while 401 and 410
                    // show the parsed detail.
                    400 -> {
                        view?.hideLoading()
                        view?.showEmailError("error_contact_admin")
                    }

                    401 -> {
                        view?.hideLoading()
                        val error =
                            ErrorResponseParser.parseErrorDetail(obj)
                        view?.showEmailError(error)
                    }

                    406 -> {
                        view?.hideLoading()
                        view?.showVerificationPrompt()
                    }

                    // 409 and 412 share one toast branch here, unlike login, which lists them
                    // separately with the same handling.
                    409, 412 -> {
                        view?.hideLoading()
                        val detail =
                            ErrorResponseParser.parseErrorDetail(obj)
                        view?.showToast(detail)
                    }

                    410 -> {
                        view?.hideLoading()
                        val error =
                            ErrorResponseParser.parseErrorDetail(obj)
                        view?.showEmailError(error)
                    }

                    423 -> {
                        view?.hideLoading()
                        val response =
                            ErrorResponseParser.parseLoginResetPasswordError(obj)
                        val detail = response.getDetail()
                        val request = ResetPasswordRequest(
                            verifyMethod = response.getMethod(),
                            pass = "",
                            rPass = "",
                            token = response.getToken()
                        )
                        view?.resetPassword(request, detail)
                    }

                    500 -> {
                        // Server Error
                        view?.hideLoading()
                        view?.showHttpError(obj.code())

                    }
                }
            }, { e ->
                view?.hideLoading()
                view?.showError(e)
            }))
    }

    /**
     * Logs in with a scanned code; its status handling matches oauthAuthenticate, but success
     * reads the profile straight from the response body.
     */
    fun loginWithQrcode(
        code: String
    ) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(this.dataManager.callLoginQrcode(code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ obj ->
                when (obj.code()) {
                    in ServiceResult.success -> {
                        val cookeList = obj.headers().toMultimap()["set-cookie"]
                        for (cookeS in cookeList!!.asSequence().filter {
                            it.contains("csrftoken")
                        }) {
                            val token = cookeS.split(";").filter { it.contains("csrftoken") }
                            for (sxx in token) {
                                sxx.trim()
                                dataManager.saveCSRFToken(sxx.split("=")[1])
                                view?.showMessage(sxx.split("=")[1])
                            }
                        }
                        this.onProfileLoaded(obj.body() as Profile)
                    }

                    400 -> {
                        view?.hideLoading()
                        view?.showEmailError("error_contact_admin")
                    }

                    401 -> {
                        view?.hideLoading()
                        val error =
                            ErrorResponseParser.parseErrorDetail(obj)
                        view?.showEmailError(error)
                    }

                    406 -> {
                        view?.hideLoading()
                        view?.showVerificationPrompt()
                    }

                    409, 412  -> {
                        view?.hideLoading()
                        val detail =
                            ErrorResponseParser.parseErrorDetail(obj)
                        view?.showToast(detail)
                    }

                    410 -> {
                        view?.hideLoading()
                        val error =
                            ErrorResponseParser.parseErrorDetail(obj)
                        view?.showEmailError(error)
                    }

                    423 -> {
                        view?.hideLoading()
                        val response =
                            ErrorResponseParser.parseLoginResetPasswordError(obj)
                        val detail = response.getDetail()
                        val request = ResetPasswordRequest(
                            verifyMethod = response.getMethod(), pass = "", rPass = "",
                            token = response.getToken()
                        )
                        view?.resetPassword(request, detail)
                    }

                    500 -> {
                        // Server Error
                        view?.hideLoading()
                        view?.showHttpError(obj.code())

                    }
                }
            }, { e ->
                view?.hideLoading()
                view?.showError(e)
            }))
    }

    /**
     * Social login. The provider name and its access token are wrapped in a LoginSocialRequest;
     * success stores the cookie token and processes the returned Profile.
     */
    fun loginSocial(socialType: String, token: String) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(this.dataManager.callLoginSocial(
            LoginSocialRequest(
                socialType = socialType,
                accessToken = token
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ obj ->
                when (obj.code()) {

                    in ServiceResult.success -> {
                        val cookeList = obj.headers().toMultimap()["set-cookie"]
                        for (cookeS in cookeList!!.asSequence().filter {
                            it.contains("csrftoken")
                        }) {
                            val token = cookeS.split(";").filter { it.contains("csrftoken") }
                            for (sxx in token) {
                                sxx.trim()
                                dataManager.saveCSRFToken(sxx.split("=")[1])
                                view?.showMessage(sxx.split("=")[1])
                            }
                        }
                        this.onProfileLoaded(obj.body() as Profile)
                    }

                    401 -> {
                        view?.hideLoading()
                        val detail =
                            ErrorResponseParser.parseErrorDetail(obj)
                        view?.showEmailError(detail)
                    }

                    // A 400 here maps to the same fixed contact-admin message as the OAuth, SSO
                    // and QR paths.
                    400 -> {
                        view?.hideLoading()
                        view?.showEmailError("error_contact_admin")
                    }

                    409 -> {
                        view?.hideLoading()
                        val detail =
                            ErrorResponseParser.parseErrorDetail(obj)
                        view?.showToast(detail)
                    }

                    406 -> {
                        view?.hideLoading()
                        view?.showVerificationPrompt()
                    }
                    412 -> {
                        view?.hideLoading()
                        val detail =
                            ErrorResponseParser.parseErrorDetail(obj)
                        view?.showToast(detail)
                    }

                    423 -> {
                        view?.hideLoading()
                        val response =
                            ErrorResponseParser.parseLoginResetPasswordError(obj)
                        val detail = response.getDetail()
                        val request = ResetPasswordRequest(
                            verifyMethod = response.getMethod(), pass = "", rPass = "",
                            token = response.getToken()
                        )
                        view?.resetPassword(request, detail)
                    }

                    500 -> {
                        // Server Error
                        view?.hideLoading()
                        view?.showHttpError(obj.code())

                    }
                }
            }, { e ->
                view?.hideLoading()
                view?.showError(e)
            }))
    }

    /**
     * Has no backing field, so every read asks DataManager again and nothing is cached.
     */
    val configJson: String
        get() = dataManager.getConfigJson()

    /**
     * SSO login; it handles the same status codes as oauthAuthenticate, including the follow-up
     * requestProfile on success.
     */
    fun ssoAuthenticate(
        token: String
    ) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(this.dataManager.callAccountSsoAuthenticate(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ obj ->
                when (obj.code()) {
                    in ServiceResult.success -> {
                        val cookeList = obj.headers().toMultimap()["set-cookie"]
                        for (cookeS in cookeList!!.asSequence().filter {
                            it.contains("csrftoken")
                        }) {
                            val token = cookeS.split(";").filter { it.contains("csrftoken") }
                            for (sxx in token) {
                                sxx.trim()
                                dataManager.saveCSRFToken(sxx.split("=")[1])
                                view?.showMessage(sxx.split("=")[1])
                            }
                        }
                        // Like the OAuth path, this relies on the cookie token just saved, because
                        // the profile is fetched in a second request.
                        this.requestProfile()
                    }

                    400 -> {
                        view?.hideLoading()
                        view?.showEmailError("error_contact_admin")
                    }

                    401 -> {
                        view?.hideLoading()
                        val error =
                            ErrorResponseParser.parseErrorDetail(obj)
                        view?.showEmailError(error)
                    }

                    406 -> {
                        view?.hideLoading()
                        view?.showVerificationPrompt()
                    }

                    409, 412 -> {
                        view?.hideLoading()
                        val detail =
                            ErrorResponseParser.parseErrorDetail(obj)
                        view?.showToast(detail)
                    }

                    410 -> {
                        view?.hideLoading()
                        val error =
                            ErrorResponseParser.parseErrorDetail(obj)
                        view?.showEmailError(error)
                    }

                    423 -> {
                        view?.hideLoading()
                        val response =
                            ErrorResponseParser.parseLoginResetPasswordError(obj)
                        val detail = response.getDetail()
                        val request = ResetPasswordRequest(
                            verifyMethod = response.getMethod(),
                            pass = "",
                            rPass = "",
                            token = response.getToken()
                        )
                        view?.resetPassword(request, detail)
                    }

                    500 -> {
                        // Server Error
                        view?.hideLoading()
                        view?.showHttpError(obj.code())

                    }
                }
            }, { e ->
                view?.hideLoading()
                view?.showError(e)
            }))
    }

    /**
     * Any stored mobile endpoint other than the literal "-1" is returned; only "-1" falls back to
     * the backend endpoint.
     */
    val loginEndpoint: String
        get() {
            return if (dataManager.getLoginMobile() != "-1") dataManager.getLoginMobile() else dataManager.getLoginBackend()
        }

    /**
     * Ends the server session. Success clears the saved CSRF token and the access flag; an error
     * code leaves both in place and only reports the code.
     */
    fun logout() {
        checkViewAttached()
        addDisposable(dataManager.callNewLogout()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ obj ->
                view?.hideLoading()
                when (obj.code()) {
                    in ServiceResult.success -> {
                        dataManager.saveCSRFToken("")
                        view?.showMessage("")
                        dataManager.saveAccessLogin(false)
                    }

                    in ServiceResult.error -> {
                        view?.showHttpError(obj.code())
                    }

                }
            }, { e ->
                view?.hideLoading()
                view?.showError(e)
            }))
    }

    /**
     * Fetches the privacy notice text for a profile that has not accepted it and hands it to the
     * view tagged as the privacy dialog.
     */
    private fun requestPrivacyNotice() {
        checkViewAttached()
        addDisposable(dataManager.callPrivacyNoticeDetail()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ obj: Response<*> ->
                view?.hideLoading()
                when (obj.code()) {
                    in ServiceResult.success -> {
                        // The body is cast to a nullable ConsentContent, so an empty success body
                        // still reaches the view as null instead of failing the cast.
                        view?.onAuthenticated(
                            obj.body() as ConsentContent?,
                            "DIALOG_TYPE_PRIVACY_NOTICE"
                        )
                    }

                    // With no notice on the server (404), consent is skipped and login completes
                    // through requestDict.
                    404 -> {
                        this.requestDict()
                    }

                    in ServiceResult.error -> {
                        view?.showHttpError(obj.code())
                    }
                }
            }, { e ->
                view?.hideLoading()
                view?.showError(e)
            }))
    }

    /**
     * Used by the OAuth and SSO paths, whose login responses carry no profile. Success feeds
     * onProfileLoaded; any failure clears the CSRF token so the half-finished session is not
     * reused.
     */
    private fun requestProfile() {
        checkViewAttached()
        addDisposable(dataManager.callProfile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ obj ->
                when (obj.code()) {
                    in ServiceResult.success -> {
                        this.onProfileLoaded(obj.body() as Profile)
                    }

                    in ServiceResult.error -> {
                        view?.hideLoading()
                        dataManager.saveCSRFToken("")
                        view?.showMessage("")
                        view?.showHttpError(obj.code())
                    }
                }
            }, { e ->
                dataManager.saveCSRFToken("")
                view?.showMessage("")
                view?.hideLoading()
                view?.showError(e)
            }))
    }

    /**
     * Same shape as requestPrivacyNotice but for terms; a 404 again skips consent and goes to
     * requestDict.
     */
    private fun requestTerms() {
        checkViewAttached()
        addDisposable(dataManager.callTermsDetail()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ obj: Response<*> ->
                when (obj.code()) {
                    in ServiceResult.success -> {
                        view?.hideLoading()
                        view?.onAuthenticated(
                            obj.body() as ConsentContent?,
                            "DIALOG_TYPE_TERMS_CONDITION"
                        )
                    }

                    404 -> {
                        view?.hideLoading()
                        this.requestDict()
                    }

                    in ServiceResult.error -> {
                        view?.hideLoading()
                        view?.showHttpError(obj.code())
                    }
                }
            }, { e ->
                view?.hideLoading()
                view?.showError(e)
            }))
    }

    /**
     * Decision point after every profile load; it stores the profile first so requestDict can read
     * it. Privacy is checked before terms, so at most one consent dialog is requested per call.
     */
    private fun onProfileLoaded(profile: Profile) {
        view?.showLoading()
        this.profile = profile
        // The == false test means only an explicit false triggers a dialog; any other result falls
        // through to the next check.
        if (profile.isAcceptedPrivacy() == false) {
            this.requestPrivacyNotice()
        } else if (profile.isAcceptedTerms() == false) {
            this.requestTerms()
        } else {
            // Example: a profile with both flags true hides loading and goes straight to
            // requestDict, which saves the session and calls showProfile.
            view?.hideLoading()
            this.requestDict()
        }
    }
    /**
     * This and the one-line methods below only forward to a single view callback, with no network
     * call or state change, and do nothing while no view is attached.
     */
    fun showPrimaryAction() {
        view?.navigateToRegister()
    }

    fun showSecondaryAction() {
        view?.showTerms()
    }

    fun showRegisterPage() {
        view?.showProgress()
    }

    fun showForgotPassword() {
        view?.clearFields()
    }

    fun showHelpPage() {
        view?.navigateToHelp()
    }

    fun showSupportPage() {
        view?.showLoginSuccess()
    }

    fun showSocialChoices() {
        view?.navigateToOtp()
    }

    fun showLanguagePicker() {
        view?.saveCredentials()
    }

    fun showLoadingPlaceholder() {
        view?.navigateToForgotPassword()
    }

    fun showErrorBanner() {
        view?.showErrorBanner()
    }

    fun showDialog() {
        view?.dismissDialog()
    }

    fun showTermsPage() {
        view?.togglePasswordVisibility()
    }

    fun showPrivacyPage() {
        view?.enableLoginButton()
    }

    fun showAccountChooser() {
        view?.showRegistrationSuccess()
    }

    fun showOtpScreen() {
        view?.hideKeyboard()
    }

    /**
     * Passes the presenter's own DataManager instance to the view.
     */
    fun showDataManagerPrompt() {
        view?.setDataManager(dataManager)
    }

    /**
     * Like the methods above, it only calls hideProgress on the attached view.
     */
    fun showRetryPrompt() {
        view?.hideProgress()
    }

}
