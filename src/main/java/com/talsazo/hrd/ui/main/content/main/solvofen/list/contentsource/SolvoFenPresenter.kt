/*
 * Fetches SolvoFen list pages through DataManager and passes the outcome to the attached
 * ContentSourceView. Each request runs on the io scheduler and is observed on the Android main
 * thread. The disposable is registered with addDisposable. Every result first clears the loading
 * UI, then the presenter shows the list, an alert or the error.
 */
package com.talsazo.hrd.ui.main.content.main.solvofen.list.contentsource

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class SolvoFenPresenter(private val dataManager: DataManager): BasePresenter<ContentSourceView>() {

    private fun onResponse(response: Response<BaseResponseList>) {
        view?.hideLoadingState()
        view?.showEmpty()
        // Codes in neither the success nor the error set only clear the loading UI. A successful
        // response with a null body throws here.
        if (response.code() in ServiceResult.success) {
            view?.showList(response.body()!!)
        } else if (response.code() in ServiceResult.error) view?.showAlertError(response.code())
    }

    private fun onError(error: Throwable) {
        view?.hideLoadingState()
        view?.showEmpty()
        view?.showThrowableError(error)
    }

    override fun attachView(mvpView: ContentSourceView) {
        super.attachView(mvpView)
    }

    fun fetchPage(page: Int) {
        // Page 1 uses the view's full loading state. Later pages call hideLoading, which in the
        // fragment shows the dialog built by initDialog.
        if (page == 1) view?.showLoadingState() else view?.hideLoading()
        checkViewAttached()
        val disposable = dataManager.callSolvoFenContentSourceList(page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onResponse(response) }, { e -> onError(e) })
        addDisposable(disposable)
    }

    fun initDialog() {
        view?.showLoading()
    }

    fun initToolbar() {
        view?.initToolbar()
    }

    /**
     * Must run before initToolbar, because the view's toolbar setup reads the DataManager passed
     * here.
     */
    fun initDataManager() {
        view?.setDataManager(dataManager)
    }
}
