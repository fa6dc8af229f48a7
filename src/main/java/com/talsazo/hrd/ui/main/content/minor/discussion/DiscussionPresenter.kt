package com.talsazo.hrd.ui.main.content.minor.discussion

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.DiscussionRequest
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.discussion.Discussion
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * The discussion board of a course: lists, posts, likes, edits and deletes comments and replies.
 * Each call hands the successful body to the callback it was given; an error code goes to
 * onApiError and a failure to onError.
 */
class DiscussionPresenter(private val mDataManager: DataManager) : BasePresenter<DiscussionView>() {

    /** Builds the screen's progress dialog. */
    fun initialize() {
        getView()?.showProgress()
    }

    /** Builds the screen's comment options sheet. */
    fun start() {
        getView()?.showDiscussion()
    }

    /**
     * A reload shows the progress dialog, the first load the empty view's loading state. When the
     * screen will scroll to a comment it closes the dialog itself after scrolling.
     */
    fun getDiscussions(courseId: Int, page: Int, ordering: String, reload: Boolean, scrollToPosition: Int, onSuccess: (BaseResponseList) -> Unit) {
        checkViewAttached()
        if (reload) getView()?.hideProgress() else getView()?.showLoading()
        val done: () -> Unit = {
            if (!reload) getView()?.showContent()
            else if (scrollToPosition == 0) getView()?.showError()
        }
        request(mDataManager.callCourseDiscussionList(courseId, page, ordering), done, onSuccess)
    }

    fun postDiscussion(courseId: Int, request: DiscussionRequest, onSuccess: (Discussion) -> Unit) {
        request(mDataManager.callCourseDiscussionPost(mDataManager.csrfToken, courseId, request), {}, onSuccess)
    }

    fun likeDiscussion(courseId: Int, discussionId: Int, onSuccess: (Int) -> Unit) {
        request(mDataManager.callCourseDiscussionLike(mDataManager.csrfToken, courseId, discussionId), {}) {
            onSuccess(it.count_likes)
        }
    }

    fun getReplies(courseId: Int, discussionId: Int, onSuccess: (ArrayList<Discussion>) -> Unit) {
        request(mDataManager.callCourseDiscussionReplyList(courseId, discussionId), {}, onSuccess)
    }

    fun editDiscussion(courseId: Int, discussionId: Int, body: HashMap<String, String>, onSuccess: (Discussion) -> Unit) {
        request(mDataManager.callCourseDiscussionEdit(mDataManager.csrfToken, courseId, discussionId, body), {}, onSuccess)
    }

    fun deleteDiscussion(courseId: Int, discussionId: Int, onSuccess: () -> Unit) {
        request(mDataManager.callCourseDiscussionDelete(mDataManager.csrfToken, courseId, discussionId), {}) {
            onSuccess()
        }
    }

    // The discussion under one learning material (DiscussionFragment): the same calls, keyed by
    // the material's content type and id instead of a course.
    fun fetchDiscussions(contentType: String, id: Int, page: Int, ordering: String, reload: Boolean, onSuccess: (BaseResponseList) -> Unit) {
        checkViewAttached()
        if (reload) getView()?.hideProgress() else getView()?.showLoading()
        // The fragment opens its progress dialog in hideProgress and closes it in showError (showContent would reach
        // hideProgress too, and leave the dialog over the page).
        val done: () -> Unit = { getView()?.showError() }
        request(mDataManager.callMaterialDiscussionList(contentType, id, page, ordering), done, onSuccess)
    }

    fun postComment(contentType: String, id: Int, request: DiscussionRequest, onSuccess: (Discussion) -> Unit) {
        request(mDataManager.callMaterialDiscussionPost(mDataManager.csrfToken, contentType, id, request), {}, onSuccess)
    }

    fun likeComment(contentType: String, id: Int, discussionId: Int, onSuccess: (Int) -> Unit) {
        request(mDataManager.callMaterialDiscussionLike(mDataManager.csrfToken, contentType, id, discussionId), {}) {
            onSuccess(it.count_likes)
        }
    }

    fun loadReplies(contentType: String, id: Int, discussionId: Int, onSuccess: (ArrayList<Discussion>) -> Unit) {
        request(mDataManager.callMaterialDiscussionReplyList(contentType, id, discussionId), {}, onSuccess)
    }

    fun editComment(contentType: String, id: Int, discussionId: Int, body: HashMap<String, String>, onSuccess: (Discussion) -> Unit) {
        request(mDataManager.callMaterialDiscussionEdit(mDataManager.csrfToken, contentType, id, discussionId, body), {}, onSuccess)
    }

    fun deleteComment(contentType: String, id: Int, discussionId: Int, onSuccess: () -> Unit) {
        request(mDataManager.callMaterialDiscussionDelete(mDataManager.csrfToken, contentType, id, discussionId), {}) {
            onSuccess()
        }
    }

    private fun <T> request(call: Single<Response<T>>, done: () -> Unit, onSuccess: (T) -> Unit) {
        addDisposable(call
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                done()
                when (response.code()) {
                    in ServiceResult.success -> onSuccess(response.body()!!)
                    in ServiceResult.error -> getView()?.onApiError(response.code())
                }
            }, { error ->
                done()
                getView()?.onError(error)
            }))
    }
}
