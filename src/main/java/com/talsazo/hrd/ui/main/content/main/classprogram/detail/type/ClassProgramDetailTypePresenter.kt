package com.talsazo.hrd.ui.main.content.main.classprogram.detail.type

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * Presenter of one tab of a class program (ClassesProgramFragment): pages through the program's
 * classes of type 0 (fetchAll) or type 1 (fetchUpcoming). Each result hides the loading state and
 * hands the page to showList, a server error code to onServiceError or a thrown error to onError.
 */
class ClassProgramDetailTypePresenter(private val dataManager: DataManager) : BasePresenter<ClassProgramDetailTypeView>() {

    /** The screen keeps the DataManager before anything reads it. */
    fun loadTitles() {
        view?.onDataManagerReady(dataManager)
    }

    fun fetchAll(classProgramId: Int, page: Int) = fetch(classProgramId, 0, page)

    fun fetchUpcoming(classProgramId: Int, page: Int) = fetch(classProgramId, 1, page)

    private fun fetch(classProgramId: Int, type: Int, page: Int) {
        view?.showLoading()
        checkViewAttached()
        val disposable = dataManager.callClassesProgramClassList(classProgramId, type, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> handleResponse(response) }, { e -> handleError(e) })
        addDisposable(disposable)
    }

    private fun handleResponse(response: Response<BaseResponseList>) {
        view?.hideLoading()
        when (response.code()) {
            in ServiceResult.success -> view?.showList(response.body()!!)
            in ServiceResult.error -> view?.onServiceError(response.code())
        }
    }

    private fun handleError(e: Throwable) {
        view?.hideLoading()
        view?.onError(e)
    }
}
