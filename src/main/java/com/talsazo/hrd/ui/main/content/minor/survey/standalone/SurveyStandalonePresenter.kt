/*
 * Drives a survey list screen by turning each load request into a DataManager call over RxJava and
 * sending the outcome back to the attached SurveyListView. Every public load method follows the
 * same path: show loading, call checkViewAttached, dispose whatever request is still pending,
 * subscribe on an IO thread, and deliver the result on the main thread to its own response or
 * error handler. All five load paths share one Disposable, so starting any load cancels the
 * previous one. detachView disposes it as well.
 */
package com.talsazo.hrd.ui.main.content.minor.survey.standalone

import com.talsazo.hrd.base.mvp.BasePresenter
import io.reactivex.disposables.Disposable
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import java.util.ArrayList
import java.util.HashMap
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SurveyStandalonePresenter(private val mDataManager: DataManager) : BasePresenter<SurveyListView>() {
    /**
     * The single in-flight subscription for every load method; it is null before the first load
     * and after detachView.
     */
    private var disposable: Disposable? = null

    private val contentsList: ArrayList<Any> = ArrayList()

    /**
     * Hides loading before branching. A code in ServiceResult.success goes to showSurveyList, and
     * a code in ServiceResult.error goes to showAlertError. A code in neither range only hides
     * loading. On success the body is taken with !! and cast, so such a response must carry a
     * non-null BaseResponseList.
     */
    private fun handleContentProviderResponse(response: Response<*>) {
        view?.hideLoading()
        if (response.code() in ServiceResult.success) {
            view?.showSurveyList(response.body()!! as BaseResponseList)
        } else if (response.code() in ServiceResult.error) {
            view?.showAlertError(response.code())
        }
    }

    /**
     * Each failure, such as a network or parsing throwable, ends loading and hands the throwable
     * to the view as it is.
     */
    private fun handleContentProviderError(e: Throwable) {
        view?.hideLoading()
        view?.showErrorMessage(e)
    }

    /**
     * Same branching as handleContentProviderResponse, reached only from
     * loadInstructorContentType.
     */
    private fun handleInstructorContentTypeResponse(response: Response<*>) {
        view?.hideLoading()
        if (response.code() in ServiceResult.success) {
            view?.showSurveyList(response.body()!! as BaseResponseList)
        } else if (response.code() in ServiceResult.error) {
            view?.showAlertError(response.code())
        }
    }

    private fun handleInstructorContentTypeError(e: Throwable) {
        view?.hideLoading()
        view?.showErrorMessage(e)
    }

    /**
     * Same branching on success and error codes, reached only from loadSurveyStandaloneList.
     */
    private fun handleSurveyStandaloneResponse(response: Response<*>) {
        view?.hideLoading()
        if (response.code() in ServiceResult.success) {
            val listResponse = response.body()!! as BaseResponseList
            view?.showSurveyList(listResponse)
        } else if (response.code() in ServiceResult.error) {
            view?.showAlertError(response.code())
        }
    }

    private fun handleSurveyStandaloneError(e: Throwable) {
        view?.hideLoading()
        view?.showErrorMessage(e)
    }

    /**
     * Same branching, reached only from loadCategoryContentType.
     */
    private fun handleCategoryContentTypeResponse(response: Response<*>) {
        view?.hideLoading()
        if (response.code() in ServiceResult.success) {
            view?.showSurveyList(response.body()!! as BaseResponseList)
        } else if (response.code() in ServiceResult.error) {
            view?.showAlertError(response.code())
        }
    }

    private fun handleCategoryContentTypeError(e: Throwable) {
        view?.hideLoading()
        view?.showErrorMessage(e)
    }

    /**
     * Same branching, reached only from loadContentProgramContentTypeDetail.
     */
    private fun handleContentProgramResponse(response: Response<*>) {
        view?.hideLoading()
        if (response.code() in ServiceResult.success) {
            view?.showSurveyList(response.body()!! as BaseResponseList)
        } else if (response.code() in ServiceResult.error) {
            view?.showAlertError(response.code())
        }
    }

    private fun handleContentProgramError(e: Throwable) {
        view?.hideLoading()
        view?.showErrorMessage(e)
    }

    fun loadContentProviderContentType(courseId: Int, viewTypeId: Int, langId: Int) {
        view?.showLoading()
        checkViewAttached()
        // Only the most recent subscription is held. Each load call disposes the previous
        // subscription before replacing the reference in disposable.
        disposable?.dispose()
        // subscribeOn puts the request on an IO thread. observeOn brings both callbacks back to
        // the main thread, where the handlers touch the view.
        disposable = mDataManager.callContentProviderContentType(courseId, viewTypeId, langId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handleContentProviderResponse(response) },
                { throwable -> handleContentProviderError(throwable) }
            )
    }

    fun loadInstructorContentType(courseId: Int, viewTypeId: Int, langId: Int) {
        view?.showLoading()
        checkViewAttached()
        disposable?.dispose()
        disposable = mDataManager.callInstructorContentType(courseId, viewTypeId, langId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                handleInstructorContentTypeResponse(response)
            }, { throwable ->
                handleInstructorContentTypeError(throwable)
            })
    }

    /**
     * page and filter go to DataManager unchanged; no paging state is kept here.
     */
    fun loadSurveyStandaloneList(page: Int, filter: HashMap<String, Any?>) {
        view?.showLoading()
        checkViewAttached()
        disposable?.dispose()
        disposable = mDataManager.callSurveyStandaloneList(page, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handleSurveyStandaloneResponse(response) },
                { throwable -> handleSurveyStandaloneError(throwable) }
            )
    }

    /**
     * Like loadContentProviderContentType, but it also forwards the filter map to the DataManager
     * call.
     */
    fun loadCategoryContentType(courseId: Int, viewTypeId: Int, langId: Int, filter: HashMap<String, Any?>) {
        view?.showLoading()
        checkViewAttached()
        disposable?.dispose()
        disposable = mDataManager.callCategoryContentType(courseId, viewTypeId, langId, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                handleCategoryContentTypeResponse(response)
            }, { throwable ->
                handleCategoryContentTypeError(throwable)
            })
    }

    /**
     * Forwards the filter map as loadCategoryContentType does, but routes results to the content
     * program handlers.
     */
    fun loadContentProgramContentTypeDetail(courseId: Int, viewTypeId: Int, langId: Int, filter: HashMap<String, Any?>) {
        view?.showLoading()
        checkViewAttached()
        disposable?.dispose()
        disposable = mDataManager.callContentProgramContentTypeDetail(courseId, viewTypeId, langId, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                handleContentProgramResponse(response)
            }, { throwable ->
                handleContentProgramError(throwable)
            })
    }

    fun showDefaultView() {
        view?.showDefault()
    }

    /**
     * Hands the DataManager itself to the view so the view can read its colours.
     */
    fun showHeader() {
        view?.applyTheme(mDataManager)
    }

    override fun attachView(mvpView: SurveyListView) {
        super.attachView(mvpView)
    }

    /**
     * Disposing before super.detachView stops a pending request from reaching its handlers once
     * the view is gone. Nulling the field makes the next load's dispose call a no-op.
     */
    override fun detachView() {
        disposable?.dispose()
        disposable = null
        super.detachView()
    }
}
