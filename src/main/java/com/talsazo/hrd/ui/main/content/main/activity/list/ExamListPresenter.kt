/*
 * Fetches lists of activities and content for an ActivityListView through DataManager, using five
 * loaders that differ only in which DataManager call they make and which arguments they pass. Each
 * loader shows progress, runs its call on the RxJava io scheduler, delivers the result on the
 * Android main thread and hands the subscription to addDisposable. Results go to a paired response
 * or error handler. Every response handler hides progress and then routes by HTTP code, so all
 * five paths end in the same view calls: showActivities, showErrorCode or showError. The view is
 * reached through a nullable reference, so these calls are skipped when no view is set.
 */
package com.talsazo.hrd.ui.main.content.main.activity.list

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import java.util.HashMap

/**
 * Holds no state of its own besides the injected DataManager; the view reference, attachView,
 * checkViewAttached and addDisposable are inherited from BasePresenter.
 */
class ActivityListPresenter(private val dataManager: DataManager) : BasePresenter<ActivityListView>() {

    // Detail functions
    private fun handleDetailResponse(presenter: ActivityListPresenter, response: Response<*>) {
        presenter.view?.hideProgress()
        // A code in ServiceResult.success takes the first branch because when tests the branches
        // in order, and a code in neither range only hides the progress indicator.
        when (response.code()) {
            in ServiceResult.success -> {
                // body()!! throws if the body is null, and the cast throws unless the body is a
                // BaseResponseList, so a success response must carry a list payload.
                presenter.view?.showActivities(response.body()!! as BaseResponseList)
            }
            in ServiceResult.error -> presenter.view?.showErrorCode(response.code())
        }
    }

    /**
     * Network or parsing failures arrive here instead of at the response handler, and the
     * throwable goes to the view unchanged.
     */
    private fun handleDetailError(presenter: ActivityListPresenter, e: Throwable) {
        presenter.view?.hideProgress()
        presenter.view?.showError(e)
    }
    // Detail functions end


    private fun handleContentResponse(presenter: ActivityListPresenter, response: Response<*>) {
        presenter.view?.hideProgress()
        when (response.code()) {
            in ServiceResult.success -> {
                presenter.view?.showActivities(response.body()!! as BaseResponseList)
            }
            in ServiceResult.error -> presenter.view?.showErrorCode(response.code())
        }
    }

    private fun handleContentError(presenter: ActivityListPresenter, e: Throwable) {
        presenter.view?.hideProgress()
        presenter.view?.showError(e)
    }

    private fun handleInstructorResponse(presenter: ActivityListPresenter, response: Response<*>) {
        presenter.view?.hideProgress()
        when (response.code()) {
            in ServiceResult.success -> {
                presenter.view?.showActivities(response.body()!! as BaseResponseList)
            }
            in ServiceResult.error -> presenter.view?.showErrorCode(response.code())
        }
    }

    private fun handleInstructorError(presenter: ActivityListPresenter, e: Throwable) {
        presenter.view?.hideProgress()
        presenter.view?.showError(e)
    }

    /**
     * Loads one page of content of the given type; page and size go straight to
     * callContentProviderContentType, and the result goes through the content handlers.
     */
    fun loadContent(type: Int, page: Int, size: Int) {
        view?.showProgress()
        checkViewAttached()
        // subscribeOn moves the request onto an io thread, and observeOn brings the callbacks back
        // to the main thread, where Android allows view updates.
        dataManager.callContentProviderContentType(type, page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            response ->
                            handleContentResponse(this@ActivityListPresenter, response)
                        },
                        {
                            throwable -> handleContentError(this@ActivityListPresenter, throwable)
                        }
                ).let { addDisposable(it) }
    }

    // Instructor
    fun loadInstructorContent(type: Int, page: Int, size: Int) {
        // Follows the same flow as loadContent but calls callInstructorContentType; its handlers
        // behave the same way as the content handlers.
        view?.showProgress()
        checkViewAttached()
        dataManager.callInstructorContentType(type, page, size)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                        response ->
                    handleInstructorResponse(this@ActivityListPresenter, response)
                },
                {
                        throwable -> handleInstructorError(this@ActivityListPresenter, throwable)
                }
            ).let { addDisposable(it) }
    }


    /**
     * Only asks the view for its loading state; no request starts here, so nothing later hides it.
     */
    fun showEmptyView() {
        view?.showLoading()
    }

    /**
     * Passes the view the same DataManager instance that this presenter uses.
     */
    fun showDetails() {
        view?.setDataManager(dataManager)
    }

    /**
     * Delegates unchanged to BasePresenter.
     */
    override fun attachView(mvpView: ActivityListView) {
        super.attachView(mvpView)
    }

    // Activity list
    private fun handleActivityListResponse(presenter: ActivityListPresenter, response: Response<*>) {
        presenter.view?.hideProgress()
        when (response.code()) {
            in ServiceResult.success -> {
                presenter.view?.showActivities(response.body()!! as BaseResponseList)
            }
            in ServiceResult.error -> presenter.view?.showErrorCode(response.code())
        }
    }

    private fun handleActivityListError(presenter: ActivityListPresenter, e: Throwable) {
        presenter.view?.hideProgress()
        presenter.view?.showError(e)
    }

    /**
     * Unlike the paged loaders, this one takes no page or size; filter entries may hold null
     * values, as the map type allows, and go to callActivityList as given.
     */
    fun loadActivityList(type: Int, filter: HashMap<String, Any?>) {
        view?.showProgress()
        checkViewAttached()
        dataManager.callActivityList(type, filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            response ->
                            handleActivityListResponse(this@ActivityListPresenter, response)
                        },
                        {
                            throwable -> handleActivityListError(this@ActivityListPresenter, throwable)
                        }
                ).let { addDisposable(it) }
    }

    // Category
    private fun handleCategoryResponse(presenter: ActivityListPresenter, response: Response<*>) {
        presenter.view?.hideProgress()
        when (response.code()) {
            in ServiceResult.success -> {
                presenter.view?.showActivities(response.body()!! as BaseResponseList)
            }
            in ServiceResult.error -> presenter.view?.showErrorCode(response.code())
        }
    }

    private fun handleCategoryError(presenter: ActivityListPresenter, e: Throwable) {
        presenter.view?.hideProgress()
        presenter.view?.showError(e)
    }

    /**
     * Combines paging with a filter map; responses go through the category handlers, which match
     * the others.
     */
    fun loadCategoryContent(type: Int, page: Int, size: Int, filter: HashMap<String, Any?>) {
        view?.showProgress()
        checkViewAttached()
        dataManager.callCategoryContentType(type, page, size, filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            response ->
                            handleCategoryResponse(this@ActivityListPresenter, response)
                        },
                        {
                            throwable -> handleCategoryError(this@ActivityListPresenter, throwable)
                        }
                ).let { addDisposable(it) }
    }

    /**
     * Uses the detail handlers, so program-detail results reach the view through showActivities,
     * like every other list here.
     */
    fun loadContentProgramDetail(type: Int, page: Int, size: Int, filter: HashMap<String, Any?>) {
        view?.showProgress()
        checkViewAttached()
        dataManager.callContentProgramContentTypeDetail(type, page, size, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                        response ->
                    handleDetailResponse(this@ActivityListPresenter, response)
                },
                {
                        throwable -> handleDetailError(this@ActivityListPresenter, throwable)
                }
            ).let { addDisposable(it) }
    }

}
