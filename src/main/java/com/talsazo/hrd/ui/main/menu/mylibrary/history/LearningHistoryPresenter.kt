/*
 * Loads a page of learning history through DataManager and reports the result to the attached
 * HistoryView. The first page uses the view's empty-view loading state, and later pages use the
 * progress dialog. The request runs on the io scheduler and its results arrive on the main thread.
 * Response codes are sorted by the ServiceResult success and error ranges, and each outcome clears
 * the loading state before it notifies the view.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.history

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class LearningHistoryPresenter @Inject constructor(
    private val mDataManager: DataManager
) : BasePresenter<HistoryView>() {

    override fun attachView(mvpView: HistoryView) {
        super.attachView(mvpView)
    }

    fun loadPage(page: Int) {
        // This choice is repeated in every result branch, so the same kind of loading indicator
        // that was shown is the one that gets hidden.
        if(page == 1) view?.showEmptyLoading() else view?.showLoading()

        checkViewAttached()

        addDisposable(mDataManager.callLearningHistoryList(page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if(result.code() in ServiceResult.success) {
                    if(page == 1) view?.hideEmptyLoading() else view?.hideLoading()
                    // A success code is taken to carry a body, and the body is forwarded without a
                    // null check.
                    view?.showHistory(result.body()!!)
                } else if(result.code() in ServiceResult.error) {
                    if(page == 1) view?.hideEmptyLoading() else view?.hideLoading()
                    view?.showErrorAlert(result.code())
                } else {
                    // Codes in neither range only clear the loading state.
                    if(page == 1) view?.hideEmptyLoading() else view?.hideLoading()
                }

            }, { error ->
                if(page == 1) view?.hideEmptyLoading() else view?.hideLoading()
                view?.showError(error)
            }))
    }

    fun createProgressDialog() {
        view?.showEmpty()
    }

    fun updateTitle() {
        view?.setDataManager(mDataManager)
    }


}
