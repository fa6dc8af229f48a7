package com.talsazo.hrd.ui.main.menu.notificationmessage.message

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Presenter of the messages tab (MessengerListFragment): loads the message rooms, pagewise by a
 * growing page size, with the chosen filter and search keyword, and the filter choices.
 */
class MessengerPresenter(private val dataManager: DataManager) : BasePresenter<MessengerView>() {

    fun loadDataManager() {
        getView()?.setDataManager(dataManager)
    }

    fun initProgressDialog() {
        getView()?.initProgressDialog()
    }

    fun initFilterDialog() {
        getView()?.createFilterDialog()
    }

    fun initTexts() {
        getView()?.showNoResults()
    }

    fun search(keyword: String) {
        getView()?.onSearch(keyword)
    }

    /**
     * Drops the requests still running, so a late reply cannot overwrite a newer list.
     */
    fun cancelRequests() {
        clearDisposables()
    }

    /**
     * showProgress picks the progress dialog (a new search or filter) over the empty-view loading
     * state (the first load and load-more).
     */
    fun loadMessengers(pageSize: Int, queryParams: HashMap<String, String>, search: String, showProgress: Boolean) {
        checkViewAttached()
        if (showProgress) getView()?.showProgress() else getView()?.showEmptyState()
        addDisposable(dataManager.callMessengerList(pageSize, queryParams, search)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (showProgress) getView()?.hideProgress() else getView()?.hideEmptyState()
                if (response.code() in ServiceResult.success) {
                    getView()?.showMessengerList(response.body()!!)
                } else {
                    getView()?.showAlertError(response.code())
                }
            }, { throwable ->
                if (showProgress) getView()?.hideProgress() else getView()?.hideEmptyState()
                getView()?.onError(throwable)
            })
        )
    }

    fun loadFilters() {
        checkViewAttached()
        getView()?.showProgress()
        addDisposable(dataManager.callMessengerFilter()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                getView()?.hideProgress()
                if (response.code() in ServiceResult.success) {
                    getView()?.showFilters(response.body()!!)
                } else {
                    getView()?.showAlertError(response.code())
                }
            }, { throwable ->
                getView()?.hideProgress()
                getView()?.onError(throwable)
            })
        )
    }
}
