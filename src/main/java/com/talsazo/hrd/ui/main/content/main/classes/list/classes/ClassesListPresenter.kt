package com.talsazo.hrd.ui.main.content.main.classes.list.classes

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * Presenter of the class list (ClassesListFragment). Every loader shows the loading state,
 * subscribes on the io scheduler, delivers on the main thread and registers its disposable; each
 * result hides the loading state first and then hands the page to showClasses, a server error code
 * to showAlertError or a thrown error to showError.
 */
class ClassesListPresenter(private val dataManager: DataManager) : BasePresenter<ClassesListView>() {

    /** The screen keeps the DataManager before anything reads it. */
    fun prepareLoading() {
        view?.setDataManager(dataManager)
    }

    fun startRequests() {
        view?.showLoading()
    }

    fun detach() = detachView()

    /** The general list: the filter picked on the filter screen plus the filter the screen was opened with. */
    fun loadClasses(page: Int, filterData: HashMap<String, Any?>, filterMap: HashMap<String, String>) {
        val filter = HashMap<String, Any?>(filterMap)
        filter.putAll(filterData)
        load(dataManager.callClassesList(page, filter))
    }

    fun requestCategory(contentId: Int, contentTypeId: Int, page: Int, filterData: HashMap<String, Any?>) =
        load(dataManager.callCategoryContentType(contentId, contentTypeId, page, filterData))

    fun requestContentProgram(contentId: Int, contentTypeId: Int, page: Int, filterData: HashMap<String, Any?>) =
        load(dataManager.callContentProgramContentTypeDetail(contentId, contentTypeId, page, filterData))

    fun requestContentProvider(contentId: Int, contentTypeId: Int, page: Int) =
        load(dataManager.callContentProviderContentType(contentId, contentTypeId, page))

    fun requestInstructor(contentId: Int, contentTypeId: Int, page: Int) =
        load(dataManager.callInstructorContentType(contentId, contentTypeId, page))

    private fun load(request: Single<Response<BaseResponseList>>) {
        view?.showLoading6()
        checkViewAttached()
        val disposable = request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.showEmptyState()
                when (response.code()) {
                    in ServiceResult.success -> view?.showClasses(response.body()!!)
                    in ServiceResult.error -> view?.showAlertError(response.code())
                }
            }, { e ->
                view?.showEmptyState()
                view?.showError(e)
            })
        addDisposable(disposable)
    }
}
