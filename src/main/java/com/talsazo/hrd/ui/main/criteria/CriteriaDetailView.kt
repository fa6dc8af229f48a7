package com.talsazo.hrd.ui.main.criteria

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/**
 * The screen contract of CriteriaDetailPresenter (CriteriaDetailActivity).
 */
interface CriteriaDetailView : MvpView {
    fun showToolbarTitle()

    fun applyHeaderColor(mDataManager: DataManager)
}
