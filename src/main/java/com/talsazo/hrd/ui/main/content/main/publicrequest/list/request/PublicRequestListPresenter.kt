/*
 * Loads the filter data and request form list as one sequential chain of three calls, and
 * separately loads the request list for a content request id. The first two responses are stored
 * in fields: location filter type 1 goes to locations and type 2 goes to requestForms. They wait
 * there until the third call's list arrives, and then all three are handed to the view together.
 * Each subscription is registered through addDisposable so the base presenter can dispose of it.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.list.request

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.publicrequest.Location
import com.talsazo.hrd.data.model.response.success.publicrequest.RequestForm
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class PublicRequestListPresenter constructor(val dataManager: DataManager) : BasePresenter<RequestView>() {

    /**
     * Filled by the type 1 filter call and read only when the final form list arrives.
     */
    private var locations = arrayListOf<Location>()

    /**
     * Holds the type 2 filter result, which is parsed as Location items like the first call.
     */
    private var requestForms = arrayListOf<Location>()


    override fun attachView(mvpView: RequestView) {
        super.attachView(mvpView)
    }

    fun loadFilterRequestForms() {
        view?.hideProgress()
        checkViewAttached()

        // Each flatMap starts the next call only after the previous response is handled, so the
        // order is fixed: type 1, then type 2, then the multi form list, and the last result
        // reaches handleRequestFormsLoaded.
        val disposable = dataManager.callFilterRequestFormLocation(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { handleLocationResponse(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { handleRequestFormResponse(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleRequestFormsLoaded(it) }, { handleFormError(it) })

        addDisposable(disposable)
    }

    private fun handleLocationResponse(response: Response<ArrayList<Location>>): SingleSource<Response<ArrayList<Location>>> {
        // A code found in neither ServiceResult.success nor ServiceResult.error changes nothing
        // here, and either way the next call is still returned.
        if (response.code() in ServiceResult.success) {
            locations.clear()
            // The !! throws on a null body; because this runs inside flatMap, the exception ends
            // the chain in handleFormError.
            locations = response.body()!! as ArrayList<Location>
        } else if (response.code() in ServiceResult.error) {
            view?.showError()
            view?.showError(response.code())
            clearDisposables()
        }
        return dataManager.callFilterRequestFormLocation(2).subscribeOn(Schedulers.io())
    }

    private fun handleRequestFormResponse(response: Response<ArrayList<Location>>): SingleSource<Response<Any>> {
        if (response.code() in ServiceResult.success) {
            requestForms.clear()
            requestForms = response.body()!! as ArrayList<Location>
        } else if (response.code() in ServiceResult.error) {
            view?.showError()
            view?.showError(response.code())
        }
        // This call's response is the one handleRequestFormsLoaded receives.
        return dataManager.callMutiRequestFormList().subscribeOn(Schedulers.io())
    }

    private fun handleRequestFormsLoaded(response: Response<Any>) {
        view?.showError()
        if (response.code() in ServiceResult.success) {
            // This local shadows the field, so this.requestForms on the next line is the stored
            // type 2 result.
            val requestForms = response.body() as ArrayList<RequestForm>
            view?.showRequestForms(locations, this.requestForms, requestForms)
        } else if (response.code() in ServiceResult.error) {
            view?.showError(response.code())
        }
    }

    private fun handleFormError(error: Throwable) {
        view?.showError()
        view?.showThrowable(error)
    }


    /**
     * Independent of the filter chain; the result replaces the loading state through
     * handleContentResponse or handleContentError.
     */
    fun loadContent(contentRequestId: Int) {
        view?.showLoading()

        checkViewAttached()

        val disposable = dataManager.callContentRequestRequestList(contentRequestId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleContentResponse(it) }, { handleContentError(it) })

        addDisposable(disposable)
    }

    private fun handleContentResponse(response: Response<Any>) {
        view?.hideLoading()
        if (response.code() in ServiceResult.success) {
            // The body is cast to BaseResponseList, so this call must return that shape.
            view?.showRequestList(response.body()!! as BaseResponseList)
        } else if (response.code() in ServiceResult.error) {
            view?.showError(response.code())
        }
    }

    private fun handleContentError(error: Throwable) {
        view?.hideLoading()
        view?.showThrowable(error)
    }


    fun showEmptyView() {
        view?.hideError()
    }

    fun showFilterView() {
        view?.showProgress()
    }

    fun showSearchView() {
        view?.showRetry()
    }

    fun showRefreshView() {
        view?.showEmptyState()
    }

    fun showDataManagerView() {
        view?.setDataManager(dataManager)
    }
}
