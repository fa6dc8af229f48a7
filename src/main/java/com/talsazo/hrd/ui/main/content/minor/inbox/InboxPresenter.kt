/*
 * Fetches one page of a class inbox through DataManager and routes the outcome to the attached
 * InboxView. Requests run on the io scheduler and their results are handled on the main thread.
 * The three small helpers just forward to view callbacks during setup.
 */
package com.talsazo.hrd.ui.main.content.minor.inbox

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class InboxPresenter(private val dataManager: DataManager) : BasePresenter<InboxView>() {

    override fun attachView(mvpView: InboxView) {
        super.attachView(mvpView)
    }

    fun fetchInbox(classesId: Int, page: Int) {
        // showLoading is sent before the attachment check.
        view?.showLoading()
        checkViewAttached()

        dataManager.callClassesInbox(classesId, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> handleResponse(response) }) { throwable -> handleError(throwable) }
    }

    private fun handleResponse(response: Response<BaseResponseList>) {
        view?.hideLoading()

        // A success code with empty results goes to showEmptyState. A code found in neither
        // ServiceResult.success nor ServiceResult.error gets only the earlier hideLoading.
        if (response.code() in ServiceResult.success) {

            if (response.body()!!.results!!.isNotEmpty()) {
                view?.showInbox(response.body()!!)
            } else {
                view?.showEmptyState()
            }
        } else if (response.code() in ServiceResult.error) {
            view?.showAlertError(response.code())
        }
    }

    private fun handleError(throwable: Throwable) {
        view?.hideLoading()
        throwable.let { view?.onThrowable(it) }
    }

    fun showNoMessages() {
        view?.hideProgress()
    }

    fun setupToolbar() {
        view?.showProgress()
    }

    fun applyHeaderColor() {
        view?.setDataManager(dataManager)
    }
}
