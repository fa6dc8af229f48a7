/*
 * Forwards its injected DataManager to the attached view for header colouring and asks that view
 * to show its toolbar title.
 */
package com.talsazo.hrd.ui.main.criteria

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager

class CriteriaDetailPresenter(private val mDataManager: DataManager) : BasePresenter<CriteriaDetailView>() {

	override fun attachView(mvpView: CriteriaDetailView) {
		super.attachView(mvpView)
	}

	fun updateTitle() {
		view?.showToolbarTitle()
	}

	fun updateHeader() {
		view?.applyHeaderColor(mDataManager)
	}
}
