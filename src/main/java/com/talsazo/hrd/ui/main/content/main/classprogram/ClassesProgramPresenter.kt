/*
 * Fetches one page of class programs on the IO scheduler and delivers the response on the main
 * thread to the attached view. Loading is shown before the call and hidden for every outcome.
 * Success codes go to showList, error codes go to showAlertError, and thrown errors go to onError;
 * a code in neither range only hides loading. passDataManager and prepareDialog hand dependencies
 * to the view and must run before fetchClasses.
 */
package com.talsazo.hrd.ui.main.content.main.classprogram

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class ClassesProgramPresenter(private val dataManager: DataManager) : BasePresenter<ClassProgramView>() {
    private val items = ArrayList<Any>()

    private fun handleResponse(response: Response<BaseResponseList>) {
        getView()?.hideLoading()
        when (response.code()) {
            in ServiceResult.success -> {
                // The !! requires every success-coded response to carry a body.
                getView()?.showList(response.body()!!)
            }
            in ServiceResult.error -> getView()?.showAlertError(response.code())
        }
    }

    private fun handleError(e: Throwable) {
        getView()?.hideLoading()
        // The fragment also posts removal of any pending placeholder from this callback.
        getView()?.onError(e)
    }

    override fun attachView(mvpView: ClassProgramView) {
        super.attachView(mvpView)
    }

    fun fetchClasses(page: Int, filter: HashMap<String, Any?>) {
        getView()?.showLoading()
        checkViewAttached()
        addDisposable(dataManager.callClassesProgramList(page, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handleResponse(response) },
                { e -> handleError(e) }
            ))
    }

    fun prepareDialog() {
        getView()?.showEmpty()
    }

    fun passDataManager() {
        getView()?.onDataManagerReady(dataManager)
    }
}
