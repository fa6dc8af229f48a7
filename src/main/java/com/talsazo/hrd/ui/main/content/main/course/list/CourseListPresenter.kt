/*
 * Loads paged course lists from five sources: the plain list, a category, a content program, a
 * content provider or an instructor. All five feed the shared handleResponse and handleError pair.
 * start gives the screen its DataManager and setup shows the empty state. Each loader shows
 * loading, then calls checkViewAttached, then builds the request, and hands the subscription to
 * the base presenter's addDisposable.
 */
package com.talsazo.hrd.ui.main.content.main.course.list

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * Presenter of the course list. Every loader subscribes on the io scheduler, delivers on the main
 * thread and registers its disposable; each result hides the loading state first and then hands
 * the page to showList, a server error code to showAlertError or a thrown error to showError.
 */
class CourseListPresenter(private val dataManager: DataManager) : BasePresenter<CourseListView>() {

    /** The screen keeps the DataManager before anything reads it. */
    fun start() {
        view?.onDataManagerReady(dataManager)
    }

    fun setup() {
        view?.showEmpty()
    }

    /**
     * Adds nothing to the base attach; kept as an override point.
     */
    override fun attachView(mvpView: CourseListView) {
        super.attachView(mvpView)
    }

    fun loadCourses(page: Int, filter: HashMap<String, Any?>) {
        // Loading is shown before the attach check; with no view the ?. call does nothing and
        // checkViewAttached decides what follows.
        view?.showLoading()
        checkViewAttached()
        // The filter map is passed to the request unchanged.
        val disposable = dataManager.callCourseList(page, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> handleResponse(response) }, { e -> handleError(e) })
        addDisposable(disposable)
    }

    fun loadCategory(type: Int, page: Int, size: Int, filter: HashMap<String, Any?>) {
        view?.showLoading()
        checkViewAttached()
        // Same flow as loadCourses; type, page, size and filter go to the category request as
        // given.
        val disposable = dataManager.callCategoryContentType(type, page, size, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> handleResponse(response) }, { e -> handleError(e) })
        addDisposable(disposable)
    }

    fun loadContentProgram(type: Int, page: Int, size: Int, filter: HashMap<String, Any?>) {
        view?.showLoading()
        checkViewAttached()
        // Same flow, with the content-program request.
        val disposable = dataManager.callContentProgramContentTypeDetail(type, page, size, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> handleResponse(response) }, { e -> handleError(e) })
        addDisposable(disposable)
    }

    fun loadContentProvider(type: Int, page: Int, size: Int) {
        view?.showLoading()
        checkViewAttached()
        // Same flow without a filter map.
        val disposable = dataManager.callContentProviderContentType(type, page, size)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> handleResponse(response) }, { e -> handleError(e) })
        addDisposable(disposable)
    }

    fun loadInstructor(type: Int, page: Int, size: Int) {
        view?.showLoading()
        checkViewAttached()
        // Same flow for the instructor request.
        val disposable = dataManager.callInstructorContentType(type, page, size)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> handleResponse(response) }, { e -> handleError(e) })
        addDisposable(disposable)
    }

    /**
     * A code in neither range only hides loading, with no list and no alert. A success code with a
     * null body throws on the !! inside the subscriber.
     */
    private fun handleResponse(response: Response<BaseResponseList>) {
        view?.hideLoading()
        when (response.code()) {
            in ServiceResult.success -> view?.showList(response.body()!!)
            in ServiceResult.error -> view?.showAlertError(response.code())
        }
    }

    /**
     * Reached for errors thrown by the request itself, not for HTTP error codes, which arrive in
     * handleResponse.
     */
    private fun handleError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }
}
