/*
 * Runs the two DrabeVex list requests for the bound view. Each request goes out on the io
 * scheduler, and its result is delivered on the Android main thread. Response codes in
 * ServiceResult.success reach showList, and codes in ServiceResult.error reach showAlertError.
 * Thrown errors reach onLoadError. Each subscription is registered through addDisposable, and
 * bindView must be called before any request so that mvpView is set.
 */
package com.talsazo.hrd.ui.main.drabevex.list

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DrabeVexListPresenter(private val dataManager: DataManager) :
    BasePresenter<DrabeVexListView>() {

    /* life cycle */

    fun bindView(mvpView: DrabeVexListView) {
        super.attachView(mvpView)
    }

    /**
     * The page size is fixed at 10, and the filter map is passed to the data layer unchanged.
     */
    fun fetchContentPrograms(page: Int, filter: HashMap<String, Any?>) {
        mvpView?.showLoading7()
        // showLoading7 is called through a nullable reference before this check, so it is skipped
        // silently when no view is attached.
        checkViewAttached()

        addDisposable(
            dataManager.callContentProgramList(page, 10, filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.hideLoading()
                    when {
                        // A code in neither range only hides the loading state, so the list and
                        // any placeholder row stay as they were.
                        response.code() in ServiceResult.success -> {
                            mvpView?.showList(response.body()!!)
                        }
                        response.code() in ServiceResult.error -> {
                            // Alert dialog
                            mvpView?.showAlertError(response.code())
                        }
                    }
                }, { error ->
                    mvpView?.hideLoading()
                    mvpView?.onLoadError(error)
                })
        )
    }

    fun searchPrograms(page: Int, keyWord: String, filterData: HashMap<String, Any?>) {
        mvpView?.showLoading7()
        checkViewAttached()

        addDisposable(
            dataManager.callNewSearchDrabeVex(page, filterData, keyWord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.hideLoading()
                    when {
                        response.code() in ServiceResult.success -> {
                            mvpView?.showList(response.body()!!)
                        }
                        response.code() in ServiceResult.error -> {
                            // Alert dialog
                            mvpView?.showAlertError(response.code())
                        }
                    }
                }, { error ->
                    mvpView?.hideLoading()
                    mvpView?.onLoadError(error)
                })
        )
    }

    fun refreshToolbarTitle() {
        mvpView?.showLoading()
    }

    fun refreshToolbar() {
        // Hands the shared DataManager to the view. The fragment reads its colours and dictionary
        // from it afterwards.
        mvpView?.setDataManager(dataManager)
    }
}
