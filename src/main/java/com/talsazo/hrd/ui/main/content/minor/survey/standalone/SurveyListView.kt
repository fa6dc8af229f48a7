package com.talsazo.hrd.ui.main.content.minor.survey.standalone

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList

/**
 * The screen contract of SurveyStandalonePresenter (SurveyStandaloneFragment).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface SurveyListView : MvpView {
    fun showSurveyList(mBaseResponseList: BaseResponseList) = onResponseLoaded(mBaseResponseList)

    fun applyTheme(mDataManager: DataManager) = onDataManagerReady(mDataManager)

    fun onDataManagerReady(mDataManager: DataManager)

    fun attachPresenter()

    fun loadData()

    fun loadNextPage(pageNum: Int)

    fun removeLoadingItem()

    fun hideEmptyState()

    fun showEmptyState()

    // The presenter's loading calls switch the screen's content state (hideEmptyState shows loading).
    override fun showLoading() = hideEmptyState()

    override fun hideLoading() = showEmptyState()

    fun onLoadError(error: Throwable)

    fun onResponseLoaded(mBaseResponseList: BaseResponseList)

    fun showDefault() = setupToolbar()

    fun setupToolbar()
}
