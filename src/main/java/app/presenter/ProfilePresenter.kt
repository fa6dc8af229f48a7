/*
 * Presents a user's profile, notification count and push registration to a view typed
 * DashboardPresenter. Each request runs through DataManager on the io scheduler and delivers its
 * result on the Android main thread. Each request also checks that the view is attached, compares
 * the HTTP code with the ServiceResult ranges, and hands its subscription to addDisposable.
 * fetchProfile saves the profile into DataManager before showing it, and it may chain
 * updateProfileLanguage. View callbacks go through getView()?., so a view that detached
 * mid-request is skipped.
 */
package app.presenter

import app.decoration.HeaderLinkResolver
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.NotificationRequest
import com.talsazo.hrd.data.model.request.UpdateProfileLanguageRequest
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.notification.NotificationCount
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ProfilePresenter(val dataManager: DataManager) : BasePresenter<DashboardPresenter>() {
    /**
     * Assigned only in fetchProfile's success branch; reading it before then would throw, since a
     * lateinit property has no default.
     */
    private lateinit var profile: Profile
    private lateinit var notificationCount: NotificationCount

    override fun attachView(mvpView: DashboardPresenter) {
        super.attachView(mvpView)
    }

    fun showLoadingIndicator() {
        getView()?.onShowLoadingIndicator()
    }

    fun hideLoadingIndicator() {
        getView()?.onHideLoadingIndicator()
    }

    fun showDashboard() {
        getView()?.onShowDashboard(dataManager)
    }

    /**
     * Sends the given language with the stored CSRF token. A success is silent: only error-range
     * codes and transport failures reach the view, and codes outside the error range are ignored.
     */
    fun updateProfileLanguage(request: UpdateProfileLanguageRequest) {

        checkViewAttached()
        val disposable: Disposable = dataManager
            .updateProfileLanguage(dataManager.getCSRFToken(), request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.code() >= ServiceResult.error.first && response.code() <= ServiceResult.error.last) {
                    getView()?.onResponseError(response.code())
                }
            }, { t ->
                getView()?.hideLoading()
                getView()?.onRequestFailure(t)
            })
        addDisposable(disposable)
    }

    val configJson: String
        get() = dataManager.getConfigJson()

    /**
     * Loads the profile, saves its fields, then shows it. Loading is hidden on any response or
     * failure, before the code is classified.
     */
    fun fetchProfile() {
        getView()?.showLoading()
        checkViewAttached()
        val disposable: Disposable = dataManager.callProfile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                getView()?.hideLoading()
                if (response.code() >= ServiceResult.success.first && response.code() <= ServiceResult.success.last) {
                    HeaderLinkResolver.saveHeaders(
                        response.headers(),
                        dataManager
                    )
                    profile = response.body()!!
                    // A missing image is stored as an empty string, as are a missing username,
                    // first name, last name and payload below; email and phone are passed through
                    // unchanged.
                    if (profile.image == null) {
                        dataManager.saveImageProfile("")
                    } else {
                        dataManager.saveImageProfile(profile.image!!)
                    }
                    dataManager.saveUserName(
                        profile.username ?: ""
                    )
                    dataManager.saveFirstName(
                        profile.first_name ?: ""
                    )
                    dataManager.saveLastName(
                        profile.last_name ?: ""
                    )
                    dataManager.saveProfilePayload(
                        profile.payload ?: ""
                    )
                    dataManager.saveEmailProfile(
                        profile.email
                    )
                    dataManager.savePhoneNumberProfile(profile.phone)
                    dataManager.saveIsShowTeamDashBoard(
                        profile.is_team_dashboard
                    )
                    // The local locale wins: when the server's language differs from it, one
                    // update request carrying the locale is sent. That call runs on its own, and
                    // the profile is shown without waiting for it.
                    if (profile.language != dataManager.getLocale()) {
                        updateProfileLanguage(
                            UpdateProfileLanguageRequest(
                                dataManager.getLocale()
                            )
                        )
                    }

                    // Shown only after every field is saved, so the stored values are already
                    // updated when the view receives the profile.
                    getView()?.showProfile(profile)
                } else if (response.code() >= ServiceResult.error.first && response.code() <= ServiceResult.error.last) {
                    getView()?.onResponseError(response.code())
                }
            }, { t ->
                getView()?.hideLoading()
                getView()?.onRequestFailure(t)
            })

        addDisposable(disposable)
    }

    /**
     * Unlike fetchProfile, this shows no loading indicator, although a failure still calls
     * hideLoading.
     */
    fun fetchNotificationCount() {
        checkViewAttached()
        val disposable: Disposable = dataManager.callNotificationCount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.code() >= ServiceResult.success.first && response.code() <= ServiceResult.success.last) {
                    notificationCount = response.body()!!
                    getView()?.showNotificationCount(notificationCount)
                } else if (response.code() >= ServiceResult.error.first && response.code() <= ServiceResult.error.last) {
                    getView()?.onResponseError(response.code())
                }
            }, { t ->
                getView()?.hideLoading()
                getView()?.onRequestFailure(t)
            })

        addDisposable(disposable)
    }

    /**
     * Stores or clears the FCM registration id locally, depending on how the server answers the
     * registration call.
     */
    fun registerNotification(request: NotificationRequest) {
        checkViewAttached()
        val disposable: Disposable = dataManager
            .callNotificationRegister(dataManager.getCSRFToken(), request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.code() >= ServiceResult.success.first && response.code() <= ServiceResult.success.last) {
                    dataManager.saveFCMToken(request.registration_id)
                } else if (response.code() == 400 || response.code() == 401) {
                    dataManager.saveFCMToken(request.registration_id)
                } else if (response.code() >= ServiceResult.error.first && response.code() <= ServiceResult.error.last) {
                    // Any other error-range code clears the stored token and reports the code to
                    // the view.
                    dataManager.saveFCMToken("")
                    getView()?.onResponseError(response.code())
                }
            }, { t ->
                getView()?.hideLoading()
                getView()?.onRequestFailure(t)
            })

        addDisposable(disposable)
    }
}
