package com.talsazo.hrd.ui.main.content.main.obvilin.list

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/**
 * The screen contract of ObviLinListPresenter2 (ChooseMaterialTypeActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * showEmpty, the set-up's second call, puts up the toolbar.
 */
interface OnboardView : MvpView {
    fun showContent(mDataManager: DataManager) = onDataManagerLoaded(mDataManager)

    fun initPresenter()

    fun onDataManagerLoaded(mDataManager: DataManager)

    fun setToolbarTitle()

    fun onCoverClick(type: String, position: Int)

    fun loadLearningContents()

    fun onShowLoading()

    fun onHideLoading()

    fun onTabSelected(position: Int)

    fun showEmpty() = setToolbarTitle()
}
