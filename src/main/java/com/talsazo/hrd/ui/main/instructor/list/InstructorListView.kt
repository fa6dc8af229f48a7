package com.talsazo.hrd.ui.main.instructor.list

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList

/**
 * The screen contract of InstructorListPresenter (InstructorListFragment).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface InstructorListView : MvpView {
    fun showInstructors(mBaseResponseList: BaseResponseList) = onInstructorsLoaded(mBaseResponseList)

    fun initView(mDataManager: DataManager) = applyHeaderColor(mDataManager)

    fun showEmptyView()

    fun hideEmptyView()

    fun onInstructorsLoaded(mBaseResponseList: BaseResponseList)

    fun loadInstructors()

    fun loadPage(page: Int)

    fun applyHeaderColor(mDataManager: DataManager)

    fun setupToolbar()

    fun removeLoadingItem()

    fun showNoResults()
}
