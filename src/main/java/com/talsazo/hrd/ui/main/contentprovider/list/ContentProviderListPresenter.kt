/*
 * Runs the provider list and provider search requests on the IO scheduler and delivers their
 * results on the main thread. Each subscription is registered through addDisposable, so the
 * fragment's clearDisposables can drop a page still in flight. Responses are routed by status
 * code: success codes go to onContentProvidersLoaded and error codes to showErrorAlert. Failures
 * go to onThrowable, and every outcome hides loading first.
 */
package com.talsazo.hrd.ui.main.contentprovider.list

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ContentProviderListPresenter @Inject constructor(
        private val dataManager: DataManager
) : BasePresenter<ContentProviderListView>() {

    override fun attachView(mvpView: ContentProviderListView) {
        super.attachView(mvpView)
    }

    /**
     * Requests 10 providers per page. Only status codes in ServiceResult.success or
     * ServiceResult.error reach the view; any other code just hides loading.
     */
    fun loadProviders(page: Int, filter: HashMap<String, Any?>) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(dataManager
                .callContentProviderList(page, 10, filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.hideLoading()
                    when (response.code()) {
                        in ServiceResult.success -> view?.onContentProvidersLoaded(response.body()!!)
                        in ServiceResult.error -> view?.showErrorAlert(response.code())
                    }
                }, { error ->
                    view?.hideLoading()
                    view?.onThrowable(error)
                })
        )
    }

    /**
     * Handles responses the same way as loadProviders, but the search call passes the keyword and
     * no page size.
     */
    fun searchProviders(page: Int, keyword: String, filterData: HashMap<String, Any?>) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(dataManager
                .callNewSearchProvider(page, filterData, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.hideLoading()
                    when (response.code()) {
                        in ServiceResult.success -> view?.onContentProvidersLoaded(response.body()!!)
                        in ServiceResult.error -> view?.showErrorAlert(response.code())
                    }
                }, { error ->
                    view?.hideLoading()
                    view?.onThrowable(error)
                })
        )
    }

    /**
     * Forwards to the view only while it is attached; otherwise nothing happens.
     */
    fun showToolbar() {
        view?.setupToolbar()
    }

    /**
     * Hands the presenter's injected DataManager to the view, which stores it and colours the
     * toolbar.
     */
    fun applyTheme() {
        view?.applyTheme(dataManager)
    }
}
