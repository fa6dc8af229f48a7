package com.talsazo.hrd.ui.main.content.minor.review

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/**
 * The screen contract of ContentReviewPresenter (NewReviewActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * The set-up's showEmpty puts up the toolbar and its showLoading makes the progress dialog the loads show.
 */
interface ContentReviewView : MvpView {
    fun showPosting() = showProgress()

    fun hidePosting() = hideProgress()

    fun showServerError(code: Int) = showAlertError(code)

    fun showNetworkError(error: Throwable) = showThrowableError(error)

    fun showLoginPrompt(mDataManager: DataManager) = setupTheme(mDataManager)

    fun setupToolbarTitle()

    fun initProgressDialog()

    fun showPageLoading()

    fun hidePageLoading()

    fun setupTheme(mDataManager: DataManager)

    fun showEmpty() = setupToolbarTitle()

    override fun showLoading() = initProgressDialog()
}
