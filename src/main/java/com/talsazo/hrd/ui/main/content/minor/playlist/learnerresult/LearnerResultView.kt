package com.talsazo.hrd.ui.main.content.minor.playlist.learnerresult

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.model.response.base.BaseResponseList

/**
 * The screen contract of LearnerResultPresenter (LearnerResultActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface LearnerResultView : MvpView {
    fun showLearnerResults(baseResponseList: BaseResponseList) = onResultsLoaded(baseResponseList)

    fun onResultsLoaded(baseResponseList: BaseResponseList)

    fun showEmptyState()

    fun hideEmptyState()
}
