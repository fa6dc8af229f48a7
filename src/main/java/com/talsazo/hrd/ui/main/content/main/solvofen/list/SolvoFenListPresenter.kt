package com.talsazo.hrd.ui.main.content.main.solvofen.list

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * Presenter of the public-learning list. Every loader shows the loading state, subscribes on the
 * io scheduler, delivers on the main thread and registers its disposable; each result hides the
 * loading state and hands the page to showList, a server error code to showErrorAlert or a thrown
 * error to onError.
 */
class SolvoFenListPresenter(private val dataManager: DataManager) : BasePresenter<SolvoFenListView>() {

    fun start() {
        view?.setDataManager(dataManager)
    }

    fun initialize() {
        view?.loadData()
    }

    fun loadContentProgram(contentId: Int, contentTypeId: Int, page: Int, filter: HashMap<String, Any?>) {
        subscribe(dataManager.callContentProgramContentTypeDetail(contentId, contentTypeId, page, filter))
    }

    fun loadCategory(contentId: Int, contentTypeId: Int, page: Int, filter: HashMap<String, Any?>) {
        subscribe(dataManager.callCategoryContentType(contentId, contentTypeId, page, filter))
    }

    fun loadContentProvider(contentId: Int, contentTypeId: Int, page: Int) {
        subscribe(dataManager.callContentProviderContentType(contentId, contentTypeId, page))
    }

    fun loadInstructor(contentId: Int, contentTypeId: Int, page: Int) {
        subscribe(dataManager.callInstructorContentType(contentId, contentTypeId, page))
    }

    fun loadPublicLearnings(page: Int, contentSourceId: Int, filter: HashMap<String, Any?>) {
        subscribe(dataManager.callSolvoFenList(page, contentSourceId, filter))
    }

    private fun subscribe(call: io.reactivex.Single<Response<BaseResponseList>>) {
        view?.showLoadingState()
        checkViewAttached()
        val disposable = call
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> handleResponse(response) }, { e -> handleError(e) })
        addDisposable(disposable)
    }

    private fun handleResponse(response: Response<BaseResponseList>) {
        view?.hideLoadingState()
        when (response.code()) {
            in ServiceResult.success -> view?.showList(response.body()!!)
            in ServiceResult.error -> view?.showErrorAlert(response.code())
        }
    }

    private fun handleError(e: Throwable) {
        view?.hideLoadingState()
        view?.onError(e)
    }
}
