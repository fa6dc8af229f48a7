/*
 * Fetches the content-type list and, when gamification is enabled, the user's point total in
 * parallel, then gives both to the attached ProfileView in a single call. The zip combiner writes
 * its results into local variables that the success and error handlers read on the main thread.
 * The remaining open methods each forward one call to the view.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.profile

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class MyLibraryProfilePresenter(
    private val dataManager: DataManager
) : BasePresenter<ProfileView>() {

    override fun attachView(mvpView: ProfileView) {
        super.attachView(mvpView)
    }

    fun loadProfileData() {
        mvpView?.showLoading()
        checkViewAttached()
        var contentTypeList = ArrayList<BaseContentType>()
        var gamificationPoint = 0
        // Zip emits only after both sources succeed. If either source fails, the combiner never
        // runs, so the error handler gets the initial empty list and 0 points.
        val disposable = Single
            .zip(
               dataManager.callTransactionContentTypeList(),
               if (dataManager.gamificationIsEnable)
                   dataManager.callGamificationPoint()
               else Single.just("")
            ) { contentTypeResponse, pointResponse ->
                contentTypeList = contentTypeResponse.body() as ArrayList<BaseContentType>
                // When gamification is off, the second source emits an empty string rather than a
                // Response. The check then fails, and the point total stays 0.
                if (pointResponse is Response<*>) {
                    // A null total_point falls back to 0.
                    gamificationPoint = (pointResponse.body() as BaseResponseList).total_point ?: 0
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.hideLoading()
                mvpView?.showContentTypes(contentTypeList, gamificationPoint)
            }, {
                // The content types are still shown when loading fails
                mvpView?.hideLoading()
                mvpView?.showContentTypes(contentTypeList, gamificationPoint)
            })
        addDisposable(disposable)
    }


    fun openContentList() {
        mvpView?.showProfile()
    }

    fun openProfileEdit() {
        mvpView?.showLoading()
    }

    fun openBadges() {
        mvpView?.hideLoading()
    }

    fun openGamification() {
        mvpView?.setDataManager(dataManager)
    }

    fun openLibraryDetail() {
        mvpView?.showEmpty()
    }
}
