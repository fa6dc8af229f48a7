/*
 * Drives the registration screen by calling DataManager through RxJava singles that run on the io
 * scheduler and report on the Android main thread, then passing the results to the attached
 * RegisterView. Registration runs as a chain: submitRegister posts the form, onRegisterResponse
 * saves the CSRF token from the cookies and keeps the returned Profile, then loadDict fetches the
 * dictionary with that token and onDictResponse shows the profile. loadRegisterDetail loads the
 * register detail into mRegister, then fetches the terms-and-privacy status so
 * onRegisterDetailResponse can pass both to the view. Each subscription is kept through
 * addDisposable.
 */
package com.talsazo.hrd.ui.login.register

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.register.Register
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ErrorResponseParser
import com.google.gson.Gson
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import consent.ConsentContent
import consent.TermsAndPrivacyResponse as RegisterAck
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.SingleSource

class RegisterPresenter(val mDataManager: DataManager) : BasePresenter<RegisterView>() {

    /**
     * Set by checkTermsAfterDetail and read in onRegisterDetailResponse, so it is assigned only
     * after a successful detail call.
     */
    private lateinit var mRegister: Register
    /**
     * Set in onRegisterResponse before loadDict runs, because onDictResponse reads it to show the
     * profile.
     */
    private lateinit var mProfile: Profile

    private fun onRegisterDetailResponse(response: Response<RegisterAck>) {
        view?.hideProgress()
        // A code in neither ServiceResult.success nor ServiceResult.error gets no view callback
        // beyond hiding the progress indicator.
        if (response.code() in ServiceResult.success) {
            view?.onRegisterSuccess(mRegister, response.body()!!)
        } else if (response.code() in ServiceResult.error) {
            view?.showHttpError(response.code())
        }
    }

    private fun onRegisterDetailError(e: Throwable) {
        view?.hideProgress()
        view?.showError(e)
    }

    private fun onDialogDetailResponse(dialogType: String, response: Response<ConsentContent>) {
        view?.hideLoading()
        if (response.code() in ServiceResult.success) {
            // dialogType is passed back unchanged along with the body, which may be null.
            view?.onRegistered(response.body(), dialogType)
        } else if (response.code() in ServiceResult.error) {
            view?.showHttpError(response.code())
        }
    }

    private fun onDialogDetailError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }

    private fun loadDict() {
        checkViewAttached()
        addDisposable(mDataManager.callDict(mDataManager.getCSRFToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onDictResponse(it) },
                { onDictError(it) }
            ))
    }

    /**
     * Hides the loading indicator that submitRegister showed, because the register-success path
     * leaves it visible until the dictionary call ends.
     */
    private fun onDictResponse(response: Response<*>) {
        view?.hideLoading()
        if (response.code() in ServiceResult.success) {
            // Stores the body re-serialized as a JSON string.
            mDataManager.saveDict(Gson().toJson(response.body()))
            mDataManager.saveFCMToken("")
            mDataManager.saveAccessLogin(true)
            view?.showProfile(mProfile)
            view?.showRegisterError()
        } else if (response.code() in ServiceResult.error) {
            mDataManager.saveCSRFToken("")
            view?.showHttpError(response.code())
        }
    }

    private fun onDictError(e: Throwable) {
        mDataManager.saveCSRFToken("")
        view?.hideLoading()
        view?.showError(e)
    }

    private fun onRegisterResponse(response: Response<Profile>) {
        // Loading is not hidden on success here; it stays visible until onDictResponse or
        // onDictError runs.
        if (response.code() in ServiceResult.success) {

            // Store the CSRF token value taken from the Set-Cookie headers
            val csrfCookies =
                response.headers().toMultimap()["set-cookie"]!!.asSequence()
                    .filter { s -> s.contains("csrftoken") }
            val cookies = csrfCookies.map { cookie ->
                cookie.split(";")
                    .filter { string -> string.contains("csrftoken") }
            }.flatten()
            val tokens = cookies.map {
                it.trim()
                it.split("=")[1]
            }


            // Each token found is saved in header order before loadDict reads the token back
            // through getCSRFToken.
            tokens.forEach {
                mDataManager.saveCSRFToken(it)
            }


            // Must be set before loadDict, since onDictResponse shows it.
            this.mProfile = response.body()!!

            loadDict()
        } else if (response.code() in ServiceResult.error) {
            view?.hideLoading()
            // A 500 shows only the status code; other error codes show the detail parsed from the
            // error body.
            if (response.code() != 500) {
                view?.showMessage(ErrorResponseParser.parseErrorDetail(response))
            } else {
                view?.showHttpError(response.code())
            }
        }
    }

    private fun onRegisterError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }

    /**
     * Runs inside the flatMap of loadRegisterDetail. On an error code it hides progress, reports
     * the code and clears disposables, and in both cases it returns the terms-and-privacy check on
     * the io scheduler.
     */
    private fun checkTermsAfterDetail(response: Response<Register>): SingleSource<Response<RegisterAck>> {
        if (response.code() in ServiceResult.success) {
            this.mRegister = response.body()!!
        } else if (response.code() in ServiceResult.error) {
            view?.hideProgress()
            view?.showHttpError(response.code())
            clearDisposables()
        }

        return mDataManager.checkIsTermAndPrivacyPublish()
            .subscribeOn(Schedulers.io())
    }

    fun loadDialogDetail(dialogType: String) {
        view?.showLoading()
        // Any type other than "DIALOG_TYPE_TERMS_CONDITION" loads the privacy notice detail.
        val callApi =
            if (dialogType == "DIALOG_TYPE_TERMS_CONDITION") mDataManager.callTermsDetail()
            else mDataManager.callPrivacyNoticeDetail()
        checkViewAttached()
        addDisposable(
            callApi
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onDialogDetailResponse(dialogType, it) },
                    { onDialogDetailError(it) }
                )
        )
    }

    fun onBackClicked() {
        view?.clearForm()
    }

    fun onTermsClicked() {
        view?.navigateBack()
    }

    fun onPrivacyClicked() {
        view?.initProgressDialog()
    }

    fun onSignUpClicked() {
        view?.showRegisterForm()
    }

    fun onLoginClicked() {
        view?.setDataManager(mDataManager)
    }

    /**
     * Only delegates to BasePresenter.attachView.
     */
    override fun attachView(mvpView: RegisterView) {
        super.attachView(mvpView)
    }

    /**
     * formAnswer is sent as-is to callRegister; a success starts the token, profile and dictionary
     * chain in onRegisterResponse.
     */
    fun submitRegister(formAnswer: HashMap<String, Any>) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(
            mDataManager.callRegister(formAnswer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onRegisterResponse(it) },
                    { onRegisterError(it) }
                )
        )
    }

    /**
     * Uses the progress indicator rather than the loading one, so the matching handlers call
     * hideProgress.
     */
    fun loadRegisterDetail() {
        view?.showProgress()
        addDisposable(
            mDataManager.callRegisterDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    checkTermsAfterDetail(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onRegisterDetailResponse(it) },
                    { onRegisterDetailError(it) }
                )
        )
    }

}
