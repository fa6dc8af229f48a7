/*
 * Loads lists from five remote endpoints through the data manager and passes the results to the
 * attached view. Each load method shows loading, runs its data manager call on the io scheduler,
 * delivers the result on the Android main thread and hands the subscription to addDisposable. Each
 * response handler hides loading, then sends the body to showList for a code in
 * ServiceResult.success or the code to showServerError for one in ServiceResult.error. A stream
 * error hides loading and goes to showError. All view calls use safe calls, so they do nothing
 * while no view is attached.
 */
package com.talsazo.hrd.ui.main.content.main.live.list

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class LiveListPresenter(private val mDataManager: DataManager) : BasePresenter<LiveListView>() {

    /**
     * Only forwards to the view's loadData; no request is made here.
     */
    fun showEmptyState() {
        mvpView?.loadData()
    }

    /**
     * Gives the view this presenter's DataManager instance.
     */
    fun showLiveList(){
        mvpView?.setDataManager(mDataManager)
    }

    override fun attachView(mvpView: LiveListView) {
        super.attachView(mvpView)
    }


    /**
     * type, page and size go to callContentProviderContentType unchanged, and the outcome reaches
     * handleContentProviderResponse or handleContentProviderError.
     */
    fun loadContentProvider(type: Int, page: Int, size: Int) {
        mvpView?.showLoading()
        checkViewAttached()
        // subscribeOn moves the request off the caller's thread, and observeOn brings the
        // callbacks back to the main thread, where the view calls are made.
        val disposable = mDataManager.callContentProviderContentType(type, page, size)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handleContentProviderResponse(response) },
                { e -> handleContentProviderError(e) })
        // The subscription handle is kept by the base presenter through addDisposable, not stored
        // here.
        addDisposable(disposable)
    }

    private fun handleContentProviderResponse(response: Response<BaseResponseList>) {
        mvpView?.hideLoading()
        // Loading is hidden before branching, so it is hidden for every code. A code that falls in
        // neither ServiceResult.success nor ServiceResult.error only hides loading and shows
        // nothing else.
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showList(response.body()!!)
            }
            in ServiceResult.error -> {
                mvpView?.showServerError(response.code())
            }
        }
    }

    /**
     * Reached when the stream fails without a Response, as opposed to a response with an error
     * status code.
     */
    private fun handleContentProviderError(e: Throwable) {
        mvpView?.hideLoading()
        mvpView?.showError(e)
    }


    /**
     * Works like loadContentProvider but calls callInstructorContentType, and its results go to
     * the instructor handlers.
     */
    fun loadInstructorContent(type: Int, page: Int, size: Int) {
        mvpView?.showLoading()
        checkViewAttached()
        val disposable = mDataManager.callInstructorContentType(type, page, size)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handleInstructorResponse(response) },
                { e -> handleInstructorError(e) })
        addDisposable(disposable)
    }


    private fun handleInstructorResponse(response: Response<BaseResponseList>) {
        mvpView?.hideLoading()
        // Uses the same status branching as the content provider handler.
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showList(response.body()!!)
            }
            in ServiceResult.error -> {
                mvpView?.showServerError(response.code())
            }
        }
    }

    private fun handleInstructorError(e: Throwable) {
        mvpView?.hideLoading()
        mvpView?.showError(e)
    }


    /**
     * This loader takes no page or size. The filter map is passed as given, and its values may be
     * null.
     */
    fun loadLiveList(type: Int, filter: HashMap<String, Any?>) {
        mvpView?.showLoading()
        checkViewAttached()
        val disposable = mDataManager.callLiveList(type, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handleLiveListResponse(response) },
                { e -> handleLiveListError(e) })
        addDisposable(disposable)
    }


    private fun handleLiveListResponse(response: Response<BaseResponseList>) {
        mvpView?.hideLoading()
        // Uses the same status branching as the other handlers.
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showList(response.body()!!)
            }
            in ServiceResult.error -> {
                mvpView?.showServerError(response.code())
            }
        }
    }

    private fun handleLiveListError(e: Throwable) {
        mvpView?.hideLoading()
        mvpView?.showError(e)
    }

    /**
     * Combines paging with the filter map, and passes all four arguments to
     * callCategoryContentType.
     */
    fun loadCategoryContent(type: Int, page: Int, size: Int, filter: HashMap<String, Any?>) {
        mvpView?.showLoading()
        checkViewAttached()
        val disposable = mDataManager.callCategoryContentType(type, page, size, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> handleCategoryResponse(response) }, { e -> handleCategoryError(e) })
        addDisposable(disposable)
    }


    private fun handleCategoryResponse(response: Response<BaseResponseList>) {
        mvpView?.hideLoading()
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showList(response.body()!!)
            }
            in ServiceResult.error -> {
                mvpView?.showServerError(response.code())
            }
        }
    }

    private fun handleCategoryError(e: Throwable) {
        mvpView?.hideLoading()
        mvpView?.showError(e)
    }


    /**
     * Takes the same parameters as loadCategoryContent, but sends them to
     * callContentProgramContentTypeDetail.
     */
    fun loadProgramContentDetail(type: Int, page: Int, size: Int, filter: HashMap<String, Any?>) {

        mvpView?.showLoading()
        checkViewAttached()
        val disposable = mDataManager.callContentProgramContentTypeDetail(type, page, size, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handleProgramDetailResponse(response) },
                { e -> handleProgramDetailError(e) })
        addDisposable(disposable)
    }


    private fun handleProgramDetailResponse(response: Response<BaseResponseList>) {
        mvpView?.hideLoading()
        // Uses the same status branching as the other handlers.
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showList(response.body()!!)
            }
            in ServiceResult.error -> {
                mvpView?.showServerError(response.code())
            }
        }
    }

    /**
     * Reached when the program detail stream fails.
     */
    private fun handleProgramDetailError(e: Throwable) {
        mvpView?.hideLoading()
        mvpView?.showError(e)
    }


}
