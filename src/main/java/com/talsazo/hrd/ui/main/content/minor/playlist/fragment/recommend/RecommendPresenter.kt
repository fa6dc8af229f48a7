/*
 * Runs three server calls for the request screen: a paged list, a single approve or reject, and
 * approve-all. Each is subscribed on the io scheduler, observed on the main thread, and tracked
 * with addDisposable. Every response handler hides progress first and then routes by status code.
 * Codes in the success range go to the matching view callback, codes in the error range go to
 * showErrorAlert, and a code in neither range only hides progress. Thrown errors go to
 * onLoadFailed. Recommendations are sent as type 2 and other requests as type 1.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.recommend

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.learningplaylist.RequestTypeRequest
import com.talsazo.hrd.data.model.response.success.learningplaylist.StatusRequest
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.schedulers.Schedulers as IoScheduler
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class RecommendPresenter @Inject
constructor(private val mDataManager: DataManager) : BasePresenter<RecommendView>() {

    fun requestList(playlistId: Int, pageNumber: Int, isRecommend: Boolean) {
        getView()?.showProgress()
        checkViewAttached()
        val disposable = mDataManager.callPlaylistRequestList(
            playlistId,
            pageNumber,
            if (isRecommend) 2 else 1,
            0
        )
            .subscribeOn(IoScheduler.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    onRequestListResponse(
                        response
                    )
                }
            ) { error -> onRequestListFailure(error) }
        addDisposable(disposable)
    }

    private fun onRequestListResponse(response: Response<*>) {
        getView()?.hideProgress()

        if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
            // The body is assumed to be a non-null BaseResponseList.
            getView()?.onRequestsLoaded(response.body()!! as BaseResponseList)
        } else if (response.code() in ServiceResult.error.first..ServiceResult.error.last) {
            // With a code outside both ranges the view gets no callback, so a pending placeholder
            // row stays in the list.
            getView()?.showErrorAlert(response.code())
        }
    }

    private fun onRequestListFailure(error: Throwable) {
        getView()?.hideProgress()
        getView()?.onLoadFailed(error)
    }

    fun approveRejectContent(playlistId: Int, requestId: Int, action: Int, position: Int) {
        getView()?.showProgress()
        checkViewAttached()
        val disposable = mDataManager.callPlaylistApproveRejectRequestContent(
            mDataManager.csrfToken, playlistId, requestId, StatusRequest(action)
        )
            .subscribeOn(IoScheduler.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    onApproveRejectResponse(position, response)
                }
            ) { error -> onApproveRejectFailure(error) }
        addDisposable(disposable)
    }


    private fun onApproveRejectResponse(position: Int, response: Response<*>) {
        getView()?.hideProgress()

        if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
            // Only the row is removed on success; the list is not fetched again.
            getView()?.onRequestRemoved(position)
        } else if (response.code() in ServiceResult.error.first..ServiceResult.error.last) {
            getView()?.showErrorAlert(response.code())
        }
    }

    private fun onApproveRejectFailure(error: Throwable) {
        getView()?.hideProgress()
        getView()?.onLoadFailed(error)
    }

    fun approveAll(playlistId: Int, isRecommend: Boolean) {
        getView()?.showProgress()
        checkViewAttached()
        val disposable = mDataManager.callPlaylistApproveAllRequest(
            mDataManager.csrfToken, playlistId, RequestTypeRequest(if (isRecommend) 2 else 1)
        )
            .subscribeOn(IoScheduler.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    onApproveAllResponse(response)
                }
            ) { error -> onApproveAllFailure(error) }
        addDisposable(disposable)
    }

    private fun onApproveAllResponse(response: Response<*>) {
        getView()?.hideProgress()

        if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
            // On success the view clears every row and shows the empty layout.
            getView()?.showEmptyState()
        } else if (response.code() in ServiceResult.error.first..ServiceResult.error.last) {
            getView()?.showErrorAlert(response.code())
        }
    }

    private fun onApproveAllFailure(error: Throwable) {
        getView()?.hideProgress()
        getView()?.onLoadFailed(error)
    }
}
