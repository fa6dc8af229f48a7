/*
 * Loads a team member's profile and, when gamification is enabled, their point total, then hands
 * both to a LibraryView. loadProfile fetches the profile on an IO scheduler and handles it on the
 * main thread. On success it either shows the profile with 0 points or chains loadGamification
 * with the same accountId and the profile it just received. loadGamification then shows that
 * profile with the returned total_point. Each subscription is registered through addDisposable,
 * and a thrown error from either request goes to showException.
 */
package app.mylibrary

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class PointsPresenter(val dataManager: DataManager) : BasePresenter<LibraryView>() {

    //************************************************************
    //Business Logic
    //************************************************************

    fun loadGamification(accountId: Int, profile: Profile) {
        // This method shows no loading state of its own. When it is chained from
        // handleProfileResponse, the loading state has already been hidden there.
        checkViewAttached()
        val subscription = dataManager
            .callTeamDashBoardAccountGamification(accountId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handlePointsResponse(profile, response) },
                { e -> handlePointsError(e) })

        addDisposable(subscription)
    }

    fun loadProfile(accountId: Int) {
        view?.showLoading()
        checkViewAttached()
        val subscription = dataManager.
            callTeamDashBoardAccountProfile(accountId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handleProfileResponse(accountId, response) },
                { e -> handleProfileError(e) })

        addDisposable(subscription)
    }

    //************************************************************
    //Response Implementation
    //************************************************************

    private fun handlePointsError(e: Throwable) {
        view?.hideLoading()
        view?.showException(e)
    }

    private fun handlePointsResponse(profile: Profile, response: Response<BaseResponseList>) {
        view?.hideLoading()
        val responseCode = response.code()
        if (responseCode <= ServiceResult.success.last &&
            responseCode >= ServiceResult.success.first
        ) {
            view?.hideLoading()
            // A null total_point shows as 0, while a null body throws at the non-null assertion.
            view?.showProfile(profile, response.body()!!.total_point ?: 0)
        } else if (responseCode <= ServiceResult.error.last &&
            responseCode >= ServiceResult.error.first
        ) {
            view?.hideLoading()
            view?.showAlertError(response.code())
        }
    }

    private fun handleProfileError(e: Throwable) {
        view?.hideLoading()
        view?.showException(e)
    }

    private fun handleProfileResponse(accountId: Int, response: Response<Profile>) {
        // The loading state is hidden before the branch, so it is already gone while a chained
        // gamification request is in flight.
        view?.hideLoading()
        val responseCode = response.code()
        if (responseCode <= ServiceResult.success.last &&
            responseCode >= ServiceResult.success.first
        ) {
            val profile = response.body()!!
            // Example: with gamification off, the view gets the profile and 0 at once. With it on,
            // the view gets the profile only when the second response succeeds.
            if (dataManager.gamificationIsEnable) {
                loadGamification(accountId, profile)
            } else {
                view?.hideLoading()
                view?.showProfile(profile, 0)
            }
        } else if (responseCode <= ServiceResult.error.last &&
            responseCode >= ServiceResult.error.first
        ) {
            view?.showAlertError(response.code())
        }
    }
}
