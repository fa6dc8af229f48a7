/*
 * Fetches instructor lists for the attached view through three RxJava requests: by content
 * provider and type, by page with a filter, and by keyword search. Each public load method shows
 * loading and runs its DataManager call on the io scheduler. It then switches to the Android main
 * thread and routes the Retrofit Response or the Throwable to its own pair of private handlers.
 * All three handler pairs behave alike: hide loading, then either show the list for codes in
 * ServiceResult.success or pass the code on for codes in ServiceResult.error. Subscriptions are
 * registered with addDisposable, and every view call uses getView()?. so it is skipped when no
 * view is attached.
 */
package com.talsazo.hrd.ui.main.instructor.list

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class InstructorListPresenter constructor(private val mDataManager: DataManager) :
    BasePresenter<InstructorListView>() {
    override fun attachView(mvpView: InstructorListView) {
        super.attachView(mvpView)
    }

    /**
     * A code found in neither ServiceResult.success nor ServiceResult.error only hides the loading
     * state and shows nothing else; the two handler pairs below follow the same rule.
     */
    private fun onContentResponse(response: Response<BaseResponseList>) {
        getView()?.hideLoading()
        if ((response.code() in ServiceResult.success)) {
            getView()?.showInstructors(response.body()!!)
        } else if ((response.code() in ServiceResult.error)) {
            getView()?.showServiceError(response.code())
        }
    }

    private fun onContentError(e: Throwable) {
        getView()?.hideLoading()
        getView()?.showThrowableError(e)
    }

    /**
     * Loads the instructors tied to one content provider and content type; the result reaches
     * onContentResponse or onContentError on the main thread.
     */
    fun loadInstructorContent(contentProviderId: Int, contentTypeId: Int) {
        getView()?.showLoading()
        checkViewAttached()
        addDisposable(
            mDataManager.callContentProviderInstructor(contentProviderId, contentTypeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onContentResponse(response)
                }, { error ->
                    onContentError(error)
                })
        )
    }

    private fun onInstructorListResponse(response: Response<BaseResponseList>) {
        getView()?.hideLoading()
        if ((response.code() in ServiceResult.success)) {
            getView()?.showInstructors(response.body()!!)
        } else if ((response.code() in ServiceResult.error)) {
            getView()?.showServiceError(response.code())
        }
    }

    private fun onInstructorListError(e: Throwable) {
        getView()?.hideLoading()
        getView()?.showThrowableError(e)
    }

    /**
     * Sends a fixed page size of 20 along with the caller's page number and filter map, so the
     * page size cannot be changed by callers.
     */
    fun loadInstructorList(page: Int, filter: HashMap<String, Any?>) {
        getView()?.showLoading()
        checkViewAttached()
        addDisposable(
            mDataManager.callInstructorList(page, 20, filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onInstructorListResponse(response)
                }, { error ->
                    onInstructorListError(error)
                })
        )
    }

    private fun onSearchResponse(response: Response<BaseResponseList>) {
        getView()?.hideLoading()
        if ((response.code() in ServiceResult.success)) {
            getView()?.showInstructors(response.body()!!)
        } else if ((response.code() in ServiceResult.error)) {
            getView()?.showServiceError(response.code())
        }
    }

    private fun onSearchError(e: Throwable) {
        getView()?.hideLoading()
        getView()?.showThrowableError(e)
    }

    /**
     * Unlike loadInstructorList, this DataManager call takes the filter map before the keyword and
     * sends no page size.
     */
    fun searchInstructors(page: Int, keyWord: String, filterData: HashMap<String, Any?>) {
        getView()?.showLoading()
        checkViewAttached()
        addDisposable(
            mDataManager.callNewSearchInstructor(page ,filterData, keyWord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onSearchResponse(response)
                }, { error ->
                    onSearchError(error)
                })
        )
    }

    fun setupToolbar() {
        getView()?.setupToolbar()
    }

    /**
     * Hands the view this presenter's DataManager, so the view styles itself from the same
     * instance the requests use.
     */
    fun initView() {
        getView()?.initView(mDataManager)
    }
}
