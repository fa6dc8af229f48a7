/*
 * Runs the login screen's startup and session flow against DataManager: each network call runs on
 * the io scheduler, delivers its result on the main thread and is registered through
 * addDisposable. verifySession picks JWT login, logout followed by a fresh JWT login, the login
 * page or the menu, based on the stored access-login flag and whether a deep link is present. A
 * successful JWT login stores the CSRF token taken from the cookies and keeps the returned
 * profile, which loadDictionary later persists. fetchConfig chains to fetchDict and then to
 * fetchVersion, so each request starts only after the previous one succeeds, and every result or
 * error is handed to the attached LoginView.
 */
package app.login2

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.AccessJWTRequest
import com.talsazo.hrd.data.model.request.AnalyticSessionRequest
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.config.ConfigResponse
import com.talsazo.hrd.data.model.response.success.dict.DictResponse
import com.talsazo.hrd.data.model.response.success.version.Version
import com.talsazo.hrd.data.remote.ServiceResult
import com.google.gson.Gson
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class LoginPresenter(val dataManager: DataManager) :BasePresenter<LoginView>(){

    /**
     * Set only by loginWithJwt from the response body and read by loadDictionary; while it is
     * null, loadDictionary stores 0 and empty strings for the user fields and does not open the
     * main page.
     */
    private var profile:Profile?=null
    @Override
    override fun attachView(mvpView: LoginView) {
        super.attachView(mvpView)
    }

    /**
     * Posts a session record built from the stored user id, device type 3 and the given IP. Every
     * response and every error ends in openMainPage, so this report never holds back navigation.
     */
    fun reportAnalyticSession(ipAddress: String, deepLinkUri: String?) {

        Timber.d("-- ip is $ipAddress deepLinkUri + $deepLinkUri")

        checkViewAttached()
        addDisposable(
            dataManager.callAnalyticSession(
                dataManager.getCSRFToken(),
                AnalyticSessionRequest(
                    id = dataManager.getUserId(),
                    device_type_id = 3,
                    ip_address = ipAddress
                )
            ).
            subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                { response: Response<*> ->
                    val code = response.code()

                    // The deep link is saved only on a 401 and only when one was given, before
                    // navigating. Any other code navigates without saving it.
                    if (code == 401 && deepLinkUri != null) {
                        dataManager.saveDynamicLinkUrl(deepLinkUri)
                    }

                    mvpView?.openMainPage()

                },

                { e: Throwable? ->
                    mvpView?.openMainPage()
                }
            )
        )
    }

    /**
     * The device argument is not sent with the config request; it is only passed on to fetchDict
     * and fetchVersion.
     */
    fun fetchConfig(version: String, device: String) {
        checkViewAttached()

        addDisposable(
            dataManager.callConfig(
                "HRD_ANDROID",
                version
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(

                    { response: Response<ConfigResponse> ->

                        val errorCode = response.code()

                        // Codes are matched against the ServiceResult.success and
                        // ServiceResult.error sets. A code found in neither set causes no view
                        // call at all.
                        if(errorCode in ServiceResult.success){

                            mvpView?.onConfigLoaded(dataManager, response.body()!!)

                            val json = Gson().toJson(response.body())
                            // The whole config body is kept as a Gson JSON string.
                            dataManager.saveConfigJson(json)

                            // An empty stored timestamp always forces a dictionary fetch.
                            // Otherwise, a stored value X against a config value Y fetches the
                            // dictionary, while X against X skips straight to fetchVersion.
                            if (dataManager.getDictLastUpdate().isNotEmpty()) {
                                val configDateTime = dataManager.getDictLastUpdate()

                                // This is plain string equality, so any difference in formatting
                                // also counts as a change.
                                if (configDateTime != response.body()!!.dict_last_datetime_update) {

                                    //call Dict
                                    fetchDict(response.body()!!.dict_last_datetime_update, version, device)

                                } else {
                                    //call version
                                    fetchVersion(version, device)
                                }
                            } else {

                                //call Dict
                                fetchDict(response.body()!!.dict_last_datetime_update, version, device)

                            }

                        } else if (errorCode in ServiceResult.error) {

                            mvpView?.onHttpError(response.code())

                        }

                    },
                    { e: Throwable ->
                        mvpView?.hideLoading()
                        mvpView?.onError(e)

                    }

                )
        )

    }

    /**
     * dictLastUpdate is the timestamp from the config. It is stored only after the dictionary
     * itself is saved, so a failed fetch keeps the old value and the next config load tries again.
     */
    private fun fetchDict(dictLastUpdate: String, versionName: String, deviceType: String) {
        checkViewAttached()
        addDisposable(
            dataManager.callDict(
                dataManager.getCSRFToken()
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response: Response<DictResponse> ->
                        val errorCode = response.code()

                        if (errorCode in ServiceResult.success) {

                            val json = Gson().toJson(response.body())
                            dataManager.saveDict(json)
                            // Saving the timestamp after the dictionary keeps the two in step for
                            // the comparison in fetchConfig.
                            dataManager.saveDictLastUpdate(dictLastUpdate)
                            response.body()?.let { mvpView?.onDictLoaded(it) }

                            //call version

                            fetchVersion(versionName, deviceType)

                        } else if (errorCode in ServiceResult.error) {

                            mvpView?.onHttpError(response.code())

                        }

                    },
                    { e: Throwable ->

                        mvpView?.onError(e)

                    }

                )
        )
    }

    /**
     * Persists the dictionary together with the session state from the last JWT login. An HTTP
     * error or a thrown error clears the CSRF token and returns to the login page.
     */
    fun loadDictionary() {
        checkViewAttached()
        addDisposable(
            dataManager.callDict(
                dataManager.getCSRFToken()
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response: Response<*> ->

                        mvpView?.hideLoading()

                        val errorCode = response.code()

                        if (errorCode in ServiceResult.success) {

                            val json = Gson().toJson(response.body())
                            dataManager.saveDict(json)
                            // Both the FCM token and the news update time are reset to empty on
                            // every successful load, and access login is marked true.
                            dataManager.saveFCMToken("")
                            dataManager.saveAccessLogin(true)
                            dataManager.saveNewsUpdateDateTime("")
                            // These values come from the profile saved by loginWithJwt; with no
                            // profile they become 0 and empty strings.
                            dataManager.saveUserId(profile?.id ?: 0)
                            dataManager.saveUserName(profile?.username ?: "")
                            //add payload
                            dataManager.saveProfilePayload(profile?.payload ?: "")

                            // The session data above is written even when the profile is missing,
                            // but navigation happens only when a profile exists.
                            if (profile != null) {
                                mvpView?.openMainPage()
                            }

                        } else if (errorCode in ServiceResult.error) {

                            // The CSRF token is cleared before returning to login.
                            dataManager.saveCSRFToken("")
                            mvpView?.openLoginPage(dataManager)!!

                        }
                    },
                    { e: Throwable? ->

                        dataManager.saveCSRFToken("")
                        mvpView?.openLoginPage(dataManager)!!

                    }

                )
        )
    }

    /**
     * Final step of the config chain. Loading is hidden on any response, and a successful body is
     * handed to the view as a Version.
     */
    private fun fetchVersion(versionName: String, deviceType: String) {
        checkViewAttached()
        addDisposable(
            dataManager.callVersion(versionName, deviceType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response: Response<Version> ->
                        mvpView?.hideLoading()

                        val errorCode = response.code()

                        if (errorCode in ServiceResult.success) {

                            mvpView?.onVersionLoaded(response.body()!!)

                        } else if (errorCode in ServiceResult.error) {

                            mvpView?.onHttpError(response.code())
                        }

                    },
                    { e: Throwable ->
                        mvpView?.hideLoading()
                        mvpView?.onError(e)

                    }

                )
        )

    }

    /**
     * Ends the current session before logging in again with the deep link. If the logout fails,
     * the menu is shown and the stored login flag stays true.
     */
    fun logout(deepLinkUri: String?) {
        checkViewAttached()

        addDisposable(
            dataManager.callNewLogout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response: Response<*> ->

                        val errorCode = response.code()

                        if (errorCode in ServiceResult.success) {

                            dataManager.saveAccessLogin(false)
                            // The flag is cleared first so the stored state reads as logged out; a
                            // null link is passed on as an empty string.
                            loginWithJwt(deepLinkUri ?: "")

                        } else if (errorCode in ServiceResult.error) {
                            mvpView?.openMenu()

                        }

                    },
                    { e: Throwable? ->
                        mvpView?.openMenu()

                    }

                )
        )

    }

    /**
     * Four cases: logged out with a link leads to loginWithJwt, logged out without a link opens
     * the login page, logged in with a link calls logout and then logs in again, and logged in
     * without a link opens the menu.
     */
    fun verifySession(deepLinkUri: String?) {

        if (!dataManager.getAccessLogin()) {

            if (deepLinkUri != null) {
                loginWithJwt(deepLinkUri)
            } else {
                mvpView?.openLoginPage(dataManager)!!
            }
        } else {//have already login

            if (deepLinkUri != null) {
                logout(deepLinkUri)
            } else {
                mvpView?.openMenu()
            }

        }

    }

    /**
     * Removes every "/api/" occurrence, so "/api/news/" becomes "news/".
     */
    fun stripApiPrefix(part:String):String = part.replace("/api/","")

    fun openUrl(url:String){
        mvpView?.openWebPage(url)
    }

    /**
     * Loading is shown before checkViewAttached runs.
     */
    fun loginWithJwt(jwt: String) {

        mvpView?.showLoading()

        checkViewAttached()

        addDisposable(
            // A link (bki://login?token=…) carries the token in its query; a bare token is sent as it is.
            dataManager.callAccessJWT(AccessJWTRequest(android.net.Uri.parse(jwt).getQueryParameter("token") ?: jwt))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(

                    { response: Response<Profile> ->
                        val errorCode = response.code()

                        if (errorCode in ServiceResult.success) {
                            // take the csrftoken value from the Set-Cookie headers
                            response.headers().toMultimap().get("set-cookie")?.let { it ->

                                val csrfRegex = "csrftoken"

                                // Only Set-Cookie headers that contain "csrftoken" are searched.
                                val csrf = it.asSequence().filter { it.contains(
                                    csrfRegex
                                ) }
                                for (cookie in csrf) {
                                    // For "csrftoken=abc; Path=/", the parts are "csrftoken=abc"
                                    // and " Path=/", and only the first one matches.
                                    val cookies = cookie.split(";")
                                    for (token in cookies.filter { it.contains(
                                        csrfRegex
                                    ) }) {
                                        token.trim()

                                        // Takes the text between the first and second "=", so
                                        // "csrftoken=abc" yields "abc". If several cookies match,
                                        // the one saved last is kept.
                                        dataManager.saveCSRFToken(token.split("=")[1])

                                    }

                                }
                            }

                           // Kept for loadDictionary, which writes the id, username and payload
                           // from it.
                           profile = response.body()

                            mvpView?.onJwtLoginSuccess()

                        } else if (errorCode in ServiceResult.error) {

                            // An HTTP error and a thrown error both lead back to the login page.
                            mvpView?.openLoginPage(dataManager)!!

                        }

                    },
                    { e: Throwable? ->

                        mvpView?.openLoginPage(dataManager)!!

                    }

                )
        )

    }

}
