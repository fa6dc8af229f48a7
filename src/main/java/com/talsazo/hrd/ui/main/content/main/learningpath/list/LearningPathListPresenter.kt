package com.talsazo.hrd.ui.main.content.main.learningpath.list

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * Presenter of the learning path list. Every loader subscribes on the io scheduler, delivers on
 * the main thread and registers its disposable; each result hides the loading state first and then
 * hands the page to showList, a server error code to onServiceAlert or a thrown error to
 * onLoadError.
 */
class LearningPathListPresenter(private val dataManager: DataManager) : BasePresenter<LearningPathListView>() {

    /** The screen keeps the DataManager before anything reads it. */
    fun initialize() {
        view?.setDataManager(dataManager)
    }

    fun start() {
        view?.loadData()
    }

    fun loadOnline(page: Int, filter: HashMap<String, Any?>) =
        load(dataManager.callLearningPathList(page, filter))

    fun loadSchedule(page: Int, filter: HashMap<String, Any?>) =
        load(dataManager.callLearningPathScheduleList(page, filter))

    fun loadCategory(contentId: Int, contentTypeId: Int, page: Int, filter: HashMap<String, Any?>) =
        load(dataManager.callCategoryContentType(contentId, contentTypeId, page, filter))

    fun loadContentProgram(contentId: Int, contentTypeId: Int, page: Int, filter: HashMap<String, Any?>) =
        load(dataManager.callContentProgramContentTypeDetail(contentId, contentTypeId, page, filter))

    fun loadContentProvider(contentId: Int, contentTypeId: Int, page: Int) =
        load(dataManager.callContentProviderContentType(contentId, contentTypeId, page))

    fun loadInstructor(contentId: Int, contentTypeId: Int, page: Int) =
        load(dataManager.callInstructorContentType(contentId, contentTypeId, page))

    private fun load(request: Single<Response<BaseResponseList>>) {
        view?.showLoading()
        checkViewAttached()
        val disposable = request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> handleResponse(response) }, { e -> handleError(e) })
        addDisposable(disposable)
    }

    private fun handleResponse(response: Response<BaseResponseList>) {
        view?.hideLoading()
        when (response.code()) {
            in ServiceResult.success -> view?.showList(response.body()!!)
            in ServiceResult.error -> view?.onServiceAlert(response.code())
        }
    }

    private fun handleError(e: Throwable) {
        view?.hideLoading()
        view?.onLoadError(e)
    }
}
