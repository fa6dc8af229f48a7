/*
 * Loads a course and then a page of its reviews as one chained request, keeps the course in
 * mCourse and hands both to the view together. loadCourseReviews and loadSectionCourse each fetch
 * a Course and flatMap into callCourseReviewList. They then finish in a handler that pairs mCourse
 * with the review list. The section variant picks one of two learning-path calls by mode and
 * always requests page 1. postCourseReview sends a review and, on a success code, reloads page 1
 * through loadCourseReviews. On an error code from the course call, clearDisposables is what stops
 * the chain.
 */
package com.talsazo.hrd.ui.main.content.minor.review

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ReviewMessageRequest
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class CourseReviewPresenter(mDataManager: DataManager) : BasePresenter<CourseReviewView>() {

    val dataManager = mDataManager
    /**
     * This is assigned only when a course response has a code in ServiceResult.success. It is read
     * by both review handlers.
     */
    private lateinit var mCourse: Course

    override fun attachView(mvpView: CourseReviewView) {
        super.attachView(mvpView)
    }

    fun loadCourseReviews(courseId: Int, page: Int) {
        view?.showProgress()
        checkViewAttached()

        // The first observeOn moves to the main thread so the flatMap step can update the view.
        // The inner review request subscribes on io. The second observeOn returns its result to
        // the main thread.
        addDisposable(dataManager.callCourseDetail(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    fetchReviewsAfterCourse(courseId, page, it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onCourseLoaded(it)
                }, {
                    onCourseError(it)
                }))
    }

    // Keeps the loaded course and always continues with the review list request
    private fun fetchReviewsAfterCourse(courseId: Int, page: Int, response: Response<Course>): SingleSource<Response<BaseResponseList>> = when (response.code()) {
        in ServiceResult.success -> {
            // The course body must be present on a success code, because it is unwrapped with !!.
            mCourse = response.body()!!
            dataManager.callCourseReviewList(courseId, page).subscribeOn(Schedulers.io())
        }
        in ServiceResult.error -> {
            // The server error is shown, progress hidden and the disposables are cleared, so the
            // review request returned here is never subscribed.
            view?.showServerError(response.code())
            view?.hideProgress()
            clearDisposables()
            dataManager.callCourseReviewList(courseId, page).subscribeOn(Schedulers.io())
        }
        else -> dataManager.callCourseReviewList(courseId, page).subscribeOn(Schedulers.io())
    }

    /**
     * This shows the course kept by the flatMap step together with the review page. A success code
     * needs a non-null body.
     */
    private fun onCourseLoaded(response: Response<BaseResponseList>) {
        view?.hideProgress()
        when (response.code()) {
            in ServiceResult.success -> view?.showReviews(mCourse, response.body()!!)
            in ServiceResult.error -> view?.showServerError(response.code())
        }
    }

    private fun onCourseError(e: Throwable) {
        view?.hideProgress()
        view?.showNetworkError(e)
    }

    /**
     * A mode of 0 uses callLearningPathSectionCourseDetail, and any other mode uses
     * callLearningPathScheduleSectionCourseDetail. For example, mode 1 loads from the schedule
     * section. pathId and sectionId are only used to choose that course endpoint. The reviews are
     * always fetched by courseId.
     */
    fun loadSectionCourse(pathId: Int, sectionId: Int, mode: Int, courseId: Int) {
        view?.showProgress()
        checkViewAttached()

        addDisposable((if (mode == 0) dataManager.callLearningPathSectionCourseDetail(pathId, sectionId, courseId) else dataManager.callLearningPathScheduleSectionCourseDetail(pathId, sectionId, courseId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    fetchSectionCourseReviews(courseId, it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onSectionCourseLoaded(it)
                }, {
                    onSectionCourseError(it)
                }))
    }

    /**
     * This mirrors fetchReviewsAfterCourse but always asks for review page 1.
     */
    private fun fetchSectionCourseReviews(courseId: Int, response: Response<Course>): SingleSource<Response<BaseResponseList>> = when (response.code()) {
        in ServiceResult.success -> {
            mCourse = response.body()!!
            dataManager.callCourseReviewList(courseId, 1).subscribeOn(Schedulers.io())
        }
        in ServiceResult.error -> {
            view?.showServerError(response.code())
            view?.hideProgress()
            // Clearing the disposables drops this whole chain, so no review result arrives after
            // the server error.
            clearDisposables()
            dataManager.callCourseReviewList(courseId, 1).subscribeOn(Schedulers.io())
        }
        else -> dataManager.callCourseReviewList(courseId, 1).subscribeOn(Schedulers.io())
    }

    private fun onSectionCourseLoaded(response: Response<BaseResponseList>) {
        view?.hideProgress()
        when (response.code()) {
            in ServiceResult.success -> view?.showReviews(mCourse, response.body()!!)
            in ServiceResult.error -> view?.showServerError(response.code())
        }
    }

    private fun onSectionCourseError(e: Throwable) {
        view?.hideProgress()
        view?.showNetworkError(e)
    }

    /**
     * Posting uses the general progress indicator, not a separate posting one. Thrown errors share
     * onCourseError with the loading flow.
     */
    fun postCourseReview(message: String, score: Int, courseId: Int) {
        view?.showProgress()
        checkViewAttached()

        addDisposable(dataManager.callCourseReviewPost(dataManager.getCSRFToken(), courseId, ReviewMessageRequest(score, message))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onReviewPosted(courseId, it)
                }, {
                    onCourseError(it)
                }))
    }

    /**
     * On a success code, the progress indicator is hidden here, then shown again by
     * loadCourseReviews while the refreshed course and first review page load.
     */
    private fun onReviewPosted(courseId: Int, response: Response<*>) {
        view?.hideProgress()
        when (response.code()) {
            in ServiceResult.success -> loadCourseReviews(courseId, 1)
            in ServiceResult.error -> view?.showServerError(response.code())
        }
    }

    fun showCourseLoading() {
        view?.showLoading()
    }

    fun showCourseError() {
        view?.showError()
    }

    fun showCourseEmpty() {
        view?.showEmpty()
    }

    /**
     * The view is handed the DataManager itself.
     */
    fun showLoginPrompt() {
        view?.showLoginPrompt(dataManager)
    }
}
