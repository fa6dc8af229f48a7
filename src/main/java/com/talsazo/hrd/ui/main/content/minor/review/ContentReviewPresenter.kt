/*
 * Loads and posts reviews for one piece of content, picking the DataManager call from a content
 * type string, a type number and, for posting, an edit flag. Each request is subscribed on the io
 * scheduler and observed on the Android main thread, and its subscription is passed to
 * addDisposable. Results go to private handlers that first hide the progress or posting indicator.
 * A code in ServiceResult.success then runs the caller's callback, a code in ServiceResult.error
 * shows a server error, and a thrown error shows a network error. The last three methods only
 * forward to the view.
 */
package com.talsazo.hrd.ui.main.content.minor.review

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ReviewMessageRequest
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class ContentReviewPresenter(mDataManager: DataManager) : BasePresenter<ContentReviewView>() {

    private val dataManager = mDataManager

    override fun attachView(mvpView: ContentReviewView) {
        super.attachView(mvpView)
    }

    /**
     * The content type is matched as an exact string, and any value other than the three listed
     * falls through to callAudioReview. For "video.video", type 1 uses callVideoReview and every
     * other type uses callExternalVideoReview, so type 2 loads the external video's reviews. The
     * page is passed through unchanged.
     */
    fun loadReviews(id: Int, contentType: String, type: Int, page: Int, callSuccess: (BaseResponseList) -> Unit) {
        view?.showProgress()
        checkViewAttached()

        val contentApi = when (contentType) {
            "video.video" -> {
                if (type == 1) dataManager.callVideoReview(id, page)
                else dataManager.callExternalVideoReview(id, page)
            }
            "material.article" -> dataManager.callArticleReview(id, page)
            "material.pdf" -> dataManager.callDocumentReview(id, page)
            else -> dataManager.callAudioReview(id, page)
        }

        // The response reaches onReviewsLoaded on the main thread, which lets the handlers touch
        // the view.
        addDisposable(contentApi
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onReviewsLoaded(callSuccess, it)
            }, {
                onReviewsError(it)
            }))
    }

    /**
     * This uses the same branching as loadReviews, with isEdit choosing the edit call over the
     * create call. For example, "material.pdf" with isEdit true calls callDocumentReviewEditPost.
     * The type number only matters for "video.video". Every branch fetches the token from
     * getCSRFToken when the method runs and builds ReviewMessageRequest with score first, then
     * message.
     */
    fun postReview(id: Int, contentType: String, type: Int, message: String, score: Int, isEdit: Boolean, callSuccess: () -> Unit) {
        view?.showPosting()
        checkViewAttached()

        val contentApi = when (contentType) {
            "video.video" -> {
                if (type == 1) {
                    if (isEdit) dataManager.callVideoReviewEditPost(dataManager.getCSRFToken(), id, ReviewMessageRequest(score, message))
                    else dataManager.callVideoReviewPost(dataManager.getCSRFToken(), id, ReviewMessageRequest(score, message))
                } else {
                    if (isEdit) dataManager.callExternalVideoReviewEditPost(dataManager.getCSRFToken(), id, ReviewMessageRequest(score, message))
                    else dataManager.callExternalVideoReviewPost(dataManager.getCSRFToken(), id, ReviewMessageRequest(score, message))
                }
            }
            "material.article" -> {
                if (isEdit) dataManager.callArticleReviewEditPost(dataManager.getCSRFToken(), id, ReviewMessageRequest(score, message))
                else dataManager.callArticleReviewPost(dataManager.getCSRFToken(), id, ReviewMessageRequest(score, message))
            }
            "material.pdf" -> {
                if (isEdit) dataManager.callDocumentReviewEditPost(dataManager.getCSRFToken(), id, ReviewMessageRequest(score, message))
                else dataManager.callDocumentReviewPost(dataManager.getCSRFToken(), id, ReviewMessageRequest(score, message))
            }
            else -> {
                if (isEdit) dataManager.callAudioReviewEditPost(dataManager.getCSRFToken(), id, ReviewMessageRequest(score, message))
                else dataManager.callAudioReviewPost(dataManager.getCSRFToken(), id, ReviewMessageRequest(score, message))
            }
        }

        addDisposable(contentApi
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onPostSuccess(callSuccess, it)
            }, {
                onPostError(it)
            }))
    }

    /**
     * A success code must carry a body, because the body is unwrapped with !!. A code in neither
     * range only hides the progress indicator.
     */
    private fun onReviewsLoaded(callSuccess: (BaseResponseList) -> Unit, response: Response<BaseResponseList>) {
        view?.hideProgress()
        when (response.code()) {
            in ServiceResult.success -> callSuccess(response.body()!!)
            in ServiceResult.error -> view?.showServerError(response.code())
        }
    }

    private fun onReviewsError(e: Throwable) {
        view?.hideProgress()
        view?.showNetworkError(e)
    }

    /**
     * Only the status code is read here, so the response body of any type is ignored. The caller's
     * callback takes no arguments.
     */
    private fun onPostSuccess(callSuccess: () -> Unit, response: Response<*>) {
        view?.hidePosting()
        when (response.code()) {
            in ServiceResult.success -> callSuccess()
            in ServiceResult.error -> view?.showServerError(response.code())
        }
    }

    /**
     * This handles failures that produced no HTTP response, such as a thrown network error, as
     * opposed to error status codes.
     */
    private fun onPostError(e: Throwable) {
        view?.hidePosting()
        view?.showNetworkError(e)
    }

    fun showLoading() {
        view?.showLoading()
    }

    fun showEmpty() {
        view?.showEmpty()
    }

    /**
     * The view is handed the DataManager itself, not any data read from it.
     */
    fun showLoginPrompt() {
        view?.showLoginPrompt(dataManager)
    }
}
