/*
 * Declares the course review screen's handlers and maps the presenter's calls onto them. Loaded
 * reviews go to onCourseLoaded, errors go to onServiceError and onError, and the login prompt goes
 * to onDataManagerLoaded with the data manager.
 */
package com.talsazo.hrd.ui.main.content.minor.review

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.course.Course

/**
 * The screen contract of CourseReviewPresenter (ReviewActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface CourseReviewView : MvpView {
    fun showReviews(mCourse: Course, mBaseResponseList: BaseResponseList) = onCourseLoaded(mCourse, mBaseResponseList)

    fun showServerError(code: Int) = onServiceError(code)

    fun showNetworkError(error: Throwable) = onError(error)

    fun showEmpty() = applyTitle()

    /**
     * The base showLoading is overridden here, so a loading call sets up the bottom view, and
     * showError sets up the alternate one.
     */
    override fun showLoading() = setupBottomView()

    fun showError() = setupBottomViewAlt()

    fun showLoginPrompt(mDataManager: DataManager) = onDataManagerLoaded(mDataManager)

    fun onDataManagerLoaded(mDataManager: DataManager)

    fun applyTitle()

    fun setupBottomView()

    fun setupBottomViewAlt()

    fun removePendingItem()

    fun onCourseLoaded(mCourse: Course, mBaseResponseList: BaseResponseList)

    fun onEmptyResult()

    fun onLoadingEmpty()

    fun setupBottomBar()

    fun loadReviews()

    fun loadNextPage(page: Int)
}
