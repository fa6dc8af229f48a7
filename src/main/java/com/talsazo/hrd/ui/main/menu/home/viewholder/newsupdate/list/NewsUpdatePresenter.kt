/*
 * Drives the news-update list view. loadNewsUpdates shows loading, fetches one page from
 * DataManager on the IO scheduler and delivers the result on the Android main thread. There,
 * handleResponse or handleError hides loading and then shows the list, an alert for the status
 * code, or the throwable. The subscription goes through addDisposable, so the base presenter holds
 * it.
 */
package com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import javax.inject.Inject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewsUpdatePresenter @Inject constructor(private val mDataManager: DataManager) :
    BasePresenter<NewsUpdateListView>() {

    override fun attachView(mvpView: NewsUpdateListView) {
        super.attachView(mvpView)
    }

    private fun handleResponse(response: Response<BaseResponseList>) {
        mvpView?.hideLoading()
        // Codes in ServiceResult.success show the body, which must be non-null or !! throws. Codes
        // in ServiceResult.error show an alert carrying that code. A code in neither range only
        // hides loading.
        when (response.code()) {
            in ServiceResult.success -> mvpView?.showNewsUpdates(response.body()!!)
            in ServiceResult.error -> mvpView?.showAlertError(response.code())
        }
    }

    private fun handleError(error: Throwable) {
        mvpView?.hideLoading()
        mvpView?.onError(error)
    }

    fun loadNewsUpdates(page: Int) {
        mvpView?.showLoading()
        checkViewAttached()
        addDisposable(
            mDataManager
                .callNewsUpdateList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> handleResponse(response) }, { error ->
                    handleError(
                        error
                    )
                })
        )
    }

    fun onRetryRequested() {
        mvpView?.showLoading()
    }

    fun openNewsUpdates() {
        mvpView?.setDataManager(mDataManager)
    }
}
